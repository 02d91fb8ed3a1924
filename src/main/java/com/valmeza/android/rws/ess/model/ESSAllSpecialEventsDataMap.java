package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Maps string keys to event data; the map is null until set.
 */
public class ESSAllSpecialEventsDataMap extends ESSStandardResponse implements Serializable {

    private HashMap<String, ESSAllSpecialEventData> eventsDataMap;

    public HashMap<String, ESSAllSpecialEventData> getEventsDataMap() {
        return eventsDataMap;
    }

    public void setEventsDataMap(HashMap<String, ESSAllSpecialEventData> eventsDataMap) {
        this.eventsDataMap = eventsDataMap;
    }

}
