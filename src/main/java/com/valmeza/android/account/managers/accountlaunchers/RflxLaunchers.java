package com.valmeza.android.account.managers.accountlaunchers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

/**
 * Starts the apps of the product family. Each product id is one app: this app for the product it
 * was loaded as ("P10004"), the others as listed in R.array.account_product_packages
 * ("productId:package").
 */
public class RflxLaunchers {

    private static final String TAG = RflxLaunchers.class.getSimpleName();
    private final Context context;
    private Intent launchIntent;

    public RflxLaunchers(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return context.getPackageName();
    }

    /**
     * The package of a product's app, or null when none is known.
     */
    public String getPackageName(int productId) {
        if (productId == AppLevelPreferencesManager.Companion.getInstance().getInt("P10004")) {
            return context.getPackageName();
        }
        for (String entry : context.getResources().getStringArray(R.array.account_product_packages)) {
            String[] parts = entry.split(":", 2);
            if (parts.length == 2 && parts[0].trim().equals(String.valueOf(productId))) {
                return parts[1].trim();
            }
        }
        return null;
    }

    /**
     * The intent opening a product's app as a new task; with isLogin it opens on its sign-in.
     */
    public Intent buildLaunchIntent(int productId, boolean isLogin) {
        String packageName = getPackageName(productId);
        Intent intent = packageName != null ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            if (packageName != null) {
                intent.setPackage(packageName);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PRODUCT_ID", productId);
        intent.putExtra("IS_LOGIN", isLogin);
        launchIntent = intent;
        return intent;
    }

    /**
     * Starts the intent last built, when an app takes it.
     */
    public boolean launchAppIfExist() {
        return launchIntent != null && start(launchIntent);
    }

    /**
     * Starts a product's app with an alert title and message to show, when it is installed.
     */
    public boolean launchAppIfExist(Intent intent, String title, String message, int appId) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            intent.putExtra("ALERT_TITLE", title);
            intent.putExtra("ALERT_MESSAGE", message);
        }
        intent.putExtra("PRODUCT_ID", appId);
        return start(intent);
    }

    private boolean start(Intent intent) {
        if ((intent.getPackage() == null && intent.getComponent() == null)
                || intent.resolveActivity(context.getPackageManager()) == null) {
            LibLogger.INSTANCE.d(TAG, "no app for " + intent);
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The version name of a product's installed app, else defaultVersion.
     */
    public String getAppVersion(int productId, String defaultVersion) {
        String packageName = getPackageName(productId);
        if (packageName != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                if (info.versionName != null) {
                    return info.versionName;
                }
            } catch (Exception e) {
                LibLogger.INSTANCE.d(TAG, packageName + " is not installed");
            }
        }
        return defaultVersion;
    }
}
