/*
 * Robolectric tests for opening a .pkpass file. The bytes are served at a content Uri, and the
 * splash activity, started with an ACTION_VIEW intent for that Uri, must start ESSWalletPass with
 * the same Uri, which open() then builds. pkpass() builds each archive in memory with pass.json
 * and manifest.json entries. The checks cover the fields and the square QR bitmap, the pass name
 * kept in the "WalletPass" shared preferences, reopening the pass from sign-in, deleting it, a
 * pass.json with an empty value and a file that is not a zip.
 */
package com.valmeza.android.rws.ess.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.activity.ESSLoginActivity;
import com.valmeza.android.rws.ess.activity.ESSSplashActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A wallet pass (.pkpass) opened with the app: imported, shown with its QR code, shown again from sign-in, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ESSWalletPassTest {

    /**
     * A generic pass with the name as its primary field, company and store as secondary fields,
     * and a QR barcode whose message is the serial number.
     */
    static final String PASS_JSON = "{\"formatVersion\":1,\"serialNumber\":\"E501\",\"organizationName\":\"Valmeza Stores\","
            + "\"description\":\"Employee badge\",\"generic\":{\"primaryFields\":[{\"key\":\"name\",\"label\":\"Name\",\"value\":\"Alex Morgan\"}],"
            + "\"secondaryFields\":[{\"key\":\"organisation\",\"label\":\"Company\",\"value\":\"Valmeza Stores\"},"
            + "{\"key\":\"store\",\"label\":\"Store\",\"value\":\"1001\"}]},"
            + "\"barcode\":{\"format\":\"PKBarcodeFormatQR\",\"message\":\"E501\",\"messageEncoding\":\"iso-8859-1\"}}";

    @Test
    public void aPassOpenedWithTheAppIsShownKeptAndDeleted() throws Exception {
        // The first argument becomes manifest.json and the second becomes pass.json.
        Activity pass = open(pkpass("{\"pass.json\":\"4f1c2a\"}", PASS_JSON));
        assertEquals("Alex Morgan", text(pass, R.id.tvName));
        assertEquals("Valmeza Stores", text(pass, R.id.tvOrganisation));
        assertEquals("1001", text(pass, R.id.tvUnitId));
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) pass.findViewById(R.id.pkPassImage)).getDrawable();
        // A QR code is square, so equal width and height show that a barcode bitmap was drawn.
        assertEquals(qr.getBitmap().getWidth(), qr.getBitmap().getHeight());
        // PASS_NAME holds badge.pkpass, the last segment of the content Uri used in open().
        assertEquals("badge.pkpass", walletPass().getString("PASS_NAME", null));

        // the sign-in screen offers the kept pass
        Activity login = Robolectric.buildActivity(ESSLoginActivity.class).setup().get();
        // The icon is visible here because the import above left PASS_NAME set.
        assertEquals(View.VISIBLE, login.findViewById(R.id.IV_pass).getVisibility());
        login.findViewById(R.id.IV_pass).performClick();
        Intent again = shadowOf(login).getNextStartedActivity();
        // Skips started intents that have no component until the explicit pass screen intent; if
        // none is left, getNextStartedActivity returns null and the loop throws.
        while (again.getComponent() == null)
            again = shadowOf(login).getNextStartedActivity();
        Activity kept = Robolectric.buildActivity(ESSWalletPass.class, again).setup().get();
        assertEquals("Alex Morgan", text(kept, R.id.tvName));
        kept.findViewById(R.id.deleteWalletPass).performClick();
        // Confirms the delete dialog; idling the looper lets the deletion run before PASS_NAME is
        // read back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(walletPass().getString("PASS_NAME", null));
    }

    @Test
    public void aPassWithAnEmptyValueIsRepairedAndShown() throws Exception {
        // Removing the quoted description leaves "description": followed directly by a comma,
        // which is not valid JSON, yet the name must still be shown.
        Activity pass = open(pkpass("{\"pass.json\":\"4f1c2b\"}", PASS_JSON.replace("\"Employee badge\"", "")));
        assertEquals("Alex Morgan", text(pass, R.id.tvName));
    }

    @Test
    public void aFileThatIsNoPassIsNotKept() throws Exception {
        // Plain bytes: the info view shows, no QR drawable is set and nothing is kept.
        Activity pass = open("not a zip file".getBytes());
        assertEquals(View.VISIBLE, pass.findViewById(R.id.passPortInfo).getVisibility());
        assertNull(((ImageView) pass.findViewById(R.id.pkPassImage)).getDrawable());
        assertNull(walletPass().getString("PASS_NAME", null));
    }

    /** The splash, as the system starts it for a .pkpass content Uri, and the pass screen it opens. */
    private static Activity open(byte[] file) {
        // Only the last segment matters to these checks: badge.pkpass is the name PASS_NAME is
        // expected to hold.
        Uri uri = Uri.parse("content://com.example.mail.attachments/42/badge.pkpass");
        // The supplier makes a new stream for each open, so the Uri can be read more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(file));
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        Activity splash = Robolectric.buildActivity(ESSSplashActivity.class, view).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash must start the pass screen first and pass the Uri on unchanged.
        assertEquals(ESSWalletPass.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getData());
        return Robolectric.buildActivity(ESSWalletPass.class, next).setup().get();
    }

    /**
     * try-with-resources closes the ZipOutputStream, which writes the zip central directory,
     * before the bytes are taken; without the close the archive could not be read.
     */
    private static byte[] pkpass(String manifest, String passJson) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("pass.json"));
            // An explicit UTF-8 charset keeps the bytes independent of the platform default.
            zip.write(passJson.getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(manifest.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    private static SharedPreferences walletPass() {
        // The same preferences file name the first test reads for the kept pass.
        return RuntimeEnvironment.getApplication().getSharedPreferences("WalletPass", Context.MODE_PRIVATE);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
