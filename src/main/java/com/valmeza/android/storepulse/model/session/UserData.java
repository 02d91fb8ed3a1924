/*
 * Gson-mapped profile of the signed-in user: identity, department, unit and its hierarchy keys,
 * language and time zone, report and document addresses, session timeout and role lists. Most
 * string fields start as empty strings, so an instance that has not received a value holds ""
 * rather than null; deptId and departmentName are the only values with setters.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.AssumableRole;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

public class UserData {
    @SerializedName("loginAuthToken") private String loginAuthToken = "";
    @SerializedName("userId") private String userId = "";
    @SerializedName("profileId") private String profileId = "";
    @SerializedName("userName") private String userName = "";
    @SerializedName("deptId") private String deptId = "";
    /**
     * Read from unitId, or from storeId when the JSON uses that name instead, so both payload
     * shapes fill the same field.
     */
    @SerializedName(value = "unitId", alternate = {"storeId"}) private String unitId = "";
    @SerializedName("jobTitle") private String jobTitle = "";
    /**
     * Numeric org level, unlike unitOrgLevel and maxOrgLevel below, which arrive as strings and
     * must be parsed before any arithmetic.
     */
    @SerializedName("orgLevel") private int orgLevel = 0;
    @SerializedName("timeZoneLong") private String timeZoneLong = "";
    @SerializedName("langCode") private String langCode = "";
    @SerializedName("departmentName") private String departmentName = "";
    @SerializedName("unitName") private String unitName = "";
    @SerializedName("profileName") private String profileName = "";
    @SerializedName("parentUnitId") private String parentUnitId = "";
    @SerializedName("parentUnitSKey") private String parentUnitSKey = "";
    @SerializedName("unitSKey") private String unitSKey = "";
    @SerializedName("unitOrgLevel") private String unitOrgLevel = "";
    @SerializedName("maxOrgLevel") private String maxOrgLevel = "";
    @SerializedName("cognosUrl") private String cognosUrl = "";
    @SerializedName("docViewer") private String docViewer = "";
    @SerializedName("docUrl") private String docUrl = "";
    @SerializedName("unitCategory") private String unitCategory = "";
    @SerializedName("sessionTimeOut") private String sessionTimeOut = "";
    @SerializedName("projectCode") private String projectCode = "";
    /**
     * dateFormat and waterMarkUrl have no initial value, so they stay null unless the JSON
     * supplies them.
     */
    @SerializedName("dateFormat") private String dateFormat;
    @SerializedName("waterMarkUrl") private String waterMarkUrl;
    /**
     * Both role lists are package-visible and start null; their getters return the list objects
     * themselves, so a caller's edits change this UserData.
     */
    @SerializedName("assumableRoles") ArrayList<AssumableRole> assumableRoles;
    @SerializedName("currentRoles") ArrayList<AssumableRole> currentRoles;

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public String getUserId() {
        return userId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getLoginAuthToken() {
        return loginAuthToken;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public String getParentUnitSKey() {
        return parentUnitSKey;
    }

    public String getUnitSKey() {
        return unitSKey;
    }

    public String getUnitOrgLevel() {
        return unitOrgLevel;
    }

    public String getMaxOrgLevel() {
        return maxOrgLevel;
    }

    public String getUnitCategory() {
        return unitCategory;
    }

    /**
     * Department id and name are replaced through separate setters, and nothing here updates one
     * when the other changes.
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Reports whether a watermark URL is present, leaving the emptiness test, including any null
     * handling, to AppUtils.isEmpty.
     */
    public boolean hasWaterMarkUrl() {
        return !AppUtils.isEmpty(waterMarkUrl);
    }

    public ArrayList<AssumableRole> getAssumableRoles() {
        return assumableRoles;
    }

    public ArrayList<AssumableRole> getCurrentRoles() {
        return currentRoles;
    }
}
