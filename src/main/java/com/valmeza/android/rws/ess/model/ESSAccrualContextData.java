/*
 * Groups an ESSAccrualReasonList, a list of reason code strings, lists of ESSLeaveBalance,
 * ESSShiftConflictData and ESSAVPConflictData records and an int total, adding them to what
 * ESSResponseData holds. Every field keeps its Java default until a setter runs, so the
 * collections read null and totalLeaveDays reads 0.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class ESSAccrualContextData extends ESSResponseData {

	private ESSAccrualReasonList accrualReasonList;
	private ArrayList<String> reasonCodesList;
	private ArrayList<ESSLeaveBalance> leaveBalanceList;
	/**
	 * Defaults to 0, so a value of 0 cannot be told apart from one that was never set.
	 */
	private int totalLeaveDays;
	private ArrayList<ESSShiftConflictData> shiftConflictDataList;
	private ArrayList<ESSAVPConflictData> avpConflictDataList;

	/**
	 * Leaves every field at its default and creates no lists, so callers must null-check the
	 * collections before iterating.
	 */
	public ESSAccrualContextData() {
	}

	/**
	 * @return the accrualReasonList
	 */
	public ESSAccrualReasonList getAccrualReasonList() {
		return accrualReasonList;
	}

	/**
	 * @param accrualReasonList
	 *            the accrualReasonList to set
	 */
	public void setAccrualReasonList(ESSAccrualReasonList accrualReasonList) {
		this.accrualReasonList = accrualReasonList;
	}

	/**
	 * @return the reasonCodesList
	 */
	public ArrayList<String> getReasonCodesList() {
		return reasonCodesList;
	}

	/**
	 * @param reasonCodesList
	 *            the reasonCodesList to set
	 */
	public void setReasonCodesList(ArrayList<String> reasonCodesList) {
		this.reasonCodesList = reasonCodesList;
	}

	/**
	 * @return the leaveBalanceList
	 */
	public ArrayList<ESSLeaveBalance> getLeaveBalanceList() {
		return leaveBalanceList;
	}

	/**
	 * @param leaveBalanceList
	 *            the leaveBalanceList to set
	 */
	public void setLeaveBalanceList(ArrayList<ESSLeaveBalance> leaveBalanceList) {
		this.leaveBalanceList = leaveBalanceList;
	}

	public int getTotalLeaveDays() {
		return totalLeaveDays;
	}

	public void setTotalLeaveDays(int totalLeaveDays) {
		this.totalLeaveDays = totalLeaveDays;
	}

	public ArrayList<ESSShiftConflictData> getShiftConflictDataList() {
		return shiftConflictDataList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getShiftConflictDataList.
	 */
	public void setShiftConflictDataList(ArrayList<ESSShiftConflictData> shiftConflictDataList) {
		this.shiftConflictDataList = shiftConflictDataList;
	}

	public ArrayList<ESSAVPConflictData> getAVPConflictDataList() {
		return avpConflictDataList;
	}

	public void setAVPConflictDataList(ArrayList<ESSAVPConflictData> avpConflictDataList) {
		this.avpConflictDataList = avpConflictDataList;
	}

}
