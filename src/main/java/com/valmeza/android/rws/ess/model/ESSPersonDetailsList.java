/*
 * Wraps a list of person details on top of the shared fields inherited from ESSResponseData.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class ESSPersonDetailsList extends ESSResponseData {

	/**
	 * Starts null, not empty, so callers must check for null before iterating until the setter has
	 * run.
	 */
	private ArrayList<ESSPersonDetailsData> personDetailsList = null;

	/**
	 * @return the personDetailsList
	 */
	public ArrayList<ESSPersonDetailsData> getPersonDetailsList() {
		return personDetailsList;
	}

	/**
	 * @param personDetailsList the personDetailsList to set
	 */
	public void setPersonDetailsList(
			ArrayList<ESSPersonDetailsData> personDetailsList) {
		this.personDetailsList = personDetailsList;
	}
}
