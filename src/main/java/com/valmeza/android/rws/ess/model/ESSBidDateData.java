/*
 * Holds three long timestamps read from JSON. @SerializedName maps the upper-case keys
 * VAC_BID_START, VAC_BID_END and AWARD_ANNOUNCE onto the camel-case fields, so the JSON keys must
 * keep that exact spelling. The empty constructor lets Gson create the instance.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ESSBidDateData implements Serializable{

	@SerializedName("VAC_BID_START") private long bidStartDate;
	@SerializedName("VAC_BID_END") private long bidEndDate;
	@SerializedName("AWARD_ANNOUNCE") private long awardAnnounceDate;
	
	public ESSBidDateData()
	{
		
	}

	public long getBidStartDate() {
		return bidStartDate;
	}

	public void setBidStartDate(long bidStartDate) {
		this.bidStartDate = bidStartDate;
	}

	public long getBidEndDate() {
		return bidEndDate;
	}

	public void setBidEndDate(long bidEndDate) {
		this.bidEndDate = bidEndDate;
	}

	public long getAwardAnnounceDate() {
		return awardAnnounceDate;
	}

	public void setAwardAnnounceDate(long awardAnnounceDate) {
		this.awardAnnounceDate = awardAnnounceDate;
	}
	
	
}
