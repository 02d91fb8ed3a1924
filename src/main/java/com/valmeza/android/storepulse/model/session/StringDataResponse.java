/*
 * BaseResponse subtype carrying a SubmitRequestTask under response, plus a responseString that
 * callers may also set themselves.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class StringDataResponse extends BaseResponse {
    /**
     * Starts as an empty string, so reading it before it is parsed or set gives "" rather than
     * null.
     */
    @SerializedName("responseString") private String responseString = "";
    @SerializedName("response") private SubmitRequestTask response;

    public SubmitRequestTask getResponse() {
        return response;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
