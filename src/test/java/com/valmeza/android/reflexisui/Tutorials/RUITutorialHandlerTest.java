/*
 * Robolectric test for the tutorial activity. The static tutorialInstructionInterface is set
 * before launch and is called with the hand pointer and the inflated tutorial view; it shows
 * instructions and animates the hand along a line. RUITutorialHandler.call() only starts the
 * activity from an intent, so the test takes that intent and builds the activity itself with
 * Robolectric.
 */
package com.valmeza.android.reflexisui.Tutorials;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmeza.android.reflexisui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RUITutorialHandlerTest {

    @Test
    public void tutorialShowsTheLayoutAndGuidesTheHandAcrossIt() {
        List<String> steps = new ArrayList<>();
        // The callback is a static field, so it must be assigned before the activity is created
        // and it stays set for later tests in the same process.
        RUITutorialHandler.tutorialInstructionInterface = (hand, tutorialView) -> {
            steps.add("start");
            // The listener records each touch the hand sends to the tutorial view, so the test can
            // check the down-first and up-last order.
            tutorialView.setOnTouchListener((v, event) -> {
                steps.add(MotionEvent.actionToString(event.getActionMasked()));
                return true;
            });
            hand.setInstructionText("Swipe left to delete");
            hand.showHand();
            // The hand's end point (20, 50) lands at 0.2 of the screen width per the assert below,
            // so these coordinates are percentages of the screen.
            hand.moveLine(80, 50, 20, 50, () -> {
                steps.add("done");
                return false;
            });
        };
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        RUITutorialHandler.call(app, R.layout.rui_chip_view);
        // Robolectric does not launch the started activity; the captured intent, carrying the
        // layout id, is used to build the real one.
        Intent started = shadowOf(app).getNextStartedActivity();
        RUITutorialHandler tutorial = Robolectric.buildActivity(RUITutorialHandler.class, started).setup().get();
        ViewGroup panel = tutorial.findViewById(R.id.animPanel);
        // the app's layout (here a chip) fills the panel, so the hand's touches land on it
        View tutorialView = panel.getChildAt(0);
        tutorialView.setMinimumWidth(panel.getWidth());
        tutorialView.setMinimumHeight(panel.getHeight());

        // Three seconds of looper time lets the hand's motion and its touch events finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertEquals("Swipe left to delete", ((TextView) tutorial.findViewById(R.id.instructionPanel)).getText().toString());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.handPointer).getVisibility());
        Point screen = new Point();
        tutorial.getWindowManager().getDefaultDisplay().getSize(screen);
        // Worked case: the end x of 20 gives 0.2 × screen width, checked to within half a pixel.
        assertEquals(0.2f * screen.x, tutorial.findViewById(R.id.handPointer).getX(), 0.5f);
        assertEquals("start", steps.get(0));
        assertEquals("ACTION_DOWN", steps.get(1));
        assertEquals("ACTION_UP", steps.get(steps.size() - 2));
        // The completion callback runs after the hand lifts, so "done" follows the final
        // ACTION_UP.
        assertEquals("done", steps.get(steps.size() - 1));
    }
}
