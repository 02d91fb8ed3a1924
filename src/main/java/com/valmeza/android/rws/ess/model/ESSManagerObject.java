/*
 * Holds a manager's email, user id and display name as three independent strings, each null until
 * set; ESSProfileData keeps one of these in its manager field.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * The manager shown on a profile.
 */
public class ESSManagerObject implements Serializable {

	private String emailId;
	private String userId;
	private String userName;

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
