/*
 * Drives the splash screen through each way the sign-in page can close and checks where the splash
 * goes next. Each test opens the splash from a launcher intent, builds the WebLoginActivity it
 * started, acts on that page, and then passes the page's result code and intent to the splash with
 * handBack. openSignIn must run first, because it sets the splash and signInIntent fields that
 * handBack reads. The before method starts a local server and registers its URL in slot 256 with
 * the domain key, and the after method stops it.
 */
package com.valmeza.android.account.managers.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.activity.ESSLoginActivity;
import com.valmeza.android.rws.ess.activity.ESSSplashActivity;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the splash does with each answer of the sign-in page (WebLoginActivity's result codes). */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ESSSplashActivity splash;
    private Intent signInIntent;

    @Before
    public void registeredDevice() throws Exception {
        // Each test gets a fresh server from AppServerSetting and an emptied RSPSession, so no
        // sign-in carries over between tests.
        server = AppServerSetting.start(app);
        RSPSession.getInstance().clearSessionData();
        new UrlUtils(app).clearAll(true);
        new UrlUtils(app).setUrl(256, server.baseUrl());
        new UrlUtils(app).setDomainKey("VALMEZA");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void settingsOnTheSignInPageOpenTheRegistration() throws Exception {
        WebLoginActivity signIn = openSignIn();
        signIn.findViewById(R.id.setting).performClick();
        handBack(signIn);

        assertEquals(UtilsSettingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionStillValidGoesOnToTheLanding() throws Exception {
        String token = AppServerSetting.signIn(server, server.state().employees.get(0).userId);
        RSPSession.getInstance().setAuthToken(token);
        RSPSession.getInstance().setSessionEnvironment(new UrlUtils(app).getUrl(256), "VALMEZA");
        handBack(openSignIn());
        StartProgram.settle();

        assertEquals(ESSLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionOfAnotherServerEndsAndTheSignInStartsAgain() throws Exception {
        RSPSession.getInstance().setAuthToken(AppServerSetting.signIn(server, server.state().employees.get(0).userId));
        // An environment that differs from the registered URL makes the splash drop both session
        // tokens, as the asserts on RSPSession and RFLXSession show, and start the sign-in page
        // again.
        RSPSession.getInstance().setSessionEnvironment("http://127.0.0.1:1/", "VALMEZA");
        handBack(openSignIn());

        assertEquals("", RSPSession.getInstance().getAuthToken());
        assertEquals("", RFLXSession.getInstance().getAuthToken());
        assertEquals(WebLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSignInPageClosesTheApp() throws Exception {
        WebLoginActivity signIn = openSignIn();
        signIn.onBackPressed();
        handBack(signIn);

        assertTrue(splash.isFinishing());
    }

    /** The launcher opens the splash, which opens the sign-in page of the registered environment. */
    private WebLoginActivity openSignIn() {
        splash = Robolectric.buildActivity(ESSSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ESSSplashActivity.class)).setup().get();
        // getNextStartedActivity removes the intent it returns, so later calls in the same test
        // see only what the splash starts after the result.
        signInIntent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(WebLoginActivity.class, signInIntent).setup().get();
    }

    private void handBack(WebLoginActivity signIn) {
        assertTrue(signIn.isFinishing());
        // The result is delivered under the same intent the splash started, so Robolectric matches
        // it to that request.
        shadowOf(splash).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }
}
