/*
 * Robolectric tests for the expanding menu view: it turns a list of RUIMenuObject into tiles,
 * reports taps through a callback and keeps the user's tile order in the "MenuPreferences" shared
 * preferences under the key passed to setMenuItems. menu() builds and attaches a fresh view each
 * time, so every test sees whatever order is saved at that moment. The edit dialog is a framework
 * fragment with a drag-and-drop RecyclerView whose Done button writes the new order back and
 * updates the live view.
 */
package com.valmeza.android.reflexisui.RUIExpandingMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.reflexisui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RUIMenuViewTest {

    private Activity activity;
    /**
     * The third constructor value is what the tap callback reports (20 for Reset). The labels
     * resolve to "Done", "Reset" and "More" as the asserts expect, and list positions 0, 1 and 2
     * are the numbers used in the saved order strings.
     */
    private final List<RUIMenuObject> items = Arrays.asList(
            new RUIMenuObject(R.drawable.dialog_success, R.string.rui_done, 10),
            new RUIMenuObject(R.drawable.dialog_error, R.string.rui_reset, 20),
            new RUIMenuObject(R.drawable.dialog_success, R.string.rui_more, 30));
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RUIMenuView menu() {
        RUIMenuView menu = new RUIMenuView(activity);
        // "home" is the preference key the order is stored under; selected::add collects the
        // values reported by tile taps.
        menu.setMenuItems(items, selected::add, "home");
        activity.setContentView(menu);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static List<String> tiles(RUIMenuView menu) {
        // Reads the label of each tile in child order, which is the order the tiles are shown in.
        ViewGroup holder = menu.findViewById(R.id.tileHolderRL);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            names.add(((TextView) holder.getChildAt(i).findViewById(R.id.buttonText)).getText().toString());
        }
        return names;
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Down time and event time are both set to time, and the final 0 is the meta state; each
        // event is recycled after dispatch because obtain() takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tilesDraggedInTheEditDialogKeepTheirNewOrderInThePrefs() {
        RUIMenuView menu = menu();
        assertEquals(Arrays.asList("Done", "Reset", "More"), tiles(menu));
        ((ViewGroup) menu.findViewById(R.id.tileHolderRL)).getChildAt(1).findViewById(R.id.button).performClick();
        assertEquals(Arrays.asList(20), selected);

        menu.openEditDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor is found on the activity's framework FragmentManager under the tag
        // "editDialog", so it must be added with that tag.
        RUIMenuEditDialog editor = (RUIMenuEditDialog) activity.getFragmentManager().findFragmentByTag("editDialog");
        RecyclerView grid = editor.getView().findViewById(R.id.dragDropRecycler);
        View first = grid.getChildAt(0);
        View last = grid.getChildAt(2);
        // long-press the first tile and drag it past the last
        long time = SystemClock.uptimeMillis();
        float y = first.getTop() + first.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, time, first.getLeft() + first.getWidth() / 2f, y);
        // Holding still for 700 ms before moving lets the long-press fire and start the drag;
        // moving earlier would start a scroll instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, each a tenth of the span from the first tile's left edge to the last
            // tile's right edge; at step 10 the finger is one full span right of the first tile's
            // centre, past the last tile.
            float x = first.getLeft() + first.getWidth() / 2f + step * (last.getRight() - first.getLeft()) / 10f;
            // Event times advance 50 ms per step to match the idleFor below, so the drag helper
            // sees a steady move.
            touch(grid, MotionEvent.ACTION_MOVE, time + 700 + step * 50, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(grid, MotionEvent.ACTION_UP, time + 1300, last.getRight(), y);
        shadowOf(Looper.getMainLooper()).idle();
        editor.getView().findViewById(R.id.doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The order is stored as original list positions joined by "-": Done (0) moved to the end
        // gives Reset (1), More (2), Done (0), so "1-2-0".
        assertEquals("1-2-0", activity.getSharedPreferences("MenuPreferences", Context.MODE_PRIVATE).getString("home", null));
        assertEquals(Arrays.asList("Reset", "More", "Done"), tiles(menu));
        // A newly built menu reads the same key and shows the saved order, not the list order.
        assertEquals(Arrays.asList("Reset", "More", "Done"), tiles(menu()));
    }

    @Test
    public void aShorterSavedOrderKeepsItsTilesAndTheNewItemFollows() {
        // A saved order that names only positions 1 and 0 is shown first, and position 2, missing
        // from it, is appended after them.
        activity.getSharedPreferences("MenuPreferences", Context.MODE_PRIVATE).edit().putString("home", "1-0").commit();
        RUIMenuView menu = menu();

        assertEquals(Arrays.asList("Reset", "Done", "More"), tiles(menu));
        menu.setExpandable(true);
        // With only these three tiles, turning expandable on still leaves the more/less toggle
        // hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.moreLessBtn).getVisibility());
    }

    @Test
    public void editDialogOpenWhileTheScreenTurnsClosesWithIt() {
        // The controller is kept so the activity can be recreated; the activity field is replaced
        // so menu() attaches to this activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        menu().openEditDialog();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreation the new activity's fragment manager must have no "editDialog", so the
        // open editor is not restored.
        assertNull(controller.get().getFragmentManager().findFragmentByTag("editDialog"));
    }
}
