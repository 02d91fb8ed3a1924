package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * Profiles of several associates; the list stays null until set.
 */
public class ESSProfileDataList extends ESSResponseData {

	private ArrayList<ESSProfileData> profileDataList;

	public ArrayList<ESSProfileData> getProfileDataList() {
		return profileDataList;
	}

	public void setProfileDataList(ArrayList<ESSProfileData> profileDataList) {
		this.profileDataList = profileDataList;
	}
}
