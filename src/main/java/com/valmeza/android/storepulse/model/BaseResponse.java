package com.valmeza.android.storepulse.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every pulse server answer: the "status" ("OK", "SUCCESS", ...) beside what each
 * subclass reads from "response".
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;

    public BaseResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
