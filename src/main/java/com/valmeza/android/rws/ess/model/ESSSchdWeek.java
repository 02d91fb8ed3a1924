/*
 * Holds one week of schedule data: a dates string plus a list of ESSSchdDay entries.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * This class contains schedule weekly data 
 */
public class ESSSchdWeek extends ESSResponseData {
	
	private String dates = null;
	/**
	 * The day list starts empty rather than null, so callers can iterate it before any setter
	 * runs, unless setDaySchdList later stores null.
	 */
	private ArrayList<ESSSchdDay> schdDayList = new ArrayList<ESSSchdDay>();

	public String getDates() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	/**
	 * Pairs with setDaySchdList despite the different name, and returns the live list.
	 */
	public ArrayList<ESSSchdDay> getDaySchdAList() {
		return schdDayList;
	}

	public void setDaySchdList(ArrayList<ESSSchdDay> schdDayList) {
		this.schdDayList = schdDayList;
	}
}
