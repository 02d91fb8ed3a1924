/*
 * Robolectric tests of the settings activity that registers a device from a scanned QR code
 * against a stub server. Before each test the server starts, UrlUtils is cleared and a back camera
 * is granted to the app. openSettings builds the settings, which start the scanner by themselves.
 * scan hands a code to that scanner, returns its result to the settings and waits in registered
 * until isQrWorking drops. The assertions read the requests the server got, the URL and domain key
 * UrlUtils then holds, and whether the settings finish.
 */
package com.valmeza.android.account.managers.accountsetting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private UtilsSettingActivity settings;
    private ActivityController<UtilsSettingActivity> controller;

    @Before
    public void deviceWithACamera() throws Exception {
        server = AppServerSetting.start(app);
        // With nothing stored the device has no environment, so the settings open the scanner at
        // once; openSettings relies on that.
        new UrlUtils(app).clearAll(true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera with the permission granted lets the scanner read by camera, so
        // openSettings can assert that no typed-key dialog appears.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scannedCodeRegistersTheDeviceWithItsEnvironment() throws Exception {
        scan(openSettings(), "VALMEZA-ESS-2041");

        // The first request is the registration carrying the code. Afterwards UrlUtils holds the
        // stub server's base URL under 256 and the domain key VALMEZA, and the settings finish
        // with RESULT_OK.
        assertEquals("mobile/device/register", server.received().get(0).path);
        assertTrue(server.received().get(0).body.contains("VALMEZA-ESS-2041"));
        assertEquals(server.baseUrl(), new UrlUtils(app).getUrl(256));
        assertEquals("VALMEZA", new UrlUtils(app).getDomainKey());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void codeOfSeveralDomainsAsksForOneAndRegistersWithItsKey() throws Exception {
        scan(openSettings(), "VALMEZA-GROUP-2040");
        // A code of several domains makes the settings show a choice dialog tagged TAG with two
        // domains, VALMEZA_OUTLET second.
        DialogFragment choice = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG");
        AlertDialog dialog = (AlertDialog) choice.getDialog();
        assertEquals(2, dialog.getListView().getCount());
        assertEquals("VALMEZA_OUTLET", dialog.getListView().getItemAtPosition(1));

        // Only the position and id reach the list's click listener, so the view may be null.
        // Position 1 starts a second registration, whose body carries VALMEZA-OUTLET-2042.
        dialog.getListView().performItemClick(null, 1, 1);
        registered();

        assertTrue(server.received().get(1).body.contains("VALMEZA-OUTLET-2042"));
        assertEquals("VALMEZA_OUTLET", new UrlUtils(app).getDomainKey());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void choosingTheDomainTheDeviceHasKeepsItWithoutRegisteringAgain() throws Exception {
        // The device already holds VALMEZA, so picking position 0 keeps it, and the server sees
        // only the group code's request.
        new UrlUtils(app).setDomainKey("VALMEZA");
        scan(openSettings(), "VALMEZA-GROUP-2040");
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();

        dialog.getListView().performItemClick(null, 0, 0);
        registered();

        assertEquals(1, server.received().size());
        assertEquals("VALMEZA", new UrlUtils(app).getDomainKey());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void emptyCodeAsksForTheRightCodeAndScansAgain() throws Exception {
        // An empty code is refused before any request: a toast asks for the right code and the
        // settings start the scanner again instead of finishing.
        scan(openSettings(), "");

        assertEquals(app.getString(R.string.SELECT_CORRECT_QR_CODE), ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().isEmpty());
        rescan();
        assertFalse(settings.isFinishing());
        // the settings resume under the scanner they opened again, and open no second one
        controller.pause().resume();
        // getNextStartedActivity removes each intent it returns, so null here means the resume
        // started nothing new.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void scannerClosedWithoutACodeLeavesTheSettingsPageOpen() throws Exception {
        openSettings();

        // RESULT_CANCELED with no data is the scanner closed without a reading.
        shadowOf(settings).receiveResult(new Intent(app, QRCodeScannerActivity.class), Activity.RESULT_CANCELED, null);
        controller.pause().resume();

        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void registrationRunningWhileTheScreenTurnsEndsOnTheTurnedScreen() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued in the list instead of being run, so the registration cannot
        // end before the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        QRCodeScannerActivity scanner = openSettings();
        // The scan is done by hand because registered() would wait on a task that is not running
        // yet.
        scanner.handleResult(new Result("VALMEZA-ESS-2041", new byte[0], null, BarcodeFormat.QR_CODE));
        shadowOf(settings).receiveResult(new Intent(app, QRCodeScannerActivity.class), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        controller.recreate();
        settings = controller.get();
        // An index loop rereads the size each round, so tasks queued while earlier ones run are
        // run too; a for-each loop would throw ConcurrentModificationException.
        for (int i = 0; i < background.size(); i++) {
            background.get(i).run();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(server.baseUrl(), new UrlUtils(app).getUrl(256));
        assertFalse(settings.isQrWorking);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void registeredDeviceSettingsShowItsServerAndDomain() throws Exception {
        // With a server URL and a domain already stored, the settings show them and start no
        // scanner.
        new UrlUtils(app).setUrl(256, server.baseUrl());
        new UrlUtils(app).setDomainKey("VALMEZA");

        // as the sign-in's "settings" answer opens it
        settings = Robolectric.buildActivity(UtilsSettingActivity.class, new Intent(app, UtilsSettingActivity.class)).setup().get();

        TextView[] page = pageTexts();
        // The server line shows the base URL without its final slash, which replaceAll("/$", "")
        // strips.
        assertEquals(app.getString(R.string.account_setting_server, server.baseUrl().replaceAll("/$", "")), page[0].getText().toString());
        assertEquals(app.getString(R.string.account_setting_domain, "VALMEZA"), page[1].getText().toString());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    /** Opens the settings as the sign-in does for a device with no environment; it opens the scanner by itself. */
    private QRCodeScannerActivity openSettings() {
        controller = Robolectric.buildActivity(UtilsSettingActivity.class, new Intent(app, UtilsSettingActivity.class)).setup();
        settings = controller.get();
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, rescan()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, scanner.getSupportFragmentManager().findFragmentByTag("TAG")); // the camera scans, no typed key
        return scanner;
    }

    private Intent rescan() {
        // Throws a NullPointerException when nothing was started, and fails the assertion when the
        // started activity is not the scanner.
        Intent scan = shadowOf(settings).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        return scan;
    }

    /** The camera reads the code: the scanner view hands its result to the scanner's handler. */
    private void scan(QRCodeScannerActivity scanner, String code) throws Exception {
        scanner.handleResult(new Result(code, code.getBytes(), null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver a finished activity's result, so the scanner's result code
        // and intent are passed to the settings by hand.
        shadowOf(settings).receiveResult(new Intent(app, QRCodeScannerActivity.class), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        registered();
    }

    /** Waits while the settings show the registration in progress (the task runs on a thread of its own). */
    private void registered() throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, about 10 seconds. On timeout it returns quietly
        // and the caller's assertions fail instead.
        for (int i = 0; i < 500 && settings.isQrWorking; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView[] pageTexts() {
        // The first fragment's view is taken as a ViewGroup whose first two children are the
        // server line and the domain line.
        android.view.ViewGroup page = (android.view.ViewGroup) settings.getSupportFragmentManager().getFragments().get(0).getView();
        return new TextView[]{(TextView) page.getChildAt(0), (TextView) page.getChildAt(1)};
    }
}
