/*
 * Static helpers: null-or-empty checks under several alias names, a flag that marks whether the
 * cached server strings were pushed into Restring, and checks for the network, location providers
 * and map apps. initialize loads the strings and sets the flag. resetState, resetSessionFlags and
 * clearCache clear the flag, and clearCache also empties StringResourceCache. Several methods only
 * delegate. isOnline, isMapEnabled, isMapSupported and isLocationAvailable all come down to
 * isNetworkAvailable.
 */
package com.valmeza.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.Toast;

import com.valmeza.android.rws.ess.util.resources.StringResourceCache;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import dev.b3nedikt.restring.Restring;

/**
 * Empty checks and small device and screen helpers shared by the apps.
 */
public class StringUtils {

    /** True once the session's fetched strings have been handed to the screens; reset on login and logout. */
    public static boolean initialized;

    /**
     * Empty means length zero, so a string of spaces is not empty here; isBlank covers that case.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean isNullOrEmpty(Collection<?> values) {
        return isEmpty(values);
    }

    public static boolean isNullOrEmpty(Map<?, ?> values) {
        return values == null || values.isEmpty();
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence value) {
        // trim drops leading and trailing characters up to the space code, so "\t \n" counts as
        // blank.
        return value == null || value.toString().trim().length() == 0;
    }

    public static boolean isValid(String value) {
        return !isEmpty(value);
    }

    public static boolean isEmptyList(Collection<?> values) {
        return isEmpty(values);
    }

    public static boolean isListEmpty(Collection<?> values) {
        return isEmpty(values);
    }

    public static boolean isEmptyMap(Map<?, ?> values) {
        return isEmpty(values);
    }

    /**
     * Hands the fetched server strings (StringResourceCache) to the wrapped resources every screen
     * reads its texts from.
     */
    public static void initialize(Activity activity) {
        // The strings are keyed to the default locale at the time of this call.
        Restring.putStrings(Locale.getDefault(), StringResourceCache.get(activity));
        initialized = true;
    }

    /**
     * applyTheme does nothing beyond initialize.
     */
    public static void applyTheme(Activity activity) {
        initialize(activity);
    }

    public static void setupActivity(Activity activity) {
        initialize(activity);
    }

    public static void resetState() {
        initialized = false;
    }

    public static void resetSessionFlags() {
        resetState();
    }

    /** Drops the cached server strings; the next screen reads them again. */
    public static void clearCache() {
        // The flag is cleared as well, which marks the strings as not handed over.
        StringResourceCache.clear();
        resetState();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void showToast(int resId, Context context) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void scrollToTop(GridView gridView) {
        // Selection 0 moves the grid back to its first item.
        gridView.setSelection(0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as offline. A connected network does
        // not prove the internet is reachable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** A map needs the network. */
    public static boolean isMapEnabled(Context context) {
        // Only the network is checked; no map service or key is looked at.
        return isNetworkAvailable(context);
    }

    public static boolean isMapSupported(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isLocationAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** True when the GPS or the network location provider is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. A missing LocationManager reads as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isGpsEnabled(Context context) {
        return isLocationEnabled(context);
    }

    /** True when an installed app opens geo: links. */
    public static boolean isMapAppAvailable(Context context) {
        // geo:0,0 serves only to ask the package manager whether any activity handles the geo
        // scheme.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isMapAvailable(Context context) {
        return isMapAppAvailable(context);
    }

    public static boolean canOpenMap(Context context) {
        return isMapAppAvailable(context);
    }
}
