/*
 * Application singleton. The constructor publishes the instance, so static accessors such as
 * EssLogger's work for the rest of the process. onCreate reads the version name, creates the
 * session value store, observes the process lifecycle, installs Conscrypt as the first security
 * provider and loads fonts. The value store maps SessionKey to per-session objects;
 * clearSessionValues removes the login-related ones. The class also manages one app-wide progress
 * dialog and lazily opened secured preferences.
 */
package com.valmeza.android.rws.ess.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.AppComponent;
import com.valmeza.android.reflexisutils.datamanager.SecuredSharedPreferences;
import com.valmeza.android.reflexisutils.setup.ValmezaUtility;
import com.valmeza.android.rws.ess.commons.AppLifecycleObserver;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.security.Security;
import java.util.HashMap;

import org.conscrypt.Conscrypt;

public class ESSApplication extends AppComponent {


    private static final String logTag = "$" + StringUtils.class.getSimpleName() + "$";

    public static String appVersion = "";
    /** The screen the launching intent asks for ("clock", "schedule", "requests"); DashboardFragment opens it once. */
    public static String targetScreen = "";
    public static String versionName = "";
    /**
     * Assigned in the constructor, so it is null only before the application object exists.
     */
    protected static ESSApplication instance;
    private ProgressDialog progressDialog;
    private HashMap<SessionKey, Object> valueStore;
    private SecuredSharedPreferences securedPrefs;
    /**
     * Null until onCreate loads them. They stay null if loading the assets fails.
     */
    public static Typeface regularTypeface, boldTypeface;

    public ESSApplication() {
        instance = this;
    }

    public static ESSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        try {
            // Runs before super.onCreate. On failure the version name stays "".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }

        super.onCreate();
        // Created in onCreate, so getValue, setValue and removeValue are only usable after it
        // runs.
        valueStore = new HashMap<>();

        ValmezaUtility.init(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver(getInstance()));
        Context context = getApplicationContext();


        // Position 1 is the highest preference, so TLS and crypto lookups try Conscrypt before the
        // platform providers.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);


        // These steps share one try, so a failure in one skips every step after it.
        try {
            RSPSession.getInstance().setIsDeleteOnlySessionCookies(true);
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/arialbd.ttf");
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        } catch (Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static ESSApplication getAppInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext so classes in secondary dex files can load on
        // platforms without native multidex.
        MultiDex.install(this);
    }

    public Object getValue(SessionKey key) {
        // Returns null for a key that was never set or has been removed.
        return valueStore.get(key);
    }

    public void setValue(SessionKey key, Object value) {
        valueStore.put(key, value);
    }

    public void removeValue(SessionKey key) {
        valueStore.remove(key);
    }

    /**
     * Dismisses any tracked dialog first, so only one is held at a time. A null context does
     * nothing. Exceptions from showing, such as a context whose window is gone, are logged as
     * warnings.
     */
    public void showProgressDialog(Context context) {
        if (context != null) {
            try {
                if (progressDialog != null) {
                    dismissProgressDialog();
                }
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.R_1000000000003));
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception exception) {
                EssLogger.logWarning(logTag, exception);
            }

        }
    }

    /**
     * Only a dialog that is showing is dismissed and released. The field is reset only in that
     * case.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }
    }

    /**
     * Opened once and then reused. If opening throws, null is returned and the next call tries
     * again.
     */
    public SharedPreferences getSecuredPreferences() {
        if (securedPrefs == null) {
            try {
                securedPrefs = SecuredSharedPreferences.getPrefs(this, "x557365724163636f756e74", Context.MODE_PRIVATE);
            } catch (Exception exception) {
                EssLogger.logWarning(logTag, exception);
            }
        }
        return securedPrefs;
    }

    /**
     * The app's settings (server URL, domain, ...): the secured preferences RwsHttpUtil reads.
     */
    public SharedPreferences getPreferences() {
        // Another name for getSecuredPreferences, so both return the same store, or null if it
        // failed to open.
        return getSecuredPreferences();
    }

    /**
     * Removes nine keys, and any other keys stay. Removing WAITER_THREAD means
     * BaseActivity.onUserInteraction refreshes nothing until a new timer is stored.
     */
    public void clearSessionValues() {
        valueStore.remove(SessionKey.WAITER_THREAD);
        valueStore.remove(SessionKey.AUTH_TOKEN);
        valueStore.remove(SessionKey.DISPLAY_BASE_AVAILABILITY);
        valueStore.remove(SessionKey.DISPLAY_PREFERRED_AVAILABILITY);
        valueStore.remove(SessionKey.DISPLAY_ON_CALL_AVAILABILITY);
        valueStore.remove(SessionKey.COOKIE_MAP);
        valueStore.remove(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST);
        valueStore.remove(SessionKey.ALLOW_MY_WORK_INTEGRATION);
        valueStore.remove(SessionKey.SECONDARY_KEY);
    }
}
