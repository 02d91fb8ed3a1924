/*
 * Serializable bean for one day type within a category. It holds the colour and description shown
 * for the type, a blackout marker, an availability percentage and audit fields.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A day type of a category, with its colour and blackout flag.
 */
public class ESSDayTypeByCategory implements Serializable {

	/**
	 * Blackout marker stored as a string, not a boolean; this class does not check its values.
	 */
	private String blackOut;
	private String category;
	private String clientId;
	/**
	 * Colour for the day type, kept as text and not parsed here.
	 */
	private String colorCode;
	private String description;
	/**
	 * Time of the last change, with lastUser naming who made it.
	 */
	private long lastUpdateTime;
	private String lastUser;
	private int ownerId;
	/**
	 * Availability percentage as a double; 0.0 until it is set.
	 */
	private double percAvail;

	public String getBlackOut() {
		return blackOut;
	}

	public void setBlackOut(String blackOut) {
		this.blackOut = blackOut;
	}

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

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public double getPercAvail() {
		return percAvail;
	}

	public void setPercAvail(double percAvail) {
		this.percAvail = percAvail;
	}
}
