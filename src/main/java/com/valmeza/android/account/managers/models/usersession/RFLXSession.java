/*
 * Process-wide singleton that keeps session values (auth token, expiry, language code, cookie map,
 * user agent) in one SecuredSharedPreferences file, and pinned public key hashes per host in a
 * second file. createPreferences must run with a Context before the token, expiry, language and
 * cookie-map accessors; until then, reads return "" and writes are dropped. The user-agent and
 * clear methods open the file themselves. Every key is hex-encoded with StringHex, and every write
 * uses commit, so it completes before the call returns.
 */
package com.valmeza.android.account.managers.models.usersession;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valmeza.android.account.AppResourceIds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.network.Certificate;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Singleton class which holds all the required details about User and it's session
 */

public class RFLXSession {

    private final String TAG = RFLXSession.class.getSimpleName();

    /**
     * Created eagerly when the class loads and shared by all callers.
     */
    private static final RFLXSession ourInstance = new RFLXSession();

    public static RFLXSession getInstance() {
        return ourInstance;
    }

    /**
     * Null until createPreferences runs; the accessors treat null as an empty session.
     */
    @Nullable
    private SecuredSharedPreferences fcmPreferences;

    /**
     * Opens the file only once; later calls, even with another Context, keep the first file. The
     * file name is the hex form of a string resource.
     */
    public void createPreferences(Context context) {
        if (fcmPreferences == null){
            fcmPreferences = SecuredSharedPreferences.Companion.getPrefs(context,
                    StringHex.toHex(context.getString(AppResourceIds.StringIds.account_mwconfig_user_session)));
        }
    }

    /**
     * Writes through getInstance, which is the same object as this; each of the three values is
     * committed separately.
     */
    public void setRFLXSession(String authToken, String expiresOn, String langCode) {
        LibLogger.INSTANCE.d(TAG, "setRFLXSession with kernelResponse");
        RFLXSession.getInstance().setAuthToken(authToken);
        RFLXSession.getInstance().setExpiresOn(expiresOn);
        RFLXSession.getInstance().setLangCode(langCode);
    }

    public String getAuthToken() {
        return fcmPreferences != null ? fcmPreferences.getString(StringHex.toHex("rflxauthToken"), "") : "";
    }

    /**
     * Does nothing before createPreferences, and the same holds for the other setters that check
     * fcmPreferences.
     */
    public void setAuthToken(String authToken) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("rflxauthToken"), authToken).commit();
        }
    }

    public String getExpiresOn() {
        return fcmPreferences != null ? fcmPreferences.getString(StringHex.toHex("expiresOn"), "") : "";
    }

    public void setExpiresOn(String expiresOn) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("expiresOn"), expiresOn).commit();
        }
    }

    public String getLangCode() {
        return fcmPreferences != null ? fcmPreferences.getString(StringHex.toHex("rflxlangCode"), "") : "";
    }

    public void setLangCode(String langCode) {
        if (fcmPreferences != null) {
            fcmPreferences.edit().putString(StringHex.toHex("rflxlangCode"), langCode).commit();
        }
    }

    /**
     * Rebuilds the map from the Map.toString text stored by setCookieMap. For example, "{a=1,
     * b=x,y}" becomes "a=1, b=x,y", which splits into "a=1", " b=x" and "y". "y" has no "=", so it
     * is appended to b, giving a→"1" and b→"x,y". Text of two characters or fewer, such as "{}",
     * gives an empty map.
     */
    public Map<String, String> getCookieMap() {
        Map<String, String> cookieMap = new HashMap<>(0);
        if (fcmPreferences != null) {
            String mapAsString = fcmPreferences.getString(StringHex.toHex("cookieMap"), "");
            if (!TextUtils.isEmpty(mapAsString) && mapAsString.length() > 2) {
                // Parses the "{key=value, key=value}" form written by setCookieMap
                String[] keyValuePairs = mapAsString.substring(1, mapAsString.length() - 1).split(",");
                String[] pair;
                String lastKey = null;
                for (int index = 0; index < keyValuePairs.length; index++) {
                    // The limit of 2 keeps any later "=" in the value: "t=a=b" gives key t with
                    // value "a=b". Keys are trimmed; values are kept as they are.
                    pair = keyValuePairs[index].split("=", 2);
                    if (pair.length < 2) {
                        // A fragment without "=" is the rest of a value that contained ","
                        if (lastKey != null) {
                            cookieMap.put(lastKey, cookieMap.get(lastKey) + "," + keyValuePairs[index]);
                        }
                        continue;
                    }
                    lastKey = pair[0].trim();
                    cookieMap.put(lastKey, pair[1]);
                }
            }
        }
        return  cookieMap;
    }

    /**
     * Reads the library's RSPCookieStore, which is separate from the preference-backed map above.
     */
    @RequiresApi(api = 19)
    public List<Cookie> getCookieList(Context context) {
        return RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookies();
    }

    public void setCookieMap(Map<String, String> cookieMap) {
        if (fcmPreferences != null) {
            // Stores Map.toString output, which getCookieMap parses back; a null map throws here.
            fcmPreferences.edit().putString(StringHex.toHex("cookieMap"), cookieMap.toString()).commit();
        }
    }

    /**
     * Leaves the stored language code unchanged.
     */
    public void setRFLXSession(String authToken, String expiresOn) {
        LibLogger.INSTANCE.d(TAG, "setRFLXSession with kernelResponse");
        setAuthToken(authToken);
        setExpiresOn(expiresOn);
    }

    /**
     * Stores the language code ("en_US", "fr_CA", ...) and makes it the locale of the app's
     * resources.
     */
    public void setLocale(Context context, String localeCode) {
        // A null or empty code changes nothing.
        if (TextUtils.isEmpty(localeCode)) {
            return;
        }
        if (!localeCode.equals(getLangCode())) {
            setLangCode(localeCode);
        }
        // Accepts "_" or "-": "fr_CA" and "fr-CA" both give language fr and country CA, "de" gives
        // a language only, and any third part is ignored.
        String[] parts = localeCode.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        // Skips the resource update when the configuration already has this locale; the code is
        // still saved above.
        if (locale.equals(context.getResources().getConfiguration().locale)) {
            return;
        }
        // Sets the JVM default locale, then updates both the given context's Resources and the
        // application's Resources, since they can be separate objects.
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public void clearAllWebKitCookies() {
        // No callback is passed, so the removal result isn't reported; flush then asks
        // CookieManager to write its store to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public void clearSessionOnlyWebKitCookies() {
        // Removes only session cookies, those without an expiry, and keeps persistent ones.
        CookieManager.getInstance().removeSessionCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * The pinned public key hashes, per host, kept in their own file so clearing the session
     * leaves them.
     */
    private SharedPreferences getCertificatePreferences(Context context) {
        // Opened again on every call, unlike fcmPreferences, so it works before createPreferences.
        return SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex("rflx_certificates"));
    }

    /**
     * Always returns a list, empty when nothing is stored. It is freshly parsed on each call, so
     * edits to it are saved only through addPublicKeyHashes.
     */
    public List<Certificate> getCertificateList(Context context) {
        String json = getCertificatePreferences(context).getString(StringHex.toHex("certificates"), "");
        List<Certificate> certificates = null;
        if (!TextUtils.isEmpty(json)) {
            certificates = new Gson().fromJson(json, new TypeToken<ArrayList<Certificate>>() {
            }.getType());
        }
        return certificates != null ? certificates : new ArrayList<>(0);
    }

    public void addPublicKeyHashes(Context context, String hostName, String hash) {
        List<Certificate> certificates = getCertificateList(context);
        Certificate certificate = new Certificate(hostName, hash);
        // Skips the write when the list already holds an equal Certificate, so repeated calls
        // don't grow it.
        if (!certificates.contains(certificate)) {
            certificates.add(certificate);
            getCertificatePreferences(context).edit().putString(StringHex.toHex("certificates"), new Gson().toJson(certificates)).commit();
        }
    }

    public void clearPublicKeyHashes(Context context) {
        getCertificatePreferences(context).edit().clear().commit();
    }

    /**
     * Empties this session's preference file (token, expiry, language, cookies, user agent).
     */
    public void clearPersistentPreferences(Context context) {
        // Opens the file first so fcmPreferences isn't null; the certificate file is left as it
        // is.
        createPreferences(context);
        fcmPreferences.edit().clear().commit();
    }

    public String getUserAgentString(Context context) {
        // Works without an earlier createPreferences call; returns "" when no user agent is
        // stored.
        createPreferences(context);
        return fcmPreferences.getString(StringHex.toHex("userAgent"), "");
    }

    public void setUserAgentString(Context context, String userAgentString) {
        createPreferences(context);
        fcmPreferences.edit().putString(StringHex.toHex("userAgent"), userAgentString).commit();
    }

    /**
     * Wipes the session: its preferences and the library's cookie store; the WebView's cookies when
     * clearWebKitCookies, the pinned key hashes when clearPublicKeyHashes.
     */
    public void clearAllData(Context context, boolean clearWebKitCookies, boolean clearPublicKeyHashes) {
        // Runs in a fixed order: session preferences, then the library cookie store, then the
        // optional WebView cookies and key hashes.
        clearPersistentPreferences(context);
        RSPCookieStore.Companion.getInstance(context).removeAll();
        if (clearWebKitCookies) {
            clearAllWebKitCookies();
        }
        if (clearPublicKeyHashes) {
            clearPublicKeyHashes(context);
        }
    }
}
