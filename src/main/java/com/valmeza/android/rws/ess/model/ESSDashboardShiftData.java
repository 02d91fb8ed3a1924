/*
 * Describes one shift entry: start time and start date, duration, the unit's id, name and
 * coordinates, and a list of ESSMeetingTask. It has no base class, and it is the element type of
 * ESSDashboardContextData's two shift lists. startTime is an int and startDate is a long; nothing
 * here combines or converts them.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class ESSDashboardShiftData {

	private int startTime;
	private long startDate;
	private int duration;
	private String unitId;
	/**
	 * The coordinates are float, which gives about seven significant decimal digits, and they read
	 * 0.0 when unset; that cannot be told apart from a real 0.0.
	 */
	private float unitLatitude;
	private String unitName;
	private float unitLongitude;
	private ArrayList<ESSMeetingTask> wtasks;
	
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public long getStartDate() {
		return startDate;
	}
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public float getUnitLatitude() {
		return unitLatitude;
	}
	public void setUnitLatitude(float unitLatitude) {
		this.unitLatitude = unitLatitude;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public float getUnitLongitude() {
		return unitLongitude;
	}
	public void setUnitLongitude(float unitLongitude) {
		this.unitLongitude = unitLongitude;
	}
	public ArrayList<ESSMeetingTask> getWtasks() {
		return wtasks;
	}
	public void setWtasks(ArrayList<ESSMeetingTask> wtasks) {
		this.wtasks = wtasks;
	}
	
	
}
