/*
 * Models one node of a distribution hierarchy that is stored as a Room row in table rspOrgLevel
 * and also read from JSON by Gson, where each field accepts a short key plus alternate names. Rows
 * are keyed by projectType together with distributionId, and parentId links a node to its parent.
 * Fields marked @Ignore, such as children, expanded, multiType and the selected-child count,
 * appear only in JSON and are not stored as columns.
 */
package com.valmeza.android.storepulse.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The composite key lets the same distributionId exist once per projectType, so inserting an
 * existing pair again is a primary-key conflict.
 */
@Entity(primaryKeys = {"projectType", "distributionId"},
        tableName = "rspOrgLevel")
public class OrgLevel implements Serializable {

    // Gson builds through the no-arg constructor, so when the JSON has none of these keys the
    // field keeps "" instead of null.
    @ColumnInfo(name = "parentId")
    @SerializedName(value = "pId", alternate = {"pI", "parentId"})
    private String parentId = "";

    @ColumnInfo(name = "distributionId")
    @SerializedName(value = "dId", alternate = {"dI", "distribId"})
    @NonNull
    private String distributionId;

    @ColumnInfo(name = "distributionTitle")
    @SerializedName(value = "dTl", alternate = {"dT", "distribTitle"})
    private String distributionTitle;

    // The concatenation is folded to the constant "stOrgLvl" at compile time, which annotation
    // values require.
    @ColumnInfo(name = "s" + "tOrgLvl")
    @SerializedName(value = "stLvl", alternate = {"sT", "stOrgLvl"})
    private String stOrgLevel;

    @ColumnInfo(name = "isSelected")
    @SerializedName(value = "sel", alternate = {"isSelected", "iL"})
    private boolean selected;

    @ColumnInfo(name = "hasChild")
    @SerializedName(value = "hc", alternate = {"hC", "hasChild"})
    private boolean hasChild;

    //For multi Selection
    @Ignore
    @SerializedName("isMultiType")
    private boolean multiType;

    @ColumnInfo(name = "projectType")
    @SerializedName(value = "projectType")
    @NonNull
    private String projectType;

    @Ignore
    @SerializedName("isMainParent")
    boolean mainParent;

    @Ignore
    @SerializedName("expanded")
    private boolean expanded;

    // Starts as an empty list so getChildren can sort it for a leaf node without a null check.
    @Ignore
    @SerializedName(value = "cd", alternate = {"cD", "chLvlDt"})
    private List<OrgLevel> children = new ArrayList<>();

    @Ignore
    @SerializedName("numberOfChildSelected")
    int childSelectedCount;

    public OrgLevel() {

    }

    // Copies only the identity, title, level and flag fields, so projectType is left null and
    // parentId stays "". The copy shares the same children list object, so sorting or adding
    // children through either instance changes both.
    public OrgLevel(final OrgLevel mOrgLevel) {
        this.distributionId = mOrgLevel.distributionId;
        this.distributionTitle = mOrgLevel.distributionTitle;
        this.stOrgLevel = mOrgLevel.stOrgLevel;
        this.selected = mOrgLevel.selected;
        this.hasChild = mOrgLevel.hasChild;
        this.children = mOrgLevel.children;
    }

    public String getDistributionId() {
        return distributionId;
    }

    public void setDistributionId(String distributionId) {
        this.distributionId = distributionId;
    }

    public String getDistributionTitle() {
        return distributionTitle;
    }

    public void setDistributionTitle(String distributionTitle) {
        this.distributionTitle = distributionTitle;
    }

    public String getStOrgLevel() {
        return stOrgLevel;
    }

    public void setStOrgLevel(String stOrgLevel) {
        this.stOrgLevel = stOrgLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    // Sorts the stored list in place by title on every call and returns that same list, so callers
    // see and change the node's own children. Every child must have a non-null title, or compareTo
    // throws a NullPointerException.
    public List<OrgLevel> getChildren() {
        Collections.sort(children, new Comparator<OrgLevel>() {
            @Override
            public int compare(OrgLevel orgLevel, OrgLevel t1) {
                return orgLevel.getDistributionTitle().compareTo(t1.getDistributionTitle());
            }
        });
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isMultiType() {
        return multiType;
    }

    public void setMultiType(boolean multiType) {
        this.multiType = multiType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setMainParent(boolean mainParent) {
        this.mainParent = mainParent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrgLevel orgLevel = (OrgLevel) o;

        // Two nodes are equal when distributionId matches and titles match, with two null titles
        // counting as equal; projectType is ignored, so nodes from different projects can be
        // equal. distributionId must be set on this instance before calling.
        return distributionId.equals(orgLevel.distributionId) &&
                (distributionTitle != null ? distributionTitle.equals(orgLevel.distributionTitle) : orgLevel.distributionTitle == null);

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal nodes always hash alike; for example id "A"
        // (hash 65) with a null title gives 31 * 65 + 0 = 2015.
        int result = distributionId != null ? distributionId.hashCode() : 0;
        result = 31 * result + (distributionTitle != null ? distributionTitle.hashCode() : 0);
        return result;
    }
}
