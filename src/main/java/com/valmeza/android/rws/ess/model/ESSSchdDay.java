/*
 * Holds one schedule day's date, shift time and duration as strings, plus a list of
 * ESSSchdShiftTask entries.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a weekly schedule and its tasks.
 */
public class ESSSchdDay implements Serializable {

	private String date;
	private String shiftTime;
	private String shiftDur;
	/**
	 * The field and its accessors use the capitalised ESS prefix. The list stays null until set,
	 * so callers must check it before iterating.
	 */
	private ArrayList<ESSSchdShiftTask> ESStaskList;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getShiftTime() {
		return shiftTime;
	}

	public void setShiftTime(String shiftTime) {
		this.shiftTime = shiftTime;
	}

	public String getShiftDur() {
		return shiftDur;
	}

	public void setShiftDur(String shiftDur) {
		this.shiftDur = shiftDur;
	}

	public ArrayList<ESSSchdShiftTask> getESStaskList() {
		return ESStaskList;
	}

	public void setESStaskList(ArrayList<ESSSchdShiftTask> ESStaskList) {
		this.ESStaskList = ESStaskList;
	}
}
