package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.urls.UrlUtils;

import org.json.JSONObject;

/**
 * Reads the sign-in page's answer for a device that is not (or no longer) registered.
 */
public class DeviceValidateManger {

    private static final String TAG = DeviceValidateManger.class.getSimpleName();
    /**
     * The status the sign-in page answers when it does not accept the device token.
     */
    public static final String INVALID_DEVICE = "INVALID_DEVICE";

    private final Context context;

    public DeviceValidateManger(Context context) {
        this.context = context;
    }

    /**
     * @return true when the answer is a sign-in answer to read on; false when the device is being
     * registered again with its stored registration code (the callback hears when that is done)
     */
    public boolean validateWebViewPage(String html, DeviceRegisterCallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject(html);
            String regCode = new UrlUtils(context).getRegistrationCode();
            if (INVALID_DEVICE.equalsIgnoreCase(jsonObject.optString("status")) && !TextUtils.isEmpty(regCode)) {
                new DeviceRegisterTask(context, "", "", regCode, true, false, callBack).execute();
                return false;
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return true;
    }
}
