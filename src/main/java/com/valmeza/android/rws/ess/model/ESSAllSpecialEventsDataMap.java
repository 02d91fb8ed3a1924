/*
 * A response holding ESSSpecialEventData entries keyed by string; ESSAllSpecialEventsMap nests
 * these maps one level up.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

public class ESSAllSpecialEventsDataMap extends ESSStandardResponse implements Serializable {

    private HashMap<String, ESSSpecialEventData> eventsDataMap;

    public HashMap<String, ESSSpecialEventData> getEventsDataMap() {
        return eventsDataMap;
    }

    public void setEventsDataMap(HashMap<String, ESSSpecialEventData> eventsDataMap) {
        this.eventsDataMap = eventsDataMap;
    }

}
