package com.valmeza.android.account.managers.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.utils.RManager;

import java.security.MessageDigest;
import java.util.List;

import okhttp3.CertificatePinner;

public class ZNUrlSession {


    private static final String SIGNATURE = "MVkKHZnR2TXalc/BxrSZ06i7DEk=";
    private static final int VALID = 0, INVALID = 1;

    public static void addPublicKeyHashes(Context context, String hostName, String hash) {
        RFLXSession.getInstance().addPublicKeyHashes(context, hostName, hash);
    }
    /**
    Checks the app signature
     @return VALID if a signature of the app matches the expected one, otherwise INVALID
     **/

    public static int checkAppSignature(Context context) {
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                byte[] signatureBytes = signature.toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                final String currentSignature = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                if (SIGNATURE.equals(currentSignature)) {
                    return VALID;
                }
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.e(ZNUrlSession.class.getSimpleName(), e.getMessage());
        }
        return INVALID;
    }
    /**
    Clear all web kit cookies
    **/

    public static void clearAllWebKitCookies() {
        RFLXSession.getInstance().clearAllWebKitCookies();
    }
    /**
    Clear the device peristent preferences
    @param context the application context
    @return true if successfully cleared, otherwise false
    **/

    public static boolean clearPersistentPreferences(Context context) {
        boolean status = false;
        try {
            RFLXSession.getInstance().clearPersistentPreferences(context);
            status = true;
        } catch (Exception e) {
            LibLogger.INSTANCE.e(ZNUrlSession.class.getSimpleName(), e.getMessage());
        }
        return status;
    }
    /**
    Clear all public key hases
     @param  context The application context
     **/

    public static void clearPublicKeyHashes(Context context) {
        RFLXSession.getInstance().clearPublicKeyHashes(context);
    }
    /**
    Clear all session cookies
     **/

    public static void clearSessionOnlyWebKitCookies() {
        RFLXSession.getInstance().clearSessionOnlyWebKitCookies();
    }

    public static List<Certificate> getCertificateList(Context context) {
        return RFLXSession.getInstance().getCertificateList(context);
    }
    /**
    Return the certificate pinnner
     @param  context the application context
     @return the certificate pinner, or null if no certificates are stored
     **/

    public static CertificatePinner getCertificatePinnner(Context context) {
        final CertificatePinner.Builder builder =
                new CertificatePinner.Builder();

        List<Certificate> certificateList = getCertificateList(context);
        if (!certificateList.isEmpty()) {
            for (Certificate certificate : certificateList) {
                if (!TextUtils.isEmpty(certificate.getHash()) && !TextUtils.isEmpty(certificate.getHostName()))
                    builder.add(certificate.getHostName(), certificate.getHash());
            }
            return builder.build();
        }

        return null;
    }

    public static String getUserAgentString(Context mContext) {
        return RFLXSession.getInstance().getUserAgentString(mContext);
    }
    /**
    Return true if the device is rooted, else return false
     @param context The application context
     @return  true if device is roorted, else false
     **/

    public static boolean isDeviceRooted(Context context) {
        return new RManager(context).isRooted();
    }

    public static void setUserAgentString(Context context, String userAgentString) {
        try {
            RFLXSession.getInstance().setUserAgentString(context, userAgentString);
        } catch (Exception e) {
            LibLogger.INSTANCE.e(ZNUrlSession.class.getSimpleName(), e.getMessage());
        }

    }

    public static void wipeAppData(Context context, boolean clearWebKitCookies, boolean clearPublicKeyHashes) {
        RFLXSession.getInstance().clearAllData(context, clearWebKitCookies, clearPublicKeyHashes);

    }
}
