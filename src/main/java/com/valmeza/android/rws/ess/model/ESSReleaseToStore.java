/*
 * Pairs a release flag with a unit's id and name. The flag is a primitive boolean, so it reads
 * false until set, and its getter uses the is prefix.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Whether a shift is released to a store.
 */
public class ESSReleaseToStore implements Serializable {

	private boolean released;
	private String unitId;
	private String unitName;

	public boolean isReleased() {
		return released;
	}

	public void setReleased(boolean released) {
		this.released = released;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
