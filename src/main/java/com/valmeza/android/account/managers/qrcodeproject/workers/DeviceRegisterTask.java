/*
 * Runs the registration as an AsyncTask: onPreExecute and onPostExecute call the
 * DeviceRegisterCallBack on the main thread, while doInBackground makes the HTTP call. It finds
 * the registration server URL, posts a JSON body, and parses the answer with Gson. On an OK status
 * it stores the registration code and device token, and for a revalidation also the environment
 * from the answer. The result is null only when no server URL is found or an exception occurs.
 */
package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.network.RflxSsoNetworkAdapter;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Registers the device with the registration server (DAS) under a registration key (QR code or
 * product key): POST {dasUrl}/mobile/device/register with the key, the device and app ids and the
 * attestation result. The server answers with the environment of the key (QRResultModel). A
 * successful registration keeps the key and the device token.
 */
public class DeviceRegisterTask extends AsyncTask<Void, Void, QRResultModel> {

    private static final String TAG = DeviceRegisterTask.class.getSimpleName();
    public static final String REGISTER_PATH = "mobile/device/register";

    /**
     * Only the application context is kept (see the constructor), so the task holds no Activity;
     * the annotation silences lint's leak warning for this field.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final String attestationResult;
    private final String timeStamp;
    private final String regKey;
    /**
     * isInitialSetUp plays no part in the request; it is only passed back to the callback.
     */
    private final boolean isRevalidation;
    private final boolean isInitialSetUp;
    private final DeviceRegisterCallBack callBack;

    /**
     * @param isRevalidation true when the sign-in page asked for the device to register again: the
     *                       answer then also replaces the stored environment
     */
    public DeviceRegisterTask(Context context, String attestationResult, String timeStamp, String regKey,
                              boolean isRevalidation, boolean isInitialSetUp, DeviceRegisterCallBack callBack) {
        this.context = context.getApplicationContext();
        this.attestationResult = attestationResult;
        this.timeStamp = timeStamp;
        this.regKey = regKey;
        this.isRevalidation = isRevalidation;
        this.isInitialSetUp = isInitialSetUp;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        callBack.onPreExecute();
    }

    @Override
    protected QRResultModel doInBackground(Void... voids) {
        UrlUtils urlUtils = new UrlUtils(context);
        // The server URL comes from the app-level "P10008" value first, then from the country
        // registration for regKey. If both are empty, null is returned without any network call.
        String dasUrl = AppLevelPreferencesManager.Companion.getInstance().getString("P10008");
        if (TextUtils.isEmpty(dasUrl)) {
            dasUrl = urlUtils.getDasUrlFromCountryRegistration(regKey);
        }
        if (TextUtils.isEmpty(dasUrl)) {
            LibLogger.INSTANCE.e(TAG, "no registration server");
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("registrationCode", regKey);
            body.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put("deviceToken", urlUtils.getDeviceToken());
            body.put("platform", "android");
            body.put("applicationId", new RflxLaunchers(context).getAppId());
            body.put("appVersion", new AccountUtils().getAppVersionName(context));
            // A null attestation or timestamp is sent as "", because JSONObject.put with null
            // would drop the key from the body.
            body.put("attestation", attestationResult == null ? "" : attestationResult);
            body.put("timeStamp", timeStamp == null ? "" : timeStamp);
            // The base URL and path are joined with exactly one slash: a base ending in "/api" or
            // "/api/" both give ".../api/mobile/device/register".
            Request request = new Request.Builder()
                    .url((dasUrl.endsWith("/") ? dasUrl : dasUrl + "/") + REGISTER_PATH)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .build();
            // try-with-resources closes the Response, which releases the connection even when
            // reading or parsing the body throws.
            try (Response response = new RflxSsoNetworkAdapter().getNetworkClient(context, null).newCall(request).execute()) {
                String json = response.body() != null ? response.body().string() : "";
                // An empty body gives a null model; malformed JSON throws into the catch below,
                // which also returns null.
                QRResultModel model = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, QRResultModel.class);
                // State is stored only for an HTTP success whose status equals "OK" in any letter
                // case. The device token is replaced only when the answer carries one, so a stored
                // token is never overwritten with an empty one.
                if (response.isSuccessful() && model != null && "OK".equalsIgnoreCase(model.getStatus())) {
                    urlUtils.setRegistrationCode(regKey);
                    if (!TextUtils.isEmpty(model.getDeviceToken())) {
                        urlUtils.setDeviceToken(model.getDeviceToken());
                    }
                    // Only a revalidation (DeviceValidateManger passes true) replaces the stored
                    // environment with this answer.
                    if (isRevalidation) {
                        urlUtils.setFromQrCode(model);
                    }
                }
                // A failed HTTP status or a non-OK model is still returned, so the callback can
                // read its status and message.
                return model;
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(QRResultModel result) {
        callBack.onPostExecute(result, isInitialSetUp);
    }
}
