/*
 * Holds one person's pay rates and job code as read from JSON. Each @SerializedName key matches
 * its field name, so Gson maps keys one to one, and a field can be renamed in Java without
 * changing its key.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ESSAssociateWagesData implements Serializable {

	@SerializedName("personId") private int personId;
    
	@SerializedName("rateType") private String rateType;
	
	/**
	 * The rates are single-precision floats; a key absent from the JSON leaves the field at 0.0f
	 * rather than null.
	 */
	@SerializedName("baseRate") private float baseRate;
	
	@SerializedName("otRate") private float otRate;

	@SerializedName("premiumRate") private float premiumRate;
	
	@SerializedName("baseIntervalRate") private float baseIntervalRate;
	
	@SerializedName("jobCode") private String jobCode;
	
	/**
	 * Explicit no-argument constructor, which Gson can call to create the instance before filling
	 * in the fields.
	 */
	public ESSAssociateWagesData()
	{
		
	}

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public float getBaseRate() {
		return baseRate;
	}

	public void setBaseRate(float baseRate) {
		this.baseRate = baseRate;
	}

	public float getOtRate() {
		return otRate;
	}

	public void setOtRate(float otRate) {
		this.otRate = otRate;
	}

	public float getPremiumRate() {
		return premiumRate;
	}

	public void setPremiumRate(float premiumRate) {
		this.premiumRate = premiumRate;
	}

	public float getBaseIntervalRate() {
		return baseIntervalRate;
	}

	public void setBaseIntervalRate(float baseIntervalRate) {
		this.baseIntervalRate = baseIntervalRate;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}
	
	
}
