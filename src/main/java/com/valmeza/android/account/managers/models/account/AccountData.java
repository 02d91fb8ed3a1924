/*
 * Holds one account's token, domain, registration, locale and cookie fields, plus a stored
 * user-data JSON string and a unit-switch name, and decides whether that account still matches the
 * live session. The copy constructor takes the base fields from any BaseAccountData, and the two
 * extra fields only from another AccountData. setUserDataResp and getUserDataResp convert an
 * RSPUserDataResponse to and from the JSON kept in userDataResponse. hasValidSession checks the
 * token against RSPSession, checks the current environment id with UrlUtils, and then applies the
 * unit check.
 */
package com.valmeza.android.account.managers.models.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.accountmanager.BaseAccountData;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Account Info of user along with session info
 */
public class AccountData extends BaseAccountData {

    /**
     * Raw JSON of an RSPUserDataResponse, written by setUserDataResp and parsed again on each
     * getUserDataResp call.
     */
    @SerializedName("userDataInfo")
    private String userDataResponse;
    @SerializedName("isUnitSwitch")
    private String isUnitSwitch;

    /**
     * Starts the base fields as empty strings and an empty cookie map instead of null.
     */
    public AccountData() {
        setAuthToken("");
        setDomainKey("");
        setDomainId("");
        setRegistrationCode("");
        setLocaleCode("");
        setCookiesCache(new HashMap<>(0));
    }

    public AccountData(BaseAccountData accountData) {
        // Runs the default constructor first, so a null argument still yields an account with
        // empty fields.
        this();
        if (accountData != null) {
            setAuthToken(accountData.getAuthToken());
            setDomainKey(accountData.getDomainKey());
            setDomainId(accountData.getDomainId());
            setRegistrationCode(accountData.getRegistrationCode());
            setLocaleCode(accountData.getLocaleCode());
            setCookiesCache(accountData.getCookiesCache());
            // Only an AccountData carries the user-data JSON and unit-switch value; a plain
            // BaseAccountData leaves both null.
            if (accountData instanceof AccountData) {
                AccountData rspAccoundData = (AccountData)accountData;
                userDataResponse = rspAccoundData.getUserDataResponse();
                setIsUnitSwitch(rspAccoundData.getIsUnitSwitch());
            }
        }
    }

    public String getUserDataResponse() {
        return userDataResponse;
    }

    public void setUserDataResponse(String userDataResponse) {
        this.userDataResponse = userDataResponse;
    }


    public String getIsUnitSwitch() {
        // Turns null or empty into "", so callers such as isMyWorkEnvHasValidSession can call
        // equalsIgnoreCase on the result without a null check.
        return isUnitSwitch == null || TextUtils.isEmpty(isUnitSwitch) ? "" : isUnitSwitch;
    }

    public void setIsUnitSwitch(String isUnitSwitch){
        this.isUnitSwitch = isUnitSwitch;
    }
    public void setUserDataResp(RSPUserDataResponse response) {
        // IDENTITY naming keeps Java field names for fields without @SerializedName, and the
        // annotated names otherwise; getUserDataResp reads this same form back.
        setUserDataResponse(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().toJson(response));
    }

    public RSPUserDataResponse getUserDataResp() {
        // Any parse failure returns null, and so does a null stored string, because Gson returns
        // null for null input.
        try {
            Type type = new TypeToken<RSPUserDataResponse>() {}.getType();
            return new Gson().fromJson(getUserDataResponse(), type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the saved JSON cannot be parsed, after logging the message, so callers
     * must handle null.
     */
    @Override
    public AccountData getSerializeAccount(String savedJson) {
        AccountData accountData = null;
        try {
            Type type = new TypeToken<AccountData>() {}.getType();
            accountData = new Gson().fromJson(savedJson, type);
        } catch (Exception e) {
            LibLogger.INSTANCE.e("#AD#", "getSerilizeAccount: " + e.getMessage());
        }
        return accountData;
    }

    /**
     * Returns true only when three checks pass: the token equals RSPSession's token ignoring case,
     * the environment id stored under "P10004" is known to UrlUtils, and the unit check passes.
     * Any exception, for example from a null token, leaves the result false.
     */
    @Override
    public boolean hasValidSession(Context context) {
        boolean isValidSession = false;
        try {
            String sessionAccountToverifyAuthTok = RSPSession.getInstance().getAuthToken();
            int curEnvId = AppLevelPreferencesManager.Companion.getInstance().getInt("P10004");
            isValidSession =  (getAuthToken().equalsIgnoreCase(sessionAccountToverifyAuthTok) && (new UrlUtils(context)).isEnvironmentExist(curEnvId) && isMyWorkEnvHasValidSession());
        } catch (Exception e) {
            //Returns false by default
        }
        return isValidSession;
    }
    /* In environment 512 the session is only valid for the unit the account was switched to */
    private  boolean isMyWorkEnvHasValidSession(){
        // Rereads the same preference. For example, in environment 512 with isUnitSwitch unset
        // ("") and a session unit "North", the result is false; in any other environment it is
        // always true.
        int curEnvId = AppLevelPreferencesManager.Companion.getInstance().getInt("P10004");
        if(curEnvId == 512){
            String rspUnitName = RSPSession.getInstance().getUnitName();
            return getIsUnitSwitch().equalsIgnoreCase(rspUnitName);
        }
        return true;
    }
}
