/*
 * Checks the slider activity that holds the drawer and the content frame, reached by signing in
 * through SignedInApp. The drawer header must show the employee, the store and a profile picture
 * fetched from the stub server. Each drawer position, held in a static field of ESSSliderActivity,
 * must put its fragment in the content frame. Two tests change AppConfig after sign-in, reset
 * every static field ending in Pos to -1 and build a new slider, so the positions are worked out
 * again from the changed config. A fenced sign-in must call the store search and leave AppConfig
 * on the home store.
 */
package com.valmeza.android.rws.ess.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.alternateworklocation.AlternateWorkLocationFragment;
import com.valmeza.android.rws.ess.availibility.AvailabilityListFragment;
import com.valmeza.android.rws.ess.delegation.DelegationFragment;
import com.valmeza.android.rws.ess.fragments.LeaveBalanceFragment;
import com.valmeza.android.rws.ess.profile.ProfileFragment;
import com.valmeza.android.rws.ess.requests.RequestListFragment;
import com.valmeza.android.rws.ess.schedule.WeeklyScheduleFragment;
import com.valmeza.android.rws.ess.settings.AboutFragment;
import com.valmeza.android.rws.ess.shiftrequest.ShiftTradeBoardFragment;
import com.valmeza.android.rws.ess.storeschedule.StoreScheduleFragment;
import com.valmeza.android.rws.ess.timecard.TimecardFragment;
import com.valmeza.android.rws.ess.timeclock.TimeClockFragment;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer shell as the landing opens it: the header and the screen of every drawer row. */
@RunWith(RobolectricTestRunner.class)
public class ESSSliderActivityTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void drawerShowsTheEmployeeAndEveryRowOpensItsScreen() throws Exception {
        app = SignedInApp.open(null);
        // Idling lets the landing put the dashboard in the frame and load the header before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(content() instanceof DashboardFragment);
        ListView drawer = app.slider.findViewById(R.id.left_drawer);
        // The header is the adapter's first item, which is why the count below adds it to the
        // rows.
        View header = drawer.getChildAt(0);
        assertEquals("Alex Morgan", ((TextView) header.findViewById(R.id.userNameTv)).getText().toString());
        assertEquals("1001 - Riverside", ((TextView) header.findViewById(R.id.unitIdTv)).getText().toString());
        assertNotNull(((ImageView) header.findViewById(R.id.userProfilePicIV)).getDrawable());
        // The received log prints each call as method, path, arguments and status. The profile
        // picture of employee 501 must have been fetched with status 200.
        assertTrue(app.server.received().toString().contains("GET images/profile/501.png [501.png] -> 200"));

        // LinkedHashMap keeps insertion order, so rows are clicked in the order listed and the
        // dashboard, clicked last, leaves the slider on its home screen.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(ESSSliderActivity.schedulePos, WeeklyScheduleFragment.class);
        screens.put(ESSSliderActivity.leaveRequestPos, RequestListFragment.class);
        screens.put(ESSSliderActivity.shiftRequestPos, ShiftTradeBoardFragment.class);
        screens.put(ESSSliderActivity.timeclockPos, TimeClockFragment.class);
        screens.put(ESSSliderActivity.timecardPos, TimecardFragment.class);
        screens.put(ESSSliderActivity.leaveBalancePos, LeaveBalanceFragment.class);
        screens.put(ESSSliderActivity.availabilityPos, AvailabilityListFragment.class);
        screens.put(ESSSliderActivity.storeSchedulePos, StoreScheduleFragment.class);
        screens.put(ESSSliderActivity.delegationPos, DelegationFragment.class);
        screens.put(ESSSliderActivity.alternateLocationPos, AlternateWorkLocationFragment.class);
        screens.put(ESSSliderActivity.profilePos, ProfileFragment.class);
        screens.put(ESSSliderActivity.aboutPos, AboutFragment.class);
        screens.put(ESSSliderActivity.dashboardPos, DashboardFragment.class);
        // header, the rows above and log out
        assertEquals(screens.size() + 2, drawer.getAdapter().getCount());
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            // Each row view is built fresh from the adapter. The position is passed to
            // performItemClick as both position and id.
            View row = drawer.getAdapter().getView(screen.getKey(), null, drawer);
            assertNotNull(((ImageView) row.findViewById(R.id.iv_nav_list_img)).getDrawable());
            drawer.performItemClick(row, screen.getKey(), screen.getKey());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The fragment class must match exactly after the 300 ms idle.
            assertEquals(screen.getValue(), content().getClass());
        }
    }

    @Test
    public void aSignInFencedToTheStoreReachesTheShellInTheStore() throws Exception {
        // the seed's employee whose config turns geofencing on; the device is in his home store, Riverside
        app = SignedInApp.open("cnguyen", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(content() instanceof DashboardFragment);
        // The assertion's message is the whole call log, so a failure shows every call that was
        // made.
        assertTrue(app.server.received().toString(), app.server.received().stream().anyMatch(call -> call.path.equals("store_search")));
        // Id and name are joined with a space here, while the header shows them joined with " - ".
        assertEquals("1001 Riverside", AppConfig.storeId + " " + AppConfig.storeName);
    }

    @Test
    public void theConfigDecidesTheRows() throws Exception {
        app = SignedInApp.open(null);
        // Profile's position under the full config, kept to compare with the rebuilt drawer.
        int profile = ESSSliderActivity.profilePos;
        // Three config changes should drop three rows: leave balance, delegation and shift trade
        // board, as the assertions below check.
        AppConfig.authorizationControlList.remove("ESS_ACCRUAL_BALANCES");
        AppConfig.config.getJSONObject("productFeatures").put("ENABLE_REPORTING_HIERARCHY", "N");
        // a unit above the store level has no shift trade board
        AppConfig.config.put("unitBasicDetailsBO", new JSONObject().put("unitId", "100").put("unitOrgLevel", 4));

        // a new process: no positions yet (they are static)
        for (Field field : ESSSliderActivity.class.getDeclaredFields())
            if (field.getName().endsWith("Pos") && Modifier.isStatic(field.getModifiers()))
                field.setInt(null, -1);
        // A new slider built straight from Robolectric, not through the landing, so it works out
        // its rows from the changed AppConfig. settle lets its background work finish.
        ESSSliderActivity slider = Robolectric.buildActivity(ESSSliderActivity.class).setup().get();
        StartProgram.settle();
        assertEquals(-1, ESSSliderActivity.leaveBalancePos);
        assertEquals(-1, ESSSliderActivity.delegationPos);
        assertEquals(-1, ESSSliderActivity.shiftRequestPos);
        // The three removed rows all sat above profile, so profile moves up by 3. For example, a
        // profile row at 11 would now be at 8.
        assertEquals(profile - 3, ESSSliderActivity.profilePos);
        // Log out sits two past profile, one row between them. The next test shows that about sits
        // right before log out.
        assertEquals(ESSSliderActivity.profilePos + 2, ESSSliderActivity.logoutPos);
        ListView drawer = slider.findViewById(R.id.left_drawer);
        // Log out is the drawer's last item, so the count is its position plus one.
        assertEquals(ESSSliderActivity.logoutPos + 1, drawer.getAdapter().getCount());
    }

    @Test
    public void aConfigWithoutProductFeaturesKeepsAboutAndLogOut() throws Exception {
        app = SignedInApp.open(null);
        // With productFeatures gone entirely, the slider must still build: delegation is dropped,
        // about and log out remain, and log out stays last.
        AppConfig.config.remove("productFeatures");
        // Resets every static position to -1 so that the new slider fills them again.
        for (Field field : ESSSliderActivity.class.getDeclaredFields())
            if (field.getName().endsWith("Pos") && Modifier.isStatic(field.getModifiers()))
                field.setInt(null, -1);
        ESSSliderActivity slider = Robolectric.buildActivity(ESSSliderActivity.class).setup().get();
        StartProgram.settle();
        assertEquals(-1, ESSSliderActivity.delegationPos);
        assertEquals(ESSSliderActivity.aboutPos + 1, ESSSliderActivity.logoutPos);
        assertEquals(ESSSliderActivity.logoutPos + 1, ((ListView) slider.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    private Fragment content() {
        return app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
