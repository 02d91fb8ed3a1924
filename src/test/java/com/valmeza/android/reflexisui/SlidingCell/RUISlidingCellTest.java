/*
 * Robolectric tests for the sliding cell: its first child is the content, and the children added
 * after it are buttons that a leftward swipe reveals by giving the content a negative left margin.
 * drag() sends a down, two moves and an up straight to the cell, and contentShift() reads the
 * resulting margin. A long swipe runs the last button and closes again, a shorter one leaves the
 * cell open by the width of the enabled buttons, and a tap closes it.
 */
package com.valmeza.android.reflexisui.SlidingCell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RUISlidingCellTest {

    private RUISlidingCell cell;
    private TextView content;
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cell = new RUISlidingCell(activity);
        content = new TextView(activity);
        content.setText("Shift 9-5");
        content.setOnClickListener(v -> taps.add("content"));
        // Content goes in first with full width and 100 px height; the two buttons follow as
        // children 1 and 2, each 100 by 100 px.
        cell.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100));
        for (String name : new String[]{"edit", "delete"}) {
            TextView button = new TextView(activity);
            button.setText(name);
            button.setOnClickListener(v -> taps.add(name));
            cell.addView(button, new RelativeLayout.LayoutParams(100, 100));
        }
        activity.setContentView(cell);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger goes down on the cell at x, drags by dx (negative to the left) and lifts. */
    private void drag(float x, float dx) {
        long time = SystemClock.uptimeMillis();
        // y is 50, the vertical middle of the 100 px row; the finger moves in two halves of dx
        // before lifting at the end point.
        cell.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 50, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx / 2, 50, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x + dx, 50, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x + dx, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int contentShift() {
        // The cell moves its content by changing leftMargin, so 0 means closed and a negative
        // value is how far it is open.
        return ((RelativeLayout.LayoutParams) content.getLayoutParams()).leftMargin;
    }

    @Test
    public void fullSwipeRunsTheLastButtonAndTheCellClosesAgain() {
        // Starting 10 px from the right edge and dragging left 90 % of the width counts as a full
        // swipe, which runs the last button's click ("delete").
        drag(cell.getWidth() - 10, -0.9f * cell.getWidth());
        assertEquals(Arrays.asList("delete"), taps);

        // After 600 ms the closing animation has finished and the margin is back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, contentShift());
    }

    @Test
    public void partSwipeOpensOnTheEnabledButtonsAndATapClosesIt() {
        // Index 0 refers to the first button, "edit", so only one 100 px button is left to reveal.
        cell.setButtonEnabled(0, false);
        drag(cell.getWidth() - 10, -0.4f * cell.getWidth());
        // A 40 % swipe opens the cell by the width of the enabled buttons only: one 100 px button
        // gives -100, where both enabled give -200 in the last test.
        assertEquals(-100, contentShift());
        assertEquals(View.VISIBLE, cell.getChildAt(3).getVisibility());

        // A zero-length drag at x = 10 is a tap on the content; it closes the open cell without
        // reaching the content's click listener, so taps stays empty.
        drag(10, 0);
        assertEquals(0, contentShift());
        assertEquals(Arrays.asList(), taps);
    }

    @Test
    public void openCellStaysOpenWhenItsHeightChanges() {
        drag(cell.getWidth() - 10, -0.4f * cell.getWidth());
        assertEquals(-200, contentShift());

        // Changing the row height forces a new layout pass; the open offset of -200 must survive
        // it.
        cell.getLayoutParams().height = 150;
        cell.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-200, contentShift());
    }
}
