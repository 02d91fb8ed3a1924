/*
 * Holds accrual reasons in two forms: a flat list of ESSAccrualReasonData and a map from a String
 * key to lists of the same type. Nothing links the two, so setting one leaves the other unchanged.
 */
package com.valmeza.android.rws.ess.model;

import java.util.List;
import java.util.Map;

public class ESSAccrualReasonList extends ESSResponseData {

	private List<ESSAccrualReasonData> accrualReasonList = null;
	/**
	 * Both fields start null, so callers get null rather than an empty map or list until a setter
	 * runs.
	 */
	private Map<String, List<ESSAccrualReasonData>> accrualCategoryMap = null;

	public ESSAccrualReasonList() {
	}

	/**
	 * @return the accrualReasonList
	 */
	public List<ESSAccrualReasonData> getAccrualReasonList() {
		return accrualReasonList;
	}

	/**
	 * @param accrualReasonList
	 *            the accrualReasonList to set
	 */
	public void setAccrualReasonList(List<ESSAccrualReasonData> accrualReasonList) {
		this.accrualReasonList = accrualReasonList;
	}

	/**
	 * @return the accrualCategoryMap
	 */
	public Map<String, List<ESSAccrualReasonData>> getAccrualCategoryMap() {
		return accrualCategoryMap;
	}

	/**
	 * @param accrualCategoryMap
	 *            the accrualCategoryMap to set
	 */
	public void setAccrualCategoryMap(Map<String, List<ESSAccrualReasonData>> accrualCategoryMap) {
		this.accrualCategoryMap = accrualCategoryMap;
	}

}
