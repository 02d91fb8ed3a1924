/*
 * Robolectric tests that drive the timecard screen inside the signed-in slider activity against a
 * stub server, and read what the screen shows by binding each RecyclerView row and joining its
 * visible texts. Each test starts from the current week opened in open(), then moves to a week
 * with the arrow buttons or the date picker. It selects a tab through page() and asserts on rows,
 * icons, dialogs or the calls the server received. Screens that the timecard starts are built by
 * hand from the slider's next started intent in started(), and returnResult() hands their results
 * back while the slider is paused and resumed around them. Loads run on AsyncTask and other
 * threads, so every click is followed by settle() before anything is read.
 */
package com.valmeza.android.rws.ess.timecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.commons.FragmentListAdapter;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The weekly timecard as the drawer opens it (self-edit off), for the seed's first employee: last week holds the seed's
 * punches (one of them changed by a manager, one clock-in late), next week only shifts.
 */
@RunWith(RobolectricTestRunner.class)
public class TimecardFragmentTest {

    /**
     * Full-date format used in the details, notes and note-history rows: two-digit month and day,
     * then a four-digit year, separated by slashes.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /**
     * Tab positions used both to select a TabLayout tab and as the pager adapter's item index.
     * Positions 1 and 4 are not read by these tests, and the last test shows there are six tabs.
     */
    private static final int SUMMARY = 0, AUDITS = 2, NOTES = 3, PAY_RESULTS = 5;

    private SignedInApp app;
    /**
     * The week before the server's current week. A single left-arrow click from the opened screen
     * reaches it, and next week is lastWeek plus two weeks, reached by a single right-arrow click.
     */
    private LocalDate lastWeek;

    @Before
    public void open() throws Exception {
        app = SignedInApp.open(null);
        lastWeek = app.server.state().weekStart.minusWeeks(1);
        app.slider.openScreen(ESSSliderActivity.TIMECARD);
        // Advancing the main looper's clock by 300 ms runs posts delayed by the screen switch, so
        // settle() then has the load tasks to wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }

    @After
    public void close() {
        // the screen leaves the EventBus, as when the user leaves it
        app.sliderController.pause().stop().destroy();
        // Runs after the slider's lifecycle has been driven to destroy, so the screen is already
        // gone when the app and its server close.
        app.close();
    }

    @Test
    public void eachWeekShowsItsOwnHoursAndThePunchesTheClockRecorded() throws Exception {
        // After the left click the first summary row is the header for lastWeek plus one day,
        // followed by its scheduled hours and then its worked hours.
        click(R.id.IV_tc_left_button);
        assertEquals(header(lastWeek.plusDays(1)) + " 08:00 h 07:37 h", rows(page(SUMMARY), R.id.rv_tab_list).get(0));
        // The week's load path carries person 501, the week start as a server date key, and a
        // trailing false.
        assertTrue(received("GET", "advanced_weekly_timecard_data_url_V4/501/" + key(lastWeek) + "/false"));

        // the time clock records Friday's punches; the date picker brings the week back
        punch(lastWeek.plusDays(5), 600, 1);
        punch(lastWeek.plusDays(5), 840, 2);
        // Leaving last week first means the date picker's choice is a change of week, which makes
        // the screen load the week again with the new punches.
        click(R.id.IV_tc_right_button);
        click(R.id.tcWeekNumber);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate thursday = lastWeek.plusDays(4);
        // DatePicker months are zero-based, hence the minus one. Picking Thursday selects the week
        // that contains it, which is lastWeek again.
        picker.updateDate(thursday.getYear(), thursday.getMonthValue() - 1, thursday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        List<String> rows = rows(page(SUMMARY), R.id.rv_tab_list);
        // contains() is used because a day's header row is followed by its punch rows, so the
        // header's position varies.
        assertTrue(rows.toString(), rows.contains(header(lastWeek.plusDays(3)) + " 08:00 h 07:48 h"));
        assertTrue(rows.toString(), rows.contains(header(lastWeek.plusDays(5)) + " 04:00 h"));
        rows = rows(page(PAY_RESULTS), R.id.rv_tab_list);
        // The new Friday punches produce the last pay-results row: 4 hours for the CASH activity.
        assertEquals("Regular CASH - Cashier 04.00 h", rows.get(rows.size() - 1));
        view(R.id.BTN_legend).performClick();
        settle();
        // The legend is shown as a dialog fragment under the tag "dialog".
        assertTrue(app.slider.getSupportFragmentManager().findFragmentByTag("dialog") instanceof LegendDialogFragment);
    }

    @Test
    public void aWeekWithoutPunchesShowsItsShiftsOnlyAndTakesNoNotesOrSignature() throws Exception {
        click(R.id.IV_tc_right_button);

        LocalDate nextWeek = lastWeek.plusWeeks(2);
        List<String> summary = rows(page(SUMMARY), R.id.rv_tab_list);
        // Next week has shifts but no punches, so its day header carries only the scheduled 08:00
        // h and no worked hours.
        assertEquals(header(nextWeek.plusDays(1)) + " 08:00 h", summary.get(0));
        assertEquals("R_1000000000588 09:00", summary.get(1));
        // With no punches in the week, the sign icon is GONE rather than merely invisible.
        assertEquals(View.GONE, view(R.id.iv_time_card_sign).getVisibility());
        assertEquals(View.VISIBLE, page(PAY_RESULTS).findViewById(R.id.tv_tab_empty).getVisibility());
        // The returned page is unused; the call only selects the notes tab so the add button's
        // state reflects that tab.
        page(NOTES);
        assertEquals(View.INVISIBLE, view(R.id.BTN_add_actions).getVisibility());
    }

    @Test
    public void aChangedPunchOpensItsDetailsWithTheChange() throws Exception {
        click(R.id.IV_tc_left_button);
        List<String> summary = rows(page(SUMMARY), R.id.rv_tab_list);
        RecyclerView list = page(SUMMARY).findViewById(R.id.rv_tab_list);
        // findViewByPosition only finds children the layout manager has laid out, so the list is
        // given an exact 1080×5000 size so it lays out its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // The position of the changed punch's text in the bound rows equals its adapter position,
        // and clicking that row opens its details.
        list.getLayoutManager().findViewByPosition(summary.indexOf("R_1000000000589 17:00 17:00 R_1000000000564")).performClick();

        ESSTimecardDetails details = started(ESSTimecardDetails.class);
        // The details list has three rows: the punch with its schedule and place, its audit with
        // the old and new times, and the warnings row.
        assertEquals(Arrays.asList("R_1000000000589 " + lastWeek.plusDays(3).format(SHOWN) + " Actual time 17:00 Scheduled time 17:00"
                        + " Location 1001 - Riverside Department Front End Activity Register Reason Duration",
                "Audits Type Punch Action Modified Old value 16:45 New value 17:00 Reason Source Manager By Dana Lopez On "
                        + lastWeek.plusDays(4).format(SHOWN) + " 08:00", "No warnings"),
                rows(details.getWindow().getDecorView(), R.id.timecard_details_recycler_view));
    }

    @Test
    public void anApprovedAuditShowsApprovedAndItsChange() throws Exception {
        click(R.id.IV_tc_left_button);
        RecyclerView audits = page(AUDITS).findViewById(R.id.audits_recycler_view);
        // The audit at adapter position 1 starts out pending.
        assertTrue(rows(page(AUDITS), R.id.audits_recycler_view).get(1).contains("Pending"));

        ((CheckBox) holder(audits, 1).findViewById(R.id.audit_check_box)).setChecked(true);
        // Approval sends the checked audits, and the assertion below finds the approval status A
        // in the request body.
        page(AUDITS).findViewById(R.id.BTN_approve).performClick();
        settle();

        assertTrue(lastBody("timecard_review_audits").contains("\"eeReviewStatus\":\"A\""));
        // The list is looked up again after the approval reload instead of reusing the earlier
        // reference.
        audits = page(AUDITS).findViewById(R.id.audits_recycler_view);
        assertTrue(rows(page(AUDITS), R.id.audits_recycler_view).get(1).contains("Approved"));
        holder(audits, 1).findViewById(R.id.audit_item_ll).performClick();
        ESSAuditsDetails details = started(ESSAuditsDetails.class);
        assertEquals("16:45", text(details, R.id.TV_Old_value_Description));
        assertEquals("17:00", text(details, R.id.TV_New_value_Description));
        assertEquals("Dana Lopez", text(details, R.id.TV_By_Description));
    }

    @Test
    public void anAuditCheckedAndThenUncheckedIsNotSent() throws Exception {
        click(R.id.IV_tc_left_button);
        // holder() binds a fresh view for position 1; checking and then unchecking its box must
        // leave that audit unselected in the adapter.
        CheckBox check = holder(page(AUDITS).findViewById(R.id.audits_recycler_view), 1).findViewById(R.id.audit_check_box);
        check.setChecked(true);
        check.setChecked(false);
        page(AUDITS).findViewById(R.id.BTN_approve).performClick();
        settle();

        // The approve click still sends a request, but its audit list is empty, and the audit
        // stays pending.
        assertTrue(lastBody("timecard_review_audits"), lastBody("timecard_review_audits").contains("\"reviewAudits\":[]"));
        assertTrue(rows(page(AUDITS), R.id.audits_recycler_view).get(1).contains("Pending"));
    }

    @Test
    public void signingMarksTheWeekSigned() throws Exception {
        click(R.id.IV_tc_left_button);
        // icon() compares the resource id the ImageView's drawable was created from, so unsigned
        // and signed are told apart by drawable.
        assertEquals(R.drawable.ess_unsigned_square, icon(R.id.iv_time_card_sign));

        click(R.id.iv_time_card_sign);
        ESSTimecardSignAgreementActivity agreement = started(ESSTimecardSignAgreementActivity.class);
        assertEquals("I agree that this timecard shows the hours I worked.", text(agreement, R.id.tv_agreement));
        // Accepting posts the signature and shows a result alert. Its OK button lets the agreement
        // finish, and returnResult() passes the result back to the slider and its timecard.
        agreement.findViewById(R.id.BTN_accept).performClick();
        settle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Timecard signed", String.valueOf(shadowOf(done).getMessage()));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnResult(agreement);

        // The icon changes only after the result has reached the timecard, so this check must
        // follow returnResult().
        assertEquals(R.drawable.ess_signed_square, icon(R.id.iv_time_card_sign));
    }

    @Test
    public void decliningLeavesTheWeekUnsigned() throws Exception {
        click(R.id.IV_tc_left_button);
        click(R.id.iv_time_card_sign);
        ESSTimecardSignAgreementActivity agreement = started(ESSTimecardSignAgreementActivity.class);
        agreement.findViewById(R.id.BTN_decline).performClick();
        // Declining finishes the agreement with RESULT_CANCELED, and returnResult() still delivers
        // it, so the check below covers the cancelled path through the timecard.
        returnResult(agreement);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(agreement).getResultCode());
        // No call to the sign-accept path was made.
        assertTrue(app.server.received().stream().noneMatch(call -> call.path.startsWith("timecard_sign_accept_url")));
        assertEquals(R.drawable.ess_unsigned_square, icon(R.id.iv_time_card_sign));
    }

    @Test
    public void anAddedNoteShowsOnTheNotesTabAndCanBeEdited() throws Exception {
        click(R.id.IV_tc_left_button);
        page(NOTES);
        // The add button is VISIBLE on a week with punches, unlike the INVISIBLE state on next
        // week.
        assertEquals(View.VISIBLE, view(R.id.BTN_add_actions).getVisibility());

        click(R.id.BTN_add_actions);
        ESSAddTimecardNotesActivity add = started(ESSAddTimecardNotesActivity.class);
        ((Spinner) add.findViewById(R.id.sp_note_day)).setSelection(2);
        ((EditText) add.findViewById(R.id.et_note_text)).setText("Covered the late delivery");
        // save() confirms through the alert and requires the notes screen to be finishing. No
        // result is delivered by hand; the notes tab is read directly afterwards.
        save(add);

        // After the note is saved, the content frame still holds the timecard.
        assertEquals(TimecardFragment.class, content().getClass());
        List<String> notes = rows(page(NOTES), R.id.rv_tab_list);
        assertEquals(1, notes.size());
        // Spinner position 2 gives a note dated lastWeek plus one day, and each note row starts
        // with that date followed by the text.
        assertTrue(notes.get(0), notes.get(0).startsWith(lastWeek.plusDays(1).format(SHOWN) + " Covered the late delivery"));

        // Clicking a note row's container opens the same add-notes screen, filled with the saved
        // text.
        holder(page(NOTES).findViewById(R.id.rv_tab_list), 0).findViewById(R.id.dailyNotesLL).performClick();
        ESSAddTimecardNotesActivity edit = started(ESSAddTimecardNotesActivity.class);
        assertEquals("Covered the late delivery", text(edit, R.id.et_note_text));
        // the note's history: added today
        String addedOn = ((TextView) holder(edit.findViewById(R.id.rv_notes_audit), 0).findViewById(R.id.tv_audited_on)).getText().toString();
        // The first entry of the note's history is dated today, in the SHOWN format.
        assertTrue(addedOn, addedOn.startsWith(LocalDate.now().format(SHOWN)));
        ((EditText) edit.findViewById(R.id.et_note_text)).setText("Covered the late bread delivery");
        save(edit);

        notes = rows(page(NOTES), R.id.rv_tab_list);
        // Editing replaces the existing note, so there is still exactly one row.
        assertEquals(1, notes.size());
        assertTrue(notes.get(0), notes.get(0).contains("Covered the late bread delivery"));
    }

    @Test
    public void aWeekThatDoesNotLoadShowsTheMessageInsteadOfTheTabs() throws Exception {
        // With the server stopped, the load for last week fails.
        app.server.stop();
        click(R.id.IV_tc_left_button);

        assertEquals(View.VISIBLE, view(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, view(R.id.tabs).getVisibility());
    }

    @Test
    public void aCheckedAuditStaysCheckedWhenBoundAgainAndItsDetailsNameTheEntrysActivity() throws Exception {
        click(R.id.IV_tc_left_button);
        RecyclerView audits = page(AUDITS).findViewById(R.id.audits_recycler_view);
        ((CheckBox) holder(audits, 1).findViewById(R.id.audit_check_box)).setChecked(true);
        assertTrue(((CheckBox) holder(audits, 1).findViewById(R.id.audit_check_box)).isChecked());
        holder(audits, 1).findViewById(R.id.audit_item_ll).performClick();
        assertEquals("Register", text(started(ESSAuditsDetails.class), R.id.TV_Activity_Details_Description));
    }

    @Test
    public void aDaysPayResultsHeaderShowsItsTotalInHoursAndMinutes() throws Exception {
        click(R.id.IV_tc_left_button);
        assertEquals(header(lastWeek.plusDays(1)) + " 07:37", rows(page(PAY_RESULTS), R.id.rv_tab_list).get(0));
    }

    @Test
    public void aFirstLoadWithoutStoreNamesStillShowsEveryTab() throws Exception {
        // The reply for the store-name map throws, so that part of the load fails. Reopening the
        // timecard from the drawer must still build all six tabs.
        app.server.addReplyPart("unitid_nameMap_url", (reply, call) -> { throw new IllegalStateException("no store names"); });
        app.slider.openScreen(ESSSliderActivity.TIMECARD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        assertEquals(6, ((TabLayout) view(R.id.tabs)).getTabCount());
    }

    private void save(ESSAddTimecardNotesActivity notes) throws Exception {
        // Save shows a confirmation alert; only its OK button completes the save, so a settle is
        // needed on each side of that click.
        notes.findViewById(R.id.tv_notes_save).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(notes.isFinishing());
    }

    private TimecardFragment content() {
        // The cast fails if the content frame holds another screen, which is what the note test's
        // class check relies on.
        return (TimecardFragment) app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        return content().getView().findViewById(id);
    }

    private void click(int id) throws Exception {
        view(id).performClick();
        settle();
    }

    /** Selects the tab: the page it shows. */
    private View page(int tab) throws Exception {
        ((TabLayout) view(R.id.tabs)).getTabAt(tab).select();
        settle();
        ViewPager pager = (ViewPager) view(R.id.tcViewPager);
        // Reads the page from the adapter's fragment at the same index as the tab. A tab whose
        // fragment has no view yet yields null.
        return ((FragmentListAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The texts of every row of the list, joined by spaces. */
    private static List<String> rows(View page, int list) {
        RecyclerView recycler = page.findViewById(list);
        List<String> rows = new ArrayList<>();
        // Every adapter position is bound fresh through holder(), so rows outside the visible area
        // are included, and the count comes from the adapter, not the RecyclerView's children.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++)
            rows.add(String.join(" ", texts(holder(recycler, i), new ArrayList<>())));
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View holder(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> texts(View view, List<String> texts) {
        // Only non-empty VISIBLE TextViews are kept, and CheckBox is excluded because it is also a
        // TextView. Visibility is checked on each text view alone, so a visible text inside a
        // hidden group is still collected, in depth-first child order.
        if (view instanceof TextView && !(view instanceof CheckBox) && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }

    private int icon(int id) {
        // Robolectric's shadow records which resource id the drawable was created from.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String header(LocalDate day) {
        // Formats the day at midnight in the system zone with the app's short day-month pattern
        // and default locale, matching the headers of the summary and pay-results rows.
        return new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault())
                .format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private static String key(LocalDate day) {
        // The same date key the server state uses for punches, rendered as text for the load path.
        return String.valueOf(ServerState.dateKey(day));
    }

    /** A punch as the time clock records it. */
    private void punch(LocalDate day, int minutes, int transactionType) {
        // The punch is put straight into the server state, as the time clock would record it, for
        // person 501, store 1001, department 10 and activity CASH.
        ServerState.Punch punch = new ServerState.Punch();
        punch.personId = 501;
        punch.punchDate = ServerState.dateKey(day);
        punch.time = minutes;
        punch.transactionType = transactionType;
        punch.unitId = "1001";
        punch.deptId = "10";
        punch.activityCode = "CASH";
        app.server.state().addPunch(punch);
    }

    private boolean received(String method, String path) {
        // Matches both the HTTP method and the exact path among all the calls the server has
        // received.
        return app.server.received().stream().anyMatch(call -> call.method.equals(method) && call.path.equals(path));
    }

    private String lastBody(String path) {
        // Keeps overwriting, so the body of the last call to that path is returned, or null if
        // there was none.
        String body = null;
        for (StubServer.Received call : app.server.received())
            if (call.path.equals(path))
                body = call.body;
        return body;
    }

    /** The screen the timecard started, created with its intent; the slider pauses under it. */
    private <T extends Activity> T started(Class<T> type) throws Exception {
        // The intent the slider last started must name the expected class. A null intent makes the
        // assertion compare the class name with null and fail.
        Intent intent = shadowOf(app.slider).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        // The slider is paused before the new screen is created and resumed only in
        // returnResult().
        app.sliderController.pause();
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    /** The finished screen's result goes back to the slider (and its timecard), which resumes. */
    private void returnResult(Activity finished) throws Exception {
        settle();
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's code and data to the slider's onActivityResult with its
        // request intent.
        shadowOf(app.slider).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        app.sliderController.resume();
        settle();
    }

    /** Runs the main looper until the background tasks (AsyncTask, real threads) are done and the looper is idle. */
    private static void settle() throws InterruptedException {
        // The AsyncTask pool is read as a ThreadPoolExecutor so its active count and queue can be
        // checked.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Stops after 10 consecutive quiet rounds or 4000 rounds of about 5 ms each, about 20 s.
        // Any busy round resets quiet to 0: a task that posts its result on round 7 has that post
        // run by the idle() on round 8, and counting restarts from there.
        for (int i = 0, quiet = 0; i < 4000 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && !StartProgram.tasksRunning()
                    && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(5);
        }
    }
}
