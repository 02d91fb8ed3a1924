/*
 * Abstract base for the app's screens. On creation it loads the configuration properties, binds
 * StringUtils to the activity and applies button styling. It also blocks screenshots when the JSON
 * config asks for it. While in the foreground it holds a receiver for "rflx.ACTION_LOGOUT"
 * broadcasts, registered in onResume and unregistered in onPause. Every user interaction refreshes
 * the session timer kept in ESSApplication's value store. Resources and the AppCompat delegate
 * both pass through Restring, so inflated views and string lookups see its replaced strings. The
 * class also offers shared alert, progress-dialog and soft-keyboard helpers.
 */
package com.valmeza.android.rws.ess.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ViewPumpAppCompatDelegate;

import com.valmeza.android.components.activities.BaseCompatActivity;
import com.valmeza.android.logout.RFLXLogoutReciever;
import com.valmeza.android.logout.SessionTimer;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.util.Date;
import java.util.Properties;

import dev.b3nedikt.restring.Restring;

import org.json.JSONException;

public abstract class BaseActivity extends BaseCompatActivity {

    /**
     * Uses StringUtils' simple name, so entries from this class appear under "$StringUtils$".
     */
    private static final String logTag = "$" + StringUtils.class.getSimpleName() + "$";
    private   AppCompatDelegate appCompatDelegate = null;
    private RFLXLogoutReciever logoutReceiver;
    private RFLXLogoutReciever pendingLogoutReceiver;
    protected Properties configProperties;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configProperties = AppConfig.properties;
        StringUtils.initialize(this);
        ButtonStyler.getInstance().apply(this);
        try {
            // Requires a non-null config, a "uicMap" object containing "mobileGenericConfig", and
            // a true "disableScreenshot" in it. A missing "uicMap" or a missing boolean throws
            // JSONException, which is logged, and the window stays unsecured.
            if (AppConfig.config != null &&
                    AppConfig.config.getJSONObject("uicMap").has("mobileGenericConfig") &&
                    AppConfig.config.getJSONObject("uicMap").getJSONObject("mobileGenericConfig").getBoolean("disableScreenshot")) {
                // FLAG_SECURE stops screenshots and recordings and blanks the window in the
                // recent-apps view.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Styles the buttons screens share, the submit and done buttons, once the layout is set.
     */
    public void initCommonViews() {
        ButtonStyler.getInstance().applyStyle(this, (Button) findViewById(R.id.btn_submit));
        ButtonStyler.getInstance().applyStyle(this, (Button) findViewById(R.id.btn_done));
    }

    /**
     * Shows a dialog with a single positive button, labelled from R_1000000000087, that only
     * dismisses it. Failures such as showing from a finished activity are logged as warnings
     * instead of crashing.
     */
    public void showAlert(String title, String message) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-bound on every resume so StringUtils refers to the activity now in the foreground.
        StringUtils.initialize(this);
        final IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("rflx.ACTION_LOGOUT");

        // A new receiver is created on each resume and unregistered in onPause, so while the
        // activity is visible it has one live registration.
        logoutReceiver = new RFLXLogoutReciever();
        registerReceiver(logoutReceiver, logoutFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException. Here it
        // is caught and logged as a warning.
        try {
            if (logoutReceiver != null) {
                unregisterReceiver(logoutReceiver);
            }
            if (pendingLogoutReceiver != null) {
                unregisterReceiver(pendingLogoutReceiver);
            }
        } catch (Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }
    }

    public void logDurationPickerCallback(TextView tvSelectedDuration) {
        Log.d("callbackDurationPicker", "callbackDurationPicker");

    }

    @Override
    @Nullable
    public void hideSoftKeyboard() {
        // Uses the focused view's window token. With nothing focused it does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    @Nullable
    public void showSoftKeyboard() {
        // SHOW_FORCED plus the visible soft-input state keeps the keyboard up for the focused
        // view. With nothing focused it does nothing.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        }
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        SessionTimer waiter = (SessionTimer) ((ESSApplication) this.getApplication()).getValue(SessionKey.WAITER_THREAD);
        if (waiter != null) {
            Date currentDate = new Date();
            waiter.setActivityTime(currentDate.getTime());
        }
    }

    /**
     * Shows the dialog first, then replaces its content with ess_progressdialog on a transparent
     * background; it cannot be dismissed with back. If the context's window is gone, the
     * BadTokenException is swallowed and the caller still receives the dialog object.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.ess_progressdialog);
        } catch (WindowManager.BadTokenException exception) {
            // the host window is gone; the dialog is returned without being shown
        }
        return dialog;
    }

    @Override

    @NonNull
    public AppCompatDelegate getDelegate() {
        // Created lazily, once per activity. It wraps the default delegate in ViewPump with
        // Restring's context wrapper so views inflated through it get Restring's strings.
        if (appCompatDelegate == null) {
            appCompatDelegate = new ViewPumpAppCompatDelegate(super.getDelegate(), this, Restring::wrapContext);
        }
        return appCompatDelegate;
    }

    @Override
    public Resources getResources() {
        // Wraps the base context on every call, so every resource lookup, strings included, goes
        // through Restring.
        return Restring.wrapContext(getBaseContext()).getResources();
    }

}
