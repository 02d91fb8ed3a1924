/*
 * BaseResponse subtype for replies whose response member is a plain string rather than a nested
 * object.
 */
package com.valmeza.android.storepulse.model.help;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class TextResponse extends BaseResponse {
    @SerializedName("response") private String response;

    public String getResponse() {
        return response;
    }
}
