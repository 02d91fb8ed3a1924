/*
 * Wraps a list of blackout day entries in a response based on ESSStandardResponse rather than
 * ESSResponseData.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ESSBlackoutDayList extends ESSStandardResponse implements Serializable{
	
	/**
	 * Stays null until setBlackoutDayList is called, so check for null before iterating.
	 */
	private ArrayList<ESSBlackoutDayData> blackoutDayList = null;

	/**
	 * @return the blackoutDayList
	 */
	public ArrayList<ESSBlackoutDayData> getBlackoutDayList() {
		return blackoutDayList;
	}

	/**
	 * @param blackoutDayList the blackoutDayList to set
	 */
	public void setBlackoutDayList(ArrayList<ESSBlackoutDayData> blackoutDayList) {
		this.blackoutDayList = blackoutDayList;
	}

}
