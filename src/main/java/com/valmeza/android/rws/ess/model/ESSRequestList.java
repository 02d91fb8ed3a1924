/*
 * Keeps an ordered list of request responses with a date string; entries are added one by one and
 * read back by index.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ESSRequestList extends ESSResponseData implements Serializable {

	private ArrayList<ESSRequestResponse> requestList = null;
	private String date = null;

	/**
	 * Creating the list here means addRequestResp and getReqObj work at once without any setter.
	 */
	public ESSRequestList() {
		requestList = new ArrayList<ESSRequestResponse>();
	}

	public void setDateStr(String date) {
		this.date = date;
	}

	public String getDateStr() {
		return this.date;
	}

	public void addRequestResp(ESSRequestResponse reqResp) {

		if (null != requestList) {
			requestList.add(reqResp);
		}
	}

	public ESSRequestResponse getReqObj(int position) {

		// A position at or past the size returns null; a negative one passes this test and makes
		// get throw IndexOutOfBoundsException.
		if (null != requestList && requestList.size() > position)
			return requestList.get(position);
		return null;
	}

	public int getSize() {
		if (null != requestList)
			return requestList.size();
		return 0;
	}
}
