/*
 * Wraps one HashMap from day key strings to ESSProfileDayInfoData. The getter hands out the map
 * itself, so any change to it shows in this object.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Per-day profile details, keyed by day.
 */
public class ESSProfileContextInfo implements Serializable {

	private HashMap<String, ESSProfileDayInfoData> dayInfoDataMap;

	public HashMap<String, ESSProfileDayInfoData> getDayInfoDataMap() {
		return dayInfoDataMap;
	}

	public void setDayInfoDataMap(HashMap<String, ESSProfileDayInfoData> dayInfoDataMap) {
		this.dayInfoDataMap = dayInfoDataMap;
	}
}
