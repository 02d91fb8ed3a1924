/*
 * Exercises QRCodeScannerActivity in two ways. The first test covers the FAQ overlay and
 * back-button handling on a device with no registered environment. The second covers the camera
 * opening again after a pause: it gives Robolectric a back-facing camera 0 and the CAMERA
 * permission before setup. cameraOpen reads a private field of the barcode view to see whether a
 * camera is held.
 */
package com.valmeza.android.account.managers.qrcodeproject.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.core.BarcodeScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerActivityTest {

    @Test
    public void faqOpensOverTheScannerAndAnUnregisteredDeviceCannotLeaveIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing all URL settings leaves the device unregistered, which is the case where back
        // on the scanner must not close it.
        new UrlUtils(app).clearAll(true);
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class,
                new Intent(app, QRCodeScannerActivity.class)).setup().get();

        scanner.findViewById(R.id.faqBtn).performClick();
        // Idled so that the fragment transaction started by the click has run before the fragment
        // is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment faq = scanner.getSupportFragmentManager().findFragmentByTag("FAQFragment");
        assertTrue(((TextView) ((android.view.ViewGroup) faq.getView()).getChildAt(0)).getText().toString()
                .startsWith("How do I register this device?"));

        // The first back press only removes the FAQ fragment. The second, with nothing left to
        // pop, shows the scan mandate toast and leaves the activity open.
        scanner.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(scanner.getSupportFragmentManager().findFragmentByTag("FAQFragment"));

        scanner.onBackPressed();
        assertEquals(app.getString(R.string.SCAN_MANDATE_MESSAGE), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void theCameraRunsAgainWhenTheScannerResumesWithoutHavingStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QRCodeScannerActivity> scanner = Robolectric.buildActivity(QRCodeScannerActivity.class,
                new Intent(app, QRCodeScannerActivity.class)).setup();
        assertTrue(cameraOpen(scanner.get()));

        // e.g. another window took the focus for a while
        scanner.pause().resume();
        // Only onPause and onResume run in between, not onStop, so this checks that resuming alone
        // brings the camera back.
        assertTrue(cameraOpen(scanner.get()));
    }

    /** Whether the scanner view holds an open camera; it opens it on a thread of its own. */
    private static boolean cameraOpen(QRCodeScannerActivity scanner) throws Exception {
        Field camera = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        camera.setAccessible(true);
        // Polls up to 200 times at 10 ms each, about two seconds in all, idling the main looper
        // each time so work posted back from the camera thread can run.
        for (int i = 0; i < 200 && camera.get(scanner.qrCodeScanner) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return camera.get(scanner.qrCodeScanner) != null;
    }
}
