/*
 * Wraps weekly timecard entries on top of ESSResponseData; getWeeklyData returns the stored list
 * itself, null until set.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class ESSTmcardMonthlyList  extends ESSResponseData{

	private ArrayList<ESSTmcardWeeklyData> weeklyData;

	public ArrayList<ESSTmcardWeeklyData> getWeeklyData() {
		return weeklyData;
	}

	public void setWeeklyData(ArrayList<ESSTmcardWeeklyData> weeklyData) {
		this.weeklyData = weeklyData;
	}
}
