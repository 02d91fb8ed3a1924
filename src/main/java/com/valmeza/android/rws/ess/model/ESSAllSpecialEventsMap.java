/*
 * The middle level of a three-level nesting: string keys map to ESSAllSpecialEventsDataMap, and
 * ESSAllUnitEventsMap keys instances of this class by string in turn.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

public class ESSAllSpecialEventsMap extends ESSStandardResponse implements Serializable {

    private HashMap<String, ESSAllSpecialEventsDataMap> allSpecialEventsMap;

    public HashMap<String, ESSAllSpecialEventsDataMap> getAllSpecialEventsMap() {
        return allSpecialEventsMap;
    }

    public void setAllSpecialEventsMap(HashMap<String, ESSAllSpecialEventsDataMap> allSpecialEventsMap) {
        this.allSpecialEventsMap = allSpecialEventsMap;
    }
}
