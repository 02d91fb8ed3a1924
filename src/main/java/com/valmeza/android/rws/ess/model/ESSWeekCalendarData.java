/*
 * Holds one fiscal week's number and year, its start date as a long, and its start date, end date
 * and weekday name as preformatted strings. Each sits behind a plain getter and setter.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A fiscal week and its dates.
 */
public class ESSWeekCalendarData implements Serializable {

	/**
	 * fiscalWeek and fiscalYear are ints with no range check, and both read 0 until set.
	 */
	private int fiscalWeek;
	private int fiscalYear;
	/**
	 * The long start date and the two formatted strings are set separately. Nothing here derives
	 * one from another, so they can disagree.
	 */
	private long calendarStartDate;
	private String formattedStartDate;
	private String formattedEndDate;
	private String weekDayName;

	public int getFiscalWeek() {
		return fiscalWeek;
	}

	public void setFiscalWeek(int fiscalWeek) {
		this.fiscalWeek = fiscalWeek;
	}

	public int getFiscalYear() {
		return fiscalYear;
	}

	public void setFiscalYear(int fiscalYear) {
		this.fiscalYear = fiscalYear;
	}

	public long getCalendarStartDate() {
		return calendarStartDate;
	}

	public void setCalendarStartDate(long calendarStartDate) {
		this.calendarStartDate = calendarStartDate;
	}

	public String getFormattedStartDate() {
		return formattedStartDate;
	}

	public void setFormattedStartDate(String formattedStartDate) {
		this.formattedStartDate = formattedStartDate;
	}

	public String getFormattedEndDate() {
		return formattedEndDate;
	}

	public void setFormattedEndDate(String formattedEndDate) {
		this.formattedEndDate = formattedEndDate;
	}

	public String getWeekDayName() {
		return weekDayName;
	}

	public void setWeekDayName(String weekDayName) {
		this.weekDayName = weekDayName;
	}
}
