/*
 * Holds one time-off span as start, end and duration ints plus a reason string.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Time off within a day.
 */
public class ESSTimeOff implements Serializable {

	/**
	 * Stored on its own and not computed from endTime minus startTime, so the three values can
	 * disagree.
	 */
	private int duration;
	private int endTime;
	private String reason;
	private int startTime;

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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
