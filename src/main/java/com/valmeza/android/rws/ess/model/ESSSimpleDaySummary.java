/*
 * Summarizes one day for one unit as a set of boolean flags: day off, time off, scheduled, several
 * request and response kinds, and whether the schedule is published or released. It also holds the
 * start date as an int, the unit name and id, and the publish time as a string. It neither extends
 * ESSResponseData nor implements Serializable, unlike most types beside it.
 */
package com.valmeza.android.rws.ess.model;

/**
 * This class is model class for ESSSimpleDaySummary data 
 */
public class ESSSimpleDaySummary {
	private int startDate;
	/**
	 * Every boolean defaults to false, so a new summary reports no day off, no time off, no
	 * schedule and no requests until the setters run.
	 */
	private boolean dayOff;
	private boolean timeOff;
	private boolean schedule;
	/**
	 * The flags come in pairs: advertisedShiftRequests, extraWorkRequests and swapShiftRequests
	 * each have a responsesTo counterpart, and the members of each pair are set independently.
	 */
	private boolean advertisedShiftRequests;
	private boolean extraWorkRequests;
	private boolean responsesToAvailableShifts;
	private boolean responsesToAdvertisedShifts;
	private boolean responsesToExtraWorkRequests;
	private boolean responsesToSwapShiftRequests;
	private String unitName;
	private String unitId;
	private boolean swapShiftRequests;
	/**
	 * The field name starts with "is", but its accessors are isSchedulePublished and
	 * setSchedulePublished; isReleased follows the same pattern.
	 */
	private boolean isSchedulePublished;
	private boolean isReleased;
	/**
	 * Kept as a string, separate from the isSchedulePublished flag, so the two can disagree if
	 * only one is set.
	 */
	private String schedulePublishTime;
	

	public int getStartDate() {
		return startDate;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public boolean isDayOff() {
		return dayOff;
	}

	public void setDayOff(boolean dayOff) {
		this.dayOff = dayOff;
	}

	public boolean isTimeOff() {
		return timeOff;
	}

	public void setTimeOff(boolean timeOff) {
		this.timeOff = timeOff;
	}

	public boolean isSchedule() {
		return schedule;
	}

	public void setSchedule(boolean schedule) {
		this.schedule = schedule;
	}

	public boolean isAdvertisedShiftRequests() {
		return advertisedShiftRequests;
	}

	public void setAdvertisedShiftRequests(boolean advertisedShiftRequests) {
		this.advertisedShiftRequests = advertisedShiftRequests;
	}

	public boolean isExtraWorkRequests() {
		return extraWorkRequests;
	}

	public void setExtraWorkRequests(boolean extraWorkRequests) {
		this.extraWorkRequests = extraWorkRequests;
	}

	public boolean isResponsesToAvailableShifts() {
		return responsesToAvailableShifts;
	}

	public void setResponsesToAvailableShifts(boolean responsesToAvailableShifts) {
		this.responsesToAvailableShifts = responsesToAvailableShifts;
	}

	public boolean isResponsesToAdvertisedShifts() {
		return responsesToAdvertisedShifts;
	}

	public void setResponsesToAdvertisedShifts(boolean responsesToAdvertisedShifts) {
		this.responsesToAdvertisedShifts = responsesToAdvertisedShifts;
	}

	public boolean isResponsesToExtraWorkRequests() {
		return responsesToExtraWorkRequests;
	}

	public void setResponsesToExtraWorkRequests(boolean responsesToExtraWorkRequests) {
		this.responsesToExtraWorkRequests = responsesToExtraWorkRequests;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public boolean isSwapShiftRequests() {
		return swapShiftRequests;
	}

	public void setSwapShiftRequests(boolean swapShiftRequests) {
		this.swapShiftRequests = swapShiftRequests;
	}
	
	public boolean isSchedulePublished() {
		return isSchedulePublished;
	}

	public void setSchedulePublished(boolean isSchedulePublished) {
		this.isSchedulePublished = isSchedulePublished;
	}

	public boolean isReleased() {
		return isReleased;
	}

	public void setReleased(boolean isReleased) {
		this.isReleased = isReleased;
	}

	public String getSchedulePublishTime() {
		return schedulePublishTime;
	}

	public void setSchedulePublishTime(String schedulePublishTime) {
		this.schedulePublishTime = schedulePublishTime;
	}

	public boolean isResponsesToSwapShiftRequests() {
		return responsesToSwapShiftRequests;
	}

	public void setResponsesToSwapShiftRequests(boolean responsesToSwapShiftRequests) {
		this.responsesToSwapShiftRequests = responsesToSwapShiftRequests;
	}
}
