package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A month of the schedule calendar: its title and one map of texts per event.
 */
public class ESSSchdCal extends ESSResponseData {

	private ArrayList<HashMap<String, String>> monthEvtList;
	private String monthStr;

	public ArrayList<HashMap<String, String>> getMonthEvtList() {
		return monthEvtList;
	}

	public void setMonthEvtList(ArrayList<HashMap<String, String>> monthEvtList) {
		this.monthEvtList = monthEvtList;
	}

	public String getMonthStr() {
		return monthStr;
	}

	public void setMonthStr(String monthStr) {
		this.monthStr = monthStr;
	}
}
