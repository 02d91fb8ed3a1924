package com.valmeza.android.rws.ess.util;

import android.content.Context;
import com.valmeza.android.util.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAvailDayModel;
import com.valmeza.android.rws.ess.model.ESSAvailMonthList;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModel;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModelList;
import com.valmeza.android.rws.ess.model.ESSCertificationObject;
import com.valmeza.android.rws.ess.model.ESSDayAvl;
import com.valmeza.android.rws.ess.model.ESSManagerObject;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSSchdCal;
import com.valmeza.android.rws.ess.model.EssAbsenceCalendar;
import com.valmeza.android.rws.ess.model.EssAbsenceMonthList;
import com.valmeza.android.rws.ess.model.EssAvailMonthResponse;
import com.valmeza.android.rws.ess.model.EssAvailReqList;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the service's JSON strings into ESS model objects. Most parsers return null for empty
 * input, for the text "NC" or for an empty array. Their handling of failures differs from method
 * to method, as noted on each.
 */
public class ESSResponseParser extends ESSBaseParser {

	private static final String logTag = ESSResponseParser.class.getSimpleName();

	/**
	 * Builds one request per array element. A key that is absent or JSON null leaves that field
	 * unset. A present value of the wrong type throws, and any JSONException discards the whole
	 * list and returns null.
	 */
	@Override
	public EssAvailReqList parseAvailRequests(String json, Context activityCtx) {
		EssAvailReqList availReqList = new EssAvailReqList();
		ArrayList<EssAvailMonthResponse> availMonthList = new ArrayList<EssAvailMonthResponse>();
		try {
			if (StringUtils.isEmpty(json)) {
				return null;

			}
			// "NC" is handled the same as empty input.
			if (!StringUtils.isEmpty(json) && json.equals("NC")) {
				return null;
			}

			JSONArray array = new JSONArray(json);
			if (array.length() <= 0) {
				return null;
			}
			for (int j = 0; j < array.length(); j++) {
				JSONObject parser = array.getJSONObject(j);
				EssAvailMonthResponse availMonthReq = new EssAvailMonthResponse();
				if (parser.has("effDateSkey")
						&& !parser.isNull("effDateSkey")) {
					availMonthReq.setEffDateSkey(parser
							.getInt("effDateSkey"));
				}

				if (parser.has("endDateSkey")
						&& !parser.isNull("endDateSkey")) {
					availMonthReq.setEndDateSkey(parser
							.getInt("endDateSkey"));
				}

				if (parser.has("permTempInd")
						&& !parser.isNull("permTempInd")) {
					availMonthReq.setPermTempInd(parser
							.getString("permTempInd"));
				}

				if (parser.has("rotationValue")
						&& !parser.isNull("rotationValue")) {
					availMonthReq.setRotationValue(parser
							.getInt("rotationValue"));
				}

				if (parser.has("reqStatusCd")
						&& !parser.isNull("reqStatusCd")) {
					availMonthReq.setReqStatusCd(parser
							.getString("reqStatusCd"));
				}

				if (parser.has("lastUser") && !parser.isNull("lastUser")) {
					availMonthReq
							.setLastUser(parser.getString("lastUser"));
				}

				if (parser.has("requestedOn")
						&& !parser.isNull("requestedOn")) {
					availMonthReq.setRequestedOn(parser
							.getString("requestedOn"));
				}

				availMonthList.add(availMonthReq);

			}
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
			return null;
		}

		availReqList.setAvailList(availMonthList);
		return availReqList;
	}

	/**
	 * Merges rows that share requestedOn and rotationValue into one week model. Unlike the other
	 * parsers, an exception here is only logged and the result is still non-null. The map is
	 * copied into the list only after the loop, so a failure on any row yields an empty list.
	 */
	@Override
	public ESSAvailWeekModelList parseAvailWeeks(String json, Context activityCtx) {
		ESSAvailWeekModelList availReqList = new ESSAvailWeekModelList();
		List<ESSAvailWeekModel> availWeekList = new ArrayList<ESSAvailWeekModel>(7);
		// LinkedHashMap keeps the groups in the order of their first row.
		Map<String, ESSAvailWeekModel> availMap = new LinkedHashMap<String, ESSAvailWeekModel>();
		try {
			if (StringUtils.isEmpty(json)) {
				return null;
			}
			if (!StringUtils.isEmpty(json) && json.equals("NC")) {
				return null;
			}

			JSONArray array = new JSONArray(json);
			if (array.length() <= 0) {
				return null;
			}
			int jsonLen = array.length();
			for (int j = 0; j < jsonLen; j++) {
				JSONObject availWeekReqJSON = array.getJSONObject(j);
				String requestedOn = availWeekReqJSON.getString("requestedOn");
				int rotation = availWeekReqJSON.getInt("rotationValue");

				// Requests are grouped by request date and rotation
				String key = requestedOn + "_" + rotation;

				ESSAvailWeekModel currentRequest;
				// Only the first row of a group sets status, type, dates, request number and
				// reason; later rows add only their times. All of these keys are required, because
				// getString and getInt throw when a key is missing.
				if (availMap.get(key) != null) {
					currentRequest = availMap.get(key);
				} else {
					currentRequest = new ESSAvailWeekModel();
					currentRequest.setStatus(availWeekReqJSON.getString("reqStatusCd"));
					currentRequest.setType(availWeekReqJSON.getString("permTempInd"));
					currentRequest.setRotationValue(rotation);
					currentRequest.setRequestedOn(requestedOn);
					currentRequest.setRequestNo(availWeekReqJSON
							.getInt("requestNo"));
					currentRequest.setEffDateSkey(availWeekReqJSON
							.getInt("effDateSkey"));
					currentRequest.setEndDateSkey(availWeekReqJSON
							.getInt("endDateSkey"));
					currentRequest.setReasonCd(availWeekReqJSON.getString("reasonCd"));

					// Empty objects
					List<ESSAvailDayModel> weekList = new ArrayList<ESSAvailDayModel>();
					// nonWorkingDays is keyed by list position 1..7, not by weekday number. A
					// missing "nonWorkDay0N" key counts as a working day.
					HashMap<Integer, Boolean> nonWorkingDays = new HashMap<Integer, Boolean>();
					for (int i = 1; i <= 7; i++) {
						weekList.add(new ESSAvailDayModel());

						int weekDay = 0;
						// Maps position i onto a weekday number 1..7 that starts at
						// AppConfig.firstDayOfWeek and wraps past 7. For firstDayOfWeek 3,
						// positions 1..5 give 3..7, position 6 gives (6+3)%8 = 1 and position 7
						// gives 2.
						if (i - 1 + AppConfig.firstDayOfWeek >= 8) {
							weekDay = (i + AppConfig.firstDayOfWeek) % 8;
						} else {
							weekDay = i - 1 + AppConfig.firstDayOfWeek;
						}

						boolean isNonWorkDay = false;
						if (availWeekReqJSON.has("nonWorkDay0"+ weekDay)) {
							isNonWorkDay = availWeekReqJSON.getBoolean("nonWorkDay0"+ weekDay);
						}
						nonWorkingDays.put(i, isNonWorkDay);
					}
					currentRequest.setAvailList(weekList);
					currentRequest.setNonWorkDayMap(nonWorkingDays);
				}

				// Every row of a group writes into the same seven day models. A later row with the
				// same indicator and positive durations overwrites the earlier slot values.
				currentRequest.setAvailList(applyAvailTimes(currentRequest.getAvailList(), availWeekReqJSON, activityCtx));

				availMap.put(key, currentRequest);
			}

			for (Map.Entry<String, ESSAvailWeekModel> entry : availMap.entrySet()) {
				availWeekList.add(entry.getValue());
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
		availReqList.setAvailWeekModelList(availWeekList);
		return availReqList;
	}

	/**
	 * Fills one slot set per row, chosen by basePrefOcInd: "BA" for base, "PR" for preferred, "OC"
	 * for on-call. Any other value leaves the days untouched. availList needs at least seven
	 * entries and is modified in place and returned. Day j uses the same weekday mapping as
	 * parseAvailWeeks, so list position and key suffix stay aligned. A missing start or duration
	 * key throws; the error is logged, and days already filled keep their values.
	 */
	public List<ESSAvailDayModel> applyAvailTimes(List<ESSAvailDayModel> availList, JSONObject availWeekReqJSON, Context activityCtx) {
		try {
			String basePrefOnCall = availWeekReqJSON.getString("basePrefOcInd");

			for (int j = 1; j <= 7; j++) {
				ESSAvailDayModel availDayModel = availList.get(j - 1);

				int weekDay = 0;
				if (j - 1 + AppConfig.firstDayOfWeek >= 8) {
					weekDay = (j + AppConfig.firstDayOfWeek) % 8;
				} else {
					weekDay = j - 1 + AppConfig.firstDayOfWeek;
				}

				if ("BA".equals(basePrefOnCall)) {
					// Keys are "start0" + weekday + slot, e.g. weekday 3, slot 1 reads "start031".
					int avlStart1 = availWeekReqJSON.getInt("start0" + weekDay + "1");
					int avlStart2 = availWeekReqJSON.getInt("start0" + weekDay + "2");

					int avlDuration1 = availWeekReqJSON.getInt("duration0" + weekDay + "1");
					int avlDuration2 = availWeekReqJSON.getInt("duration0" + weekDay + "2");

					// The end is start plus duration, e.g. start 540 and duration 240 give "780".
					// A duration of zero or less leaves the slot unset.
					if (avlDuration1 > 0) {
						availDayModel.setBaseAvl1Strt(String.valueOf(avlStart1));
						availDayModel.setBaseAvl1End(String.valueOf(avlStart1 + avlDuration1));
					}

					if (avlDuration2 > 0) {
						availDayModel.setBaseAvl2Strt(String.valueOf(avlStart2));
						availDayModel.setBaseAvl2End(String.valueOf(avlStart2 + avlDuration2));
					}
				} else if ("PR".equals(basePrefOnCall)) {
					int avlStart1 = availWeekReqJSON.getInt("start0" + weekDay + "1");
					int avlStart2 = availWeekReqJSON.getInt("start0" + weekDay + "2");

					int avlDuration1 = availWeekReqJSON.getInt("duration0" + weekDay + "1");
					int avlDuration2 = availWeekReqJSON.getInt("duration0" + weekDay + "2");

					if (avlDuration1 > 0) {
						availDayModel.setPrefAvl1Strt(String.valueOf(avlStart1));
						availDayModel.setPrefAvl1End(String.valueOf(avlStart1 + avlDuration1));
					}

					if (avlDuration2 > 0) {
						availDayModel.setPrefAvl2Strt(String.valueOf(avlStart2));
						availDayModel.setPrefAvl2End(String.valueOf(avlStart2 + avlDuration2));
					}
				} else if ("OC".equals(basePrefOnCall)) {
					int avlStart1 = availWeekReqJSON.getInt("start0" + weekDay + "1");
					int avlStart2 = availWeekReqJSON.getInt("start0" + weekDay + "2");

					int avlDuration1 = availWeekReqJSON.getInt("duration0" + weekDay + "1");
					int avlDuration2 = availWeekReqJSON.getInt("duration0" + weekDay + "2");

					if (avlDuration1 > 0) {
						availDayModel.setOnCallAvl1Strt(String.valueOf(avlStart1));
						availDayModel.setOnCallAvl1End(String.valueOf(avlStart1 + avlDuration1));
					}

					if (avlDuration2 > 0) {
						availDayModel.setOnCallAvl2Strt(String.valueOf(avlStart2));
						availDayModel.setOnCallAvl2End(String.valueOf(avlStart2 + avlDuration2));
					}
				}
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}

		return availList;
	}

	/**
	 * Any bad element, including an unparseable startDate or a missing flag, discards the whole
	 * month and returns null.
	 */
	@Override
	public ESSAvailMonthList parseAvailMonth(String json, Context activityCtx) {
		ESSAvailMonthList ml = new ESSAvailMonthList();
		ArrayList<ESSDayAvl> monthBooleans = new ArrayList<ESSDayAvl>();
		try {
			if (StringUtils.isEmpty(json)) {
				return null;

			}
			if (!StringUtils.isEmpty(json) && json.equals("NC")) {
				return null;
			}
			JSONArray ml_jsonarray = new JSONArray(json);

			if (ml_jsonarray.length() <= 0) {
				return null;
			}

			// One Calendar is reused for all elements; each element resets it through setTime.
			Calendar cal = Calendar.getInstance();

			for (int j = 0; j < ml_jsonarray.length(); j++) {
				JSONObject parser = ml_jsonarray.getJSONObject(j);
				ESSDayAvl monthBoolean = new ESSDayAvl();

				String date = parser.getString("startDate");
				cal.setTime(new SimpleDateFormat("yyyyMMdd",
						Locale.getDefault()).parse(date));

				monthBoolean.setDateskey(date);
				// DAY_OF_WEEK and WEEK_OF_MONTH follow the first day of week of the default
				// locale, which Calendar.getInstance() uses.
				monthBoolean.setDayNo(cal.get(Calendar.DAY_OF_WEEK));
				monthBoolean.setWeekInMonth(cal
						.get(Calendar.WEEK_OF_MONTH));

				monthBoolean.setTempOrPerm(parser.getString("permTempInd"));
				monthBoolean.setAvailable(parser.getBoolean("base"));
				monthBoolean.setPreferred(parser.getBoolean("preferred"));
				monthBoolean.setSubonly(parser.getBoolean("oncall"));
				monthBoolean.setVacation(parser.getBoolean("dayOff"));

				if (parser.has("nonWorkingDay")) {
					// Only the exact string "Y" marks a non-working day. An absent key leaves the
					// model default.
					monthBoolean.setNonWorkingDay("Y".equals(parser.getString("nonWorkingDay")));
				}

				monthBooleans.add(monthBoolean);
			}
		} catch (Exception e1) {
			EssLogger.logWarning(logTag, e1);
			return null;
		}

		ml.setESSMonthAvailList(monthBooleans);
		return ml;

	}

	@Override
	public EssAbsenceMonthList parseAbsenceMonth(String json, Context activityCtx) {
		EssAbsenceMonthList ml = new EssAbsenceMonthList();
		ArrayList<EssAbsenceCalendar> absenceMonthList = new ArrayList<EssAbsenceCalendar>();
		try {
			if (StringUtils.isEmpty(json)) {
				return null;

			}
			if (!StringUtils.isEmpty(json) && json.equals("NC")) {
				return null;
			}
			JSONArray ml_jsonarray = new JSONArray(json);

			if (ml_jsonarray.length() <= 0) {
				return null;
			}

			Calendar cal = Calendar.getInstance();

			for (int j = 0; j < ml_jsonarray.length(); j++) {
				JSONObject parser = ml_jsonarray.getJSONObject(j);
				EssAbsenceCalendar absenceMonth = new EssAbsenceCalendar();
				// optString returns "" for a missing key, which parse rejects, so a missing or
				// malformed startDateSkey discards the whole month and returns null. The other
				// fields fall back to "" or 0 when absent.
				String date = parser.optString("startDateSkey");
				cal.setTime(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(date));
				
				absenceMonth.setDuration(parser.optInt("duration"));
				absenceMonth.setEmployeeHomeDeptId(parser.optString("employeeHomeDeptId"));
				absenceMonth.setEmployeeName(parser.optString("employeeName"));
				absenceMonth.setEndDateSkey(parser.optString("endDateSkey"));
				absenceMonth.setEndTime(parser.optInt("endTime"));
				absenceMonth.setPersonId(parser.optInt("personId"));
				absenceMonth.setRequestNo(parser.optInt("requestNo"));
				absenceMonth.setRequestStatus(parser.optString("requestStatus"));
				absenceMonth.setRequestType(parser.optString("requestType"));
				absenceMonth.setStartDateSkey(parser.optString("startDateSkey"));
				absenceMonth.setStartTime(parser.optInt("startTime"));
				absenceMonth.setReason(parser.optString("reason"));

				absenceMonthList.add(absenceMonth);
			}
		} catch (Exception e1) {
			EssLogger.logWarning(logTag, e1);
			return null;
		}

		ml.setEssAbsenceMonthList(absenceMonthList);
		return ml;

	}

	/**
	 * Every field is optional. A present value of the wrong type, or input that is not a JSON
	 * object, makes the method return null.
	 */
	@Override
	public ESSProfileData parseProfile(String json, Context activityCtx) {
		ESSProfileData profileData = new ESSProfileData();
		try {

			JSONObject parser = new JSONObject(json);
			if (parser.has("personId")) {
				profileData.setPersonId(parser.getInt("personId"));
			}

			if (parser.has("employeeId")) {
				profileData.setEmployeeId(parser.getString("employeeId"));
			}

			if (parser.has("lastName")) {
				profileData.setLastName(parser.getString("lastName"));
			}
			if (parser.has("firstName")) {
				profileData.setFirstName(parser.getString("firstName"));
			}
			if (parser.has("middleName")) {
				profileData.setMiddleName(parser.getString("middleName"));
			}
			if (parser.has("displayName")) {
				profileData.setDisplayName(parser.getString("displayName"));
			}
			if (parser.has("homeUnitId")) {
				profileData.setHomeUnitId(parser.getString("homeUnitId"));
			}
			if (parser.has("homeDeptId")) {
				profileData.setHomeDeptId(parser.getString("homeDeptId"));
			}
			if (parser.has("emailId")) {
				profileData.setEmailId(parser.getString("emailId"));
			}
			if (parser.has("altEmailId")) {
				profileData.setAltEmailId(parser.getString("altEmailId"));
			}
			if (parser.has("homePhone")) {
				profileData.setHomePhone(parser.getString("homePhone"));
			}
			if (parser.has("mobilePhone")) {
				profileData.setMobilePhone(parser.getString("mobilePhone"));
			}
			if (parser.has("workPhone")) {
				profileData.setWorkPhone(parser.getString("workPhone"));
			}
			if (parser.has("streetAddress1")) {
				profileData.setStreetAddress1(parser.getString("streetAddress1"));
			}
			if (parser.has("streetAddress2")) {
				profileData.setStreetAddress2(parser.getString("streetAddress2"));
			}
			if (parser.has("city")) {
				profileData.setCity(parser.getString("city"));
			}
			if (parser.has("stateCd")) {
				profileData.setStateCd(parser.getString("stateCd"));
			}
			if (parser.has("zipCd")) {
				profileData.setZipCd(parser.getString("zipCd"));
			}
			if (parser.has("countryCd")) {
				profileData.setCountryCd(parser.getString("countryCd"));
			}
			// get() + "" keeps a number or a string as its text, e.g. 7.5 stays "7.5".
			if (parser.has("minNormalHours")) {
				profileData.setMinNormalHours(parser.get("minNormalHours") + "");
			}
			if (parser.has("maxNormalHours")) {
				profileData.setMaxNormalHours(parser.get("maxNormalHours") + "");
			}
			if (parser.has("minDailyHours")) {
				profileData.setMinDailyHours(parser.get("minDailyHours") + "");
			}
			if (parser.has("maxDailyHours")) {
				profileData.setMaxDailyHours(parser.get("maxDailyHours") + "");
			}
			if (parser.has("maxWorkingDays")) {
				// Unlike the other hour fields, this one goes through getInt, so a value that is
				// not numeric throws and the method returns null.
				profileData.setMaxWorkingDays(parser.getInt("maxWorkingDays") + "");
			}
			if (parser.has("dateOfHire")) {
				// The string "null" maps to 0.
				profileData.setDateOfHire(parser.get("dateOfHire") != null && !"null".equals(parser.get("dateOfHire")) ? parser
						.getLong("dateOfHire")
						: 0L);
			}
			if (parser.has("dateOfBirth")) {
				profileData.setDateOfBirth(parser.get("dateOfBirth") != null && !"null".equals(parser.get("dateOfBirth")) ? parser
						.getLong("dateOfBirth")
						: 0L);
			}
			if (parser.has("formattedDateOfBirth")) {
				profileData.setFormattedDateOfBirth(parser.getString("formattedDateOfBirth"));
			}
			if (parser.has("certifications") && parser.get("certifications") != null && !"null".equals(parser.getString("certifications"))) {
				profileData.setCertifications(parseCertifications(parser.getJSONArray("certifications")));
			}
			if (parser.has("manager")) {
				// Only an object value is parsed. Any other value, e.g. JSON null, sets the
				// manager to null.
				profileData.setManager((parser.get("manager") instanceof JSONObject ? parseManager((JSONObject) parser.get("manager"))
						: null));
			}
			if (parser.has("profileImageURL")) {
				profileData.setProfileImageURL((parser.getString("profileImageURL") ));
			}
			if (parser.has("primaryStaffGroupId")) {
				profileData.setPrimaryStaffGroupId((parser.getString("primaryStaffGroupId") ));
			}
			if (parser.has("genderCd")) {
				profileData.setGenderCd((parser.getString("genderCd") ));
			}
			if (parser.has("commPref")) {
				profileData.setCommPref((parser.getString("commPref") ));
			}

		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
			return null;
		}
		return profileData;
	}

	/**
	 * Returns null rather than a zero-length array for a null or empty array. Every element needs
	 * personId and awardType as ints.
	 */
	private ESSCertificationObject[] parseCertifications(JSONArray array) throws Exception {
		ESSCertificationObject[] certificationObjects = null;
		if (array != null && array.length() > 0) {
			certificationObjects = new ESSCertificationObject[array.length()];
			for (int i = 0; i < array.length(); i++) {
				certificationObjects[i] = new ESSCertificationObject();
				certificationObjects[i].setPersonId(array.getJSONObject(i).getInt("personId"));
				certificationObjects[i].setAwardType(array.getJSONObject(i).getInt("awardType"));
			}
			return certificationObjects;
		}
		return null;
	}

	/**
	 * An empty object gives null. Otherwise all three keys are required.
	 */
	private ESSManagerObject parseManager(JSONObject managerObj) throws Exception {
		if (managerObj != null && managerObj.length() > 0) {
			ESSManagerObject managerObject = new ESSManagerObject();
			managerObject.setUserId(managerObj.getString("userId"));
			managerObject.setUserName(managerObj.getString("userName"));
			managerObject.setEmailId(managerObj.getString("emailId"));
			return managerObject;
		}
		return null;
	}

	/**
	 * Copies each MData object into a string map; getString turns numbers and booleans into their
	 * text. On any failure the partly filled result is dropped and an empty ESSSchdCal is
	 * returned, never null.
	 */
	@Override
	public ESSSchdCal parseSchedule(String json, Context activityCtx) {
		ESSSchdCal schedule = new ESSSchdCal();
		try {
			JSONObject jObject = new JSONObject(json);
			String month;
			ArrayList<HashMap<String, String>> monthEvtList = new ArrayList<HashMap<String, String>>();
			month = jObject.getString("Month");
			schedule.setMonthStr(month);
			JSONArray mData = jObject.getJSONArray("MData");
			for (int i = 0; i < mData.length(); i++) {
				JSONObject mDataObj = mData.getJSONObject(i);
				HashMap<String, String> eventObj = new HashMap<String, String>();

				Iterator<?> iter = mDataObj.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = mDataObj.getString(key);

					eventObj.put(key, value);
				}
				monthEvtList.add(eventObj);
			}
			schedule.setMonthEvtList(monthEvtList);
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
			schedule = new ESSSchdCal();
		}
		return schedule;
	}

	/**
	 * Every value under the top-level keys must be an array, or getJSONArray throws and the whole
	 * list is lost. A failure is logged, and a non-null result without its list set is returned.
	 */
	@Override
	public ESSMeetingAndTaskArray parseMeetingAndTaskMap(String json, Context activityCtx) {
		ESSMeetingAndTaskArray array = new ESSMeetingAndTaskArray();
		ArrayList<ESSMeetingAndTasksBO> meetingAndTasksBOs = new ArrayList<ESSMeetingAndTasksBO>();
		try {
			JSONObject jObject = new JSONObject(json);
			Iterator<?> keys = jObject.keys();
			while( keys.hasNext() ){
                String key = (String)keys.next();            
                JSONArray jsonObject = jObject.getJSONArray(key);
                if(jsonObject.length() == 0){
                	continue;
                }
                // Only the first entry of each group is used
                meetingAndTasksBOs.add(parseMeetingAndTasks(jsonObject.getJSONObject(0), activityCtx));                
         }
			
			array.setMeetingAndTaskList(meetingAndTasksBOs);
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
		return array;
	}
	
	/**
	 * Returns null for empty input, for "NC" or for an empty array. Only JSONException is caught,
	 * and it yields a non-null result whose list was never set.
	 */
	@Override
	public ESSMeetingAndTaskArray parseMeetingAndTasks(String json, Context activityCtx) {
		ESSMeetingAndTaskArray array = new ESSMeetingAndTaskArray();
		ArrayList<ESSMeetingAndTasksBO> meetingAndTasksBOs = new ArrayList<ESSMeetingAndTasksBO>();
		try {
			if (StringUtils.isEmpty(json)) {
				return null;

			}
			if (!StringUtils.isEmpty(json) && json.equals("NC")) {
				return null;
			}
			JSONArray ml_jsonarray = new JSONArray(json);

			if (ml_jsonarray.length() <= 0) {
				return null;
			}
				 
			for (int j = 0; j < ml_jsonarray.length(); j++) {
				JSONObject meetingAndTasks = ml_jsonarray.getJSONObject(j);
				meetingAndTasksBOs.add(parseMeetingAndTasks(meetingAndTasks, activityCtx));
			}
			array.setMeetingAndTaskList(meetingAndTasksBOs);

		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
		}
		return array;
	}

}
