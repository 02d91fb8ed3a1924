/*
 * Holds one day of availability as strings: a day-of-week number, a day-off marker, the day's
 * date, and up to two start/end windows for each of three kinds (base, preferred and on-call).
 * Every accessor simply stores or returns its field, and the class keeps no rule linking a start
 * to its end or the second window to the first.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSAvailDayModel implements Serializable {

	private int	dayOfWeek;
	/**
	 * This is a String rather than a boolean, so callers compare its text against whatever values
	 * the data source uses.
	 */
	private String isDayOff;
	/**
	 * The field name starts with an upper-case W, which is why setWkDate assigns it without
	 * "this." while its parameter is named wkDate.
	 */
	private String WkDate;
	/**
	 * Window field names follow the pattern kind, then window number 1 or 2, then Strt or End. The
	 * times are kept as text and never parsed here.
	 */
	private String baseAvl1Strt;
	private String baseAvl1End;
	private String baseAvl2Strt;
	private String baseAvl2End;
	private String prefAvl1Strt;
	private String prefAvl1End;
	private String prefAvl2Strt;
	private String prefAvl2End;
	private String onCallAvl1Strt;
	private String onCallAvl1End;
	private String onCallAvl2Strt;
	private String onCallAvl2End;
	

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getIsDayOff() {
		return isDayOff;
	}

	public void setIsDayOff(String isDayOff) {
		this.isDayOff = isDayOff;
	}
	
	public String getWkDate() {
		return WkDate;
	}

	public void setWkDate(String wkDate) {
		WkDate = wkDate;
	}

	public String getBaseAvl1Strt() {
		return baseAvl1Strt;
	}

	public void setBaseAvl1Strt(String baseAvl1Strt) {
		this.baseAvl1Strt = baseAvl1Strt;
	}

	public String getBaseAvl1End() {
		return baseAvl1End;
	}

	public void setBaseAvl1End(String baseAvl1End) {
		this.baseAvl1End = baseAvl1End;
	}

	public String getBaseAvl2Strt() {
		return baseAvl2Strt;
	}

	public void setBaseAvl2Strt(String baseAvl2Strt) {
		this.baseAvl2Strt = baseAvl2Strt;
	}

	public String getBaseAvl2End() {
		return baseAvl2End;
	}

	public void setBaseAvl2End(String baseAvl2End) {
		this.baseAvl2End = baseAvl2End;
	}



	/**
	 * The preferred accessors are not in field order; getPrefAvl1Strt and its setter come after
	 * the second-window start.
	 */
	public String getPrefAvl1End() {
		return prefAvl1End;
	}

	public void setPrefAvl1End(String prefAvl1End) {
		this.prefAvl1End = prefAvl1End;
	}

	public String getPrefAvl2Strt() {
		return prefAvl2Strt;
	}

	public void setPrefAvl2Strt(String prefAvl2Strt) {
		this.prefAvl2Strt = prefAvl2Strt;
	}
	
	public String getPrefAvl1Strt() {
		return prefAvl1Strt;
	}

	public void setPrefAvl1Strt(String prefAvl1Strt) {
		this.prefAvl1Strt = prefAvl1Strt;
	}

	public String getPrefAvl2End() {
		return prefAvl2End;
	}

	public void setPrefAvl2End(String prefAvl2End) {
		this.prefAvl2End = prefAvl2End;
	}

	public String getOnCallAvl1Strt() {
		return onCallAvl1Strt;
	}

	public void setOnCallAvl1Strt(String onCallAvl1Strt) {
		this.onCallAvl1Strt = onCallAvl1Strt;
	}
	
	public String getOnCallAvl1End() {
		return onCallAvl1End;
	}

	public void setOnCallAvl1End(String onCallAvl1End) {
		this.onCallAvl1End = onCallAvl1End;
	}

	public String getOnCallAvl2Strt() {
		return onCallAvl2Strt;
	}

	public void setOnCallAvl2Strt(String onCallAvl2Strt) {
		this.onCallAvl2Strt = onCallAvl2Strt;
	}

	public String getOnCallAvl2End() {
		return onCallAvl2End;
	}

	public void setOnCallAvl2End(String onCallAvl2End) {
		this.onCallAvl2End = onCallAvl2End;
	}
}
