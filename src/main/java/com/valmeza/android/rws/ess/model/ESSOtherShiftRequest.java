/*
 * Holds one shift request as a serializable data object: timing fields, requester and approver
 * details, type and status strings, counters, and nested response, detail and task objects. Every
 * method is a plain getter or setter with no checks, so null and any int value are stored exactly
 * as given. Setters keep the caller's reference rather than a copy, so a list or nested object
 * passed in stays shared with whoever passed it.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes the nested response, detail and task objects it points to,
 * so their types must be serializable whenever those fields are non-null.
 */
public class ESSOtherShiftRequest implements Serializable {

	private int duration;
	private int startTime;
	private int endTime;
	private int shiftDate;
	/**
	 * Type and status are free strings; no value set here is checked against any list of allowed
	 * values.
	 */
	private String requestType;
	private String unitId;
	private String requestStatus;
	/**
	 * Boxed Long, unlike the int time fields, so it can be null; unboxing a null result into a
	 * long throws NullPointerException.
	 */
	private Long requestDate;
	private int requestorId;
	private String requestorName;
	private String requestorNotes;
	private String approverNotes;
	private String staffGrpId;
	/**
	 * Counters start at 0 and change only through their setters; nothing here keeps them in step
	 * with the notes or the response object.
	 */
	private int shiftNoteCount;
	private int numResponses;
	private String actionFlag;
	private String isDerived;
	private ESSLoggedInUserResponseShift loggedInUserResponseObj;
	private boolean isSubHdr;
	private int requestNo;
	private int unitSkey;
	private int iterationType;
	private int weekInd;
	private int shiftSeqNo;
	private ESSSwapShiftRequestDetails requestDetails;
	private ArrayList<ESSMeetingTask> wTasks;

	public int getShiftDate() {
		return shiftDate;
	}

	public void setShiftDate(int shiftDate) {
		this.shiftDate = shiftDate;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getRequestorNotes() {
		return requestorNotes;
	}

	public void setRequestorNotes(String requestorNotes) {
		this.requestorNotes = requestorNotes;
	}

	public String getApproverNotes() {
		return approverNotes;
	}

	public void setApproverNotes(String approverNotes) {
		this.approverNotes = approverNotes;
	}

	public int getShiftNoteCount() {
		return shiftNoteCount;
	}

	public void setShiftNoteCount(int shiftNoteCount) {
		this.shiftNoteCount = shiftNoteCount;
	}

	public int getRequestNo() {
		return requestNo;
	}

	public void setRequestNo(int requestNo) {
		this.requestNo = requestNo;
	}

	public int getUnitSkey() {
		return unitSkey;
	}

	public void setUnitSkey(int unitSkey) {
		this.unitSkey = unitSkey;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public int getIterationType() {
		return iterationType;
	}

	public void setIterationType(int iterationType) {
		this.iterationType = iterationType;
	}

	public int getWeekInd() {
		return weekInd;
	}

	public void setWeekInd(int weekInd) {
		this.weekInd = weekInd;
	}

	public int getShiftSeqNo() {
		return shiftSeqNo;
	}

	public void setShiftSeqNo(int shiftSeqNo) {
		this.shiftSeqNo = shiftSeqNo;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public int getRequestorId() {
		return requestorId;
	}

	public void setRequestorId(int requestorId) {
		this.requestorId = requestorId;
	}

	public String getRequestorName() {
		return requestorName;
	}

	public void setRequestorName(String requestorName) {
		this.requestorName = requestorName;
	}

	public Long getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Long requestDate) {
		this.requestDate = requestDate;
	}

	public String getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}

	public int getNumResponses() {
		return numResponses;
	}

	public void setNumResponses(int numResponses) {
		this.numResponses = numResponses;
	}

	/**
	 * @return the actionFlag
	 */
	public String getActionFlag() {
		return actionFlag;
	}

	/**
	 * @param actionFlag the actionFlag to set
	 */
	public void setActionFlag(String actionFlag) {
		this.actionFlag = actionFlag;
	}

	/**
	 * @return the isDerived
	 */
	public String getIsDerived() {
		return isDerived;
	}

	/**
	 * @param isDerived the isDerived to set
	 */
	public void setIsDerived(String isDerived) {
		this.isDerived = isDerived;
	}

	/**
	 * @return the loggedInUserResponseObj
	 */
	public ESSLoggedInUserResponseShift getLoggedInUserResponseObj() {
		return loggedInUserResponseObj;
	}

	/**
	 * @param loggedInUserResponseObj the loggedInUserResponseObj to set
	 */
	public void setLoggedInUserResponseObj(ESSLoggedInUserResponseShift loggedInUserResponseObj) {
		this.loggedInUserResponseObj = loggedInUserResponseObj;
	}

	/**
	 * Follows the JavaBean boolean form, is plus set, so bean tools see a property named subHdr;
	 * it is false until setSubHdr is called.
	 */
	public boolean isSubHdr() {
		return isSubHdr;
	}

	public void setSubHdr(boolean isSubHdr) {
		this.isSubHdr = isSubHdr;
	}

	/**
	 * Returns the stored object itself, so changes made through it are seen by this request too.
	 */
	public ESSSwapShiftRequestDetails getRequestDetails() {
		return requestDetails;
	}

	public void setRequestDetails(ESSSwapShiftRequestDetails requestDetails) {
		this.requestDetails = requestDetails;
	}

	public String getStaffGrpId() {
		return staffGrpId;
	}

	public void setStaffGrpId(String staffGrpId) {
		this.staffGrpId = staffGrpId;
	}

	/**
	 * @return the wTasks
	 */
	public ArrayList<ESSMeetingTask> getwTasks() {
		// Returns the live list, not a copy; adding or removing tasks through it changes this
		// request, and it is null until setwTasks is called.
		return wTasks;
	}

	/**
	 * @param wTasks
	 *            the wTasks to set
	 */
	public void setwTasks(ArrayList<ESSMeetingTask> wTasks) {
		this.wTasks = wTasks;
	}
}
