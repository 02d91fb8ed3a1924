/*
 * Groups a response's delegation entries with a string-to-string map, adding both to what
 * ESSResponseData carries. The getters return the stored collections themselves, so changes made
 * through them show up in this object.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ESSAssociateDelegation extends ESSResponseData  implements Serializable{

	private ArrayList<ESSAssociateDelegationData> associateDelegationDataList;

	private HashMap<String, String> associateDataMap;

	public ArrayList<ESSAssociateDelegationData> getAssociateDelegationDataList() {
		return associateDelegationDataList;
	}

	public void setAssociateDelegationDataList(ArrayList<ESSAssociateDelegationData> associateDelegationDataList) {
		this.associateDelegationDataList = associateDelegationDataList;
	}

	public HashMap<String, String> getAssociateDataMap() {
		return associateDataMap;
	}

	public void setAssociateDataMap(HashMap<String, String> associateDataMap) {
		this.associateDataMap = associateDataMap;
	}
	

}
