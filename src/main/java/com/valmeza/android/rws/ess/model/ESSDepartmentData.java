/*
 * Serializable bean for a department in a hierarchy, with a selected flag for lists that let the
 * user pick departments.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A department; selected marks it in a selection list.
 */
public class ESSDepartmentData implements Serializable {

	private String deptId;
	private String deptType;
	private String deptName;
	/**
	 * Id of the parent department, which links departments into a tree.
	 */
	private String parentDept;
	/**
	 * Level in the hierarchy, kept as a string.
	 */
	private String deptLevel;
	/**
	 * State for the user interface only, false until it is set.
	 */
	private boolean selected;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptType() {
		return deptType;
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

	public String getParentDept() {
		return parentDept;
	}

	public void setParentDept(String parentDept) {
		this.parentDept = parentDept;
	}

	public String getDeptLevel() {
		return deptLevel;
	}

	public void setDeptLevel(String deptLevel) {
		this.deptLevel = deptLevel;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
