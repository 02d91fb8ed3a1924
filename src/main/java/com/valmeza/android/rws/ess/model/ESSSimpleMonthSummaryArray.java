package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * The days of a simple month summary; the list stays null until set.
 */
public class ESSSimpleMonthSummaryArray extends ESSResponseData {

	private ArrayList<ESSSimpleDaySummary> monthSummaryList;

	public ArrayList<ESSSimpleDaySummary> getMonthSummaryList() {
		return monthSummaryList;
	}

	public void setMonthSummaryList(ArrayList<ESSSimpleDaySummary> monthSummaryList) {
		this.monthSummaryList = monthSummaryList;
	}
}
