/*
 * Status block of a hierarchy response, with status, message and log text; only status has a
 * getter, so the other two are parsed but not readable here.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;

public class ResponseMeta {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("logMsg")
    private String logMsg;

    public ResponseMeta() {
    }

    public String getStatus() {
        return status;
    }
}
