/*
 * Process-wide cached copy of the user's permissions and user info. getInstance loads it from
 * RSPSession on first use, and invalidate or clearUserData drop it so the next getInstance reloads
 * it. Instance fields are Gson-mapped.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPUserData implements Serializable {

    /**
     * Starts empty instead of null, though deserialized JSON can replace it.
     */
    @SerializedName("permission")
    private ArrayList<RSPPermissions> permissions = new ArrayList<>(0);

    @SerializedName("userData")
    private RSPUserInfo userInfo = new RSPUserInfo();

    /**
     * Static and transient, so Gson and Java serialization skip it; the annotation has no effect.
     */
    @SerializedName("rspUserData")
    private static transient RSPUserData rspUserData;


    /**
     * Private, so outside code gets instances through getInstance or deserialization.
     */
    private RSPUserData() { }

    /**
     * Returns null when RSPSession has no data, and a null result is looked up again on the next
     * call. The check is not synchronized.
     */
    public static RSPUserData getInstance() {
        if(null == rspUserData) {
            rspUserData = RSPSession.getInstance().getUserData();
        }
        return rspUserData;
    }

    /**
     * Saves through RSPSession and then drops the cache, so the next getInstance reads the saved
     * data back instead of returning the object passed in.
     */
    public static void setUserData(RSPUserData rspUserData) {
        RSPSession.getInstance().saveUserData(rspUserData);
        invalidate();
    }

    public static void clearUserData(){
        RSPSession.getInstance().removeUserData();
        rspUserData = null;
    }

    public static void invalidate() {
        rspUserData = null;
    }

    public ArrayList<RSPPermissions> getPermissions() {
        return permissions;
    }

    public RSPUserInfo getUserInfo() {
        return userInfo;
    }

    public void setPermissions(ArrayList<RSPPermissions> permissions) {
        this.permissions = permissions;
    }

    public void setUserInfo(RSPUserInfo userInfo) {
        this.userInfo = userInfo;
    }
    /**
     * This will return "true" if a permission with the given menu id exists
     */
    public boolean isPermExist(String menuId) {
        // A null or empty list gives false; otherwise it matches by menuId, ignoring case.
        ArrayList<RSPPermissions> rspPermissions =  getPermissions();
        if (rspPermissions != null && rspPermissions.size() > 0) {
            return rspPermissions.contains(new RSPPermissions(menuId));
        }
        return false;
    }


}
