package com.valmeza.android.account.managers.qrcodeproject.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.urls.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerActivityTest {

    @Test
    public void faqOpensOverTheScannerAndAnUnregisteredDeviceCannotLeaveIt() {
        Application app = RuntimeEnvironment.getApplication();
        new UrlUtils(app).clearAll(true);
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class,
                new Intent(app, QRCodeScannerActivity.class)).setup().get();

        scanner.findViewById(R.id.faqBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment faq = scanner.getSupportFragmentManager().findFragmentByTag("FAQFragment");
        assertTrue(((TextView) ((android.view.ViewGroup) faq.getView()).getChildAt(0)).getText().toString()
                .startsWith("How do I register this device?"));

        scanner.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(scanner.getSupportFragmentManager().findFragmentByTag("FAQFragment"));

        scanner.onBackPressed();
        assertEquals(app.getString(R.string.SCAN_MANDATE_MESSAGE), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }
}
