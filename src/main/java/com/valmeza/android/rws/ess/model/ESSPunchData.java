/*
 * Carries one punch record as four strings on top of the shared fields inherited from
 * ESSResponseData.
 */
package com.valmeza.android.rws.ess.model;

public class ESSPunchData extends ESSResponseData {

	/**
	 * The explicit null matches the field default; each getter returns null until its setter runs,
	 * and no format is enforced on any value.
	 */
	private String punchId = null;
	private String punchTime = null;
	private String ptDesc = null;
	private String pwFlag = null;
	public String getPunchId() {
		return punchId;
	}
	public void setPunchId(String punchId) {
		this.punchId = punchId;
	}
	public String getPunchTime() {
		return punchTime;
	}
	public void setPunchTime(String punchTime) {
		this.punchTime = punchTime;
	}
	public String getPtDesc() {
		return ptDesc;
	}
	public void setPtDesc(String ptDesc) {
		this.ptDesc = ptDesc;
	}
	public String getPwFlag() {
		return pwFlag;
	}
	public void setPwFlag(String pwFlag) {
		this.pwFlag = pwFlag;
	}
}
