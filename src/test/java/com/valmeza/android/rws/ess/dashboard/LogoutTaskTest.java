/*
 * Checks logging out from the drawer against the stub server. logOut idles the slider, taps the
 * row at the static logout position, confirms the dialog and waits for background work. Server
 * effects are read from the received log, which prints each call as method, path, arguments and
 * status, and from the server's device and session state. assertLoggedOut checks the local side,
 * which must hold even when the server is down: AppConfig is cleared and the logout receiver
 * activity is started next.
 */
package com.valmeza.android.rws.ess.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log out from the drawer: the device unregistered, the server session ended, the app's session cleared. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTaskTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void logOutFromTheDrawerEndsTheSession() throws Exception {
        app = SignedInApp.open(null);
        // The session is taken from the last call before logging out, so that afterwards it can be
        // checked as ended on the server.
        String session = lastCall().session;
        logOut();

        assertTrue(calls(), calls().contains("POST ess/devices/unregister/E501/ANDRIODPHONE [E501, ANDRIODPHONE] -> 200"));
        // The log's string form closes with "]", so endsWith checks that logout is the very last
        // call.
        assertTrue(calls(), calls().endsWith("POST ess/session/logout [] -> 200]"));
        assertTrue(app.server.state().devices.isEmpty());
        assertNull(app.server.state().session(session));
        assertLoggedOut();
    }

    @Test
    public void anUnknownDeviceIsUnregisteredByEmployee() throws Exception {
        app = SignedInApp.open(null);
        // With no devices on the server, the calls must run unregister, then unregister-employee,
        // then logout, in that order, and no DELETE may be sent.
        app.server.state().devices.clear();
        logOut();

        assertTrue(calls(), calls().contains("POST ess/devices/unregister/E501/ANDRIODPHONE [E501, ANDRIODPHONE] -> 200, "
                + "POST ess/devices/unregister-employee/E501/ANDRIODPHONE [E501, ANDRIODPHONE] -> 200, POST ess/session/logout"));
        assertFalse(calls(), calls().contains("DELETE"));
    }

    @Test
    public void withTheServerDownTheSessionIsStillCleared() throws Exception {
        app = SignedInApp.open(null);
        // With the server stopped, no logout call is recorded, yet the local session must still be
        // cleared.
        app.server.stop();
        logOut();

        assertFalse(calls(), calls().contains("logout"));
        assertLoggedOut();
    }

    private void logOut() throws Exception {
        // The idle lets the drawer be built before the log out row's view is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView drawer = app.slider.findViewById(R.id.left_drawer);
        int logout = ESSSliderActivity.logoutPos;
        drawer.performItemClick(drawer.getAdapter().getView(logout, null, drawer), logout, logout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The confirmation dialog must be answered with its positive button before anything is
        // sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
    }

    private void assertLoggedOut() {
        assertNull(AppConfig.config);
        // getNextStartedActivity takes the next activity the application started, which must be
        // the logout receiver.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoutReceiverActivity.class.getName(), next.getComponent().getClassName());
    }

    private StubServer.Received lastCall() {
        // The most recent call in the server's log.
        return app.server.received().get(app.server.received().size() - 1);
    }

    private String calls() {
        return app.server.received().toString();
    }
}
