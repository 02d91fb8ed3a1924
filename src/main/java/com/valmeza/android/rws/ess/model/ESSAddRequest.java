package com.valmeza.android.rws.ess.model;

/**
 * Defaults are false, null and 0, so a newly built object reads as not added.
 */
public class ESSAddRequest extends ESSResponseData{

	private boolean isReqAdded = false;
	private String reasonResp = null;
	/**
	 * Because 0 is the default, a respCode of 0 cannot tell an unset code from a returned 0.
	 */
	private int respCode = 0;
	
	public ESSAddRequest() {
	}

	/**
	 * @return the isReqAdded
	 */
	public boolean isReqAdded() {
		return isReqAdded;
	}

	/**
	 * @param val
	 *            the isReqAdded to set
	 */
	public void setIsReqAdded(boolean val) {
		this.isReqAdded = val;
	}

	/**
	 * @return the rsnResp
	 */
	public String getRsnResp() {
		return reasonResp;
	}

	/**
	 * @param reasonResp
	 *            the reasonResp to set
	 */
	public void setRsnResp(String reasonResp) {
		this.reasonResp = reasonResp;
	}

	/**
	 * @return the respCode
	 */
	public int getRespCode() {
		return respCode;
	}

	/**
	 * @param respCode
	 *            the respCode to set
	 */
	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}
}
