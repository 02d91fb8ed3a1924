/*
 * Keeps the "loggedUser" array as untyped objects, so Gson fills it with its generic maps, lists,
 * strings and numbers.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoggedUserData {

    @SerializedName("loggedUser")
    private List<Object> loggedUsers;
}
