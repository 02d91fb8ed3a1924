/*
 * Wraps one list of ESSAssociateList records on top of ESSResponseData; the list is null until set
 * and is passed in and out by reference.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class ESSAssociateArray extends ESSResponseData{

	private ArrayList<ESSAssociateList> associateList;

	public ESSAssociateArray() {
	}

	/**
	 * @return the ESSAssociateList
	 */
	public ArrayList<ESSAssociateList> getAssociateList() {
		return associateList;
	}

	/**
	 * @param associateList
	 *            the associateList to set
	 */
	public void setAssociateList(ArrayList<ESSAssociateList> associateList) {
		this.associateList = associateList;
	}
}
