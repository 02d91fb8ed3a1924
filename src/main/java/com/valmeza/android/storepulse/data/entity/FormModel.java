/*
 * Describes one form model as both a Gson-mapped JSON object and a Room row of the formModels
 * table, adding model details, display flags, timing text and a nested form summary to the fields
 * it inherits from Walk. Every field without @Ignore becomes a column, and the class-level type
 * converters let Room store types it cannot hold directly, such as WalkDetails. Most members are
 * plain getters and setters. The logic sits in the decoding getters for the model name and
 * description and in the "Y" check for manual tasks.
 */
package com.valmeza.android.storepulse.data.entity;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.converter.FormSummaryConverter;
import com.valmeza.android.storepulse.data.converter.ModelTypeConverter;
import com.valmeza.android.storepulse.project.pulse.dto.Walk;
import com.valmeza.android.storepulse.project.walk.response.WalkDetails;

import java.net.URLDecoder;

/**
 * The composite key formTraceId, modelId, tabCode is not declared in this class, so Room takes
 * these columns from Walk; two rows clash only when all three values match.
 */
@Entity(primaryKeys = {"formTraceId", "modelId", "tabCode"}, tableName = "formModels")
@TypeConverters({FormSummaryConverter.class, ModelTypeConverter.class})
public class FormModel extends Walk {

    /**
     * modelDescription
     */
    @SerializedName("modelDescription")
    private String modelDescription;
    /**
     * modelName
     */
    @SerializedName("modelName")
    private String modelName;

    /**
     * modelCategory
     */
    @SerializedName("modelCategory")
    private String modelCategory;
    /**
     * modelResponse
     */
    @SerializedName("modelResponse")
    private String modelResponse;




    /**
     * showSummaryPercentage
     */
    @SerializedName("showSummaryPercentage")
    private String showSummaryPercentage;
    /**
     * showProgress
     */
    @SerializedName("showProgress")
    private String showProgress;
    /**
     * showModelPercentage
     */
    @SerializedName("showModelPercentage")
    private String showModelPercentage;
    /**
     * percentage
     */
    @SerializedName("percentag")
    private int percentage;
    /**
     * profileDept
     */
    @SerializedName("profileDept")
    private String profileDept;
    /**
     * endTime
     */
    @SerializedName("endTime")
    private String endTime;
    /**
     * executionLevel
     */
    @SerializedName("executionLevel")
    private long executionLevel;
    /**
     * langCode
     */
    @SerializedName("langCode")
    private String langCode;
    /**
     * allowPartial
     */
    @SerializedName("allowPartial")
    private String allowPartial;
    /**
     * txnCategory
     */
    @SerializedName("txnCategory")
    private String txnCategory;
    /**
     * fileKey
     */
    @SerializedName("fileKey")
    private String fileKey;
    /**
     * eventEndTime
     */
    @SerializedName("eventEndTime")
    private String eventEndTime;
    /**
     * eventStartTime
     */
    @SerializedName("eventStartTime")
    private String eventStartTime;
    /**
     * isValid
     */
    @SerializedName("isVaild")
    private String isValid;

    /**
     * modelLogo
     */
    @SerializedName("modelLogo")
    private String modelLogo;

    // Kept as a long and exposed through getLastFetchedTime and setLastFetchedTime; nothing in
    // this class sets it by itself.
    @SerializedName("lastFetchedTime")
    private long lastFetchedTime;

    public int getCycleNo() {
        return cycleNo;
    }

    public void setCycleNo(int cycleNo) {
        this.cycleNo = cycleNo;
    }

    @SerializedName("cycleNo")
    private int cycleNo;

    public String getAllowManualTask() {
        return allowManualTask;
    }

    public void setAllowManualTask(String allowManualTask) {
        this.allowManualTask = allowManualTask;
    }

    // Raw flag text as received; isAllowManualTask reads it as a boolean.
    @SerializedName("allowManualTask")
    private String allowManualTask;

    // Nested object kept whole; Gson fills it from the formSummary key, and as a non-primitive
    // column it relies on the class's type converters to be stored.
    @SerializedName("formSummary")
    private WalkDetails formSummary;

    public long getLastFetchedTime() {
        return lastFetchedTime;
    }

    public void setLastFetchedTime(long lastFetchedTime) {
        this.lastFetchedTime = lastFetchedTime;
    }

    // True only for "Y" or "y"; null, "N", "yes" or any other text gives false, because calling
    // equalsIgnoreCase on the literal also handles a null field.
    public boolean isAllowManualTask() {
        return "Y".equalsIgnoreCase(allowManualTask);
    }

    // Returns the stored text URL-decoded as UTF-8, so "Daily+Check%21" comes back as "Daily
    // Check!". If decoding throws, for instance on a malformed escape such as "50%" or on a null
    // field, the exception is swallowed and the raw value is returned, which is null for a null
    // field.
    public String getModelDescription() {
        try {
            return URLDecoder.decode(modelDescription, "UTF-8");
        } catch (Exception e) {

        }
        return modelDescription;
    }

    // Decodes the same way as getModelDescription: a name like "Store%20Walk" is returned as
    // "Store Walk", and text that cannot be decoded is returned unchanged.
    public String getModelName() {
        try {
            return URLDecoder.decode(modelName, "UTF-8");
        } catch (Exception e) {

        }
        return modelName;
    }

    // Unlike the name and description getters, this returns the value without URL-decoding.
    public String getModelResponse() {
        return modelResponse;
    }

    public void setModelResponse(String modelResponse) {
        this.modelResponse = modelResponse;
    }

    public String getShowSummaryPercentage() {
        return showSummaryPercentage;
    }

    public void setShowSummaryPercentage(String showSummaryPercentage) {
        this.showSummaryPercentage = showSummaryPercentage;
    }

    public String getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(String showProgress) {
        this.showProgress = showProgress;
    }

    public String getShowModelPercentage() {
        return showModelPercentage;
    }

    public void setShowModelPercentage(String showModelPercentage) {
        this.showModelPercentage = showModelPercentage;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getProfileDept() {
        return profileDept;
    }

    public void setProfileDept(String profileDept) {
        this.profileDept = profileDept;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    // A long here, while SearchDataDao_Impl stores a SearchData executionLevel as a string.
    public long getExecutionLevel() {
        return executionLevel;
    }

    public void setExecutionLevel(long executionLevel) {
        this.executionLevel = executionLevel;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getAllowPartial() {
        return allowPartial;
    }

    public void setAllowPartial(String allowPartial) {
        this.allowPartial = allowPartial;
    }

    public String getTxnCategory() {
        return txnCategory;
    }

    public void setTxnCategory(String txnCategory) {
        this.txnCategory = txnCategory;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    // Stores the text as given, still encoded; because the getter decodes, setting "A%2BB" and
    // reading it back gives "A+B", not the value passed in.
    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelCategory() {
        return modelCategory;
    }

    public void setModelCategory(String modelCategory) {
        this.modelCategory = modelCategory;
    }

    public String getModelLogo() {
        return modelLogo;
    }

    public void setModelLogo(String modelLogo) {
        this.modelLogo = modelLogo;
    }

    public WalkDetails getFormSummary() {
        return formSummary;
    }

    public void setFormSummary(WalkDetails formSummary) {
        this.formSummary = formSummary;
    }

    // Both link flags are primitive booleans, so they stay false when the JSON omits them, and
    // Room stores them as integer columns.
    @SerializedName("linkFlag")
    private boolean linkFlag;

    @SerializedName("linkAddFlag")
    private boolean linkAddFlag;

    public boolean isLinkFlag() {
        return linkFlag;
    }

    public void setLinkFlag(boolean linkFlag) {
        this.linkFlag = linkFlag;
    }

    public boolean isLinkAddFlag() {
        return linkAddFlag;
    }

    public void setLinkAddFlag(boolean linkAddFlag) {
        this.linkAddFlag = linkAddFlag;
    }
}
