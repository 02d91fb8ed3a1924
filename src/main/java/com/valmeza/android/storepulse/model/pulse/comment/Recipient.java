/*
 * One entry of the "Sent To" list: a display name, a value and a sequence number, plus unit, user,
 * department, profile and unit-name strings read from the upper-case keys UNIT, USER, DEPT,
 * PROFILE and UNIT_NAME. No field has an initializer, so each is null when its key is absent from
 * the JSON.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recipient implements Serializable {
    @SerializedName("seqNo")
    private String seqNo;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("value")
    private String value;

    @SerializedName("UNIT")
    private String unit;

    @SerializedName("USER")
    private String user;

    @SerializedName("DEPT")
    private String dept;

    @SerializedName("PROFILE")
    private String profile;

    @SerializedName("UNIT_NAME")
    private String unitName;

    public String getUnit() {
        return unit;
    }

    public String getProfile() {
        return profile;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDept() {
        return dept;
    }

    public String getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }
}
