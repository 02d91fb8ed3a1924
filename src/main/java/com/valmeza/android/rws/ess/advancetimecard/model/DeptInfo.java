/*
 * Gson-mapped department record, Serializable so it can travel in a Bundle or an Intent. Only the
 * id and the name have getters; type, level and parent can be set but not read back here, and the
 * remaining fields are filled only by Gson.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeptInfo implements Serializable {

    @SerializedName("deptId")
    private String deptId;

    /**
     * Boxed, so it stays null when the JSON has no deptSkey value.
     */
    @SerializedName("deptSkey")
    private Integer deptSkey;

    @SerializedName("deptType")
    private String deptType;

    @SerializedName("deptName")
    private String deptName;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string gives a
     * String, a number a Double, an object a map; the same holds for endDate and deptCat.
     */
    @SerializedName("effDate")
    private Object effDate;

    @SerializedName("endDate")
    private Object endDate;

    @SerializedName("deptLevel")
    private String deptLevel;

    @SerializedName("parentDept")
    private String parentDept;

    @SerializedName("deptCat")
    private Object deptCat;

    @SerializedName("staffGrpList")
    private List<Object> staffGrpList;

    /**
     * A missing key leaves it false.
     */
    @SerializedName("isSelected")
    private boolean isSelected;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptLevel(String deptLevel) {
        this.deptLevel = deptLevel;
    }

    public void setParentDept(String parentDept) {
        this.parentDept = parentDept;
    }
}
