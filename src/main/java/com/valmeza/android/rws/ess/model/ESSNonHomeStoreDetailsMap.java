/*
 * Adds two string-keyed maps, one of contact info and one of unit details, on top of
 * ESSResponseData; the maps are independent, and nothing keeps their keys in step.
 */
package com.valmeza.android.rws.ess.model;

import java.util.HashMap;

public class ESSNonHomeStoreDetailsMap extends ESSResponseData {
    /**
     * Both maps start null and are shared by reference through their getters and setters.
     */
    private HashMap<String, ESSNonHomeContactInfoData> nonHomeContactInfoDataMap;
    private HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetailsDataMap;

    public HashMap<String, ESSNonHomeContactInfoData> getNonHomeContactInfoDataMap() {
        return nonHomeContactInfoDataMap;
    }

    public void setNonHomeContactInfoDataMap(HashMap<String, ESSNonHomeContactInfoData> nonHomeContactInfoDataMap) {
        this.nonHomeContactInfoDataMap = nonHomeContactInfoDataMap;
    }

    public HashMap<String, ESSNonHomeUnitDetailsData> getNonHomeUnitDetailsDataMap() {
        return nonHomeUnitDetailsDataMap;
    }

    public void setNonHomeUnitDetailsDataMap(HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetailsDataMap) {
        this.nonHomeUnitDetailsDataMap = nonHomeUnitDetailsDataMap;
    }
}
