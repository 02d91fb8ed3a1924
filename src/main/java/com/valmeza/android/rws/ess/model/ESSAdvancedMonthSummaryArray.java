package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * The days of an advanced month summary; the list stays null until set.
 */
public class ESSAdvancedMonthSummaryArray extends ESSResponseData {

	private ArrayList<ESSAdvancedDaySummary> monthSummaryList;

	public ArrayList<ESSAdvancedDaySummary> getMonthSummaryList() {
		return monthSummaryList;
	}

	public void setMonthSummaryList(ArrayList<ESSAdvancedDaySummary> monthSummaryList) {
		this.monthSummaryList = monthSummaryList;
	}
}
