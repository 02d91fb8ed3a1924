/*
 * Holds one entry of a swap-shift requests response as Serializable fields with plain accessors;
 * the object does no computation, and each getter hands back the value or reference the setter
 * stored. It mixes long fields for the requestor's start date and the request time with int fields
 * for times and durations, and it relates none of them to each other.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ESSSwapShiftRequestsResponse  implements Serializable{

	private long requestorShiftStartDate;
	/**
	 * The getter returns this same list, not a copy, so a caller that adds or removes tasks
	 * changes this object; serializing the object also needs every ESSMeetingTask in it to be
	 * serializable, and the field stays null until setRequestorTasks runs.
	 */
	private ArrayList<ESSMeetingTask> requestorTasks;
	private int shiftSequenceNo;
	private String requestType;
	private long requestedOn;
	private int requestorShiftStartTime;
	private int requestorShiftDuration;
	private String requestorStaffGroup;
	/**
	 * startTime, duration and endTime are stored independently: no setter recalculates one from
	 * the others, so a caller who changes one must update the rest if they are meant to agree.
	 */
	private int startTime;
	private int duration;
	private int endTime;
	private int requestNo;
	private String requestorName;
	private String requestorDepartment;
	private String requestorNotes;
	/**
	 * numResponses is a stored count set from outside and is not derived from any list held in
	 * this object.
	 */
	private int numResponses;
	private int requestorId;
	
	
	public long getRequestorShiftStartDate() {
		return requestorShiftStartDate;
	}
	public void setRequestorShiftStartDate(long requestorShiftStartDate) {
		this.requestorShiftStartDate = requestorShiftStartDate;
	}
	public ArrayList<ESSMeetingTask> getRequestorTasks() {
		return requestorTasks;
	}
	public void setRequestorTasks(ArrayList<ESSMeetingTask> requestorTasks) {
		this.requestorTasks = requestorTasks;
	}
	public int getShiftSequenceNo() {
		return shiftSequenceNo;
	}
	public void setShiftSequenceNo(int shiftSequenceNo) {
		this.shiftSequenceNo = shiftSequenceNo;
	}
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	public long getRequestedOn() {
		return requestedOn;
	}
	public void setRequestedOn(long requestedOn) {
		this.requestedOn = requestedOn;
	}
	public int getRequestorShiftStartTime() {
		return requestorShiftStartTime;
	}
	public void setRequestorShiftStartTime(int requestorShiftStartTime) {
		this.requestorShiftStartTime = requestorShiftStartTime;
	}
	public int getRequestorShiftDuration() {
		return requestorShiftDuration;
	}
	public void setRequestorShiftDuration(int requestorShiftDuration) {
		this.requestorShiftDuration = requestorShiftDuration;
	}
	public String getRequestorStaffGroup() {
		return requestorStaffGroup;
	}
	public void setRequestorStaffGroup(String requestorStaffGroup) {
		this.requestorStaffGroup = requestorStaffGroup;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public int getRequestNo() {
		return requestNo;
	}
	public void setRequestNo(int requestNo) {
		this.requestNo = requestNo;
	}
	public String getRequestorName() {
		return requestorName;
	}
	public void setRequestorName(String requestorName) {
		this.requestorName = requestorName;
	}
	public String getRequestorDepartment() {
		return requestorDepartment;
	}
	public void setRequestorDepartment(String requestorDepartment) {
		this.requestorDepartment = requestorDepartment;
	}
	public String getRequestorNotes() {
		return requestorNotes;
	}
	public void setRequestorNotes(String requestorNotes) {
		this.requestorNotes = requestorNotes;
	}
	public int getNumResponses() {
		return numResponses;
	}
	public void setNumResponses(int numResponses) {
		this.numResponses = numResponses;
	}
	public int getRequestorId() {
		return requestorId;
	}
	public void setRequestorId(int requestorId) {
		this.requestorId = requestorId;
	}
}
