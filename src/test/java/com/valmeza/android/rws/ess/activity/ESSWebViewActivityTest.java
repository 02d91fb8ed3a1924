/*
 * Tests ESSWebViewActivity, the forgot-password page, against a StubServer started by
 * AppServerSetting. The first test follows the forgot-password link from ESSLoginActivity, checks
 * the page loads the server base URL plus /ForgotPassword.jsp, then calls the getMessage method of
 * the JavaScript interface registered as LOGINJS. It expects an alert with that message, whose OK
 * starts ESSLoginActivity again. The second test makes the same call from a separate thread and
 * expects the alert once the main looper has been idled. Both tests set server first, and close()
 * stops it after each test.
 */
package com.valmeza.android.rws.ess.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Forgot password, from the sign-in screen: the server's page, whose message leads back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ESSWebViewActivityTest {

    private StubServer server;

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void forgotPasswordShowsTheServersPageAndItsMessage() throws Exception {
        server = AppServerSetting.start(RuntimeEnvironment.getApplication());
        // behind the licence: the ESS server as the licensed-product list gives it
        new UrlUtils(RuntimeEnvironment.getApplication()).setUrl(1792, server.baseUrl());
        // Settled so the login screen's start-up work has finished before the link is tapped.
        Activity login = Robolectric.buildActivity(ESSLoginActivity.class).setup().get();
        StartProgram.settle();
        login.findViewById(R.id.tv_forgot_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Implicit intents are skipped until the explicit one the link started.
        while (next.getComponent() == null)
            next = shadowOf(login).getNextStartedActivity();
        assertEquals(ESSWebViewActivity.class.getName(), next.getComponent().getClassName());

        // Built with the intent the login started, so the page receives whatever extras the login
        // put on it.
        Activity page = Robolectric.buildActivity(ESSWebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.wv_fwdpwd);
        assertEquals(server.baseUrl() + "/ForgotPassword.jsp", shadowOf(web).getLastLoadedUrl());
        // the page hands its message to the app's bridge
        Object bridge = shadowOf(web).getJavascriptInterface("LOGINJS");
        // Called by reflection because the bridge is only known as an Object here;
        // getMessage(String) is the method the page's script calls.
        bridge.getClass().getDeclaredMethod("getMessage", String.class).invoke(bridge, "A new password was sent");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new password was sent", shadowOf(alert).getMessage().toString());
        // Tapping OK and idling the main looper lets the follow-up start run before it is read
        // from the page's shadow.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ESSLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMessageIsShownWhenThePageHandsItOverOnTheBridgesOwnThread() throws Exception {
        server = AppServerSetting.start(RuntimeEnvironment.getApplication());
        // Built without an intent, unlike the first test.
        Activity page = Robolectric.buildActivity(ESSWebViewActivity.class).setup().get();
        Object bridge = shadowOf((WebView) page.findViewById(R.id.wv_fwdpwd)).getJavascriptInterface("LOGINJS");
        // a WebView calls its JavaScript interfaces on a thread of its own
        Thread js = new Thread(() -> {
            try {
                bridge.getClass().getDeclaredMethod("getMessage", String.class).invoke(bridge, "A new password was sent");
            } catch (ReflectiveOperationException e) {
                // Runnable.run cannot throw checked exceptions, so reflection failures are wrapped
                // in an AssertionError.
                throw new AssertionError(e);
            }
        });
        js.start();
        // join() makes sure the bridge call has returned before the main looper is idled.
        js.join();
        // Idling runs anything the bridge posted to the main looper before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new password was sent", shadowOf(alert).getMessage().toString());
    }
}
