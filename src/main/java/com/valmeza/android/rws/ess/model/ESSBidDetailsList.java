/*
 * Bundles the bid detail records with a list of week-start integers, a map of slot totals keyed by
 * string, and a sub-market string, on top of what ESSResponseData carries. The getters return the
 * stored collections as they are, without copying.
 */
package com.valmeza.android.rws.ess.model;

import java.util.List;
import java.util.Map;

public class ESSBidDetailsList extends ESSResponseData {

	private List<ESSBidDetailsData> bidDetailsList;
	
	private List<Integer> weekStarts;
	
	private Map<String,Integer> totalSlots;
	
	private String subMarket;

	public List<ESSBidDetailsData> getBidDetailsList() {
		return bidDetailsList;
	}

	public void setBidDetailsList(List<ESSBidDetailsData> bidDetailsList) {
		this.bidDetailsList = bidDetailsList;
	}

	public List<Integer> getWeekStarts() {
		return weekStarts;
	}

	public void setWeekStarts(List<Integer> weekStarts) {
		this.weekStarts = weekStarts;
	}

	public Map<String ,Integer> getTotalSlots() {
		return totalSlots;
	}

	public void setTotalSlots(Map<String ,Integer> totalSlots) {
		this.totalSlots = totalSlots;
	}
	
	public String getSubMarket() {
		return subMarket;
	}

	public void setSubMarket(String subMarket) {
		this.subMarket = subMarket;
	}
}
