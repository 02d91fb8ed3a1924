/*
 * Serializable holder for a conflict message split into two strings.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * An annual vacation plan conflict: two texts shown together.
 */
public class ESSAVPConflictData implements Serializable {

	/**
	 * First text of the pair.
	 */
	private String firstStr;
	/**
	 * Second text of the pair; neither text is checked, so either can be null.
	 */
	private String secondStr;

	public String getFirstStr() {
		return firstStr;
	}

	public void setFirstStr(String firstStr) {
		this.firstStr = firstStr;
	}

	public String getSecondStr() {
		return secondStr;
	}

	public void setSecondStr(String secondStr) {
		this.secondStr = secondStr;
	}
}
