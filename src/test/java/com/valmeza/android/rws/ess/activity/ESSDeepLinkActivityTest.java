/*
 * Robolectric tests that drive ESSDeepLinkActivity with view intents and check two things: what it
 * writes into the application's secured preferences, and which activity is started next. A link
 * that carries a server URL, a domain and a pulse URL stores addresses with an https prefix and
 * hands over to the splash screen with a main action. An address that is already stored is kept. A
 * view intent with no data only finishes the screen. A link with tokens, sent while a signed-in
 * app is open, posts a logout to that app's stub server and leads to LogoutReceiverActivity.
 */
package com.valmeza.android.rws.ess.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.core.ESSApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link that opens the app: it names the server and domain, or hands over a token (which ends the session). */
@RunWith(RobolectricTestRunner.class)
public class ESSDeepLinkActivityTest {

    /**
     * Set only by the token test. JUnit makes a new instance for each test, so in the other tests
     * this stays null, and close() checks for that.
     */
    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void aLinkSetsTheServerAndStartsTheApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("essapp://open?isSecure=Y&serverURL=ess.example.com/&domain=VALMEZA&pulseUrl=pulse.example.com/"));
        // setup() runs create, start and resume, so whatever the activity does in those callbacks
        // is finished before the assertions read the preferences.
        Activity deepLink = Robolectric.buildActivity(ESSDeepLinkActivity.class, link).setup().get();

        SharedPreferences prefs = ESSApplication.getAppInstance().getSecuredPreferences();
        assertEquals("https://ess.example.com/", prefs.getString(deepLink.getString(R.string.AppUrl), null));
        assertEquals("https://pulse.example.com/", prefs.getString(deepLink.getString(R.string.PulseUrl), null));
        assertEquals("VALMEZA", prefs.getString(deepLink.getString(R.string.DomainKey), null));
        // The next start must be the splash with ACTION_MAIN, and the deep-link screen must finish
        // itself.
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(ESSSplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void aLinkKeepsTheServerTheAppHasAlready() {
        SharedPreferences prefs = ESSApplication.getAppInstance().getSecuredPreferences();
        // commit() writes synchronously, so the stored address is in place before the activity is
        // built and reads it.
        prefs.edit().putString(RuntimeEnvironment.getApplication().getString(R.string.AppUrl), "https://ess.example.com/").commit();
        // The link names a different host (.org); the assertion below expects the stored .com
        // address to remain.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("essapp://open?isSecure=Y&serverURL=ess.example.org/"));
        Activity deepLink = Robolectric.buildActivity(ESSDeepLinkActivity.class, link).setup().get();

        assertEquals("https://ess.example.com/", prefs.getString(deepLink.getString(R.string.AppUrl), null));
    }

    @Test
    public void aLaunchWithoutALinkClosesTheScreen() {
        // An ACTION_VIEW intent with no data Uri at all.
        Activity deepLink = Robolectric.buildActivity(ESSDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void aLinkWithATokenLogsTheSessionOut() throws Exception {
        // A signed-in session whose stub server is reached as app.server; close() releases it
        // after the test.
        app = SignedInApp.open(null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("essapp://open?authToken=T1&secondaryToken=T2"));
        Robolectric.buildActivity(ESSDeepLinkActivity.class, link).setup();
        // Settled before checking, so the logout request has been recorded by the stub server.
        StartProgram.settle();

        // The recorded calls as one string must end with the logout POST, so the logout is the
        // last call the server received.
        assertTrue(app.server.received().toString().endsWith("POST ess/session/logout [] -> 200]"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents with no component are skipped until the first explicit one is reached.
        while (next.getComponent() == null)
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoutReceiverActivity.class.getName(), next.getComponent().getClassName());
    }
}
