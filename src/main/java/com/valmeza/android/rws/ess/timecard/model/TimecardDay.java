/*
 * Serializable bean for one day of a timecard, with its date, shift status, actual and scheduled
 * durations, lock and note flags, and its punch entries.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day (shift) of a timecard and its punches.
 */
public class TimecardDay implements Serializable {

	private int dayDate;
	private String shiftStatus;
	private int actualDuration;
	private int scheduleDuration;
	private boolean locked;
	private boolean hasNotes;
	/**
	 * Null until setEntries runs; an empty day and an unset day differ, since only one of them
	 * returns a list to iterate.
	 */
	private ArrayList<TimecardEntry> entries;

	public int getDayDate() {
		return dayDate;
	}

	public void setDayDate(int dayDate) {
		this.dayDate = dayDate;
	}

	public String getShiftStatus() {
		return shiftStatus;
	}

	public void setShiftStatus(String shiftStatus) {
		this.shiftStatus = shiftStatus;
	}

	public int getActualDuration() {
		return actualDuration;
	}

	public void setActualDuration(int actualDuration) {
		this.actualDuration = actualDuration;
	}

	public int getScheduleDuration() {
		return scheduleDuration;
	}

	public void setScheduleDuration(int scheduleDuration) {
		this.scheduleDuration = scheduleDuration;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public ArrayList<TimecardEntry> getEntries() {
		return entries;
	}

	public void setEntries(ArrayList<TimecardEntry> entries) {
		this.entries = entries;
	}
}
