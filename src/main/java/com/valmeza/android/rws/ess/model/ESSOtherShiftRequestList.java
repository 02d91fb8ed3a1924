/*
 * Groups shift requests into four lists by kind (advertised, available, extra work and swap) on
 * top of the shared fields inherited from ESSResponseData.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ESSOtherShiftRequestList extends ESSResponseData implements Serializable{

    /**
     * Each list starts empty rather than null, so a getter called before any setter returns an
     * empty list that can be iterated or added to directly.
     */
    private List<ESSOtherShiftRequest> advertisedShiftList = new ArrayList<>();
    private List<ESSOtherShiftRequest> availShiftList = new ArrayList<>();
	private List<ESSOtherShiftRequest> extraWorkList = new ArrayList<>();
	private List<ESSOtherShiftRequest> swapShiftList= new ArrayList<>();

    public List<ESSOtherShiftRequest> getadvertisedShiftList() {
		return advertisedShiftList;
	}

	public void setadvertisedShiftList(
			final List<ESSOtherShiftRequest> advertisedShiftList) {
		this.advertisedShiftList = advertisedShiftList;
	}

	/**
	 * @return the availShiftList
	 */
	public List<ESSOtherShiftRequest> getavailShiftList() {
		return availShiftList;
	}
	/**
	 * @param availShiftList the availShiftList to set
	 */
	public void setavailShiftList(final List<ESSOtherShiftRequest> availShiftList) {
		this.availShiftList = availShiftList;
	}
	/**
	 * @return the extraWorkList
	 */
	public List<ESSOtherShiftRequest> getextraWorkList() {
		return extraWorkList;
	}
	/**
	 * @param extraWorkList the extraWorkList to set
	 */
	public void setextraWorkList(final List<ESSOtherShiftRequest> extraWorkList) {
		this.extraWorkList = extraWorkList;
	}
	/**
	 * @return the swapShiftList
	 */
	public List<ESSOtherShiftRequest> getswapShiftList() {
		return swapShiftList;
	}
	/**
	 * @param swapShiftList the swapShiftList to set
	 */
	public void setswapShiftList(List<ESSOtherShiftRequest> swapShiftList) {
		// Setters replace the list reference outright; passing null makes the matching getter
		// return null, and the earlier list is no longer held.
		this.swapShiftList = swapShiftList;
	}
}
