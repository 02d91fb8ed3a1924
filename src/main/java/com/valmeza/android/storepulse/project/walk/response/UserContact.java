/*
 * Gson model of one user's contact entry: unit, user id, name, phone, email and carrier.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;

public class UserContact implements Serializable {

    @SerializedName("unitID")
    public String unitId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("carrier")
    public String carrier;

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the name passed through AppUtils.formatText with false, not the raw field; read
     * userName directly for the unformatted value.
     */
    public String getUserName() {
        return AppUtils.formatText(userName,false);
    }
}
