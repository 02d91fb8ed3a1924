/*
 * Carries configuration values from a response: the week start, the session timeout, a
 * managed-flag string, a version string, and rtm URL, user id and password strings. Each field
 * starts at 0 or null and changes only through its setter.
 */
package com.valmeza.android.rws.ess.model;

public class ESSConfigParams extends ESSResponseData{

	/**
	 * The explicit 0 and null initializers match Java's defaults, so a field that was never set
	 * reads back as 0 or null.
	 */
	private int weekStart = 0;
	private int sessionTimeout = 0;
	private String mdmManaged = null;
	private String versionESS = null;
	private String rtmAppUrl = null;
	private String rtmUserId = null;
	private String rtmPassword = null;
	
	public int getWeekStart() {
		return weekStart;
	}
	public void setWeekStart(int weekStart) {
		this.weekStart = weekStart;
	}
	public int getSessionTimeout() {
		return sessionTimeout;
	}
	public void setSessionTimeout(int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
	public String getMdmManaged() {
		return mdmManaged;
	}
	public void setMdmManaged(String mdmManaged) {
		this.mdmManaged = mdmManaged;
	}
	public String getVersionESS() {
		return versionESS;
	}
	public void setVersionESS(String versionESS) {
		this.versionESS = versionESS;
	}
	public String getRtmAppUrl() {
		return rtmAppUrl;
	}
	public void setRtmAppUrl(String rtmAppUrl) {
		this.rtmAppUrl = rtmAppUrl;
	}
	public String getRtmUserId() {
		return rtmUserId;
	}
	public void setRtmUserId(String rtmUserId) {
		this.rtmUserId = rtmUserId;
	}
	public String getRtmPassword() {
		return rtmPassword;
	}
	public void setRtmPassword(String rtmPassword) {
		this.rtmPassword = rtmPassword;
	}
	
	
}
