/*
 * AsyncTask that validates the sign-in token off the main thread and reports through
 * RflxKernelLoginTaskCallBack, which also supplies the Context. doInBackground builds the auth
 * service for the stored base URL and sends the domain key and token. It returns null when the
 * call fails or gets no body, returns the response when it carries an error message, or otherwise
 * fills RSPSession and adds the licensed products. In each of those failure cases the RFLXSession
 * token is blanked.
 */
package com.valmeza.android.account.managers.logins;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;
import com.valmeza.android.account.managers.network.RflxSsoNetworkHelper;
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.util.Map;

import retrofit2.Response;

/**
 * Has the sign-in server validate the token the sign-in page issued (service/users/loginSuccess).
 * A valid token becomes the session of RSPSession, and the products licensed to the user
 * (auth/user/licensedproducts.json) give the URLs of their servers. An invalid token is dropped.
 */
public class RflxKernelLoginTask extends AsyncTask<Void, Void, ValidateResp> {

    private static final String TAG = RflxKernelLoginTask.class.getSimpleName();
    private final RflxKernelLoginTaskCallBack callBack;
    private final String authToken;

    public RflxKernelLoginTask(RflxKernelLoginTaskCallBack callBack, String authToken) {
        this.callBack = callBack;
        this.authToken = authToken;
    }

    @Override
    protected void onPreExecute() {
        callBack.onPreExecute();
    }

    @Override
    protected ValidateResp doInBackground(Void... voids) {
        Context context = callBack.getContext();
        UrlUtils urlUtils = new UrlUtils(context);
        // The same base URL builds the service and its helper, and is later saved into the
        // session, so all three always agree.
        String baseUrl = urlUtils.getUrl(256);
        try {
            RflxSsoAuthService service = new RflxSsoNetworkAdapter().createService(context, RflxSsoAuthService.class,
                    baseUrl, new RflxSsoNetworkHelper(context, baseUrl));
            Response<ValidateResp> response = service.loginSuccess(urlUtils.getDomainKey(), authToken).execute();
            ValidateResp resp = response.body();
            // A null result tells the callback that no usable answer arrived, unlike a response
            // that carries an error message.
            if (!response.isSuccessful() || resp == null) {
                LibLogger.INSTANCE.e(TAG, "loginSuccess answered " + response.code());
                RFLXSession.getInstance().setAuthToken("");
                return null;
            }
            // A non-empty status other than OK or SUCCESS (case-insensitive) with no message gets
            // the generic error: "FAILED" becomes an error and the token is blanked. An empty
            // status counts as success.
            if (TextUtils.isEmpty(resp.getErrorMsg()) && !TextUtils.isEmpty(resp.getStatus())
                    && !"OK".equalsIgnoreCase(resp.getStatus()) && !"SUCCESS".equalsIgnoreCase(resp.getStatus())) {
                resp.setErrorMsg(context.getString(R.string.error_msg_generic));
            }
            if (!TextUtils.isEmpty(resp.getErrorMsg())) {
                RFLXSession.getInstance().setAuthToken("");
                return resp;
            }
            // When the answer has no token, the token this task was given stays in use.
            if (TextUtils.isEmpty(resp.getAuthToken())) {
                resp.setAuthToken(authToken);
            }
            // The session is written before products are loaded, so a failed product request still
            // leaves the user signed in.
            RSPSession session = RSPSession.getInstance();
            session.setAuthToken(resp.getAuthToken());
            session.setDomainId(resp.getDomainId());
            session.saveUserData(resp.getUserData());
            session.setSessionEnvironment(baseUrl, urlUtils.getDomainKey());
            resp.setProduct(loadLicensedProducts(service, resp.getAuthToken(), urlUtils));
            return resp;
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
            RFLXSession.getInstance().setAuthToken("");
            return null;
        }
    }

    /**
     * Stores the server URL of each licensed product; null when the list could not be had.
     */
    private Product loadLicensedProducts(RflxSsoAuthService service, String token, UrlUtils urlUtils) {
        // Failures here are only logged; the validation result still goes back to the caller with
        // a null product.
        try {
            Response<Product> response = service.licenseProduct(token).execute();
            Product product = response.body();
            if (response.isSuccessful() && product != null) {
                for (Map.Entry<Integer, String> entry : product.getProductUrls().entrySet()) {
                    // Empty URLs, which the deserializer stores for a missing baseUrl, are skipped
                    // so they do not overwrite a stored URL.
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        urlUtils.setUrl(entry.getKey(), entry.getValue());
                    }
                }
                return product;
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(ValidateResp result) {
        // This runs on the main thread and gets either null or the response built above.
        callBack.onPostExecute(result);
    }
}
