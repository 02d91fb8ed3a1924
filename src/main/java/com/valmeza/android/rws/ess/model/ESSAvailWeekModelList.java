package com.valmeza.android.rws.ess.model;

import java.util.List;

/**
 * The weeks of an availability request; the list stays null until set.
 */
public class ESSAvailWeekModelList extends ESSResponseData {

	private List<ESSAvailWeekModel> availWeekModelList;

	public List<ESSAvailWeekModel> getAvailWeekModelList() {
		return availWeekModelList;
	}

	public void setAvailWeekModelList(List<ESSAvailWeekModel> availWeekModelList) {
		this.availWeekModelList = availWeekModelList;
	}
}
