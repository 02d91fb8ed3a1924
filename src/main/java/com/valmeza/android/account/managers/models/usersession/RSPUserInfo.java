/*
 * Gson maps one user-session JSON object onto this model, which is Serializable so a whole
 * instance can also go through Java serialization. Callers read and write it through plain getters
 * and setters with no checks. Most String fields start as "" and orgLevel starts as 0, so an
 * absent key reads as empty. An explicit JSON null still gives null. The fields without
 * initializers (dateFormat, waterMarkUrl, both role lists, isSwitch, cognosLogoutUri) are null
 * whenever their key is missing.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPUserInfo implements Serializable {

    @SerializedName(value = "loginAuthToken")
    private String loginAuthToken = "";


    /**
     * The Java field is capitalized, but the annotation fixes the JSON key as "userId", and
     * getUserId/setUserId are the accessors; renaming the field leaves the wire format unchanged.
     */
    @SerializedName(value = "userId")
    private String UserId = "";


    @SerializedName(value = "profileId")
    private String profileId = "";


    @SerializedName(value = "userName")
    private String userName = "";

    @SerializedName(value = "deptId")
    private String deptId = "";

    /**
     * Gson fills this from either "unitId" or "storeId" when reading, but always writes it back as
     * "unitId".
     */
    @SerializedName(value = "unitId", alternate = {"storeId"})
    private String unitId = "";


    @SerializedName(value = "jobTitle")
    private String jobTitle = "";


    /**
     * Unlike unitOrgLevel and maxOrgLevel, which are Strings, this level is an int, so comparing
     * them needs a parse.
     */
    @SerializedName(value = "orgLevel")
    private int orgLevel = 0;


    @SerializedName(value = "timeZoneLong")
    private String timeZoneLong = "";


    /**
     * Accepts "localeCode" as an alternate key on read; output always uses "langCode".
     */
    @SerializedName(value = "langCode", alternate = {"localeCode"})
    private String langCode = "";


    @SerializedName(value = "departmentName")
    private String departmentName = "";


    @SerializedName(value = "unitName")
    private String unitName = "";


    @SerializedName(value = "profileName")
    private String profileName = "";


    @SerializedName(value = "parentUnitId")
    private String parentUnitId = "";


    @SerializedName(value = "parentUnitSKey")
    private String parentUnitSKey = "";

    @SerializedName(value = "unitSKey")
    private String unitSKey = "";


    /**
     * Kept as text; numeric use requires parsing, and the default "" does not parse as a number.
     */
    @SerializedName(value = "unitOrgLevel")
    private String unitOrgLevel = "";


    @SerializedName(value = "maxOrgLevel")
    private String maxOrgLevel = "";


    @SerializedName(value = "cognosUrl")
    private String cognosUrl = "";


    @SerializedName(value = "docViewer")
    private String docViewer = "";


    @SerializedName(value = "docUrl")
    private String docUrl = "";


    @SerializedName(value = "unitCategory")
    private String unitCategory = "";


    /**
     * The timeout arrives as a String; callers must convert it and handle the "" default
     * themselves.
     */
    @SerializedName(value = "sessionTimeOut")
    private String sessionTimeOut = "";

    /**
     * No initializer here, so getDateFormat returns null rather than "" when the key is absent.
     */
    @SerializedName(value = "dateFormat")
    private String dateFormat;

    @SerializedName(value = "waterMarkUrl")
    private String waterMarkUrl;



    /**
     * Package-private with no initializer: the list is null, not empty, when "assumableRoles" is
     * missing, so callers must check for null before iterating.
     */
    @SerializedName(value = "assumableRoles")
    ArrayList<AssumableRole> assumableRoles;

    /**
     * Same element type as assumableRoles and the same null-when-absent rule.
     */
    @SerializedName(value = "currentRoles")
    ArrayList<AssumableRole> currentRoles;

    /**
     * A String, not a boolean, so callers compare its text.
     */
    @SerializedName(value = "isSwitch")
    private String isSwitch;
    /**
     * Has a getter but no setter, so only deserialization assigns it.
     */
    @SerializedName(value = "cognosLogoutUri")
    private String cognosLogoutUri;


    public String getLoginAuthToken() {
        return loginAuthToken;
    }

    public void setLoginAuthToken(String loginAuthToken) {
        this.loginAuthToken = loginAuthToken;
    }

    /**
     * Returns the capitalized UserId field.
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Returns the int level, 0 when the key was absent.
     */
    public int getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public void setParentUnitId(String parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    public String getParentUnitSKey() {
        return parentUnitSKey;
    }

    public void setParentUnitSKey(String parentUnitSKey) {
        this.parentUnitSKey = parentUnitSKey;
    }

    public String getUnitSKey() {
        return unitSKey;
    }

    public void setUnitSKey(String unitSKey) {
        this.unitSKey = unitSKey;
    }

    public String getUnitOrgLevel() {
        return unitOrgLevel;
    }

    public void setUnitOrgLevel(String unitOrgLevel) {
        this.unitOrgLevel = unitOrgLevel;
    }

    public String getMaxOrgLevel() {
        return maxOrgLevel;
    }

    public void setMaxOrgLevel(String maxOrgLevel) {
        this.maxOrgLevel = maxOrgLevel;
    }

    public String getCognosUrl() {
        return cognosUrl;
    }

    public void setCognosUrl(String cognosUrl) {
        this.cognosUrl = cognosUrl;
    }

    public String getDocViewer() {
        return docViewer;
    }

    public void setDocViewer(String docViewer) {
        this.docViewer = docViewer;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getUnitCategory() {
        return unitCategory;
    }

    public void setUnitCategory(String unitCategory) {
        this.unitCategory = unitCategory;
    }

    public String getSessionTimeOut() {
        return sessionTimeOut;
    }

    public void setSessionTimeOut(String sessionTimeOut) {
        this.sessionTimeOut = sessionTimeOut;
    }

    /**
     * May return null; see the field.
     */
    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getWaterMarkUrl() {
        return waterMarkUrl;
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        this.waterMarkUrl = waterMarkUrl;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this instance's roles.
     */
    public ArrayList<AssumableRole> getAssumableRoles() {
        return assumableRoles;
    }

    public void setAssumableRoles(ArrayList<AssumableRole> assumableRoles) {
        this.assumableRoles = assumableRoles;
    }

    /**
     * Also returns the live list, which may be null.
     */
    public ArrayList<AssumableRole> getCurrentRoles() {
        return currentRoles;
    }

    public void setCurrentRoles(ArrayList<AssumableRole> currentRoles) {
        this.currentRoles = currentRoles;
    }

    public String getIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(String isSwitch) {
        this.isSwitch = isSwitch;
    }

    /**
     * Only accessor for this field; null unless the JSON carried "cognosLogoutUri".
     */
    public String getCognosLogoutUri() {
        return cognosLogoutUri;
    }
}
