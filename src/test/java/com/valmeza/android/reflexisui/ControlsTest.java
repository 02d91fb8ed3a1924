/*
 * Robolectric tests that drive several of the library's controls inside a plain Activity: the
 * alert dialog, a subclass of the base dialog, the bottom navigation bar, the loading box and the
 * accessibility handler. Each test builds the control, runs the work queued on the main looper
 * with idle(), then reads the control's views by id and checks what its callbacks reported.
 * Callbacks write into the shared events list, and setUp() gives every test a fresh resumed
 * activity to host the control.
 */
package com.valmeza.android.reflexisui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
public class ControlsTest {

    private Activity activity;
    /**
     * Callbacks append here in the order they fire, so asserts check both what was reported and in
     * which order. JUnit makes a new test instance for each test method, so the list starts empty
     * every time.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a dialog shown on it or
        // a view set as its content ends up in a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as the show and layout work
        // posted by a control. Without it the asserts could read views that have not been laid out
        // or filled yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Casts to TextView, so the id must belong to a TextView (or subclass) under root; a
        // missing id throws a NullPointerException instead of failing an assert.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void alertDialogShowsItsMessageAndReportsTheButtonTapped() {
        RUIAlertDialog dialog = new RUIAlertDialog(activity);
        dialog.setDialogTitle(R.string.rui_reset);
        dialog.setMessage("Cancel the punch?");
        dialog.setType(2);
        dialog.setLeftBtn(R.string.rui_less, (d, v) -> d.dismiss());
        dialog.setRightBtn(R.string.rui_done, (d, v) -> {
            events.add("confirmed");
            d.dismiss();
        });
        dialog.show();
        idle();
        // All later lookups go through the dialog's card view, which holds the title, the message
        // container and both buttons.
        View content = dialog.findViewById(R.id.cvDialogCard);

        assertEquals("Reset", text(content, R.id.tvDialogTitle));
        // The message is expected as the first child of llDialogContainer, not in a fixed
        // TextView, so the dialog adds it to that container itself.
        assertEquals("Cancel the punch?", ((TextView) ((ViewGroup) content.findViewById(R.id.llDialogContainer)).getChildAt(0)).getText());
        // The left button was given a label and a callback, so the negative button must be
        // visible; compare the base-dialog test, where no negative text leaves it GONE.
        assertEquals(View.VISIBLE, content.findViewById(R.id.tvButtonNegative).getVisibility());
        // Only the positive button is tapped. Its callback both records "confirmed" and dismisses,
        // which is why the list holds exactly one entry and the dialog is no longer showing.
        content.findViewById(R.id.tvButtonPositive).performClick();
        assertEquals(Arrays.asList("confirmed"), events);
        assertFalse(dialog.isShowing());
    }

    /** An app's own dialog on the base: the settings made before it shows are on its views. */
    static class NoteDialog extends RfxBaseDialog {
        NoteDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The base's own onCreate runs before the note is added; the test expects the note to
            // become child 0 of the base's llDialogContainer.
            super.onCreate(savedInstanceState);
            TextView note = new TextView(getContext());
            note.setText("Bring your badge");
            addView(note);
        }
    }

    @Test
    public void baseDialogAppliesItsSettingsHoldsTheSubclassContentAndClosesOnBack() {
        NoteDialog dialog = new NoteDialog(activity);
        dialog.setTitle("Note");
        dialog.setPositiveButtonText("OK");
        dialog.setMandatoryField(true);
        dialog.setHeightMode(HeightMode.FULL_SCREEN);
        dialog.show();
        idle();

        assertEquals("Note", text(dialog.findViewById(R.id.cvDialogCard), R.id.tvDialogTitle));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvButtonPositive).getVisibility());
        // No negative text was set, so that button stays GONE while the positive one, which has
        // text, is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvButtonNegative).getVisibility());
        // setMandatoryField(true) is expected to make the ivMandatory marker visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivMandatory).getVisibility());
        // HeightMode.FULL_SCREEN is checked through the card's layout height, which must be
        // MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.findViewById(R.id.cvDialogCard).getLayoutParams().height);
        assertEquals("Bring your badge", ((TextView) ((ViewGroup) dialog.findViewById(R.id.llDialogContainer)).getChildAt(0)).getText());
        // Calls the back handler directly rather than dispatching a key; the dialog is expected to
        // dismiss itself.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a bar with five items and hands every reported value to events. The permission
     * callback gets each item's list position and decides whether that item appears at all.
     */
    private RUIBottomNav bottomNav(RUIBottomNav.RUINavPermissionInterface permission) {
        RUIBottomNav nav = new RUIBottomNav(activity);
        nav.setNavInterface(events::add);
        List<RUIBottomNav.BottomMenuObject> items = new ArrayList<>();
        for (String name : new String[]{"Home", "Schedule", "Requests", "Timecard", "Profile"}) {
            // items.size() is read before the add, so the first argument runs 0 for Home up to 4
            // for Profile; those are the numbers the asserts expect back.
            items.add(new RUIBottomNav.BottomMenuObject(items.size(), R.drawable.dialog_success, name, false, name));
        }
        nav.setItems(items, permission);
        // Setting the bar as content attaches it, and the idle that follows lets it lay out its
        // slots before any lookup.
        activity.setContentView(nav);
        idle();
        return nav;
    }

    @Test
    public void bottomNavReportsTheItemTappedOnTheBarAndInTheMoreMenu() {
        RUIBottomNav nav = bottomNav(position -> true);

        // With all five allowed, the second bar slot btmItem2 holds the second item, Schedule.
        assertEquals("Schedule", text(nav.findViewById(R.id.btmItem2), R.id.menuItemText));
        nav.findViewById(R.id.btmItem2).performClick();
        nav.findViewById(R.id.moreBtn).performClick();
        // Opening the more menu is expected to make moreMenu visible only after queued work runs.
        idle();
        assertEquals(View.VISIBLE, nav.findViewById(R.id.moreMenu).getVisibility());
        GridView more = nav.findViewById(R.id.moreItemGridView);
        // Items that do not fit on the bar go into the more grid; Profile is expected in the
        // grid's second cell.
        assertEquals("Profile", text(more.getChildAt(1), R.id.titleTV));
        more.getChildAt(1).performClick();

        // Both taps report the item's position in the original list: 1 for Schedule on the bar and
        // 4 for Profile in the grid, not its index within the grid (1).
        assertEquals(Arrays.asList(1, 4), events);
        // Picking a grid entry also hides the more menu.
        assertEquals(View.GONE, nav.findViewById(R.id.moreMenu).getVisibility());
    }

    @Test
    public void bottomNavSkipsItemsWithoutPermissionAndKeepsTheListPosition() {
        // Position 0 (Home) is refused, so every later item moves forward one slot on the bar.
        RUIBottomNav nav = bottomNav(position -> position != 0);

        assertEquals("Schedule", text(nav.findViewById(R.id.btmItem1), R.id.menuItemText));
        nav.findViewById(R.id.btmItem1).performClick();

        assertEquals(Arrays.asList(1), events);
        nav.findViewById(R.id.moreBtn).performClick();
        idle();
        GridView more = nav.findViewById(R.id.moreItemGridView);
        // With Home gone, only one item overflows, so the grid adapter holds exactly Profile at
        // index 0, and tapping it still reports 4.
        assertEquals(1, more.getAdapter().getCount());
        assertEquals("Profile", text(more.getChildAt(0), R.id.titleTV));
        more.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1, 4), events);
    }

    @Test
    public void loadingBoxSweepsItsGradientAcrossOnTheTwoSecondBeat() {
        RUILoadingBox box = new RUILoadingBox(activity);
        activity.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // The sweeping gradient is the box's first child; its X is read before any looper time
        // passes.
        View gradient = box.getChildAt(0);
        float start = gradient.getX();

        // Advancing the clock by 2600 ms runs the animation long enough for the sweep to reach the
        // far side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));

        assertNotEquals(start, gradient.getX(), 0f);
        // The gradient's left edge is expected at the display width, within 1 px, once the sweep
        // is done.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, gradient.getX(), 1f);
    }

    @Test
    public void loadingBoxBuildsInAThemeWrapper() {
        // Builds the box from a ContextThemeWrapper around the activity rather than the activity
        // itself; the sweep must still run and end at the display width.
        RUILoadingBox box = new RUILoadingBox(new ContextThemeWrapper(activity, activity.getTheme()));
        activity.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));

        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, box.getChildAt(0).getX(), 1f);
    }

    @Test
    public void accessibilityHandlerDescribesViewsByPrefixTextAndType() {
        AccessibilityHandler handler = new AccessibilityHandler(activity);
        TextView save = new TextView(activity);
        save.setText("Save");
        EditText name = new EditText(activity);

        // Each registration pairs a view with a type constant and a prefix; the content
        // description is built from prefix, current text and a word for the type.
        handler.addToList(new AccessibilityHandler.AccessibleViewData(save, AccessibilityHandler.TYPE_BUTTON, "Shift"));
        handler.addToList(new AccessibilityHandler.AccessibleViewData(name, AccessibilityHandler.TYPE_EDITTEXT, "Name"));
        // The text is set after registration, yet the description for the field still contains
        // "Ann", so the handler follows later text changes rather than copying the text once.
        name.setText("Ann");

        // Worked case: prefix "Shift", text "Save" and the button word give "Shift Save" plus the
        // R.string.button text, separated by single spaces.
        assertEquals("Shift Save " + activity.getString(R.string.button), save.getContentDescription());
        assertEquals("Name Ann " + activity.getString(R.string.text_field), name.getContentDescription());
    }
}
