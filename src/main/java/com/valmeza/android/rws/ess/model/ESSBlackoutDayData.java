/*
 * Serializable bean for a blackout period of one unit, with audit fields. The start and the end
 * are each stored twice: once as a long time value and once as an int key. Nothing in this class
 * keeps the two forms in step or checks that the start comes before the end, so whoever fills the
 * object must set both pairs consistently.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A blackout period of a unit: no leave may be requested from fromDate to toDate.
 */
public class ESSBlackoutDayData implements Serializable {

	private String category;
	private String clientId;
	/**
	 * Start of the period as a long; 0 when it was never set.
	 */
	private long fromDate;
	/**
	 * Start of the period as an int key, stored apart from fromDate.
	 */
	private int fromDateSkey;
	/**
	 * Time of the last change, with lastUser naming who made it.
	 */
	private long lastUpdateTime;
	private String lastUser;
	private int ownerId;
	/**
	 * End of the period as a long, paired with toDateSkey.
	 */
	private long toDate;
	private int toDateSkey;
	private String unitId;
	/**
	 * Year the period belongs to; 0 until it is set.
	 */
	private int year;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public long getFromDate() {
		return fromDate;
	}

	public void setFromDate(long fromDate) {
		this.fromDate = fromDate;
	}

	public int getFromDateSkey() {
		return fromDateSkey;
	}

	public void setFromDateSkey(int fromDateSkey) {
		this.fromDateSkey = fromDateSkey;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getLastUser() {
		return lastUser;
	}

	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public long getToDate() {
		return toDate;
	}

	public void setToDate(long toDate) {
		this.toDate = toDate;
	}

	public int getToDateSkey() {
		return toDateSkey;
	}

	public void setToDateSkey(int toDateSkey) {
		this.toDateSkey = toDateSkey;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
