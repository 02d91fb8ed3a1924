/*
 * Drives the employee's shift-request screens against the stub server. Each test signs in, opens a
 * shift from next week's schedule, moves the pager to a tab, and acts there through the same
 * clicks, dialogs and started activities a user would see. Activities the test creates are kept in
 * opened and torn down after each test, before the app closes. Results are checked on screen, on
 * the server's request log (last), on the server's trade data, or by fetching a colleague's trade
 * board over HTTP with that colleague's token.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.schedule.Screen;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;
import com.valmeza.stub.server.shifts.ShiftTradeEndpoints;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The employee's own shift requests (ESSMainMyShiftRequest and its tabs, ESSAddExtraWorkRequest), opened from the weekly
 * schedule as the program opens them, against the server stand-in. The colleague's side is what the server answers the
 * colleague's trade board.
 */
@RunWith(RobolectricTestRunner.class)
public class ESSMainMyShiftRequestTest {

    private SignedInApp app;
    /**
     * Every activity that start builds is added here, so close can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The activities are torn down first and the signed-in app closed last, so no screen outlives
     * the app it was opened in.
     */
    @After
    public void close() {
        for (ActivityController<?> controller : opened)
            controller.pause().stop().destroy();
        if (app != null)
            app.close();
    }

    // ---- the jobs ----

    @Test
    public void myShiftOpensWithItsDetailsAndTheSwapAndAdvertiseTabs() throws Exception {
        app = SignedInApp.open(null);
        ServerState.Shift shift = shiftOf(me(), 1, 1);
        ESSMainMyShiftRequest screen = openMyShift(1);

        // The time is formatted from the shift's own startTime and startTime + duration, so the
        // test needs no fixed text.
        assertEquals(DateUtils.formatTimeRange(shift.startTime, shift.startTime + shift.duration, screen), text(screen, R.id.tv_shift_time));
        assertEquals(3, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
        View details = tab(screen, 0, ShiftDetailsFragment.class).getView();
        assertEquals("Riverside", text(details, R.id.tv_shift_location));
        // A shift with no request on it yet offers nothing to withdraw.
        assertEquals(View.GONE, details.findViewById(R.id.BTN_withdraw).getVisibility());
        tab(screen, 1, SwapShiftRequestFragment.class);
        tab(screen, 2, AdvertisedShiftFragment.class);
    }

    @Test
    public void advertisedShiftIsOpenToAColleague() throws Exception {
        app = SignedInApp.open(null);
        ServerState.Shift mine = shiftOf(me(), 1, 1);
        ESSMainMyShiftRequest screen = openMyShift(1);
        View advertise = tab(screen, 2, AdvertisedShiftFragment.class).getView();
        ((EditText) advertise.findViewById(R.id.tv_my_notes)).setText("Dentist");
        advertise.findViewById(R.id.BTN_save).performClick();
        Screen.settle();
        confirm("Your shift is advertised to your colleagues");
        assertTrue(screen.isFinishing());

        // The advert is looked for on bpatel's board, which shows the request as the colleague's
        // side receives it.
        JsonObject advertised = openTo("bpatel", "AD", mine.shiftId);
        assertEquals("Dentist", advertised.get("requestorNotes").getAsString());
        // the shift now opens as my advertised shift, which I may withdraw
        View details = tab(openMyShift(1), 0, ShiftDetailsFragment.class).getView();
        assertEquals(View.VISIBLE, details.findViewById(R.id.BTN_withdraw).getVisibility());
    }

    @Test
    public void withdrawnRequestIsGoneFromTheBoard() throws Exception {
        app = SignedInApp.open(null);
        ServerState.Shift mine = shiftOf(me(), 1, 1);
        // The advert is put straight into the server's trade data before the screen opens, so the
        // screen starts out with a request to withdraw.
        board().add(request("AD", mine));
        View details = tab(openMyShift(1), 0, ShiftDetailsFragment.class).getView();
        details.findViewById(R.id.BTN_withdraw).performClick();
        // The positive button accepts the question the withdraw click raised. The confirm that
        // follows checks the message shown next.
        answer(DialogInterface.BUTTON_POSITIVE);
        confirm("Your request has been withdrawn");

        assertNull(openTo("bpatel", "AD", mine.shiftId));
        assertEquals(View.GONE, tab(openMyShift(1), 0, ShiftDetailsFragment.class).getView().findViewById(R.id.BTN_withdraw).getVisibility());
    }

    @Test
    public void swapWithOneOfTwoAssociatesOfferedShowsOnlyOnThatColleaguesBoard() throws Exception {
        app = SignedInApp.open(null);
        // Person 502 is the colleague named Bina Patel in these tests. Her day-2 shift next week
        // is the one the swap should offer in return.
        ServerState.Shift mine = shiftOf(me(), 1, 1), theirs = shiftOf(502, 1, 2);
        ESSMainMyShiftRequest screen = openMyShift(1);
        SwapShiftRequestFragment swap = tab(screen, 1, SwapShiftRequestFragment.class);
        // The selector must list exactly two associates. After the pick, the form shows her
        // shift's time range.
        pickAssociate(screen, swap, 2, "Bina Patel");
        assertTrue(text(swap.getView(), R.id.tv_select_shift).endsWith(
                DateUtils.formatTimeRange(theirs.startTime, theirs.startTime + theirs.duration, screen)));
        swap.getView().findViewById(R.id.et_my_notes).performClick();
        // The notes field opens its own activity. The notes only reach the swap form through the
        // result handed back.
        Activity notes = start(screen);
        ((EditText) notes.findViewById(R.id.et_my_notes)).setText("Family visit on Monday");
        notes.findViewById(R.id.btn_done).performClick();
        handBack(screen, notes);
        swap.getView().findViewById(R.id.BTN_save).performClick();
        Screen.settle();
        confirm("Your swap request has been sent to Bina Patel");

        JsonObject swapRequest = openTo("bpatel", "SW", mine.shiftId);
        assertEquals("Family visit on Monday", swapRequest.get("requestorNotes").getAsString());
        // requestDetails holds JSON as a string, so it is parsed again to reach the offered
        // shift's shiftSeqNo.
        assertEquals(theirs.shiftId, JsonParser.parseString(swapRequest.get("requestDetails").getAsString()).getAsJsonObject().get("shiftSeqNo").getAsInt());
        // The other colleague, cnguyen, must not see the swap, since it was addressed to Bina
        // alone.
        assertNull(openTo("cnguyen", "SW", mine.shiftId));
    }

    @Test
    public void aSwapWithNoAssociatePickedIsRefusedByTheScreen() throws Exception {
        app = SignedInApp.open(null);
        ESSMainMyShiftRequest screen = openMyShift(1);
        tab(screen, 1, SwapShiftRequestFragment.class).getView().findViewById(R.id.BTN_save).performClick();
        Screen.settle();

        // The screen refuses the swap itself. Neither the swap request nor the swap-alert check
        // ever reaches the server.
        assertEquals(screen.getString(R.string.R_1000000000410), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(last("swap_shift_req"));
        assertNull(last("fetch_swap_alerts"));
    }

    @Test
    public void starringAResponderMakesThemThePreferredOne() throws Exception {
        app = SignedInApp.open(null);
        ShiftTradeEndpoints.Request advertised = board().add(request("AD", shiftOf(me(), 1, 1)));
        // respond backdates each reply by personId % 10 hours, so 502 answered 2 hours ago and 503
        // answered 3 hours ago.
        respond(advertised, 502);
        respond(advertised, 503);
        ESSMainMyShiftRequest screen = openMyShift(1);
        // Once responses exist, tab 1 shows SelectPreferencesFragment in place of the swap form.
        RecyclerView responses = tab(screen, 1, SelectPreferencesFragment.class).getView().findViewById(R.id.lv_response_list);
        layOut(responses);
        assertEquals(2, responses.getAdapter().getItemCount());
        View chris = row(responses, R.id.tv_responder_name, "Chris Nguyen");
        chris.findViewById(R.id.BTN_preference).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        confirm("Chris Nguyen is your preferred responder");

        // The star button's tag is 1 on the preferred row and 0 on the others. The server's
        // request must also record 503 as preferred.
        assertEquals(1, chris.findViewById(R.id.BTN_preference).getTag());
        assertEquals(0, row(responses, R.id.tv_responder_name, "Bina Patel").findViewById(R.id.BTN_preference).getTag());
        assertEquals(503, advertised.preferredResponderId);
    }

    @Test
    public void aStarredResponderStaysStarredWhenTheRowsAreBoundAgain() throws Exception {
        app = SignedInApp.open(null);
        respond(board().add(request("AD", shiftOf(me(), 1, 1))), 503);
        RecyclerView responses = tab(openMyShift(1), 1, SelectPreferencesFragment.class).getView().findViewById(R.id.lv_response_list);
        layOut(responses);
        row(responses, R.id.tv_responder_name, "Chris Nguyen").findViewById(R.id.BTN_preference).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        confirm("Chris Nguyen is your preferred responder");
        // Rebinding every row checks that the star comes from the data and is not left over from
        // the clicked view.
        responses.getAdapter().notifyDataSetChanged();
        layOut(responses);

        assertEquals(1, row(responses, R.id.tv_responder_name, "Chris Nguyen").findViewById(R.id.BTN_preference).getTag());
    }

    @Test
    public void extraWorkAskedOvernightIsOpenToColleaguesAndOpensAsMyRequest() throws Exception {
        app = SignedInApp.open(null);
        // Next week's first day has no shift of mine, and its row leads to ESSAddExtraWorkRequest,
        // as asserted below.
        scheduleRow(0).performClick();
        Activity ask = start(app.slider);
        assertTrue(ask instanceof ESSAddExtraWorkRequest);
        pickTime(ask, R.id.tv_start_time, 22, 0);
        pickTime(ask, R.id.tv_end_time, 2, 0);
        ask.findViewById(R.id.BTN_save).performClick();
        Screen.settle();
        confirm("Your request for extra work has been sent");
        assertTrue(ask.isFinishing());

        // an end before the start is on the next day
        JsonObject sent = JsonParser.parseString(last("add_extra_work_request_url").body).getAsJsonObject();
        assertEquals("1320", sent.get("startTime").getAsString());
        assertEquals("1560", sent.get("endTime").getAsString());
        assertEquals("240", sent.get("duration").getAsString());
        assertTrue(openToAsking("bpatel", 1320) != null);
        scheduleRow(0).performClick();
        ESSMainMyShiftRequest mine = (ESSMainMyShiftRequest) start(app.slider);
        String time = text(tab(mine, 0, MyEWShiftFragment.class).getView(), R.id.tv_shift_date_time);
        // On screen the end is shown as a time of day, so 1560 shows as the same time as 120.
        assertTrue(time, time.startsWith(DateUtils.formatTime(1320L, mine)) && time.endsWith(DateUtils.formatTime(120L, mine)));
    }

    @Test
    public void myOfferToAColleaguesSwapShowsOnMyShiftUntilWithdrawn() throws Exception {
        app = SignedInApp.open(null);
        ServerState.Shift chris = shiftOf(503, 1, 3);
        ShiftTradeEndpoints.Request swap = null;
        // The server already holds a swap request on Chris's day-3 shift, and it is found by shift
        // id. If there were several, the last one found would be kept.
        for (ShiftTradeEndpoints.Request request : board().requests.values())
            if (request.shiftId == chris.shiftId)
                swap = request;
        respond(swap, me()).offeredShiftId = shiftOf(me(), 1, 1).shiftId;
        ESSMainMyShiftRequest screen = openMyShift(1);
        View offer = tab(screen, 1, MySWOFragment.class).getView();
        assertTrue(text(offer, R.id.tv_select_shift).endsWith(DateUtils.formatTimeRange(chris.startTime, chris.startTime + chris.duration, screen)));
        assertEquals("Chris Nguyen", text(offer, R.id.tv_response_status));
        offer.findViewById(R.id.BTN_withdraw).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        confirm("Your response has been withdrawn");

        // Withdrawing removes my response from the server's request and closes the screen.
        assertNull(swap.responseOf(me()));
        assertTrue(screen.isFinishing());
    }

    // ---- the rules ----

    @Test
    public void swapAlertsMustBeAcceptedBeforeTheSwapIsSent() throws Exception {
        app = SignedInApp.open(null);
        // an evening shift of mine the day I would work Bina's early one: less than 8 hours' rest between them
        ServerState.Shift late = shiftOf(me(), 1, 1);
        ServerState.Shift evening = new ServerState.Shift();
        evening.personId = me();
        evening.shiftDate = shiftOf(502, 1, 2).shiftDate;
        // 1080 is 18:00, and with 240 minutes the shift ends at 22:00 on the same date as Bina's
        // day-2 shift.
        evening.startTime = 1080;
        evening.duration = 240;
        evening.unitId = late.unitId;
        evening.deptId = late.deptId;
        evening.activityCode = late.activityCode;
        app.server.state().addShift(evening);
        ESSMainMyShiftRequest screen = openMyShift(1);
        SwapShiftRequestFragment swap = tab(screen, 1, SwapShiftRequestFragment.class);
        pickAssociate(screen, swap, 2, "Bina Patel");

        swap.getView().findViewById(R.id.BTN_save).performClick();
        Screen.settle();
        // Saving triggers the alert check, whose findings open in their own activity. The first
        // line of its list must name the rest rule.
        Activity alerts = start(screen);
        String alert = ((TextView) ((ViewGroup) alerts.findViewById(R.id.ll_alerts)).getChildAt(0)).getText().toString();
        assertTrue(alert, alert.startsWith("Alex Morgan would have less than 8 h rest"));
        // Cancelling the alerts hands back a result that stops the swap, so no swap_shift_req is
        // logged.
        alerts.findViewById(R.id.btn_cancel).performClick();
        handBack(screen, alerts);
        assertNull(last("swap_shift_req"));

        // A second save raises the alerts again. This time they are accepted, and the swap goes
        // out.
        swap.getView().findViewById(R.id.BTN_save).performClick();
        Screen.settle();
        alerts = start(screen);
        alerts.findViewById(R.id.btn_submit).performClick();
        handBack(screen, alerts);
        confirm("Your swap request has been sent to Bina Patel");
    }

    @Test
    public void anAssociateWhoseShiftsICannotTakeIsNotPicked() throws Exception {
        app = SignedInApp.open(null);
        // Chris's only shift next week overlaps a short shift of mine
        ServerState.Shift chris = shiftOf(503, 1, 3);
        ServerState.Shift busy = new ServerState.Shift();
        busy.personId = me();
        busy.shiftDate = chris.shiftDate;
        // busy starts 60 minutes into Chris's shift and lasts 120 minutes, on the same date and
        // unit, with activity code CASH.
        busy.startTime = chris.startTime + 60;
        busy.duration = 120;
        busy.unitId = chris.unitId;
        busy.activityCode = "CASH";
        app.server.state().addShift(busy);
        ESSMainMyShiftRequest screen = openMyShift(1);
        tab(screen, 1, SwapShiftRequestFragment.class).getView().findViewById(R.id.ET_select_emp).performClick();
        Activity selector = start(screen);
        RecyclerView associates = selector.findViewById(R.id.recycler_view_selection);
        layOut(associates);
        row(associates, R.id.TV_associate, "Chris Nguyen").performClick();
        Screen.settle();

        // The selector stays open and shows R_1000000000505 in place of handing back a pick.
        assertFalse(selector.isFinishing());
        assertEquals(selector.getString(R.string.R_1000000000505), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void clearingTheAssociateSearchListsEveryAssociateAgain() throws Exception {
        app = SignedInApp.open(null);
        ESSMainMyShiftRequest screen = openMyShift(1);
        tab(screen, 1, SwapShiftRequestFragment.class).getView().findViewById(R.id.ET_select_emp).performClick();
        Activity selector = start(screen);
        RecyclerView associates = selector.findViewById(R.id.recycler_view_selection);
        EditText search = selector.findViewById(R.id.et_search);
        // Typing a name narrows the two associates to one. An empty search must list both again.
        search.setText("Bina");
        assertEquals(1, associates.getAdapter().getItemCount());
        search.setText("");
        assertEquals(2, associates.getAdapter().getItemCount());
    }

    @Test
    public void anAdvertTheServerNeverGetsSaysItFailedAndStaysOpen() throws Exception {
        app = SignedInApp.open(null);
        ESSMainMyShiftRequest screen = openMyShift(1);
        View advertise = tab(screen, 2, AdvertisedShiftFragment.class).getView();
        // The server is stopped before Save, so the advert request cannot be delivered. The screen
        // must then show R_1000000000240 and stay open.
        app.server.stop();
        advertise.findViewById(R.id.BTN_save).performClick();
        Screen.settle();

        assertEquals(screen.getString(R.string.R_1000000000240), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());
    }

    // ---- helpers ----

    /** Next week's shift of the signed-in employee on that day (0 = the week's first day), opened from the weekly schedule. */
    private ESSMainMyShiftRequest openMyShift(int day) throws Exception {
        scheduleRow(day).performClick();
        return (ESSMainMyShiftRequest) start(app.slider);
    }

    /** The weekly schedule's first row of next week's day. */
    private View scheduleRow(int day) throws Exception {
        // The schedule is opened through the slider and then moved a week ahead with the right
        // arrow. This is why next week's dates are used below.
        app.slider.openScreen(ESSSliderActivity.SCHEDULE);
        Screen.settle();
        Fragment week = Screen.content(app.slider);
        week.getView().findViewById(R.id.IB_week_right).performClick();
        Screen.settle();
        ServerState state = app.server.state();
        // Each earlier day takes as many rows as it has shifts of mine, but at least one, since an
        // empty day still shows a row. Example for day 2: day 0 with no shift adds 1, day 1 with
        // one shift adds 1, so the index is 2.
        int index = 0;
        for (int d = 0; d < day; d++) {
            int date = ServerState.dateKey(state.weekStart.plusWeeks(1).plusDays(d));
            index += Math.max(1, state.shiftsOf(me(), date, date).size());
        }
        return ((ViewGroup) week.getView().findViewById(R.id.LL_sch_main)).getChildAt(index);
    }

    /** Creates the activity the given one started last, as the system would. */
    private Activity start(Activity from) throws Exception {
        // The class to build is read from the started intent, so start can only follow explicit
        // intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume with the same intent. That gives the new activity
        // the extras its caller put there.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        Screen.settle();
        return controller.get();
    }

    /** Hands the finished activity's result to the one that started it. */
    private static void handBack(Activity from, Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        // The finished activity's own intent is passed as the request, so Robolectric can match it
        // to the call that started it and deliver the result to onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screen.settle();
    }

    /** The tab fragment of that type (the pager moved to its position first). */
    private static <T extends Fragment> T tab(ESSMainMyShiftRequest screen, int position, Class<T> type) throws Exception {
        ((ViewPager) screen.findViewById(R.id.swap_viewpager)).setCurrentItem(position);
        Screen.settle();
        // The pager can hold more than one page's fragment at once, so the fragment is found by
        // type, not position. The first one of that type wins.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName() + " in " + screen.getSupportFragmentManager().getFragments());
    }

    /** Picks the associate in the selector the swap form opens; their shift then comes back to the form. */
    private void pickAssociate(ESSMainMyShiftRequest screen, SwapShiftRequestFragment swap, int offered, String name) throws Exception {
        swap.getView().findViewById(R.id.ET_select_emp).performClick();
        Activity selector = start(screen);
        RecyclerView associates = selector.findViewById(R.id.recycler_view_selection);
        layOut(associates);
        // The number of associates listed is checked before the pick, so a wrong list fails here
        // rather than at the click.
        assertEquals(offered, associates.getAdapter().getItemCount());
        row(associates, R.id.TV_associate, name).performClick();
        Screen.settle();
        handBack(screen, selector);
    }

    private static void layOut(RecyclerView list) {
        // Under Robolectric a RecyclerView creates its row views only when laid out. The large
        // exact size leaves room for every row, and row only searches the views that exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    private static View row(RecyclerView list, int id, String text) {
        // The first child whose view with that id shows exactly that text is returned. A row
        // without that view is skipped.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(id) != null && text.equals(text(list.getChildAt(i), id)))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static void pickTime(Activity screen, int field, int hour, int minute) throws Exception {
        screen.findViewById(field).performClick();
        // The click is expected to have shown a TimePickerDialog as the latest dialog. The time is
        // set on it and confirmed with OK, as a user would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
    }

    /** Checks the message of the dialog shown last, then presses its button. */
    private static void confirm(String message) throws Exception {
        // The latest alert dialog is used, so each confirm must follow the action that raised its
        // message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
    }

    private static void answer(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screen.settle();
    }

    private int me() {
        // The server's first employee is taken as the signed-in one.
        return app.server.state().employees.get(0).personId;
    }

    private ServerState.Shift shiftOf(int personId, int week, int day) {
        // week counts weeks from the server's weekStart, and day counts days into that week. The
        // first shift on that date is returned, and a date with no shift throws.
        int date = ServerState.dateKey(app.server.state().weekStart.plusWeeks(week).plusDays(day));
        return app.server.state().shiftsOf(personId, date, date).get(0);
    }

    private ShiftTradeEndpoints board() {
        return ShiftTradeEndpoints.of(app.server);
    }

    private ShiftTradeEndpoints.Request request(String type, ServerState.Shift shift) {
        ShiftTradeEndpoints.Request request = new ShiftTradeEndpoints.Request();
        request.type = type;
        request.requestorId = shift.personId;
        request.shiftId = shift.shiftId;
        request.shiftDate = shift.shiftDate;
        request.startTime = shift.startTime;
        request.duration = shift.duration;
        request.unitId = shift.unitId;
        // The staff group is the requester's primary one, read from the server's employee record.
        request.staffGroupId = app.server.state().employee(shift.personId).primaryStaffGroupId;
        return request;
    }

    private static ShiftTradeEndpoints.Response respond(ShiftTradeEndpoints.Request request, int personId) {
        ShiftTradeEndpoints.Response response = new ShiftTradeEndpoints.Response();
        response.responderId = personId;
        // Nanoseconds are dropped, so the time is given in whole seconds.
        response.respondedAt = LocalDateTime.now().withNano(0).minusHours(personId % 10);
        request.responses.add(response);
        return response;
    }

    /** The request of that type on that shift which the server lists on the colleague's trade board next week, or null. */
    private JsonObject openTo(String userId, String type, int shiftId) throws Exception {
        // The requests listed under that type are scanned for the given shiftSeqNo.
        for (JsonElement request : boardOf(userId).getAsJsonArray(type))
            if (request.getAsJsonObject().get("shiftSeqNo").getAsInt() == shiftId)
                return request.getAsJsonObject();
        return null;
    }

    /** The extra-work request starting at that time which the colleague's board lists next week, or null. */
    private JsonObject openToAsking(String userId, int startTime) throws Exception {
        for (JsonElement request : boardOf(userId).getAsJsonArray("EW"))
            if (request.getAsJsonObject().get("startTime").getAsInt() == startTime)
                return request.getAsJsonObject();
        return null;
    }

    /** What the server answers the colleague's trade board (weekly_other_shift_request_url) for next week. */
    private JsonObject boardOf(String userId) throws Exception {
        ServerState state = app.server.state();
        LocalDate from = state.weekStart.plusWeeks(1);
        // The board covers next week, from its first day to six days later, with both dates as
        // server date keys.
        URL url = new URL(app.server.baseUrl() + app.server.path("weekly_other_shift_request_url") + "/B/"
                + ServerState.dateKey(from) + "/" + ServerState.dateKey(from.plusDays(6)));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The token is issued for the colleague's employee record, so the server answers as that
        // colleague.
        connection.setRequestProperty(StubServer.CSRF_HEADER, state.issueToken(state.employeeByUserId(userId)));
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private StubServer.Received last(String pathName) {
        StubServer.Received found = null;
        for (StubServer.Received received : app.server.received())
            if ((received.path + "/").startsWith(app.server.path(pathName).replaceAll("/?$", "/")))
                found = received;
        return found;
    }

    private static String text(Activity screen, int id) {
        // The lookup starts from the window's decor view, so it finds views anywhere in the
        // activity.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
