package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A code and its display value (e.g. a state code and name).
 */
public class ESSCodeValueData implements Serializable {

	private String code;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
