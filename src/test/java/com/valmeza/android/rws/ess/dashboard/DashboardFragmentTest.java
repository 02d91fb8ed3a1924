/*
 * Signs in through SignedInApp and checks the dashboard fragment that fills the slider's content
 * frame. It checks the greeting, the seven tiles with their label and icon, the screen each tile
 * puts in the frame, and the dialog that log out raises. Between steps the main looper is idled
 * for 300 ms so that fragment transactions and posted work run. The app is closed after each test
 * only if it was opened.
 */
package com.valmeza.android.rws.ess.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.availibility.AvailabilityListFragment;
import com.valmeza.android.rws.ess.fragments.LeaveBalanceFragment;
import com.valmeza.android.rws.ess.requests.RequestListFragment;
import com.valmeza.android.rws.ess.schedule.WeeklyScheduleFragment;
import com.valmeza.android.rws.ess.shiftrequest.ShiftTradeBoardFragment;
import com.valmeza.android.rws.ess.timecard.TimecardFragment;
import com.valmeza.android.rws.ess.timeclock.TimeClockFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dashboard the landing opens: its greeting, its tiles and the screen each opens, and its log out button. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        app = SignedInApp.open(null);
        // Without this idle the dashboard's view may not exist yet when its greeting is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Labels are compared as the key text the views show, followed by the employee's first
        // name.
        assertEquals("R_1000000000005 Alex", ((TextView) content().getView().findViewById(R.id.tv_title)).getText().toString());
        // slots and tiles are parallel arrays: slot i must carry the label in tiles[i][0] and open
        // the class in tiles[i][1], so their order must match.
        int[] slots = {R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6, R.id.rl_7};
        Object[][] tiles = {{"R_1000000000131", WeeklyScheduleFragment.class}, {"R_1000000000149", RequestListFragment.class},
                {"R_1000000000126", ShiftTradeBoardFragment.class}, {"R_1000000000138", TimeClockFragment.class},
                {"R_1000000000130", TimecardFragment.class}, {"R_1000000000261", LeaveBalanceFragment.class},
                {"R_1000000000328", AvailabilityListFragment.class}};
        for (int i = 0; i < slots.length; i++) {
            LinearLayout slot = content().getView().findViewById(slots[i]);
            assertEquals(tiles[i][0], ((TextView) slot.findViewById(R.id.hdr_text)).getText().toString());
            assertNotNull(((ImageView) slot.findViewById(R.id.option_image)).getDrawable());
            slot.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The class is compared exactly, so a subclass of the expected fragment fails.
            assertEquals(tiles[i][1], content().getClass());
            // back on a screen goes to the dashboard
            app.slider.onBackPressed();
            // This idle lets the dashboard come back before the next slot is looked up through
            // content().
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }

        // After the loop the dashboard is current again. Log out is only checked for its
        // confirmation message; the dialog is not answered.
        content().getView().findViewById(R.id.btn_logout).performClick();
        assertEquals("R_1000000000048", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private Fragment content() {
        return app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
