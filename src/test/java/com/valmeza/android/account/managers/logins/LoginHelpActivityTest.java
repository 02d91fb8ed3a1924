/*
 * Checks that the help button of the sign-in page opens LoginHelpActivity, which shows the FAQ
 * text resource and keeps its window secure. The test first points URL slot 256 and the domain key
 * at a local StubServer and builds WebLoginActivity. It then follows the intent the sign-in page
 * started into a second activity.
 */
package com.valmeza.android.account.managers.logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.qrcodeproject.fragments.FAQFragment;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginHelpActivityTest {

    @Test
    public void helpOnTheSignInPageShowsTheQuestionsAndAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(0);
        try {
            // Settings are cleared before the environment is written, so nothing left from earlier
            // changes which server the sign-in page uses.
            new UrlUtils(app).clearAll(true);
            new UrlUtils(app).setUrl(256, server.baseUrl());
            new UrlUtils(app).setDomainKey("VALMEZA");
            WebLoginActivity signIn = Robolectric.buildActivity(WebLoginActivity.class,
                    new Intent(app, WebLoginActivity.class).putExtra("PRODUCT_ID", 1792)).setup().get();

            signIn.findViewById(R.id.help).performClick();
            Intent help = shadowOf(signIn).getNextStartedActivity();
            assertEquals(LoginHelpActivity.class.getName(), help.getComponent().getClassName());
            LoginHelpActivity page = Robolectric.buildActivity(LoginHelpActivity.class, help).setup().get();
            // Idling runs the work posted to the main looper, such as the fragment transaction,
            // before the FAQ fragment is looked up by its container id.
            shadowOf(Looper.getMainLooper()).idle();

            FAQFragment faq = (FAQFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            String text = ((TextView) ((ViewGroup) faq.getView()).getChildAt(0)).getText().toString();
            assertEquals(app.getString(R.string.account_faq_text), text);
            // A set FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays.
            assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        } finally {
            // The server is stopped even when an assertion fails, so it does not outlive the test.
            server.stop();
        }
    }
}
