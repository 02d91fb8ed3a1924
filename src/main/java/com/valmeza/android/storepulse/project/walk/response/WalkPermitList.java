/*
 * Gson wrapper that turns the "walkPermitList" array into the permits list.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalkPermitList {
    @SerializedName("walkPermitList")
    ArrayList<WalkPermit> permits;

    public ArrayList<WalkPermit> getPermits() {
        return permits;
    }
}
