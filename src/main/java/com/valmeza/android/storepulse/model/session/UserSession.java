/*
 * Wraps the user's profile and permitted menu items. load hands out one shared copy, clear
 * discards it together with its stored form, and reset discards only the in-memory copy so the
 * next load reads storage again.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.util.AppStrings;

import java.util.ArrayList;

/**
 * Process-wide session cached in a static field and stored in GlobalData under USER_DATA.
 */
public class UserSession {
    public static String loginPreferencesKey = AppStrings.keyFor("loginPreferences");
    @SerializedName("rspUserData") private static UserSession instance;
    @SerializedName("userData") private UserData userData = new UserData();
    @SerializedName("permission") private ArrayList<MenuItem> permissions = new ArrayList<>();

    private UserSession() {
    }

    public static UserSession load() {
        // If GlobalData has nothing under USER_DATA, instance stays null and later calls repeat
        // the lookup.
        if (instance == null) {
            instance = (UserSession) GlobalData.getInstance()
                .get(GlobalData.USER_DATA, new TypeToken<UserSession>() {
                }.getType());
        }
        return instance;
    }

    public static void clear() {
        GlobalData.getInstance().remove(GlobalData.USER_DATA);
        instance = null;
    }

    /**
     * Leaves the stored session in GlobalData untouched, so the following load picks up whatever
     * is stored at that moment.
     */
    public static void reset() {
        instance = null;
    }

    public ArrayList<MenuItem> getPermissions() {
        return permissions;
    }

    public UserData getUserData() {
        return userData;
    }
}
