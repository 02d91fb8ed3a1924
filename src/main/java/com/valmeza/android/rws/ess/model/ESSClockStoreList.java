package com.valmeza.android.rws.ess.model;

import java.util.List;

/**
 * The store list stays null until set; the getter returns the stored list.
 */
public class ESSClockStoreList extends ESSResponseData {

	private List<ESSClockStoreData> storeList;

	/**
	 * @return the storeList
	 */
	public List<ESSClockStoreData> getStoreList() {
		return storeList;
	}

	/**
	 * @param storeList
	 *            the storeList to set
	 */
	public void setStoreList(List<ESSClockStoreData> storeList) {
		this.storeList = storeList;
	}

}
