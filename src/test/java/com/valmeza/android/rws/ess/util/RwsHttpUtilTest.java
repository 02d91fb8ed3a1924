/*
 * Drives RwsHttpUtil against a local stub server that is started and signed into before each test
 * and stopped after it, checking the raw strings its calls return. The tests cover a GET then a
 * POST that must share one server session through the cookie map held by the application, a POST
 * body with non-ASCII characters, a browser cookie with no value, an ended session that gives an
 * empty result plus a logout broadcast, and the empty result when no network is active. The
 * requests the server saw are read back in arrival order through received().
 */
package com.valmeza.android.rws.ess.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RwsHttpUtilTest {

    private Application app;
    private StubServer server;
    /**
     * First employee in the server state; setUp signs in with its user id, so the config answer
     * names this employee.
     */
    private ServerState.Employee employee;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppServerSetting.start(app);
        employee = server.state().employees.get(0);
        AppServerSetting.signIn(server, employee.userId);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fetches the config data as a JSON GET with an empty body; each test makes it the first call
     * of its session.
     */
    private String getConfig() {
        return RwsHttpUtil.callService(UrlBuilder.buildUrl(app, R.string.config_data_url), "", app.getString(R.string.GET), app.getString(R.string.json), app);
    }

    @Test
    public void getAndPostAreAnsweredInOneServerSession() {
        String config = getConfig();
        assertTrue(config, config.contains("\"firstName\":\"" + employee.firstName + "\""));

        // The two values fill the register_device URL's parameters in order.
        List<String> params = Arrays.asList(employee.employeeId, "ANDRIODPHONE");
        String reply = RwsHttpUtil.callServiceMode(UrlBuilder.buildUrl(app, R.string.register_device, params), "{\"REGISTRATION_ID\":\"reg-1\"}",
                app.getString(R.string.POST), app.getString(R.string.json), app, false);
        assertTrue(reply, reply.contains("\"statusCode\":1"));
        // Finding the device in the server state proves the POST body arrived and was read as
        // JSON, not only that a reply came back.
        assertTrue(server.state().devices.stream().anyMatch(d -> d.employeeId.equals(employee.employeeId) && d.registrationId.equals("reg-1")));

        // the JSESSIONID the first answer set is kept and sent back, with the CSRF token, on the next call
        @SuppressWarnings("unchecked")
        Map<String, String> cookies = (Map<String, String>) ESSApplication.getAppInstance().getValue(SessionKey.COOKIE_MAP);
        assertNotNull(cookies);
        // Index 0 is the config GET and index 1 is the device POST.
        String session = server.received().get(0).session;
        assertEquals(session, cookies.get("JSESSIONID"));
        // The POST carrying the same session id and getting 200 shows the stored cookie map was
        // reused rather than a new session being opened.
        assertEquals(session, server.received().get(1).session);
        assertEquals(200, server.received().get(1).status);
    }

    @Test
    public void postDataKeepsItsCharactersAndABrowserCookieWithoutValueIsNoFailure() {
        // A cookie with an empty value in the WebView cookie store must not make the call fail;
        // the config answer still arrives.
        CookieManager.getInstance().setCookie(server.baseUrl(), "consent=");
        assertTrue(getConfig().contains("\"firstName\":\"" + employee.firstName + "\""));

        List<String> params = Arrays.asList(employee.employeeId, "ANDRIODPHONE");
        RwsHttpUtil.callServiceMode(UrlBuilder.buildUrl(app, R.string.register_device, params), "{\"REGISTRATION_ID\":\"Zo\u00eb \u20ac\"}",
                app.getString(R.string.POST), app.getString(R.string.json), app, false);
        // Matching the exact string shows the body kept its non-ASCII characters through encoding
        // and decoding.
        assertTrue(server.state().devices.stream().anyMatch(d -> d.registrationId.equals("Zo\u00eb \u20ac")));
    }

    @Test
    public void endedSessionBroadcastsLogout() {
        // Swaps the session cookie for one the server does not know, so the next call is answered
        // 401.
        ESSApplication.getAppInstance().setValue(SessionKey.COOKIE_MAP, Collections.singletonMap("JSESSIONID", "ENDED"));

        // A 401 reaches the caller as an empty string, the same value as no network; the logout is
        // signalled by broadcast instead.
        assertEquals("", getConfig());
        assertEquals(401, server.received().get(0).status);
        Intent logout = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> app.getString(R.string.ACTION_LOGOUT).equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(logout);
        assertTrue(logout.getBooleanExtra(app.getString(R.string.isLogout), false));
    }

    @Test
    public void noNetworkGivesEmptyResult() {
        // With no active network the call returns before any request is sent, which the empty
        // received() list confirms.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals("", getConfig());
        assertTrue(server.received().isEmpty());
    }
}
