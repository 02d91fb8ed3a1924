/*
 * Follows a timed-out session through UtilsLogoutReceiver. An IS_LOGOUT broadcast with AUTO_LOGOUT
 * set starts LogoutReceiverActivity, which empties the auth token and the cookie store and shows
 * the logged-out text. Its login-again button then restarts the app at ESSSplashActivity with the
 * task cleared. The session is first given a token, a logout URL and one cookie, so that each can
 * be seen to go.
 */
package com.valmeza.android.account.managers.recivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.rws.ess.activity.ESSSplashActivity;

import java.net.URI;

import okhttp3.Cookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsLogoutReceiverTest {

    @Test
    public void sessionTimeOutShowsTheLogoutScreenAndLoginAgainStartsTheAppAgain() {
        Application app = RuntimeEnvironment.getApplication();
        RFLXSession.getInstance().createPreferences(app);
        RSPSession.getInstance().setAuthToken("kernel-token");
        RSPSession.getInstance().setMobileLogoutUrl("http://127.0.0.1:1/logout");
        RSPCookieStore.Companion.getInstance(app).addCookie(URI.create("http://127.0.0.1:1/"),
                new Cookie.Builder().name("JSESSIONID").value("s1").domain("127.0.0.1").build());
        // The count of one is checked here so that the empty store asserted later shows that the
        // logout removed the cookie.
        assertEquals(1, RSPCookieStore.Companion.getInstance(app).getCookieStore().getCookies().size());

        // as SessionTimer sends it when the session timed out
        Intent logout = new Intent(app, UtilsLogoutReceiver.class);
        logout.setAction("IS_LOGOUT");
        logout.putExtra("AUTO_LOGOUT", true);
        app.sendBroadcast(logout);
        // Idling the main looper lets the broadcast reach the receiver and records the activity
        // start it makes.
        shadowOf(Looper.getMainLooper()).idle();

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutReceiverActivity.class.getName(), screen.getComponent().getClassName());
        // The clearing is asserted only after setup, so it passes whether the receiver or the
        // activity's creation does it.
        LogoutReceiverActivity activity = Robolectric.buildActivity(LogoutReceiverActivity.class, screen).setup().get();
        assertEquals("", RSPSession.getInstance().getAuthToken());
        assertTrue(RSPCookieStore.Companion.getInstance(app).getCookieStore().getCookies().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_text_view).getVisibility());

        activity.findViewById(R.id.login_again_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        assertEquals(ESSSplashActivity.class.getName(), launch.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TASK the splash starts in an emptied task, so back from it
        // cannot return to the logged-out screen.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
