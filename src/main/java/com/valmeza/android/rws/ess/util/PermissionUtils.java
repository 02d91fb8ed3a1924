/*
 * Wraps ContextCompat permission checks and one PackageManager feature check in static helpers.
 * Most permission checks go through granted. The combined calendar check needs both read and
 * write, while requestCalendarPermission asks for one permission per call, write before read.
 */
package com.valmeza.android.rws.ess.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.core.ESSApplication;

/**
 * Runtime permission and device capability checks.
 */
public class PermissionUtils {

    /**
     * Only PERMISSION_GRANTED counts; a denied result returns false.
     */
    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either permission is enough, so an app holding only approximate (coarse) location passes
        // this check.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasLocationAccess(Context context) {
        return hasLocationPermission(context);
    }

    /** True when a location provider is switched on. */
    public static boolean isLocationRequestEnabled(Context context) {
        return StringUtils.isLocationEnabled(context);
    }

    public static boolean hasReadCalendarPermission(Context context) {
        return granted(context, Manifest.permission.READ_CALENDAR);
    }

    public static boolean hasWriteCalendarPermission(Context context) {
        return granted(context, Manifest.permission.WRITE_CALENDAR);
    }

    public static boolean hasCalendarPermission(Context context) {
        // Both permissions are required; holding only read returns false.
        return hasReadCalendarPermission(context) && hasWriteCalendarPermission(context);
    }

    /** Asks for the calendar permissions that are not held yet (request codes 114 write, 115 read). */
    public static void requestCalendarPermission(Activity activity) {
        // When both permissions are missing, only write is requested on this call. A caller that
        // needs both must call again after the first result arrives to get the read request.
        if (!hasWriteCalendarPermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, 114);
        } else if (!hasReadCalendarPermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR}, 115);
        }
    }

    /** True when the device has a camera. */
    public static boolean hasCamera() {
        // Reads the application instance instead of a passed context, so it needs no Activity but
        // does need ESSApplication to exist. FEATURE_CAMERA_ANY counts a camera facing either way
        // or an external one.
        return ESSApplication.getAppInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean canUseCamera() {
        return hasCamera();
    }

    public static boolean hasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        // Only the write permission is checked here; read access is not tested on its own.
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
