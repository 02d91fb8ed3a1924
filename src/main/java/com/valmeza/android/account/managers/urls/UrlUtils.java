package com.valmeza.android.account.managers.urls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device's registered environment: the server URL of each environment or product id (256 the
 * sign-in server, 512, 1792, ... the products), the domain the user signs in to and what the
 * device registration (QR code or product key) returned. Kept in a secured preference file.
 */
public class UrlUtils {

    private static final String TAG = UrlUtils.class.getSimpleName();
    private static final String URL_PREFIX = "url_";
    private static final String DOMAIN_KEY = "domainKey";
    private static final String DOMAIN_KEY_LIST = "domainKeyList";
    private static final String DOMAIN_MAP = "domainMap";
    private static final String REGISTRATION_CODE = "registrationCode";
    private static final String QR_RESULT = "qrResult";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String SELECTED_LANG = "selectedLangCode";
    private static final String CHROME_TAB_ENABLED = "chromeTabEnabled";
    private static final String CHROME_TAB_AUTH_TOKEN = "chromeTabAuthToken";
    private static final String SNAPSHOT_DISABLED = "snapshotDisabled";

    private final Context context;
    private final SharedPreferences preferences;

    public UrlUtils(Context context) {
        this.context = context;
        this.preferences = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex("rflx_urls"));
    }

    private String get(String key) {
        return preferences.getString(StringHex.toHex(key), "");
    }

    private void set(String key, String value) {
        preferences.edit().putString(StringHex.toHex(key), value).commit();
    }

    /**
     * The URL of an environment with a closing "/", ready for relative paths; "" when none is
     * stored.
     */
    public String getUrl(int environmentId) {
        return getUrl(environmentId, true);
    }

    /**
     * @param withSlash true: the URL ends with "/"; false: without the closing "/"
     */
    public String getUrl(int environmentId, boolean withSlash) {
        String url = get(URL_PREFIX + environmentId).trim();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return withSlash ? url + "/" : url;
    }

    public void setUrl(int environmentId, String url) {
        set(URL_PREFIX + environmentId, url == null ? "" : url);
    }

    public boolean isEnvironmentExist(int environmentId) {
        return !TextUtils.isEmpty(getUrl(environmentId));
    }

    /**
     * A product is there once the sign-in server listed its URL.
     */
    public boolean isProductExist(int productId) {
        return isEnvironmentExist(productId);
    }

    public String getDomainKey() {
        return get(DOMAIN_KEY);
    }

    public void setDomainKey(String domainKey) {
        set(DOMAIN_KEY, domainKey);
    }

    /**
     * The comma-separated domain keys the registration offered to choose from ("" for one domain).
     */
    public String getDomainKeyListFromDAS() {
        return get(DOMAIN_KEY_LIST);
    }

    public void setDomainKeyList(String domainKeyList) {
        set(DOMAIN_KEY_LIST, domainKeyList);
    }

    public String getRegistrationCode() {
        return get(REGISTRATION_CODE);
    }

    public void setRegistrationCode(String registrationCode) {
        set(REGISTRATION_CODE, registrationCode);
    }

    /**
     * The registration code of a domain, from the registration's domain map {"domainKey":"code"}.
     */
    public String getRegistrationCodeFromDomainMap(String domainKey) {
        String domainMap = get(DOMAIN_MAP);
        if (TextUtils.isEmpty(domainMap) || TextUtils.isEmpty(domainKey)) {
            return "";
        }
        try {
            Map<String, String> map = new Gson().fromJson(domainMap, new TypeToken<HashMap<String, String>>() {
            }.getType());
            String code = map != null ? map.get(domainKey) : null;
            return code != null ? code : "";
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
            return "";
        }
    }

    /**
     * Key of the account data of this environment and domain.
     */
    public String getAccountKey() {
        return String.format("%s.%s", getUrl(256, false), getDomainKey());
    }

    public String getDeviceToken() {
        return get(DEVICE_TOKEN);
    }

    public void setDeviceToken(String deviceToken) {
        set(DEVICE_TOKEN, deviceToken == null ? "" : deviceToken);
    }

    /**
     * The registration server (DAS) a registration key is sent to: the one stored under "P100096",
     * else the app's configured one.
     */
    public String getDasUrlFromCountryRegistration(String regKey) {
        String das = AppLevelPreferencesManager.Companion.getInstance().getString("P100096");
        if (TextUtils.isEmpty(das)) {
            das = context.getString(R.string.das_url);
        }
        return das;
    }

    /**
     * Stores what a successful registration returned: the sign-in server URL, the domains (one is
     * taken at once, several are left to choose), the domain map and the device token.
     *
     * @return false when the registration failed or named no sign-in server
     */
    public boolean setFromQrCode(QRResultModel model) {
        if (model == null || TextUtils.isEmpty(model.getKernelWebUrl())
                || (!TextUtils.isEmpty(model.getStatus()) && !"OK".equalsIgnoreCase(model.getStatus()) && !"SUCCESS".equalsIgnoreCase(model.getStatus()))) {
            return false;
        }
        setUrl(256, model.getKernelWebUrl());
        set(QR_RESULT, new Gson().toJson(model));
        set(DOMAIN_MAP, model.getDomainMap() == null ? "" : model.getDomainMap());
        if (!TextUtils.isEmpty(model.getDeviceToken())) {
            setDeviceToken(model.getDeviceToken());
        }
        String domains = model.getDomains() == null ? "" : model.getDomains().trim();
        if (domains.contains(",")) {
            setDomainKeyList(domains);
        } else {
            setDomainKeyList("");
            setDomainKey(!TextUtils.isEmpty(domains) ? domains : model.getDomainId());
        }
        return true;
    }

    public QRResultModel getQrResult() {
        String json = get(QR_RESULT);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, QRResultModel.class);
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
            return null;
        }
    }

    public String getTheme() {
        QRResultModel model = getQrResult();
        return model != null && model.getTheme() != null ? model.getTheme() : "";
    }

    public boolean isShowBioMetricLogin() {
        QRResultModel model = getQrResult();
        return model != null && Boolean.TRUE.equals(model.getShowBioMetricLogin());
    }

    /**
     * The language picked for the sign-in page, or null for the server's default.
     */
    public LangCodeModel getSelectedLangCodeModel() {
        String json = get(SELECTED_LANG);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LangCodeModel.class);
    }

    public void setSelectedLangCodeModel(LangCodeModel langCodeModel) {
        set(SELECTED_LANG, langCodeModel == null ? "" : new Gson().toJson(langCodeModel));
    }

    public boolean getChromeTabEnabled() {
        return Boolean.parseBoolean(get(CHROME_TAB_ENABLED));
    }

    /**
     * The token a Custom Tab sign-in handed back through the app's scheme, "" when none.
     */
    public String getChromeTabAuthToken() {
        return get(CHROME_TAB_AUTH_TOKEN);
    }

    public void setChromeTabAuthToken(String authToken) {
        set(CHROME_TAB_AUTH_TOKEN, authToken == null ? "" : authToken);
    }

    public boolean isSnapshotDisabled() {
        return Boolean.parseBoolean(get(SNAPSHOT_DISABLED));
    }

    public boolean isAuthBrokerAppInstalled() {
        return context.getPackageManager().getLaunchIntentForPackage("com.zebranation.authbroker") != null;
    }

    /**
     * The URL scheme a sign-in in the browser returns to for the n-th product.
     */
    public String getScheme(int productIndex) {
        return context.getPackageName().toLowerCase(Locale.US) + ".sso" + productIndex;
    }

    /**
     * True for a scheme that belongs to an app rather than to the web.
     */
    public boolean isAppUrl(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        switch (scheme.toLowerCase(Locale.US)) {
            case "http":
            case "https":
            case "about":
            case "javascript":
            case "data":
            case "blob":
            case "file":
                return false;
            default:
                return true;
        }
    }

    /**
     * Forgets the stored URLs; with clearDomain also the domain, the registration and its results.
     */
    public void clearAll(boolean clearDomain) {
        SharedPreferences.Editor editor = preferences.edit();
        if (clearDomain) {
            editor.clear();
        } else {
            for (String key : preferences.getAll().keySet()) {
                if (key.startsWith(StringHex.toHex(URL_PREFIX))) {
                    editor.remove(key);
                }
            }
        }
        editor.commit();
    }
}
