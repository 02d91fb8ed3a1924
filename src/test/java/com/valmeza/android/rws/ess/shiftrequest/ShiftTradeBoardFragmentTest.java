/*
 * Robolectric tests that drive the shift trade board fragment inside the signed-in drawer activity
 * against a stub server, then read both the screen and the server's recorded state and requests.
 * Each test signs in through SignedInApp, opens the board, and moves between weeks and tabs by
 * clicking views; Screen.settle runs after every step before anything is read. Tapping a request
 * row starts the request screen, which the tests build as a separate activity controller from the
 * captured intent. Answers go through alert dialogs that confirm accepts. When the request screen
 * finishes, back destroys it and resumeBoard replays pause and resume on the drawer activity so
 * the board reloads. Expected rows are recomputed from server state with key and when, and
 * answered checks the server's responses against the check marks on the rows.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.schedule.Screen;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;
import com.valmeza.stub.server.shifts.ShiftTradeEndpoints;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The shift trade board, opened from the drawer, and the answers to colleagues' requests, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShiftTradeBoardFragmentTest {

    /**
     * Set by openBoard or directly by a test; it stays null if a test fails before signing in,
     * which is why close checks it.
     */
    private SignedInApp app;
    /**
     * The fragment in the drawer content after SHIFT_BIDDING opens; the row and tab helpers read
     * its view.
     */
    private ShiftTradeBoardFragment board;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    // ---- the jobs ----

    @Test
    public void theComingWeeksRequestsAreListedByTypeBesideMyWeek() throws Exception {
        openBoard();
        // Moving one week ahead makes the board ask for week 1, where the seeded colleagues'
        // requests are.
        click(board.getView(), R.id.IB_week_right);
        List<StubServer.Received> asked = received("weekly_other_shift_request_url");
        // Only the latest weekly query matters. Its params at indices 1 and 2 must be the first
        // and last day keys of week 1, which is weekStart plus 7 and plus 13 days.
        assertEquals(Arrays.asList(String.valueOf(key(1, 0)), String.valueOf(key(1, 6))), asked.get(asked.size() - 1).params.subList(1, 3));
        // Open Requests first: open shifts, extra work, advertised shifts, swaps
        ServerState.Shift open = openShift(1, "1001");
        assertEquals(Arrays.asList("Stock team " + when(open.shiftDate, open.startTime, open.duration), "Chris Nguyen " + when(seeded("EW")),
                "Bina Patel " + when(seeded("AD")), "Chris Nguyen " + when(seeded("SW"))), requestRows());
        // My Requests: the week's own shifts
        click(board.getView(), R.id.seg_rb_my_requests);
        List<String> mine = new ArrayList<>();
        // The modulo wraps a shift that ends past midnight, the same way the board formats it:
        // start 1380 with duration 120 ends at 1500 % 1440 = 60.
        for (ServerState.Shift shift : app.server.state().shiftsOf(me(), key(1, 0), key(1, 6)))
            mine.add(DateUtils.formatTimeRange(shift.startTime, (shift.startTime + shift.duration) % 1440, app.slider));
        assertEquals(mine, shiftTimes());
        click(board.getView(), R.id.my_request_popup);
        // Choosing from the My Requests popup must leave the same week's shifts listed.
        assertEquals(mine, shiftTimes());

        click(board.getView(), R.id.BTN_legend);
        // The legend opens as a dialog fragment under the tag "dialog".
        assertTrue(app.slider.getSupportFragmentManager().findFragmentByTag("dialog") instanceof TradeboardLegendFragment);
    }

    @Test
    public void takingAnOpenShiftMarksItAnsweredAndShowsMyResponse() throws Exception {
        openComingWeeksRequests();
        ServerState.Shift open = openShift(1, "1001");
        // a colleague asked for it already
        ShiftTradeEndpoints.Response colleagues = new ShiftTradeEndpoints.Response();
        // This response goes straight into the server's record for the shift's request before the
        // screen opens, so the responses tab has one row to list.
        colleagues.responderId = 504;
        colleagues.respondedAt = LocalDateTime.now();
        ShiftTradeEndpoints.of(app.server).request(open.shiftId).responses.add(colleagues);

        ActivityController<ESSMainOtherShiftRequest> screen = openRequest("Stock team", open.shiftDate);
        // With no answer from me there are two tabs: details and other responses.
        assertEquals(2, tabCount(screen));
        RecyclerView responses = tab(screen, 1, OtherResponseFragment.class).findViewById(R.id.lv_response_list);
        assertEquals(Arrays.asList("Dana Lopez"), texts(responses, R.id.tv_responder_name));
        click(tab(screen, 0, ShiftRequestDetailsFragment.class), R.id.BTN_save);
        // confirm presses OK on the result dialog; the screen must then be finishing for back to
        // pass.
        assertEquals("Your request for the open shift has been sent", confirm());
        back(screen);

        // The test expects the request number of the open-shift request to equal the shift's id.
        assertEquals(Arrays.asList(String.valueOf(open.shiftId)), answered());
        screen = openRequest("Stock team", open.shiftDate);
        assertEquals(3, tabCount(screen));
        View mine = tab(screen, 1, OtherShiftMyResponseFragment.class);
        assertEquals(app.slider.getString(R.string.R_1000000000223), text(mine, R.id.tv_approval_status));
    }

    @Test
    public void aSwapOfferSendsMyFirstFittingShiftAndTheRequestHoldsIt() throws Exception {
        openComingWeeksRequests();
        ShiftTradeEndpoints.Request swap = seeded("SW");
        // My shift on day 1 of week 1; the first one found is the shift the respond tab is
        // expected to preselect.
        ServerState.Shift mine = app.server.state().shiftsOf(me(), key(1, 1), key(1, 1)).get(0);
        ActivityController<ESSMainOtherShiftRequest> screen = openRequest("Chris Nguyen", swap.shiftDate);
        View respond = tab(screen, 1, SwapShiftRespondFragment.class);
        // The respond tab puts one space between date and time where when puts two, so the double
        // space is collapsed.
        assertEquals(when(mine.shiftDate, mine.startTime, mine.duration).replace("  ", " "), text(respond, R.id.tv_select_shift));
        click(respond, R.id.BTN_save);
        assertEquals("Your swap offer has been sent", confirm());
        back(screen);

        assertEquals(mine.shiftId, swap.responseOf(me()).offeredShiftId);
        // The offered shift id travels as the third param of the first swap response call.
        assertEquals(String.valueOf(mine.shiftId), received("swap_shift_resp").get(0).params.get(2));
        // answered: it opens on my offer, which can be withdrawn
        screen = openRequest("Chris Nguyen", swap.shiftDate);
        click(tab(screen, 1, OtherSwapShiftMyResponseFragment.class), R.id.BTN_withdraw);
        // Withdraw first asks for confirmation; the second dialog reports the result.
        confirm();
        assertEquals("Your response has been withdrawn", confirm());
        assertNull(swap.responseOf(me()));
    }

    @Test
    public void myResponseWithoutNotesShowsTheRequestersAndCanBeRewrittenAndWithdrawn() throws Exception {
        openComingWeeksRequests();
        ShiftTradeEndpoints.Request advert = seeded("AD");
        ActivityController<ESSMainOtherShiftRequest> screen = openRequest("Bina Patel", advert.shiftDate);
        click(tab(screen, 1, ShiftRespondFragment.class), R.id.BTN_save);
        assertEquals("Your request for the shift has been sent", confirm());
        back(screen);
        // Saving with no notes typed stores an empty string, not null.
        assertEquals("", advert.responseOf(me()).notes);

        screen = openRequest("Bina Patel", advert.shiftDate);
        View mine = tab(screen, 1, OtherShiftMyResponseFragment.class);
        // With my notes empty, the notes field shows the requester's notes.
        assertEquals(advert.notes, text(mine, R.id.tv_my_notes));
        // the notes editor hands its text back to the tab, and Update sends it
        mine.findViewById(R.id.tv_my_notes).performClick();
        Intent notes = new Intent().putExtra("MY_NOTES", "I can do it");
        ShadowActivity.IntentForResult editor = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(ESSAddMyNotes.class.getName(), editor.intent.getComponent().getClassName());
        shadowOf(screen.get()).receiveResult(editor.intent, Activity.RESULT_OK, notes);
        click(mine, R.id.BTN_update);
        assertEquals("Your notes have been updated", confirm());
        // Update sends the text from the editor's MY_NOTES extra, and the server stores it as my
        // notes.
        assertEquals("I can do it", advert.responseOf(me()).notes);

        click(mine, R.id.BTN_withdraw);
        confirm();
        assertEquals("Your response has been withdrawn", confirm());
        back(screen);
        // After withdrawal the server holds no response of mine, and answered also asserts that no
        // row shows a check.
        assertEquals(new ArrayList<>(), answered());
    }

    @Test
    public void aFloaterPicksAStoreSavesItAndTheBoardLoadsItsRequests() throws Exception {
        // the seed's floater of the floater version 2 rules
        app = SignedInApp.open("cnguyen", null);
        app.slider.openScreen(ESSSliderActivity.SHIFT_BIDDING);
        Screen.settle();
        board = (ShiftTradeBoardFragment) Screen.content(app.slider);

        // no preferred stores yet: the board asks for them first
        confirm();
        ShadowActivity.IntentForResult pick = shadowOf(app.slider).getNextStartedActivityForResult();
        ActivityController<ESSSelectFloaterStoreActivity> stores = Robolectric.buildActivity(ESSSelectFloaterStoreActivity.class, pick.intent).setup();
        Screen.settle();
        RecyclerView list = stores.get().findViewById(R.id.recycler_view_store);
        assertEquals(Arrays.asList("District 100", "Hillcrest", "Riverside"), texts(list, R.id.tv_alternate_store));
        // the district picks all its stores; dropping one store drops the district
        row(list, R.id.tv_alternate_store, "District 100").performClick();
        row(list, R.id.tv_alternate_store, "Riverside").performClick();
        click(stores.get().getWindow().getDecorView(), R.id.BTN_save);
        assertEquals("1 preferred stores saved", confirm());
        assertEquals("{\"preferredStoreList\":[\"S1002\"]}", received("save_floater_preferred_filter").get(0).body);
        // The picker's result code and intent are passed back to the drawer activity as if the
        // picker had returned.
        shadowOf(app.slider).receiveResult(pick.intent, shadowOf(stores.get()).getResultCode(), shadowOf(stores.get()).getResultIntent());
        stores.pause().stop().destroy();
        resumeBoard();

        List<StubServer.Received> asked = received("weekly_other_shift_request_selected_units");
        // The next weekly query names the chosen store next to the home store.
        assertTrue(asked.get(asked.size() - 1).body.contains("\"crossSiteStores\":[\"S1002\",\"1001\"]"));
        click(board.getView(), R.id.seg_rb_other_requests);
        click(board.getView(), R.id.other_request_popup);
        ServerState.Shift hillcrest = openShift(0, "1002");
        // The other-stores list shows only week 0's open shift at the second store.
        assertEquals(Arrays.asList("Stock team " + when(hillcrest.shiftDate, hillcrest.startTime, hillcrest.duration)), requestRows());
    }

    // ---- the rules ----

    @Test
    public void anAnswerTheServerRefusesShowsWhyAndLeavesTheRequestOpen() throws Exception {
        openComingWeeksRequests();
        ShiftTradeEndpoints.Request advert = seeded("AD");
        // The clash overlaps the advertised shift: it starts 60 minutes later and lasts 120. For
        // an advert starting at 540, it runs from 600 to 720.
        ServerState.Shift clash = new ServerState.Shift();
        clash.personId = me();
        clash.shiftDate = advert.shiftDate;
        clash.startTime = advert.startTime + 60;
        clash.duration = 120;
        clash.unitId = "1001";
        clash.activityCode = "CASH";
        app.server.state().addShift(clash);

        ActivityController<ESSMainOtherShiftRequest> screen = openRequest("Bina Patel", advert.shiftDate);
        click(tab(screen, 1, ShiftRespondFragment.class), R.id.BTN_save);
        // The server refuses the answer, and its reason is shown in the dialog. Accepting it still
        // closes the screen, and no response is recorded.
        assertEquals("You already work at that time", confirm());
        back(screen);
        assertNull(advert.responseOf(me()));
        assertEquals(new ArrayList<>(), answered());
    }

    @Test
    public void requestsAtASharedStoreShowOnlyUnderTheOtherStores() throws Exception {
        openBoard();
        click(board.getView(), R.id.seg_rb_other_requests);
        // One open shift in the current week at the home store and one at the second store.
        ServerState.Shift home = openShift(0, "1001"), shared = openShift(0, "1002");
        // The default list shows only the home store's request; the popup switches to requests at
        // the other stores.
        assertEquals(Arrays.asList("Cashiers " + when(home.shiftDate, home.startTime, home.duration)), requestRows());
        click(board.getView(), R.id.other_request_popup);
        assertEquals(Arrays.asList("Stock team " + when(shared.shiftDate, shared.startTime, shared.duration)), requestRows());
        // The second laid-out row carries the store name of the shared shift.
        assertEquals("Hillcrest", text(rows().get(1), R.id.unit_TV));
    }

    @Test
    public void aSwapOfferTheServerNeverGetsLeavesTheRequestOpen() throws Exception {
        openComingWeeksRequests();
        ActivityController<ESSMainOtherShiftRequest> screen = openRequest("Chris Nguyen", seeded("SW").shiftDate);
        View respond = tab(screen, 1, SwapShiftRespondFragment.class);
        // The server stops after the tab is built, so only the save call fails.
        app.server.stop();
        click(respond, R.id.BTN_save);

        // A failed swap call must not finish the screen.
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void notesTheServerNeverGetsAreReportedAsNotUpdated() throws Exception {
        openComingWeeksRequests();
        ShiftTradeEndpoints.Request advert = seeded("AD");
        ActivityController<ESSMainOtherShiftRequest> screen = openRequest("Bina Patel", advert.shiftDate);
        click(tab(screen, 1, ShiftRespondFragment.class), R.id.BTN_save);
        confirm();
        back(screen);

        screen = openRequest("Bina Patel", advert.shiftDate);
        View mine = tab(screen, 1, OtherShiftMyResponseFragment.class);
        // Stopping the server here makes Update fail, and the dialog shows the not-updated message
        // from the string resources.
        app.server.stop();
        click(mine, R.id.BTN_update);
        assertEquals(app.slider.getString(R.string.R_1000000000254), confirm());
    }

    // ---- helpers ----

    private void openBoard() throws Exception {
        // Signs in with the default seeded user.
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.SHIFT_BIDDING);
        Screen.settle();
        board = (ShiftTradeBoardFragment) Screen.content(app.slider);
    }

    /** Next week's Open Requests (where the seed's colleagues' requests are). */
    private void openComingWeeksRequests() throws Exception {
        openBoard();
        // Week 1 first, then the Open Requests segment, so later lookups find the seeded requests.
        click(board.getView(), R.id.IB_week_right);
        click(board.getView(), R.id.seg_rb_other_requests);
    }

    private static void click(View root, int id) throws InterruptedException {
        // Every click is followed by a settle, so callers read the screen only after the click's
        // work has run.
        root.findViewById(id).performClick();
        Screen.settle();
    }

    private int me() {
        // Treats the first employee in the seeded state as the signed-in user.
        return app.server.state().employees.get(0).personId;
    }

    private int key(int week, int day) {
        // A day key offset from the seeded week start: week 1, day 6 is 13 days after weekStart.
        return ServerState.dateKey(app.server.state().weekStart.plusWeeks(week).plusDays(day));
    }

    /** The seed's open shift of that week at that store. */
    private ServerState.Shift openShift(int week, String unitId) {
        // personId 0 marks an unassigned shift. The first match in the state's list order is
        // returned, and a miss fails the test.
        for (ServerState.Shift shift : app.server.state().shifts)
            if (shift.personId == 0 && shift.unitId.equals(unitId) && shift.shiftDate >= key(week, 0) && shift.shiftDate <= key(week, 6))
                return shift;
        throw new AssertionError("no open shift in week " + week);
    }

    private ShiftTradeEndpoints.Request seeded(String type) {
        // Skips requests with requestorId 0 and returns the first of that type the map yields.
        for (ShiftTradeEndpoints.Request request : ShiftTradeEndpoints.of(app.server).requests.values())
            if (type.equals(request.type) && request.requestorId != 0)
                return request;
        throw new AssertionError("no seeded " + type);
    }

    /** A request row's date and time, as the board shows them. */
    private static String when(int date, int start, int duration) throws Exception {
        // Parses the day key as yyyyMMdd in the US locale and formats it with the app's display
        // date format in the default locale, as the board does.
        String day = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(String.valueOf(date)));
        // Two spaces separate the date from the time range, matching the board's date_time_TV
        // text.
        return day + "  " + DateUtils.formatTimeRange(start, (start + duration) % 1440, RuntimeEnvironment.getApplication());
    }

    private static String when(ShiftTradeEndpoints.Request request) throws Exception {
        return when(request.shiftDate, request.startTime, request.duration);
    }

    /** The times of the shifts My Requests shows. */
    private List<String> shiftTimes() {
        List<String> times = new ArrayList<>();
        // Only entries containing ":" are times; other texts in TV_shift_time are dropped.
        for (String time : Screen.texts(board.getView().findViewById(R.id.LL_sch_main), R.id.TV_shift_time))
            if (time.contains(":"))
                times.add(time);
        return times;
    }

    /** The Open Requests rows, laid out. */
    private List<View> rows() {
        RecyclerView list = board.getView().findViewById(R.id.LV_req_details);
        // A RecyclerView has no child rows until it is measured and laid out. A 4000-pixel height
        // gives room for the rows these tests need.
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /** "name date  time" of each request row. */
    private List<String> requestRows() {
        List<String> found = new ArrayList<>();
        // Rows without a staff name, such as other row kinds, are left out.
        for (View row : rows())
            if (row.findViewById(R.id.staff_name_TV) != null)
                found.add(text(row, R.id.staff_name_TV) + " " + text(row, R.id.date_time_TV));
        return found;
    }

    /** The request numbers the board marks as answered by me. */
    private List<String> answered() {
        List<String> found = new ArrayList<>();
        for (ShiftTradeEndpoints.Request request : ShiftTradeEndpoints.of(app.server).requests.values())
            if (request.responseOf(me()) != null)
                found.add(String.valueOf(request.requestNo));
        // Counts visible check marks on the rows. The assertion requires them to match the number
        // of requests the server records as answered by me.
        int checks = 0;
        for (View row : rows())
            if (row.findViewById(R.id.response_check) != null && row.findViewById(R.id.response_check).getVisibility() == View.VISIBLE)
                checks++;
        assertEquals("rows checked", found.size(), checks);
        return found;
    }

    /** The request of that name (or staff group) and date, opened as a tap on its row opens it. */
    private ActivityController<ESSMainOtherShiftRequest> openRequest(String name, int date) throws Exception {
        // The date part of when's output, taken as the text before its first space; rows are
        // matched by name and by a date_time_TV that starts with it.
        String day = when(date, 0, 0).split(" ")[0];
        for (View row : rows()) {
            if (row.findViewById(R.id.staff_name_TV) != null && name.equals(text(row, R.id.staff_name_TV)) && text(row, R.id.date_time_TV).startsWith(day)) {
                row.performClick();
                // The row click only records the started intent, so the request screen is built
                // and set up here from that intent.
                Intent started = shadowOf(app.slider).getNextStartedActivity();
                ActivityController<ESSMainOtherShiftRequest> screen = Robolectric.buildActivity(ESSMainOtherShiftRequest.class, started).setup();
                Screen.settle();
                return screen;
            }
        }
        throw new AssertionError("no request of " + name + " on " + day + " in " + requestRows());
    }

    private static int tabCount(ActivityController<ESSMainOtherShiftRequest> screen) {
        return ((ViewPager) screen.get().findViewById(R.id.swap_viewpager)).getAdapter().getCount();
    }

    /** The view of the tab at that position, the pager turned to it, showing that fragment. */
    private static View tab(ActivityController<ESSMainOtherShiftRequest> screen, int position, Class<? extends Fragment> type) throws InterruptedException {
        ((ViewPager) screen.get().findViewById(R.id.swap_viewpager)).setCurrentItem(position);
        Screen.settle();
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no " + type.getSimpleName() + " among " + screen.get().getSupportFragmentManager().getFragments());
    }

    /** Presses the positive button of the dialog shown last; returns its message. */
    private static String confirm() throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog", dialog);
        // The message is read before the button is pressed, because pressing it dismisses the
        // dialog.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        return message;
    }

    /** The request screen has closed: the board comes to the front again. */
    private void back(ActivityController<ESSMainOtherShiftRequest> screen) throws InterruptedException {
        // A screen that did not finish after an answer fails here.
        assertTrue("the request screen closes", screen.get().isFinishing());
        screen.pause().stop().destroy();
        resumeBoard();
    }

    /** The drawer shell pauses and resumes as when a screen it started closes (the board reloads on resume). */
    private void resumeBoard() throws InterruptedException {
        // Replays the hidden Activity lifecycle calls by reflection, with performResume given
        // false and "back", so the drawer activity resumes as on a real return and the board
        // reloads.
        ReflectionHelpers.callInstanceMethod(Activity.class, app.slider, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, app.slider, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        Screen.settle();
    }

    private List<StubServer.Received> received(String pathName) {
        List<StubServer.Received> found = new ArrayList<>();
        // Matches by path prefix, so calls with extra path segments or query text still count; the
        // result keeps the server's recorded order.
        for (StubServer.Received received : app.server.received())
            if (received.path.startsWith(app.server.path(pathName)))
                found.add(received);
        return found;
    }

    private static void layOut(RecyclerView list) {
        // Exact specs force a full measure and layout at 1080 by 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static List<String> texts(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        // Children without that view id are skipped.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(id) != null)
                texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    private static View row(RecyclerView list, int id, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(text(list.getChildAt(i), id)))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static String text(View root, int id) {
        // Assumes the view with that id is a TextView; the cast fails otherwise.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
