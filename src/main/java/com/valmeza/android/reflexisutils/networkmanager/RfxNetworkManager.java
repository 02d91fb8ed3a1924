/*
 * Builds Retrofit service proxies on top of an OkHttp client. Each client gets per-call timeouts,
 * an HTTP logging interceptor whose level comes from the logger config flags, a 10 MB response
 * cache with a shared cookie jar in the app cache directory, and an interceptor that adds the
 * configured headers to every request and logs how long it took. The base URL and default timeout
 * are read lazily from the network config and kept in static fields until clearServiceCache resets
 * them, so config changes to those two values apply only after that call. The class also reports
 * whether an active network of a recognised type exists, and supplies the Gson instance used to
 * store entities as JSON.
 */
package com.valmeza.android.reflexisutils.networkmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.reflexisutils.setup.ValmezaUtility;
import com.valmeza.android.reflexisutils.setup.RfxLoggerConfig;
import com.valmeza.android.reflexisutils.setup.RfxNetworkConfig;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit wrapper class which is used to create service instances directly and set configuration
 * and tweak parameters related to caching, calling and data read and write connection timeouts.
 *
 */

public class RfxNetworkManager {

    @NonNull
    private static Integer getCallTimeoutInSeconds() {
        // Null means either not loaded yet or cleared by clearServiceCache; in both cases the
        // value is re-read from the network config.
        if (null == callTimeoutInSeconds) {
            callTimeoutInSeconds = networkConfig.getCallTimeOutInSeconds();
        }
        return callTimeoutInSeconds;
    }

    @Nullable
    private static String getServerBaseUrl() {
        if (null == serverBaseUrl) {
            serverBaseUrl = networkConfig.getServerBaseUrl();
        }
        return serverBaseUrl;
    }

    /**
     * Clear service cache
     */
    public static void clearServiceCache() {
        // Only these two cached values are reset; the cookie manager and the last built Retrofit
        // stay as they are.
        RfxNetworkManager.callTimeoutInSeconds = null;
        RfxNetworkManager.serverBaseUrl = null;
    }

    private static final String TAG = "$" + RfxNetworkManager.class.getSimpleName() + "$";
    private static String serverBaseUrl;
    private static Integer callTimeoutInSeconds;
    private static Retrofit retrofit;
    private static HttpUrl url;
    /**
     * Sentinel meaning no active network, returned when there is no connectivity service or active
     * network, and compared against in getConnectedNetworkType and isConnectedToNetwork.
     */
    private static final int TYPE_NOT_CONNECTED = Integer.MIN_VALUE;
    private static final RfxNetworkConfig networkConfig = RfxNetworkConfig.getInstance();
    private static CookieManager cookieManager = null;

    @Nullable
    private static File createDefaultCacheDir(@NonNull Context context) {
        // Prefers external cache storage and falls back to internal; the result is null only when
        // neither is available, and the caller then skips caching and cookies.
        File cacheDir = context.getApplicationContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getApplicationContext().getCacheDir();
        }
        return cacheDir;
    }

    public static <S> S createService(@NonNull Class<S> serviceClass) {
        // An empty base URL is only logged here and the call still goes ahead; the four-argument
        // overload then fails with an IllegalArgumentException wrapping its IllegalStateException.
        if (RfxStringUtils.isNullOrEmpty(getServerBaseUrl())) {
            ValmezaLogger.error(TAG, new IllegalArgumentException("Base Url should not be empty"));
            return createService(serviceClass, getServerBaseUrl(), getCallTimeoutInSeconds());
        }
        return createService(serviceClass, getServerBaseUrl(), getCallTimeoutInSeconds());
    }

    public static <S> S createService(@NonNull Class<S> serviceClass, int callTimeOutInSeconds) {
        if (RfxStringUtils.isNullOrEmpty(getServerBaseUrl())) {
            ValmezaLogger.error(TAG, new IllegalArgumentException("Base Url should not be empty"));
            return createService(serviceClass, getServerBaseUrl(), callTimeOutInSeconds);
        }
        return createService(serviceClass, getServerBaseUrl(), callTimeOutInSeconds);
    }

    public static <S> S createService(@NonNull Class<S> serviceClass, @NonNull String serverURL) {
        return createService(serviceClass, serverURL, getCallTimeoutInSeconds());
    }

    /**
     * A new OkHttp client and Retrofit instance are built on every call, and the static retrofit
     * field is overwritten each time before the proxy is created from it.
     */
    public static <S> S createService(@NonNull Class<S> serviceClass, @NonNull String serverURL, int callTimeOutInSeconds) {
        try {
            // Create OkHttp client builder object.
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                    .connectTimeout(callTimeOutInSeconds, TimeUnit.SECONDS)
                    .readTimeout(callTimeOutInSeconds, TimeUnit.SECONDS)
                    .writeTimeout(callTimeOutInSeconds, TimeUnit.SECONDS);

            HttpLoggingInterceptor.Logger httpLoggingInterceptor =
                    new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            ValmezaLogger.info(TAG, message);
                        }
                    };

            HttpLoggingInterceptor logger = new HttpLoggingInterceptor(httpLoggingInterceptor);
            RfxLoggerConfig loggerConfig = RfxLoggerConfig.getInstance();

            // Later settings override earlier ones: NONE by default, BASIC when call logging is
            // on, BODY when response logging is on, so with both flags true the level is BODY.
            logger.setLevel(HttpLoggingInterceptor.Level.NONE);
            if (loggerConfig.isServerCallLogging()) {
                logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }
            if (loggerConfig.isServerResponseLogging()) {
                logger.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
            okHttpBuilder.addInterceptor(logger);

            //create the Cache
            Context context = ValmezaUtility.getAppContext();
            PreferenceManager.getDefaultSharedPreferences(context);
            File cacheDir = RfxNetworkManager.createDefaultCacheDir(context);
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            final long cacheSize = 10 * 1024 * 1024; // 10 MB
            if (null != cacheDir) {
                Cache cache = new Cache(cacheDir, cacheSize);
                // The cookie manager is created once, on the first call that finds a cache
                // directory, and reused by every later client; configured cookies are seeded only
                // at that moment, scoped to that call's server host.
                if (cookieManager == null) {
                    cookieManager = new CookieManager();
                    List<String> cookiesList = networkConfig.getCookiesList();
                    if (!RfxCollectionUtils.isEmpty(cookiesList)) {
                        if (!RfxStringUtils.isNullOrEmpty(serverURL)) {
                            URI uri = new URI(serverURL);
                            for (String cookie : cookiesList) {
                                // Each configured cookie string gets the server host appended as
                                // its Domain before parsing, so for host h the string "a=1" is
                                // parsed as "a=1;Domain=h"; only the first cookie parsed from each
                                // string is stored.
                                cookieManager.getCookieStore().add(uri, HttpCookie.parse(cookie + ";Domain=" + uri.getHost()).get(0));
                            }
                        }
                    }
                }
                // Accepting all cookies lets cookies set by server responses be stored in the same
                // shared store and sent on later requests.
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                okHttpBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
                okHttpBuilder.cache(cache);
            } else {
                ValmezaLogger.error(TAG, new FileNotFoundException("Not able to create cache directory"));
            }

            okHttpBuilder.addInterceptor(new Interceptor() {

                @Override
                public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    url = request.url().newBuilder().build();
                    Request.Builder requestBuilder = request
                            .newBuilder()
                            .url(url);
                    // The header map is read when each request runs, not when the client is built,
                    // so changes to the configured headers reach already created services;
                    // header() replaces any existing value with the same name.
                    Map<String, String> requestHeaderMap = networkConfig.getRequestHeaderMap();
                    if (!RfxCollectionUtils.isEmpty(requestHeaderMap)) {
                        for (Map.Entry<String, String> header : requestHeaderMap.entrySet()) {
                            requestBuilder.header(header.getKey(), header.getValue());
                        }
                    } else {
                        // An empty map is substituted so the header logging below can call
                        // toString without a null check.
                        requestHeaderMap = new HashMap<String, String>();
                    }

                    if (loggerConfig.isRequestHeaderLogging()) {
                        ValmezaLogger.info("Global REQUEST_HEADER_MAP", requestHeaderMap.toString());
                    }
                    if (loggerConfig.isJsessionIdLogging()) {
                        ValmezaLogger.info("Global Variable JSESSIONID", networkConfig.getJSessionId());
                    }
                    if (loggerConfig.isAuthTockenLogging()) {
                        ValmezaLogger.info("Global Variable AUTH_TOKEN", networkConfig.getAuthToken());
                    }
                    request = requestBuilder
                            .build();
                    // The measured time covers the rest of the interceptor chain plus the network
                    // round trip, and it is logged at info level whatever the logging flags say.
                    long t1 = System.currentTimeMillis();
                    Response response = chain.proceed(request);
                    long t2 = System.currentTimeMillis();
                    ValmezaLogger.info("Response Time", getResponseTimeFromMillis(t2 - t1));
                    return response;
                }
            });

            // Create a GSONParser.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .serializeNulls()
                    .create();

            // Create retrofit instance.
            if (RfxStringUtils.isNullOrEmpty(serverURL)) {
                // This is thrown inside the try block, so the catch below turns it into an
                // IllegalArgumentException.
                throw new IllegalStateException("Base URL is not configured.");
            } else {
                retrofit = new Retrofit.Builder()
                        .baseUrl(serverURL)
                        .client(okHttpBuilder.build())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
            }
        } catch (Exception ex) {
            // Any failure while building, such as a malformed URI or an invalid base URL, is
            // logged and rethrown as IllegalArgumentException, so callers only ever see that one
            // exception type from this method.
            ValmezaLogger.error(TAG, ex);
            throw new IllegalArgumentException(ex);
        }
        return retrofit.create(serviceClass);
    }

    /**
     * Returns the type of the active network as reported by the system, or the sentinel when there
     * is no connectivity service or no active network.
     */
    private static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (null != activeNetwork) {
                return activeNetwork.getType();
            }
        }
        return TYPE_NOT_CONNECTED;
    }

    private static int getConnectedNetworkType(@NonNull Context context) {
        int conn = RfxNetworkManager.getConnectivityStatus(context);
        int status = TYPE_NOT_CONNECTED;
        // Only the listed types pass through unchanged; any other reported type falls to the
        // initial sentinel, so isConnectedToNetwork returns false for it.
        switch (conn) {
            case ConnectivityManager.TYPE_WIFI:
                status = conn;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                status = conn;
                break;
            case ConnectivityManager.TYPE_WIMAX:
                status = conn;
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                status = conn;
                break;
            case ConnectivityManager.TYPE_VPN:
                status = conn;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                status = conn;
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                status = conn;
                break;
            case TYPE_NOT_CONNECTED:
                status = conn;
                break;
        }
        return status;
    }

    public static boolean isConnectedToNetwork(@NonNull Context context) {
        return getConnectedNetworkType(context) != TYPE_NOT_CONNECTED;
    }

    public static boolean isConnectedToNetwork() {
        return getConnectedNetworkType(ValmezaUtility.getAppContext()) != TYPE_NOT_CONNECTED;
    }

    /**
     * A fresh Gson is built on every call with IDENTITY naming, so JSON keys match Java field
     * names exactly; unlike the Gson used for services, it is not lenient and leaves null fields
     * out of its output.
     */
    public static Gson getGSONParser() {
        GsonBuilder build = new GsonBuilder();
        build.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        return build.create();
    }

    /**
     * Sub-second remainders are truncated, e.g. 125,400 ms gives 125 seconds, which is shown as "2
     * Minutes 5 Seconds".
     */
    private static String getResponseTimeFromMillis(final long millis) {
        long seconds = millis / 1000L;
        return seconds / 60L + " Minutes " + seconds % 60L + " Seconds";
    }

    /**
     * Adds an HTTP Basic Authorization header to each request it intercepts, replacing any
     * existing one; the header value is encoded once in the constructor.
     */
    private static class BasicAuthInterceptor implements Interceptor {

        private String credentials;

        BasicAuthInterceptor(String user, String password) {
            this.credentials = Credentials.basic(user, password);
        }

        @Override
        public Response intercept(@NonNull Interceptor.Chain chain)
                throws IOException {

            Request request = chain.request();
            Request.Builder builder = request.newBuilder()
                    .header("Authorization", credentials);
            request = builder.build();
            return chain.proceed(request);
        }
    }
}
