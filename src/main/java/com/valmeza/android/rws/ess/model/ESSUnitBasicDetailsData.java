/*
 * Holds one unit's ids, name, level and category, with plain getters and setters.
 * ESSUnitBasicDetailsMap holds these as the values of a String-keyed map.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A unit (store or region) in the organisation tree.
 */
public class ESSUnitBasicDetailsData implements Serializable {

	private String unitId;
	private String unitName;
	/**
	 * Links a unit to its parent by id string. Nothing here checks that the parent exists or that
	 * the links form no loop.
	 */
	private String parentUnitId;
	private int unitSkey;
	/**
	 * unitOrgLevel and unitSkey are ints that read 0 until set, and callers cannot tell that apart
	 * from a real 0.
	 */
	private int unitOrgLevel;
	private String unitCategory;
	private String unitCategoryDescription;

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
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

	public int getUnitSkey() {
		return unitSkey;
	}

	public void setUnitSkey(int unitSkey) {
		this.unitSkey = unitSkey;
	}

	public int getUnitOrgLevel() {
		return unitOrgLevel;
	}

	public void setUnitOrgLevel(int unitOrgLevel) {
		this.unitOrgLevel = unitOrgLevel;
	}

	public String getUnitCategory() {
		return unitCategory;
	}

	public void setUnitCategory(String unitCategory) {
		this.unitCategory = unitCategory;
	}

	public String getUnitCategoryDescription() {
		return unitCategoryDescription;
	}

	public void setUnitCategoryDescription(String unitCategoryDescription) {
		this.unitCategoryDescription = unitCategoryDescription;
	}
}
