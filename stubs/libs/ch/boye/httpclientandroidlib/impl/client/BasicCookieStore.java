// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): BasicCookieStore.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class BasicCookieStore {

    private final List<Cookie> cookies = new ArrayList<>();

    /** Replaces a cookie of the same name, domain and path; an expired cookie only removes the old one. */
    public synchronized void addCookie(Cookie cookie) {
        if (cookie == null)
            return;
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie old = cookies.get(i);
            if (old.getName().equals(cookie.getName()) && Objects.equals(old.getDomain(), cookie.getDomain()) && Objects.equals(old.getPath(), cookie.getPath()))
                cookies.remove(i);
        }
        if (cookie.getExpiryDate() == null || cookie.getExpiryDate().after(new Date()))
            cookies.add(cookie);
    }

    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies);
    }

    public synchronized void clear() {
        cookies.clear();
    }
}
