package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * Availability requests by month; the list stays null until set.
 */
public class EssAvailReqList extends ESSResponseData {

	private ArrayList<EssAvailMonthResponse> availList;

	public ArrayList<EssAvailMonthResponse> getAvailList() {
		return availList;
	}

	public void setAvailList(ArrayList<EssAvailMonthResponse> availList) {
		this.availList = availList;
	}
}
