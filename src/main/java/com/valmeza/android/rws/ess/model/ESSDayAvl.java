/*
 * Holds one day's availability as plain fields set and read through accessors. dayNo, dateskey and
 * weekInMonth place the day, and tempOrPerm is a free-form String that nothing here checks.
 */
package com.valmeza.android.rws.ess.model;

/**
 * Availability for one day. The boolean flags are independent: nothing here stops available and
 * dayOff from both being true, and all of them default to false.
 */
public class ESSDayAvl {

	private int dayNo;
	/**
	 * dateskey is a String here, while ESSDisplayEventsData keeps its fromDateSkey and toDateSkey
	 * as int; comparing the two needs an explicit conversion.
	 */
	private String dateskey;
	private boolean available;
	private boolean dayOff;
	private boolean onCall;
	private boolean preferred;
	/**
	 * The field is named isNonWorkingDay, but its accessors are isNonWorkingDay() and
	 * setNonWorkingDay, so JavaBeans-style introspection exposes the property as nonWorkingDay.
	 */
	private boolean isNonWorkingDay;
	private String tempOrPerm;
	private int weekInMonth;
	
	
	public int getDayNo() {
		return dayNo;
	}

	public void setDayNo(int dayNo) {
		this.dayNo = dayNo;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isDayOff() {
		return dayOff;
	}

	public void setDayOff(boolean dayOff) {
		this.dayOff = dayOff;
	}

	public boolean isOnCall() {
		return onCall;
	}

	public void setOnCall(boolean onCall) {
		this.onCall = onCall;
	}

	public String getTempOrPerm() {
		return tempOrPerm;
	}

	public void setTempOrPerm(String tempOrPerm) {
		this.tempOrPerm = tempOrPerm;
	}
	
	public String getDateskey() {
		return dateskey;
	}

	public void setDateskey(String dateskey) {
		this.dateskey = dateskey;
	}

	public int getWeekInMonth() {
		return weekInMonth;
	}

	public void setWeekInMonth(int weekInMonth) {
		this.weekInMonth = weekInMonth;
	}

	public boolean isPreferred() {
		return preferred;
	}

	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
	}

	/**
	 * getType reads no field and returns 0 for every instance, and no setter changes it.
	 */
	public int getType() {
		
		return 0;
	}

	public boolean isNonWorkingDay() {
		return isNonWorkingDay;
	}

	public void setNonWorkingDay(boolean isNonWorkingDay) {
		this.isNonWorkingDay = isNonWorkingDay;
	}
	

}
