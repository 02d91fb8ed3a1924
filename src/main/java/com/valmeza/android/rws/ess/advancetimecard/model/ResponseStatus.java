/*
 * Gson-mapped response status with a code and a message; the message can be replaced through its
 * setter, while the code is read-only, and the class is not Serializable.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    @SerializedName("statusCode")
    private String statusCode;

    @SerializedName("message")
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
