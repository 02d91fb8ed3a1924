/*
 * Serializable bean for a function offered for delegation: its id, its description and an active
 * flag.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A function that can be delegated.
 */
public class ESSDelegationFunctionData implements Serializable {

	/**
	 * The add-function screen does not read this flag.
	 */
	private boolean active;
	/**
	 * Text shown in the function spinner.
	 */
	private String description;
	/**
	 * The add-function screen uses the map key, not this field, as the function id.
	 */
	private String functionId;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
}
