package com.valmeza.android.account.managers.network.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.derivative.LibLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A persistent cookie store which implements the OkHttp CookieJar interface.
 * Cookies are stored and will persist on the user's device between application
 * restarts.
 */
public class QuotePreservingCookieJar implements CookieJar {

    private final SharedPreferences cookiePrefs;
    /**
     * In-memory copy keyed by cookiesUri() results. Cookies whose path() is "/" go under the URI "/"
     * instead. The lists are edited in place.
     */
    private Map<URI, List<HttpCookie>> cookiesCache;

    /**
     * Preference layout: "domains" holds the comma-joined keys, and "domain_"+key holds
     * comma-joined name()+";"+domain() values. Each "cookie_"+key+name()+";"+domain() holds one
     * hex-encoded serialized cookie. Keys and name() values must not contain commas to read back intact.
     */
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";
    private static final String COOKIE_DOMAIN_PREFIX = "domain_";
    private static final String COOKIE_DOMAIN_STORE = "domains";
    private static final String LOG_TAG = "PCookieStore";

    public QuotePreservingCookieJar(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // Load any previously stored cookies into the store
        cookiesCache = new HashMap<>(0);
        // Null when nothing was ever saved; the cache then starts empty.
        String domains = cookiePrefs.getString(COOKIE_DOMAIN_STORE, null);


        if (domains != null) {
            String[] domainArray = TextUtils.split(domains, ",");
            for (String domain : domainArray) {

                String name = COOKIE_DOMAIN_PREFIX + domain;

                String tmpCookies = cookiePrefs.getString(name, null);

                if (tmpCookies != null) {
                    String[] cookiesArray = TextUtils.split(tmpCookies, ",");
                    if (cookiesArray != null) {
                        List<HttpCookie> cookies = new ArrayList<>();
                        for (String encodedCookie : cookiesArray) {
                            String cookieName = COOKIE_NAME_PREFIX + domain + encodedCookie;
                            String encoded = cookiePrefs.getString(cookieName, null);

                            // A name listed without a stored value is skipped.
                            if (encoded != null) {
                                // decodeCookie returns null on a read failure; such entries are
                                // skipped.
                                Cookie decoded = decodeCookie(encoded);
                                if (decoded != null) {
                                    cookies.add(new HttpCookie(decoded));
                                }
                            }
                        }

                        // URI.create throws IllegalArgumentException for a stored key that is not
                        // a valid URI, which ends the constructor.
                        cookiesCache.put(URI.create(domain), cookies);
                    }
                }
            }
        }
    }

    /**
     * Stores under cookiesUri(uri) and mirrors each cookie into the WebView CookieManager.
     * Rewrites this key's preference entries with a synchronous commit.
     */
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie == null");
        }
        uri = cookiesUri(uri);

        // Save cookie into local store
        List<HttpCookie> cookies = cookiesCache.get(uri);
        if(cookies == null){
            cookies = new ArrayList<>();
        }

        // An equal cookie is dropped first, from preferences too, so the new copy lands at the
        // end. remove() edits this same list object, so the check below then passes.
        if(cookies.contains(cookie)){
            remove(uri,cookie);
        }

        if (!cookies.contains(cookie)) {
            // When path() is "/", the cookie goes to the list under "/" instead and replaces any
            // entry with the same name() and domain(). get() appends that list to every lookup.
            // Otherwise it replaces the entry with the same name() and path().
            if(!"/".equalsIgnoreCase(cookie.cookie.path())) {
                for (Iterator<HttpCookie> it = cookies.iterator(); it.hasNext(); ) {
                    Cookie stored = it.next().cookie;
                    if (stored.name().equals(cookie.cookie.name()) && stored.path().equals(cookie.cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
                cookiesCache.put(uri, cookies);
            }else{
                try {
                    List<HttpCookie> cookiesRoot = cookiesCache.get(new URI(cookie.cookie.path()));
                    if(cookiesRoot == null){
                        cookiesRoot = new ArrayList<>();
                    }
                    boolean isSetRoot = false;
                    HttpCookie httpCookie = null;
                    for(HttpCookie currentCookie : cookiesRoot){
                        if(currentCookie.cookie.name().equals(cookie.cookie.name()) && currentCookie.cookie.domain().equals(cookie.cookie.domain())){
                            isSetRoot = true;
                            httpCookie = currentCookie;
                        }
                    }

                    if(isSetRoot){
                        cookiesRoot.remove(httpCookie);
                    }
                    cookiesRoot.add(cookie);
                    cookiesCache.put(new URI(cookie.cookie.path()),cookiesRoot);
                    // The preferences below are then written for the "/" list, under the key "/".
                    uri = new URI(cookie.cookie.path());
                    cookies = cookiesRoot;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }

        SharedPreferences.Editor editor = cookiePrefs.edit();
        // The key list is rebuilt from the whole cache so a reload finds every key.
        editor.putString(COOKIE_DOMAIN_STORE, TextUtils.join(",", cookiesCache.keySet()));

        // Save cookie into persistent store
        Set<String> cookieNames = new HashSet<>();
        for(HttpCookie store : cookies) {
            Cookie c = store.cookie;
            if(c != null){
                try {
                    // Handing the cookie to WebView's CookieManager lets web content for this URL
                    // send it as well.
                    CookieManager.getInstance().setCookie(uri.toURL().toString(), c.toString());
                } catch (MalformedURLException | IllegalArgumentException e) {
                    // The key "/" is no absolute URL: root cookies are not handed to WebView.
                    e.printStackTrace();
                }
                cookieNames.add(c.name() + ";" + c.domain());

                // Save individual cookie
                SerializableHttpCookie sc = new SerializableHttpCookie(c);
                editor.putString(COOKIE_NAME_PREFIX + uri + c.name() + ";" + c.domain(), encodeCookie(sc));
            }
        }

        // Save list of cookie names for this URL
        editor.putString(COOKIE_DOMAIN_PREFIX + uri, TextUtils.join(",", cookieNames));
        // commit() writes before returning, so preferences match the cache once the lock is
        // released.
        editor.commit();
    }


    /**
     * Expects a key already passed through cookiesUri(), as loadForRequest does. Expired cookies
     * are pruned from memory only.
     */
    public synchronized List<Cookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri == null");
        }

        List<Cookie> results = new ArrayList<>();
        List<HttpCookie> cookies = cookiesCache.get(uri);
        List<HttpCookie> rootCookies = null;
        try {
            rootCookies = cookiesCache.get(new URI("/"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Filter out expired cookies
        if (cookies != null) {
            Iterator<HttpCookie> it = cookies.iterator();
            while (it.hasNext()) {
                HttpCookie currentCookie = it.next();
                // A cookie without an expiry (persistent() false) is never dropped here. Others are
                // dropped once expiresAt() is past.
                if (currentCookie.cookie.persistent()
                        && currentCookie.cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else {
                    results.add(currentCookie.cookie);
                }
            }
        }

        // Cookies stored under "/" that match the URI follow the URI's own cookies in the result.
        if (rootCookies != null && !rootCookies.isEmpty()) {
            HttpUrl url = HttpUrl.get(uri);
            Iterator<HttpCookie> it = rootCookies.iterator();
            while (it.hasNext()) {
                HttpCookie currentCookie = it.next();
                if (currentCookie.cookie.persistent()
                        && currentCookie.cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (url != null && currentCookie.cookie.matches(url)) {
                    results.add(currentCookie.cookie);
                }
            }
        }
        // Read-only; an empty list when nothing matches.
        return Collections.unmodifiableList(results);
    }

    /**
     * Every unexpired cookie across all keys, with duplicates removed by Cookie.equals. Entries
     * holding a null cookie are skipped. The contains check makes this quadratic in the cookie
     * count.
     */
    public synchronized List<Cookie> getCookies() {
        List<Cookie> rtn = new ArrayList<>(0);
        for (List<HttpCookie> currentCookies: cookiesCache.values()) {
            Iterator<HttpCookie> it = currentCookies.iterator();
            while (it.hasNext()) {
                HttpCookie currentCookie = it.next();
                if(currentCookie.cookie != null) {
                    // Remove cookies which have expired
                    if (currentCookie.cookie.persistent()
                            && currentCookie.cookie.expiresAt() < System.currentTimeMillis()) {
                        it.remove();
                    } else if(!rtn.contains(currentCookie.cookie)){
                        rtn.add(currentCookie.cookie);
                    }
                }
            }
        }

        return Collections.unmodifiableList(rtn);
    }

    /**
     * Returns the live map, so changes through it skip the lock and preferences.
     */
    public Map<URI, List<HttpCookie>> getCookiesCache() {
        return cookiesCache;
    }

    /**
     * Replaces memory only; preferences keep their old entries.
     */
    public void setCookiesCache(Map<URI, List<HttpCookie>> cookiesCache) {
        this.cookiesCache = cookiesCache;
    }

    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<URI>(cookiesCache.keySet());
        // drop a null key, if any
        uris.remove(null);
        return Collections.unmodifiableList(uris);
    }


    /**
     * Returns false when uri has no list or the list holds no equal cookie. uri is used as given,
     * so pass the key add() used.
     */
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie == null");
        }
        //Remove object in local cache
        if (cookiesCache.containsKey(uri) && cookiesCache.get(uri).remove(cookie)) {
            SharedPreferences.Editor prefsWriter = cookiePrefs.edit();

            // Get remaining items in the cookie store, and update the
            // stored list of cookie names
            List<HttpCookie> cookies = cookiesCache.get(uri);
            Set<String> cookieNames = new HashSet<>();
            for(HttpCookie store : cookies) {
                if(store.cookie!=null) {
                    cookieNames.add(store.cookie.name() + ";" + store.cookie.domain());
                }
            }
            prefsWriter.putString(COOKIE_DOMAIN_PREFIX + uri, TextUtils.join(",", cookieNames));

            // Remove individual cookie from store
            if(cookie.cookie!=null) {
                prefsWriter.remove(COOKIE_NAME_PREFIX + uri + cookie.cookie.name() + ";" + cookie.cookie.domain());
            }
            prefsWriter.commit();

            return true;
        } else {
            return false;
        }
    }


    public synchronized boolean removeAll() {
        // Clears the whole preferences file as well as the cache, but not WebView cookies. Returns
        // true only if the cache held any key.
        cookiePrefs.edit().clear().commit();

        boolean result = !cookiesCache.isEmpty();
        cookiesCache.clear();

        return result;
    }

    // Serializes a cookie into a string
    protected String encodeCookie(SerializableHttpCookie cookie) {
        // Java serialization, then uppercase hex. Returns null for a null cookie or a write
        // failure.
        if (cookie == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            LibLogger.INSTANCE.d(LOG_TAG,"IOException in encodeCookie"+e.getMessage());
            return null;
        }

        return byteArrayToHexString(os.toByteArray());
    }

    // Reads a cookie from a string
    protected Cookie decodeCookie(String cookieString) {
        // Expects an even-length hex string as byteArrayToHexString writes. Returns null on read
        // or class failures.
        byte[] bytes = hexStringToByteArray(cookieString);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        SerializableHttpCookie cookie = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(byteStream);
            cookie = (SerializableHttpCookie) ois.readObject();
            return cookie.getCookie();
        } catch (IOException e) {
            LibLogger.INSTANCE.d(LOG_TAG,"IOException in decodeCookie"+e.getMessage());
         } catch (ClassNotFoundException e) {
            LibLogger.INSTANCE.d(LOG_TAG,"ClassNotFoundException in decodeCookie"+e.getMessage());
        }
        return null;
    }

    // Basic byte array <-> hex conversions. Can be overridden if you
    // like!
    protected String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            int v = element & 0xff;
            // Pads to two digits, e.g. byte 0x0A gives "0A" and byte -1 gives "FF".
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    protected byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Two hex chars make one byte, e.g. "4F" gives 0x4F.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(
                    hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /////////////////////////////////////////////
    // Cookie Jar implementation
    /////////////////////////////////////////////

    /**
     * Get the relevant URI for saving (and later retrieving) cookies:
     * scheme, host and first path segment, e.g. http://host.example/app
     *
     * @return The URI for cookie store (storing); with no further path segment the whole path is kept.
     */
    private URI cookiesUri(URI uri) {
        if (uri == null) {
            return null;
        }
        try {
            int index = uri.getPath().indexOf("/");
            if (index != -1) {
                int end = uri.getPath().indexOf("/", index + 1);
                return new URI(uri.getScheme(), uri.getHost(), end != -1 ? uri.getPath().substring(0, end) : uri.getPath(), null);
            }
            return uri;
        } catch (Exception e) {
            return uri;
        }
    }


    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each cookie goes through add(), which commits preferences once per cookie.
        for(Cookie cook:cookies){
            add(url.uri(), new HttpCookie(cook));
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Derives the key the same way add() does, so lookups match stored keys.
        URI uri = cookiesUri(url.uri());
        return get(uri);
    }

    /**
     * Wraps a Cookie so list contains and remove use the equality below. equals and hashCode need
     * a non-null cookie.
     */
    public static class HttpCookie{
        Cookie cookie;

        public HttpCookie(){

        }

        public HttpCookie(Cookie cookie){
            this.cookie = cookie;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if(!(obj instanceof HttpCookie)){
                return false;
            }

            HttpCookie c = (HttpCookie)obj;
            // Uses the same eight accessors as hashCode; change both together.
            return c.cookie.name().equals(cookie.name()) &&
                    c.cookie.value().equals(cookie.value()) &&
                    c.cookie.domain().equals(cookie.domain()) &&
                    c.cookie.path().equals(cookie.path()) &&
                    c.cookie.secure() == cookie.secure()&&
                    c.cookie.httpOnly() == cookie.httpOnly()&&
                    c.cookie.persistent() == cookie.persistent()&&
                    c.cookie.hostOnly() == cookie.hostOnly();
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + cookie.name().hashCode();
            result = 31 * result + cookie.value().hashCode();
            result = 31 * result + cookie.domain().hashCode();
            result = 31 * result + cookie.path().hashCode();
            // true maps to 0 and false to 1; only agreement with equals matters.
            result = 31 * result +  (cookie.secure() ? 0 : 1);
            result = 31 * result +  (cookie.httpOnly() ? 0 : 1);
            result = 31 * result +  (cookie.persistent() ? 0 : 1);
            result = 31 * result +  (cookie.hostOnly() ? 0 : 1);

            return result;
        }
    }

}
