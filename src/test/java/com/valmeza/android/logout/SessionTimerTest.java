package com.valmeza.android.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The drawer shell's idle watch: no touch for the session time-out logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimerTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void anIdleSessionLogsOut() throws Exception {
        app = SignedInApp.open(null);
        SessionTimer timer = (SessionTimer) ((ESSApplication) app.slider.getApplication()).getValue(SessionKey.WAITER_THREAD);
        assertTrue(timer.isAlive());
        // the last touch was longer ago than the time-out (30 minutes when the sign-in gives none)
        timer.setActivityTime(System.currentTimeMillis() - 31 * 60000L);

        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowApp.getNextStartedActivity();
            // (the login screen's storage permission request is no screen of the app)
            if (next != null && next.getComponent() == null)
                next = null;
        }
        assertNotNull(next);
        assertEquals(LogoutReceiverActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("AUTO_LOGOUT", false));
    }
}
