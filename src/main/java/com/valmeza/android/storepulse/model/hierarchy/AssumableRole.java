/*
 * Gson model of a role the user may take on, holding its id, its label and a string flag for
 * whether the user can assume it.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;

public class AssumableRole {

    @SerializedName("asumeRoleId")
    private String roleId;

    /**
     * The label is read from "assumeLabel" or, if that key is absent, from "assumedRoleLabel".
     */
    @SerializedName(value = "assumeLabel", alternate = {"assumedRoleLabel"})
    private String roleLabel;

    @SerializedName("userCanAssume")
    private String canAssume;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLabel() {
        return roleLabel;
    }

    public String getCanAssume() {
        return canAssume;
    }
}
