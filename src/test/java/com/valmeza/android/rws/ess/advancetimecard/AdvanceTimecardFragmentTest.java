/*
 * Tests the advanced timecard screen for the seed employee the class comment describes, shown on
 * the week before the server's current one. open() signs in, opens TIMECARD from the slider, runs
 * delayed work, then taps the left arrow once. lastWeek holds the server's date key for that week
 * and is matched in request paths. The helpers stand in for user steps. action() opens the
 * add-actions dialog and the screen an entry starts. pick() runs a selection list and returns its
 * result. pickTime() sets the time picker. confirm() accepts the server's answer and pauses then
 * resumes the slider so the week reloads. page(), rows() and summary() read the tabs as text rows.
 * Assertions check requests received, the server's punch state and the rendered rows.
 */
package com.valmeza.android.rws.ess.advancetimecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.advancetimecard.add_actions.ESSAddActionActivity;
import com.valmeza.android.rws.ess.advancetimecard.punch.details.ESSDepartmentSelectionActivity;
import com.valmeza.android.rws.ess.advancetimecard.punch.details.ESSReasonSelectionActivity;
import com.valmeza.android.rws.ess.commons.FragmentListAdapter;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.timecard.ESSAddTimecardNotesActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The self-edit timecard as the drawer opens it for the seed's employee whose config turns TIMECARD/TC_SELF_EDIT on, with
 * a reason for each change (Chris Nguyen, a baker), on last week: Monday clock in 08:55, meal 12:00-12:30, clock out
 * 17:02; Wednesday 09:12 to 17:00.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceTimecardFragmentTest {

    /**
     * Tab positions in the timecard's ViewPager; position 1 is not used by these tests.
     */
    private static final int SUMMARY = 0, AUDITS = 2, NOTES = 3, TOTALS = 4;

    private SignedInApp app;
    private String lastWeek;

    @Before
    public void open() throws Exception {
        app = SignedInApp.open("cnguyen", null);
        // The date key of the week before the server's weekStart, matching the week the left tap
        // opens.
        lastWeek = String.valueOf(ServerState.dateKey(app.server.state().weekStart.minusWeeks(1)));
        app.slider.openScreen(ESSSliderActivity.TIMECARD);
        // 300 ms of main-looper time is run so delayed work from opening the screen has executed
        // before the fragment is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        // The left arrow moves one week back; the Arabic-locale test taps it again to reach two
        // weeks back.
        content().getView().findViewById(R.id.IV_tc_left_button).performClick();
        StartProgram.settle();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aClockPunchAddedFromTheActionsShowsOnTheWeek() throws Exception {
        ESSAddActionActivity add = action(R.id.tv_add_clock, ESSAddActionActivity.class);
        ((Spinner) add.findViewById(R.id.sp_action_day)).setSelection(5);
        // Settled after the day selection so the screen has reacted before the time is picked.
        StartProgram.settle();
        pickTime(add.findViewById(R.id.fl_action_punch), 10, 0);
        pick(add, R.id.tvDepartmentSelection, ESSDepartmentSelectionActivity.class, 1); // Front End
        pick(add, R.id.tvReasonSelection, ESSReasonSelectionActivity.class, 0); // Forgot to punch
        add.findViewById(R.id.tv_action_save).performClick();
        // confirm() also asserts that the add screen finished.
        confirm(add);

        // The add call's path carries the employee id 503 and the shown week's key.
        assertTrue(app.server.received().stream().anyMatch(call -> call.path.equals("timecard_add_punch/503/" + lastWeek)));
        // The summary must show a row text containing the new 10:00 punch.
        assertTrue(summary().toString(), summary().contains("R_1000000000588 10:00"));
    }

    @Test
    public void aClockOutAddedFromTheActionsCarriesTheDepartmentItCannotChange() throws Exception {
        ESSAddActionActivity add = action(R.id.tv_add_clock, ESSAddActionActivity.class);
        ((Spinner) add.findViewById(R.id.sp_action_day)).setSelection(5);
        ((Spinner) add.findViewById(R.id.sp_action_type)).setSelection(1); // Clock Out
        StartProgram.settle();
        pickTime(add.findViewById(R.id.fl_action_punch), 18, 0);
        pick(add, R.id.tvReasonSelection, ESSReasonSelectionActivity.class, 0); // Forgot to punch
        add.findViewById(R.id.tv_action_save).performClick();
        confirm(add);

        // time 1080 is minutes after midnight: 18 × 60 = 1080, the 18:00 picked above.
        ServerState.Punch punch = app.server.state().punches.stream().filter(p -> p.transactionType == 2 && p.time == 1080).findFirst().get();
        String sent = app.server.received().stream().filter(call -> call.path.startsWith("timecard_add_punch")).findFirst().get().body;
        // No department was picked, yet the body's deptId must equal the home department of the
        // punch's employee.
        assertTrue(sent, sent.contains("\"deptId\":\"" + app.server.state().employee(punch.personId).homeDeptId + "\"")); // the home department
        assertTrue(summary().toString(), summary().contains("R_1000000000589 18:00"));
    }

    @Test
    public void aSpecialPayAndANoteAddedFromTheActionsShowOnTheWeek() throws Exception {
        ESSAddActionActivity pay = action(R.id.tv_add_special_pay, ESSAddActionActivity.class);
        ((Spinner) pay.findViewById(R.id.sp_pay_code)).setSelection(1); // Overtime
        ((EditText) pay.findViewById(R.id.et_pay_amount)).setText("3");
        pay.findViewById(R.id.tv_action_save).performClick();
        confirm(pay);
        // An amount of 3 appears on the totals tab as 03:00 h against the chosen pay code.
        assertTrue(rows(page(TOTALS)).toString(), rows(page(TOTALS)).contains("Overtime 03:00 h"));

        ESSAddTimecardNotesActivity note = action(R.id.tv_add_notes, ESSAddTimecardNotesActivity.class);
        ((EditText) note.findViewById(R.id.et_note_text)).setText("Stayed for the stock count");
        note.findViewById(R.id.tv_notes_save).performClick();
        confirm(note);
        // The new note must be the first row of the notes tab.
        assertTrue(rows(page(NOTES)).toString(), rows(page(NOTES)).get(0).contains("Stayed for the stock count"));
    }

    @Test
    public void anApprovedAuditIsKeptAndOpensItsDetails() throws Exception {
        ((CheckBox) holder(page(AUDITS).findViewById(R.id.audits_recycler_view), 1).findViewById(R.id.audit_check_box)).setChecked(true);
        page(AUDITS).findViewById(R.id.BTN_approve).performClick();
        StartProgram.settle();
        RecyclerView audits = page(AUDITS).findViewById(R.id.audits_recycler_view);
        // After the approval, row 1 of the audits list reads Approved.
        assertTrue(rows(audits).toString(), rows(audits).get(1).contains("Approved"));

        holder(audits, 1).findViewById(R.id.audit_item_ll).performClick();
        ESSAuditsDetails details = started(app.slider, ESSAuditsDetails.class);
        // The details screen's old time, new time and new department, joined by spaces.
        assertEquals("16:45 17:00 Bakery", text(details, R.id.tvTimeOld) + " " + text(details, R.id.tvTimeNew) + " " + text(details, R.id.tvDepartmentNew));
    }

    @Test
    public void theDepartmentAndReasonPickedInTheEditorAreSavedWithThePunch() throws Exception {
        ESSTimecardDetails details = openPunch("09:12");
        pick(details, R.id.tvDepartmentSelection, ESSDepartmentSelectionActivity.class, 2); // Grocery
        pick(details, R.id.tvReasonSelection, ESSReasonSelectionActivity.class, 0); // Forgot to punch
        details.findViewById(R.id.tvSave).performClick();
        confirm(details);
        // time 552 is 9 × 60 + 12, the 09:12 punch of employee 503.
        ServerState.Punch punch = app.server.state().punches.stream().filter(p -> p.personId == 503 && p.time == 552).findFirst().get();
        // The department and reason code the server stored, joined by a space, from the picks at
        // positions 2 and 0.
        assertEquals("20 FORGOT", punch.deptId + " " + punch.reasonCode);
    }

    @Test
    public void aPunchMovedInTheEditorShowsItsNewTimeAndADeletedOneIsGone() throws Exception {
        ESSTimecardDetails details = openPunch("17:02");
        // The editor's time field sits inside its viewPager view.
        pickTime(details.findViewById(R.id.viewPager), 17, 30);
        pick(details, R.id.tvReasonSelection, ESSReasonSelectionActivity.class, 0);
        details.findViewById(R.id.tvSave).performClick();
        confirm(details);
        // The moved punch shows at 17:30 and its old 17:02 time is gone.
        assertTrue(summary().toString(), summary().stream().anyMatch(row -> row.contains(" 17:30")));
        assertFalse(summary().stream().anyMatch(row -> row.contains(" 17:02")));

        details = openPunch("09:12");
        pick(details, R.id.punchDelete, ESSReasonSelectionActivity.class, 0); // the delete asks for its reason
        confirm(details);
        // The delete reaches the server on the delete path for this employee and week.
        assertTrue(app.server.received().stream().anyMatch(call -> call.path.equals("timecard_delete_punch/503/" + lastWeek)));
        assertFalse(summary().toString(), summary().stream().anyMatch(row -> row.contains(" 09:12")));
    }

    @Test
    public void aClockOutBeforeTheDaysLastPunchIsRefusedBeforeItIsSent() throws Exception {
        ESSTimecardDetails details = openPunch("17:02");
        // 08:00 puts the clock out before that day's meal end.
        pickTime(details.findViewById(R.id.viewPager), 8, 0);
        pick(details, R.id.tvReasonSelection, ESSReasonSelectionActivity.class, 0);
        details.findViewById(R.id.tvSave).performClick();
        StartProgram.settle();

        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refusal message names the rule that was broken.
        assertEquals("R_1000000000589 R_1000000000959 Meal End", String.valueOf(shadowOf(refused).getMessage())); // clock out must come after meal end
        // No edit request reached the server, so the check happens in the app.
        assertTrue(app.server.received().stream().noneMatch(call -> call.path.startsWith("timecard_edit_punch")));
    }

    @Test
    public void theWeekBeforeIsAskedForWithLatinDigitsOnADeviceInArabic() throws Exception {
        Locale device = Locale.getDefault();
        // The default locale is switched only around the tap; finally restores it so later tests
        // keep the device locale even if the tap throws.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            content().getView().findViewById(R.id.IV_tc_left_button).performClick();
            StartProgram.settle();
        } finally {
            Locale.setDefault(device);
        }
        // Two weeks before the server's weekStart, reached by the second left tap.
        String weekBefore = String.valueOf(ServerState.dateKey(app.server.state().weekStart.minusWeeks(2)));
        assertTrue(app.server.received().toString(), app.server.received().stream()
                .anyMatch(call -> call.path.equals("advanced_weekly_timecard_data_url_V4/503/" + weekBefore + "/false")));
    }

    private AdvanceTimecardFragment content() {
        return (AdvanceTimecardFragment) app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The week's tab (SUMMARY, AUDITS, NOTES, TOTALS) as shown. */
    private View page(int tab) throws Exception {
        ViewPager pager = content().getView().findViewById(R.id.tcViewPager);
        // The page is selected and the program settled so the tab fragment's view exists before it
        // is read.
        pager.setCurrentItem(tab);
        StartProgram.settle();
        return ((FragmentListAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private List<String> summary() throws Exception {
        return rows(page(SUMMARY));
    }

    /** The rows of the page's list (or of the list itself): each row's texts joined by spaces. */
    private static List<String> rows(View list) {
        // Accepts either a RecyclerView itself or a page holding one under rv_tab_list.
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list : list.findViewById(R.id.rv_tab_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++)
            rows.add(String.join(" ", texts(holder(recycler, i), new ArrayList<>())));
        return rows;
    }

    /** Taps the summary row of the punch at that time: the punch editor opens. */
    private ESSTimecardDetails openPunch(String time) throws Exception {
        List<String> rows = summary();
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).contains(" " + time)) {
                RecyclerView recycler = page(SUMMARY).findViewById(R.id.rv_tab_list);
                // Measured and laid out at 1080 × 20000 so the recycler creates holders for its
                // rows and findViewHolderForAdapterPosition(i) does not return null.
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                recycler.layout(0, 0, 1080, 20000);
                recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
                return started(app.slider, ESSTimecardDetails.class);
            }
        // No summary row contains the time; the failure lists the rows that were there.
        throw new AssertionError(time + " not in " + rows);
    }

    private static void pickTime(View editor, int hour, int minute) throws Exception {
        editor.findViewById(R.id.tvTimeSelection).performClick();
        // The latest dialog is the time picker the tap opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
    }

    /** Taps the field: its picker opens, the choice at position goes back to the screen. */
    private void pick(Activity screen, int field, Class<? extends Activity> type, int position) throws Exception {
        screen.findViewById(field).performClick();
        Activity picker = started(screen, type);
        ((ListView) picker.findViewById(R.id.lv_selection)).performItemClick(null, position, position);
        // The picker's result is handed back to the screen with the picker's own intent, as
        // onActivityResult would receive it.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StartProgram.settle();
    }

    /** Taps the add button, then the action: the screen it starts. */
    private <T extends Activity> T action(int id, Class<T> type) throws Exception {
        content().getView().findViewById(R.id.BTN_add_actions).performClick();
        StartProgram.settle();
        ((DialogFragment) app.slider.getSupportFragmentManager().findFragmentByTag("actions")).getDialog().findViewById(id).performClick();
        return started(app.slider, type);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** OK on the server's answer: the screen closes and the week loads again. */
    private void confirm(Activity screen) throws Exception {
        StartProgram.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
        assertTrue(screen.isFinishing());
        // Resumed after the pause that started() applies when a screen is opened from the slider,
        // so the slider reloads the week.
        app.sliderController.resume();
        StartProgram.settle();
    }

    private <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null)
            intent = shadowOf(from).getNextStartedActivity(); // an outside app's intent: not ours
        // Compares against null when no explicit start was found, so the failure names the
        // expected class.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // The slider is paused as a screen starts on top of it; confirm() resumes it.
        if (from == app.slider)
            app.sliderController.pause();
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        StartProgram.settle();
        return screen;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View holder(RecyclerView recycler, int position) {
        // Raw types, because the adapter's holder type is not known here.
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Creates and binds a new holder on every call; it is not attached to the recycler's
        // layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> texts(View view, List<String> texts) {
        // Only visible TextViews with text are collected, including subclasses such as buttons and
        // edit fields; children are visited in order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }
}
