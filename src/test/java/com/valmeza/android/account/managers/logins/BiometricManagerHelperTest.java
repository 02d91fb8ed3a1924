/*
 * Robolectric tests of fingerprint sign-in on WebLoginActivity, with FingerprintSensor shadowing
 * BiometricPrompt so that a prompt waits until touch(). Setup installs HostKeyStore, starts a stub
 * server and drops kept fingerprint data and stored URLs. It then registers the device by typing
 * into the scanner a product key whose environment offers fingerprint sign-in, and makes
 * BiometricManager report that it can authenticate. enrol keeps credentials through the page's
 * dialogs and a touch. The tests check that a later page receives them, that another domain asks
 * again, and that missing hardware hides the button.
 */
package com.valmeza.android.account.managers.logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FingerprintSensor.class)
public class BiometricManagerHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void registeredDeviceWithFingerprintSignIn() throws Exception {
        HostKeyStore.install();
        server = AppServerSetting.start(app);
        // Clears fingerprint data kept by an earlier test, so enrolment starts fresh.
        new BiometricManagerHelper().removeFingerPrintData(app);
        new UrlUtils(app).clearAll(true);
        // the device registers with the product key of an environment that offers fingerprint sign-in, typed into the
        // scanner the settings open
        String productKey = null;
        // Takes the first product key in the seed whose entry has showBioMetricLogin; it stays
        // null when none has one.
        for (JsonElement key : server.state().seed.getAsJsonArray("productKeys"))
            if (productKey == null && key.getAsJsonObject().has("showBioMetricLogin"))
                productKey = key.getAsJsonObject().get("productKey").getAsString();
        UtilsSettingActivity settings = Robolectric.buildActivity(UtilsSettingActivity.class, new Intent(app, UtilsSettingActivity.class)).setup().get();
        Intent scan = shadowOf(settings).getNextStartedActivity();
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scan).setup().get();
        // No camera is set up here, so the scanner shows the typed-key dialog tagged TAG.
        DialogFragment keyDialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("TAG");
        ((EditText) keyDialog.getDialog().findViewById(R.id.productKeyText)).setText(productKey);
        keyDialog.getDialog().findViewById(R.id.proceed).performClick();
        // Robolectric does not deliver the scanner's result, so it is handed to the settings by
        // hand.
        shadowOf(settings).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // the registration runs on a thread of its own; the settings close once the device is registered
        for (long end = System.currentTimeMillis() + 20_000; !settings.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20))
            idle();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
    }

    @After
    public void stop() {
        server.stop();
        // Teardown runs in the reverse order of setup.
        HostKeyStore.uninstall();
    }

    @Test
    public void fingerprintKeepsTheCredentialsAndHandsThemToTheNextSignInPage() throws Exception {
        // The quote in the password tests escaping: both values must reach the page as JSON-quoted
        // strings.
        enrol("akumar", "s3cret\"pw");

        WebLoginActivity next = signInPage();
        next.findViewById(R.id.authenticate).performClick();
        idle();
        assertTrue(FingerprintSensor.isPrompting());
        // touch() posts the success to the prompt's executor, and idle runs it.
        FingerprintSensor.touch();
        idle();
        // the page loads and has no credentials error: the app types the credentials in and signs in
        WebView page = next.findViewById(R.id.webView);
        ShadowWebView pageShadow = shadowOf(page);
        // Robolectric's WebView loads nothing, so the page-finished callback and the "null" answer
        // to the script it evaluates are given by hand.
        pageShadow.getWebViewClient().onPageFinished(page, pageShadow.getLastLoadedUrl());
        pageShadow.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        // The credentials are expected in the last URL the app loads into the page.
        String typed = pageShadow.getLastLoadedUrl();
        assertTrue(typed, typed.contains(JSONObject.quote("akumar")));
        assertTrue(typed, typed.contains(JSONObject.quote("s3cret\"pw")));

        // a page of another host is left as it is
        page.loadUrl("http://elsewhere.example/login");
        pageShadow.getWebViewClient().onPageFinished(page, "http://elsewhere.example/login");
        pageShadow.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("http://elsewhere.example/login", pageShadow.getLastLoadedUrl());
    }

    @Test
    public void credentialsKeptForAnotherDomainAreAskedForAgain() throws Exception {
        enrol("akumar", "s3cret");
        // The credentials were kept under the domain stored at enrolment. Switching the domain key
        // makes the page show remember_creds_message instead of a prompt.
        new UrlUtils(app).setDomainKey("VALMEZA_OUTLET");

        signInPage().findViewById(R.id.authenticate).performClick();
        idle();

        assertEquals(app.getString(R.string.remember_creds_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(FingerprintSensor.isPrompting());
    }

    @Test
    public void deviceWithoutFingerprintHardwareOffersNoFingerprintSignIn() {
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);

        // Because canAuthenticate is false, the page hides the fingerprint button and shows the
        // biometric_not_supported toast once.
        WebLoginActivity page = Robolectric.buildActivity(WebLoginActivity.class,
                new Intent(app, WebLoginActivity.class).putExtra("PRODUCT_ID", 1792)).setup().get();

        assertEquals(View.GONE, page.findViewById(R.id.authenticate).getVisibility());
        assertEquals(app.getString(R.string.biometric_not_supported), ShadowToast.getTextOfLatestToast());

        // the page has loaded: still no fingerprint button, and no second toast
        int toasts = ShadowToast.shownToastCount();
        WebView webView = page.findViewById(R.id.webView);
        // Progress 100 is the finished page load, which must neither show the button nor toast
        // again.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, page.findViewById(R.id.authenticate).getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The user asks the sign-in page to keep the credentials and confirms with a finger. */
    private void enrol(String userName, String password) throws Exception {
        // Enrolment goes through the fingerprint button, the positive answer to the first dialog,
        // user name and password in the ConfirmationDialogFrag, and then a touch on the prompt.
        WebLoginActivity first = signInPage();
        first.findViewById(R.id.authenticate).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog credentials = (AlertDialog) confirmationDialog(first).getDialog();
        // EditTexts are gathered depth-first in view order; the first is taken as the user name
        // and the second as the password.
        List<EditText> fields = editTexts(credentials.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText(userName);
        fields.get(1).setText(password);
        credentials.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(FingerprintSensor.isPrompting());
        FingerprintSensor.touch();
        idle();
        first.finish();
    }

    private WebLoginActivity signInPage() {
        Intent intent = new Intent(app, WebLoginActivity.class).putExtra("PRODUCT_ID", 1792);
        WebLoginActivity page = Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
        // The button's visibility relies on setup's setCanAuthenticate(true).
        assertEquals(View.VISIBLE, page.findViewById(R.id.authenticate).getVisibility());
        return page;
    }

    private static ConfirmationDialogFrag confirmationDialog(WebLoginActivity page) {
        // Returns the first ConfirmationDialogFrag among the page's fragments; finding none fails
        // the test.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments())
            if (fragment instanceof ConfirmationDialogFrag)
                return (ConfirmationDialogFrag) fragment;
        throw new AssertionError("no credentials dialog");
    }

    /**
     * Walks the view tree pre-order, adding each EditText to found, and returns that same list.
     */
    private static List<EditText> editTexts(View view, List<EditText> found) {
        if (view instanceof EditText)
            found.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                editTexts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /**
     * Runs only main-looper tasks; work on other threads is not waited for.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
