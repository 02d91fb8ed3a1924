package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.util.Log;
import com.valmeza.android.utils.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSAdvancedMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsData;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSReleaseToStore;
import com.valmeza.android.rws.ess.model.ESSSimpleDaySummary;
import com.valmeza.android.rws.ess.model.ESSSimpleMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestsResponse;
import com.valmeza.android.rws.ess.model.ESSTimeOff;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// Parses ESS web service JSON responses into model objects.
public class ESSResponseParser extends ESSBaseParser {
	
	private static final String logTag = ESSResponseParser.class.getSimpleName();
	
	
	/**
	 * Each field is read only when present. A value of the wrong type throws, and the method
	 * returns null, discarding the fields already set.
	 */
	public ESSMeetingAndTasksBO parseMeetingAndTasks(JSONObject json, Context context) {
		
		ESSMeetingAndTasksBO bO = new ESSMeetingAndTasksBO();
		try {
			if (json.has("staffGroupId")) bO.setStaffGroupId(json.getString("staffGroupId"));
			if (json.has("startDate")) bO.setStartDate(json.getInt("startDate"));
			if (json.has("startTime")) bO.setStartTime(json.getInt("startTime"));
			if (json.has("duration")) bO.setDuration(json.getInt("duration"));
			if (json.has("assignedTo")) bO.setAssignedTo(json.getInt("assignedTo"));
			if (json.has("shiftSource")) bO.setShiftSource(json.getString("shiftSource"));
			if (json.has("unitSkey")) bO.setUnitSkey(json.getInt("unitSkey"));
			if (json.has("genShiftId")) bO.setGenShiftId(json.getInt("genShiftId"));
			if (json.has("weekInd")) bO.setWeekInd(json.getInt("weekInd"));
			if (json.has("iterationType")) bO.setIterationType(json.getInt("iterationType"));
			if (json.has("shiftSeqNo")) bO.setShiftSeqNo(json.getInt("shiftSeqNo"));
			if (json.has("alertCount")) bO.setAlertCount(json.getInt("alertCount"));
			if (json.has("noteCount")) bO.setNoteCount(json.getInt("noteCount"));
			if (json.has("effectiveDuration")) bO.setEffectiveDuration(json.getInt("effectiveDuration"));
			if (json.has("effectiveStaffGroupId")) bO.setEffectiveStaffGroupId(json.getString("effectiveStaffGroupId"));
			if (json.has("preassignmentShift")) bO.setPreassignmentshift(json.getBoolean("preassignmentShift"));
			if (json.has("unitId")) bO.setUnitId(json.getString("unitId"));
			if (json.has("numOfResponses")) bO.setNumOfResponses(json.getInt("numOfResponses"));
			
			// wtasks may arrive as a JSON array or as a string holding array text. getString
			// returns the text in both cases, and it is parsed again. Empty text or an empty array
			// leaves tasks null, not an empty list.
			if (json.has("wtasks")) {
				if (StringUtils.isEmpty(json.getString("wtasks"))) {
					bO.setwTasks(null);
				} 
				else {
					JSONArray arr = new JSONArray(json.getString("wtasks"));
					if (arr.length() <= 0) {
						bO.setwTasks(null);
					}
					else {
						bO.setwTasks(parseMeetingTasks(arr, context));
					}
				}
			}
			
			return bO;
		} catch (JSONException e) {
			EssLogger.logError(logTag,e);
			return null;
		}
	}
	
	
	/**
	 * A task that fails to parse is logged and skipped while the rest still load, so the list can
	 * be shorter than the array. Every field is optional here.
	 */
	private ArrayList<ESSMeetingTask> parseMeetingTasks(JSONArray taskArray, Context context) {
		
		ArrayList<ESSMeetingTask> wTasks = new ArrayList<ESSMeetingTask>();
		for(int i=0; i < taskArray.length(); i++){
			try{
				JSONObject json = taskArray.getJSONObject(i);
				ESSMeetingTask meetingTask = new ESSMeetingTask();
				if (json.has("taskId")) meetingTask.setTaskId(json.getInt("taskId"));
				if (json.has("activityType")) meetingTask.setActivityType(json.getString("activityType"));
				if (json.has("startTime")) meetingTask.setStartTime(json.getInt("startTime"));
				if (json.has("duration")) meetingTask.setDuration(json.getInt("duration"));
				if (json.has("staffGroupId")) meetingTask.setStaffGrpId(json.getString("staffGroupId"));
				if (json.has("unitSkey")) meetingTask.setUnitSkey(json.getInt("unitSkey"));
				if (json.has("genShiftId")) meetingTask.setGenShiftId(json.getInt("genShiftId"));
				if (json.has("shiftSeqNo")) meetingTask.setShiftSeqNo(json.getInt("shiftSeqNo"));
				if (json.has("weekInd")) meetingTask.setWeekInd(json.getInt("weekInd"));
				if (json.has("iterationType")) meetingTask.setIterationType(json.getInt("iterationType"));		
				wTasks.add(meetingTask);
			}catch(JSONException e){
				EssLogger.logError(logTag,e);
			}
		}
		return wTasks;
	}

	/**
	 * All six top-level fields and a real wtasks array must be present, or the method returns
	 * null. Unlike parseMeetingAndTasks, wtasks given as a string fails here.
	 */
	@Override
	public ESSMeetingAndTasksBO parseMeetingAndTasksJson(String jsonStr, Context context) {

		ESSMeetingAndTasksBO bO = new ESSMeetingAndTasksBO();
		try {
			JSONObject json = new JSONObject(jsonStr);
            bO.setStaffGroupId(json.getString("staffGroupId"));
            bO.setStartDate(json.getInt("startDate"));
            bO.setStartTime(json.getInt("startTime"));
            bO.setDuration(json.getInt("duration"));
            bO.setAssignedTo(json.getInt("assignedTo"));
            bO.setShiftSource(json.getString("shiftSource"));
            bO.setwTasks(parseMeetingTasksArray(json.getJSONArray("wtasks"), context));
            return bO;
		}
		catch (JSONException e) {
			Log.e("JSONParsing", e.getMessage(), e);
			EssLogger.logError(logTag,e);
			return null;
		}
	}

	/**
	 * Only five task fields are read. A task missing any of them is logged and skipped.
	 */
	private ArrayList<ESSMeetingTask> parseMeetingTasksArray(JSONArray taskArray, Context context) {

		ArrayList<ESSMeetingTask> wTasks = new ArrayList<ESSMeetingTask>();
		for(int i=0; i < taskArray.length(); i++){
			try{
				JSONObject json = taskArray.getJSONObject(i);
				ESSMeetingTask meetingTask = new ESSMeetingTask();
                meetingTask.setTaskId(json.getInt("taskId"));
                meetingTask.setActivityType(json.getString("activityType"));
                meetingTask.setStartTime(json.getInt("startTime"));
                meetingTask.setDuration(json.getInt("duration"));
                meetingTask.setStaffGrpId(json.getString("staffGroupId"));
				wTasks.add(meetingTask);
			}catch(JSONException e){
				Log.e("JSONParsing", e.getMessage(), e);
				EssLogger.logError(logTag,e);
			}
		}
		return wTasks;
	}
	
	@Override
	public ESSSimpleMonthSummaryArray parseSimpleMonthSummary(String jsonMonthSummary, Context context) {
		ESSSimpleMonthSummaryArray monthSummaryArray = new ESSSimpleMonthSummaryArray();
		ArrayList<ESSSimpleDaySummary> monthSummaryList = new ArrayList<ESSSimpleDaySummary>();
		try {
			// Peeking with nextValue decides the top-level shape without throwing. An object or
			// bare value at the top leaves the list empty instead of failing.
			Object objectInWebService = new JSONTokener(jsonMonthSummary).nextValue();
			
			if (objectInWebService instanceof JSONArray) {

				JSONArray simpleDaySummaryArray = new JSONArray(jsonMonthSummary);
				for(int i = 0; i<simpleDaySummaryArray.length(); i++){

					JSONObject simpleDaySummaryJSON = simpleDaySummaryArray.getJSONObject(i);
					ESSSimpleDaySummary simpleDaySummary = new ESSSimpleDaySummary();

					// startDate, dayOff and timeOff are required. If any one is missing, the catch
					// below ends the whole loop.
					simpleDaySummary.setStartDate(simpleDaySummaryJSON.getInt("startDate"));
					simpleDaySummary.setDayOff(simpleDaySummaryJSON.getBoolean("dayOff"));
					simpleDaySummary.setTimeOff(simpleDaySummaryJSON.getBoolean("timeOff"));
					if (simpleDaySummaryJSON.has("isSchedulePublished")) {
						simpleDaySummary.setSchedulePublished(simpleDaySummaryJSON.getBoolean("isSchedulePublished"));	
					}
					if (simpleDaySummaryJSON.has("schedule")) {
						simpleDaySummary.setSchedule(simpleDaySummaryJSON.getBoolean("schedule"));
					}
					// Unit id and name are taken only as a pair. Either one alone is ignored.
					if (simpleDaySummaryJSON.has("unitId") && simpleDaySummaryJSON.has("unitName")) {
						simpleDaySummary.setUnitId(simpleDaySummaryJSON.getString("unitId"));
						simpleDaySummary.setUnitName(simpleDaySummaryJSON.getString("unitName"));
					}
					if (simpleDaySummaryJSON.has("advertisedShiftRequests")) {
						simpleDaySummary.setAdvertisedShiftRequests(simpleDaySummaryJSON.getBoolean("advertisedShiftRequests"));
					}
					if (simpleDaySummaryJSON.has("extraWorkRequests")) {
						simpleDaySummary.setExtraWorkRequests(simpleDaySummaryJSON.getBoolean("extraWorkRequests"));
					}
					if (simpleDaySummaryJSON.has("responsesToAvailableShifts")) {
						simpleDaySummary.setResponsesToAvailableShifts(simpleDaySummaryJSON.getBoolean("responsesToAvailableShifts"));
					}
					if (simpleDaySummaryJSON.has("responsesToAdvertisedShifts")) {
						simpleDaySummary.setResponsesToAdvertisedShifts(simpleDaySummaryJSON.getBoolean("responsesToAdvertisedShifts"));
					}
					if (simpleDaySummaryJSON.has("responsesToExtraWorkRequests")) {
						simpleDaySummary.setResponsesToExtraWorkRequests(simpleDaySummaryJSON.getBoolean("responsesToExtraWorkRequests"));
					}
					if (simpleDaySummaryJSON.has("responsesToSwapShiftRequests")) {
						simpleDaySummary.setResponsesToSwapShiftRequests(simpleDaySummaryJSON.getBoolean("responsesToSwapShiftRequests"));
					}
					if (simpleDaySummaryJSON.has("swapShiftRequests")) {
						simpleDaySummary.setSwapShiftRequests(simpleDaySummaryJSON.getBoolean("swapShiftRequests"));
					}			
					// A missing isReleased means not released, so the flag is always set
					// explicitly.
					if (simpleDaySummaryJSON.has("isReleased")) {
						simpleDaySummary.setReleased(simpleDaySummaryJSON.getBoolean("isReleased"));
					}
					else
					{
						simpleDaySummary.setReleased(false);
					}
					if (simpleDaySummaryJSON.has("schedulePublishTime")) {
						simpleDaySummary.setSchedulePublishTime(simpleDaySummaryJSON.getString("schedulePublishTime"));
					}
					monthSummaryList.add(simpleDaySummary);				
				}
			}
		} catch (JSONException e) {
			// A bad day stops the loop, but days parsed before it stay in the list, so a partial
			// month can come back. The wrapper returned here is never null.
			Log.e("JSONParsing", e.getMessage(), e);
			EssLogger.logError(logTag,e);
		}

		monthSummaryArray.setMonthSummaryList(monthSummaryList);
		return monthSummaryArray;
	}

	/**
	 * Returns null for null input or a body that is not a JSON object. Each value is read as text
	 * and then parsed again as an object.
	 */
	@Override
	public ESSMeetingsDetailsMap parseMeetingsDetailsMap(String jsonResp,
			Context context) {
		if(jsonResp != null){
			try {
				JSONObject ssoResponse = new JSONObject(jsonResp);
				Iterator<String> keys = ssoResponse.keys();
				ESSMeetingsDetailsMap map = new ESSMeetingsDetailsMap();
				HashMap<String, ESSMeetingsDetailsData> meetingsMap = new HashMap<String, ESSMeetingsDetailsData>();
				while (keys.hasNext()) {
					String key = keys.next();
					// A value that does not parse as an object leaves a null entry under its key,
					// rather than dropping the key.
					meetingsMap.put(key, parseMeetingsDetails(ssoResponse.getString(key), context));
				}
				map.setMeetingsDetailsMap(meetingsMap);
				System.out.println(map);
				return map;

			} catch (JSONException e) {
				EssLogger.logError(logTag,e);
			}
		}
		return null;
	}
	
	/**
	 * Every field is optional and keeps its default when absent. A value that is not object text,
	 * or a field of the wrong type, gives null.
	 */
	private ESSMeetingsDetailsData parseMeetingsDetails(String meetingsJson, Context context){
		ESSMeetingsDetailsData meetingsData = new ESSMeetingsDetailsData();
		try {
			JSONObject ssoResponse = new JSONObject(meetingsJson);
			if (ssoResponse.has("preAsgnId")){
				meetingsData.setPreAsgnId(ssoResponse.getInt("preAsgnId"));
			}
			if (ssoResponse.has("preAsgnName")){
				meetingsData.setPreAsgnName(ssoResponse.getString("preAsgnName"));
			}
			if (ssoResponse.has("effDate")){
				meetingsData.setEffDate(ssoResponse.getInt("effDate"));
			}
			if (ssoResponse.has("endDate")){
				meetingsData.setEndDate(ssoResponse.getInt("endDate"));	
			}
			if (ssoResponse.has("frequency")){
				meetingsData.setFrequency(ssoResponse.getInt("frequency"));
			}
			if (ssoResponse.has("startTime")){
				meetingsData.setStartTime(ssoResponse.getInt("startTime"));
			}
			if (ssoResponse.has("duration")){
				meetingsData.setDuration(ssoResponse.getInt("duration"));
			}
			if (ssoResponse.has("billableInd")){
				meetingsData.setBillableInd(ssoResponse.getString("billableInd"));
			}
			if (ssoResponse.has("entityType")){
				meetingsData.setEntityType(ssoResponse.getString("entityType"));
			}
			if (ssoResponse.has("personIds")){
				meetingsData.setPersonIds(ssoResponse.getString("personIds"));
			}
			if (ssoResponse.has("unitId")){
				meetingsData.setUnitId(ssoResponse.getString("unitId"));
			}
			return meetingsData;
		} catch (JSONException e) {
			EssLogger.logError(logTag,e);
		}
		return null;
	}
	

	@Override
	public ESSAdvancedMonthSummaryArray parseAdvancedMonthSummary(
			String jsonMonthSummary, Context context) {
		ESSAdvancedMonthSummaryArray monthSummaryArray = new ESSAdvancedMonthSummaryArray();
		ArrayList<ESSAdvancedDaySummary> monthSummaryList = new ArrayList<ESSAdvancedDaySummary>();
		try {
			// Null or empty input and the "NC" marker both give null. A parse failure gives an
			// empty or partial list instead.
			if (StringUtils.isEmpty(jsonMonthSummary)) {
				return null;			
			}else if (!StringUtils.isEmpty(jsonMonthSummary)) {
				if(jsonMonthSummary.equals("NC"))
				{
					return null;
				}
			}
			
			JSONArray advancedDaySummaryArray = new JSONArray(jsonMonthSummary);

			// An empty array also gives null, so callers must treat null as "nothing to show".
			if (advancedDaySummaryArray.length() <= 0) {
				return null;			
			} 
			for(int i = 0; i<advancedDaySummaryArray.length(); i++){
				JSONObject advancedDaySummaryJSON = advancedDaySummaryArray.getJSONObject(i);
				ESSAdvancedDaySummary advancedDaySummary = new ESSAdvancedDaySummary();

				// startDate, genShiftId and dayOff must be present on every day, or the loop stops
				// at that day.
				advancedDaySummary.setStartDate(advancedDaySummaryJSON.getInt("startDate"));
				advancedDaySummary.setGenShiftId(advancedDaySummaryJSON.getInt("genShiftId"));
				// Release details are kept in a map keyed by unit id
				if (advancedDaySummaryJSON.has("releasedToStoreList")){
					JSONArray releaseToStoreArray = advancedDaySummaryJSON.getJSONArray("releasedToStoreList");
					HashMap<String,ESSReleaseToStore> hashMap=new HashMap<String,ESSReleaseToStore>();
					for (int j = 0; j < releaseToStoreArray.length(); j++) {
						JSONObject  json=(JSONObject) releaseToStoreArray.get(j);
						ESSReleaseToStore objESSReleaseToStore=new ESSReleaseToStore();
						String unitId=json.getString("unitId");
						objESSReleaseToStore.setUnitId(unitId);
						objESSReleaseToStore.setUnitName(json.getString("unitName"));
						objESSReleaseToStore.setReleased(json.getBoolean("isReleased"));;						
						// A repeated unit id replaces the earlier entry, so the map holds one
						// record per unit.
						hashMap.put(unitId, objESSReleaseToStore);
					}
					advancedDaySummary.setReleaseToStore(hashMap);
				}
				advancedDaySummary.setDayOff(advancedDaySummaryJSON.getBoolean("dayOff"));
				// timeOff is required, and a missing key throws and ends the loop. parseTimeOff
				// gives null for an empty object.
				advancedDaySummary.setTimeOff(parseTimeOff(advancedDaySummaryJSON.getJSONObject("timeOff"), context));
				if (advancedDaySummaryJSON.has("isSchedulePublished")) {
					advancedDaySummary.setSchedulePublished(advancedDaySummaryJSON.getBoolean("isSchedulePublished"));	
				}
				if (advancedDaySummaryJSON.has("schedule")) {
					advancedDaySummary.setSchedule(advancedDaySummaryJSON.getBoolean("schedule"));
				}
				if (advancedDaySummaryJSON.has("advertisedShiftRequests")) {
					advancedDaySummary.setAdvertisedShiftRequests(parseAdvertisedShiftRequests(advancedDaySummaryJSON.getJSONArray("advertisedShiftRequests"), context));
				}			
				if (advancedDaySummaryJSON.has("extraWorkRequests")) {
					advancedDaySummary.setExtraWorkRequests(parseExtraWorkRequests(advancedDaySummaryJSON.getJSONArray("extraWorkRequests"), context));
				}	
				if (advancedDaySummaryJSON.has("responsesToAvailableShifts")) {
					advancedDaySummary.setResponsesToAvailableShifts(advancedDaySummaryJSON.getJSONArray("responsesToAvailableShifts"));
				}
				if (advancedDaySummaryJSON.has("responsesToAdvertisedShifts")) {
					advancedDaySummary.setResponsesToAdvertisedShifts(advancedDaySummaryJSON.getJSONArray("responsesToAdvertisedShifts"));
				}

				if (advancedDaySummaryJSON.has("responsesToExtraWorkRequests")) {
					advancedDaySummary.setResponsesToExtraWorkRequests(parseExtraWorkRequests(advancedDaySummaryJSON.getJSONArray("responsesToExtraWorkRequests"), context));
				}
				
				if (advancedDaySummaryJSON.has("availableShifts")) {
					advancedDaySummary.setAvailableShifts(advancedDaySummaryJSON.getInt("availableShifts"));
				}
				if (advancedDaySummaryJSON.has("othersAdvertisedShiftRequests")) {
					advancedDaySummary.setOthersAdvertisedShiftRequests(advancedDaySummaryJSON.getInt("othersAdvertisedShiftRequests"));
				}
				if (advancedDaySummaryJSON.has("othersExtraWorkRequests")) {
					advancedDaySummary.setOthersExtraWorkRequests(advancedDaySummaryJSON.getInt("othersExtraWorkRequests"));
				}
				if (advancedDaySummaryJSON.has("swapShiftRequests")) {
					advancedDaySummary.setSwapShiftRequest(parseAdvertisedShiftRequests(advancedDaySummaryJSON.getJSONArray("swapShiftRequests"), context));
				}
				if (advancedDaySummaryJSON.has("schedulePublishTime")) {
					advancedDaySummary.setSchedulePublishTime(advancedDaySummaryJSON.getString("schedulePublishTime"));
				}
				if (advancedDaySummaryJSON.has("responsesToSwapShiftRequests")) {
					advancedDaySummary.setResponsesToSwapShiftRequests(parseSwapShiftRequests(advancedDaySummaryJSON.getJSONArray("responsesToSwapShiftRequests"), context));
				}
				if (advancedDaySummaryJSON.has("unitId")) {
					advancedDaySummary.setUnitId(advancedDaySummaryJSON.getString("unitId"));
				}
				if (advancedDaySummaryJSON.has("unitName")) {
					advancedDaySummary.setUnitName(advancedDaySummaryJSON.getString("unitName"));
				}
				if (advancedDaySummaryJSON.has("employeeStatus")) {
					advancedDaySummary.setEmployeeStatus(advancedDaySummaryJSON.getString("employeeStatus"));
				}
				// The day flag depends only on whether releasedToStoreList had entries. Each
				// unit's own isReleased value does not change it. For example, one entry with
				// isReleased false still sets released to true.
				if(advancedDaySummary.getReleaseToStore() !=null && advancedDaySummary.getReleaseToStore().size()>0)
				{
					advancedDaySummary.setReleased(true);
				}
				else
				{
					advancedDaySummary.setReleased(false);
				}
				if (advancedDaySummaryJSON.has("transferUnit")) {
					advancedDaySummary.setTransferUnit(advancedDaySummaryJSON.getString("transferUnit"));
				}
				if (advancedDaySummaryJSON.has("notes")) {
					try {
						JSONObject notesData = advancedDaySummaryJSON.getJSONObject("notes");
						Iterator<String> keys = notesData.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// Each key's array replaces the list set for the previous key. With
							// several keys, only the one iterated last is kept.
							advancedDaySummary.setShiftNotesList(parseShiftNotes(notesData.getJSONArray(key), context));
						}
					}catch (JSONException e) {
						// A notes failure discards the whole month and returns null, not the days
						// parsed so far.
						EssLogger.logError(logTag,e);
						return null;
					}
				}else{
					advancedDaySummary.setShiftNotesList(null);
				}

			monthSummaryList.add(advancedDaySummary);
		}
		

		} catch (JSONException e) {
			// Other failures keep the days parsed before the bad one and return them below.
			Log.e("JSONParsing", e.getMessage(), e);
			EssLogger.logError(logTag,e);
		}

		monthSummaryArray.setMonthSummaryList(monthSummaryList);
		return monthSummaryArray;
	}

	/**
	 * Returns null for an empty object or a parse error. A non-empty object with none of the known
	 * keys still gives a non-null ESSTimeOff with default values.
	 */
	public ESSTimeOff parseTimeOff(JSONObject timeOffJson, Context context) {
		ESSTimeOff timeOff = new ESSTimeOff();		
		ESSTimeOff parsedTimeOff = null;

		try {
				// An empty object means there is no time off
				if (!timeOffJson.toString().equals("{}")){
					if (timeOffJson.has("startTime")) {
						timeOff.setStartTime(timeOffJson.getInt("startTime"));
					}
					if (timeOffJson.has("endTime")) {
						timeOff.setEndTime(timeOffJson.getInt("endTime"));
					}
					if (timeOffJson.has("duration")) {
						timeOff.setDuration(timeOffJson.getInt("duration"));
					}
					if (timeOffJson.has("reason")) {
						timeOff.setReason(timeOffJson.getString("reason"));
					}				
					parsedTimeOff = timeOff;
				}

		} catch (JSONException e) {
			EssLogger.logError(logTag,e);
		}
		return parsedTimeOff;
	}

	/**
	 * The first eight fields are required, and an element missing any of them is skipped while the
	 * rest load. requestorShiftStartDate and requestedOn are read as long, and the other numbers
	 * as int.
	 */
	public ArrayList<ESSSwapShiftRequestsResponse> parseSwapShiftRequests(JSONArray shiftArray, Context context) {
		ArrayList<ESSSwapShiftRequestsResponse> swapShiftResponses = new ArrayList<ESSSwapShiftRequestsResponse>();
		for(int i = 0; i<shiftArray.length(); i++){
			try{
				JSONObject shiftJSON = shiftArray.getJSONObject(i);
				ESSSwapShiftRequestsResponse swapShiftResponse = new ESSSwapShiftRequestsResponse();
				swapShiftResponse.setStartTime(shiftJSON.getInt("startTime"));
				swapShiftResponse.setDuration(shiftJSON.getInt("duration"));
				swapShiftResponse.setRequestNo(shiftJSON.getInt("requestNo"));
				swapShiftResponse.setShiftSequenceNo(shiftJSON.getInt("shiftSequenceNo"));
				swapShiftResponse.setRequestType(shiftJSON.getString("requestType"));
				swapShiftResponse.setRequestorNotes(shiftJSON.getString("requestorNotes"));
				swapShiftResponse.setEndTime(shiftJSON.getInt("endTime"));
				swapShiftResponse.setNumResponses(shiftJSON.getInt("numResponses"));
				if (shiftJSON.has("requestorName")) {
					swapShiftResponse.setRequestorName(shiftJSON.getString("requestorName"));
				}
				if (shiftJSON.has("requestorId")) {
					swapShiftResponse.setRequestorId(shiftJSON.getInt("requestorId"));
				}
				if (shiftJSON.has("requestorShiftStartDate")) {
					swapShiftResponse.setRequestorShiftStartDate(shiftJSON.getLong("requestorShiftStartDate"));
				}
				if (shiftJSON.has("requestedOn")) {
					swapShiftResponse.setRequestedOn(shiftJSON.getLong("requestedOn"));
				}
				if (shiftJSON.has("requestorTasks")) {
					// Requestor tasks use the lenient task reader, so missing task fields are
					// simply left unset.
					swapShiftResponse.setRequestorTasks(parseMeetingTasks(shiftJSON.getJSONArray("requestorTasks"), context));
				}
				if (shiftJSON.has("requestorShiftStartTime")) {
					swapShiftResponse.setRequestorShiftStartTime(shiftJSON.getInt("requestorShiftStartTime"));
				}
				if (shiftJSON.has("requestorShiftDuration")) {
					swapShiftResponse.setRequestorShiftDuration(shiftJSON.getInt("requestorShiftDuration"));
				}
				if (shiftJSON.has("requestorStaffGroup")) {
					swapShiftResponse.setRequestorStaffGroup(shiftJSON.getString("requestorStaffGroup"));
				}
				if (shiftJSON.has("requestorDepartment")) {
					swapShiftResponse.setRequestorDepartment(shiftJSON.getString("requestorDepartment"));
				}
				swapShiftResponses.add(swapShiftResponse);
			}catch(JSONException e){
				EssLogger.logError(logTag,e);
			}
		}
		return swapShiftResponses;
	}

}
