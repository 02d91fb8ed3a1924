/*
 * Robolectric tests for the profile screen opened from the slider, run with the ProcFdLinks shadow
 * so Os.readlink resolves /proc/self/fd links during the camera upload. Each test signs in with
 * SignedInApp, waits through settledScreen() and checks the screen and the requests the test
 * server recorded, found with last(). The cases cover the storage permission prompt and the card
 * fields with a pass kept in the WalletPass preferences, hours with a fraction, a gallery upload
 * through DeviceGallery and its removal, a camera upload, the notification preference toggles, and
 * e-mailing the pass with address checks. The static helpers are shared with
 * ContactInfoFragmentTest.
 */
package com.valmeza.android.rws.ess.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.pass.ESSWalletPass;
import com.valmeza.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The profile as the drawer opens it: the employee's card, the photo, the notification preference and e-mailing the pass. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcFdLinks.class)
public class ProfileFragmentTest {

    /**
     * Set by the sign-in step of each test and closed in close().
     */
    private SignedInApp app;

    @After
    public void close() {
        // editMode is static, so this reset runs before the app is closed so that it cannot carry
        // edit state into the next test.
        ProfileFragment.editMode = false;
        if (app != null)
            app.close();
    }

    @Test
    public void opensFromTheDrawerWithTheEmployeesCardAndThePass() throws Exception {
        // The pass entries are stored before the screen opens; commit writes them synchronously,
        // so they are in place when the profile reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("WalletPass", Context.MODE_PRIVATE).edit()
                .putString("PASS_NAME", "Store badge").putString("PASS_URI", "content://passes/badge").putString("PASS_PATH", "/passes/badge.pkpass").commit();
        View screen = openProfile();

        // Storage permission is not granted here, so the first dialog explains it; its positive
        // button requests WRITE_EXTERNAL_STORAGE with request code 113.
        AlertDialog permissionInfo = showing().get(0);
        assertEquals(app.slider.getString(R.string.R_1000000000833), shadowOf(permissionInfo).getMessage().toString());
        permissionInfo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(app.slider).getLastRequestedPermission();
        assertEquals(113, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        assertEquals("Alex Morgan", text(screen, R.id.tv_name));
        // The department line is the label resource followed directly by the employee id.
        assertEquals(app.slider.getString(R.string.R_1000000000664) + "E501", text(screen, R.id.tv_dept));
        assertEquals("07/15/1992", text(screen, R.id.et_date_of_birth));
        assertEquals("03/04/2019", text(screen, R.id.et_date_of_hire));
        String hours = app.slider.getString(R.string.R_1000000000058);
        // Each hour bound is followed by the unit string; whole values print without a fraction,
        // as 4 and 8, while 37.5 keeps its decimal.
        assertEquals("4" + hours + " - 8" + hours, text(screen, R.id.tv_hrs_day));
        assertEquals("20" + hours + " - 37.5" + hours, text(screen, R.id.tv_hrs_week));
        assertEquals("Cashiers", text(screen, R.id.tv_home_staff_group));
        assertEquals("Front End", text(screen, R.id.tv_home_department));
        assertEquals("Bina Patel", text(screen, R.id.tv_manager));
        // Skills and certificates are joined with the platform line separator.
        assertEquals("Food safety" + System.lineSeparator() + "First aid", text(screen, R.id.tv_skills_cert));
        assertEquals(3, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());

        // The e-mail pass button is hidden for this user; the e-mail test signs in as a user whose
        // config turns the wallet pass option on.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_email_pass).getVisibility());
        screen.findViewById(R.id.btn_show_pass).performClick();
        // Show pass starts ESSWalletPass with the stored path as an extra, IS_FROM_PROFILE true
        // and the stored Uri as data.
        Intent pass = shadowOf(app.slider).getNextStartedActivity();
        assertEquals(ESSWalletPass.class.getName(), pass.getComponent().getClassName());
        assertEquals("/passes/badge.pkpass", pass.getStringExtra("PASS_PATH"));
        assertTrue(pass.getBooleanExtra("IS_FROM_PROFILE", false));
        assertEquals("content://passes/badge", pass.getDataString());
    }

    @Test
    public void hoursWithAZeroAfterThePointKeepTheirFraction() throws Exception {
        app = SignedInApp.open(null);
        // The callback sets minDailyHours to 7.05 and maxNormalHours to 40.05 on profile detail
        // replies before the profile is opened.
        app.server.addReplyPart("profile_details_url", (reply, call) -> {
            reply.getAsJsonObject().addProperty("minDailyHours", 7.05);
            reply.getAsJsonObject().addProperty("maxNormalHours", 40.05);
        });
        app.slider.openScreen(ESSSliderActivity.PROFILE);
        View screen = settledScreen();
        String hours = app.slider.getString(R.string.R_1000000000058);
        // 7.05 must print as 7.05, not 7.5 or 7.1, so a zero right after the point is kept; the 8
        // and 20 bounds are unchanged.
        assertEquals("7.05" + hours + " - 8" + hours, text(screen, R.id.tv_hrs_day));
        assertEquals("20" + hours + " - 40.05" + hours, text(screen, R.id.tv_hrs_week));
    }

    @Test
    public void uploadsAPictureFromTheGalleryAndRemovesIt() throws Exception {
        // Both storage permissions are granted up front, so no permission dialog appears, as
        // asserted after opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers DeviceGallery under the media authority so the picked Uri resolves to the
        // picture's file path.
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        // A 40 by 30 blue PNG in the cache directory serves as the gallery picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View screen = openProfile();
        assertTrue("no permission dialog once the permissions are held", showing().isEmpty());

        AlertDialog sources = imageSources(screen);
        assertEquals(2, shadowOf(sources).getItems().length);
        // With no photo yet there are two sources, and item 1 starts an ACTION_PICK for the
        // gallery.
        shadowOf(sources).clickOnItem(1);
        Intent pick = shadowOf(app.slider).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // DeviceGallery.add returns the media Uri whose id is the picture's position; the first
        // picture added gets id 1.
        shadowOf(app.slider).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DeviceGallery.add(picture)));
        StartProgram.settle();

        assertEquals("Your profile picture was updated", message(showing().get(0)));
        String photoUrl = app.server.state().employees.get(0).profileImageURL;
        // The server state records the uploaded path; last() takes it without the leading slash,
        // the form request paths are recorded in.
        assertTrue(photoUrl, photoUrl.startsWith("/images/profile/uploaded/501-"));
        assertEquals(200, last(app.server, photoUrl.substring(1)).status);
        // After the upload the photo is shown as a RoundedBitmapDrawable.
        assertTrue(((ImageView) screen.findViewById(R.id.wv_dp)).getDrawable() instanceof RoundedBitmapDrawable);
        showing().get(0).dismiss();

        sources = imageSources(screen);
        // Once a photo exists, item 0 is the remove option; confirming it sends a DELETE for
        // employee 501.
        assertEquals(app.slider.getString(R.string.R_1000000000093), shadowOf(sources).getItems()[0].toString());
        shadowOf(sources).clickOnItem(0);
        showing().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartProgram.settle();

        assertEquals("Your profile picture was removed", message(showing().get(0)));
        assertEquals("DELETE", last(app.server, "ess/profile/photo/delete/501").method);
        // The server clears the image URL to an empty string and the screen falls back to the
        // default female drawable.
        assertEquals("", app.server.state().employees.get(0).profileImageURL);
        assertEquals(R.drawable.ess_default_profile_female, shadowOf(((ImageView) screen.findViewById(R.id.wv_dp)).getDrawable()).getCreatedFromResId());
        showing().get(0).dismiss();
        // After removal the sources dialog offers one item.
        assertEquals(1, shadowOf(imageSources(screen)).getItems().length);
    }

    @Test
    public void uploadsAPhotoTakenWithTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the camera feature present, item 1 starts ACTION_IMAGE_CAPTURE.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        View screen = openProfile();
        shadowOf(imageSources(screen)).clickOnItem(1);
        Intent capture = shadowOf(app.slider).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The test writes the photo to the EXTRA_OUTPUT Uri itself, the way a camera app would,
        // and then returns RESULT_OK with no data intent.
        try (OutputStream out = app.slider.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app.slider).receiveResult(capture, Activity.RESULT_OK, null);
        StartProgram.settle();

        assertEquals("Your profile picture was updated", message(showing().get(0)));
        String photoUrl = app.server.state().employees.get(0).profileImageURL;
        // The uploaded name is 501- followed by digits and .jpg, even though a PNG was written.
        assertTrue(photoUrl, photoUrl.matches("/images/profile/uploaded/501-\\d+\\.jpg"));
        assertEquals(200, last(app.server, photoUrl.substring(1)).status);
    }

    @Test
    public void savesTheNotificationPreference() throws Exception {
        View screen = openProfile();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        StartProgram.settle();
        ToggleButton sms = screen.findViewById(R.id.CB_sms);
        ToggleButton email = screen.findViewById(R.id.CB_email);
        assertFalse(sms.isChecked());
        assertTrue(email.isChecked());

        // Turning SMS on posts to the path ending in B; turning e-mail off then posts to the one
        // ending in S.
        sms.performClick();
        StartProgram.settle();
        assertEquals("POST", last(app.server, "ess/profile/notification-preference/B").method);
        email.performClick();
        StartProgram.settle();
        assertEquals(200, last(app.server, "ess/profile/notification-preference/S").status);

        // Reopening the screen loads the preference again, so SMS must now be on and e-mail off.
        app.slider.openScreen(ESSSliderActivity.PROFILE);
        screen = settledScreen();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        StartProgram.settle();
        assertTrue(((ToggleButton) screen.findViewById(R.id.CB_sms)).isChecked());
        assertFalse(((ToggleButton) screen.findViewById(R.id.CB_email)).isChecked());
    }

    @Test
    public void emailsThePassToTheAddressGivenAndRefusesAMalformedOne() throws Exception {
        app = SignedInApp.open("cnguyen", null); // the seed's employee whose config turns ENABLE_WALLET_PASS_CLOCK on
        app.slider.openScreen(ESSSliderActivity.PROFILE);
        View screen = settledScreen();
        screen.findViewById(R.id.btn_email_pass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The e-mail popup is a DialogFragment tagged "dialog"; its address field is filled with
        // the employee's e-mail.
        View popup = ((DialogFragment) app.slider.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        TextView address = popup.findViewById(R.id.et_email_pass);
        assertEquals("chris.nguyen@example.com", address.getText().toString());

        // The count is taken before the bad attempts, so an equal count afterwards shows none of
        // them sent a request.
        int calls = app.server.received().size();
        // An empty address and one with nothing after the @ sign each show the error from
        // R_1000000000660, which is then dismissed.
        for (String wrong : new String[]{"", "alex.morgan@"}) {
            address.setText(wrong);
            popup.findViewById(R.id.tv_send).performClick();
            StartProgram.settle();
            assertEquals(app.slider.getString(R.string.R_1000000000660), message(ShadowAlertDialog.getLatestAlertDialog()));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        assertEquals(calls, app.server.received().size());

        address.setText("chris.home@example.org");
        popup.findViewById(R.id.tv_send).performClick();
        StartProgram.settle();
        // A valid address goes as a path segment of a GET request, and the popup fragment is
        // removed after sending.
        assertEquals("GET", last(app.server, "ess/profile/pass/email/chris.home@example.org").method);
        assertEquals("Your pass was sent to chris.home@example.org", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(app.slider.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    private View openProfile() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.PROFILE);
        return settledScreen();
    }

    private View settledScreen() throws Exception {
        // The 300 ms of virtual time lets delayed main-thread posts run before settling and
        // reading the fragment in content_frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        return app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Taps the camera icon: the dialog of picture sources. */
    private static AlertDialog imageSources(View screen) {
        // Idling lets the dialog the tap posts appear before ShadowAlertDialog returns the latest
        // one.
        screen.findViewById(R.id.cameraIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The alert dialogs on screen (not the progress dialog), the latest first. */
    static List<AlertDialog> showing() {
        List<AlertDialog> dialogs = new ArrayList<>();
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; inserting each match
        // at index 0 reverses the shown order so the latest comes first.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing())
                dialogs.add(0, (AlertDialog) dialog);
        return dialogs;
    }

    static String message(AlertDialog dialog) {
        // The shadow gives the message set on the dialog.
        return shadowOf(dialog).getMessage().toString();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The last request to that path. */
    static StubServer.Received last(StubServer server, String path) {
        // Scans every received request and keeps the last match; if there is none, the
        // AssertionError lists all requests to help find a path mismatch.
        StubServer.Received found = null;
        for (StubServer.Received call : server.received())
            if (call.path.equals(path))
                found = call;
        if (found == null)
            throw new AssertionError("no request to " + path + ": " + server.received());
        return found;
    }
}
