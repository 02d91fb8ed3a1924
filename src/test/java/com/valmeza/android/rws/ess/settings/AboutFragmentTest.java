/*
 * Signs in through SignedInApp, opens About by clicking the drawer row, and checks the version and
 * build texts and which header buttons show. It then puts a log file in the app's external cache
 * and checks that the e-mail button starts a chooser wrapping a send-multiple intent that carries
 * that one file.
 */
package com.valmeza.android.rws.ess.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About, as the drawer's row opens it: the version and build, and the log files e-mailed. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private SignedInApp app;

    /**
     * Runs after every test. The null check covers a test that fails before SignedInApp.open
     * returns.
     */
    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void showsTheVersionAndEmailsTheLogs() throws Exception {
        app = SignedInApp.open(null);
        ListView drawer = app.slider.findViewById(R.id.left_drawer);
        // The drawer position is read from ESSSliderActivity's own field, so the test clicks
        // whatever row the activity treats as About. getInt(null) works only because the field is
        // static, and setAccessible lets a non-public field be read.
        Field position = ESSSliderActivity.class.getDeclaredField("aboutPos");
        position.setAccessible(true);
        int about = position.getInt(null);
        drawer.performItemClick(drawer.getAdapter().getView(about, null, drawer), about, about);
        // Lets the main looper run the work posted by the click for 300 ms, so the About fragment
        // is in content_frame before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View screen = app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("5.2.0.4", ((TextView) screen.findViewById(R.id.TV_version_txt)).getText().toString());
        assertEquals("R_1000000000006 5204 (J - 88)", ((TextView) screen.findViewById(R.id.TV_build_txt)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_nav_lines).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.BTN_home).getVisibility());

        // The log goes under ESS/ in the external cache, with the name from ess_log_file_name.
        // mkdirs comes first because the ESS folder may not exist yet.
        File log = new File(app.slider.getExternalCacheDir(), "ESS/" + app.slider.getString(R.string.ess_log_file_name));
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "a log line".getBytes());
        screen.findViewById(R.id.BTN_email_log).performClick();
        Intent chooser = shadowOf(app.slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        // The stream list must hold exactly one file URI, the log written above.
        assertEquals(Arrays.asList(Uri.fromFile(log)), email.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
