package com.valmeza.android.rws.ess.util;

import android.content.Context;
import com.valmeza.android.util.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAVPConflictData;
import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonList;
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;
import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSAssociateList;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionData;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionMap;
import com.valmeza.android.rws.ess.model.ESSDepartmentData;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestContextData;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestsData;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSShiftConflictData;
import com.valmeza.android.rws.ess.model.ESSTimeClockContextData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsHierarchyList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is utility to parse the ESS module Response available in JSON Object 
 *
 */
public class ESSResponseParser extends ESSBaseParser{
	// set in the class's static initializer
	private static final String logTag = ESSResponseParser.class.getSimpleName();
	
    // ***************************************************************************
    //                      ESS Nested JSON Response Parsing
    // ***************************************************************************
		
    @Override
    public ESSDelegationFunctionMap parseDelegationFunctions(String response, Context ctx) {
    	// Builds a map keyed by functionId from a JSON array of delegation functions. Empty input,
    	// "NC" or an empty array gives null.
    	ESSDelegationFunctionMap delegationFunctionMap = new ESSDelegationFunctionMap();
    	
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			} else if (!StringUtils.isEmpty(response) && response.equals("NC")) {
				return null;
			}
			
			JSONArray jsonArray = new JSONArray(response);
			// An empty array gives null rather than an empty map, so callers only have to test for
			// null.
			if (jsonArray.length() <= 0) {
				return null;
			}
    	
	        HashMap<String, ESSDelegationFunctionData> resultMap = new HashMap<String, ESSDelegationFunctionData>();
	        for (int i = 0; i < jsonArray.length();i++) {
		        // A non-object element throws ClassCastException, which this catch does not
		        // handle, so it reaches the caller.
		        JSONObject object = (JSONObject) jsonArray.get(i);
		        ESSDelegationFunctionData delegationFunctionData = new ESSDelegationFunctionData();
		        
		        String functionId = "";
		        if(object.has("functionId")) {
		        	functionId = object.getString("functionId");
		        	delegationFunctionData.setFunctionId(functionId);
		        }
		        
		        if (object.has("description")) {
		        	delegationFunctionData.setDescription(object.getString("description"));
		        }
		        
		        if (object.has("active")) {
		        	delegationFunctionData.setActive(object.getBoolean("active"));
		        }
		        
		        // An entry without functionId is stored under the key "", so such entries
		        // overwrite one another. A repeated functionId keeps only the last entry read.
		        resultMap.put(functionId, delegationFunctionData);
	        }
	        delegationFunctionMap.setDelegationFunctionMap(resultMap);
	        
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
		}
		
		// A JSONException is only logged, so malformed input still yields a non-null map object.
		// It carries no map if parsing failed before setDelegationFunctionMap, or a map with every
		// entry read before the failure.
		return delegationFunctionMap;
    }
    
    @Override
    public ESSAssociateArray parseAssociates(String response, Context ctx) {
        // Returns null for empty input, "NC", an empty array or any JSONException, and never a
        // partial list.
        ESSAssociateArray associateArray = new ESSAssociateArray();
        ArrayList<ESSAssociateList> associateList = new ArrayList<ESSAssociateList>();
        try {
			if (StringUtils.isEmpty(response)) {
				return null;
			} else if (!StringUtils.isEmpty(response) && response.equals("NC")) {
				return null;
			}
			
			JSONArray jsonArray;
			jsonArray = new JSONArray(response);
			if (jsonArray.length() <= 0) {
				return null;
			}
	        
	        for (int i = 0; i < jsonArray.length(); i++) {
	        	JSONObject object = jsonArray.getJSONObject(i);
	        	ESSAssociateList associateData = new ESSAssociateList();
	        	// personId, employeeId and displayName are required on every element. One missing
	        	// key makes the whole result null.
	        	associateData.setId(object.getString("personId"));
	            associateData.setEmpId(object.getString("employeeId"));
	            associateData.setDispName(object.getString("displayName"));
	            associateList.add(associateData);
	        }
	        associateArray.setAssociateList(associateList);
			
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
			return null;
		}
        
        return associateArray;
    }
    
    @Override
    public ESSScheduleContextData parseScheduleContext(String response, Context ctx) {
        // Every section is optional and parsed only when its key is present. Sections that are
        // absent stay unset.
        ESSScheduleContextData scheduleContextData = new ESSScheduleContextData();
        try {
			if (StringUtils.isEmpty(response)) {
				return null;
			} else if (!StringUtils.isEmpty(response) && response.equals("NC")) {
				return null;
			}
			
			JSONObject object;
			object = new JSONObject(response);

			if (object.has("blackoutDates")) {
				// On Android, getString hands a nested array or object on as its JSON text, which
				// the helper parses again.
				scheduleContextData.setBlackoutDayList(parseBlackoutDays(object.getString("blackoutDates"), ctx));
			}
			
			if (object.has("specialDates")) {
				// Special dates go through the same parser as blackout dates, so both must keep
				// the same format.
				scheduleContextData.setSpecialDayList(parseBlackoutDays(object.getString("specialDates"), ctx));
			}
			
			if (object.has("meetingDetails")) {
				scheduleContextData.setMeetingsDetailsMap(parseMeetingsDetailsMap(object.getString("meetingDetails"), ctx));
			}
			
			if (object.has("sharedUnitIdUnitDetailsMap")) {
				scheduleContextData.setNonHomeStoreDetailsMap(parseNonHomeStoreDetails(object.getString("sharedUnitIdUnitDetailsMap"), ctx));
			}
			if (object.has("unitEvents")) {
				scheduleContextData.setUnitEventsMap(parseSpecialEventsMap(object.getString("unitEvents"), ctx));
			}
			if (object.has("naTypeByCategoryMap")) {
				scheduleContextData.setDayTypeByCategoryMap(parseDayTypesByCategory(object.getString("naTypeByCategoryMap"), ctx));
			}
			
			if (object.has("preferredStoreList")) {
				scheduleContextData.setPreferredStoreSet(parsePreferredStores(object.getString("preferredStoreList"), ctx));
			}
			
		} catch (Exception e) {
			// Any failure in any nested helper, including a ClassCastException, discards the whole
			// schedule context rather than one field.
			EssLogger.logWarning(logTag, e);
			return null;
		}
        
        return scheduleContextData;
    }
    
	/**
	 * @param response  - as String which must be in JSONArray format.
	 * @return {@link HashSet}<{@link String}> encapsulating preferred store list.
	 */
	private HashSet<String> parsePreferredStores(String response, Context ctx) {
		// Duplicates collapse because the result is a set. Empty input, "NC" or an empty array
		// gives null.
		HashSet<String> result = new HashSet<String>();
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			} else if (!StringUtils.isEmpty(response) && response.equals("NC")) {
				return null;
			}
			
			JSONArray jsonArray;
			jsonArray = new JSONArray(response);
			if (jsonArray.length() <= 0) {
				return null;
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element that is not a JSON string throws ClassCastException. Under
				// parseScheduleContext that makes the whole context null.
				String storeGroup = (String) jsonArray.get(i);
				result.add(storeGroup);
			}
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
			return null;
		}
		return result;
	}

    @Override
    public ESSAccrualReasonList parseAccrualReasons(String response, Context ctx) {
        // An empty array gives null, so a context built from it carries a null reason list.
        ESSAccrualReasonList accrualReasonList = new ESSAccrualReasonList();
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			} else if (!StringUtils.isEmpty(response) && response.equals("NC")) {
				return null;
			}
			
			JSONArray jsonArray = new JSONArray(response);
			if (jsonArray.length() <= 0) {
				return null;
			}
	        
	        List<ESSAccrualReasonData> list = new ArrayList<ESSAccrualReasonData>();
	        for (int i = 0; i < jsonArray.length(); i++) {
		        JSONObject object = jsonArray.getJSONObject(i);
		        ESSAccrualReasonData essAccrualReasonData = new ESSAccrualReasonData();
		        
		        // requestTypeCode, category and requestTypeName are required. If any entry lacks
		        // one, the whole list comes back null.
		        String reasonCode = object.getString("requestTypeCode");
		        essAccrualReasonData.setReasonType(object.getString("category"));
		        essAccrualReasonData.setReasonCode(reasonCode);
		        essAccrualReasonData.setReasonDesc(object.getString("requestTypeName"));
		        // A missing primaryAccBank becomes "", so callers never see null here. A JSON null
		        // still comes through as the text "null".
		        if ( object.has("primaryAccBank") && object.getString("primaryAccBank")!= null){
		        	essAccrualReasonData.setPrimaryAccBank(object.getString("primaryAccBank"));
		        }else{
		        	essAccrualReasonData.setPrimaryAccBank("");
		        }
		        list.add(essAccrualReasonData);
	        }
	        accrualReasonList.setAccrualReasonList(list);
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
			return null;
		}
        
        return accrualReasonList;
    }

    /***
     * Method to parse Accrual Context data
     * @param response : JSON String response
     * @param ctx
     * @return ESSAccrualContextData
     */
    @Override
    public ESSAccrualContextData parseAccrualContext(String response, Context ctx) {
        // All keys are optional. Nested helpers return null for empty input, and some also return
        // partial lists when parsing fails.
        ESSAccrualContextData accrualContextData = new ESSAccrualContextData();
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			} else if (!StringUtils.isEmpty(response) && response.equals("NC")) {
				return null;
			}
			
			JSONObject object = new JSONObject(response);
			
			if (object.has("rwsLeaveReasonCodes")) { 
				accrualContextData.setAccrualReasonList(parseAccrualReasons(object.getString("rwsLeaveReasonCodes"), ctx));
			}
	
			if (object.has("employeeAccrualBalanceBO")) { 
		        accrualContextData.setLeaveBalanceList(parseLeaveBalances(object.getString("employeeAccrualBalanceBO"), ctx));
			}
	
			if (object.has("rtaLeaveReasonCodes")) {
		        accrualContextData.setReasonCodesList(parseReasonCodes(object.getString("rtaLeaveReasonCodes"), ctx));
			}
	
			if (object.has("totalLeaveDays")) {
		        // getInt accepts numeric strings, and a non-numeric value discards the whole
		        // context.
		        accrualContextData.setTotalLeaveDays(object.getInt("totalLeaveDays"));
			}
			
			if (object.has("shiftConflicts")) {
		        accrualContextData.setShiftConflictDataList(parseShiftConflicts(object.getString("shiftConflicts"), ctx));
			}
			
			if (object.has("avpConflicts")) {
		        accrualContextData.setAVPConflictDataList(parseAvpConflicts(object.getString("avpConflicts"), ctx));
			}
			
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
			return null;
		}

        return accrualContextData;
    }

    /**
     * Unlike its siblings, this method does not check for "NC". That text fails the array parse
     * and comes back as an empty list.
     */
    private ArrayList<ESSLeaveBalance> parseLeaveBalances(String response, Context ctx) {
        ArrayList<ESSLeaveBalance> resultList = new ArrayList<ESSLeaveBalance>();
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			} else if ("null".equals(response) || "[null]".equals(response)) {
				return null;
			}
			
			JSONArray jsonArray = new JSONArray(response);
	        if (jsonArray.length() <= 0) {
	        	return null;
	        }
			        
	        for (int i = 0; i < jsonArray.length(); i++) {
		        JSONObject object = jsonArray.getJSONObject(i);
		        ESSLeaveBalance leaveBalance = new ESSLeaveBalance();
		        
		        if (object.has("entType")) {
		        	leaveBalance.setType(object.getString("entType"));
		        }
		        
		        if (object.has("total")) {
		        	leaveBalance.setTotal(object.getDouble("total"));
		        }
		        
		        if (object.has("used")) {
		        	leaveBalance.setUsed(object.getDouble("used"));
		        }
		        
		        if (object.has("balance")) {
		        	leaveBalance.setBalance(object.getDouble("balance"));
		        }
		        
		        if (object.has("tmoffCd")) {
		        	leaveBalance.setCode(object.getString("tmoffCd"));
		        }
		        
		        if (object.has("tmoffCdDesc")) {
		        	leaveBalance.setTmoffCdDesc(object.getString("tmoffCdDesc"));
		        }
		        
		        // Only this field is guarded against JSON null, because getLong throws on it. The
		        // other fields are read when present whatever their value.
		        if (object.has("nextAwardDate") && !object.isNull("nextAwardDate")) {
		        	leaveBalance.setNextAwardDate(object.getLong("nextAwardDate"));
		        }
		        if(object.has("unitUsage")) {
		        	leaveBalance.setUnitUsage(object.getString("unitUsage"));
		        }
		        
		        resultList.add(leaveBalance);
	        }
		} catch (JSONException e) {
			// On a JSONException the balances parsed before the bad element are still returned,
			// not null.
			EssLogger.logWarning(logTag, e);
		}
        
        return resultList;
    }

    /**
     * Has no "NC" check. An empty array gives null.
     */
    private ArrayList<String> parseReasonCodes(String response, Context ctx) {
        ArrayList<String> reasonCodesList = new ArrayList<String>();
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			}
			
			JSONArray jsonArray;
			jsonArray = new JSONArray(response);
			if (jsonArray.length() <= 0) {
				return null;
			} else if (jsonArray.length() > 0) {
		        reasonCodesList = new ArrayList<String>();
		        for (int i = 0; i < jsonArray.length(); i++) {
			        // A non-string element throws ClassCastException, which neither this catch nor
			        // the one in parseAccrualContext handles.
			        String reasonCode = (String) jsonArray.get(i);
			        reasonCodesList.add(reasonCode);
		        }
			}
	        
		} catch (JSONException e) {
			// On a JSONException the codes collected so far are returned, not null.
			EssLogger.logError(logTag, e);
		}
        
        return reasonCodesList;
    }
    
	/**
	 * Each field is optional. startTime and duration are ints and startDate is a long. An empty
	 * array gives null, and a failure returns the entries read so far.
	 */
	private ArrayList<ESSShiftConflictData> parseShiftConflicts(String response, Context ctx) {
		ArrayList<ESSShiftConflictData> shiftConflictsList = new ArrayList<ESSShiftConflictData>();
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			}

			JSONArray jsonArray;
			jsonArray = new JSONArray(response);
			if (jsonArray.length() <= 0) {
				return null;
			} 
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ESSShiftConflictData shiftConflictData = new ESSShiftConflictData();
				if (object.has("startTime")) {
					shiftConflictData.setStartTime(object.getInt("startTime"));
				}
				if (object.has("duration")) {
					shiftConflictData.setDuration(object.getInt("duration"));
				}
				if (object.has("startDate")) {
					shiftConflictData.setStartDate(object.getLong("startDate"));
				}
				shiftConflictsList.add(shiftConflictData);
			}
		} catch (JSONException e) {
			EssLogger.logWarning(logTag, e);
		}
		return shiftConflictsList;
	}
    
	/**
	 * An empty array gives null. On a failure, the pairs read so far are returned.
	 */
	private ArrayList<ESSAVPConflictData> parseAvpConflicts(String response, Context ctx) {
		ArrayList<ESSAVPConflictData> avpConflictsList = new ArrayList<ESSAVPConflictData>();
		try {
			if (StringUtils.isEmpty(response)) {
				return null;
			}

			JSONArray jsonArray;
			jsonArray = new JSONArray(response);
			if (jsonArray.length() <= 0) {
				return null;
			} 
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ESSAVPConflictData avpConflictData = new ESSAVPConflictData();
				if (object.has("first")) {
					avpConflictData.setFirstStr(object.getString("first"));
				}
				if (object.has("second")) {
					avpConflictData.setSecondStr(object.getString("second"));
				}
				avpConflictsList.add(avpConflictData);
			}
		} catch (JSONException e) {
			EssLogger.logWarning(logTag, e);
		}
		return avpConflictsList;
	}

    /**
     * Method to parse Time Clock Context from response
     * @param response : JSON String response
     * @param ctx
     * @return ESSTimeClockContextData
     */
    @Override
    public ESSTimeClockContextData parseTimeClockContext(String response,Context ctx) {
        ESSTimeClockContextData timeClockContextData = new ESSTimeClockContextData();
		try {
			
			if(StringUtils.isEmpty(response)) {
				return null;
			}
			
			JSONObject object = new JSONObject(response);
			
			//If the length of object is 0 the scenario is not valid.
			if (object.length() <= 0) {
				// Only an empty object gives null. A non-empty object lacking required keys gives
				// a partly filled result.
				return null;
			}
			
			// txnIds, departments, productFeatures and uicMap are required, in that order. A
			// missing key stops parsing, but the catch below still returns the object. Fields read
			// before the gap are set and later ones are left unset.
			JSONArray txnIdJsonArray  = object.getJSONArray("txnIds");
			ArrayList<Integer> txnIdsList = new ArrayList<Integer>();
			for(int i=0;i<txnIdJsonArray.length();i++){
				// Each id must be numeric. getInt converts numeric strings, and anything else
				// throws.
				txnIdsList.add(txnIdJsonArray.getInt(i));
			}
			timeClockContextData.setTxnIdArray(txnIdsList);
	
	        JSONArray jsonArray ;
			ArrayList<ESSDepartmentData> deptList = new ArrayList<ESSDepartmentData>();
			
			jsonArray  = object.getJSONArray("departments");
			for(int i=0; i<jsonArray.length();i++){
	        	JSONObject departmentObject = jsonArray.getJSONObject(i);
	            ESSDepartmentData departmentData = new ESSDepartmentData();
	            if (departmentObject.has("deptId") && !departmentObject.isNull("deptId")) {
	            	departmentData.setDeptId(departmentObject.getString("deptId"));
	            }
	            if (departmentObject.has("deptType") && !departmentObject.isNull("deptType")) {
	            	departmentData.setDeptType(departmentObject.getString("deptType"));
	            }
	            if (departmentObject.has("deptName") && !departmentObject.isNull("deptName")) {
	            	departmentData.setDeptName(departmentObject.getString("deptName"));
	            }
	            if (departmentObject.has("parentDept") && !departmentObject.isNull("parentDept")) {
	            	departmentData.setParentDept(departmentObject.getString("parentDept"));
	            }
	            if (departmentObject.has("deptLevel") && !departmentObject.isNull("deptLevel")) {
	            	departmentData.setDeptLevel(departmentObject.getString("deptLevel"));
	            }
	            
	            deptList.add(departmentData);
	
	        }
			timeClockContextData.setDepartmentList(deptList);        
	
			JSONObject featureObject;
			HashMap<String,String> productFeaturesMap = new HashMap<String, String>();
			featureObject = object.getJSONObject("productFeatures");
			Iterator<?> iterator = featureObject.keys();
	        while (iterator.hasNext()) {
	            String key = (String) iterator.next();
	            // getString turns every feature value into text, so numbers and booleans arrive as
	            // strings.
	            productFeaturesMap.put(key, featureObject.getString(key));
	        }
	        timeClockContextData.setProductFeatures(productFeaturesMap);        
	
			ArrayList<ESSActivtyCodeData> activityCodeList;
			activityCodeList = new ArrayList<ESSActivtyCodeData>();
	        if (object.has("activityCodes")) {
		        jsonArray  = object.getJSONArray("activityCodes");
		        for(int i=0; i<jsonArray.length();i++){
		        	JSONObject activityCodeObject = jsonArray.getJSONObject(i);
		            ESSActivtyCodeData activityCodeData = new ESSActivtyCodeData();
		            if (activityCodeObject.has("activityCode") && !activityCodeObject.isNull("activityCode")) {
		            	activityCodeData.setActivityCode(activityCodeObject.getString("activityCode"));
		            }
		            if (activityCodeObject.has("description") && !activityCodeObject.isNull("description")) {
			            activityCodeData.setDescription(activityCodeObject.getString("description"));
		            }
		            if (activityCodeObject.has("status") && !activityCodeObject.isNull("status")) {
			            activityCodeData.setStatus(activityCodeObject.getString("status"));
		            }
		            if (activityCodeObject.has("unitMapType") && !activityCodeObject.isNull("unitMapType")) {
			            activityCodeData.setUnitMapType(activityCodeObject.getString("unitMapType"));
		            }
		            if (activityCodeObject.has("unitId") && !activityCodeObject.isNull("unitId")) {
			            activityCodeData.setUnitId(activityCodeObject.getString("unitId"));
		            }
		            if (activityCodeObject.has("deptMapType") && !activityCodeObject.isNull("deptMapType")) {
			            activityCodeData.setDeptMapType(activityCodeObject.getString("deptMapType"));
		            }
		            if (activityCodeObject.has("deptId") && !activityCodeObject.isNull("deptId")) {
			            activityCodeData.setDeptId(activityCodeObject.getString("deptId"));
		            }
		            
		            activityCodeList.add(activityCodeData);
		        }
		        // The list is set only when activityCodes is present. Otherwise the field keeps
		        // whatever default the data class has.
		        timeClockContextData.setActivtyCodeDataList(activityCodeList);        
	        }
	        
	        JSONObject uicOptionsObject;
			HashMap<String,Object> clockUIOptionsMap = new HashMap<String, Object>();
			uicOptionsObject = object.getJSONObject("uicMap");
			Iterator<?> uicIterator = uicOptionsObject.keys();
	        while (uicIterator.hasNext()) {
	            String key = (String) uicIterator.next();
	            // Only the clockUIOptions entry is copied, and the loop stops once it is found.
	            // Other uicMap keys are ignored.
	            if("clockUIOptions".equals(key)) {
		            JSONObject clockUIOptions = uicOptionsObject.getJSONObject("clockUIOptions");
		            Iterator<?> optionsIterator = clockUIOptions.keys();
		            while(optionsIterator.hasNext()) {
		            	String optionKey = (String) optionsIterator.next();
		            	// Values keep their JSON types (Boolean, Integer, String, JSONObject and
		            	// so on), so readers must check the type before casting.
		            	clockUIOptionsMap.put(optionKey, clockUIOptions.get(optionKey));
		            }
		            break;
	            }
	        }
	        timeClockContextData.setClockUIOptionsMap(clockUIOptionsMap);        
	        
		} catch (Exception e) {
			// The caller receives the partly filled object on any failure. It never receives null
			// from this point.
			EssLogger.logWarning(logTag, e);
		}
        return timeClockContextData;
    }
    
	
    @Override
    public ESSEmployeeShareRequestContextData parseEmployeeShareRequestContext(String response, Context ctx) {
        // The object is created up front so that fields parsed before a failure are still
        // returned.
        ESSEmployeeShareRequestContextData essEmployeeShareRequestContextData = new ESSEmployeeShareRequestContextData();
		try {
			if(StringUtils.isEmpty(response)) {
				return null;
			}
			
			JSONObject object = new JSONObject(response);
			
			if(object.length() <= 0) {
				return null;
			}
			
			// Eligibility defaults to false, so a missing flag skips all unit and request parsing
			// below.
			essEmployeeShareRequestContextData.setEmployeeEligible(false);
			if(object.has("employeeEligible")) {
				essEmployeeShareRequestContextData.setEmployeeEligible(object.getBoolean("employeeEligible"));
			}
			
			if(essEmployeeShareRequestContextData.isEmployeeEligible()) {
				
				if(object.has("eligibleUnits")) {
					JSONObject eligibleUnitsObj = object.getJSONObject("eligibleUnits");
					HashMap<String,String> eligibleUnits = new HashMap<String, String>();
					Iterator<String> units = eligibleUnitsObj.keys();  
					while(units.hasNext()) {
						String key = units.next();
						eligibleUnits.put(key, eligibleUnitsObj.getString(key));
					}
					essEmployeeShareRequestContextData.setEligibleUnits(eligibleUnits);
					
					// Once eligibleUnits is present, rwsEmployeeShareRequests must be present too.
					// If it is not, the eligible units stay set but requests and hierarchy are
					// skipped.
					JSONArray pendingRequests = object.getJSONArray("rwsEmployeeShareRequests");
					
					HashMap<Integer, ESSEmployeeShareRequestsData> pendingReqList = parseShareRequests(pendingRequests, ctx);
					essEmployeeShareRequestContextData.setEmployeeShareRequestsList(pendingReqList);
					
				}
				// The hierarchy is read whenever the employee is eligible, whether or not
				// eligibleUnits was present.
				if(object.has("unitBasicDetailsHierarchyList") && !object.isNull("unitBasicDetailsHierarchyList")) {
					JSONArray unitBasicDetailHierArray  = object.getJSONArray("unitBasicDetailsHierarchyList");
					List<ESSUnitBasicDetailsHierarchyList> unitBasicDetailsHierarchyList = new ArrayList<ESSUnitBasicDetailsHierarchyList>();
					for(int i=0; i<unitBasicDetailHierArray.length();i++){
			        	JSONObject unitBasicDetailObj = unitBasicDetailHierArray.getJSONObject(i);
			        	ESSUnitBasicDetailsHierarchyList unitBasicDetailsHierarchyData = new ESSUnitBasicDetailsHierarchyList();
			        	
			        	if(unitBasicDetailObj.has("unitId") && !unitBasicDetailObj.isNull("unitId")) {
			        		unitBasicDetailsHierarchyData.setUnitId(unitBasicDetailObj.getString("unitId"));
			        	}
			        	if(unitBasicDetailObj.has("referenceUnitId") && !unitBasicDetailObj.isNull("referenceUnitId")) {
			        		unitBasicDetailsHierarchyData.setReferenceUnitId(unitBasicDetailObj.getString("referenceUnitId"));
			        	}
			        	if(unitBasicDetailObj.has("referenceUnitName") && !unitBasicDetailObj.isNull("referenceUnitName")) {
			        		unitBasicDetailsHierarchyData.setReferenceUnitName(unitBasicDetailObj.getString("referenceUnitName"));
			        	}
			        	if(unitBasicDetailObj.has("unitSkey") && !unitBasicDetailObj.isNull("unitSkey")) {
			        		// unitSkey and unitOrgLevel are read as int. A non-numeric value
			        		// throws and stops the rest of the hierarchy.
			        		unitBasicDetailsHierarchyData.setUnitSkey(unitBasicDetailObj.getInt("unitSkey"));
			        	}
			        	if(unitBasicDetailObj.has("unitName") && !unitBasicDetailObj.isNull("unitName")) {
			        		unitBasicDetailsHierarchyData.setUnitName(unitBasicDetailObj.getString("unitName"));
			        	}
			        	if(unitBasicDetailObj.has("parentUnitId") && !unitBasicDetailObj.isNull("parentUnitId")) {
			        		unitBasicDetailsHierarchyData.setParentUnitId(unitBasicDetailObj.getString("parentUnitId"));
			        	}
			        	if(unitBasicDetailObj.has("unitCategory") && !unitBasicDetailObj.isNull("unitCategory")) {
			        		unitBasicDetailsHierarchyData.setUnitCategory(unitBasicDetailObj.getString("unitCategory"));
			        	}
			        	if(unitBasicDetailObj.has("unitCategoryDescription") && !unitBasicDetailObj.isNull("unitCategoryDescription")) {
			        		unitBasicDetailsHierarchyData.setUnitCategoryDescription(unitBasicDetailObj.getString("unitCategoryDescription"));
			        	}
			        	if(unitBasicDetailObj.has("unitLevel") && !unitBasicDetailObj.isNull("unitLevel")) {
			        		unitBasicDetailsHierarchyData.setUnitLevel(unitBasicDetailObj.getString("unitLevel"));
			        	}
			        	if(unitBasicDetailObj.has("currStatus") && !unitBasicDetailObj.isNull("currStatus")) {
			        		unitBasicDetailsHierarchyData.setCurrStatus(unitBasicDetailObj.getString("currStatus"));
			        	}
			        	if(unitBasicDetailObj.has("unitOrgLevel") && !unitBasicDetailObj.isNull("unitOrgLevel")) {
			        		unitBasicDetailsHierarchyData.setUnitOrgLevel(unitBasicDetailObj.getInt("unitOrgLevel"));
			        	}
			        	if(unitBasicDetailObj.has("unitDisplayName") && !unitBasicDetailObj.isNull("unitDisplayName")) {
			        		unitBasicDetailsHierarchyData.setUnitDisplayName(unitBasicDetailObj.getString("unitDisplayName"));
			        	}
			            
			        	unitBasicDetailsHierarchyList.add(unitBasicDetailsHierarchyData);
					}
					essEmployeeShareRequestContextData.setUnitBasicDetailsHierarchyList(unitBasicDetailsHierarchyList);
				}
				
			}
			
		} catch (Exception e) {
			// Failures are logged and the partly filled object is returned, so null only comes
			// from empty input.
			EssLogger.logWarning(logTag, e);
		}
        return essEmployeeShareRequestContextData;
    }
    
}
