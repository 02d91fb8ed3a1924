/*
 * Drives sign-in for a LoginView screen, which must forward its onActivityResult here.
 * initiateLogin records the product, opens the registration settings when no environment is
 * registered, and otherwise starts WebLoginActivity for a result. onActivityResult routes what
 * comes back: the settings return either retries or closes the screen, while sign-in results run
 * the app's login task, reopen settings, or clear the session and start over. The productId field
 * is what lets every retry reuse the last requested product.
 */
package com.valmeza.android.account.managers.presenters;

import android.app.Activity;
import android.content.Intent;

import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

/**
 * Runs the sign-in for an app screen (LoginView): the registration screen while the device has no
 * sign-in server, then the sign-in page (WebLoginActivity); a validated sign-in is handed to the
 * app's login task. The screen passes its onActivityResult on to this presenter.
 */
public class LoginPresenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    /**
     * The two request codes let onActivityResult tell the sign-in page's result from the settings
     * screen's.
     */
    public static final int REQUEST_LOGIN = 1001;
    public static final int REQUEST_SETTINGS = 1002;

    private final LoginView loginView;
    private int productId;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
        // RFLXSession's preferences are created from the screen's activity before any sign-in step
        // runs.
        RFLXSession.getInstance().createPreferences(loginView.getActivityView());
    }

    /**
     * Starts the sign-in to the given product (1792, 512, ...).
     */
    public void initiateLogin(int productId) {
        this.productId = productId;
        Activity activity = loginView.getActivityView();
        // The product id goes into the app-level preferences before the environment check, so it
        // is stored on both branches.
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10004", productId);
        if (!new UrlUtils(activity).isEnvironmentExist(256)) {
            LibLogger.INSTANCE.d(TAG, "no registered environment");
            // With no environment, the settings screen opens instead; its REQUEST_SETTINGS result
            // later retries sign-in with the same product.
            activity.startActivityForResult(new Intent(activity, UtilsSettingActivity.class), REQUEST_SETTINGS);
            return;
        }
        loginView.showProgress();
        Intent intent = new Intent(activity, WebLoginActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        Intent started = activity.getIntent();
        // An alert handed to the start screen (UtilsLogoutReceiver's LAUNCH) is forwarded to the
        // sign-in page once and removed from the starting intent, so a later retry does not show
        // it again.
        if (started != null && started.hasExtra("ALERT_TITLE")) {
            intent.putExtra("ALERT_TITLE", started.getStringExtra("ALERT_TITLE"));
            intent.putExtra("ALERT_MESSAGE", started.getStringExtra("ALERT_MESSAGE"));
            started.removeExtra("ALERT_TITLE");
            started.removeExtra("ALERT_MESSAGE");
        }
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = loginView.getActivityView();
        // After the settings screen closes, sign-in restarts with the stored productId if an
        // environment is now registered; otherwise the screen closes.
        if (requestCode == REQUEST_SETTINGS) {
            if (new UrlUtils(activity).isEnvironmentExist(256)) {
                initiateLogin(productId);
            } else {
                activity.finish();
            }
            return;
        }
        // Request codes other than the two above are ignored here.
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        loginView.hideProgress();
        LibLogger.INSTANCE.d(TAG, "sign-in result " + resultCode);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A RESULT_OK with no data, or with FINISH_APP set, closes the screen; otherwise
                // the ValidateResp goes to the login task through setValidateResp before that task
                // runs.
                if (data == null || data.getBooleanExtra("FINISH_APP", false)) {
                    activity.finish();
                } else {
                    ValidateResp resp = (ValidateResp) data.getSerializableExtra("VALIDATE_RESP");
                    loginView.getLoginTask().setValidateResp(resp).executeOnExecutor();
                }
                break;
            // Result code 16 reopens the registration settings screen, whose result then restarts
            // sign-in as above.
            case 16:
                activity.startActivityForResult(new Intent(activity, UtilsSettingActivity.class), REQUEST_SETTINGS);
                break;
            case 64:
                // the session signed in before is still valid
                loginView.getLoginTask().executeOnExecutor();
                break;
            case AccountValidator.URL_CHANGED:
            case AccountValidator.DOMAIN_CHANGED:
                // the registration changed since that session: it ends, the user signs in again
                RSPSession.getInstance().clearSessionData();
                RSPCookieStore.Companion.getInstance(activity).removeAll();
                // The flag stays true until the app's task calls RSPSession.allowToUpdateAppData,
                // so this sign-in is seen as a restart over a dropped session.
                RSPSession.getInstance().setSessionStateReInitiate(true);
                initiateLogin(productId);
                break;
            // Any other result, RESULT_CANCELED among them, closes the screen.
            default:
                activity.finish();
                break;
        }
    }
}
