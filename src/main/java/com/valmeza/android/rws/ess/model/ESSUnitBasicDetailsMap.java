package com.valmeza.android.rws.ess.model;

import java.util.HashMap;

/**
 * Units by unit id; the map stays null until set.
 */
public class ESSUnitBasicDetailsMap extends ESSResponseData {

	private HashMap<String, ESSUnitBasicDetailsData> unitBasicDetailsMap;

	public HashMap<String, ESSUnitBasicDetailsData> getUnitBasicDetailsMap() {
		return unitBasicDetailsMap;
	}

	public void setUnitBasicDetailsMap(HashMap<String, ESSUnitBasicDetailsData> unitBasicDetailsMap) {
		this.unitBasicDetailsMap = unitBasicDetailsMap;
	}
}
