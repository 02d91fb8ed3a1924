/*
 * Models one organisational unit that is stored in the Room table storeDetails and also read from
 * JSON by Gson. Each unit holds its own unitId, a parentUnitId link to its parent and a numeric
 * orgLevel, while children, unitsKey, unitCategory, multiType and expanded are JSON-only. Identity
 * for equals and hashCode comes from unitId alone, not from the generated database key.
 */
package com.valmeza.android.storepulse.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "storeDetails")
public class StoreDetail implements Serializable {

    @ColumnInfo(name = "unitName")
    @SerializedName("unitName")
    @NonNull
    private String unitName = "";

    @ColumnInfo(name = "parentUnitId")
    @SerializedName("parentUnitId")
    @NonNull
    private String parentUnitId = "";

    @ColumnInfo(name = "unitId")
    @SerializedName("unitId")
    @NonNull
    private String unitId = "";

    @ColumnInfo(name = "orgLevel")
    @SerializedName("orgLevel")
    @NonNull
    private int orgLevel;

    @ColumnInfo(name = "isSelected")
    @SerializedName("isSelected")
    @NonNull
    private boolean selected;

    @Ignore
    @SerializedName("unitskey")
    private String unitsKey = "";


    @Ignore
    @SerializedName("unitCategory")
    private String unitCategory = "";

    /**
     * With autoGenerate on a primitive int, Room treats 0 as unset on insert and assigns a new id,
     * so a new unit should keep the default of 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "entityId")
    @SerializedName("entityId")
    @NonNull
    private int entityId;

    /**
     * Has no initializer, so it stays null until setChildren is called or the JSON contains
     * insertedChild.
     */
    @Ignore
    @SerializedName("insertedChild")
    ArrayList<StoreDetail> children;

    //*****Multi selection
    @Ignore
    @SerializedName("isMultiType")
    private boolean multiType;

    @Ignore
    @SerializedName("expanded")
    private boolean expanded;

    public StoreDetail() {
    }

    /**
     * Copies the stored columns plus unitsKey and unitCategory, but leaves children null and
     * multiType and expanded false. Because entityId is copied, inserting the copy reuses the
     * original's row key.
     */
    public StoreDetail(StoreDetail entities) {
        this.entityId = entities.entityId;
        this.unitsKey = entities.unitsKey;
        this.unitCategory = entities.unitCategory;
        this.unitName = entities.unitName;
        this.parentUnitId = entities.parentUnitId;
        this.unitId = entities.unitId;
        this.orgLevel = entities.orgLevel;
        this.selected = entities.isSelected();
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public void setParentUnitId(String parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String orgType) {
        this.unitId = orgType;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<StoreDetail> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<StoreDetail> children) {
        this.children = children;
    }

    /**
     * Returns true when the unit sits on a different level, for example orgLevel 2 compared with
     * 3.
     */
    public boolean isOrgLevelDifferent(final int level) {
        return orgLevel != level;
    }

    public boolean isMultiType() {
        return multiType;
    }

    public void setMultiType(boolean multiType) {
        this.multiType = multiType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreDetail that = (StoreDetail) o;

        // Two units with the same unitId are equal even when their entityId or names differ, so a
        // HashSet or list contains check treats them as one unit.
        return unitId != null ? unitId.equals(that.unitId) : that.unitId == null;
    }

    @Override
    public int hashCode() {
        return unitId != null ? unitId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return getUnitName();
    }
}
