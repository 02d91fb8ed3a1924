package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * The leave balances on a date; the list stays null until set.
 */
public class ESSLeaveBalList extends ESSResponseData {

	private ArrayList<ESSLeaveBalance> balList;
	private String date;

	public ArrayList<ESSLeaveBalance> getBalList() {
		return balList;
	}

	public void setBalList(ArrayList<ESSLeaveBalance> balList) {
		this.balList = balList;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
