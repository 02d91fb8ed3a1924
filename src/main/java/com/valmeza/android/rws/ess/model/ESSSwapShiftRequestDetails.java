/*
 * Carries one swap-shift request as plain fields with a getter and setter each; nothing here
 * validates, converts or derives a value, so every getter returns exactly what its setter last
 * stored. Until a setter runs, the int fields read 0 and shiftDays and home read null, so a caller
 * cannot tell an unset value from a stored 0 by this object alone.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Every field is an int or a String, so default Java serialization can write the whole object
 * without needing any other Serializable type.
 */
public class ESSSwapShiftRequestDetails  implements Serializable{

	private int requestNo;
	private int personId;
	private int shiftStartTime;
	private int shiftEndTime;
	private int minDuration;
	private int maxDuration;
	private String shiftDays;
	private int iterationType;
	private int weekInd;
	private int shiftSeqNo;
	private String home;
	
	public int getRequestNo() {
		return requestNo;
	}
	public void setRequestNo(int requestNo) {
		this.requestNo = requestNo;
	}
	public int getPersonId() {
		return personId;
	}
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	public int getShiftStartTime() {
		return shiftStartTime;
	}
	public void setShiftStartTime(int shiftStartTime) {
		this.shiftStartTime = shiftStartTime;
	}
	public int getShiftEndTime() {
		return shiftEndTime;
	}
	public void setShiftEndTime(int shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
	}
	public int getMinDuration() {
		return minDuration;
	}
	public void setMinDuration(int minDuration) {
		this.minDuration = minDuration;
	}
	public int getMaxDuration() {
		return maxDuration;
	}
	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}
	public String getShiftDays() {
		return shiftDays;
	}
	public void setShiftDays(String shiftDays) {
		this.shiftDays = shiftDays;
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
	public String getHome() {
		return home;
	}
	public void setHome(String home) {
		this.home = home;
	}
}
