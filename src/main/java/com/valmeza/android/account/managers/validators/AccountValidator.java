package com.valmeza.android.account.managers.validators;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the stored sign-in against the device's registration.
 */
public class AccountValidator {

    /**
     * Results of isExistingDataChanged: the session was issued by another sign-in server (96) or
     * for another domain (128).
     */
    public static final int URL_CHANGED = 96;
    public static final int DOMAIN_CHANGED = 128;
    public static final int NOT_CHANGED = 0;

    private final Context context;

    public AccountValidator(Context context) {
        this.context = context;
    }

    /**
     * The token the registration server gave this device, "" before registration.
     */
    public String fetchDeviceToken() {
        return new UrlUtils(context).getDeviceToken();
    }

    /**
     * The auth token of the validated session while it has not expired, else "".
     */
    public String fetchFetchAuthToken() {
        String authToken = RSPSession.getInstance().getAuthToken();
        if (TextUtils.isEmpty(authToken)) {
            return "";
        }
        String expiresOn = RFLXSession.getInstance().getExpiresOn();
        try {
            if (!TextUtils.isEmpty(expiresOn) && Long.parseLong(expiresOn) < System.currentTimeMillis()) {
                return "";
            }
        } catch (NumberFormatException e) {
            // no expiry in milliseconds: the session stands
        }
        return authToken;
    }

    /**
     * Whether the stored session belongs to the registration the device has now.
     */
    public int isExistingDataChanged() {
        RSPSession session = RSPSession.getInstance();
        if (TextUtils.isEmpty(session.getAuthToken()) || TextUtils.isEmpty(session.getSessionUrl())) {
            return NOT_CHANGED;
        }
        UrlUtils urlUtils = new UrlUtils(context);
        if (!session.getSessionUrl().equalsIgnoreCase(urlUtils.getUrl(256))) {
            return URL_CHANGED;
        }
        if (!session.getSessionDomainKey().equals(urlUtils.getDomainKey())) {
            return DOMAIN_CHANGED;
        }
        return NOT_CHANGED;
    }

    /**
     * Several sign-in providers are set for the domain (a map of SSO codes to providers stored
     * under "SSO_PROVIDERS").
     */
    public boolean isMultipleSSOEnabled() {
        return getSSOProviders().size() > 1;
    }

    public String getSSOProviderValueFromKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = getSSOProviders().get(key);
        return value != null ? value : "";
    }

    private Map<String, String> getSSOProviders() {
        String json = AppLevelPreferencesManager.Companion.getInstance().getString("SSO_PROVIDERS");
        Map<String, String> providers = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                providers = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                providers = null;
            }
        }
        return providers != null ? providers : new HashMap<>(0);
    }
}
