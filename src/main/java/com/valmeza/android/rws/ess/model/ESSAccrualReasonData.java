/*
 * Serializable bean describing one reason code for an accrual.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * An accrual (leave) reason code.
 */
public class ESSAccrualReasonData implements Serializable {

	private String reasonCode;
	/**
	 * Text description of the code.
	 */
	private String reasonDesc;
	/**
	 * Category of the reason, kept as a string and never checked here.
	 */
	private String reasonType;
	/**
	 * Primary accrual bank linked to the reason.
	 */
	private String primaryAccBank;

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getReasonDesc() {
		return reasonDesc;
	}

	public void setReasonDesc(String reasonDesc) {
		this.reasonDesc = reasonDesc;
	}

	public String getReasonType() {
		return reasonType;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public String getPrimaryAccBank() {
		return primaryAccBank;
	}

	public void setPrimaryAccBank(String primaryAccBank) {
		this.primaryAccBank = primaryAccBank;
	}
}
