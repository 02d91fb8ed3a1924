/*
 * Groups one period's timecard data on top of ESSResponseData: the period start and end dates, a
 * sign status, an alert count and five lists of audits, special pays, adjusted punches, warnings
 * and raw punches. The class only stores and returns these; each list getter returns the stored
 * list itself, so changes made through it alter this object, and every list is null until its
 * setter runs.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class ESSTmcardWeeklyData  extends ESSResponseData{

	/**
	 * alertCount is stored as supplied; it is not counted from timecardWarnings or any other list
	 * here, so the two can differ.
	 */
	private int alertCount;
	/**
	 * periodEndDate and periodStartDate are ints set independently; nothing checks that the start
	 * falls on or before the end.
	 */
	private int periodEndDate;
	private int periodStartDate;
	private ArrayList<ESSTmcardAudits> timecardAudits;
	private ArrayList<ESSTmcardSpecialPays> specialPays;
	private ArrayList<ESSTmcardAdjustedPunches> adjustedPunches;
	private String signStatus;
	private ArrayList<ESSTmcardWarnings> timecardWarnings;
	private ArrayList<ESSTmcardRawPunches> rawPunches;
	
	public ArrayList<ESSTmcardAudits> getTimecardAudits() {
		return timecardAudits;
	}
	public void setTimecardAudits(ArrayList<ESSTmcardAudits> timecardAudits) {
		this.timecardAudits = timecardAudits;
	}
	public int getPeriodStartDate() {
		return periodStartDate;
	}
	public void setPeriodStartDate(int periodStartDate) {
		this.periodStartDate = periodStartDate;
	}
	public ArrayList<ESSTmcardSpecialPays> getSpecialPays() {
		return specialPays;
	}
	public void setSpecialPays(ArrayList<ESSTmcardSpecialPays> specialPays) {
		this.specialPays = specialPays;
	}
	public int getPeriodEndDate() {
		return periodEndDate;
	}
	public void setPeriodEndDate(int periodEndDate) {
		this.periodEndDate = periodEndDate;
	}
	
	public String getSignStatus() {
		return signStatus;
	}
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
	
	public ArrayList<ESSTmcardAdjustedPunches> getAdjustedPunches() {
		return adjustedPunches;
	}
	public void setAdjustedPunches(
			ArrayList<ESSTmcardAdjustedPunches> adjustedPunches) {
		this.adjustedPunches = adjustedPunches;
	}
	public ArrayList<ESSTmcardWarnings> getTimecardWarnings() {
		return timecardWarnings;
	}
	public void setTimecardWarnings(ArrayList<ESSTmcardWarnings> timecardWarnings) {
		this.timecardWarnings = timecardWarnings;
	}
	public ArrayList<ESSTmcardRawPunches> getRawPunches() {
		return rawPunches;
	}
	public void setRawPunches(ArrayList<ESSTmcardRawPunches> rawPunches) {
		this.rawPunches = rawPunches;
	}
	public int getAlertCount() {
		return alertCount;
	}
	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}
	
	
}
