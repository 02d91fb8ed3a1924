/*
 * Reads settings from the JSON held in AppConfig.config and AppConfig.authorizationControlList and
 * turns them into flags, labels, lookup maps and model objects for the rest of the app. All
 * methods are static and the class keeps no state of its own; the methods that use AppConfig read
 * it again on every call, so results follow whatever those shared fields hold at that moment and
 * nothing is cached. Most lookups share one path: check that the config and key exist, walk a JSON
 * object or array, and on a JSONException log it through EssLogger and return an empty string,
 * empty collection, zero, false or a caller-supplied default. Several name lookups return the code
 * they were given when no label is found.
 */
package com.valmeza.android.rws.ess.commons;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.model.ESSAssociateData;
import com.valmeza.android.rws.ess.model.ESSDepartmentData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.model.ESSWeekCalendarData;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EssCacheReader {

    /**
     * Wrapped in dollar signs so every log line from this class carries the same marker.
     */
    private static final String logTag = "$" + EssCacheReader.class.getSimpleName() + "$";

    /**
     * A flag counts as set only when the feature object exists, holds the sub-feature key, and
     * that value reads exactly "Y"; "y", "true" or a missing entry all give false.
     */
    public static boolean isFlagSet(String featureCode, String subFeatureCode) {
        try {
            if(AppConfig.authorizationControlList != null) {
                JSONObject flagsMap = AppConfig.authorizationControlList;
                // The inner catch handles JSON read errors, while the outer one also catches any
                // other runtime exception, so this method never throws to its caller.
                try{
                    return (flagsMap.has(featureCode) && flagsMap.getJSONObject(featureCode).has(subFeatureCode) && "Y".equals(flagsMap.getJSONObject(featureCode).getString(subFeatureCode)));
                }catch (JSONException e){
                    EssLogger.logError(logTag, e);
                }
            }
        }catch (Exception e){
            EssLogger.logError(logTag,e);
        }
        return false;
    }


    /**
     * Delegates straight to readFlag, so both give the same answer for the same pair of keys.
     */
    public static boolean isFlagEnabled(String ownUnitFlagsKey, String ownUnitFlagName) {
        return readFlag(ownUnitFlagsKey, ownUnitFlagName);
    }

    public static boolean readFlag(String featureCode, String flagName) {
        boolean isFlagSet = false;
        JSONObject ownUnitFlags = AppConfig.authorizationControlList;
        try {
            // The short-circuit chain stops at the first missing piece, so a null list or absent
            // feature yields false without a JSONException; only a present key whose value can't
            // be read as a string reaches the catch.
            isFlagSet = ownUnitFlags != null && ownUnitFlags.has(featureCode) && ownUnitFlags.getJSONObject(featureCode).has(flagName) && "Y".equals(ownUnitFlags.getJSONObject(featureCode).getString(flagName));
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        return isFlagSet;
    }

    /**
     * Looks up the display name of a staff group from the "staffGroups" array, matching on each
     * entry's "staffGroupId".
     */
    public static String getStaffGroupName(String staffGroupId) {
        String staffGroupName  = "";
        try
        {
            if(AppConfig.config != null)
            {
                if(AppConfig.config.has("staffGroups"))
                {
                    JSONArray staffGroupArray = AppConfig.config.getJSONArray("staffGroups");
                    
                    // An empty id skips the search entirely, so the method then returns the empty
                    // string.
                    if(!StringUtils.isEmpty(staffGroupId))
                    {
                        for(int i = 0; i < staffGroupArray.length(); i++)
                        {
                            JSONObject curObj = staffGroupArray.getJSONObject(i);
                        	// An entry without a "staffGroupId" key throws here, which ends the
                        	// whole search; entries after it are never checked.
                        	if(staffGroupId.equals(curObj.getString("staffGroupId")))
                        	{
                        		staffGroupName = curObj.getString("name");
                        		break;
                        	}
                        }
                    }
                }
            }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        // Falls back to the id itself when no name was found or the name was empty. Example: id
        // "SG7" with no matching entry returns "SG7"; an empty id returns "".
        staffGroupName =  !StringUtils.isEmpty(staffGroupName) ? staffGroupName :  (!StringUtils.isEmpty(staffGroupId) ? staffGroupId : staffGroupName);
        return staffGroupName;
    }

    /**
     * Builds one ESSDepartmentData per entry of the "departments" array. Each entry must hold all
     * five keys; the first entry missing one throws, and the departments added before it are still
     * returned. The result is never null.
     */
    public static ArrayList<ESSDepartmentData> getDepartments() 
    {
    	ArrayList<ESSDepartmentData> deptList  = new ArrayList<ESSDepartmentData>();
        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("departments"))
		        {
		            JSONArray deptArray     = AppConfig.config.getJSONArray("departments");
			        for(int i = 0; i < deptArray.length(); i++)
			        {
			        	JSONObject curObj              = deptArray.getJSONObject(i);
			        	ESSDepartmentData deptData     = new ESSDepartmentData();
			        	deptData.setDeptId(curObj.getString("deptId"));
			        	deptData.setDeptType(curObj.getString("deptType"));
			        	deptData.setDeptName(curObj.getString("deptName"));
			        	deptData.setParentDept(curObj.getString("parentDept"));
			        	deptData.setDeptLevel(curObj.getString("deptLevel"));
			        	deptList.add(deptData);
			        }
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return deptList;
    }
    
    /**
     * Resolves a staff group to its department name in two steps: find the department id in
     * "staffGrpToDeptIdMap", then pass that id to getDeptName.
     */
    public static String getDeptNameByStaffGroup(String staffGroupId) 
    {
    	String deptId  = "";
        Iterator<?> deptItr;
        HashMap<String, String> requiredDeptGroup = new HashMap<>();
        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("staffGrpToDeptIdMap"))
		        {
		        	JSONObject staffGrpMap     = AppConfig.config.getJSONObject("staffGrpToDeptIdMap");
		        	// The map has two levels; every inner object is flattened into one
		        	// staff-group-to-department table, and when the same staff group sits under
		        	// two outer keys the one visited later overwrites the earlier.
		        	for (deptItr = staffGrpMap.keys(); deptItr.hasNext(); ) {
		        		JSONObject deptGroup = staffGrpMap.getJSONObject((String)deptItr.next());
		        		if (deptGroup.length() != 0) {
		        		for (Iterator<?> staffItr =  deptGroup.keys(); staffItr.hasNext();) 
		        		{
		        			   String staff = (String) staffItr.next();
		        			   requiredDeptGroup.put(staff, deptGroup.getString(staff));
		        		}
		        		}	
		        	}
		        	// If the staff group is not found, deptId stays "" and getDeptName("") returns
		        	// "". When the config lacks "staffGrpToDeptIdMap" at all, getDeptName is never
		        	// called and "" is returned.
		        	if(!RfxCollectionUtils.isEmpty(requiredDeptGroup) && requiredDeptGroup.containsKey(staffGroupId) )
		        		deptId = requiredDeptGroup.get(staffGroupId);
		        	deptId = getDeptName(deptId);
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return deptId;
    }
    
    /**
     * Rebuilds the full department list through getDepartments on each call and scans it for the
     * id.
     */
    public static String getDeptName(String deptId) 
    {
    	String deptName  = "";
    	ArrayList<ESSDepartmentData> deptList  = getDepartments();
    	if(deptList != null && deptList.size() > 0)
    	{
    		// The loop does not stop at a match, so when two departments share an id the name of
    		// the later one is kept.
    		for(int i = 0; i < deptList.size(); i++)
    		{
    			ESSDepartmentData curDept = deptList.get(i);
    			if(!StringUtils.isEmpty(deptId) && deptId.equals(curDept.getDeptId()))
    			{
    				deptName = curDept.getDeptName();
    			}
    		}
    	}
        // Same fallback as getStaffGroupName: an unknown id "D42" returns "D42", and an empty id
        // returns "".
        deptName =  !StringUtils.isEmpty(deptName) ? deptName :  (!StringUtils.isEmpty(deptId) ? deptId : deptName);
        return deptName;
    }
    
    /**
     * Copies only the keys present in "unitBasicDetailsBO"; absent ones leave the model's own
     * defaults. A read error partway through leaves the fields set before it in place.
     */
    public static ESSUnitBasicDetailsData getUnitBasicDetails() 
    {
        ESSUnitBasicDetailsData unitBasicDetailsData = new ESSUnitBasicDetailsData();
        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("unitBasicDetailsBO"))
		        {
		        	JSONObject curObj              	= AppConfig.config.getJSONObject("unitBasicDetailsBO");
		        	
		        	if(curObj.has("unitId"))
		        		unitBasicDetailsData.setUnitId(curObj.getString("unitId"));
		        	if(curObj.has("unitName"))
		        		unitBasicDetailsData.setUnitName(curObj.getString("unitName"));
		        	if(curObj.has("parentUnitId"))
		        		unitBasicDetailsData.setParentUnitId(curObj.getString("parentUnitId"));
		        	if(curObj.has("unitSkey"))
		        		unitBasicDetailsData.setUnitSkey(curObj.getInt("unitSkey"));
		        	if(curObj.has("unitOrgLevel"))
		        		unitBasicDetailsData.setUnitOrgLevel(curObj.getInt("unitOrgLevel"));
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return unitBasicDetailsData;
    }
    
    /**
     * Looks up a time-off reason label by code, searching the paid codeset first and the unpaid
     * codeset second.
     */
    public static String getTimeOffReason(String reasonCode) 
    {
    	String reasonLabel  = "";
        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("codesetIdVsValueVsDescriptionMap"))
		        {
		            JSONObject codesetIdReaosnMapJson     	= AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");  // RWS_TIMEOFF_RSN_P
		        	// If the paid codeset is missing this throws, the catch below runs, and the
		        	// unpaid codeset is never searched, so the result is "".
		        	JSONObject codesettingRsnMap            = codesetIdReaosnMapJson.getJSONObject("RWS_TIMEOFF_RSN_P");
		        	JSONArray reasonkeyArray 			= codesettingRsnMap.names();
			        for(int i = 0; i < reasonkeyArray.length(); i++)
			        {
			        	String key	= reasonkeyArray.getString(i);
			        	String label	= codesettingRsnMap.getString(key);
			        	// reasonCode must not be null while the codeset has keys, because calling
			        	// equals on it would throw a NullPointerException that the JSONException
			        	// catch does not handle.
			        	if(!StringUtils.isEmpty(key) && reasonCode.equals(key))
			        	{
			        		reasonLabel = label;
			        		break;
			        	}
			        }
			        // fall back to the unpaid reasons when no paid reason has a label
			        reasonLabel = reasonLabel.equals("") ? getUnPaidTimeOffReason(codesetIdReaosnMapJson, reasonCode) : reasonLabel;
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return reasonLabel;
    }
    
    /**
     * Returns the first unpaid label whose key equals reasonCode, or "" when none matches. Its own
     * catch means a missing "RWS_TIMEOFF_RSN_U" codeset gives "" instead of raising an error in
     * getTimeOffReason.
     */
    private static String getUnPaidTimeOffReason(JSONObject codesetIdReaosnMapJson, String reasonCode) 
    {
    	String reasonLabel  = "";
        try
        {
	        JSONObject codesettingRsnMap            = codesetIdReaosnMapJson.getJSONObject("RWS_TIMEOFF_RSN_U");
        	JSONArray reasonkeyArray 			= codesettingRsnMap.names();
	        for(int i = 0; i < reasonkeyArray.length(); i++)
	        {
	        	String key	= reasonkeyArray.getString(i);
	        	String label	= codesettingRsnMap.getString(key);
	        	if(!StringUtils.isEmpty(key) && reasonCode.equals(key))
	        		return label;
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return reasonLabel;
    }

	/**
	 * Turns a string of weekday digits into names such as "Sun,Mon," with a trailing comma. A null
	 * input returns "" and an empty input returns "Any". Each day d (Sun=0 to Sat=6) maps to the
	 * digit 1 + (d - weekStart + 8) % 7, so the digits are relative to AppConfig.weekStart.
	 */
	public static String formatWeekDays(String weekDayStr)
	{
		String weekDays = "";
		if (weekDayStr != null) {
			weekDays = "";
			if (weekDayStr.equals("")) {
				weekDays = "Any";
				return weekDays;
			}
			// Worked example: with weekStart 1, Sunday is (0-1+8)%7=0, digit "1", and Monday is
			// digit "2"; with weekStart 2, Monday is (1-2+8)%7=0, digit "1", and Sunday is digit
			// "7". The match uses contains, so each digit is tested anywhere in the input and day
			// order in the output is always Sunday to Saturday.
			if (weekDayStr.contains((1 + ((0 - AppConfig.weekStart) + 6 + 2) % 7) + ""))
				weekDays = weekDays + "Sun,";
			if (weekDayStr.contains((1 + ((1 - AppConfig.weekStart) + 6 + 2) % 7) + ""))
				weekDays = weekDays + "Mon,";
			if (weekDayStr.contains((1 + ((2 - AppConfig.weekStart) + 6 + 2) % 7) + ""))
				weekDays = weekDays + "Tue,";
			if (weekDayStr.contains((1 + ((3 - AppConfig.weekStart) + 6 + 2) % 7) + ""))
				weekDays = weekDays + "Wed,";
			if (weekDayStr.contains((1 + ((4 - AppConfig.weekStart) + 6 + 2) % 7) + ""))
				weekDays = weekDays + "Thu,";
			if (weekDayStr.contains((1 + ((5 - AppConfig.weekStart) + 6 + 2) % 7) + ""))
				weekDays = weekDays + "Fri,";
			if (weekDayStr.contains((1 + ((6 - AppConfig.weekStart) + 6 + 2) % 7) + ""))
				weekDays = weekDays + "Sat,";
		}
		return weekDays;
	}

	/**
	 * Returns the "badgeId" from the "taEmpBadge" object, or "" when either level is absent.
	 */
	public static String getBadgeId()
	{
    	String badgeId = "";
        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("taEmpBadge"))
		        {
		        	JSONObject badgeObj = AppConfig.config.getJSONObject("taEmpBadge");
		        	if(badgeObj.has("badgeId"))
		        		badgeId = badgeObj.getString("badgeId");
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return badgeId;
	}

	/**
	 * Builds a map from profileId to a filled ESSAssociateData for every entry in
	 * "userProfileList". When two entries share a profileId, the later one replaces the earlier.
	 */
	public static HashMap<String, ESSAssociateData> getUserProfiles()
	{
        HashMap<String, ESSAssociateData> profileMap = new HashMap<String, ESSAssociateData>();
        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("userProfileList"))
		        {
		            JSONArray userProfileArray = AppConfig.config.getJSONArray("userProfileList");
		            for(int i = 0; i < userProfileArray.length(); i++)
		            {
		            	ESSAssociateData associateData = new ESSAssociateData();
		                JSONObject curObj = userProfileArray.getJSONObject(i);
		                // The getString, getInt and getLong calls require their keys and throw
		                // when one is missing, which stops the loop; profiles added before that
		                // entry are kept.
		                associateData.setOwnerId(curObj.getLong("ownerId"));
		                associateData.setClientId(curObj.getString("clientId"));
		                String profileId = curObj.getString("profileId");
		                associateData.setProfileId(profileId);
		                associateData.setDeptId(curObj.getString("deptId"));
		                associateData.setProfileName(curObj.getString("profileName"));
		                // These fields use get rather than a typed getter, so the raw JSON value
		                // (object, array, number or JSONObject.NULL) is passed through unchanged;
		                // the key must still exist.
		                associateData.setLastUpdateTime(curObj.get("lastUpdateTime"));
		                associateData.setLastUser(curObj.get("lastUser"));
		                associateData.setProfileGroup(curObj.getString("profileGroup"));
		                associateData.setProfileLevel(curObj.getInt("profileLevel"));
		                associateData.setPurposeFlg(curObj.get("purposeFlg"));
		                associateData.setSeqNo(curObj.getInt("seqNo"));
		                associateData.setSwitchable(curObj.getString("switchable"));
		                associateData.setSwitchableProfiles(curObj.get("switchableProfiles"));
		                profileMap.put(profileId, associateData);
		            }
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return profileMap;
	}

	/**
	 * Finds the label for a request type code in the "RWS_REQ_TYPE_CD" codeset.
	 */
	public static String getRequestTypeName(String reqTypeCode)
	{
    	String requestTypeName  = "";
    	// Starting from an empty JSONObject lets the length check below skip the search when the
    	// config or its codeset map is absent.
    	JSONObject codesettingVsValueMap = new JSONObject();

        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("codesetIdVsValueVsDescriptionMap"))
		        {
		            JSONObject codesetIdVsValueMap     	= AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");  //RWS_REQ_TYPE_CD
		        	codesettingVsValueMap            = codesetIdVsValueMap.getJSONObject("RWS_REQ_TYPE_CD");
		        }
	        }
	        if(codesettingVsValueMap != null && codesettingVsValueMap.length() > 0)
	        {
	        	Iterator<?> keys = codesettingVsValueMap.keys();
	        	while (keys.hasNext()) {
	        		String key = (String) keys.next();
	        		// JSON object keys are unique, so at most one key can match even though the
	        		// loop does not break; a null code matches nothing and gives "".
	        		if (key.equals(reqTypeCode)) {
	        			requestTypeName = codesettingVsValueMap.getString(key);
	        		}
	        	}
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return requestTypeName;
	}

	/**
	 * Returns every denial code with its description from the "AVL_DEN_RSN_CD" codeset, or an
	 * empty map when the codeset is absent or unreadable.
	 */
	public static HashMap<String, String> getDenialReasons()
	{
  	HashMap<String, String> deniedCauses = new HashMap<String, String>();
  	JSONObject codesettingVsValueMap = new JSONObject();
		try
		{
			if(AppConfig.config != null) {
				if(AppConfig.config.has("codesetIdVsValueVsDescriptionMap")) {
					JSONObject codesetIdVsValueMap = AppConfig.config.getJSONObject(
							"codesetIdVsValueVsDescriptionMap");  //AVL_DEN_RSN_CD
					codesettingVsValueMap = codesetIdVsValueMap.getJSONObject("AVL_DEN_RSN_CD");
					Iterator<?> keys = codesettingVsValueMap.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						deniedCauses.put(key, codesettingVsValueMap.getString(key));
					}
				}
			}
		}
		catch(JSONException exc)
		{
			EssLogger.logError(logTag, exc);
		}
		return deniedCauses;
	}
	
	/**
	 * Same copy as getDenialReasons, but for the "DELEGATION_REASONS" codeset; a missing codeset
	 * throws inside getJSONObject and leaves the map empty.
	 */
	public static HashMap<String, String> getDelegationReasons()
	{
		HashMap<String, String> returnSet = new HashMap<String, String>();
		try
		{
			if(AppConfig.config != null){
				if(AppConfig.config.has("codesetIdVsValueVsDescriptionMap")) {
					JSONObject codesetIdVsValueMap = AppConfig.config.getJSONObject(
							"codesetIdVsValueVsDescriptionMap");
					JSONObject codesettingVsValueMap = codesetIdVsValueMap.getJSONObject("DELEGATION_REASONS");

						Iterator<?> keys = codesettingVsValueMap.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							returnSet.put(key, codesettingVsValueMap.getString(key));
						}
					}
				}
			}
		catch(JSONException e)
		{
			EssLogger.logError(logTag, e);
		}
		return returnSet;
	}

	/**
	 * Single-code form of getDenialReasons: the description for one denial code, or "" when the
	 * code or codeset is missing.
	 */
	public static String getDenialReason(String denyCodeVal) {
    	String denialReason  = "";
    	JSONObject codesettingVsValueMap = new JSONObject();

        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("codesetIdVsValueVsDescriptionMap"))
		        {
		            JSONObject codesetIdVsValueMap     	= AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");  //AVL_DEN_RSN_CD
		        	codesettingVsValueMap            = codesetIdVsValueMap.getJSONObject("AVL_DEN_RSN_CD");
		        }
	        }
	        if(codesettingVsValueMap != null && codesettingVsValueMap.length() > 0)
	        {
	        	Iterator<?> keys = codesettingVsValueMap.keys();
	        	while (keys.hasNext()) {
	        		String key = (String) keys.next();
	        		if (key.equals(denyCodeVal)) {
	        			denialReason = codesettingVsValueMap.getString(key);
	        		}
	        	}
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return denialReason;
	}

	/**
	 * Reads a two-level map: requestTypeMap[reqTypeCode][reqSubTypeCode] gives the sub-type label.
	 * If the type's value is not a JSON object, getJSONObject throws and "" is returned.
	 */
	public static String getRequestSubTypeName(String reqTypeCode, String reqSubTypeCode)
	{
    	String requestTypeName  = "";
    	JSONObject requestTypeMapVal = new JSONObject();

        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("requestTypeMap"))
		        {
		            JSONObject requestTypeMap     	= AppConfig.config.getJSONObject("requestTypeMap");
		           if(requestTypeMap != null)
		           {
		        	   Iterator<?> reqTypeMapkeys = requestTypeMap.keys();
		        	   while (reqTypeMapkeys.hasNext()) {
		        		   String reqTypeMapkeyval = (String) reqTypeMapkeys.next();
		        		   if (reqTypeMapkeyval.equals(reqTypeCode))
		        		   {
		        			   requestTypeMapVal = requestTypeMap.getJSONObject(reqTypeMapkeyval);
		        			   if(requestTypeMapVal != null)
		        			   {
		        				   Iterator<?> reqSubTypeMapkeys = requestTypeMapVal.keys();
		        				   while (reqSubTypeMapkeys.hasNext()) {
		        					   String reqSubTypeMapkeyval = (String) reqSubTypeMapkeys.next();
		        					   if (reqSubTypeMapkeyval.equals(reqSubTypeCode)) {
		        						   requestTypeName = requestTypeMapVal.getString(reqSubTypeMapkeyval);
		        					   }
		        				   }
		        			   }
		        		   }
		        	   }
		           }
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return requestTypeName;
	}

	/**
	 * Reads "weeksCalendar" into a map from each key to its list of week rows; the map keeps the
	 * order in which keys() returned them.
	 */
	public static LinkedHashMap<String, ArrayList<ESSWeekCalendarData>> getWeeksCalendar() 
	{
		LinkedHashMap<String, ArrayList<ESSWeekCalendarData>> monthlyCalendar = new LinkedHashMap<String, ArrayList<ESSWeekCalendarData>>();
		try {
			if (AppConfig.config != null) {
				if (AppConfig.config.has("weeksCalendar")) {
					// The calendar is stored as JSON text inside the config rather than as a
					// nested object, so it is read as a string and parsed again here, and each
					// key's value is parsed again as an array below.
					String calendarInfo = AppConfig.config.getString("weeksCalendar");
					JSONObject calendarInfoJson = new JSONObject(calendarInfo);
					Iterator<?> it = calendarInfoJson.keys();
					while (it.hasNext()) {
						String key = (String) it.next();
						ArrayList<ESSWeekCalendarData> weeklyCalendar = new ArrayList<ESSWeekCalendarData>();
						String weeklyData = calendarInfoJson.getString(key);
						JSONArray weeklyDataArr = new JSONArray(weeklyData);

						for (int i = 0; i < weeklyDataArr.length(); i++) {
							ESSWeekCalendarData weekElementObj = new ESSWeekCalendarData();
							JSONObject obj = (JSONObject) weeklyDataArr.get(i);
							weekElementObj.setFiscalWeek(obj.getInt("fiscalWeek"));
							weekElementObj.setFiscalYear(obj.getInt("fiscalYear"));
							weekElementObj.setCalendarStartDate(obj.getLong("calendarDate"));
							weekElementObj.setFormattedStartDate(obj.getString("formattedDate"));
							weekElementObj.setWeekDayName(obj.getString("weekDayName"));
							// The end date is not in the JSON; it is derived from the start date's
							// millisecond value through DateUtils.getWeekEndDate and formatted
							// with AppConfig.displayDateFormat in the device's default locale.
							java.util.Date dtObj = DateUtils.getWeekEndDate(new java.util.Date(weekElementObj.getCalendarStartDate()));
							SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
							weekElementObj.setFormattedEndDate(sdf.format(dtObj));
							weeklyCalendar.add(weekElementObj);
						}
						monthlyCalendar.put(key, weeklyCalendar);
					}
				}
			}
		} catch (JSONException e) {
			EssLogger.logWarning(logTag, e);
		}
		return monthlyCalendar;
	}

	/**
	 * Returns the integer value stored as text under propertyName in "unitAttrMap", or 0 when the
	 * map or key is absent, so a stored "0" and a missing key look the same. The stored text must
	 * be a decimal integer, because a NumberFormatException from parseInt is not caught here.
	 */
	public static int getUnitAttribute(String propertyName){
		try {
			if (AppConfig.config != null) {
				if (AppConfig.config.has("unitAttrMap")) {
					JSONObject jObj = AppConfig.config.getJSONObject("unitAttrMap");
					if(jObj.has(propertyName)){
						String value = jObj.getString(propertyName);
						return Integer.parseInt(value);
					}
				}
			}
		} catch(JSONException exc) {
			EssLogger.logError(logTag, exc);
		}
		return 0;
	}

	/**
	 * Reads one boolean from the fixed "uicMap" entry for the notice-board meal display. A missing
	 * entry or key throws a JSONException and gives false.
	 */
	public static boolean isShiftDispMealVisible(String coverTokenString){
		try {
			if (AppConfig.config != null && AppConfig.config.has("uicMap")) {
					JSONObject jObj = AppConfig.config.getJSONObject("uicMap");
					JSONObject innerObj = jObj.getJSONObject("ESS_ESS_STF_NOTICE_BOARD|D|SHIFTDISP_MEAL");
					return innerObj.getBoolean(coverTokenString);
			}
		} catch(JSONException exc) {
			EssLogger.logError(logTag, exc);
		}
		return false;
	}

	//group units by their parent id
	public static Map<String, List<ESSUnitBasicDetailsData>> groupUnitsByParent(List<ESSUnitBasicDetailsData> unitList){
		// Example: units A (parent p1), B (p2), C (p1) give {p1: [A, C], p2: [B]}; groups keep the
		// order in which their parent first appears, and units keep input order within a group. A
		// null parentUnitId becomes a null key.
		Map<String, List<ESSUnitBasicDetailsData>> unitsGrouped = new LinkedHashMap<>();
		try {
			if(RfxCollectionUtils.isEmpty(unitList)){
				return unitsGrouped;
			}
			for (ESSUnitBasicDetailsData unitObj : unitList) {
				List<ESSUnitBasicDetailsData> unitObjList = unitsGrouped.get(unitObj.getParentUnitId());
				if (null == unitObjList) {
					unitObjList = new ArrayList<>();
					unitsGrouped.put(unitObj.getParentUnitId(), unitObjList);
				}
				unitObjList.add(unitObj);
			}
		} catch(Exception e) {
			EssLogger.logError(logTag, e);
		}
		return unitsGrouped;
	}

	
	/**
	 * Builds an integer-to-label map from the "RWS_STAFF_ROTA" codeset. Every key must be decimal
	 * integer text; the first one that is not throws a NumberFormatException, which the broad
	 * catch logs, and only the entries added before it are returned.
	 */
	public static Map<Integer, String> getStaffRotaMap() 
	{
		Map<Integer, String> rotaMap = new HashMap<>();
		try 
		{
			if (AppConfig.config != null && AppConfig.config.has("codesetIdVsValueVsDescriptionMap") && AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").has("RWS_STAFF_ROTA")) 
			{
				JSONObject rotaJSON = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_STAFF_ROTA");
				if (rotaJSON != null && rotaJSON.length() > 0) {
					Iterator<?> keys = rotaJSON.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						rotaMap.put(Integer.parseInt(key),rotaJSON.getString(key));
					}
	        	}
			}
		} 
		catch (Exception e) 
		{
			EssLogger.logWarning(logTag, e);
		}
		return rotaMap;
	}
	
	/**
	 * Returns uicMap[featureKey][flagKey] as a boolean, or defaultValue when any level is missing.
	 * If the key exists but can't be read as a boolean, the JSONException skips the assignment, so
	 * defaultValue is still returned.
	 */
	public static boolean getUicBoolean(String featureKey, String flagKey, boolean defaultValue)
    {
    	try 
    	{
			if (AppConfig.config != null) 
			{
				if (AppConfig.config.has("uicMap")) 
				{
					JSONObject jObj = AppConfig.config.getJSONObject("uicMap");
					if(jObj.has(featureKey))
					{
						JSONObject innerObj = jObj.getJSONObject(featureKey);
						if(innerObj != null)
						{
							if(innerObj.has(flagKey))
							{
								defaultValue = innerObj.getBoolean(flagKey);
							}
						}
					}
				}
			}
    	}
    	catch(JSONException exc) 
		{
			EssLogger.logWarning(logTag, exc);
		}
    	return defaultValue;
    }
	
	
	/**
	 * String form of getUicBoolean with the same lookup path and the same rule that defaultValue
	 * survives any missing level or read error.
	 */
	public static String getUicString(String featureKey, String flagKey, String defaultValue)
    {
    	try 
    	{
			if (AppConfig.config != null) 
			{
				if (AppConfig.config.has("uicMap")) 
				{
					JSONObject jObj = AppConfig.config.getJSONObject("uicMap");
					if(jObj.has(featureKey))
					{
						JSONObject innerObj = jObj.getJSONObject(featureKey);
						if(innerObj != null)
						{
							if(innerObj.has(flagKey))
							{
								defaultValue = innerObj.getString(flagKey);
							}
						}
					}
				}
			}
    	}
    	catch(JSONException exc) 
		{
			EssLogger.logWarning(logTag, exc);
		}
    	return defaultValue;
    }
	
	/**
	 * Looks up a request type label in the "DO" group of "requestTypeMap" first and then in the
	 * "TO" group. The first key equal to typeCode wins; typeCode must not be null while either
	 * group has keys.
	 */
	public static String getRequestTypeLabel(String typeCode)
	{
    	String requestTypeName  = "";
    	JSONObject requestTypeMapVal = new JSONObject();

        try
        {
	        if(AppConfig.config != null)
	        {
		        if(AppConfig.config.has("requestTypeMap"))
		        {
		            JSONObject requestTypeMap     	= AppConfig.config.getJSONObject("requestTypeMap");
		           // A missing "DO" group is not an error; the search simply moves on to "TO".
		           if(requestTypeMap.has("DO"))
		           {
		        	   requestTypeMapVal = requestTypeMap.getJSONObject("DO");
        			   if(requestTypeMapVal != null)
        			   {
        				   JSONArray reasonkeyArray 			= requestTypeMapVal.names();
        				   for(int i = 0; i < reasonkeyArray.length(); i++)
        				   {
        					   String key	= reasonkeyArray.getString(i);
        					   String label	= requestTypeMapVal.getString(key);
        					   if(!StringUtils.isEmpty(key) && typeCode.equals(key))
        					   {
        						   requestTypeName = label;
        						   break;
        					   }
        				   }
        			   }
		           }
        	   
		           // fall back to the "TO" request types when no "DO" type has a label
		           if(requestTypeName.equals("") && requestTypeMap.has("TO"))
		           {
		        		   requestTypeMapVal = requestTypeMap.getJSONObject("TO");
        			   if(requestTypeMapVal != null)
        			   {
        				   JSONArray reasonkeyArray 			= requestTypeMapVal.names();
        				   for(int i = 0; i < reasonkeyArray.length(); i++)
        				   {
        					   String key	= reasonkeyArray.getString(i);
        					   String label	= requestTypeMapVal.getString(key);
        					   if(!StringUtils.isEmpty(key) && typeCode.equals(key))
        						   return label;
        				   }
        			   }
		        	   
		           }
		        }
	        }
        }
        catch(JSONException exc)
        {
			EssLogger.logError(logTag, exc);
        }
        return requestTypeName;
	}
	
	/**
	 Parse year prefix from given field Value.
	 */
	public static int parseYearPrefix(String fieldData) {
		// Example: "2023-05-12" becomes "20230512" after the non-digits are stripped, and its
		// first four digits give 2023. A null or empty input returns 0; the input must hold at
		// least four digits, because a shorter digit string makes substring throw, and this method
		// catches nothing.
		int year = 0;
		if(!StringUtils.isEmpty(fieldData)){
			String fieldDataFormat = fieldData.replaceAll("[^0-9]", "");
			String yearText = fieldDataFormat.substring(0,4);
			year = Integer.valueOf(yearText);
		}
		return year;
	}
	
	/*
	 * Method to convert JSONObject to Hashmap
	 */
	public static Map<String, String> jsonToMap(JSONObject t) {
        Map<String, String> map = new HashMap<String, String>();

		try{
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			map = gson.fromJson(t.toString(), type);
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
        return map;
    }
}
