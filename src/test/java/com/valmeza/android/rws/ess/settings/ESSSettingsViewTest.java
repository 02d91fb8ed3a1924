/*
 * Opens the sign-in screen, clicks add-user, and builds the settings activity from the explicit
 * intent that click started. It checks the two tab titles, checks that Scan opens
 * ESSBarcodeReaderActivity once the camera is granted, and then saves a typed server URL. The test
 * passes if the URL lands in the secured preferences and the sign-in screen is started again.
 */
package com.valmeza.android.rws.ess.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.activity.ESSLoginActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, from the sign-in screen's add-user button: the server registered by hand, or by QR code after the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class ESSSettingsViewTest {

    @Test
    public void registersTheServerTypedInOrScanned() throws Exception {
        Activity login = Robolectric.buildActivity(ESSLoginActivity.class).setup().get();
        // StartProgram.settle is called after each activity is set up, before the test reads or
        // clicks its views.
        StartProgram.settle();
        login.findViewById(R.id.IV_add_user).performClick();
        // The click may start more than one intent. Those without a component are skipped until
        // the explicit one for the settings screen comes up.
        Intent next = shadowOf(login).getNextStartedActivity();
        while (next.getComponent() == null)
            next = shadowOf(login).getNextStartedActivity();
        // The settings activity is built from that exact intent, so any extras the login screen
        // put on it reach it.
        ESSSettingsView settings = Robolectric.buildActivity(ESSSettingsView.class, next).setup().get();
        StartProgram.settle();

        TabLayout tabs = settings.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("R_1000000000032", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals("R_1000000000033", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title)).getText().toString());

        // with the camera allowed, Scan opens the QR code reader
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        settings.findViewById(R.id.BTN_scan).performClick();
        assertEquals(ESSBarcodeReaderActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ((EditText) settings.findViewById(R.id.ET_server_url)).setText("https://ess.example.com/");
        settings.findViewById(R.id.BTN_save).performClick();
        // The URL is read back under the key named by R.string.AppUrl. This is the same key the
        // screen must write with.
        assertEquals("https://ess.example.com/", ESSApplication.getAppInstance().getSecuredPreferences().getString(settings.getString(R.string.AppUrl), null));
        assertEquals(ESSLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

    }
}
