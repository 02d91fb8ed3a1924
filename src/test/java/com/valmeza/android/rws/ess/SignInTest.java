package com.valmeza.android.rws.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.logins.WebEngine;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.rws.ess.activity.ESSSplashActivity;
import com.valmeza.android.rws.ess.dashboard.DashboardFragment;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start to the dashboard: the device registers by product key, the user signs in on the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<Intent> startedBy = new ArrayDeque<>();

    @Test
    public void productKeyAndSignInPageLeadToTheDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = AppServerSetting.start(app);
        try {
            new UrlUtils(app).clearAll(true);
            RSPSession.getInstance().clearSessionData();
            new UrlUtils(app).setUrl(1792, server.baseUrl());
            open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ESSSplashActivity.class));

            QRCodeScannerActivity scanner = (QRCodeScannerActivity) follow();
            DialogFragment keyDialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("TAG");
            String productKey = server.state().seed.getAsJsonArray("productKeys").get(0).getAsJsonObject().get("productKey").getAsString();
            ((EditText) keyDialog.getDialog().findViewById(R.id.productKeyText)).setText(productKey);
            keyDialog.getDialog().findViewById(R.id.proceed).performClick();

            WebLoginActivity signIn = (WebLoginActivity) follow();
            WebEngine.load(signIn.findViewById(R.id.webView));

            ESSSliderActivity slider = (ESSSliderActivity) follow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            DashboardFragment dashboard = (DashboardFragment) slider.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof DashboardFragment).findFirst().orElse(null);
            String firstName = server.state().employees.get(0).firstName;
            System.out.println("DBG frags=" + slider.getSupportFragmentManager().getFragments() + " cfg=" + com.valmeza.android.rws.ess.util.AppConfig.config.optJSONObject("associateBasicDetailsBO") + " range=" + com.valmeza.android.rws.ess.util.AppConfig.useRangeTitle + " s5=" + app.getString(R.string.R_1000000000005));
            org.robolectric.shadows.ShadowLog.getLogs().forEach(l -> { if (l.throwable != null || l.type >= 5 || String.valueOf(l.tag).contains("Dashboard")) System.out.println("DBGLOG " + l.tag + " " + l.msg + " " + l.throwable); });
            TextView tv = dashboard.getView().findViewById(R.id.tv_title);
            System.out.println("DBG frag=" + dashboard + " tv=" + tv + " text=[" + tv.getText() + "] " + dashboard.getView());
            String title = ((TextView) dashboard.getView().findViewById(R.id.tv_title)).getText().toString();
            assertTrue(title + " / " + server.received(), title.endsWith(firstName));
            assertEquals(server.baseUrl(), new UrlUtils(app).getUrl(256));
        } finally {
            server.stop();
        }
    }

    private void open(Intent intent) throws Exception {
        startedBy.push(intent);
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }

    /** Follows the activities the program starts and finishes, as the start does, until it waits for its user. */
    private Activity follow() throws Exception {
        for (int step = 0; step < 30; step++) {
            StartProgram.settle();
            Activity top = stack.peek();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.pop();
                shadowOf(stack.peek()).receiveResult(startedBy.pop(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            } else {
                break;
            }
        }
        return stack.peek();
    }
}
