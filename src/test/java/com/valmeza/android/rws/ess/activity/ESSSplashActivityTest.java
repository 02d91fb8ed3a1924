/*
 * Launch tests for ESSSplashActivity. The first checks the effects of ESSApplication's start-up
 * and that a launcher intent, with a URL stored under key 256, leads to WebLoginActivity with a
 * PRODUCT_ID extra of 1792. The second launches with a target extra while signed in and checks
 * that ESSSliderActivity is the only explicit activity started. ESSApplication.targetScreen is
 * static, so the finally block clears it along with the signed-in app to keep later tests
 * unaffected.
 */
package com.valmeza.android.rws.ess.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.reflexisutils.setup.ValmezaUtility;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;

import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ESSSplashActivityTest {

    @Test
    public void launcherShowsTheSplashAfterTheApplicationStartedAndStartsTheSignIn() {
        // The Robolectric runtime application is the ESSApplication instance, whose onCreate has
        // already run before the test body.
        ESSApplication app = (ESSApplication) RuntimeEnvironment.getApplication();
        // the application's start-up ran: utilities, security provider, fonts
        assertSame(app, ValmezaUtility.getAppContext());
        // Index 0 of Security.getProviders() is the provider with the highest preference.
        assertEquals("Conscrypt", Security.getProviders()[0].getName());
        assertNotNull(ESSApplication.regularTypeface);
        // Stored before the splash is built, since the splash is set up right after and its choice
        // of next screen is asserted.
        new UrlUtils(app).setUrl(256, "http://127.0.0.1:1/kernel"); // a registered device

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ESSSplashActivity splash = Robolectric.buildActivity(ESSSplashActivity.class, launch).setup().get();

        assertNotNull(splash.findViewById(R.id.splash));
        // After launch, this app-level flag reads true.
        assertTrue(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P100095"));
        Intent signIn = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), signIn.getComponent().getClassName());
        // The 0 default makes a missing PRODUCT_ID extra fail.
        assertEquals(1792, signIn.getIntExtra("PRODUCT_ID", 0));
    }

    @Test
    public void aLaunchForAScreenWhileSignedInOpensTheDashboardAlone() throws Exception {
        SignedInApp app = SignedInApp.open(null);
        try {
            // A launch carrying a target extra; the finally block clears
            // ESSApplication.targetScreen afterwards.
            Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("target", "schedule");
            ESSSplashActivity splash = Robolectric.buildActivity(ESSSplashActivity.class, launch).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(ESSSliderActivity.class.getName(), next.getComponent().getClassName());
            // The remaining started intents are drained. Any that names a component fails, with
            // the intent's string as the message.
            while ((next = shadowOf(splash).getNextStartedActivity()) != null)
                assertNull(String.valueOf(next), next.getComponent()); // no second sign-in, only the system's
        } finally {
            ESSApplication.targetScreen = "";
            app.close();
        }
    }
}
