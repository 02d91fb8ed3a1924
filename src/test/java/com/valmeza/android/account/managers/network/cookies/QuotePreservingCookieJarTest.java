package com.valmeza.android.account.managers.network.cookies;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuotePreservingCookieJarTest {

    private static final HttpUrl SIGN_IN = HttpUrl.get("http://kernel.example/app/views/authenticate/M");
    private static final HttpUrl LATER = HttpUrl.get("http://kernel.example/app/service/users/loginSuccess");

    private static List<Cookie> setCookies(QuotePreservingCookieJar jar, String... headers) {
        List<Cookie> cookies = new ArrayList<>();
        for (String header : headers)
            cookies.add(Cookie.parse(SIGN_IN, header));
        jar.saveFromResponse(SIGN_IN, cookies);
        return cookies;
    }

    private static List<String> sent(QuotePreservingCookieJar jar) {
        List<String> pairs = new ArrayList<>();
        for (Cookie cookie : jar.loadForRequest(LATER))
            pairs.add(cookie.name() + "=" + cookie.value());
        return pairs;
    }

    /** Site-wide and path cookies, a quoted value among them, are sent again by a jar built after a restart. */
    @Test
    public void cookiesWithQuotedValuesOutliveARestart() {
        Application app = RuntimeEnvironment.getApplication();
        setCookies(new QuotePreservingCookieJar(app), "SSO=\"a b=c\"; Path=/; Max-Age=3600", "ROUTE=r1; Path=/app");

        List<String> sent = sent(new QuotePreservingCookieJar(app));
        sent.sort(null);
        assertEquals(Arrays.asList("ROUTE=r1", "SSO=\"a b=c\""), sent);
    }

    /** A later Set-Cookie of the same cookie replaces it, and one that expires it (Max-Age=0) deletes it. */
    @Test
    public void theServersLaterCookieReplacesAndAnExpiredOneDeletes() {
        QuotePreservingCookieJar jar = new QuotePreservingCookieJar(RuntimeEnvironment.getApplication());
        setCookies(jar, "JSESSIONID=s1; Path=/", "ROUTE=r1; Path=/app");
        setCookies(jar, "ROUTE=r2; Path=/app");
        assertEquals(Arrays.asList("ROUTE=r2", "JSESSIONID=s1"), sent(jar));

        setCookies(jar, "JSESSIONID=; Path=/; Max-Age=0", "ROUTE=; Path=/app; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        assertEquals(Arrays.asList(), sent(jar));
    }

    /** Two hosts' site-wide cookies of the same name are each kept, and each goes back to its own host after a restart. */
    @Test
    public void sameNamedSiteWideCookiesOfTwoHostsAreBothKept() {
        Application app = RuntimeEnvironment.getApplication();
        QuotePreservingCookieJar jar = new QuotePreservingCookieJar(app);
        HttpUrl other = HttpUrl.get("http://elsewhere.example/app/service");
        setCookies(jar, "JSESSIONID=s1; Path=/");
        jar.saveFromResponse(other, Arrays.asList(Cookie.parse(other, "JSESSIONID=s2; Path=/")));
        assertEquals(Arrays.asList("JSESSIONID=s1"), sent(jar));

        QuotePreservingCookieJar restarted = new QuotePreservingCookieJar(app);
        assertEquals(Arrays.asList("JSESSIONID=s1"), sent(restarted));
        assertEquals("s2", restarted.loadForRequest(other).get(0).value());
    }

    /** A site-wide cookie is not sent to another host, and a cookie of a one-segment path is sent again under another query. */
    @Test
    public void cookiesGoBackOnlyWhereTheyWereSet() {
        QuotePreservingCookieJar jar = new QuotePreservingCookieJar(RuntimeEnvironment.getApplication());
        setCookies(jar, "JSESSIONID=s1; Path=/");
        assertEquals(Arrays.asList(), jar.loadForRequest(HttpUrl.get("http://elsewhere.example/app/service")));

        HttpUrl first = HttpUrl.get("http://kernel.example/login?step=1");
        jar.saveFromResponse(first, Arrays.asList(Cookie.parse(first, "STEP=1; Path=/login")));
        assertEquals("STEP", jar.loadForRequest(HttpUrl.get("http://kernel.example/login?step=2")).get(0).name());
    }
}
