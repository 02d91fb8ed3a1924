/*
 * Robolectric tests that drive the time clock screen inside the signed-in slider activity against
 * the stub server. Location is faked: startGeoLocation() puts a GPS fix on the shadow
 * LocationManager, finds the GeoLocationActivity the slider started for a result, and builds it.
 * deliver() then returns that activity's result to the slider through the request intent
 * remembered in lastRequest. Opening the clock, each punch, a refresh and a labor-transfer submit
 * all ask for the location again, so each such click is followed by answerLocation(). Assertions
 * read the latest dialog's message, view visibility, the calls the server received, and the
 * punches stored in the server state for today.
 */
package com.valmeza.android.rws.ess.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The time clock as the drawer opens it, for the seed's first employee (badge E501): the device's location finds the
 * store, the store's clock loads, and each punch goes to the server. Riverside (1001) and Hillcrest (1002) are 4.3 km
 * apart; a store's clock takes punches within 5 km.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeClockFragmentTest {

    /**
     * Latitude and longitude pairs. At BETWEEN the clock first picks Hillcrest and offers a store
     * list that includes Riverside, and at FAR no store is found.
     */
    private static final double[] RIVERSIDE = {40.7003, -74.3174}, BETWEEN = {40.7090, -74.3450}, FAR = {40.9, -74.9};

    private SignedInApp app;

    @Before
    public void open() throws Exception {
        // The location permission is granted before the app opens, so the location screen finds it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app = SignedInApp.open(null);
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void clockInAndOutAreRecordedForTheBadgeAtTheStoreFound() throws Exception {
        openClock(RIVERSIDE);
        // The store line is a label key followed by the store's name.
        assertEquals("R_1000000000749 Riverside", text(R.id.tv_store));
        assertEquals("E501", text(R.id.badge_id_tv));

        // Each punch click asks for the location again and ends with a result alert, whose text
        // lastMessage() reads.
        punch(R.id.clock_in_btn);
        assertTrue(lastMessage(), lastMessage().startsWith("Clock In recorded for Alex Morgan"));
        punch(R.id.clock_out_btn);
        assertTrue(lastMessage(), lastMessage().startsWith("Clock Out recorded for Alex Morgan"));

        // Punches stored by the server for person 501 today, in the order they were recorded.
        List<ServerState.Punch> today = todaysPunches(501);
        assertEquals(2, today.size());
        assertEquals("1001", today.get(0).unitId);
        // Type 1 is the clock-in and type 2 the clock-out.
        assertEquals(1, today.get(0).transactionType);
        assertEquals(2, today.get(1).transactionType);
    }

    @Test
    public void aPunchOutOfTurnIsRefusedAndShowsWhy() throws Exception {
        openClock(RIVERSIDE);
        // A meal end without a meal start is refused with a message, and nothing is stored.
        punch(R.id.meal_out_btn);
        assertEquals("You have not started a meal", lastMessage());
        assertTrue(todaysPunches(501).isEmpty());
    }

    @Test
    public void aManagersOverrideLetsAPunchOutOfTurnThroughAndAColleaguesBadgeDoesNot() throws Exception {
        openClock(RIVERSIDE);
        override("E503");
        punch(R.id.meal_out_btn);
        // A badge that may not override makes the punch after it refused with a message naming the
        // badge.
        assertEquals("Badge E503 may not override", lastMessage());

        override("E502"); // Bina Patel, a manager
        punch(R.id.meal_out_btn);
        assertTrue(lastMessage(), lastMessage().startsWith("Meal End recorded for Alex Morgan"));
        // The meal end is stored as type 4, and it is today's first punch because every earlier
        // attempt was refused.
        assertEquals(4, todaysPunches(501).get(0).transactionType);
    }

    @Test
    public void aStorePickedFromTheListIsTheClocksStore() throws Exception {
        openClock(BETWEEN);
        // At BETWEEN the clock picks Hillcrest and shows the store-list link.
        assertEquals("R_1000000000749 Hillcrest", text(R.id.tv_store));
        assertEquals(View.VISIBLE, view(R.id.storeListTv).getVisibility());

        view(R.id.storeListTv).performClick();
        // The store list is started for a result and built by hand from its intent.
        ShadowActivity.IntentForResult request = shadowOf(app.slider).getNextStartedActivityForResult();
        ESSStoreListActivity list = Robolectric.buildActivity(ESSStoreListActivity.class, request.intent).setup().get();
        RecyclerView stores = list.findViewById(R.id.storeSearchReyclerView);
        // findViewHolderForAdapterPosition only returns laid-out holders, so the list is measured
        // and laid out first.
        layout(stores);
        assertEquals(2, stores.getAdapter().getItemCount());
        stores.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(app.slider).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Position 1 is the store shown next, Riverside. Picking it makes that store's clock
        // context the last request, and the following punch is stored at 1001.
        StartProgram.settle();

        assertEquals("R_1000000000749 Riverside", text(R.id.tv_store));
        List<StubServer.Received> calls = app.server.received();
        assertEquals("fetch_timeclock_context/1001", calls.get(calls.size() - 1).path);
        // punch() answers with RIVERSIDE whatever place opened the clock.
        punch(R.id.clock_in_btn);
        assertEquals("1001", todaysPunches(501).get(0).unitId);
    }

    @Test
    public void aLaborTransferMovesTheEmployeeToTheDepartmentPicked() throws Exception {
        openClock(RIVERSIDE);
        punch(R.id.clock_in_btn);

        view(R.id.labor_transfer_btn).performClick();
        StartProgram.settle();
        LaborTransferDialog dialog = (LaborTransferDialog) app.slider.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.tv_labor_dept).performClick();
        ShadowActivity.IntentForResult request = shadowOf(app.slider).getNextStartedActivityForResult();
        // The department picker is started from the dialog's department field and built by hand
        // from its intent, like the store list.
        ESSSelectLaborDepartmentActivity departments = Robolectric.buildActivity(ESSSelectLaborDepartmentActivity.class, request.intent).setup().get();
        RecyclerView rows = departments.findViewById(R.id.recycler_view_selection);
        layout(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(app.slider).receiveResult(request.intent, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());
        StartProgram.settle();
        // Position 1 in the department list is Grocery, and the dialog shows it once the result
        // arrives.
        assertEquals("Grocery", ((TextView) dialog.getView().findViewById(R.id.tv_labor_dept)).getText().toString());
        dialog.getView().findViewById(R.id.btn_labor_submit).performClick();
        // Submitting the transfer asks for the location like a punch does.
        answerLocation(RIVERSIDE, false);

        assertTrue(lastMessage(), lastMessage().startsWith("Labor Transfer recorded"));
        ServerState.Punch transfer = todaysPunches(501).get(1);
        // The transfer is today's second punch, type 9, moving the employee to department 20.
        assertEquals(9, transfer.transactionType);
        assertEquals("20", transfer.deptId);
    }

    @Test
    public void aMockLocationIsRefusedAndNoStoreIsLookedUp() throws Exception {
        // The clock is opened without openClock(), because the fix must be marked mock and the
        // warning read before the result is delivered.
        app.slider.openScreen(ESSSliderActivity.TIME_CLOCK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        // A mock fix makes the location screen show a warning. Its OK button lets the screen
        // finish, and the result then carries MOCKAPP_CHECK as true.
        GeoLocationActivity geo = startGeoLocation(RIVERSIDE, true);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("R_1000000000529", String.valueOf(shadowOf(warning).getMessage()));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
        deliver(geo);

        assertTrue(shadowOf(geo).getResultIntent().getBooleanExtra("MOCKAPP_CHECK", false));
        assertEquals("R_1000000000753", text(R.id.checking_store_proximity));
        // No store-list request is made for a refused location.
        assertTrue(app.server.received().stream().noneMatch(call -> call.path.startsWith("fetch_store_list")));
    }

    @Test
    public void farFromEveryStoreTheClockHidesItsButtons() throws Exception {
        openClock(FAR);
        // With no store found, the store line holds only a label key, the punch-button group is
        // GONE, and a store_search call was made.
        assertEquals("R_1000000000750", text(R.id.tv_store));
        assertEquals(View.GONE, view(R.id.clockbtns_LL).getVisibility());
        assertTrue(app.server.received().stream().anyMatch(call -> call.path.equals("store_search")));
    }

    @Test
    public void anEmptyBadgeIdIsRefusedBeforeAnyPunchIsSent() throws Exception {
        openClock(RIVERSIDE);
        ((TextView) view(R.id.badge_id_tv)).setText("");
        // The badge text is emptied before the click, so the punch is refused by an alert with no
        // location asked and no record_punch call sent.
        view(R.id.clock_in_btn).performClick();
        StartProgram.settle();

        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("R_1000000000743", String.valueOf(shadowOf(refused).getMessage()));
        assertTrue(app.server.received().stream().noneMatch(call -> call.path.startsWith("record_punch")));
    }

    @Test
    public void afterTenMinutesIdleAFailedTokenCheckLogsOut() throws Exception {
        openClock(RIVERSIDE);
        // The token is revoked on the server, and the last call time is moved 11 minutes back,
        // past a 10-minute idle span. The refresh then checks the token, which fails, and the app
        // broadcasts the logout action.
        app.server.state().revokeToken((String) ESSApplication.getAppInstance().getValue(SessionKey.AUTH_TOKEN));
        RwsHttpUtil.lastCallTime = System.currentTimeMillis() - 11 * 60_000L;
        view(R.id.BTN_refresh).performClick();
        answerLocation(RIVERSIDE, false);

        assertTrue(app.server.received().stream().anyMatch(call -> call.path.startsWith("validate_token_url/")));
        List<String> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        assertTrue(broadcasts.toString(), broadcasts.contains("rflx.ACTION_LOGOUT"));
    }

    @Test
    public void withTheQuestionnaireOnButNoQuestionsThePunchIsStillSent() throws Exception {
        openClock(RIVERSIDE);
        // The option is changed in the loaded clock context after the clock opened. With the
        // questionnaire on and no questions from the server, one punch is still stored.
        AppConfig.clockContext.getClockUIOptionsMap().put("DISPLAY_PUNCH_QUESTIONNAIRE", true);
        punch(R.id.clock_in_btn);
        assertEquals(1, todaysPunches(501).size());
    }

    @Test
    public void outOfTheStoreTheBreakButtonsHideWithTheOthers() throws Exception {
        openClock(RIVERSIDE);
        assertEquals(View.VISIBLE, view(R.id.breakbtns_LL).getVisibility());
        // A refresh answered at FAR hides the break-button group along with the others.
        view(R.id.BTN_refresh).performClick();
        answerLocation(FAR, false);
        assertEquals(View.GONE, view(R.id.breakbtns_LL).getVisibility());
    }

    @Test
    public void clearingTheStoreSearchShowsEveryStoreAgain() throws Exception {
        openClock(BETWEEN);
        view(R.id.storeListTv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(app.slider).getNextStartedActivityForResult();
        ESSStoreListActivity list = Robolectric.buildActivity(ESSStoreListActivity.class, request.intent).setup().get();
        RecyclerView stores = list.findViewById(R.id.storeSearchReyclerView);
        ((EditText) list.findViewById(R.id.edtStoreSearch)).setText("River");
        // The filter is read from the adapter's count, so no layout is needed. "River" leaves one
        // store, and clearing the text brings back both.
        assertEquals(1, stores.getAdapter().getItemCount());
        ((EditText) list.findViewById(R.id.edtStoreSearch)).setText("");
        assertEquals(2, stores.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheMandatoryActivityOptionTheLaborTransferStillPicksADepartment() throws Exception {
        openClock(RIVERSIDE);
        // With that option removed from the loaded context, the department field must still start
        // the department picker; a null request fails the comparison.
        AppConfig.clockContext.getClockUIOptionsMap().remove("ACTIVITY_SELECTION_MANDATORY");
        view(R.id.labor_transfer_btn).performClick();
        StartProgram.settle();
        app.slider.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.tv_labor_dept).performClick();
        ShadowActivity.IntentForResult request = shadowOf(app.slider).getNextStartedActivityForResult();
        assertEquals(ESSSelectLaborDepartmentActivity.class.getName(), request == null ? null : request.intent.getComponent().getClassName());
    }

    @Test
    public void anOverrideTimeNeverPickedKeepsTheOverrideDialogOpen() throws Exception {
        openClock(RIVERSIDE);
        // With the override-time popup option on, pressing OK without picking a time must leave
        // the override dialog added.
        AppConfig.clockContext.getClockUIOptionsMap().put("SHOW_DATETIME_OVRRDE_POPUP", true);
        override("E502");
        Fragment dialog = app.slider.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof ManagerOverrideDialog);
        dialog.getView().findViewById(R.id.btn_override_ok).performClick();
        StartProgram.settle();
        assertTrue(dialog.isAdded());
    }

    @Test
    public void aCancelledPermissionRequestOrAConfigWithoutTheMockCheckCodesetsStillLocates() throws Exception {
        // The two codeset entries are removed from the loaded config before the clock opens, and
        // the clock must still find Riverside.
        JSONObject codesets = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");
        codesets.remove("ONLINE_TAC_URL");
        codesets.remove("ONLINE_HELP_URL");
        openClock(RIVERSIDE);
        assertEquals("R_1000000000749 Riverside", text(R.id.tv_store));
        // Request code 1 with empty permission and result arrays, as a cancelled permission
        // request delivers; the test passes if nothing throws.
        Robolectric.buildActivity(GeoLocationActivity.class).setup().get().onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    /** Opens the clock from the drawer with the device at that place, and lets it find the store and load its clock. */
    private void openClock(double[] at) throws Exception {
        app.slider.openScreen(ESSSliderActivity.TIME_CLOCK);
        // Advancing the main looper's clock runs posts delayed by the screen switch before
        // settle() waits on the tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        answerLocation(at, false);
    }

    private void punch(int button) throws Exception {
        view(button).performClick();
        StartProgram.settle();
        answerLocation(RIVERSIDE, false);
    }

    /** A manager override with the badge typed in. */
    private void override(String badge) throws Exception {
        view(R.id.manager_override).performClick();
        StartProgram.settle();
        // The override dialog is a fragment under the tag "dialog".
        View dialog = app.slider.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((TextView) dialog.findViewById(R.id.et_manager_badge)).setText(badge);
        dialog.findViewById(R.id.btn_override_ok).performClick();
        StartProgram.settle();
    }

    /** The GeoLocationActivity the clock started finds the device at that place and hands the fix back. */
    private void answerLocation(double[] at, boolean mock) throws Exception {
        deliver(startGeoLocation(at, mock));
    }

    private GeoLocationActivity startGeoLocation(double[] at, boolean mock) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at[0]);
        location.setLongitude(at[1]);
        location.setTime(System.currentTimeMillis());
        // The fix is stamped with the current time, and the mock flag is what the mock-location
        // check reads.
        location.setMock(mock);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Requests that are not for GeoLocationActivity are taken off the slider's queue and
        // dropped until the location request is found.
        ShadowActivity.IntentForResult request = shadowOf(app.slider).getNextStartedActivityForResult();
        while (request != null && (request.intent.getComponent() == null
                || !GeoLocationActivity.class.getName().equals(request.intent.getComponent().getClassName()))) {
            request = shadowOf(app.slider).getNextStartedActivityForResult();
        }
        // A failed search reports the current content fragment and the calls the server received.
        assertTrue("no location asked; content " + clock() + " calls " + app.server.received(), request != null);
        // Saved for deliver(), which must come after this call so the result goes back with the
        // matching request intent.
        lastRequest = request.intent;
        GeoLocationActivity geo = Robolectric.buildActivity(GeoLocationActivity.class, request.intent).setup().get();
        // Advancing 1500 ms of looper time lets the location screen read the fix and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StartProgram.settle();
        return geo;
    }

    /**
     * State shared by startGeoLocation() and deliver(): the request intent of the most recent
     * location request.
     */
    private Intent lastRequest;

    private void deliver(Activity finished) throws Exception {
        // The location screen must have finished by itself, since its result code and data are
        // what the slider receives.
        assertTrue(finished.isFinishing());
        shadowOf(app.slider).receiveResult(lastRequest, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        StartProgram.settle();
    }

    private List<ServerState.Punch> todaysPunches(int personId) {
        // Today is taken in the America/New_York zone, so near midnight this key can differ from
        // the device's local date.
        int today = ServerState.dateKey(java.time.LocalDate.now(java.time.ZoneId.of("America/New_York")));
        return app.server.state().punchesOf(personId, today, today);
    }

    private static String lastMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    private static void layout(RecyclerView list) {
        // An exact 1080×1920 size makes the RecyclerView lay out its rows, so view holders exist
        // for the clicks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private Fragment clock() {
        return app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        return clock().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
