/*
 * Holds one shift note from a schedule response: numeric ids for the note, its type and its owner,
 * the note text and type name, who posted it and who last changed it, the unit, and the note day
 * and last-update time as longs. It extends ESSResponseData and implements Serializable, and every
 * accessor stores or returns the value as given.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * This class represents ESSShiftNotes class to get Shift notes from Schedule response 
 */
public class ESSShiftNotes extends ESSResponseData implements Serializable {

	/**
	 * weekInd, genShiftId and iterationType have the same names and types as fields in
	 * ESSScheduleCoreData.
	 */
	private int weekInd;
	private int genShiftId;
	private int iterationType;
	/**
	 * The int ids default to 0, so a 0 cannot be told apart from an id that was never set.
	 */
	private int ownerId;
	private int noteId;
	private int noteTypeId;
	private String noteText;
	private String postedBy;
	private String noteType;
	private String lastUser;
	private String unitId;
	private long lastUpdateTime;
	/**
	 * noteDay and lastUpdateTime are longs that default to 0.
	 */
	private long noteDay;
	
	public int getWeekInd() {
		return weekInd;
	}
	public void setWeekInd(int weekInd) {
		this.weekInd = weekInd;
	}
	public int getGenShiftId() {
		return genShiftId;
	}
	public void setGenShiftId(int genShiftId) {
		this.genShiftId = genShiftId;
	}
	public int getIterationType() {
		return iterationType;
	}
	public void setIterationType(int iterationType) {
		this.iterationType = iterationType;
	}
	public int getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}
	public int getNoteId() {
		return noteId;
	}
	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}
	public int getNoteTypeId() {
		return noteTypeId;
	}
	public void setNoteTypeId(int noteTypeId) {
		this.noteTypeId = noteTypeId;
	}
	public String getNoteText() {
		return noteText;
	}
	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}
	public String getPostedBy() {
		return postedBy;
	}
	public void setPostedBy(String postedBy) {
		this.postedBy = postedBy;
	}
	public String getNoteType() {
		return noteType;
	}
	public void setNoteType(String noteType) {
		this.noteType = noteType;
	}
	public String getLastUser() {
		return lastUser;
	}
	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public long getNoteDay() {
		return noteDay;
	}
	
	public void setNoteDay(long noteDay) {
		this.noteDay = noteDay;
	}
	
}
