package com.valmeza.android.account.managers.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RflxSsoNetworkAdapterTest {

    /** The session's token goes out in the CSRF and authToken headers, and the session cookie the server sets comes back. */
    @Test
    public void requestsCarryTheSessionTokenAndTheServersSessionCookie() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = AppServerSetting.start(app);
        try {
            String token = server.state().issueToken(server.state().employees.get(0));
            RSPSession.getInstance().setAuthToken(token);
            String baseUrl = server.baseUrl();
            RflxSsoNetworkAdapter adapter = new RflxSsoNetworkAdapter();

            // a session call: the first opens the session by the CSRF header, the second is served in it by its cookie
            adapter.postRequest(app, "ess/session/config", baseUrl, "{}", "application/json", new RflxSsoNetworkHelper(app, baseUrl));
            adapter.postRequest(app, "ess/session/config", baseUrl, "{}", "application/json", new RflxSsoNetworkHelper(app, baseUrl));
            // the stand-in records a request once its answer is sent
            for (int wait = 0; wait < 100 && server.received().size() < 2; wait++)
                Thread.sleep(50);
            List<StubServer.Received> received = server.received();
            StubServer.Received first = received.get(received.size() - 2), second = received.get(received.size() - 1);
            assertEquals(200, first.status);
            assertEquals(200, second.status);
            assertNotNull(first.session);
            assertEquals(first.session, second.session);

            // a token call: accepted by the authToken header alone
            RflxSsoAuthService service = adapter.createService(app, RflxSsoAuthService.class, baseUrl, new RflxSsoNetworkHelper(app, baseUrl));
            assertEquals(200, service.licenseProduct(token).execute().code());
        } finally {
            server.stop();
        }
    }
}
