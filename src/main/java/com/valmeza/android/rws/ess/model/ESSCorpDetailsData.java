/*
 * Carries one validation flag, false by default, as an ESSResponseData subtype.
 */
package com.valmeza.android.rws.ess.model;

public class ESSCorpDetailsData extends ESSResponseData {
	
	private boolean isValidate;

	public boolean isValidate() {
		return isValidate;
	}

	public void setValidate(boolean isValidate) {
		this.isValidate = isValidate;
	}

}
