/*
 * Holds a person's identifiers, name parts and home assignment as plain fields with getters and
 * setters and no checks. Its fields are a subset of those in ESSProfileData, with the same names
 * and types.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Basic details of a person.
 */
public class ESSPersonDetailsData implements Serializable {

	/**
	 * personId is an int and reads 0 until set, while employeeId is a separate string; neither is
	 * derived from the other here.
	 */
	private int personId;
	private String employeeId;
	private String firstName;
	private String middleName;
	private String lastName;
	/**
	 * Stored on its own and not assembled from firstName, middleName and lastName, so it can
	 * differ from them.
	 */
	private String displayName;
	private String genderCd;
	private String homeDeptId;
	private String homeUnitId;
	private String primaryStaffGroupId;
	/**
	 * Held as a string; nothing here parses it or checks that it is a URL.
	 */
	private String profileImageURL;

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getGenderCd() {
		return genderCd;
	}

	public void setGenderCd(String genderCd) {
		this.genderCd = genderCd;
	}

	public String getHomeDeptId() {
		return homeDeptId;
	}

	public void setHomeDeptId(String homeDeptId) {
		this.homeDeptId = homeDeptId;
	}

	public String getHomeUnitId() {
		return homeUnitId;
	}

	public void setHomeUnitId(String homeUnitId) {
		this.homeUnitId = homeUnitId;
	}

	public String getPrimaryStaffGroupId() {
		return primaryStaffGroupId;
	}

	public void setPrimaryStaffGroupId(String primaryStaffGroupId) {
		this.primaryStaffGroupId = primaryStaffGroupId;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}

	public void setProfileImageURL(String profileImageURL) {
		this.profileImageURL = profileImageURL;
	}
}
