/*
 * Gson reads the JSON "data" array into a list of RSPPermissions, which stays null when the "data"
 * key is absent.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RTMPermissionsResp implements Serializable {

    @SerializedName(value = "data")
    private ArrayList<RSPPermissions> permissionsList;


    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<RSPPermissions> getPermissionsList() {
        return permissionsList;
    }

    public void setPermissionsList(ArrayList<RSPPermissions> permissionsList) {
        this.permissionsList = permissionsList;
    }
}
