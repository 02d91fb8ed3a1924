/*
 * Holds a conflicting shift's start date as a long and its start time and duration as ints, with
 * no conversion between them here; all three read 0 until set.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A shift that conflicts with a leave request.
 */
public class ESSShiftConflictData implements Serializable {

	private int duration;
	private long startDate;
	private int startTime;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
