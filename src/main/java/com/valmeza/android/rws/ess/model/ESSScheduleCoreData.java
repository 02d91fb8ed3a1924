/*
 * Holds the core fields of a schedule: unit and shift identifiers, week and iteration values, the
 * date range and last-update time as longs, descriptive strings, and a list of meetings and tasks.
 * It implements Serializable, so an instance can be written as a Java object stream as long as
 * every field value stored at run time is itself serializable.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class represents ESSScheduleCoreData class 
 */
public class ESSScheduleCoreData extends ESSResponseData implements Serializable{

	/**
	 * The int and long fields default to 0, so 0 also means the value was never set.
	 */
	private int unitSkey;
	private int genShiftId;
	private int weekInd;
	private int iterationType;
	/**
	 * The dates are longs here, not the strings used in ESSRequestResponse, so copying between the
	 * two types needs a conversion.
	 */
	private long effDate;
	private long endDate;
	private String description;
	private String shiftType;
	private String status;
	private long lastUpdateTime;
	private ArrayList<ESSMeetingAndTasksBO> meetingAndTaskList;
	/**
	 * openShifts and declineShifts are typed Object, so callers must cast the result to whatever
	 * type was stored. Serialization fails with NotSerializableException if the stored object is
	 * not serializable.
	 */
	private Object openShifts;
	private Object declineShifts;
	/**
	 * Held as a String despite its name, so callers get back exactly the text that was set.
	 */
	private String scheduleStatusInfoMap;
	
	public int getUnitSkey() {
		return unitSkey;
	}
	
	public void setUnitSkey(int unitSkey) {
		this.unitSkey = unitSkey;
	}
	
	public int getGenShiftId() {
		return genShiftId;
	}
	
	public void setGenShiftId(int genShiftId) {
		this.genShiftId = genShiftId;
	}
	
	public int getWeekInd() {
		return weekInd;
	}
	
	public void setWeekInd(int weekInd) {
		this.weekInd = weekInd;
	}
	
	public int getIterationType() {
		return iterationType;
	}
	
	public void setIterationType(int iterationType) {
		this.iterationType = iterationType;
	}
	
	public long getEffDate() {
		return effDate;
	}
	
	public void setEffDate(long effDate) {
		this.effDate = effDate;
	}
	
	public long getEndDate() {
		return endDate;
	}
	
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getShiftType() {
		return shiftType;
	}
	
	public void setShiftType(String shiftType) {
		this.shiftType = shiftType;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public ArrayList<ESSMeetingAndTasksBO> getMeetingAndTaskList() {
		return meetingAndTaskList;
	}

	public void setMeetingAndTaskList(ArrayList<ESSMeetingAndTasksBO> meetingAndTaskList) {
		this.meetingAndTaskList = meetingAndTaskList;
	}

	public Object getOpenShifts() {
		return openShifts;
	}

	public void setOpenShifts(Object openShifts) {
		this.openShifts = openShifts;
	}

	public Object getDeclineShifts() {
		return declineShifts;
	}

	public void setDeclineShifts(Object declineShifts) {
		this.declineShifts = declineShifts;
	}

	public String getScheduleStatusInfoMap() {
		return scheduleStatusInfoMap;
	}

	public void setScheduleStatusInfoMap(String scheduleStatusInfoMap) {
		this.scheduleStatusInfoMap = scheduleStatusInfoMap;
	}

}
