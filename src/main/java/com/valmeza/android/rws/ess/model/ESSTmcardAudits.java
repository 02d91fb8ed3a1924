/*
 * Holds one timecard audit entry as plain fields and accessors, with no logic beyond storing and
 * returning each value. Several attributes appear twice, once with an N suffix and once with a P
 * suffix (department name, unit name, punch time, reason code description and pay code
 * description), while the transaction, change, action and source descriptions, the audit user, the
 * audit time and the segment date appear once.
 */
package com.valmeza.android.rws.ess.model;

public class ESSTmcardAudits {

	private String txnTypeDescription;
	private String changeTypeDesc;
	/**
	 * Each N/P pair is set through its own setter; the class never compares the two, fills one
	 * from the other, or requires both to be present, so either side may be null, or 0 for the
	 * punch times, on its own.
	 */
	private String deptNameN;
	private String deptNameP;
	private long auditTime;
	private String auditUser;
	private String auditSourceDesc;
	private String unitNameN;
	private String unitNameP;
	/**
	 * punchTimeN and punchTimeP are long, like auditTime, whereas segmentDate is an int; no code
	 * here converts between these forms.
	 */
	private long punchTimeN;
	private long punchTimeP;
	private int segmentDate;
	private String actionTypeDesc;
	private String reasonCodeDescN;
	private String reasonCodeDescP;
	private String payCodeDescN;
	private String payCodeDescP;
	
	public String getReasonCodeDescN() {
		return reasonCodeDescN;
	}
	public void setReasonCodeDescN(String reasonCodeDescN) {
		this.reasonCodeDescN = reasonCodeDescN;
	}
	public String getReasonCodeDescP() {
		return reasonCodeDescP;
	}
	public void setReasonCodeDescP(String reasonCodeDescP) {
		this.reasonCodeDescP = reasonCodeDescP;
	}
	public String getActionTypeDesc() {
		return actionTypeDesc;
	}
	public void setActionTypeDesc(String actionTypeDesc) {
		this.actionTypeDesc = actionTypeDesc;
	}
	public String getUnitNameN() {
		return unitNameN;
	}
	public void setUnitNameN(String unitNameN) {
		this.unitNameN = unitNameN;
	}
	public String getAuditUser() {
		return auditUser;
	}
	public void setAuditUser(String auditUser) {
		this.auditUser = auditUser;
	}
	public String getDeptNameP() {
		return deptNameP;
	}
	public void setDeptNameP(String deptNameP) {
		this.deptNameP = deptNameP;
	}
	public String getTxnTypeDescription() {
		return txnTypeDescription;
	}
	public void setTxnTypeDescription(String txnTypeDescription) {
		this.txnTypeDescription = txnTypeDescription;
	}
	public String getDeptNameN() {
		return deptNameN;
	}
	public void setDeptNameN(String deptNameN) {
		this.deptNameN = deptNameN;
	}
	public String getChangeTypeDesc() {
		return changeTypeDesc;
	}
	public void setChangeTypeDesc(String changeTypeDesc) {
		this.changeTypeDesc = changeTypeDesc;
	}
	public long getAuditTime() {
		return auditTime;
	}
	public void setAuditTime(long auditTime) {
		this.auditTime = auditTime;
	}
	public String getAuditSourceDesc() {
		return auditSourceDesc;
	}
	public void setAuditSourceDesc(String auditSourceDesc) {
		this.auditSourceDesc = auditSourceDesc;
	}
	public String getUnitNameP() {
		return unitNameP;
	}
	public void setUnitNameP(String unitNameP) {
		this.unitNameP = unitNameP;
	}
	public long getPunchTimeN() {
		return punchTimeN;
	}
	public void setPunchTimeN(long punchTimeN) {
		this.punchTimeN = punchTimeN;
	}
	public long getPunchTimeP() {
		return punchTimeP;
	}
	public void setPunchTimeP(long punchTimeP) {
		this.punchTimeP = punchTimeP;
	}
	public int getSegmentDate() {
		return segmentDate;
	}
	public void setSegmentDate(int segmentDate) {
		this.segmentDate = segmentDate;
	}
	public String getPayCodeDescP() {
		return payCodeDescP;
	}
	public void setPayCodeDescP(String payCodeDescP) {
		this.payCodeDescP = payCodeDescP;
	}
	public String getPayCodeDescN() {
		return payCodeDescN;
	}
	public void setPayCodeDescN(String payCodeDescN) {
		this.payCodeDescN = payCodeDescN;
	}
	
}
