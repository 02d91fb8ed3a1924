// Test helper: starts the server stand-in (stubs/server) on a free port of 127.0.0.1 and points the app's server
// setting at it, as the host does: the secured preferences DefaultRWSUrl (RwsHttpUtil.getBaseUrl) and AppUrl
// (getAppUrl, the appMode calls). signIn does what the sign-in hands the app: a token for the user in AUTH_TOKEN.
package com.valmeza.stub.server;

import android.content.Context;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;

import java.io.IOException;

public final class AppServerSetting {

    private AppServerSetting() {
    }

    public static StubServer start(Context context) throws IOException {
        StubServer server = StubServer.start(0);
        point(context, server);
        return server;
    }

    public static void point(Context context, StubServer server) {
        ESSApplication.getAppInstance().getSecuredPreferences().edit()
                .putString(context.getString(R.string.DefaultRWSUrl), server.baseUrl())
                .putString(context.getString(R.string.AppUrl), server.baseUrl())
                .commit();
    }

    /** Signs the seed's user in: a new token from the server, in the app's session as AUTH_TOKEN. */
    public static String signIn(StubServer server, String userId) {
        String token = server.state().issueToken(server.state().employeeByUserId(userId));
        ESSApplication.getAppInstance().setValue(SessionKey.AUTH_TOKEN, token);
        return token;
    }
}
