/*
 * Stores one JWT in a secured preference file whose name and key go through StringHex.
 * getJwtAuthToken hands the token out only while the exp claim of its payload has not passed.
 */
package com.valmeza.android.account.managers.validators;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the JWT session token the sign-in page is opened with and drops it once its "exp" has
 * passed.
 */
public class JWTTokenValidator {

    private final Context context;

    public JWTTokenValidator(Context context) {
        this.context = context;
    }

    private android.content.SharedPreferences getPreferences() {
        return SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex("rflx_jwt"));
    }

    public void setJwtAuthToken(String token) {
        getPreferences().edit().putString(StringHex.toHex("jwtToken"), token).commit();
    }

    /**
     * The stored token while it is valid, else "".
     */
    public String getJwtAuthToken() {
        String token = getPreferences().getString(StringHex.toHex("jwtToken"), "");
        if (TextUtils.isEmpty(token) || isExpired(token)) {
            return "";
        }
        return token;
    }

    private boolean isExpired(String token) {
        try {
            // Any failure counts as expired, so the getter returns "". Failures include fewer than
            // two dot-separated parts, bad base64 and a payload that is not JSON.
            String[] parts = token.split("\\.");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
            long exp = new JSONObject(payload).optLong("exp", 0);
            // exp is in seconds and the clock in milliseconds, so exp 100 becomes 100000 ms, long
            // past. A missing or zero exp never expires.
            return exp > 0 && exp * 1000 < System.currentTimeMillis();
        } catch (Exception e) {
            return true;
        }
    }
}
