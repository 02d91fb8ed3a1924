/*
 * Serializable bean for a store where clock punches are allowed: its id, name, coordinates and
 * time zone, plus a status code.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A store the time clock may punch in, with its position.
 */
public class ESSClockStoreData implements Serializable {

	/**
	 * Primitive int, so it reads 0 when the source never set it.
	 */
	private int statusCode;
	private String storeId;
	private String storeName;
	/**
	 * Latitude and longitude are doubles that default to 0.0, so a store with no position looks
	 * like one at 0,0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Time zone of the store, kept as text.
	 */
	private String timeZone;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
