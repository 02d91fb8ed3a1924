/*
 * Unit record without a name: its id, level, category and parent, plus lists of department and
 * profile ids. Only the two id lists are exposed, and each getter returns the parsed list itself,
 * so any change a caller makes alters this object.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnitSummary {

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("orgLevel")
    private String orgLevel;

    @SerializedName("orgCategory")
    private String orgCategory;

    @SerializedName("parentUnitId")
    private String parentUnitId;

    @SerializedName("deptIds")
    private ArrayList<String> deptIds;

    @SerializedName("profileIds")
    private ArrayList<String> profileIds;

    public ArrayList<String> getDeptIds() {
        return deptIds;
    }

    public ArrayList<String> getProfileIds() {
        return profileIds;
    }
}
