package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * Availability and assignment details for one profile day. Most fields are typed Object, so
 * readers must check the runtime type before casting. Setters accept any value, including null.
 */
public class ESSProfileDayInfoData {

	private Object availabilityDetails;
	/**
	 * The status and reason Strings start null until set.
	 */
	private String availabilityStatus;
	private String availabilityReason;
	private Object preferedAvailabilityDetails;
	private Object onCallAvailabilityDetails;
	private Object shareUnits;
	/**
	 * releaseUnits and timeOff start null, and their getters return null until set. The returned
	 * list is the stored one, not a copy.
	 */
	private ArrayList<ESSUnitBasicDetailsData> releaseUnits;
	private Object transferUnit;
	private Object assignedStaffGroups;
	private Object assignedSecStaffGroups;
	private Object assignedDepartments;
	private Object assignedDepartmentsToNameMap;
	private ESSTimeOff timeOff;
	private String employeeStatus;
	/**
	 * @return the availabilityDetails
	 */
	public Object getAvailabilityDetails() {
		return availabilityDetails;
	}
	/**
	 * @param availabilityDetails the availabilityDetails to set
	 */
	public void setAvailabilityDetails(Object availabilityDetails) {
		this.availabilityDetails = availabilityDetails;
	}
	/**
	 * @return the preferedAvailabilityDetails
	 */
	public Object getPreferedAvailabilityDetails() {
		return preferedAvailabilityDetails;
	}
	/**
	 * @param preferedAvailabilityDetails the preferedAvailabilityDetails to set
	 */
	public void setPreferedAvailabilityDetails(Object preferedAvailabilityDetails) {
		this.preferedAvailabilityDetails = preferedAvailabilityDetails;
	}
	/**
	 * @return the onCallAvailabilityDetails
	 */
	public Object getOnCallAvailabilityDetails() {
		return onCallAvailabilityDetails;
	}
	/**
	 * @param onCallAvailabilityDetails the onCallAvailabilityDetails to set
	 */
	public void setOnCallAvailabilityDetails(Object onCallAvailabilityDetails) {
		this.onCallAvailabilityDetails = onCallAvailabilityDetails;
	}
	/**
	 * @return the shareUnits
	 */
	public Object getShareUnits() {
		return shareUnits;
	}
	/**
	 * @param shareUnits the shareUnits to set
	 */
	public void setShareUnits(Object shareUnits) {
		this.shareUnits = shareUnits;
	}
	/**
	 * @return the releaseUnits
	 */
	public ArrayList<ESSUnitBasicDetailsData> getReleaseUnits() {
		return releaseUnits;
	}
	/**
	 * @param releaseUnits the releaseUnits to set
	 */
	public void setReleaseUnits(ArrayList<ESSUnitBasicDetailsData> releaseUnits) {
		this.releaseUnits = releaseUnits;
	}
	/**
	 * @return the transferUnit
	 */
	public Object getTransferUnit() {
		return transferUnit;
	}
	/**
	 * @param transferUnit the transferUnit to set
	 */
	public void setTransferUnit(Object transferUnit) {
		this.transferUnit = transferUnit;
	}
	/**
	 * @return the assignedStaffGroups
	 */
	public Object getAssignedStaffGroups() {
		return assignedStaffGroups;
	}
	/**
	 * @param assignedStaffGroups the assignedStaffGroups to set
	 */
	public void setAssignedStaffGroups(Object assignedStaffGroups) {
		this.assignedStaffGroups = assignedStaffGroups;
	}
	/**
	 * @return the assignedSecStaffGroups
	 */
	public Object getAssignedSecStaffGroups() {
		return assignedSecStaffGroups;
	}
	/**
	 * @param assignedSecStaffGroups the assignedSecStaffGroups to set
	 */
	public void setAssignedSecStaffGroups(Object assignedSecStaffGroups) {
		this.assignedSecStaffGroups = assignedSecStaffGroups;
	}
	/**
	 * @return the assignedDepartments
	 */
	public Object getAssignedDepartments() {
		return assignedDepartments;
	}
	/**
	 * @param assignedDepartments the assignedDepartments to set
	 */
	public void setAssignedDepartments(Object assignedDepartments) {
		this.assignedDepartments = assignedDepartments;
	}
	/**
	 * @return the assignedDepartmentsToNameMap
	 */
	public Object getAssignedDepartmentsToNameMap() {
		return assignedDepartmentsToNameMap;
	}
	/**
	 * @param assignedDepartmentsToNameMap the assignedDepartmentsToNameMap to set
	 */
	public void setAssignedDepartmentsToNameMap(Object assignedDepartmentsToNameMap) {
		this.assignedDepartmentsToNameMap = assignedDepartmentsToNameMap;
	}
	/**
	 * @return the timeOff
	 */
	public ESSTimeOff getTimeOff() {
		return timeOff;
	}
	/**
	 * @param timeOff the timeOff to set
	 */
	public void setTimeOff(ESSTimeOff timeOff) {
		this.timeOff = timeOff;
	}
	/**
	 * @return the availabilityStatus
	 */
	public String getAvailabilityStatus() {
		return availabilityStatus;
	}
	/**
	 * @param availabilityStatus the availabilityStatus to set
	 */
	public void setAvailabilityStatus(String availabilityStatus) {
		this.availabilityStatus = availabilityStatus;
	}
	/**
	 * @return the availabilityReason
	 */
	public String getAvailabilityReason() {
		return availabilityReason;
	}
	/**
	 * @param availabilityReason the availabilityReason to set
	 */
	public void setAvailabilityReason(String availabilityReason) {
		this.availabilityReason = availabilityReason;
	}
	/**
	 * @return the employeeStatus
	 */
	public String getEmployeeStatus() {
		return employeeStatus;
	}
	/**
	 * @param employeeStatus the employeeStatus to set
	 */
	public void setEmployeeStatus(String employeeStatus) {
		this.employeeStatus = employeeStatus;
	}

}
