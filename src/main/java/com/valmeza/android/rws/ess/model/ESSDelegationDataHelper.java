/*
 * Wraps a String-keyed map of ESSDelegationData in an ESSResponseData. The field is
 * package-private, so classes in this package can reach it without the accessors.
 */
package com.valmeza.android.rws.ess.model;

import java.util.Map;

public class ESSDelegationDataHelper extends ESSResponseData {
	
	Map<String,ESSDelegationData> delegationDataMap;

	public Map<String, ESSDelegationData> getDelegationDataMap() {
		return delegationDataMap;
	}

	public void setDelegationDataMap(Map<String, ESSDelegationData> delegationDataMap) {
		this.delegationDataMap = delegationDataMap;
	}

}
