package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * One absent associate of an absence calendar day, as the profile list shows it. timeOff holds the
 * time text of a time-off request ("start - end"), empty for other requests.
 */
public class EssProfileDetails implements Serializable {

	private String username;
	private String imageURL;
	private String reason;
	private String department;
	private String timeOff;
	private String genderCd;

	public EssProfileDetails(String username, String imageURL, String reason, String department, String timeOff, String genderCd) {
		this.username = username;
		this.imageURL = imageURL;
		this.reason = reason;
		this.department = department;
		this.timeOff = timeOff;
		this.genderCd = genderCd;
	}

	public String getUsername() {
		return username;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getReason() {
		return reason;
	}

	public String getDepartment() {
		return department;
	}

	public String getTimeOff() {
		return timeOff;
	}

	public String getGenderCd() {
		return genderCd;
	}
}
