/*
 * Search result record used both as a Room row and as a Gson payload, with the same name for each
 * column and JSON key. Records nest through childList, and a row is identified by feedKey together
 * with traceId. Every string column starts as an empty string, so it meets its @NonNull rule even
 * when a source leaves it out.
 */
package com.valmeza.android.storepulse.project.search.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.converter.ListConverters;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * feedKey and traceId together form the primary key, so two rows may share a feedKey if their
 * traceIds differ; ListConverters supplies the conversion Room needs for the list column.
 */
@Entity(tableName = "searchData", primaryKeys = {"feedKey", "traceId"})
@TypeConverters(ListConverters.class)
public class SearchData implements Serializable {
    // 0 is the int default, and hasFeedKey counts it as no key.
    @ColumnInfo(name = "feedKey")
    @SerializedName("feedKey")
    private int feedKey;
    @ColumnInfo(name = "type")
    @SerializedName("type")
    private int type;
    // No initializer, so this is null unless set or parsed; callers must check before iterating.
    @ColumnInfo(name = "childList")
    @SerializedName("childList")
    private ArrayList<SearchData> childList;
    // modelId and txnCategory are public and have getters but no setters, so other code writes
    // them directly.
    @ColumnInfo(name = "modelId") @NonNull
    @SerializedName("modelId")
    public String modelId = "";
    @ColumnInfo(name = "formStatus") @NonNull
    @SerializedName("formStatus")
    private String formStatus = "";
    @ColumnInfo(name = "txnCategory") @NonNull
    @SerializedName("txnCategory")
    public String txnCategory = "";
    @ColumnInfo(name = "modelType") @NonNull
    @SerializedName("modelType")
    private String modelType = "";
    @ColumnInfo(name = "frmCategory") @NonNull
    @SerializedName("frmCategory")
    private String frmCategory = "";
    // Part of the primary key, which is why it must stay non-null; it starts as an empty string.
    @ColumnInfo(name = "traceId") @NonNull
    @SerializedName("traceId")
    private String traceId = "";
    @ColumnInfo(name = "searchParam") @NonNull
    @SerializedName("searchParam")
    private String searchParam = "";
    @ColumnInfo(name = "executionLevel") @NonNull
    @SerializedName("executionLevel")
    private String executionLevel = "";
    @ColumnInfo(name = "entityDescription") @NonNull
    @SerializedName("entityDescription")
    private String entityDescription = "";
    @ColumnInfo(name = "entityName") @NonNull
    @SerializedName("entityName")
    private String entityName = "";
    @ColumnInfo(name = "feedTitle") @NonNull
    @SerializedName("feedTitle")
    private String feedTitle = "";
    @ColumnInfo(name = "clusterChildId") @NonNull
    @SerializedName("clusterChildId")
    private String clusterChildId = "";
    @ColumnInfo(name = "feedDescription") @NonNull
    @SerializedName("feedDescription")
    private String feedDescription = "";
    @ColumnInfo(name = "tagList") @NonNull
    @SerializedName("tagList")
    private String tagList = "";
    @ColumnInfo(name = "clusterId") @NonNull
    @SerializedName("clusterId")
    private String clusterId = "";
    @ColumnInfo(name = "txnKey") @NonNull
    @SerializedName("txnKey")
    private String txnKey = "";
    @ColumnInfo(name = "isExpanded") @NonNull
    @SerializedName("isExpanded")
    private boolean isExpanded =  false;

    // Filled with System.nanoTime() whenever an object is built, including by Gson when the JSON
    // lacks this key. nanoTime counts from an arbitrary origin, so its values only order objects
    // made in the same process and are not clock times. Room overwrites the field with the stored
    // value when it reads a row.
    @ColumnInfo(name = "insertionTime")
    @SerializedName("insertionTime")
    private long insertionTime = System.nanoTime();

    public long getInsertionTime() {
        return insertionTime;
    }

    public void setInsertionTime(long insertionTime) {
        this.insertionTime = insertionTime;
    }

    public String getModelId() {
        return this.modelId;
    }

    public String getFormStatus() {
        return this.formStatus;
    }

    public void setFormStatus(String formStatus) {
        this.formStatus = formStatus;
    }

    public String getTxnCategory() {
        return this.txnCategory;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return this.modelType;
    }

    public void setFrmCategory(String frmCategory) {
        this.frmCategory = frmCategory;
    }

    public String getFrmCategory() {
        return this.frmCategory;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public String getSearchParam() {
        return this.searchParam;
    }

    public void setExecutionLevel(String executionLevel) {
        this.executionLevel = executionLevel;
    }

    public String getExecutionLevel() {
        return this.executionLevel;
    }

    public void setEntityDescription(String entityDescription) {
        this.entityDescription = entityDescription;
    }

    public String getEntityDescription() {
        return this.entityDescription;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    // Returns formatText's result, not the raw field; Room reads private columns through their
    // getters, so this is also the value written when the row is saved. getFeedTitle works the
    // same way.
    public String getEntityName() {
        return AppUtils.formatText(this.entityName);
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public String getFeedTitle() {
        return AppUtils.formatText(this.feedTitle);
    }

    public void setClusterChildId(String clusterChildId) {
        this.clusterChildId = clusterChildId;
    }

    public String getClusterChildId() {
        return this.clusterChildId;
    }

    public void setFeedDescription(String feedDescription) {
        this.feedDescription = feedDescription;
    }

    public String getFeedDescription() {
        return this.feedDescription;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getTagList() {
        return this.tagList;
    }

    @NonNull
    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(@NonNull String clusterId) {
        this.clusterId = clusterId;
    }

    @NonNull
    public String getTxnKey() {
        return txnKey;
    }

    public void setTxnKey(String txnKey) {
        this.txnKey = txnKey;
    }

    public int getFeedKey() {
        return feedKey;
    }

    public void setFeedKey(int feedKey) {
        this.feedKey = feedKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<SearchData> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<SearchData> childList) {
        this.childList = childList;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    // A feedKey of 0 means no key; any other value, negative ones included, counts as present.
    public boolean hasFeedKey() {
        return getFeedKey() != 0;
    }
}
