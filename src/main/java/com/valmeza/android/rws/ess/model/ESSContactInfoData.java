/*
 * Holds one person's contact record as a flat set of mutable fields, each reached through one
 * getter/setter pair that stores or returns the value directly, with no validation, defaulting or
 * conversion. Because it extends ESSResponseData, an instance can be passed wherever that type is
 * expected. The fields form three groups: the person's own phones, emails and address; two
 * parallel groups prefixed ec1 and ec2; and record metadata in lastUpdateTime and lastUser. A
 * field that is never set keeps the Java default: null for reference fields, 0 for personId,
 * ownerId and lastUpdateTime.
 */
package com.valmeza.android.rws.ess.model;

public class ESSContactInfoData extends ESSResponseData{
	
	/**
	 * personId is a primitive int, so a record where it was never set reads 0, and a caller can't
	 * tell that from a real 0. ownerId behaves the same way, while clientId is a String and reads
	 * null when unset.
	 */
	private int personId;
	private String emailId;
	private String mobilePhone;
	private String homePhone;
	private String workPhone;
	private String streetAdrs1;
	private String streetAdrs2;
	private String city;
	private String stateCd;
	private String zipCd;
	private String countryCd;
	private String mobileCarrier;
	private String altEmailId;
	/**
	 * imId is declared Object, and so are commPref, pager, ec1Pager, ec2Pager and localeCode.
	 * Whatever a caller or mapper stores is kept as it is, so users must check the runtime type
	 * before casting.
	 */
	private Object imId;
	private Object commPref;
	private int ownerId;     
	private String clientId;
	private Object pager;
	private String altPhone;
	private String notes;
	/**
	 * The ec1 and ec2 groups hold the same fourteen fields each and are declared in the same
	 * order, except that ec1 lists Pager before AltPhone and ec2 lists them the other way round. A
	 * field added to one group does not exist in the other unless both groups and both accessor
	 * sets are changed.
	 */
	private String ec1Name;
	private String ec1Relationship;
	private String ec1HomePhone;
	private String ec1MobilePhone;
	private String ec1WorkPhone;
	private Object ec1Pager;
	private String ec1AltPhone;
	private String ec1EmailId;
	private String ec1StreetAdrs1; 
	private String ec1StreetAdrs2;
	private String ec1City;
	private String ec1StateCd;
	private String ec1ZipCd;
	private String ec1CountryCd;
	private String ec2Name;
	private String ec2Relationship;
	private String ec2HomePhone;
	private String ec2MobilePhone;
	private String ec2WorkPhone;
	private String ec2AltPhone;
	private Object ec2Pager;
	private String ec2EmailId;
	private String ec2StreetAdrs1;
	private String ec2StreetAdrs2;
	private String ec2City;
	private String ec2StateCd;
	private String ec2ZipCd;
	private String ec2CountryCd;
	/**
	 * lastUpdateTime is a long, so it can hold values beyond the int range used by personId and
	 * ownerId; when unset it reads 0.
	 */
	private long lastUpdateTime;
	private String lastUser;
	private Object localeCode;
	
	
	/**
	 * Each accessor pair from here on reads or writes exactly one field; setters accept null for
	 * reference fields, and the last call wins.
	 */
	public int getPersonId() {
		return personId;
	}
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getHomePhone() {
		return homePhone;
	}
	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}
	public String getWorkPhone() {
		return workPhone;
	}
	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}
	public String getStreetAdrs1() {
		return streetAdrs1;
	}
	public void setStreetAdrs1(String streetAdrs1) {
		this.streetAdrs1 = streetAdrs1;
	}
	public String getStreetAdrs2() {
		return streetAdrs2;
	}
	public void setStreetAdrs2(String streetAdrs2) {
		this.streetAdrs2 = streetAdrs2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getStateCd() {
		return stateCd;
	}
	public void setStateCd(String stateCd) {
		this.stateCd = stateCd;
	}
	public String getZipCd() {
		return zipCd;
	}
	public void setZipCd(String zipCd) {
		this.zipCd = zipCd;
	}
	public String getCountryCd() {
		return countryCd;
	}
	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}
	public String getMobileCarrier() {
		return mobileCarrier;
	}
	public void setMobileCarrier(String mobileCarrier) {
		this.mobileCarrier = mobileCarrier;
	}
	public String getAltEmailId() {
		return altEmailId;
	}
	public void setAltEmailId(String altEmailId) {
		this.altEmailId = altEmailId;
	}
	/**
	 * getImId returns the stored Object unchanged; a caller that expects a String must test with
	 * instanceof first, since a direct cast throws ClassCastException on any other runtime type.
	 */
	public Object getImId() {
		return imId;
	}
	public void setImId(Object imId) {
		this.imId = imId;
	}
	public Object getCommPref() {
		return commPref;
	}
	public void setCommPref(Object commPref) {
		this.commPref = commPref;
	}
	public int getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public Object getPager() {
		return pager;
	}
	public void setPager(Object pager) {
		this.pager = pager;
	}
	public String getAltPhone() {
		return altPhone;
	}
	public void setAltPhone(String altPhone) {
		this.altPhone = altPhone;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	/**
	 * The ec1 accessors run through getEc1CountryCd and match the ec2 accessors that follow field
	 * for field, with the same types in each pair.
	 */
	public String getEc1Name() {
		return ec1Name;
	}
	public void setEc1Name(String ec1Name) {
		this.ec1Name = ec1Name;
	}
	public String getEc1Relationship() {
		return ec1Relationship;
	}
	public void setEc1Relationship(String ec1Relationship) {
		this.ec1Relationship = ec1Relationship;
	}
	public String getEc1HomePhone() {
		return ec1HomePhone;
	}
	public void setEc1HomePhone(String ec1HomePhone) {
		this.ec1HomePhone = ec1HomePhone;
	}
	public String getEc1MobilePhone() {
		return ec1MobilePhone;
	}
	public void setEc1MobilePhone(String ec1MobilePhone) {
		this.ec1MobilePhone = ec1MobilePhone;
	}
	public String getEc1WorkPhone() {
		return ec1WorkPhone;
	}
	public void setEc1WorkPhone(String ec1WorkPhone) {
		this.ec1WorkPhone = ec1WorkPhone;
	}
	/**
	 * getEc1Pager returns Object, unlike the String-typed ec1 phone getters around it, so code
	 * that treats every ec1 phone value alike has to handle this one apart.
	 */
	public Object getEc1Pager() {
		return ec1Pager;
	}
	public void setEc1Pager(Object ec1Pager) {
		this.ec1Pager = ec1Pager;
	}
	public String getEc1AltPhone() {
		return ec1AltPhone;
	}
	public void setEc1AltPhone(String ec1AltPhone) {
		this.ec1AltPhone = ec1AltPhone;
	}
	public String getEc1EmailId() {
		return ec1EmailId;
	}
	public void setEc1EmailId(String ec1EmailId) {
		this.ec1EmailId = ec1EmailId;
	}
	public String getEc1StreetAdrs1() {
		return ec1StreetAdrs1;
	}
	public void setEc1StreetAdrs1(String ec1StreetAdrs1) {
		this.ec1StreetAdrs1 = ec1StreetAdrs1;
	}
	public String getEc1StreetAdrs2() {
		return ec1StreetAdrs2;
	}
	public void setEc1StreetAdrs2(String ec1StreetAdrs2) {
		this.ec1StreetAdrs2 = ec1StreetAdrs2;
	}
	public String getEc1City() {
		return ec1City;
	}
	public void setEc1City(String ec1City) {
		this.ec1City = ec1City;
	}
	public String getEc1StateCd() {
		return ec1StateCd;
	}
	public void setEc1StateCd(String ec1StateCd) {
		this.ec1StateCd = ec1StateCd;
	}
	public String getEc1ZipCd() {
		return ec1ZipCd;
	}
	public void setEc1ZipCd(String ec1ZipCd) {
		this.ec1ZipCd = ec1ZipCd;
	}
	public String getEc1CountryCd() {
		return ec1CountryCd;
	}
	public void setEc1CountryCd(String ec1CountryCd) {
		this.ec1CountryCd = ec1CountryCd;
	}
	public String getEc2Name() {
		return ec2Name;
	}
	public void setEc2Name(String ec2Name) {
		this.ec2Name = ec2Name;
	}
	public String getEc2Relationship() {
		return ec2Relationship;
	}
	public void setEc2Relationship(String ec2Relationship) {
		this.ec2Relationship = ec2Relationship;
	}
	public String getEc2HomePhone() {
		return ec2HomePhone;
	}
	public void setEc2HomePhone(String ec2HomePhone) {
		this.ec2HomePhone = ec2HomePhone;
	}
	public String getEc2MobilePhone() {
		return ec2MobilePhone;
	}
	public void setEc2MobilePhone(String ec2MobilePhone) {
		this.ec2MobilePhone = ec2MobilePhone;
	}
	public String getEc2WorkPhone() {
		return ec2WorkPhone;
	}
	public void setEc2WorkPhone(String ec2WorkPhone) {
		this.ec2WorkPhone = ec2WorkPhone;
	}
	public String getEc2AltPhone() {
		return ec2AltPhone;
	}
	public void setEc2AltPhone(String ec2AltPhone) {
		this.ec2AltPhone = ec2AltPhone;
	}
	/**
	 * getEc2Pager is the ec2 counterpart of getEc1Pager and is also typed Object, so it needs the
	 * same runtime type check.
	 */
	public Object getEc2Pager() {
		return ec2Pager;
	}
	public void setEc2Pager(Object ec2Pager) {
		this.ec2Pager = ec2Pager;
	}
	public String getEc2EmailId() {
		return ec2EmailId;
	}
	public void setEc2EmailId(String ec2EmailId) {
		this.ec2EmailId = ec2EmailId;
	}
	public String getEc2StreetAdrs1() {
		return ec2StreetAdrs1;
	}
	public void setEc2StreetAdrs1(String ec2StreetAdrs1) {
		this.ec2StreetAdrs1 = ec2StreetAdrs1;
	}
	public String getEc2StreetAdrs2() {
		return ec2StreetAdrs2;
	}
	public void setEc2StreetAdrs2(String ec2StreetAdrs2) {
		this.ec2StreetAdrs2 = ec2StreetAdrs2;
	}
	public String getEc2City() {
		return ec2City;
	}
	public void setEc2City(String ec2City) {
		this.ec2City = ec2City;
	}
	public String getEc2StateCd() {
		return ec2StateCd;
	}
	public void setEc2StateCd(String ec2StateCd) {
		this.ec2StateCd = ec2StateCd;
	}
	public String getEc2ZipCd() {
		return ec2ZipCd;
	}
	public void setEc2ZipCd(String ec2ZipCd) {
		this.ec2ZipCd = ec2ZipCd;
	}
	public String getEc2CountryCd() {
		return ec2CountryCd;
	}
	public void setEc2CountryCd(String ec2CountryCd) {
		this.ec2CountryCd = ec2CountryCd;
	}
	/**
	 * The long is returned as stored; 0 means either that the setter was never called or that it
	 * was called with 0.
	 */
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getLastUser() {
		return lastUser;
	}
	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}
	/**
	 * localeCode, like the other Object fields, is stored and returned without any type check.
	 */
	public Object getLocaleCode() {
		return localeCode;
	}
	public void setLocaleCode(Object localeCode) {
		this.localeCode = localeCode;
	}
	
	

}
