/*
 * Holds one organisational unit's details as a plain Serializable bean, with a getter and setter
 * per field and no logic between them. The unit's own ids, name and category sit beside its
 * parent's id and name, a reference unit's id and name, and the header and subHeader text. Unset
 * String fields stay null, ints stay 0, and hasParent stays false.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSUnitBasicDetailsHierarchyList implements Serializable {


    /**
     * Every field is a String, int or boolean, so Java serialization can write the object without
     * any other class needing to be Serializable.
     */
    private String currStatus;
     /**
      * Stored separately from parentUnitId, so nothing here keeps the flag and that id in
      * agreement.
      */
     private boolean hasParent;

     private String header;

     private String subHeader;

     private String unitId;

     private String referenceUnitId;

     private String referenceUnitName;

     /**
      * Unlike the String unitId, this key is an int and reads 0 when never set.
      */
     private int unitSkey;

     private String unitName;

     private String parentUnitId;

     private String unitCategory;

     private String parentUnitName;

     private String unitCategoryDescription;

     /**
      * A String level kept next to the int unitOrgLevel below; the class does not convert between
      * the two.
      */
     private String unitLevel;

     private int unitOrgLevel;

     private String unitDisplayName;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getReferenceUnitId() {
        return referenceUnitId;
    }

    public void setReferenceUnitId(String referenceUnitId) {
        this.referenceUnitId = referenceUnitId;
    }

    public String getReferenceUnitName() {
        return referenceUnitName;
    }

    public void setReferenceUnitName(String referenceUnitName) {
        this.referenceUnitName = referenceUnitName;
    }

    public int getUnitSkey() {
        return unitSkey;
    }

    public void setUnitSkey(int unitSkey) {
        this.unitSkey = unitSkey;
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

    public String getUnitCategory() {
        return unitCategory;
    }

    public void setUnitCategory(String unitCategory) {
        this.unitCategory = unitCategory;
    }

    public String getParentUnitName() {
        return parentUnitName;
    }

    public void setParentUnitName(String parentUnitName) {
        this.parentUnitName = parentUnitName;
    }

    public String getUnitCategoryDescription() {
        return unitCategoryDescription;
    }

    public void setUnitCategoryDescription(String unitCategoryDescription) {
        this.unitCategoryDescription = unitCategoryDescription;
    }

    public String getUnitLevel() {
        return unitLevel;
    }

    public void setUnitLevel(String unitLevel) {
        this.unitLevel = unitLevel;
    }

    public String getCurrStatus() {
        return currStatus;
    }

    public void setCurrStatus(String currStatus) {
        this.currStatus = currStatus;
    }

    public int getUnitOrgLevel() {
        return unitOrgLevel;
    }

    public void setUnitOrgLevel(int unitOrgLevel) {
        this.unitOrgLevel = unitOrgLevel;
    }

    public String getUnitDisplayName() {
        return unitDisplayName;
    }

    public void setUnitDisplayName(String unitDisplayName) {
        this.unitDisplayName = unitDisplayName;
    }

    /**
     * The getter name is "is" plus the field name, giving isHasParent rather than hasParent.
     */
    public boolean isHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }
}
