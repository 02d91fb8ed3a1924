/*
 * Holds one associate profile record as plain values. Each private field is read and written only
 * through its own getter and setter, with no checks and no derived values. Several fields are
 * typed Object, so callers get back exactly what was stored and must cast it themselves.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSAssociateData implements Serializable{

	/**
	 * The field is a boxed Long, but getOwnerId returns a primitive long and setOwnerId takes one.
	 * The getter unboxes, so calling it while the field is still null throws NullPointerException.
	 */
	private Long ownerId;
	private String clientId;
	private String profileId;
	private String deptId;
	private String profileName;
	/**
	 * Typed Object, like lastUser, purposeFlg and switchableProfiles, so any value type can be
	 * stored here and nothing in this class constrains it.
	 */
	private Object lastUpdateTime;
	private Object lastUser;
	private String profileGroup;
	private int profileLevel;
	private Object purposeFlg;
	private int seqNo;
	private String switchable;
	private Object switchableProfiles;
	
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getProfileId() {
		return profileId;
	}
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public Object getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(Object lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public Object getLastUser() {
		return lastUser;
	}
	public void setLastUser(Object lastUser) {
		this.lastUser = lastUser;
	}
	public String getProfileGroup() {
		return profileGroup;
	}
	public void setProfileGroup(String profileGroup) {
		this.profileGroup = profileGroup;
	}
	public int getProfileLevel() {
		return profileLevel;
	}
	public void setProfileLevel(int profileLevel) {
		this.profileLevel = profileLevel;
	}
	public Object getPurposeFlg() {
		return purposeFlg;
	}
	public void setPurposeFlg(Object purposeFlg) {
		this.purposeFlg = purposeFlg;
	}
	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public String getSwitchable() {
		return switchable;
	}
	public void setSwitchable(String switchable) {
		this.switchable = switchable;
	}
	public Object getSwitchableProfiles() {
		return switchableProfiles;
	}
	public void setSwitchableProfiles(Object switchableProfiles) {
		this.switchableProfiles = switchableProfiles;
	}
		
}
