/*
 * Carries a latitude and longitude pair as a parsed response, with plain getters and setters.
 */
package com.valmeza.android.rws.ess.model;

/**
 * A position.
 */
public class ESSGeoLocation extends ESSResponseData {

	/**
	 * Neither value is range-checked, and an unset one reads as 0.0.
	 */
	private double latitude;
	private double longitude;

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
}
