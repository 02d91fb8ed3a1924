/*
 * Gson model of one organisational unit: its id, name, level, category and parent unit id, plus
 * the ids of its departments and profiles. Only the id and the name can be read, and the name
 * arrives URL-encoded and is decoded on each read.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class OrgUnit {

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("unitName")
    private String unitName;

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

    public String getUnitId() {
        return unitId;
    }

    /**
     * Decodes as UTF-8 on each call, turning "%20" or "+" into spaces; if the charset is rejected,
     * the raw stored value is returned.
     */
    public String getUnitName() {
        try {
            return URLDecoder.decode(unitName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return unitName;
        }
    }
}
