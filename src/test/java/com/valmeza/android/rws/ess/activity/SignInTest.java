/*
 * Sign-in flows from the launcher, run against a StubServer. freshInstall() clears stored URLs and
 * session data, then stores the stub's base URL under product id 1792. open() and follow() imitate
 * the activity stack: open() builds whatever activity an intent names and pushes it with that
 * intent. follow() repeatedly settles, opens each explicit start, and when the top finishes pops
 * it and hands its result to the one below, until nothing moves or 30 steps pass. typeProductKey()
 * drives the launcher into the scanner's product-key dialog. The tests cover a known key leading
 * to the dashboard, an unknown key, a domain refused on the sign-in page, the native form's
 * password check, and a push broadcast during sign-in.
 */
package com.valmeza.android.rws.ess.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.logins.WebEngine;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.dashboard.DashboardFragment;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the launcher to the dashboard: the device registers by product key, the user signs in on the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activities opened so far, newest on top.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * Kept in step with stack: the top entry is the intent that started the top activity. open()
     * pushes both and follow() pops both.
     */
    private final Deque<Intent> startedBy = new ArrayDeque<>();
    private StubServer server;

    @Before
    public void freshInstall() throws Exception {
        server = AppServerSetting.start(app);
        // URLs and session data are cleared so each test starts as a fresh install, whatever
        // earlier tests in the process stored.
        new UrlUtils(app).clearAll(true);
        RSPSession.getInstance().clearSessionData();
        // the licence list lists no product: begin behind it, with the ESS server it would give
        new UrlUtils(app).setUrl(1792, server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void productKeyAndSignInPageLeadToTheDashboard() throws Exception {
        // The first product key in the stub server's seed data, so the server knows it.
        typeProductKey(server.state().seed.getAsJsonArray("productKeys").get(0).getAsJsonObject().get("productKey").getAsString());
        WebLoginActivity signIn = (WebLoginActivity) follow();
        // Loads the sign-in page in its WebView; the next follow() then picks up the activity it
        // leads to.
        WebEngine.load(signIn.findViewById(R.id.webView));

        ESSSliderActivity slider = (ESSSliderActivity) follow();
        // One second of main-looper time is run so delayed posts have executed before the
        // dashboard fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DashboardFragment dashboard = (DashboardFragment) slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        String title = ((TextView) dashboard.getView().findViewById(R.id.tv_title)).getText().toString();
        // The dashboard title must end with a space and the first seed employee's first name.
        assertTrue(title, title.endsWith(" " + server.state().employees.get(0).firstName));
    }

    @Test
    public void unknownProductKeyShowsTheServersMessageAndScansAgain() throws Exception {
        typeProductKey("VALMEZA-NONE-0000");

        // The toast carries the server's message, with the typed key inside it.
        assertEquals("The product key VALMEZA-NONE-0000 is not registered", ShadowToast.getTextOfLatestToast());
        assertTrue(follow() instanceof QRCodeScannerActivity);
        // After the refusal, nothing is stored under key 256.
        assertFalse(new UrlUtils(app).isEnvironmentExist(256));
    }

    @Test
    public void signInPageRefusalShowsItsMessageAndStaysOnTheSignIn() throws Exception {
        // a registration whose domain the server no longer has
        new UrlUtils(app).setUrl(256, server.baseUrl());
        // A domain key the stub server does not know, paired with a registration under 256.
        new UrlUtils(app).setDomainKey("RETIRED");
        open(launcher());
        WebLoginActivity signIn = (WebLoginActivity) follow();
        WebView page = signIn.findViewById(R.id.webView);
        // The URL loaded before the refusal, kept to compare after OK is tapped.
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        WebEngine.load(page);
        StartProgram.settle();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unknown domain RETIRED", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
        // After OK, the last loaded URL is still the first one and the sign-in activity is not
        // finishing.
        assertEquals(pageUrl, shadowOf(page).getLastLoadedUrl());
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void nativeFormRefusesAWrongPasswordAndTakesTheRightOneOnToTheConfiguration() throws Exception {
        // Opened directly with an explicit intent to the login screen, not through the launcher.
        ESSLoginActivity login = Robolectric.buildActivity(ESSLoginActivity.class, new Intent(app, ESSLoginActivity.class)).setup().get();
        StartProgram.settle();
        ServerState.Employee employee = server.state().employees.get(0);
        ((EditText) login.findViewById(R.id.ET_user_id)).setText(employee.userId);
        ((EditText) login.findViewById(R.id.ET_password)).setText(employee.password + "x");
        login.findViewById(R.id.BTN_login).performClick();
        StartProgram.settle();
        // The refusal shows the R_1000000000017 string as the alert's message.
        assertEquals(app.getString(R.string.R_1000000000017), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) login.findViewById(R.id.ET_password)).setText(employee.password);
        login.findViewById(R.id.BTN_login).performClick();
        StartProgram.settle();
        // the password goes in the body, not in the address
        assertTrue(server.received().toString().contains("POST ess/authenticate [] -> 200, GET ess/session/authorizations [] -> 200, GET ess/session/config [] -> 200"));
        // No progress dialog may still be showing once the calls are done.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }

    @Test
    public void aPushNotificationBroadcastLeavesTheSignInStanding() throws Exception {
        ESSLoginActivity login = Robolectric.buildActivity(ESSLoginActivity.class, new Intent(app, ESSLoginActivity.class)).setup().get();
        StartProgram.settle();
        // A local broadcast with the action pushNotification, sent while the login screen is up.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("pushNotification"));
        StartProgram.settle();
        assertFalse(login.isFinishing());
    }

    /**
     * Set explicitly to the splash class so open() can resolve the activity from the intent's
     * component.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ESSSplashActivity.class);
    }

    /** Starts the app on a device with no registration and types the key into the scanner's product key dialog. */
    private void typeProductKey(String productKey) throws Exception {
        open(launcher());
        // With nothing registered, the launch ends on the scanner.
        QRCodeScannerActivity scanner = (QRCodeScannerActivity) follow();
        // The product-key dialog is the fragment tagged "TAG" in the scanner's fragment manager.
        DialogFragment keyDialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("TAG");
        ((EditText) keyDialog.getDialog().findViewById(R.id.productKeyText)).setText(productKey);
        keyDialog.getDialog().findViewById(R.id.proceed).performClick();
        // Follows whatever the proceed tap starts or finishes; callers continue from the resulting
        // top with follow().
        follow();
    }

    private void open(Intent intent) throws Exception {
        startedBy.push(intent);
        // Class.forName on the component's name; asSubclass throws ClassCastException if the class
        // is not an Activity.
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }

    /** Follows the activities the program starts and finishes, as the start does, until it waits for its user. */
    private Activity follow() throws Exception {
        // The 30-step cap stops a loop of starts from hanging the test.
        for (int step = 0; step < 30; step++) {
            StartProgram.settle();
            Activity top = stack.peek();
            Intent next = shadowOf(top).getNextStartedActivity();
            // An intent with no component is taken off the queue but not opened. If the top is not
            // finishing, the loop then stops.
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.pop();
                // The finished activity's result code and intent go to the activity below,
                // together with the intent that started the finished one, as onActivityResult
                // would receive them.
                shadowOf(stack.peek()).receiveResult(startedBy.pop(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            } else {
                // Nothing new was started and the top is still running, so the program is waiting
                // for its user.
                break;
            }
        }
        return stack.peek();
    }
}
