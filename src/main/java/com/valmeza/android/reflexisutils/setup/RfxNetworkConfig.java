/*
 * Keeps the app's network settings in a preference store named NETWORK_CONFIG_DATA through the
 * inherited typed get and put helpers, with one key constant per setting. A single instance is
 * created when the class loads and handed out by getInstance. Cookies and request headers go
 * through Gson type tokens so their generic list and map types survive storage. Session ids, the
 * auth token, the base URL and the call timeout use plain string and int accessors, and changing
 * the base URL also clears the network manager's service cache.
 */
package com.valmeza.android.reflexisutils.setup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.reflexisutils.datamanager.RfxDataManager;
import com.valmeza.android.reflexisutils.networkmanager.RfxNetworkManager;

import java.util.List;
import java.util.Map;

public class RfxNetworkConfig extends RfxDataManager {
    private static final String COOKIES_LIST = "COOKIES_LIST";
    private static final String REQUEST_HEADER_MAP = "REQUEST_HEADER_MAP";
    private static final String TAG = "$" + RfxNetworkConfig.class.getSimpleName() + "$";
    private static final String SERVER_BASE_URL = "SERVER_BASE_URL";
    private static final String JSESSIONID ="JSESSIONID";
    private static final String KERNEL_JSESSIONID = "KERNEL_JSESSIONID";
    private static final String AUTH_TOKEN ="AUTH_TOKEN";
    private static final String CALL_TIMEOUT_IN_SECONDS = "CALL_TIMEOUT_IN_SECONDS";
    /**
     * Built while the class initializes, when instance is still null, so getInstance creates the
     * one object here; after that the field is non-null and every call returns it.
     */
    private static RfxNetworkConfig instance = getInstance();
    private RfxNetworkConfig(@NonNull String preferenceName) {
        super(preferenceName);
    }

    public static RfxNetworkConfig getInstance() {
        return instance == null ? new RfxNetworkConfig("NETWORK_CONFIG_DATA") : instance;
    }

    public void setCookiesList(List<String> cookiesList) {
        // The anonymous TypeToken subclass captures the full List<String> type, which a plain
        // List.class would lose to erasure.
        put(new TypeToken<List<String>>() {
        }.getType(), COOKIES_LIST, cookiesList);
    }

    @Nullable
    public List<String> getCookiesList() {
        return (List<String>) get(new TypeToken<List<String>>() {
        }.getType(), COOKIES_LIST);
    }



    public void setRequestHeaderMap( @NonNull Map<String, String> headers ){
        put(new TypeToken<Map<String, String>>(){}.getType(), REQUEST_HEADER_MAP, headers);
    }

    @Nullable
    public Map<String, String> getRequestHeaderMap(){
        return (Map<String, String>) get( new TypeToken<Map<String, String>>(){}.getType(), REQUEST_HEADER_MAP );
    }

    public void setJSessionId(@NonNull String jsession) {
        setString(JSESSIONID, jsession);
    }
    @Nullable
    public String getKernelJSessionId() {
        return getString(KERNEL_JSESSIONID);
    }
    public void setKernelJSessionId(@NonNull String kernelJSession) {
        setString(KERNEL_JSESSIONID, kernelJSession);
    }
    @Nullable
    public String getJSessionId() {
        return getString(JSESSIONID);
    }

    public void setAuthToken(@NonNull String authToken) {
        setString(AUTH_TOKEN, authToken);
    }
    @Nullable
    public String getAuthToken() {
        return getString(AUTH_TOKEN);
    }

    public void setServerBaseUrl( @NonNull String serverBaseUrl ) {
        setString(SERVER_BASE_URL, serverBaseUrl);
        // The cache is cleared right after the URL is stored, so the two change together; writing
        // SERVER_BASE_URL by any other path would skip this step.
        RfxNetworkManager.clearServiceCache();
    }

    @Nullable
    public String getServerBaseUrl(){
        return getString( SERVER_BASE_URL );
    }

    public void setCallTimeOutInSeconds( int timeOutInSeconds ){
        setInt(CALL_TIMEOUT_IN_SECONDS, timeOutInSeconds);
    }

    public int getCallTimeOutInSeconds(){
        // Returns the default until setCallTimeOutInSeconds has stored a value.
        return getInt( CALL_TIMEOUT_IN_SECONDS, 10/* By default 10 seconds*/ );
    }
}
