package com.valmeza.android.rws.ess.model;

/**
 * Plain holder for one unit's details. Every setter stores the value as given and every getter
 * returns it, with no checks or conversion.
 */
public class ESSNonHomeUnitDetailsData {

	/**
	 * All String fields start null until their setter runs.
	 */
	private String unitId;
	private String referenceUnitId;
	private String referenceUnitName;
	/**
	 * The int fields unitSkey, unitOrgLevel, ownerId and maxChildLevel read 0 until set. A stored
	 * 0 therefore looks the same as a value that was never set.
	 */
	private int unitSkey;
	private String unitName;
	private String parentUnitId;
	private String parentUnitName;
	private String unitCategory;
	private String unitLevel;
	private int unitOrgLevel;
	private int ownerId;
	private int maxChildLevel;
	private String clientId;
	private String busGroup;
	private String contactInfoFlag;
	private String timeZone;
	private String currency;
	private String language;
	/**
	 * The status, functional-parent, functional-level and date fields are typed Object. Readers
	 * must check the runtime type before casting, and the setters accept any value, including
	 * null.
	 */
	private Object currentStatus;
	private Object funcParent;
	private Object funcUnitLvl;
	private Object currentStatusDate;
	private Object planStatusDate;
	private Object planStatus;
	/**
	 * planParentId is a String, while planStatus and planStatusDate beside it are Object.
	 */
	private String planParentId;
	private String lastUser;
	private String unitCategoryDescription;
	/**
	 * Reads 0 until set, like the other numeric fields.
	 */
	private long lastUpdateTime;
	/**
	 * Latitude and longitude both default to 0.0. A unit never given coordinates reports the same
	 * point as one placed at 0,0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * @return the unitId
	 */
	public String getUnitId() {
		return unitId;
	}
	/**
	 * @param unitId the unitId to set
	 */
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	/**
	 * @return the referenceUnitId
	 */
	public String getReferenceUnitId() {
		return referenceUnitId;
	}
	/**
	 * @param referenceUnitId the referenceUnitId to set
	 */
	public void setReferenceUnitId(String referenceUnitId) {
		this.referenceUnitId = referenceUnitId;
	}
	/**
	 * @return the referenceUnitName
	 */
	public String getReferenceUnitName() {
		return referenceUnitName;
	}
	/**
	 * @param referenceUnitName the referenceUnitName to set
	 */
	public void setReferenceUnitName(String referenceUnitName) {
		this.referenceUnitName = referenceUnitName;
	}
	/**
	 * @return the unitSkey
	 */
	public int getUnitSkey() {
		return unitSkey;
	}
	/**
	 * @param unitSkey the unitSkey to set
	 */
	public void setUnitSkey(int unitSkey) {
		this.unitSkey = unitSkey;
	}
	/**
	 * @return the unitName
	 */
	public String getUnitName() {
		return unitName;
	}
	/**
	 * @param unitName the unitName to set
	 */
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	/**
	 * @return the parentUnitId
	 */
	public String getParentUnitId() {
		return parentUnitId;
	}
	/**
	 * @param parentUnitId the parentUnitId to set
	 */
	public void setParentUnitId(String parentUnitId) {
		this.parentUnitId = parentUnitId;
	}
	/**
	 * @return the parentUnitName
	 */
	public String getParentUnitName() {
		return parentUnitName;
	}
	/**
	 * @param parentUnitName the parentUnitName to set
	 */
	public void setParentUnitName(String parentUnitName) {
		this.parentUnitName = parentUnitName;
	}
	/**
	 * @return the unitCategory
	 */
	public String getUnitCategory() {
		return unitCategory;
	}
	/**
	 * @param unitCategory the unitCategory to set
	 */
	public void setUnitCategory(String unitCategory) {
		this.unitCategory = unitCategory;
	}
	/**
	 * @return the unitLevel
	 */
	public String getUnitLevel() {
		return unitLevel;
	}
	/**
	 * @param unitLevel the unitLevel to set
	 */
	public void setUnitLevel(String unitLevel) {
		this.unitLevel = unitLevel;
	}
	/**
	 * @return the unitOrgLevel
	 */
	public int getUnitOrgLevel() {
		return unitOrgLevel;
	}
	/**
	 * @param unitOrgLevel the unitOrgLevel to set
	 */
	public void setUnitOrgLevel(int unitOrgLevel) {
		this.unitOrgLevel = unitOrgLevel;
	}
	/**
	 * @return the ownerId
	 */
	public int getOwnerId() {
		return ownerId;
	}
	/**
	 * @param ownerId the ownerId to set
	 */
	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}
	/**
	 * @return the maxChildLevel
	 */
	public int getMaxChildLevel() {
		return maxChildLevel;
	}
	/**
	 * @param maxChildLevel the maxChildLevel to set
	 */
	public void setMaxChildLevel(int maxChildLevel) {
		this.maxChildLevel = maxChildLevel;
	}
	/**
	 * @return the clientId
	 */
	public String getClientId() {
		return clientId;
	}
	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	/**
	 * @return the busGroup
	 */
	public String getBusGroup() {
		return busGroup;
	}
	/**
	 * @param busGroup the busGroup to set
	 */
	public void setBusGroup(String busGroup) {
		this.busGroup = busGroup;
	}
	/**
	 * @return the contactInfoFlag
	 */
	public String getContactInfoFlag() {
		return contactInfoFlag;
	}
	/**
	 * @param contactInfoFlag the contactInfoFlag to set
	 */
	public void setContactInfoFlag(String contactInfoFlag) {
		this.contactInfoFlag = contactInfoFlag;
	}
	/**
	 * @return the timeZone
	 */
	public String getTimeZone() {
		return timeZone;
	}
	/**
	 * @param timeZone the timeZone to set
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * @return the currentStatus
	 */
	public Object getCurrentStatus() {
		return currentStatus;
	}
	/**
	 * @param currentStatus the currentStatus to set
	 */
	public void setCurrentStatus(Object currentStatus) {
		this.currentStatus = currentStatus;
	}
	/**
	 * @return the funcParent
	 */
	public Object getFuncParent() {
		return funcParent;
	}
	/**
	 * @param funcParent the funcParent to set
	 */
	public void setFuncParent(Object funcParent) {
		this.funcParent = funcParent;
	}
	/**
	 * @return the funcUnitLvl
	 */
	public Object getFuncUnitLvl() {
		return funcUnitLvl;
	}
	/**
	 * @param funcUnitLvl the funcUnitLvl to set
	 */
	public void setFuncUnitLvl(Object funcUnitLvl) {
		this.funcUnitLvl = funcUnitLvl;
	}
	/**
	 * @return the currentStatusDate
	 */
	public Object getCurrentStatusDate() {
		return currentStatusDate;
	}
	/**
	 * @param currentStatusDate the currentStatusDate to set
	 */
	public void setCurrentStatusDate(Object currentStatusDate) {
		this.currentStatusDate = currentStatusDate;
	}
	/**
	 * @return the planStatusDate
	 */
	public Object getPlanStatusDate() {
		return planStatusDate;
	}
	/**
	 * @param planStatusDate the planStatusDate to set
	 */
	public void setPlanStatusDate(Object planStatusDate) {
		this.planStatusDate = planStatusDate;
	}
	/**
	 * @return the planStatus
	 */
	public Object getPlanStatus() {
		return planStatus;
	}
	/**
	 * @param planStatus the planStatus to set
	 */
	public void setPlanStatus(Object planStatus) {
		this.planStatus = planStatus;
	}
	/**
	 * @return the planParentId
	 */
	public String getPlanParentId() {
		return planParentId;
	}
	/**
	 * @param planParentId the planParentId to set
	 */
	public void setPlanParentId(String planParentId) {
		this.planParentId = planParentId;
	}
	/**
	 * @return the lastUser
	 */
	public String getLastUser() {
		return lastUser;
	}
	/**
	 * @param lastUser the lastUser to set
	 */
	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}
	/**
	 * @return the unitCategoryDescription
	 */
	public String getUnitCategoryDescription() {
		return unitCategoryDescription;
	}
	/**
	 * @param unitCategoryDescription the unitCategoryDescription to set
	 */
	public void setUnitCategoryDescription(String unitCategoryDescription) {
		this.unitCategoryDescription = unitCategoryDescription;
	}
	/**
	 * @return the lastUpdateTime
	 */
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	/**
	 * @param lastUpdateTime the lastUpdateTime to set
	 */
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
