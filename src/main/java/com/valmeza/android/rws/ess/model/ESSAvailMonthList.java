package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * The list is null until set; the getter returns the stored instance, not a copy.
 */
public class ESSAvailMonthList extends ESSResponseData {
	
	/*
	 * List of avails
	 */
	private ArrayList<ESSDayAvl> essMonthAvailList;
	
	/*
	 * Get List of Avails
	 */
	public ArrayList<ESSDayAvl> getESSMonthAvailList() {
		return essMonthAvailList;
	}

	/*
	 * Set Avail List
	 */
	public void setESSMonthAvailList(ArrayList<ESSDayAvl> essMonthAvailList) {
		this.essMonthAvailList = essMonthAvailList;
	}

	
	
}
