/*
 * Holds one raw punch with plain accessors and no validation or derived values. punchDate is an
 * int and punchTime a long, stored separately with no check that they agree, and the String fields
 * read null until set.
 */
package com.valmeza.android.rws.ess.model;

public class ESSTmcardRawPunches {

	private int punchDate;
	private long punchTime;
	private String txnTypeDescription;
	private String deptName;
	private String unitName;
	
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
	public long getPunchTime() {
		return punchTime;
	}
	public void setPunchTime(long punchTime) {
		this.punchTime = punchTime;
	}
	public String getTxnTypeDescription() {
		return txnTypeDescription;
	}
	public void setTxnTypeDescription(String txnTypeDescription) {
		this.txnTypeDescription = txnTypeDescription;
	}
}
