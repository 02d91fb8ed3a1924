/*
 * Holds one special-pay line of a timecard with plain accessors and no logic; each getter returns
 * exactly what its setter stored. segmentDate reads 0 until set and the description and name
 * fields read null, so callers must handle missing values themselves.
 */
package com.valmeza.android.rws.ess.model;

public class ESSTmcardSpecialPays {

	private String payCodeDesc;
	private String deptName;
	private String unitName;
	private int segmentDate;
	private String reasonCodeDesc;
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getPayCodeDesc() {
		return payCodeDesc;
	}
	public void setPayCodeDesc(String payCodeDesc) {
		this.payCodeDesc = payCodeDesc;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public int getSegmentDate() {
		return segmentDate;
	}
	public void setSegmentDate(int segmentDate) {
		this.segmentDate = segmentDate;
	}
	public String getReasonCodeDesc()
	{
		return reasonCodeDesc;
	}
	public void setReasonCodeDesc(String reasonCodeDesc)
	{
		this.reasonCodeDesc = reasonCodeDesc;
	}
}
