/*
 * Groups the data for a dashboard into one ESSResponseData object: two lists of
 * ESSDashboardShiftData, one ESSDashboardShiftRequestData, two maps of Integer counts keyed by
 * String, and an untyped taAdjPunches value. The accessors store and return the collection
 * references directly, so a change made through a returned list or map is seen by every holder of
 * this object. Each field stays null until its setter is called.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;
import java.util.HashMap;

public class ESSDashboardContextData extends ESSResponseData{

	private ArrayList<ESSDashboardShiftData> todayShiftList;
	private ArrayList<ESSDashboardShiftData> upcomingShiftList;
	private ESSDashboardShiftRequestData shiftRequestData;
	private HashMap<String, Integer> leaveRequests;
	/**
	 * shiftOpportunities has two levels, a String key leading to an inner String-to-Integer map. A
	 * lookup at either level returns null for an absent key, and unboxing that null into an int
	 * throws NullPointerException.
	 */
	private HashMap<String, HashMap<String, Integer>> shiftOpportunities;
	private Object taAdjPunches;
	
	public ArrayList<ESSDashboardShiftData> getTodayShiftList() {
		return todayShiftList;
	}
	public void setTodayShiftList(ArrayList<ESSDashboardShiftData> todayShiftList) {
		this.todayShiftList = todayShiftList;
	}
	public ArrayList<ESSDashboardShiftData> getUpcomingShiftList() {
		return upcomingShiftList;
	}
	public void setUpcomingShiftList(
			ArrayList<ESSDashboardShiftData> upcomingShiftList) {
		this.upcomingShiftList = upcomingShiftList;
	}
	public ESSDashboardShiftRequestData getShiftRequestData() {
		return shiftRequestData;
	}
	public void setShiftRequestData(
			ESSDashboardShiftRequestData shiftRequestData) {
		this.shiftRequestData = shiftRequestData;
	}
	public HashMap<String, Integer> getLeaveRequests() {
		return leaveRequests;
	}
	public void setLeaveRequests(HashMap<String, Integer> leaveRequests) {
		this.leaveRequests = leaveRequests;
	}
	public HashMap<String, HashMap<String, Integer>> getShiftOpportunities() {
		return shiftOpportunities;
	}
	public void setShiftOpportunities(
			HashMap<String, HashMap<String, Integer>> shiftOpportunities) {
		this.shiftOpportunities = shiftOpportunities;
	}
	public Object getTaAdjPunches() {
		return taAdjPunches;
	}
	public void setTaAdjPunches(Object taAdjPunches) {
		this.taAdjPunches = taAdjPunches;
	}

}
