/*
 * Gathers the context data around a schedule into one object: blackout and special day lists,
 * event maps, meeting and non-home-store details, day types by category, and a set of preferred
 * stores. Every field is null until its setter runs, and the getters return the stored object
 * itself.
 */
package com.valmeza.android.rws.ess.model;

import java.util.HashMap;
import java.util.HashSet;

/**
 * This is ESSScheduleContextData class
 */
public class ESSScheduleContextData extends ESSResponseData{

	/**
	 * blackoutDayList and specialDayList share the type ESSBlackoutDayList, so passing one list to
	 * the other's setter still compiles and the mix-up goes unnoticed.
	 */
	private ESSBlackoutDayList blackoutDayList;
	/**
	 * specialEventsMap and unitEventsMap share the type ESSSpecialEventsMap, so the same care is
	 * needed when setting them.
	 */
	private ESSSpecialEventsMap specialEventsMap;
	private ESSBlackoutDayList specialDayList;
	private ESSMeetingsDetailsMap meetingsDetailsMap;
	private ESSNonHomeStoreDetailsMap nonHomeStoreDetailsMap;
	private ESSSpecialEventsMap unitEventsMap;
	/**
	 * Keys are strings, and a lookup for a key that is absent returns null.
	 */
	private HashMap<String,ESSDayTypeByCategory> dayTypeByCategoryMap;
	/**
	 * Because this is a HashSet, duplicate store strings collapse to a single entry and iteration
	 * order is not defined.
	 */
	private HashSet<String> preferredStoreSet;
	
	public ESSBlackoutDayList getBlackoutDayList() {
		return blackoutDayList;
	}

	public void setBlackoutDayList(ESSBlackoutDayList blackoutDayList) {
		this.blackoutDayList = blackoutDayList;
	}

	public ESSSpecialEventsMap getSpecialEventsMap() {
		return specialEventsMap;
	}

	public void setSpecialEventsMap(ESSSpecialEventsMap specialEventsMap) {
		this.specialEventsMap = specialEventsMap;
	}

	public ESSBlackoutDayList getSpecialDayList() {
		return specialDayList;
	}

	public void setSpecialDayList(ESSBlackoutDayList specialDayList) {
		this.specialDayList = specialDayList;
	}

	public ESSMeetingsDetailsMap getMeetingsDetailsMap() {
		return meetingsDetailsMap;
	}

	public void setMeetingsDetailsMap(ESSMeetingsDetailsMap meetingsDetailsMap) {
		this.meetingsDetailsMap = meetingsDetailsMap;
	}

	public ESSNonHomeStoreDetailsMap getNonHomeStoreDetailsMap() {
		return nonHomeStoreDetailsMap;
	}

	public void setNonHomeStoreDetailsMap(
			ESSNonHomeStoreDetailsMap nonHomeStoreDetailsMap) {
		this.nonHomeStoreDetailsMap = nonHomeStoreDetailsMap;
	}

	public ESSSpecialEventsMap getUnitEventsMap() {
		return unitEventsMap;
	}

	public void setUnitEventsMap(ESSSpecialEventsMap unitEventsMap) {
		this.unitEventsMap = unitEventsMap;
	}

	public HashMap<String, ESSDayTypeByCategory> getDayTypeByCategoryMap() {
		return dayTypeByCategoryMap;
	}

	public void setDayTypeByCategoryMap(
			HashMap<String, ESSDayTypeByCategory> dayTypeByCategoryMap) {
		this.dayTypeByCategoryMap = dayTypeByCategoryMap;
	}

	public HashSet<String> getPreferredStoreSet() {
		return preferredStoreSet;
	}

	public void setPreferredStoreSet(HashSet<String> preferredStoreSet) {
		this.preferredStoreSet = preferredStoreSet;
	}
}
