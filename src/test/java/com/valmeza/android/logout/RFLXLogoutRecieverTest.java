/*
 * Checks that a server answer of 401 logs the user out. With the signed-in app open, the test ends
 * on the server the session of its last request and opens the accrual balances screen. It expects
 * that screen's call to get 401 and LogoutReceiverActivity to start with AUTO_LOGOUT set.
 */
package com.valmeza.android.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.ServerState;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A session the server has ended: the next call gets 401 and the shown screen logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class RFLXLogoutRecieverTest {

    private SignedInApp app;

    @After
    public void close() {
        // open may throw before app is set, so close runs only for an app that was opened.
        if (app != null)
            app.close();
    }

    @Test
    public void aCallAnswered401LogsOut() throws Exception {
        app = SignedInApp.open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ServerState state = app.server.state();
        // The session is found from the last request the server received, so it is the one the
        // signed-in app is using.
        state.closeSession(state.session(app.server.received().get(app.server.received().size() - 1).session));

        app.slider.openScreen(ESSSliderActivity.ACCRUAL_BALANCES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();

        assertTrue(app.server.received().toString().endsWith("POST ess/leave/accruals [] -> 401]"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoutReceiverActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("AUTO_LOGOUT", false));
    }
}
