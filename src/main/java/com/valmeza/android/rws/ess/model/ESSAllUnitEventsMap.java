/*
 * The outer level of the event nesting, keyed by string to ESSAllSpecialEventsMap. The accessor
 * names differ (getAllEventMap and setAllUnitEventMap), but both use allUnitEventMap.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

public class ESSAllUnitEventsMap extends ESSStandardResponse implements Serializable {

    private HashMap<String, ESSAllSpecialEventsMap> allUnitEventMap;

    public HashMap<String, ESSAllSpecialEventsMap> getAllEventMap() {
        return allUnitEventMap;
    }

    public void setAllUnitEventMap(HashMap<String, ESSAllSpecialEventsMap> eventMap) {
        this.allUnitEventMap = eventMap;
    }


}
