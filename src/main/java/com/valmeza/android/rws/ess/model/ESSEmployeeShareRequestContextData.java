/*
 * Bundles the context for employee share requests: a list of ESSUnitBasicDetailsHierarchyList, an
 * eligibility flag, a String-to-String map of eligible units, and share requests keyed by Integer.
 * All four fields are package-private, so code in this package can bypass the accessors. Until
 * they are set, the collections are null and the flag is false.
 */
package com.valmeza.android.rws.ess.model;

import java.util.HashMap;
import java.util.List;

public class ESSEmployeeShareRequestContextData extends ESSResponseData{
	
	List<ESSUnitBasicDetailsHierarchyList> unitBasicDetailsHierarchyList;
	boolean isEmployeeEligible;
	HashMap<String,String> eligibleUnits;
	/**
	 * The keys are Integer objects, so get(Object) with a Long or String key compiles but never
	 * matches; an int argument is boxed to Integer and matches.
	 */
	HashMap<Integer,ESSEmployeeShareRequestsData> employeeShareRequestsList;
	
	public List<ESSUnitBasicDetailsHierarchyList> getUnitBasicDetailsHierarchyList() {
		return unitBasicDetailsHierarchyList;
	}
	public void setUnitBasicDetailsHierarchyList(
			List<ESSUnitBasicDetailsHierarchyList> unitBasicDetailsHierarchyList) {
		this.unitBasicDetailsHierarchyList = unitBasicDetailsHierarchyList;
	}
	public boolean isEmployeeEligible() {
		return isEmployeeEligible;
	}
	public void setEmployeeEligible(boolean isEmployeeEligible) {
		this.isEmployeeEligible = isEmployeeEligible;
	}
	public HashMap<String, String> getEligibleUnits() {
		return eligibleUnits;
	}
	public void setEligibleUnits(HashMap<String, String> eligibleUnits) {
		this.eligibleUnits = eligibleUnits;
	}
	public HashMap<Integer, ESSEmployeeShareRequestsData> getEmployeeShareRequestsList() {
		return employeeShareRequestsList;
	}
	public void setEmployeeShareRequestsList(
			HashMap<Integer, ESSEmployeeShareRequestsData> employeeShareRequestsList) {
		this.employeeShareRequestsList = employeeShareRequestsList;
	}

}
