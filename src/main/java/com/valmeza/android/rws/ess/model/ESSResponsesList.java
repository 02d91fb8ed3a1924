package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 *This is response list model class for ESS
 */
public class ESSResponsesList extends ESSResponseData{

	/**
	 * Null until setResponseList is called, so getResponseList may return null.
	 */
	private ArrayList<ESSOtherResponses> responseList = null;

	/**
	 * @return the responseList
	 */
	public ArrayList<ESSOtherResponses> getResponseList() {
		return responseList;
	}

	/**
	 * @param responseList the responseList to set
	 */
	public void setResponseList(ArrayList<ESSOtherResponses> responseList) {
		this.responseList = responseList;
	}
}
