/*
 * Tests the two branches ESSNotifManagerActivity takes on the static AppConfig.sessionActive flag.
 * When the flag is true it starts ESSSliderActivity with dashboard_extra set to the
 * def_sel_position resource and finishes. When it is false a LogoutReceiverActivity start is seen
 * through the application. The flag is static and outlives a single test, so reset() puts it back
 * to false after each one.
 */
package com.valmeza.android.rws.ess.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notification tapped: the dashboard while the session lasts, else the logout. */
@RunWith(RobolectricTestRunner.class)
public class ESSNotifManagerActivityTest {

    @After
    public void reset() {
        AppConfig.sessionActive = false;
    }

    @Test
    public void aLiveSessionOpensTheDashboard() {
        AppConfig.sessionActive = true;
        Activity notification = Robolectric.buildActivity(ESSNotifManagerActivity.class).setup().get();
        Intent next = shadowOf(notification).getNextStartedActivity();
        assertEquals(ESSSliderActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison with the resource value.
        assertEquals(notification.getResources().getInteger(R.integer.def_sel_position), next.getIntExtra("dashboard_extra", -1));
        assertTrue(notification.isFinishing());
    }

    @Test
    public void anEndedSessionLogsOut() {
        AppConfig.sessionActive = false;
        Robolectric.buildActivity(ESSNotifManagerActivity.class).setup();
        // The main looper is idled so that any posted work has run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's shadow rather than the activity's, which is where this start
        // is recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoutReceiverActivity.class.getName(), next.getComponent().getClassName());
    }
}
