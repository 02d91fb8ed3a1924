/*
 * Holds one associate's profile as a parsed response. Identity, contact, address, job and
 * staff-group fields are strings, the hire and birth dates are boxed Longs, and there are three
 * nested parts: certifications, the manager and the per-day context. Every member is a plain
 * getter or setter with no checks or conversion, so values stay exactly as they were set.
 * ESSProfileDataList keeps a list of these, and ESSPersonDetailsData repeats a subset of its
 * fields under the same names.
 */
package com.valmeza.android.rws.ess.model;

/**
 * An associate's profile. The hour limits are kept as the text the server sent.
 */
public class ESSProfileData extends ESSResponseData {

	/**
	 * An int, so it reads 0 when never set. employeeId and systemUserId are separate strings, and
	 * nothing here links the three.
	 */
	private int personId;
	private String employeeId;
	private String systemUserId;
	private String firstName;
	private String middleName;
	private String lastName;
	/**
	 * Stored independently of firstName, middleName and lastName; no code here builds it from
	 * them.
	 */
	private String displayName;
	/**
	 * emailId and altEmailId are two separate fields, and setting one never fills the other.
	 */
	private String emailId;
	private String altEmailId;
	/**
	 * The three phone numbers are strings, so any separators or leading zeros are kept as set.
	 */
	private String homePhone;
	private String mobilePhone;
	private String workPhone;
	/**
	 * The address lines are separate strings, and nothing here joins them into one text.
	 */
	private String streetAddress1;
	private String streetAddress2;
	private String city;
	private String stateCd;
	private String zipCd;
	private String countryCd;
	private String empType;
	private String jobTitle;
	private String jobCode;
	private String homeUnitId;
	private String homeDeptId;
	private String department;
	/**
	 * staffGroup and primaryStaffGroupId are stored independently, as are department and
	 * homeDeptId, so a name and its id can disagree.
	 */
	private String staffGroup;
	private String primaryStaffGroupId;
	private String genderCd;
	private String commPref;
	private String profileImageURL;
	/**
	 * Like the four limits below, a caller must parse this before comparing. For example, "8"
	 * becomes 8 through Integer.parseInt, while null or "8.5" makes that call throw.
	 */
	private String minNormalHours;
	private String maxNormalHours;
	private String minDailyHours;
	private String maxDailyHours;
	/**
	 * Also a string, so the same parsing need applies.
	 */
	private String maxWorkingDays;
	/**
	 * A boxed Long rather than a long, so it stays null until set, and unboxing a null one into a
	 * long throws a NullPointerException.
	 */
	private Long dateOfHire;
	private Long dateOfBirth;
	/**
	 * A separate string from dateOfBirth. Nothing here formats one from the other, so they can
	 * fall out of step if only one is set.
	 */
	private String formattedDateOfBirth;
	/**
	 * An array that stays null until set, so callers need a null check before iterating. The
	 * getter returns the same array, so writes to it change this profile.
	 */
	private ESSCertificationObject[] certifications;
	/**
	 * Null until set, so reading the manager's name needs a null check first.
	 */
	private ESSManagerObject manager;
	/**
	 * Holds the day map, and both this object and the map inside it can be null.
	 */
	private ESSProfileContextInfo profileContextInfo;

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

	public String getSystemUserId() {
		return systemUserId;
	}

	public void setSystemUserId(String systemUserId) {
		this.systemUserId = systemUserId;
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

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getAltEmailId() {
		return altEmailId;
	}

	public void setAltEmailId(String altEmailId) {
		this.altEmailId = altEmailId;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getStreetAddress1() {
		return streetAddress1;
	}

	public void setStreetAddress1(String streetAddress1) {
		this.streetAddress1 = streetAddress1;
	}

	public String getStreetAddress2() {
		return streetAddress2;
	}

	public void setStreetAddress2(String streetAddress2) {
		this.streetAddress2 = streetAddress2;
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

	public String getEmpType() {
		return empType;
	}

	public void setEmpType(String empType) {
		this.empType = empType;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getHomeUnitId() {
		return homeUnitId;
	}

	public void setHomeUnitId(String homeUnitId) {
		this.homeUnitId = homeUnitId;
	}

	public String getHomeDeptId() {
		return homeDeptId;
	}

	public void setHomeDeptId(String homeDeptId) {
		this.homeDeptId = homeDeptId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getStaffGroup() {
		return staffGroup;
	}

	public void setStaffGroup(String staffGroup) {
		this.staffGroup = staffGroup;
	}

	public String getPrimaryStaffGroupId() {
		return primaryStaffGroupId;
	}

	public void setPrimaryStaffGroupId(String primaryStaffGroupId) {
		this.primaryStaffGroupId = primaryStaffGroupId;
	}

	public String getGenderCd() {
		return genderCd;
	}

	public void setGenderCd(String genderCd) {
		this.genderCd = genderCd;
	}

	public String getCommPref() {
		return commPref;
	}

	public void setCommPref(String commPref) {
		this.commPref = commPref;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}

	public void setProfileImageURL(String profileImageURL) {
		this.profileImageURL = profileImageURL;
	}

	public String getMinNormalHours() {
		return minNormalHours;
	}

	public void setMinNormalHours(String minNormalHours) {
		this.minNormalHours = minNormalHours;
	}

	public String getMaxNormalHours() {
		return maxNormalHours;
	}

	public void setMaxNormalHours(String maxNormalHours) {
		this.maxNormalHours = maxNormalHours;
	}

	public String getMinDailyHours() {
		return minDailyHours;
	}

	public void setMinDailyHours(String minDailyHours) {
		this.minDailyHours = minDailyHours;
	}

	public String getMaxDailyHours() {
		return maxDailyHours;
	}

	public void setMaxDailyHours(String maxDailyHours) {
		this.maxDailyHours = maxDailyHours;
	}

	public String getMaxWorkingDays() {
		return maxWorkingDays;
	}

	public void setMaxWorkingDays(String maxWorkingDays) {
		this.maxWorkingDays = maxWorkingDays;
	}

	public Long getDateOfHire() {
		return dateOfHire;
	}

	public void setDateOfHire(Long dateOfHire) {
		this.dateOfHire = dateOfHire;
	}

	public Long getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Long dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getFormattedDateOfBirth() {
		return formattedDateOfBirth;
	}

	public void setFormattedDateOfBirth(String formattedDateOfBirth) {
		this.formattedDateOfBirth = formattedDateOfBirth;
	}

	public ESSCertificationObject[] getCertifications() {
		return certifications;
	}

	public void setCertifications(ESSCertificationObject[] certifications) {
		this.certifications = certifications;
	}

	public ESSManagerObject getManager() {
		return manager;
	}

	public void setManager(ESSManagerObject manager) {
		this.manager = manager;
	}

	public ESSProfileContextInfo getProfileContextInfo() {
		return profileContextInfo;
	}

	public void setProfileContextInfo(ESSProfileContextInfo profileContextInfo) {
		this.profileContextInfo = profileContextInfo;
	}
}
