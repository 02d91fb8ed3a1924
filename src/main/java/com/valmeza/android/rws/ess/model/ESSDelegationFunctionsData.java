/*
 * Pairs a function name with a selection flag, false by default, as a Serializable value. Nothing
 * here checks the name for null.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSDelegationFunctionsData implements Serializable{
	
	private String functionName;
	private boolean isSelected;

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
