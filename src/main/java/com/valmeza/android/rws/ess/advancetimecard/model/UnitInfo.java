/*
 * Gson-mapped organisational unit with its id, name, reference and parent units, category, level
 * and org level; only the id and the name can be read here.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnitInfo implements Serializable {

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("referenceUnitId")
    private String referenceUnitId;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string gives a
     * String, a number a Double; parentUnitName behaves the same way.
     */
    @SerializedName("referenceUnitName")
    private Object referenceUnitName;

    /**
     * Boxed, so it stays null when the JSON has no unitSkey value.
     */
    @SerializedName("unitSkey")
    private Integer unitSkey;

    @SerializedName("unitName")
    private String unitName;

    @SerializedName("parentUnitId")
    private String parentUnitId;

    @SerializedName("parentUnitName")
    private Object parentUnitName;

    @SerializedName("unitCategory")
    private String unitCategory;

    @SerializedName("unitLevel")
    private String unitLevel;

    @SerializedName("unitOrgLevel")
    private Integer unitOrgLevel;

    @SerializedName("unitCategoryDescription")
    private String unitCategoryDescription;

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }
}
