/*
 * Wraps a String-keyed HashMap of ESSDelegationFunctionData as a Serializable ESSResponseData. The
 * map starts as null, and the accessors pass the same reference through, so every holder shares
 * one map.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

public class ESSDelegationFunctionMap extends ESSResponseData implements Serializable {

	private HashMap<String, ESSDelegationFunctionData> delegationFunctionMap;

	public HashMap<String, ESSDelegationFunctionData> getDelegationFunctionMap() {
		return delegationFunctionMap;
	}

	public void setDelegationFunctionMap(
			HashMap<String, ESSDelegationFunctionData> delegationFunctionMap) {
		this.delegationFunctionMap = delegationFunctionMap;
	}

}
