/*
 * Holds one signed-in account's session values (auth token, domain key and id, locale, expiry,
 * registration code and cached cookies per URI) and turns them to and from JSON with Gson.
 * getSerializeString writes the object using its runtime class, and getSerializeAccount reads such
 * a string back into a new BaseAccountData. The @SerializedName names equal the Java field names,
 * so both directions use the same JSON keys.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.network.cookies.QuotePreservingCookieJar;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class BaseAccountData implements Serializable {
    @SerializedName("authToken")
    private String authToken;
    @SerializedName("domainKey")
    private String domainKey;
    @SerializedName("domainId")
    private String domainId;
    @SerializedName("localeCode")
    private String localeCode;
    @SerializedName("expiresOn")
    private long expiresOn=-1;
    @SerializedName("registrationCode")
    private String registrationCode;
    @SerializedName("cookiesCache")
    private Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache;


    /**
     * Protected, so instances come from subclasses, from code in this package, or from Gson's
     * reflection.
     */
    protected BaseAccountData() {
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public long getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(long expiresOn) {
        this.expiresOn = expiresOn;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    public Map<URI, List<QuotePreservingCookieJar.HttpCookie>> getCookiesCache() {
        return cookiesCache;
    }

    public void setCookiesCache(Map<URI, List<QuotePreservingCookieJar.HttpCookie>> cookiesCache) {
        this.cookiesCache = cookiesCache;
    }

    /**
     * get serialize string of BaseAccountData
     *
     * @return String value
     */
    public String getSerializeString() {
        // toJson(this) uses the runtime class, so a subclass's extra fields are written too;
        // IDENTITY keeps field names unchanged.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        return gson.toJson(this);
    }

    /**
     * get BaseAccountData Object from its serialized string
     *
     * @param userObj the serialized BaseAccountData
     * @return deserialized Object, or null on failure
     */
    public BaseAccountData getSerializeAccount(String userObj) {
        // Does not read or change this object; the result is a separate instance, or null when
        // userObj is null or the JSON is malformed (the error is caught and logged).
        BaseAccountData accountData = null;
        try {
            Gson gson = new Gson();
            // The token fixes the target type to BaseAccountData, so fields written by a subclass
            // are ignored when reading back.
            Type dataType = new TypeToken<BaseAccountData>() {
            }.getType();
            accountData = gson.fromJson(userObj, dataType);
        } catch (Exception e) {
            LibLogger.INSTANCE.e("#AD#", "getSerilizeAccount: " + e.getMessage());
        }
        return accountData;
    }

    /**
     * Returns false at this level; the method is not final, so a subclass can supply its own
     * session check.
     */
    public boolean hasValidSession(Context context) {
        return false;
    }
}
