package com.valmeza.android.rws.ess.model;

import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;

/**
 * This object will be stored to display on UI.
 */
public class ESSStoreData {

	private String unitId;
	/**
	 * Text shown for the unit. createHiraechyObject fills it from the display name or, failing
	 * that, the unit name.
	 */
	private String displayText;
	private String referenceUnitName;
	private String referenceUnitId;
	private int unitSkey;
	private String unitName;
	private String parentUnitId;
	private String unitCategory;
	private String parentUnitName;
	private String unitCategoryDescription;
	private String unitLevel;
	private String currStatus;
	private int unitOrgLevel;
	private String unitDisplayName;

	/**
	 * UI selection state. It is never taken from the source unit and changes only through
	 * setChecked.
	 */
	private boolean isChecked;

	/**
	 * Builds a display row from one hierarchy entry, copying each field one to one except
	 * displayText, which is chosen below. A null unit throws a NullPointerException at the first
	 * getter call. isChecked is not copied, so the new object always starts unchecked.
	 */
	public static ESSStoreData createHiraechyObject(ESSUnitBasicDetailsHierarchyList unit) {
		ESSStoreData data = new ESSStoreData();
		data.setUnitId(unit.getUnitId());
		// The display name wins only when it is neither null nor empty. Otherwise the unit name is
		// shown, and that may itself be null. Example: display name "" and unit name "Store 12"
		// give displayText "Store 12".
		if(!RfxStringUtils.isNullOrEmpty(unit.getUnitDisplayName())){
			data.setDisplayText(unit.getUnitDisplayName());			 
		} else {
			data.setDisplayText(unit.getUnitName());
		}
		data.setReferenceUnitName(unit.getReferenceUnitName());
		data.setReferenceUnitId(unit.getReferenceUnitId());
		data.setUnitSkey(unit.getUnitSkey());
		data.setUnitName(unit.getUnitName());
		data.setParentUnitId(unit.getParentUnitId());
		data.setUnitCategory(unit.getUnitCategory());
		data.setParentUnitName(unit.getParentUnitName());
		data.setUnitCategoryDescription(unit.getUnitCategoryDescription());
		data.setUnitLevel(unit.getUnitLevel());
		data.setCurrStatus(unit.getCurrStatus());
		data.setUnitOrgLevel(unit.getUnitOrgLevel());
		// Copied as is, so this can stay null or empty while displayText holds the fallback. Read
		// displayText for the text the UI shows.
		data.setUnitDisplayName(unit.getUnitDisplayName());
		return data;
	}

	/**
	 * @return the unitId
	 */
	public String getUnitId()
	{
		return unitId;
	}

	/**
	 * @param unitId the unitId to set
	 */
	public void setUnitId(String unitId)
	{
		this.unitId = unitId;
	}

	/**
	 * @return the displayText
	 */
	public String getDisplayText()
	{
		return displayText;
	}

	/**
	 * @param displayText the displayText to set
	 */
	public void setDisplayText(String displayText)
	{
		this.displayText = displayText;
	}

	/**
	 * @return the referenceUnitName
	 */
	public String getReferenceUnitName()
	{
		return referenceUnitName;
	}

	/**
	 * @param referenceUnitName the referenceUnitName to set
	 */
	public void setReferenceUnitName(String referenceUnitName)
	{
		this.referenceUnitName = referenceUnitName;
	}

	/**
	 * @return the referenceUnitId
	 */
	public String getReferenceUnitId()
	{
		return referenceUnitId;
	}

	/**
	 * @param referenceUnitId the referenceUnitId to set
	 */
	public void setReferenceUnitId(String referenceUnitId)
	{
		this.referenceUnitId = referenceUnitId;
	}

	/**
	 * @return the unitSkey
	 */
	public int getUnitSkey()
	{
		return unitSkey;
	}

	/**
	 * @param unitSkey the unitSkey to set
	 */
	public void setUnitSkey(int unitSkey)
	{
		this.unitSkey = unitSkey;
	}

	/**
	 * @return the unitName
	 */
	public String getUnitName()
	{
		return unitName;
	}

	/**
	 * @param unitName the unitName to set
	 */
	public void setUnitName(String unitName)
	{
		this.unitName = unitName;
	}

	/**
	 * @return the parentUnitId
	 */
	public String getParentUnitId()
	{
		return parentUnitId;
	}

	/**
	 * @param parentUnitId the parentUnitId to set
	 */
	public void setParentUnitId(String parentUnitId)
	{
		this.parentUnitId = parentUnitId;
	}

	/**
	 * @return the unitCategory
	 */
	public String getUnitCategory()
	{
		return unitCategory;
	}

	/**
	 * @param unitCategory the unitCategory to set
	 */
	public void setUnitCategory(String unitCategory)
	{
		this.unitCategory = unitCategory;
	}

	/**
	 * @return the parentUnitName
	 */
	public String getParentUnitName()
	{
		return parentUnitName;
	}

	/**
	 * @param parentUnitName the parentUnitName to set
	 */
	public void setParentUnitName(String parentUnitName)
	{
		this.parentUnitName = parentUnitName;
	}

	/**
	 * @return the unitCategoryDescription
	 */
	public String getUnitCategoryDescription()
	{
		return unitCategoryDescription;
	}

	/**
	 * @param unitCategoryDescription the unitCategoryDescription to set
	 */
	public void setUnitCategoryDescription(String unitCategoryDescription)
	{
		this.unitCategoryDescription = unitCategoryDescription;
	}

	/**
	 * @return the unitLevel
	 */
	public String getUnitLevel()
	{
		return unitLevel;
	}

	/**
	 * @param unitLevel the unitLevel to set
	 */
	public void setUnitLevel(String unitLevel)
	{
		this.unitLevel = unitLevel;
	}

	/**
	 * @return the currStatus
	 */
	public String getCurrStatus()
	{
		return currStatus;
	}

	/**
	 * @param currStatus the currStatus to set
	 */
	public void setCurrStatus(String currStatus)
	{
		this.currStatus = currStatus;
	}

	/**
	 * @return the unitOrgLevel
	 */
	public int getUnitOrgLevel()
	{
		return unitOrgLevel;
	}

	/**
	 * @param unitOrgLevel the unitOrgLevel to set
	 */
	public void setUnitOrgLevel(int unitOrgLevel)
	{
		this.unitOrgLevel = unitOrgLevel;
	}

	/**
	 * @return the unitDisplayName
	 */
	public String getUnitDisplayName()
	{
		return unitDisplayName;
	}

	/**
	 * @param unitDisplayName the unitDisplayName to set
	 */
	public void setUnitDisplayName(String unitDisplayName)
	{
		this.unitDisplayName = unitDisplayName;
	}
	
	/**
	 * @return the isChecked
	 */
	public boolean isChecked()
	{
		return isChecked;
	}

	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}
}
