/*
 * Gson-mapped envelope of a user-data reply: RSPUserData plus status and statusMessage strings.
 * AccountData keeps it as JSON and parses it back.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User data response with its status and status message.
 */
public class RSPUserDataResponse implements Serializable {

    /**
     * The JSON key "response" fills this field; no "userData" key is read here.
     */
    @SerializedName("response")
    private RSPUserData userData;

    @SerializedName("status")
    private String status;

    @SerializedName("statusMessage")
    private String statusMessage;

    public RSPUserData getUserData() {
        return userData;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserData(RSPUserData userData) {
        this.userData = userData;
    }
}
