package com.valmeza.android.account.managers.models.usersession;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.reflexisutils.setup.ValmezaUtility;

/**
 * Singleton holding the validated sign-in session of the account library: the auth token the
 * server accepted, the user's data and the values the sign-in page sent along. Kept in a secured
 * preference file, so a session outlives an app restart until it is cleared.
 */
public class RSPSession {

    private static final String TAG = RSPSession.class.getSimpleName();
    private static final RSPSession ourInstance = new RSPSession();

    private SharedPreferences preferences;
    private RSPUserData userData;
    private boolean sessionStateReInitiate = false;

    public static RSPSession getInstance() {
        return ourInstance;
    }

    private RSPSession() {
    }

    private SharedPreferences getPreferences() {
        if (preferences == null && ValmezaUtility.getAppContext() != null) {
            preferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), StringHex.toHex("rsp_user_session"));
        }
        return preferences;
    }

    private String getValue(String key) {
        SharedPreferences prefs = getPreferences();
        return prefs != null ? prefs.getString(StringHex.toHex(key), "") : "";
    }

    private void setValue(String key, String value) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putString(StringHex.toHex(key), value).commit();
        }
    }

    public String getAuthToken() {
        return getValue("authToken");
    }

    public void setAuthToken(String authToken) {
        setValue("authToken", authToken);
    }

    public String getDomainId() {
        return getValue("domainId");
    }

    public void setDomainId(String domainId) {
        setValue("domainId", domainId);
    }

    public String getMobileLogoutUrl() {
        return getValue("mobileLogoutUrl");
    }

    public void setMobileLogoutUrl(String mobileLogoutUrl) {
        setValue("mobileLogoutUrl", mobileLogoutUrl);
    }

    public String getLoginJsonResponse() {
        return getValue("loginJsonResponse");
    }

    public void setLoginJsonResponse(String loginJsonResponse) {
        setValue("loginJsonResponse", loginJsonResponse);
    }

    public String getSwitchUnitId() {
        return getValue("switchUnitId");
    }

    public void setSwitchUnitId(String switchUnitId) {
        setValue("switchUnitId", switchUnitId);
    }

    public String getSwitchProfileIds() {
        return getValue("switchProfileIds");
    }

    public void setSwitchProfileIds(String switchProfileIds) {
        setValue("switchProfileIds", switchProfileIds);
    }

    public String getSwitchDeptIds() {
        return getValue("switchDeptIds");
    }

    public void setSwitchDeptIds(String switchDeptIds) {
        setValue("switchDeptIds", switchDeptIds);
    }

    /**
     * The session URL and domain the token was issued for (AccountValidator compares them).
     */
    public String getSessionUrl() {
        return getValue("sessionUrl");
    }

    public String getSessionDomainKey() {
        return getValue("sessionDomainKey");
    }

    public void setSessionEnvironment(String url, String domainKey) {
        setValue("sessionUrl", url);
        setValue("sessionDomainKey", domainKey);
    }

    /**
     * True: logout clears only the WebView's session cookies; false: all of its cookies.
     */
    public boolean isDeleteOnlySessionCookies() {
        return !"false".equals(getValue("deleteOnlySessionCookies"));
    }

    public void setIsDeleteOnlySessionCookies(boolean deleteOnlySessionCookies) {
        setValue("deleteOnlySessionCookies", String.valueOf(deleteOnlySessionCookies));
    }

    /**
     * True while a sign-in is being started again over a session that was dropped.
     */
    public boolean isSessionStateReInitiate() {
        return sessionStateReInitiate;
    }

    public void setSessionStateReInitiate(boolean sessionStateReInitiate) {
        this.sessionStateReInitiate = sessionStateReInitiate;
    }

    /**
     * Called by the app's task once it takes over the signed-in session.
     */
    public void allowToUpdateAppData() {
        setSessionStateReInitiate(false);
    }

    public synchronized RSPUserData getUserData() {
        if (userData == null) {
            String json = getValue("userData");
            if (!TextUtils.isEmpty(json)) {
                try {
                    userData = new Gson().fromJson(json, RSPUserData.class);
                } catch (Exception e) {
                    LibLogger.INSTANCE.logException(TAG, e);
                }
            }
        }
        return userData;
    }

    public synchronized void saveUserData(RSPUserData rspUserData) {
        userData = rspUserData;
        setValue("userData", rspUserData != null ? new Gson().toJson(rspUserData) : "");
    }

    public synchronized void removeUserData() {
        saveUserData(null);
    }

    public String getUnitName() {
        RSPUserData data = getUserData();
        if (data != null && data.getUserInfo() != null && data.getUserInfo().getUnitName() != null) {
            return data.getUserInfo().getUnitName();
        }
        return "";
    }

    public String getLangCode() {
        RSPUserData data = getUserData();
        if (data != null && data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().getLangCode())) {
            return data.getUserInfo().getLangCode();
        }
        return RFLXSession.getInstance().getLangCode();
    }

    /**
     * The colour of the environment's theme ("#rrggbb" from the registration), else the app's
     * own button colour.
     */
    public int getTintColor(Context context) {
        String theme = new UrlUtils(context).getTheme();
        if (!TextUtils.isEmpty(theme)) {
            try {
                return Color.parseColor(theme);
            } catch (IllegalArgumentException e) {
                LibLogger.INSTANCE.d(TAG, "theme is not a colour: " + theme);
            }
        }
        return ContextCompat.getColor(context, R.color.zebra_blue_shadow);
    }

    /**
     * Ends the session: token, user data, the values of the sign-in page, the sign-in token of
     * RFLXSession and the WebView's cookies (only the session ones when so set).
     */
    public void clearSessionData() {
        boolean onlySessionCookies = isDeleteOnlySessionCookies();
        SharedPreferences prefs = getPreferences();
        synchronized (this) {
            userData = null;
            if (prefs != null) {
                prefs.edit().clear().commit();
            }
        }
        setIsDeleteOnlySessionCookies(onlySessionCookies);
        RFLXSession.getInstance().setAuthToken("");
        RFLXSession.getInstance().setExpiresOn("");
        if (onlySessionCookies) {
            RFLXSession.getInstance().clearSessionOnlyWebKitCookies();
        } else {
            RFLXSession.getInstance().clearAllWebKitCookies();
        }
    }
}
