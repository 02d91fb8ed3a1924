// Test helper: starts the server stand-in (stubs/server) on a free port of 127.0.0.1 and points the app's server
// setting at it, as the host does: the secured preferences DefaultRWSUrl (RwsHttpUtil.getBaseUrl) and AppUrl
// (getAppUrl, the appMode calls), and the account library's registration server (app setting "P100096", UrlUtils).
// signIn does what the sign-in hands the app: a token for the user in AUTH_TOKEN.
package com.valmeza.stub.server;

import android.content.Context;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;

import java.io.IOException;

public final class AppServerSetting {

    private AppServerSetting() {
    }

    public static StubServer start(Context context) throws IOException {
        StubServer server = StubServer.start(0);
        // process-wide state outlives each test's application under Robolectric: the kernel session singleton (else
        // the landing sends this server the JSESSIONID of an earlier test's server) and RwsHttpUtil's expired flag
        RFLXSession.getInstance().clearPersistentPreferences(context);
        RwsHttpUtil.sessionExpired = false;
        point(context, server);
        return server;
    }

    public static void point(Context context, StubServer server) {
        ESSApplication.getAppInstance().getSecuredPreferences().edit()
                .putString(context.getString(R.string.DefaultRWSUrl), server.baseUrl())
                .putString(context.getString(R.string.AppUrl), server.baseUrl())
                .commit();
        AppLevelPreferencesManager.Companion.getInstance().setValue("P100096", server.baseUrl());
    }

    /** Signs the seed's user in: a new token from the server, in the app's session as AUTH_TOKEN. */
    public static String signIn(StubServer server, String userId) {
        String token = server.state().issueToken(server.state().employeeByUserId(userId));
        ESSApplication.getAppInstance().setValue(SessionKey.AUTH_TOKEN, token);
        return token;
    }
}
