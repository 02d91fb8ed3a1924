/*
 * Pairs a person id with an award type and turns that type into a string taken from the app's JSON
 * configuration.
 */
package com.valmeza.android.rws.ess.model;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.util.AppConfig;

import org.json.JSONException;

public class ESSCertificationObject extends ESSRequestResponse{

	private static final String TAG = "$"+StringUtils.class.getSimpleName()+"$";
	
	private int personId;

	private int awardType;
	
	public String getCertifications() {
		try {
			// Looks up the object named certificationIdVsDescriptionMap and reads the entry keyed
			// by awardType as decimal text; for example, awardType 12 uses the key "12". A missing
			// map or key is logged, and the method then returns an empty string.
			return AppConfig.config.getJSONObject("certificationIdVsDescriptionMap").getString(""+awardType);
		} catch (JSONException e) {
			EssLogger.logError(TAG, e);
		}
		return "";
	}
	
	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public int getAwardType() {
		return awardType;
	}

	public void setAwardType(int awardType) {
		this.awardType = awardType;
	}
}
