/*
 * Records one adjusted punch for a timecard as plain fields and accessors, with no validation or
 * derived values. punchDate is an int and punchTime a long, held separately; nothing here checks
 * that they describe the same moment.
 */
package com.valmeza.android.rws.ess.model;

public class ESSTmcardAdjustedPunches {

	private String deptName;
	private String unitName;
	private int punchDate;
	private long punchTime;
	private String txnTypeDescription;
	/**
	 * warningCount and errorCount are stored as supplied, not computed from any list, and both
	 * read 0 until set.
	 */
	private int warningCount;
	private int errorCount;
	
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public int getPunchDate() {
		return punchDate;
	}
	public void setPunchDate(int punchDate) {
		this.punchDate = punchDate;
	}
	public int getWarningCount() {
		return warningCount;
	}
	public void setWarningCount(int warningCount) {
		this.warningCount = warningCount;
	}
	public long getPunchTime() {
		return punchTime;
	}
	public void setPunchTime(long punchTime) {
		this.punchTime = punchTime;
	}
	/**
	 * @return the errorCount
	 */
	public int getErrorCount()
	{
		return errorCount;
	}
	/**
	 * @param errorCount the errorCount to set
	 */
	public void setErrorCount(int errorCount)
	{
		this.errorCount = errorCount;
	}
	public String getTxnTypeDescription() {
		return txnTypeDescription;
	}
	public void setTxnTypeDescription(String txnTypeDescription) {
		this.txnTypeDescription = txnTypeDescription;
	}
	
}
