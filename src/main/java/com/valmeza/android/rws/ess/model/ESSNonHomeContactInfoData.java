/*
 * Holds the address and contact details of one store as flat strings plus two int fields, each
 * behind a plain getter and setter. Nothing here validates, formats or joins values:
 * unitCompleteAddress is stored as given and is not built from street, city, stateCode and
 * zipCode, so it can differ from them. String fields stay null and int fields stay 0 until set.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Address and contact of a store other than the home store.
 */
public class ESSNonHomeContactInfoData implements Serializable {

	private String city;
	private String contactPerson;
	/**
	 * countryCode and stateCode are stored as given, with no case or length rule enforced.
	 */
	private String countryCode;
	private String county;
	private String emailId;
	/**
	 * faxNo and telNo are strings, so leading zeros or separators are kept exactly as set.
	 */
	private String faxNo;
	private String jobTitle;
	private String location;
	private String stateCode;
	private String street;
	private String telNo;
	private String unitCompleteAddress;
	private String unitId;
	private String unitName;
	/**
	 * An int stored alongside the string unitId, and nothing here ties the two together.
	 * ESSUnitBasicDetailsData carries the same pair.
	 */
	private int unitSkey;
	/**
	 * userFld1 and userFld2 are strings while userFld3 is an int, so a setter call for the third
	 * needs a number, not text.
	 */
	private String userFld1;
	private String userFld2;
	private int userFld3;
	private String zipCode;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getUnitCompleteAddress() {
		return unitCompleteAddress;
	}

	public void setUnitCompleteAddress(String unitCompleteAddress) {
		this.unitCompleteAddress = unitCompleteAddress;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public int getUnitSkey() {
		return unitSkey;
	}

	public void setUnitSkey(int unitSkey) {
		this.unitSkey = unitSkey;
	}

	public String getUserFld1() {
		return userFld1;
	}

	public void setUserFld1(String userFld1) {
		this.userFld1 = userFld1;
	}

	public String getUserFld2() {
		return userFld2;
	}

	public void setUserFld2(String userFld2) {
		this.userFld2 = userFld2;
	}

	public int getUserFld3() {
		return userFld3;
	}

	public void setUserFld3(int userFld3) {
		this.userFld3 = userFld3;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
