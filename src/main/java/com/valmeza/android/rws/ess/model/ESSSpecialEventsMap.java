/*
 * Outer level of a two-key event lookup; it extends ESSStandardResponse rather than
 * ESSResponseData.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class represents ESSSpecialEventsMap 
 */
public class ESSSpecialEventsMap extends ESSStandardResponse implements Serializable{

	/**
	 * Reaching an ESSSpecialEventData takes two gets, one here and one on the inner map, and
	 * either may return null for a missing key.
	 */
	private HashMap<String, ESSSpecialEventsDataMap> eventsMap;

	public HashMap<String, ESSSpecialEventsDataMap> getEventsMap() {
		return eventsMap;
	}

	public void setEventsMap(HashMap<String, ESSSpecialEventsDataMap> eventsMap) {
		this.eventsMap = eventsMap;
	}
	
}
