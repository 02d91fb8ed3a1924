/*
 * BaseResponse subtype whose response member is a UserSession parsed from the reply, a separate
 * object from the shared copy that load returns.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class UserSessionResponse extends BaseResponse {
    @SerializedName("response") private UserSession response;

    public UserSession getResponse() {
        return response;
    }
}
