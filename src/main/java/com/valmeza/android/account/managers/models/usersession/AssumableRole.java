/*
 * Gson-mapped, read-only role the user may assume: an id, a label and a string flag saying whether
 * the user can assume it.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssumableRole implements Serializable {

    @SerializedName("asumeRoleId")
    private String asumeRoleId;
    /**
     * Gson fills the label from either "assumeLabel" or "assumedRoleLabel" when reading, and
     * writes it as "assumeLabel".
     */
    @SerializedName(value = "assumeLabel", alternate = "assumedRoleLabel")
    private String assumeLabel;
    @SerializedName("userCanAssume")
    private String userCanAssume;

    public String getAsumeRoleId() {
        return asumeRoleId;
    }

    public String getAssumeLabel() {
        return assumeLabel;
    }

    public String getUserCanAssume() {
        return userCanAssume;
    }
}
