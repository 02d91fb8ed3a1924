/*
 * Inner level of a two-key lookup: ESSSpecialEventsMap maps a string to one of these, which in
 * turn maps a string to an ESSSpecialEventData.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class represents ESSSpecialEventsDataMap
 */
public class ESSSpecialEventsDataMap implements Serializable {

	/**
	 * Null until set, so callers must check for null before calling get on it.
	 */
	private HashMap<String, ESSSpecialEventData> eventsDataMap;

	public HashMap<String, ESSSpecialEventData> getEventsDataMap() {
		return eventsDataMap;
	}

	public void setEventsDataMap(HashMap<String, ESSSpecialEventData> eventsDataMap) {
		this.eventsDataMap = eventsDataMap;
	}
}
