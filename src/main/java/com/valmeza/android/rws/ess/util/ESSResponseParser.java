/*
 * Converts JSON text from the ESS server into model objects for the app. It covers configuration,
 * leave requests and balances, weekly and monthly schedules, timecards with their punches, audits
 * and pay results, availability, profiles, shift requests and responses, delegation, vacation
 * bidding, clock stores and localized strings. Each public parser takes the raw response string
 * and builds a fresh model, handing nested arrays or objects to private helpers whose lists or
 * maps are attached to the parent. Failures are logged through EssLogger under one shared tag;
 * depending on the method the caller then gets null, a blank model, a partly filled model, or a
 * list missing the bad element. Many parsers also return null for an empty body, the literal body
 * "NC" or an empty top-level array. Shared state is limited to the static tag, the AppConfig
 * values read while parsing and the language preference read by the localized string parser.
 */
package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.util.Log;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAVPConflictData;
import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonList;
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;
import com.valmeza.android.rws.ess.model.ESSAddRequest;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSAdvancedMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSAdvertisedShiftRequest;
import com.valmeza.android.rws.ess.model.ESSAnnualVacationPlanningData;
import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegation;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegationData;
import com.valmeza.android.rws.ess.model.ESSAssociateList;
import com.valmeza.android.rws.ess.model.ESSAssociateWagesData;
import com.valmeza.android.rws.ess.model.ESSAvailDayModel;
import com.valmeza.android.rws.ess.model.ESSAvailMonthList;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModel;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModelList;
import com.valmeza.android.rws.ess.model.ESSAvailableHoursDetails;
import com.valmeza.android.rws.ess.model.ESSBidDateData;
import com.valmeza.android.rws.ess.model.ESSBidDetailsData;
import com.valmeza.android.rws.ess.model.ESSBidDetailsList;
import com.valmeza.android.rws.ess.model.ESSBlackoutDayData;
import com.valmeza.android.rws.ess.model.ESSBlackoutDayList;
import com.valmeza.android.rws.ess.model.ESSCertificationObject;
import com.valmeza.android.rws.ess.model.ESSClockStoreData;
import com.valmeza.android.rws.ess.model.ESSClockStoreList;
import com.valmeza.android.rws.ess.model.ESSConfigParams;
import com.valmeza.android.rws.ess.model.ESSContactInfoData;
import com.valmeza.android.rws.ess.model.ESSCorpDetailsData;
import com.valmeza.android.rws.ess.model.ESSDayAvl;
import com.valmeza.android.rws.ess.model.ESSDayTypeByCategory;
import com.valmeza.android.rws.ess.model.ESSDelegateeDetailsData;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionData;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionMap;
import com.valmeza.android.rws.ess.model.ESSDepartmentData;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestContextData;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestsData;
import com.valmeza.android.rws.ess.model.ESSExtraWorkRequests;
import com.valmeza.android.rws.ess.model.ESSGeoLocation;
import com.valmeza.android.rws.ess.model.ESSLeaveBalList;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSLoggedInUserResponseShift;
import com.valmeza.android.rws.ess.model.ESSManagerObject;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsData;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeContactInfoData;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreList;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSOtherResponses;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequest;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequestList;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsData;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.model.ESSProfileContextInfo;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSProfileDataList;
import com.valmeza.android.rws.ess.model.ESSProfileDayInfoData;
import com.valmeza.android.rws.ess.model.ESSReleaseToStore;
import com.valmeza.android.rws.ess.model.ESSRequestList;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.model.ESSResponsesList;
import com.valmeza.android.rws.ess.model.ESSSchdCal;
import com.valmeza.android.rws.ess.model.ESSSchdDay;
import com.valmeza.android.rws.ess.model.ESSSchdShiftTask;
import com.valmeza.android.rws.ess.model.ESSSchdWeek;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSScheduleCoreData;
import com.valmeza.android.rws.ess.model.ESSShareRequestDetailsData;
import com.valmeza.android.rws.ess.model.ESSShiftConflictData;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSShiftNotesList;
import com.valmeza.android.rws.ess.model.ESSSimpleDaySummary;
import com.valmeza.android.rws.ess.model.ESSSimpleMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSSpecialEventData;
import com.valmeza.android.rws.ess.model.ESSSpecialEventsDataMap;
import com.valmeza.android.rws.ess.model.ESSSpecialEventsMap;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestDetails;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestsResponse;
import com.valmeza.android.rws.ess.model.ESSTimeClockContextData;
import com.valmeza.android.rws.ess.model.ESSTimeOff;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsHierarchyList;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsMap;
import com.valmeza.android.rws.ess.model.ESSVacPlansData;
import com.valmeza.android.rws.ess.model.EssAbsenceCalendar;
import com.valmeza.android.rws.ess.model.EssAbsenceMonthList;
import com.valmeza.android.rws.ess.model.EssAvailMonthResponse;
import com.valmeza.android.rws.ess.model.EssAvailReqList;
import com.valmeza.android.rws.ess.timecard.model.AuditEntry;
import com.valmeza.android.rws.ess.timecard.model.AuditGroup;
import com.valmeza.android.rws.ess.timecard.model.PayResult;
import com.valmeza.android.rws.ess.timecard.model.SpecialPay;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;
import com.valmeza.android.rws.ess.timecard.model.TimecardDay;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.timecard.model.WarningData;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ESSResponseParser extends ESSBaseParser {

    /**
     * One tag shared by every log call in the class. It is static so the static helpers
     * parseLocalizedStrings and toStringMap can log with it as well.
     */
    private static final String logTag = ESSResponseParser.class.getSimpleName();

    /*
    * Parse EssConfig
    * input : response String
    * output : config params object
    */
    @Override
    public ESSConfigParams parseConfig(String response, Context mContext) {

        // Starts from a default ESSConfigParams and fills it only when the body has a WEEK_START
        // key; a valid object without that key comes back with every field at its constructor
        // default.
        ESSConfigParams configParam = new ESSConfigParams();
        JSONObject jsonObject;

        try {
            // Any body that is not a JSON object, including empty text, throws here and ends in
            // the blank result returned by the catch below.
            jsonObject = new JSONObject(response);
            if (jsonObject.has("WEEK_START")) {

                try {
                    // WEEK_START and SESSION_TIMEOUT arrive as strings and are converted with
                    // Integer.parseInt rather than read as JSON numbers.
                    configParam.setWeekStart(Integer.parseInt(jsonObject.getString("WEEK_START")));
                    configParam.setSessionTimeout(Integer.parseInt(jsonObject.getString("SESSION_TIMEOUT")));
                } catch (NumberFormatException nfe) {
                    EssLogger.logWarning(logTag, nfe);
                    // Both values are reset together when either fails, so WEEK_START "1" with
                    // SESSION_TIMEOUT "abc" gives weekStart 0, not 1. A missing SESSION_TIMEOUT
                    // key throws JSONException instead and is handled by the outer catch.
                    configParam.setWeekStart(0);
                    configParam.setSessionTimeout(0);
                }

                // These five keys are mandatory once WEEK_START exists: a missing one throws
                // JSONException, which discards the numbers already set and yields a blank object.
                configParam.setMdmManaged(jsonObject.getString("MDM_MANAGED"));
                configParam.setVersionESS(jsonObject.getString("VERSION_ESS"));
                configParam.setRtmAppUrl(jsonObject.getString("RTM_APPURL"));
                configParam.setRtmUserId(jsonObject.getString("RTM_USERID"));
                configParam.setRtmPassword(jsonObject.getString("RTM_PASSWORD"));

            }

        } catch (JSONException je) {
            EssLogger.logWarning(logTag, je);
            // A blank object rather than null comes back, so callers cannot tell a malformed body
            // from a valid one that lacks WEEK_START.
            return new ESSConfigParams();
        }

        return configParam;
    }

    @Override
    public ESSRequestList parseRequestList(String response, Context mContext) {

        // Expects a top-level array of leave request objects and turns each into an
        // ESSRequestResponse added in array order. A JSONException anywhere, including one missing
        // mandatory key in a single row, discards the list and returns null, while a date
        // ParseException returns the rows built before it.
        ESSRequestList requestList = new ESSRequestList();
        JSONArray jsonArray;

        try {

            // The body must be a top-level array; an object or malformed text throws here and the
            // method returns null.
            jsonArray = new JSONArray(response);
            JSONObject jsonObject;

            for (int i = 0; i < jsonArray.length(); i++) {
                ESSRequestResponse requestResp = new ESSRequestResponse();

                jsonObject = jsonArray.getJSONObject(i);

                // availCd is stored twice, as the request type here and as the availability code a
                // few lines below.
                requestResp.setReqType(jsonObject.getString("availCd"));

                // The eight-digit yyyyMMdd key is reparsed and reformatted into
                // AppConfig.displayDateFormat for display. The raw key is kept separately below as an
                // int. A ParseException here ends the whole loop, and the list comes back holding
                // only the rows read before the bad one.
                requestResp.setEffDate(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(jsonObject.getString("effDateSkey"))));
                // endDateSkey goes through the same yyyyMMdd to display-format conversion as
                // effDateSkey, so a bad end date also stops the loop.
                requestResp.setEndDate(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(jsonObject.getString("endDateSkey"))));
                requestResp.setAvailCd(jsonObject.getString("availCd"));
                requestResp.setReasonCd(jsonObject.getString("reasonCd"));
                requestResp.setPaidFlag(jsonObject.getString("paidFlag"));
                requestResp.setReqStatus(jsonObject.getString("reqStatusCd"));
                requestResp.setReqComment(jsonObject.getString("empComment"));
                // mgrComment is the only comment key checked first; the other string keys must be
                // present or the row throws and the whole list is lost.
                if (jsonObject.has("mgrComment")) {
                    requestResp.setApprComment(jsonObject.getString("mgrComment"));
                }
                requestResp.setLeaveReqId(jsonObject.getInt("leaveReqId"));
                requestResp.setAppDecBy(jsonObject.getString("apprDecBy"));
                requestResp.setReqBy(jsonObject.getString("requestedBy"));
                String startTime = jsonObject.getString("startTime");
                String endTime = jsonObject.getString("endTime");
                requestResp.setStartTime(startTime);
                requestResp.setEndTime(endTime);
                // a request ending before its start time runs past midnight
                int duration;
                try {
                    // The 24 * 60 wrap means times are counted in minutes: start 1320 and end 120
                    // give 120 - 1320 + 1440 = 240, while start 540 and end 1020 give 480. Equal
                    // values give 0, and non-numeric text falls to the catch with duration 0.
                    duration = Integer.parseInt(startTime) > Integer.parseInt(endTime) ? (Integer.parseInt(endTime) - Integer.parseInt(startTime) + 24 * 60) :
                            (Integer.parseInt(endTime) - Integer.parseInt(startTime));
                } catch (NumberFormatException nfe) {
                    duration = 0;
                    EssLogger.logWarning(logTag, nfe);
                }
                // The duration is kept as text built by concatenation, e.g. 240 becomes "240".
                requestResp.setDuration("" + duration);
                // Every parsed row is marked as a normal row, not a sub-header.
                requestResp.setIsSubHdr(false);
                // Each optional numeric field below sits in its own try, so one bad value only
                // zeroes that field and logs a warning instead of losing the row or the list.
                try {
                    requestResp.setDueDate(jsonObject.getInt("dueByDateSkey"));
                } catch (Exception e) {
                    requestResp.setDueDate(0);
                    EssLogger.logWarning(logTag, e);
                }
                // A JSON null apprDecOn maps to 0 without logging; a present value that does not
                // convert to a long also becomes 0 but is logged.
                if (!jsonObject.isNull("apprDecOn")) {
                    try {
                        requestResp.setAppDecOn(jsonObject.getLong("apprDecOn"));
                    } catch (Exception e) {
                        requestResp.setAppDecOn(0);
                        EssLogger.logWarning(logTag, e);

                    }
                } else {
                    requestResp.setAppDecOn(0);
                }
                try {
                    requestResp.setReqOn(jsonObject.getLong("requestedOn"));
                } catch (Exception e) {
                    requestResp.setReqOn(0);
                    EssLogger.logWarning(logTag, e);

                }
                try {
                    // The raw yyyyMMdd keys are kept as ints next to the formatted strings, so
                    // callers can sort or compare dates numerically while showing the display
                    // form.
                    requestResp.setEffDateSkey(jsonObject.getInt("effDateSkey"));
                } catch (Exception e) {
                    requestResp.setEffDateSkey(0);
                    EssLogger.logWarning(logTag, e);

                }
                try {
                    requestResp.setEndDateSkey(jsonObject.getInt("endDateSkey"));
                } catch (Exception e) {
                    requestResp.setEndDateSkey(0);
                    EssLogger.logWarning(logTag, e);

                }
                // employeeAvailableHoursDetail must be present and holds a JSON array written as a
                // string. parseAvailableHours gives null for empty text or an empty array, so the
                // hours list may be null; a malformed string throws and makes this whole method
                // return null.
                ArrayList<ESSAvailableHoursDetails> availableHoursList = parseAvailableHours(jsonObject.getString("employeeAvailableHoursDetail"), mContext);
                requestResp.setAvailableHoursList(availableHoursList);
                requestList.addRequestResp(requestResp);

            }


        } catch (JSONException je) {
            EssLogger.logWarning(logTag, je);
            // Null here, unlike the ParseException path below, which still returns the partial
            // list.
            return null;

        } catch (ParseException pe) {
            EssLogger.logWarning(logTag, pe);
        }

        return requestList;
    }

    /**
     * Parses a string holding a JSON array of per-day leave hours. Returns null for null or empty
     * text and for an empty array, so callers must check for null. Text that is not a JSON array
     * throws JSONException to the caller; inside the loop a bad element is logged and skipped, so
     * the list can be shorter than the array. All four fields are read with getString.
     */
    public ArrayList<ESSAvailableHoursDetails> parseAvailableHours(String response, Context mContext) throws JSONException {

        if (StringUtils.isNullOrEmpty(response))
            return null;

        JSONArray jsonArray = new JSONArray(response);
        // An empty array returns null rather than an empty list, so no text and no rows look the
        // same to the caller.
        if (jsonArray.length() <= 0)
            return null;

        JSONObject jsonObject;

        ArrayList<ESSAvailableHoursDetails> availableHoursList = new ArrayList<>();
        // construct the list
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                jsonObject = jsonArray.getJSONObject(i);

                ESSAvailableHoursDetails essAvailableHoursDetails = new ESSAvailableHoursDetails();
                essAvailableHoursDetails.setLeaveReqId(jsonObject.getString("leaveReqId"));
                essAvailableHoursDetails.setLeaveDate(jsonObject.getString("leaveDate"));
                essAvailableHoursDetails.setLeaveDateSkey(jsonObject.getString("leaveDateSkey"));
                essAvailableHoursDetails.setHours(jsonObject.getString("hours"));

                availableHoursList.add(essAvailableHoursDetails);

            } catch (JSONException e) {
                // The error goes both to Logcat and to EssLogger, then the element is dropped and
                // the loop continues with the next one.
                Log.e("JSONParsing", e.getMessage(), e);
                EssLogger.logError(logTag, e);
            }
        }

        return availableHoursList;
    }

    @Override
    public ESSLeaveBalList parseLeaveBalances2(String response, Context mContext) {

        // Returns null for empty text, for the "NC" body, for an empty array and for any
        // JSONException, so a non-null result always holds at least one balance, one per array
        // element in order.
        ESSLeaveBalList leaveBalList = new ESSLeaveBalList();
        JSONObject jsonObj;
        JSONArray jsonArray;

        try {
            if (StringUtils.isNullOrEmpty(response))
                return null;

            else if (!StringUtils.isNullOrEmpty(response) && response.equals("NC"))
                return null;

            jsonArray = new JSONArray(response);
            if (jsonArray.length() <= 0)
                return null;

            ArrayList<ESSLeaveBalance> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                ESSLeaveBalance response1 = new ESSLeaveBalance();
                // Every field is read only when its key exists. nextAwardDate is also skipped when
                // it holds a JSON null, because getLong cannot convert null and would fail the
                // whole list.
                if (jsonObj.has("entType"))
                    response1.setType(jsonObj.getString("entType"));
                if (jsonObj.has("total"))
                    response1.setTotal(jsonObj.getDouble("total"));
                if (jsonObj.has("used"))
                    response1.setUsed(jsonObj.getDouble("used"));
                if (jsonObj.has("balance"))
                    response1.setBalance(jsonObj.getDouble("balance"));
                if (jsonObj.has("tmoffCd"))
                    response1.setCode(jsonObj.getString("tmoffCd"));
                if (jsonObj.has("tmoffCdDesc"))
                    response1.setTmoffCdDesc(jsonObj.getString("tmoffCdDesc"));
                if(jsonObj.has("nextAwardDate") && !jsonObj.isNull("nextAwardDate"))
                    response1.setNextAwardDate(jsonObj.getLong("nextAwardDate"));
                if(jsonObj.has("unitUsage"))
                    response1.setUnitUsage(jsonObj.getString("unitUsage"));
                // effDate may sit on every row but is stored once on the list, so the last row
                // that carries it sets the list date.
                if (jsonObj.has("effDate"))
                    leaveBalList.setDate(jsonObj.getString("effDate"));
                arrayList.add(response1);
            }
            // The list is attached only after every row parsed; one bad row returns null, never a
            // partial list.
            leaveBalList.setBalList(arrayList);

            return leaveBalList;

        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
            return null;
        }

    }

    @Override
    public ESSAddRequest parseAddRequest(String response, Context mContext) {

        // Treats a body that has both message and statusCode as a successful add. If either key is
        // missing, the same body is read again for err and the added flag is set false; if err is
        // also missing, or the body is not JSON, a blank ESSAddRequest comes back. For example a
        // body holding only err "x" fails on message, then yields rsnResp "x" and isReqAdded
        // false.
        ESSAddRequest esSaddRequest = new ESSAddRequest();

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
            esSaddRequest.setRsnResp(jsonObj.getString("message"));
            esSaddRequest.setRespCode(jsonObj.getInt("statusCode"));
            // The success flag is set last, only after both required keys were read.
            esSaddRequest.setIsReqAdded(true);
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
            try {
                // Parsing again covers the case where the constructor itself threw; a malformed
                // body fails again here and ends in the blank result.
                jsonObj = new JSONObject(response);
                esSaddRequest.setRsnResp(jsonObj.getString("err"));
                esSaddRequest.setIsReqAdded(false);
            } catch (JSONException e1) {
                EssLogger.logError(logTag, e);
                return new ESSAddRequest();
            }
            return esSaddRequest;
        }

        return esSaddRequest;

    }

    @Override
    public ESSSchdWeek parseSchdWeek(String response, Context mContext) {

        // Reads only the first element of the data array: its dates string names the week and its
        // schd array lists the days, each carrying task segments from shiftDiv. Every key is
        // mandatory, and any JSONException, including an empty data array, returns a blank
        // ESSSchdWeek rather than null.
        ESSSchdWeek daySchedule = new ESSSchdWeek();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
            // data must be an array inside a top-level object; a bare array body fails here.
            jsonArray = new JSONObject(response).getJSONArray("data");
            // getJSONObject(0) throws on an empty data array, which ends in the blank result.
            jsonObject = jsonArray.getJSONObject(0);
            daySchedule.setDates(jsonObject.getString("dates"));
            // jsonArray is reused: from here it holds the per-day schd array rather than data.
            jsonArray = jsonObject.getJSONArray("schd");

            JSONObject jsonShiftDiv = null;
            ESSSchdDay essSchdDay;
            ArrayList<ESSSchdDay> arrDaySchd = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonShiftDiv = jsonArray.getJSONObject(i);
                essSchdDay = new ESSSchdDay();
                // shiftDiv is required on every day, even one with no tasks, where it must be an
                // empty array.
                JSONArray jsonTaskDiv = jsonShiftDiv.getJSONArray("shiftDiv");
                JSONObject jsonTaskDetails = null;
                ESSSchdShiftTask shiftTask = null;
                ArrayList<ESSSchdShiftTask> taskList = new ArrayList<>();

                for (int j = 0; j < jsonTaskDiv.length(); j++) {

                    jsonTaskDetails = jsonTaskDiv.getJSONObject(j);
                    shiftTask = new ESSSchdShiftTask();
                    shiftTask.setStart(jsonTaskDetails.getString("start"));
                    shiftTask.setTask(jsonTaskDetails.getString("task"));
                    shiftTask.setDept(jsonTaskDetails.getString("dept"));
                    shiftTask.setTaskType(jsonTaskDetails.getString("tasktype"));
                    shiftTask.setTaskDuration(jsonTaskDetails.getString("taskDuration"));
                    taskList.add(shiftTask);

                }//task list ends
                // Day-level fields are read after the task loop, so a bad task key aborts the
                // whole week, not just the day.
                essSchdDay.setDate(jsonShiftDiv.getString("date"));
                essSchdDay.setShiftTime(jsonShiftDiv.getString("shiftTime"));
                essSchdDay.setShiftDur(jsonShiftDiv.getString("shiftDuration"));
                essSchdDay.setESStaskList(taskList);
                arrDaySchd.add(essSchdDay);
            }// shift list ends
            daySchedule.setDaySchdList(arrDaySchd);

        } catch (JSONException e) {
            EssLogger.logError(logTag, e);

            return new ESSSchdWeek();
        }

        return daySchedule;
    }

    @Override
    public TimecardData parseTimecard(String response, Context mContext) {

        // Builds the timecard from one JSON object in which every key is optional. Nested arrays
        // go to the private helpers below, which blank or drop bad elements without failing the
        // card. Only a JSONException at this level, such as a key holding the wrong type, discards
        // everything and returns an empty TimecardData rather than null.
        TimecardData timecard = new TimecardData();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        try {
            // The body must be a JSON object; anything else returns the empty timecard.
            jsonObject = new JSONObject(response);

            if (jsonObject.has("lastUpdateTime") && !jsonObject.isNull("lastUpdateTime"))
                timecard.setLastUpdateTime(jsonObject.getLong("lastUpdateTime"));

            if (jsonObject.has("shifts") && !jsonObject.isNull("shifts")) {
                jsonArray = jsonObject.getJSONArray("shifts");
                // Days are parsed first; inside parsePunches each punch without its own date takes
                // the day's shiftDate.
                timecard.setDays(parseDailyTimecards(jsonArray, mContext));
            }

            if (jsonObject.has("periodStartDate") && !jsonObject.isNull("periodStartDate"))
                timecard.setPeriodStartDate(String.valueOf(jsonObject.getInt("periodStartDate")));

            if (jsonObject.has("specialPays") && !jsonObject.isNull("specialPays"))
                timecard.setSpecialPays(parseTimecardAmounts(jsonObject.getJSONArray("specialPays"), mContext));

            if (jsonObject.has("audit") && !jsonObject.isNull("audit"))
                timecard.setAuditGroups(parseTimecardAudits(jsonObject.getJSONArray("audit"), mContext));

            if (jsonObject.has("warnings") && !jsonObject.isNull("warnings"))
                timecard.setWarnings(parseTimecardErrors(jsonObject.getJSONArray("warnings"), mContext));

            if (jsonObject.has("payDetails") && !jsonObject.isNull("payDetails"))
                timecard.setPayResults(parseTimeSegments(jsonObject.getJSONArray("payDetails"), mContext));

            // From here most keys are checked with has() only, so a JSON null in timecardId, the
            // boolean flags or orgUnitId makes the typed getter throw and the whole card comes
            // back empty.
            if (jsonObject.has("timecardId"))
                timecard.setTimecardId(jsonObject.getInt("timecardId"));

            if (jsonObject.has("signed"))
                timecard.setSignStatus(jsonObject.getString("signed"));

            if (jsonObject.has("otherSigned"))
                timecard.setOtherSignStatus(jsonObject.getString("otherSigned"));

            if (jsonObject.has("released"))
                timecard.setReleased(jsonObject.getBoolean("released"));

            if (jsonObject.has("editable"))
                timecard.setEditable(jsonObject.getBoolean("editable"));

            if (jsonObject.has("payrollReleased"))
                timecard.setPayrollReleased(jsonObject.getBoolean("payrollReleased"));

            if (jsonObject.has("lastUpdateTime") && !jsonObject.isNull("lastUpdateTime"))
                timecard.setLastUpdateTime(jsonObject.getLong("lastUpdateTime"));

            // Each activity code is copied as text in array order into a new list.
            if (jsonObject.has("activityCodes")) {
                List<String> activityCodes = new ArrayList<>();
                for (int i = 0; i < jsonObject.getJSONArray("activityCodes").length(); i++) {
                    String activityCode = jsonObject.getJSONArray("activityCodes").getString(i);
                    activityCodes.add(activityCode);
                }
                timecard.setActivityCodes(activityCodes);
            }

            if (jsonObject.has("homeUnitId"))
                timecard.setHomeUnitId(jsonObject.getString("homeUnitId"));

            if (jsonObject.has("addNoteBlocked"))
                timecard.setAddNoteBlocked(jsonObject.getBoolean("addNoteBlocked"));

            if (jsonObject.has("addNoteBlockedAfterPayroll"))
                timecard.setAddNoteBlockedAfterPayroll(jsonObject.getBoolean("addNoteBlockedAfterPayroll"));

            // The warning configuration is stored as the raw JSONObject rather than converted into
            // a model.
            if (jsonObject.has("warningConfig") && !jsonObject.isNull("warningConfig"))
                timecard.setWarningConfig(jsonObject.getJSONObject("warningConfig"));

            if (jsonObject.has("status") && !jsonObject.isNull("status"))
                timecard.setStatus(jsonObject.getString("status"));

            if (jsonObject.has("employeeId") && !jsonObject.isNull("employeeId"))
                timecard.setEmployeeId(jsonObject.getString("employeeId"));

            if (jsonObject.has("personId") && !jsonObject.isNull("personId"))
                timecard.setPersonId(jsonObject.getString("personId"));

            if (jsonObject.has("orgUnitId"))
                timecard.setOrgUnitId(jsonObject.getLong("orgUnitId"));


        } catch (JSONException e) {

            EssLogger.logError(logTag, e);
            return new TimecardData();
        }
        return timecard;
    }

    private ArrayList<AuditGroup> parseTimecardAudits(JSONArray jsonArray, Context mContext) {
        // Turns each audit group into an AuditGroup and hands its auditDetails array to
        // parseAuditDetails. A JSONException on one group replaces it with a blank AuditGroup
        // instead of dropping it, so the result has one entry per input element, in the same
        // order.
        ArrayList<AuditGroup> timecardAudits = new ArrayList<>();
        JSONObject jsonObject = null;

        for (int index = 0; index < jsonArray.length(); index++) {

            AuditGroup timecardAudit = new AuditGroup();

            try {
                jsonObject = jsonArray.getJSONObject(index);

                // Each field is guarded by has() and isNull(), so absent and null values both
                // leave the model default; only a value of the wrong type throws.
                if (jsonObject.has("timeCardId") && !jsonObject.isNull("timeCardId"))
                    timecardAudit.setTimeCardId(jsonObject.getInt("timeCardId"));

                if (jsonObject.has("personId") && !jsonObject.isNull("personId"))
                    timecardAudit.setPersonId(jsonObject.getInt("personId"));

                if (jsonObject.has("auditTime") && !jsonObject.isNull("auditTime"))
                    timecardAudit.setAuditTime(jsonObject.getLong("auditTime"));

                if (jsonObject.has("auditUser") && !jsonObject.isNull("auditUser"))
                    timecardAudit.setAuditUser(jsonObject.getString("auditUser"));

                if (jsonObject.has("auditUserName") && !jsonObject.isNull("auditUserName"))
                    timecardAudit.setAuditUserName(jsonObject.getString("auditUserName"));

                if (jsonObject.has("auditUserProfileId") && !jsonObject.isNull("auditUserProfileId"))
                    timecardAudit.setAuditUserProfileId(jsonObject.getString("auditUserProfileId"));

                if (jsonObject.has("auditId") && !jsonObject.isNull("auditId"))
                    timecardAudit.setAuditId(jsonObject.getInt("auditId"));

                if (jsonObject.has("auditSource") && !jsonObject.isNull("auditSource"))
                    timecardAudit.setAuditSource(jsonObject.getString("auditSource"));

                if (jsonObject.has("approvalStatus") && !jsonObject.isNull("approvalStatus"))
                    timecardAudit.setApprovalStatus(jsonObject.getString("approvalStatus"));

                if (jsonObject.has("tcStartDate") && !jsonObject.isNull("tcStartDate"))
                    timecardAudit.setTcStartDate(jsonObject.getInt("tcStartDate"));

                if (jsonObject.has("auditDetails") && !jsonObject.isNull("auditDetails"))
                    timecardAudit.setAuditList(parseAuditDetails(jsonObject.getJSONArray("auditDetails"), mContext));

            } catch (JSONException e) {
                // A fresh group drops any fields read before the failure, so a half-read group
                // never reaches the result.
                timecardAudit = new AuditGroup();
                EssLogger.logError(logTag, e);
            }
            timecardAudits.add(timecardAudit);
        }
        return timecardAudits;
    }

    private ArrayList<TimecardAudit> parseAuditDetails(JSONArray jsonArray, Context mContext) {

        // Same pattern as parseTimecardAudits one level down. Most fields come in pairs whose
        // names end in P and N and are copied as they stand. A failing entry is replaced with a
        // blank TimecardAudit so positions stay aligned with the input array.
        ArrayList<TimecardAudit> auditDetails = new ArrayList<>();
        JSONObject jsonObject = null;

        for (int index = 0; index < jsonArray.length(); index++) {

            TimecardAudit timecardAudit = new TimecardAudit();

            try {
                jsonObject = jsonArray.getJSONObject(index);

                if (jsonObject.has("auditId") && !jsonObject.isNull("auditId"))
                    timecardAudit.setAuditId(jsonObject.getInt("auditId"));

                if (jsonObject.has("seqNo") && !jsonObject.isNull("seqNo"))
                    timecardAudit.setSeqNo(jsonObject.getInt("seqNo"));

                if (jsonObject.has("changeType") && !jsonObject.isNull("changeType"))
                    timecardAudit.setChangeType(jsonObject.getString("changeType"));

                if (jsonObject.has("actionType") && !jsonObject.isNull("actionType"))
                    timecardAudit.setActionType(jsonObject.getString("actionType"));

                if (jsonObject.has("timeSegmentId") && !jsonObject.isNull("timeSegmentId"))
                    timecardAudit.setTimeSegmentId(jsonObject.getInt("timeSegmentId"));

                if (jsonObject.has("adjStartPunchId") && !jsonObject.isNull("adjStartPunchId"))
                    timecardAudit.setAdjStartPunchId(jsonObject.getInt("adjStartPunchId"));

                if (jsonObject.has("adjEndPunchId") && !jsonObject.isNull("adjEndPunchId"))
                    timecardAudit.setAdjEndPunchId(jsonObject.getInt("adjEndPunchId"));

                if (jsonObject.has("segmentDateP") && !jsonObject.isNull("segmentDateP"))
                    timecardAudit.setSegmentDateP(jsonObject.getInt("segmentDateP"));

                if (jsonObject.has("segmentDateN") && !jsonObject.isNull("segmentDateN"))
                    timecardAudit.setSegmentDateN(jsonObject.getInt("segmentDateN"));

                if (jsonObject.has("startTypeP") && !jsonObject.isNull("startTypeP"))
                    timecardAudit.setStartTypeP(jsonObject.getString("startTypeP"));

                if (jsonObject.has("startTypeN") && !jsonObject.isNull("startTypeN"))
                    timecardAudit.setStartTypeN(jsonObject.getString("startTypeN"));

                if (jsonObject.has("errorCode") && !jsonObject.isNull("errorCode"))
                    timecardAudit.setErrorCode(jsonObject.getInt("errorCode"));

                if (jsonObject.has("adjStartTimeP") && !jsonObject.isNull("adjStartTimeP"))
                    timecardAudit.setAdjStartTimeP(jsonObject.getLong("adjStartTimeP"));

                if (jsonObject.has("adjStartTimeN") && !jsonObject.isNull("adjStartTimeN"))
                    timecardAudit.setAdjStartTimeN(jsonObject.getLong("adjStartTimeN"));

                if (jsonObject.has("payCodeP") && !jsonObject.isNull("payCodeP"))
                    timecardAudit.setPayCodeP(jsonObject.getString("payCodeP"));

                if (jsonObject.has("payCodeN") && !jsonObject.isNull("payCodeN"))
                    timecardAudit.setPayCodeN(jsonObject.getString("payCodeN"));

                if (jsonObject.has("amountP") && !jsonObject.isNull("amountP"))
                    timecardAudit.setAmountP(jsonObject.getDouble("amountP"));

                if (jsonObject.has("amountN") && !jsonObject.isNull("amountN"))
                    timecardAudit.setAmountN(jsonObject.getDouble("amountN"));

                if (jsonObject.has("unitIdP") && !jsonObject.isNull("unitIdP"))
                    timecardAudit.setUnitIdP(jsonObject.getString("unitIdP"));

                if (jsonObject.has("unitIdN") && !jsonObject.isNull("unitIdN"))
                    timecardAudit.setUnitIdN(jsonObject.getString("unitIdN"));

                if (jsonObject.has("deptIdP") && !jsonObject.isNull("deptIdP"))
                    timecardAudit.setDeptIdP(jsonObject.getString("deptIdP"));

                if (jsonObject.has("deptIdN") && !jsonObject.isNull("deptIdN"))
                    timecardAudit.setDeptIdN(jsonObject.getString("deptIdN"));

                if (jsonObject.has("reasonCodeP") && !jsonObject.isNull("reasonCodeP"))
                    timecardAudit.setReasonCodeP(jsonObject.getString("reasonCodeP"));

                if (jsonObject.has("reasonCodeN") && !jsonObject.isNull("reasonCodeN"))
                    timecardAudit.setReasonCodeN(jsonObject.getString("reasonCodeN"));

                if (jsonObject.has("tcStartDate") && !jsonObject.isNull("tcStartDate"))
                    timecardAudit.setTcStartDate(jsonObject.getInt("tcStartDate"));

                if (jsonObject.has("activityCodeP") && !jsonObject.isNull("activityCodeP"))
                    timecardAudit.setActivityCodeP(jsonObject.getString("activityCodeP"));

                if (jsonObject.has("activityCodeN") && !jsonObject.isNull("activityCodeN"))
                    timecardAudit.setActivityCodeN(jsonObject.getString("activityCodeN"));

                if (jsonObject.has("eeReviewStatus") && !jsonObject.isNull("eeReviewStatus"))
                    timecardAudit.setEeReviewStatus(jsonObject.getString("eeReviewStatus"));

                if (jsonObject.has("eeReviewTime") && !jsonObject.isNull("eeReviewTime"))
                    timecardAudit.setEeReviewTime(Long.valueOf(jsonObject.getLong("eeReviewTime")));
            } catch (JSONException e) {
                // Replacing the entry rather than skipping it keeps the list length equal to the
                // input length.
                timecardAudit = new TimecardAudit();
                EssLogger.logError(logTag, e);
            }
            auditDetails.add(timecardAudit);
        }
        return auditDetails;
    }


    // Parsers that turn JSON arrays of timecard data into objects: time segments, amounts, errors,
    // daily timecards, punches, punch audits and integer lists.
	private ArrayList<PayResult> parseTimeSegments(JSONArray segments, Context context) {
		
		// One PayResult per payDetails element, in order. A JSONException on an element puts a
		// blank PayResult in its place, so the output length equals the input length. cost,
		// empBaseRate and ratePaid are read with getInt, which drops any fraction, while the two
		// Dec duration fields keep theirs through getDouble.
		ArrayList<PayResult> result = new ArrayList<PayResult>();
		
		for (int pos = 0; pos < segments.length(); pos++) {
			
			PayResult timeSegment = new PayResult();
			
			try {
				
				JSONObject jsonObject = segments.getJSONObject(pos);
				
				if (jsonObject.has("segmentDate") && !jsonObject.isNull("segmentDate")) {
					// The date, time and duration fields are stored as the server sends them, with
					// no conversion or range check.
					timeSegment.setSegmentDate(jsonObject.getInt("segmentDate"));
				}
				
				if (jsonObject.has("startTime") && !jsonObject.isNull("startTime")) {
					timeSegment.setStartTime(jsonObject.getInt("startTime"));
				}
				
				if (jsonObject.has("endTime") && !jsonObject.isNull("endTime")) {
					timeSegment.setEndTime(jsonObject.getInt("endTime"));
				}
				
				if (jsonObject.has("payStartTime") && !jsonObject.isNull("payStartTime")) {
					timeSegment.setPayStartTime(jsonObject.getInt("payStartTime"));
				}
				
				if (jsonObject.has("payEndTime") && !jsonObject.isNull("payEndTime")) {
					timeSegment.setPayEndTime(jsonObject.getInt("payEndTime"));
				}
				
				if (jsonObject.has("payCode") && !jsonObject.isNull("payCode")) {
					timeSegment.setPayCode(jsonObject.getString("payCode"));
				}
				
				if (jsonObject.has("unitsUsed") && !jsonObject.isNull("unitsUsed")) {
					timeSegment.setUnitsUsed(jsonObject.getInt("unitsUsed"));
				}
				
				if (jsonObject.has("unitId") && !jsonObject.isNull("unitId")) {
					timeSegment.setUnitId(jsonObject.getString("unitId"));
				}
				
				if (jsonObject.has("deptId") && !jsonObject.isNull("deptId")) {
					timeSegment.setDeptId(jsonObject.getString("deptId"));
				}
				
				if (jsonObject.has("jobCode") && !jsonObject.isNull("jobCode")) {
					timeSegment.setJobCode(jsonObject.getString("jobCode"));
				}
				
				if (jsonObject.has("workDuration") && !jsonObject.isNull("workDuration")) {
					timeSegment.setWorkDuration(jsonObject.getInt("workDuration"));
				}
				
				if (jsonObject.has("workDurationDec") && !jsonObject.isNull("workDurationDec")) {
					timeSegment.setWorkDurationDec(jsonObject.getDouble("workDurationDec"));
				}
				
				if (jsonObject.has("payDuration") && !jsonObject.isNull("payDuration")) {
					timeSegment.setPayDuration(jsonObject.getInt("payDuration"));
				}
				
				if (jsonObject.has("payDurationDec") && !jsonObject.isNull("payDurationDec")) {
					timeSegment.setPayDurationDec(jsonObject.getDouble("payDurationDec"));
				}
				
				if (jsonObject.has("cost") && !jsonObject.isNull("cost")) {
					timeSegment.setCost(jsonObject.getInt("cost"));
				}
				
				if (jsonObject.has("empBaseRate") && !jsonObject.isNull("empBaseRate")) {
					timeSegment.setEmpBaseRate(jsonObject.getInt("empBaseRate"));
				}
				
				if (jsonObject.has("payCategory") && !jsonObject.isNull("payCategory")) {
					timeSegment.setPayCategory(jsonObject.getString("payCategory"));
				}
				
				if (jsonObject.has("earningCode") && !jsonObject.isNull("earningCode")) {
					timeSegment.setEarningCode(jsonObject.getString("earningCode"));
				}
				
				if (jsonObject.has("payFactorAttr1") && !jsonObject.isNull("payFactorAttr1")) {
					timeSegment.setPayFactorAttr1(jsonObject.getInt("payFactorAttr1"));
				}
				
				if (jsonObject.has("ratePaid") && !jsonObject.isNull("ratePaid")) {
					timeSegment.setRatePaid(jsonObject.getInt("ratePaid"));
				}
				
				if (jsonObject.has("activityCode") && !jsonObject.isNull("activityCode")) {
					timeSegment.setActivityCode(jsonObject.getString("activityCode"));
				}
				
				if (jsonObject.has("unitUsage") && !jsonObject.isNull("unitUsage")) {
					timeSegment.setUnitUsage(jsonObject.getString("unitUsage"));
				}
				
				if (jsonObject.has("workedUnitId") && !jsonObject.isNull("workedUnitId")) {
					timeSegment.setWorkedUnitId(jsonObject.getString("workedUnitId"));
				}
				
				if (jsonObject.has("workedDeptId") && !jsonObject.isNull("workedDeptId")) {
					timeSegment.setWorkedDeptId(jsonObject.getString("workedDeptId"));
				}
				
				if (jsonObject.has("homeUnitId") && !jsonObject.isNull("homeUnitId")) {
					timeSegment.setHomeUnitId(jsonObject.getString("homeUnitId"));
				}

			} catch (JSONException e) {
				
				// Replacing the object drops fields read before the failure, so a bad segment
				// appears as an all-default entry.
				timeSegment = new PayResult();
				EssLogger.logError(logTag, e);
				
			}
			
			result.add(timeSegment);
			
		}
		
		return result;
		
	}
	
	private ArrayList<SpecialPay> parseTimecardAmounts(JSONArray amounts, Context context) {
		
		// Maps each specialPays element to a SpecialPay in order; amount is the only decimal
		// field. A bad element becomes a blank SpecialPay at the same position, so indexes match
		// the input array.
		ArrayList<SpecialPay> result = new ArrayList<SpecialPay>();
		
		for (int pos = 0; pos < amounts.length(); pos++) {
			
			SpecialPay segmentAmount = new SpecialPay();
			
			try {
				
				JSONObject jsonObject = amounts.getJSONObject(pos);
				
				if (jsonObject.has("timeSegmentId") && !jsonObject.isNull("timeSegmentId")) {
					segmentAmount.setTimeSegmentId(jsonObject.getInt("timeSegmentId"));
				}
				
				if (jsonObject.has("personId") && !jsonObject.isNull("personId")) {
					segmentAmount.setPersonId(jsonObject.getInt("personId"));
				}
				
				if (jsonObject.has("timecardId") && !jsonObject.isNull("timecardId")) {
					segmentAmount.setTimecardId(jsonObject.getInt("timecardId"));
				}
				
				if (jsonObject.has("segmentDate") && !jsonObject.isNull("segmentDate")) {
					segmentAmount.setSegmentDate(jsonObject.getInt("segmentDate"));
				}
				
				if (jsonObject.has("unitId") && !jsonObject.isNull("unitId")) {
					segmentAmount.setUnitId(jsonObject.getString("unitId"));
				}
				
				if (jsonObject.has("deptId") && !jsonObject.isNull("deptId")) {
					segmentAmount.setDeptId(jsonObject.getString("deptId"));
				}
				
				if (jsonObject.has("payCode") && !jsonObject.isNull("payCode")) {
					segmentAmount.setPayCode(jsonObject.getString("payCode"));
				}
				
				if (jsonObject.has("amount") && !jsonObject.isNull("amount")) {
					segmentAmount.setAmount(jsonObject.getDouble("amount"));
				}
				
				if (jsonObject.has("unitUsage") && !jsonObject.isNull("unitUsage")) {
					segmentAmount.setUnitUsage(jsonObject.getString("unitUsage"));
				}
				
				if (jsonObject.has("reasonCode") && !jsonObject.isNull("reasonCode")) {
					segmentAmount.setReasonCode(jsonObject.getString("reasonCode"));
				}
				
			} catch (JSONException e) {
				
				segmentAmount = new SpecialPay();
				EssLogger.logError(logTag, e);
				
			}
			
			result.add(segmentAmount);
			
		}
		
		return result;
		
	}
	
	private ArrayList<WarningData> parseTimecardErrors(JSONArray errors, Context context) {
		
		// Unlike its sibling parsers, this one drops a failing element instead of blanking it and
		// also filters by category, so the result can be shorter than the input and its positions
		// do not line up with it.
		ArrayList<WarningData> result = new ArrayList<WarningData>();
		
		for (int pos = 0; pos < errors.length(); pos++) {

			WarningData treError = new WarningData();
			
			try {
				
				JSONObject jsonObject = errors.getJSONObject(pos);
				
				if (jsonObject.has("errorTime") && !jsonObject.isNull("errorTime")) {
					// Times are longs and identifiers ints, each copied only when present and
					// non-null.
					treError.setErrorTime(jsonObject.getLong("errorTime"));
				}

				if (jsonObject.has("errorCode") && !jsonObject.isNull("errorCode")) {
					treError.setErrorCode(jsonObject.getString("errorCode"));
				}
				
				if (jsonObject.has("errorType") && !jsonObject.isNull("errorType")) {
					treError.setErrorType(jsonObject.getString("errorType"));
				}
				
				if (jsonObject.has("reviewReason") && !jsonObject.isNull("reviewReason")) {
					treError.setReviewReason(jsonObject.getString("reviewReason"));
				}
				
				if (jsonObject.has("reviewStatus") && !jsonObject.isNull("reviewStatus")) {
					treError.setReviewStatus(jsonObject.getString("reviewStatus"));
				}
				
				if (jsonObject.has("reviewTime") && !jsonObject.isNull("reviewTime")) {
					treError.setReviewTime(jsonObject.getLong("reviewTime"));
				}
				
				if (jsonObject.has("reviewerId") && !jsonObject.isNull("reviewerId")) {
					treError.setReviewerId(jsonObject.getString("reviewerId"));
				}
				
				if (jsonObject.has("reviewerName") && !jsonObject.isNull("reviewerName")) {
					treError.setReviewerName(jsonObject.getString("reviewerName"));
				}
				
				if (jsonObject.has("unitId") && !jsonObject.isNull("unitId")) {
					treError.setUnitId(jsonObject.getString("unitId"));
				}
				
				if (jsonObject.has("deptId") && !jsonObject.isNull("deptId")) {
					treError.setDeptId(jsonObject.getString("deptId"));
				}
				
				if (jsonObject.has("actionSetCode") && !jsonObject.isNull("actionSetCode")) {
					treError.setActionSetCode(jsonObject.getString("actionSetCode"));
				}
				
				if (jsonObject.has("adjPunchId") && !jsonObject.isNull("adjPunchId")) {
					treError.setAdjPunchId(jsonObject.getInt("adjPunchId"));
				}
				
				if (jsonObject.has("timecardId") && !jsonObject.isNull("timecardId")) {
					treError.setTimecardId(jsonObject.getInt("timecardId"));
				}
				
				if (jsonObject.has("seqNo") && !jsonObject.isNull("seqNo")) {
					treError.setSeqNo(jsonObject.getInt("seqNo"));
				}
				
				if (jsonObject.has("txnTypeId") && !jsonObject.isNull("txnTypeId")) {
					treError.setTxnTypeId(jsonObject.getInt("txnTypeId"));
				}
				
				if (jsonObject.has("personId") && !jsonObject.isNull("personId")) {
					treError.setPersonId(jsonObject.getInt("personId"));
				}
				
				if (jsonObject.has("errorDate") && !jsonObject.isNull("errorDate")) {
					treError.setErrorDate(jsonObject.getInt("errorDate"));
				}
				
				if (jsonObject.has("shiftSeqNo") && !jsonObject.isNull("shiftSeqNo")) {
					treError.setShiftSeqNo(jsonObject.getInt("shiftSeqNo"));
				}
				
				if (jsonObject.has("iterationType") && !jsonObject.isNull("iterationType")) {
					treError.setIterationType(jsonObject.getInt("iterationType"));
				}
				
				if (jsonObject.has("weekInd") && !jsonObject.isNull("weekInd")) {
					treError.setWeekInd(jsonObject.getInt("weekInd"));
				}
				
				if (jsonObject.has("genShiftId") && !jsonObject.isNull("genShiftId")) {
					treError.setGenShiftId(jsonObject.getInt("genShiftId"));
				}
				
				if (jsonObject.has("category") && !jsonObject.isNull("category")) {
					treError.setCategory(jsonObject.getString("category"));
				}
				
				// Only entries of category "W" are kept
				if (treError.getCategory().equals("W")) {
					// Entries of any other category are parsed and then discarded.
					result.add(treError);
				}
				
			} catch (JSONException e) {
				
				EssLogger.logError(logTag, e);
				
			}
			
		}
		
		return result;
		
	}

	private ArrayList<TimecardDay> parseDailyTimecards(JSONArray timecards, Context context) {
		
		// One TimecardDay per shift element; a failing element becomes a blank day at the same
		// index. Punches are parsed only when punches holds a non-null value, and that path reads
		// shiftDate with getInt even though shiftDate is optional above, so a day with punches
		// must also carry shiftDate or the whole day is blanked.
		ArrayList<TimecardDay> result = new ArrayList<TimecardDay>();
		
		for (int pos = 0; pos < timecards.length(); pos++) {
			
			TimecardDay timecard = new TimecardDay();
			
			try {
				
				JSONObject jsonObject = timecards.getJSONObject(pos);
				
				if (jsonObject.has("shiftDate") && !jsonObject.isNull("shiftDate")) {
					timecard.setDayDate(jsonObject.getInt("shiftDate"));
				}
				
				if (jsonObject.has("scheduleDuration") && !jsonObject.isNull("scheduleDuration")) {
					timecard.setScheduleDuration(jsonObject.getInt("scheduleDuration"));
				}
				
				if (jsonObject.has("actualDuration") && !jsonObject.isNull("actualDuration")) {
					timecard.setActualDuration(jsonObject.getInt("actualDuration"));
				}
				
				if (jsonObject.has("hasNotes") && !jsonObject.isNull("hasNotes")) {
					timecard.setHasNotes(jsonObject.getBoolean("hasNotes"));
				}
				
				if (jsonObject.has("locked") && !jsonObject.isNull("locked")) {
					timecard.setLocked(jsonObject.getBoolean("locked"));
				}
				
				if (jsonObject.has("shiftStatus") && !jsonObject.isNull("shiftStatus")) {
					timecard.setShiftStatus(jsonObject.getString("shiftStatus"));
				}
				
				if (jsonObject.has("punches") && !jsonObject.isNull("punches")) {
					// shiftDate is passed down so punches without their own date can inherit it.
					timecard.setEntries(parsePunches(jsonObject.getJSONArray("punches"), jsonObject.getInt("shiftDate"), context));
				}
				
			} catch (JSONException e) {
				
				timecard = new TimecardDay();
				EssLogger.logError(logTag, e);
				
			}
			
			result.add(timecard);
			
		}
		
		return result;
		
	}
	
	private ArrayList<TimecardEntry> parsePunches(JSONArray punches, int shiftDate, Context context) {
		
		// Maps each punch to a TimecardEntry, with nested audits and warning ids parsed by the two
		// helpers below. A failing punch becomes a blank entry at the same index, and its date
		// stays at the default because the shiftDate fallback runs inside the try.
		ArrayList<TimecardEntry> result = new ArrayList<TimecardEntry>();
		
		for (int pos = 0; pos < punches.length(); pos++) {
			
			TimecardEntry punch = new TimecardEntry();
			
			try {
				
				JSONObject jsonObject = punches.getJSONObject(pos);
				
				if (jsonObject.has("transactionType") && !jsonObject.isNull("transactionType")) {
					punch.setTransactionType(jsonObject.getInt("transactionType"));
				}
				
				if (jsonObject.has("punchDate") && !jsonObject.isNull("punchDate")) {
					punch.setPunchDate(jsonObject.getInt("punchDate"));
				}
				
				if (jsonObject.has("actualTime") && !jsonObject.isNull("actualTime")) {
					punch.setActualTime(jsonObject.getLong("actualTime"));
				}
				
				if (jsonObject.has("unitId") && !jsonObject.isNull("unitId")) {
					punch.setUnitId(jsonObject.getString("unitId"));
				}
				
				if (jsonObject.has("deptId") && !jsonObject.isNull("deptId")) {
					punch.setDeptId(jsonObject.getString("deptId"));
				}
				
				if (jsonObject.has("reasonCode") && !jsonObject.isNull("reasonCode")) {
					punch.setReasonCode(jsonObject.getString("reasonCode"));
				}
				
				if (jsonObject.has("activityCode") && !jsonObject.isNull("activityCode")) {
					punch.setActivityCode(jsonObject.getString("activityCode"));
				}
				
				if (jsonObject.has("adjPunchId") && !jsonObject.isNull("adjPunchId")) {
					punch.setAdjPunchId(jsonObject.getInt("adjPunchId"));
				}
				
				if (jsonObject.has("scheduleTime") && !jsonObject.isNull("scheduleTime")) {
					punch.setScheduleTime(jsonObject.getLong("scheduleTime"));
				}
				
				if (jsonObject.has("warningReviewStatus") && !jsonObject.isNull("warningReviewStatus")) {
					punch.setWarningReviewStatus(jsonObject.getString("warningReviewStatus"));
				}
				
				if (jsonObject.has("duration") && !jsonObject.isNull("duration")) {
					punch.setDuration(jsonObject.getInt("duration"));
				}
				
				if (jsonObject.has("prevNextDay") && !jsonObject.isNull("prevNextDay")) {
					punch.setPrevNextDay(jsonObject.getString("prevNextDay"));
				}
				
				if (jsonObject.has("utcTime") && !jsonObject.isNull("utcTime")) {
					punch.setUtcTime(jsonObject.getInt("utcTime"));
				}
				
				if (jsonObject.has("audits") && !jsonObject.isNull("audits")) {
					// Audits and warning ids fail element by element inside their helpers, so a
					// bad audit never blanks the punch itself.
					punch.setAudits(parsePunchAudits(jsonObject.getJSONArray("audits"), context));
				}
				
				if (jsonObject.has("warnings") && !jsonObject.isNull("warnings")) {
					punch.setWarnings(parseIntegerList(jsonObject.getJSONArray("warnings"), context));
				}
				
				if (jsonObject.has("systemGenerated") && !jsonObject.isNull("systemGenerated")) {
					punch.setSystemGenerated(jsonObject.getBoolean("systemGenerated"));
				}
				
				if (jsonObject.has("missedPunch") && !jsonObject.isNull("missedPunch")) {
					punch.setMissedPunch(jsonObject.getBoolean("missedPunch"));
				}
				
				// When the punch date still reads 0 after parsing, whether absent or sent as 0,
				// the day's shiftDate is used: a punch without punchDate under a day with date key
				// D ends up with punchDate D.
				if (punch.getPunchDate() == 0) {
					punch.setPunchDate(shiftDate);
				}
				
			} catch (JSONException e) {
				
				punch = new TimecardEntry();
				EssLogger.logError(logTag, e);
				
			}
			
			result.add(punch);
			
		}
		
		return result;
		
	}
	
	private ArrayList<AuditEntry> parsePunchAudits(JSONArray audits, Context context) {
		
		// Keeps only seqNo and auditId per audit. A failing element is skipped rather than
		// blanked, because the add happens inside the try, so the list may be shorter than the
		// input.
		ArrayList<AuditEntry> result = new ArrayList<AuditEntry>();
		
		for (int pos = 0; pos < audits.length(); pos++) {
			
			AuditEntry punchAudit = new AuditEntry();
			
			try {
				
				JSONObject jsonObject = audits.getJSONObject(pos);
				
				if (jsonObject.has("seqNo") && !jsonObject.isNull("seqNo")) {
					punchAudit.setSeqNo(jsonObject.getInt("seqNo"));
				}
				
				if (jsonObject.has("auditId") && !jsonObject.isNull("auditId")) {
					punchAudit.setAuditId(jsonObject.getInt("auditId"));
				}
				
				result.add(punchAudit);
				
			} catch (JSONException e) {
				
				EssLogger.logError(logTag, e);
				
			}
			
		}
		
		return result;
		
	}
	
	private ArrayList<Integer> parseIntegerList(JSONArray integers, Context context) {
		
		// Collects integers in order and skips any element getInt cannot convert, so the list may
		// be shorter than the array. Numeric strings such as "12" convert, and fractional numbers
		// lose their fraction.
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		for (int pos = 0; pos < integers.length(); pos++) {
			
			try {
				
				Integer value = integers.getInt(pos);
				result.add(value);
				
			} catch (JSONException e) {
				
				EssLogger.logError(logTag, e);
				
			}
			
		}
		
		return result;
		
	}

	@Override
	public EssAvailReqList parseAvailRequests(String json, Context activityCtx) {
		// Maps each availability request to an EssAvailMonthResponse with every field optional and
		// JSON nulls skipped. Returns null for empty text, the "NC" body, an empty array or any
		// JSONException; otherwise the wrapper holds one entry per element, in order.
		EssAvailReqList availReqList = new EssAvailReqList();
		ArrayList<EssAvailMonthResponse> availMonthList = new ArrayList<EssAvailMonthResponse>();
		try {
			if (StringUtils.isEmpty(json)) {
				return null;

			}
			if (!StringUtils.isEmpty(json) && json.equals("NC")) {
				return null;
			}

			// A body that is not a JSON array throws here and returns null through the catch.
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
					// requestedOn is kept as text; parseAvailWeeks uses the same key to group
					// rows.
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

	@Override
	public ESSAvailWeekModelList parseAvailWeeks(String json, Context activityCtx) {
		// Groups availability rows into one ESSAvailWeekModel per requestedOn and rotationValue
		// pair, building a seven-day skeleton the first time a pair is seen and then laying each
		// row's times onto it through applyAvailTimes. Returns null for empty text, "NC" or an
		// empty array. Any later exception leaves the returned wrapper with an empty list, because
		// groups are copied out only after every row succeeds.
		ESSAvailWeekModelList availReqList = new ESSAvailWeekModelList();
		// The 7 is only the starting capacity; the list ends up with one entry per group.
		List<ESSAvailWeekModel> availWeekList = new ArrayList<ESSAvailWeekModel>(7);
		// LinkedHashMap keeps groups in the order their first row appeared, which becomes the
		// order of the returned list.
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
				// requestedOn and rotationValue are required on every row, and the header keys
				// below are required on the first row of each group; a missing one empties the
				// result.
				String requestedOn = availWeekReqJSON.getString("requestedOn");
				int rotation = availWeekReqJSON.getInt("rotationValue");

				// Requests are grouped by request date and rotation
				String key = requestedOn + "_" + rotation;

				ESSAvailWeekModel currentRequest;
				// Header fields come only from the first row of a group; later rows with the same
				// key contribute only their times.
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
					// Positions 1 to 7 are mapped to weekday numbers from AppConfig.weekStart, and
					// the flag comes from the key nonWorkDay0 followed by that number, so weekday
					// 3 reads nonWorkDay03. A missing key means a working day.
					HashMap<Integer, Boolean> nonWorkingDays = new HashMap<Integer, Boolean>();
					for (int i = 1; i <= 7; i++) {
						weekList.add(new ESSAvailDayModel());

						int weekDay = 0;
						// Maps position i onto a weekday number 1..7 that starts at
						// AppConfig.weekStart and wraps past 7. For firstDayOfWeek 3,
						// positions 1..5 give 3..7, position 6 gives (6+3)%8 = 1 and position 7
						// gives 2.
						if (i - 1 + AppConfig.weekStart >= 8) {
							weekDay = (i + AppConfig.weekStart) % 8;
						} else {
							weekDay = i - 1 + AppConfig.weekStart;
						}

						boolean isNonWorkDay = false;
						if (availWeekReqJSON.has("nonWorkDay0"+ weekDay)) {
							isNonWorkDay = availWeekReqJSON.getBoolean("nonWorkDay0"+ weekDay);
						}
						// Keyed by position, not weekday number, so position 1 always means the
						// configured first day of the week.
						nonWorkingDays.put(i, isNonWorkDay);
					}
					currentRequest.setAvailList(weekList);
					currentRequest.setNonWorkDayMap(nonWorkingDays);
				}

				// Runs for every row, the first included, so each row adds its own kind of times
				// onto the shared seven-day list.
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
	 * Writes one row's start and end times onto a seven-entry day list in place and returns the
	 * same list. basePrefOcInd picks which setters run: BA the base slots, PR the preferred slots,
	 * OC the on-call slots; any other value leaves the list unchanged. Each weekday has two slots
	 * read from start0 and duration0 keys built from the weekday number and slot 1 or 2. Any
	 * exception, such as a missing key, is logged and stops the loop, keeping days already
	 * written.
	 */
	public List<ESSAvailDayModel> applyAvailTimes(List<ESSAvailDayModel> availList, JSONObject availWeekReqJSON, Context activityCtx) {
		try {
			String basePrefOnCall = availWeekReqJSON.getString("basePrefOcInd");

			for (int j = 1; j <= 7; j++) {
				ESSAvailDayModel availDayModel = availList.get(j - 1);

				int weekDay = 0;
				// Same position-to-weekday mapping as in parseAvailWeeks, so list index j - 1
				// lines up with the non-working flag stored at position j.
				if (j - 1 + AppConfig.weekStart >= 8) {
					weekDay = (j + AppConfig.weekStart) % 8;
				} else {
					weekDay = j - 1 + AppConfig.weekStart;
				}

				if ("BA".equals(basePrefOnCall)) {
					// With weekday 4, slot 1 reads start041 and duration041 and slot 2 reads
					// start042 and duration042.
					int avlStart1 = availWeekReqJSON.getInt("start0" + weekDay + "1");
					int avlStart2 = availWeekReqJSON.getInt("start0" + weekDay + "2");

					int avlDuration1 = availWeekReqJSON.getInt("duration0" + weekDay + "1");
					int avlDuration2 = availWeekReqJSON.getInt("duration0" + weekDay + "2");

					// A slot is written only when its duration is positive; a zero duration leaves
					// that slot at the model default.
					if (avlDuration1 > 0) {
						availDayModel.setBaseAvl1Strt(String.valueOf(avlStart1));
						// End is start plus duration with no wrap: start 1200 and duration 360
						// give end 1560, stored as text.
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

	@Override
	public ESSAvailMonthList parseAvailMonth(String json, Context activityCtx) {
		// Builds one ESSDayAvl per day entry, taking weekday and week-of-month from the yyyyMMdd
		// startDate with a Calendar in the default time zone and locale. base, preferred, oncall
		// and dayOff are required booleans; a missing one, a bad date or any other exception
		// returns null for the whole month.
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

			// One Calendar is reused across rows; setTime replaces its date on every row.
			Calendar cal = Calendar.getInstance();

			for (int j = 0; j < ml_jsonarray.length(); j++) {
				JSONObject parser = ml_jsonarray.getJSONObject(j);
				ESSDayAvl monthBoolean = new ESSDayAvl();

				String date = parser.getString("startDate");
				// A startDate that does not fit yyyyMMdd throws ParseException into the broad
				// catch; since SimpleDateFormat is lenient by default, an out-of-range part such
				// as month 13 rolls over instead of failing.
				cal.setTime(new SimpleDateFormat("yyyyMMdd",
						Locale.getDefault()).parse(date));

				monthBoolean.setDateskey(date);
				// DAY_OF_WEEK uses the Calendar constants, Sunday 1 to Saturday 7, and
				// WEEK_OF_MONTH depends on the default locale's first day of the week.
				monthBoolean.setDayNo(cal.get(Calendar.DAY_OF_WEEK));
				monthBoolean.setWeekInMonth(cal
						.get(Calendar.WEEK_OF_MONTH));

				monthBoolean.setTempOrPerm(parser.getString("permTempInd"));
				monthBoolean.setAvailable(parser.getBoolean("base"));
				monthBoolean.setPreferred(parser.getBoolean("preferred"));
				monthBoolean.setOnCall(parser.getBoolean("oncall"));
				monthBoolean.setDayOff(parser.getBoolean("dayOff"));

				if (parser.has("nonWorkingDay")) {
					// nonWorkingDay is a text flag where only the exact string Y counts as true; a
					// missing key leaves the model default.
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
		// Uses optString and optInt, so missing fields become empty strings or 0 instead of
		// throwing. startDateSkey must still parse as yyyyMMdd, and a missing or malformed one
		// throws into the broad catch, returning null for the whole month.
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
				String date = parser.optString("startDateSkey");
				cal.setTime(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(date));
				
				// Times and durations are copied as ints and the date keys as text, with no
				// conversion.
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

	@Override
	public ESSProfileData parseProfile(String json, Context activityCtx) {
		// Every profile field is optional and guarded by has(). Hour limits are read with get()
		// and turned into text, so 37.5 stays "37.5" and a JSON null becomes "null". Any
		// exception, including a wrong type or an incomplete certification or manager entry,
		// returns null rather than a partial profile.
		ESSProfileData profileData = new ESSProfileData();
		try {

			// The body must be a single JSON object; an array or malformed text returns null.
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
				// maxWorkingDays goes through getInt before becoming text, so 5.0 becomes "5" and
				// non-numeric text makes the whole profile null.
				profileData.setMaxWorkingDays(parser.getInt("maxWorkingDays") + "");
			}
			if (parser.has("dateOfHire")) {
				// A JSON null and the string "null" both map to 0L; any other value must convert
				// to a long.
				profileData.setDateOfHire(parser.get("dateOfHire") != null && !parser.isNull("dateOfHire") && !"null".equals(parser.get("dateOfHire")) ? parser
						.getLong("dateOfHire")
						: 0L);
			}
			if (parser.has("dateOfBirth")) {
				profileData.setDateOfBirth(parser.get("dateOfBirth") != null && !parser.isNull("dateOfBirth") && !"null".equals(parser.get("dateOfBirth")) ? parser
						.getLong("dateOfBirth")
						: 0L);
			}
			if (parser.has("formattedDateOfBirth")) {
				profileData.setFormattedDateOfBirth(parser.getString("formattedDateOfBirth"));
			}
			// getString on a JSON null returns the text "null" in Android's org.json, which this
			// test uses to skip null certifications.
			if (parser.has("certifications") && parser.get("certifications") != null && !"null".equals(parser.getString("certifications"))) {
				profileData.setCertifications(parseCertifications(parser.getJSONArray("certifications")));
			}
			if (parser.has("manager")) {
				// Only an object value is parsed; null or any other type stores a null manager.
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
	 * Returns null for a null or empty array, otherwise an array of the same length in input
	 * order. personId and awardType are required on every element; a missing one propagates to
	 * parseProfile, which then returns null.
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
	 * Returns null for an empty object; otherwise userId, userName and emailId are all required,
	 * and a missing one propagates to parseProfile, which returns null.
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

	@Override
	public ESSSchdCal parseSchedule(String json, Context activityCtx) {
		// Reads the Month label and copies each MData object into its own string map, keeping
		// every key without knowing the schema. Values are converted with getString, so nested
		// objects and arrays become their JSON text. Any failure returns a fresh blank calendar,
		// never null.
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

				// Key order follows the JSON text, since Android's JSONObject keeps insertion
				// order, although the HashMap built from it does not keep that order.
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

	@Override
	public ESSMeetingAndTaskArray parseMeetingAndTaskMap(String json, Context activityCtx) {
		// Expects an object whose values are arrays; each non-empty array contributes only its
		// first object, parsed by the object overload of parseMeetingAndTasks. The list is
		// attached only after the whole walk succeeds, so on any exception the wrapper keeps its
		// default list. A bad entry makes the helper return null, and that null is added as it is.
		ESSMeetingAndTaskArray array = new ESSMeetingAndTaskArray();
		ArrayList<ESSMeetingAndTasksBO> meetingAndTasksBOs = new ArrayList<ESSMeetingAndTasksBO>();
		try {
			JSONObject jObject = new JSONObject(json);
			Iterator<?> keys = jObject.keys();
			while( keys.hasNext() ){
                String key = (String)keys.next();            
                // A value that is not an array throws here and stops the walk.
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
	
	@Override
	public ESSMeetingAndTaskArray parseMeetingAndTasks(String json, Context activityCtx) {
		// Returns null for empty text, "NC" or an empty array; otherwise parses every element in
		// order. A JSONException part way is logged and the wrapper is returned without its list
		// set. An element that fails inside the object overload appears as a null entry.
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
				// Calls the JSONObject overload below, not this String method.
				meetingAndTasksBOs.add(parseMeetingAndTasks(meetingAndTasks, activityCtx));
			}
			array.setMeetingAndTaskList(meetingAndTasksBOs);

		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
		}
		return array;
	}

    // Parses ESS web service JSON responses into model objects.
	public ESSMeetingAndTasksBO parseMeetingAndTasks(JSONObject json, Context context) {
		
		// Copies each present key into the business object. A JSONException on any of them returns
		// null instead of a partial object, and the callers in this class add that null to their
		// lists.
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
			
			// wtasks is read as text and parsed again: empty text and an empty array both store
			// null tasks, so consumers see null rather than an empty list.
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
						// Tasks go through the lenient parseMeetingTasks, which skips bad tasks
						// without failing the shift.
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
	
	
	private ArrayList<ESSMeetingTask> parseMeetingTasks(JSONArray taskArray, Context context) {
		
		// Lenient task parser shared by shift, swap and advertised request parsing. Every field is
		// optional and a failing element is skipped, so the result can be shorter than the input
		// but is never null.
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

	@Override
	public ESSMeetingAndTasksBO parseMeetingAndTasksJson(String jsonStr, Context context) {

		// Strict counterpart of parseMeetingAndTasks for one object string: the six shift fields
		// and the wtasks array are all required, and any missing one returns null.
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

	private ArrayList<ESSMeetingTask> parseMeetingTasksArray(JSONArray taskArray, Context context) {

		// Strict counterpart of parseMeetingTasks: taskId, activityType, startTime, duration and
		// staffGroupId must all be present, and an element missing any of them is skipped. Unit
		// and shift identifiers are not read here.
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
		// Peeks at the first JSON value with JSONTokener, so a body that is an object or a scalar
		// yields an empty day list instead of an exception. Each day needs startDate, dayOff and
		// timeOff; the rest are optional. A JSONException keeps the days parsed before it, since
		// the list is attached after the catch.
		ESSSimpleMonthSummaryArray monthSummaryArray = new ESSSimpleMonthSummaryArray();
		ArrayList<ESSSimpleDaySummary> monthSummaryList = new ArrayList<ESSSimpleDaySummary>();
		try {
			Object objectInWebService = new JSONTokener(jsonMonthSummary).nextValue();
			
			if (objectInWebService instanceof JSONArray) {

				// The text is parsed a second time as an array; the tokener result serves only for
				// the type check.
				JSONArray simpleDaySummaryArray = new JSONArray(jsonMonthSummary);
				for(int i = 0; i<simpleDaySummaryArray.length(); i++){

					JSONObject simpleDaySummaryJSON = simpleDaySummaryArray.getJSONObject(i);
					ESSSimpleDaySummary simpleDaySummary = new ESSSimpleDaySummary();

					simpleDaySummary.setStartDate(simpleDaySummaryJSON.getInt("startDate"));
					simpleDaySummary.setDayOff(simpleDaySummaryJSON.getBoolean("dayOff"));
					simpleDaySummary.setTimeOff(simpleDaySummaryJSON.getBoolean("timeOff"));
					if (simpleDaySummaryJSON.has("isSchedulePublished")) {
						simpleDaySummary.setSchedulePublished(simpleDaySummaryJSON.getBoolean("isSchedulePublished"));	
					}
					if (simpleDaySummaryJSON.has("schedule")) {
						simpleDaySummary.setSchedule(simpleDaySummaryJSON.getBoolean("schedule"));
					}
					// unitId and unitName are taken only as a pair; if either is missing, neither
					// is set.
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
					if (simpleDaySummaryJSON.has("isReleased")) {
						simpleDaySummary.setReleased(simpleDaySummaryJSON.getBoolean("isReleased"));
					}
					else
					{
						// isReleased falls back to false explicitly when absent.
						simpleDaySummary.setReleased(false);
					}
					if (simpleDaySummaryJSON.has("schedulePublishTime")) {
						simpleDaySummary.setSchedulePublishTime(simpleDaySummaryJSON.getString("schedulePublishTime"));
					}
					monthSummaryList.add(simpleDaySummary);				
				}
			}
		} catch (JSONException e) {
			Log.e("JSONParsing", e.getMessage(), e);
			EssLogger.logError(logTag,e);
		}

		monthSummaryArray.setMonthSummaryList(monthSummaryList);
		return monthSummaryArray;
	}

	@Override
	public ESSMeetingsDetailsMap parseMeetingsDetailsMap(String jsonResp,
			Context context) {
		// Maps each top-level key to an ESSMeetingsDetailsData parsed from that key's value text.
		// Returns null for null input or a malformed top level. A value that fails to parse is
		// stored as a null entry under its key instead of dropping the key.
		if(jsonResp != null){
			try {
				JSONObject ssoResponse = new JSONObject(jsonResp);
				Iterator<String> keys = ssoResponse.keys();
				ESSMeetingsDetailsMap map = new ESSMeetingsDetailsMap();
				HashMap<String, ESSMeetingsDetailsData> meetingsMap = new HashMap<String, ESSMeetingsDetailsData>();
				while (keys.hasNext()) {
					String key = keys.next();
					// getString turns an object value into its JSON text, which the helper then
					// parses again.
					meetingsMap.put(key, parseMeetingsDetails(ssoResponse.getString(key), context));
				}
				map.setMeetingsDetailsMap(meetingsMap);
				// The finished map is printed to standard output, which Android sends to Logcat.
				System.out.println(map);
				return map;

			} catch (JSONException e) {
				EssLogger.logError(logTag,e);
			}
		}
		return null;
	}
	
	private ESSMeetingsDetailsData parseMeetingsDetails(String meetingsJson, Context context){
		// Every key is optional; returns null if the text is not a JSON object or a present key
		// has the wrong type. personIds is kept as raw text.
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
		// Builds one ESSAdvancedDaySummary per day, with nested request, response, release and
		// note lists handed to helpers. Returns null for empty text, "NC", an empty array, or a
		// notes block that fails to parse; any other JSONException keeps the days finished before
		// it. startDate, genShiftId, dayOff and timeOff are required on each day.
		ESSAdvancedMonthSummaryArray monthSummaryArray = new ESSAdvancedMonthSummaryArray();
		ArrayList<ESSAdvancedDaySummary> monthSummaryList = new ArrayList<ESSAdvancedDaySummary>();
		try {
			if (StringUtils.isEmpty(jsonMonthSummary)) {
				return null;			
			}else if (!StringUtils.isEmpty(jsonMonthSummary)) {
				if(jsonMonthSummary.equals("NC"))
				{
					return null;
				}
			}
			
			// A body that is not an array throws here and ends with an empty summary list, not
			// null.
			JSONArray advancedDaySummaryArray = new JSONArray(jsonMonthSummary);

			if (advancedDaySummaryArray.length() <= 0) {
				return null;			
			} 
			for(int i = 0; i<advancedDaySummaryArray.length(); i++){
				JSONObject advancedDaySummaryJSON = advancedDaySummaryArray.getJSONObject(i);
				ESSAdvancedDaySummary advancedDaySummary = new ESSAdvancedDaySummary();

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
						// isReleased is required per store entry; a missing one stops the month at
						// this day.
						objESSReleaseToStore.setReleased(json.getBoolean("isReleased"));;						
						// A repeated unitId overwrites the earlier entry, so the map holds the
						// last one.
						hashMap.put(unitId, objESSReleaseToStore);
					}
					advancedDaySummary.setReleaseToStore(hashMap);
				}
				advancedDaySummary.setDayOff(advancedDaySummaryJSON.getBoolean("dayOff"));
				// timeOff must be present as an object; an empty object gives null from
				// parseTimeOff.
				advancedDaySummary.setTimeOff(parseTimeOff(advancedDaySummaryJSON.getJSONObject("timeOff"), context));
				if (advancedDaySummaryJSON.has("isSchedulePublished")) {
					advancedDaySummary.setSchedulePublished(advancedDaySummaryJSON.getBoolean("isSchedulePublished"));	
				}
				if (advancedDaySummaryJSON.has("schedule")) {
					advancedDaySummary.setSchedule(advancedDaySummaryJSON.getBoolean("schedule"));
				}
				if (advancedDaySummaryJSON.has("advertisedShiftRequests")) {
					// Advertised shift requests fail element by element inside the helper, so one
					// bad request never fails the day.
					advancedDaySummary.setAdvertisedShiftRequests(parseAdvertisedShiftRequests(advancedDaySummaryJSON.getJSONArray("advertisedShiftRequests"), context));
				}			
				if (advancedDaySummaryJSON.has("extraWorkRequests")) {
					advancedDaySummary.setExtraWorkRequests(parseExtraWorkRequests(advancedDaySummaryJSON.getJSONArray("extraWorkRequests"), context));
				}	
				if (advancedDaySummaryJSON.has("responsesToAvailableShifts")) {
					// Available and advertised shift responses are kept as raw JSONArrays, unlike
					// the parsed lists around them.
					advancedDaySummary.setResponsesToAvailableShifts(advancedDaySummaryJSON.getJSONArray("responsesToAvailableShifts"));
				}
				if (advancedDaySummaryJSON.has("responsesToAdvertisedShifts")) {
					advancedDaySummary.setResponsesToAdvertisedShifts(advancedDaySummaryJSON.getJSONArray("responsesToAdvertisedShifts"));
				}

				if (advancedDaySummaryJSON.has("responsesToExtraWorkRequests")) {
					// Extra work responses reuse the extra work request parser, so they need the
					// same mandatory keys.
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
					// Swap shift requests are parsed with the advertised shift parser, while the
					// responses to them use parseSwapShiftRequests.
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
				// Released is derived here, not read: true whenever at least one store release
				// entry was parsed, even if that entry's own isReleased is false.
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
							// Each key under notes replaces the previous note list, so only the
							// last key's notes remain.
							advancedDaySummary.setShiftNotesList(parseShiftNotes(notesData.getJSONArray(key), context));
						}
					}catch (JSONException e) {
						EssLogger.logError(logTag,e);
						// A notes failure discards the whole month and returns null, unlike other
						// failures, which keep the days already parsed.
						return null;
					}
				}else{
					// Without a notes key the list is null, not empty.
					advancedDaySummary.setShiftNotesList(null);
				}

			monthSummaryList.add(advancedDaySummary);
		}
		

		} catch (JSONException e) {
			Log.e("JSONParsing", e.getMessage(), e);
			EssLogger.logError(logTag,e);
		}

		monthSummaryArray.setMonthSummaryList(monthSummaryList);
		return monthSummaryArray;
	}

	public ESSTimeOff parseTimeOff(JSONObject timeOffJson, Context context) {
		// Returns null for an empty object, detected by its exact text {}, and otherwise a
		// time-off carrying whichever of startTime, endTime, duration and reason are present.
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
					// Assigned only after every present field was read, so a field of the wrong
					// type leaves the result null.
					parsedTimeOff = timeOff;
				}

		} catch (JSONException e) {
			EssLogger.logError(logTag,e);
		}
		return parsedTimeOff;
	}

	public ArrayList<ESSSwapShiftRequestsResponse> parseSwapShiftRequests(JSONArray shiftArray, Context context) {
		// Eight keys are required per element, and an element missing one is logged and skipped;
		// the requestor fields after them are optional.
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
					// requestorTasks uses the lenient task parser, so bad tasks are skipped
					// without losing the request.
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

    /*
     * Turns server JSON into ESS model objects. On failure each method logs through EssLogger, then
     * either skips the element or returns null, as noted per method. Callers must handle null and
     * shortened lists.
     */
  // log tag for error reporting



  public ArrayList<ESSExtraWorkRequests> parseExtraWorkRequests(JSONArray JSONArrayResponse,Context context) {
    // Mandatory keys are startTime, duration, requestNo, shiftSequenceNo, requestType,
    // requestorNotes, endTime and numResponses; an element lacking one is logged and skipped.
    // Requestor name, id and request time are optional.
    ArrayList<ESSExtraWorkRequests> arrReqObj = new ArrayList<ESSExtraWorkRequests>();
    for (int i = 0; i < JSONArrayResponse.length(); i++) {
      try {
        JSONObject ewRequestObj = JSONArrayResponse.getJSONObject(i);
        ESSExtraWorkRequests obj = new ESSExtraWorkRequests();

        obj.setStartTime(ewRequestObj.getInt("startTime"));
        obj.setDuration(ewRequestObj.getInt("duration"));
        obj.setRequestNo(ewRequestObj.getInt("requestNo"));
        obj.setShiftSequenceNo(ewRequestObj.getInt("shiftSequenceNo"));
        obj.setRequestType(ewRequestObj.getString("requestType"));
        obj.setRequestorNotes(ewRequestObj.getString("requestorNotes"));
        obj.setEndTime(ewRequestObj.getInt("endTime"));
        obj.setNumResponses(ewRequestObj.getInt("numResponses"));
        if(ewRequestObj.has("requestorName"))
          obj.setRequestorName(ewRequestObj.getString("requestorName"));
        if(ewRequestObj.has("requestorId"))
          obj.setRequestorId(ewRequestObj.getInt("requestorId"));
        if(ewRequestObj.has("requestedOn"))
          obj.setRequestedOn(ewRequestObj.getLong("requestedOn"));
        arrReqObj.add(obj);
      } catch (JSONException eje) {
        Log.e("JSONParsing", eje.getMessage(), eje);
        EssLogger.logError(logTag , eje);
      }
    }

    return arrReqObj;
  }

  public ArrayList<ESSAdvertisedShiftRequest> parseAdvertisedShiftRequests(JSONArray JSONArrayResponse,Context context) {
    // Needs only requestNo, shiftSequenceNo, requestType, numResponses and requestorNotes; every
    // preference and other-person field is optional. This parser serves both the advertised and
    // the swap shift request lists of a day.
    ArrayList<ESSAdvertisedShiftRequest> arrReqObj = new ArrayList<ESSAdvertisedShiftRequest>();
    for (int i = 0; i < JSONArrayResponse.length(); i++) {
      try {
        JSONObject adSRequestObj = JSONArrayResponse.getJSONObject(i);
        ESSAdvertisedShiftRequest obj = new ESSAdvertisedShiftRequest();

        obj.setRequestNo(adSRequestObj.getInt("requestNo"));
        obj.setShiftSequenceNo(adSRequestObj.getInt("shiftSequenceNo"));
        obj.setRequestType(adSRequestObj.getString("requestType"));
        obj.setNumResponses(adSRequestObj.getInt("numResponses"));
        obj.setRequestorNotes(adSRequestObj.getString("requestorNotes"));
        if(adSRequestObj.has("requestorName"))
          obj.setRequestorName(adSRequestObj.getString("requestorName"));
        if(adSRequestObj.has("requestorId"))
          obj.setRequestorId(adSRequestObj.getInt("requestorId"));
        if(adSRequestObj.has("requestedOn"))
          obj.setRequestedOn(adSRequestObj.getLong("requestedOn"));
        if(adSRequestObj.has("preferredMinDuration"))
          obj.setPreferredMinDuration(adSRequestObj.getInt("preferredMinDuration"));
        if(adSRequestObj.has("preferredMaxDuration"))
          obj.setPreferredMaxDuration(adSRequestObj.getInt("preferredMaxDuration"));
        if(adSRequestObj.has("preferredShiftStartTime"))
          obj.setPreferredShiftStartTime(adSRequestObj.getInt("preferredShiftStartTime"));
        if(adSRequestObj.has("preferredShiftEndTime"))
          obj.setPreferredShiftEndTime(adSRequestObj.getInt("preferredShiftEndTime"));
        if(adSRequestObj.has("shiftDays"))
          obj.setShiftDays(adSRequestObj.getString("shiftDays"));
        if(adSRequestObj.has("otherPersonStaffGroup"))
          obj.setOtherPersonStaffGroup(adSRequestObj.getString("otherPersonStaffGroup"));
        if(adSRequestObj.has("otherPersonDepartment"))
          obj.setOtherPersonDepartment(adSRequestObj.getString("otherPersonDepartment"));
        if(adSRequestObj.has("otherPersonShiftStartTime"))
          obj.setOtherPersonShiftStartTime(adSRequestObj.getInt("otherPersonShiftStartTime"));
        if(adSRequestObj.has("otherPersonShiftDuration"))
          obj.setOtherPersonShiftDuration(adSRequestObj.getInt("otherPersonShiftDuration"));
        if(adSRequestObj.has("otherPersonShiftStartDate"))
          obj.setOtherPersonShiftStartDate(adSRequestObj.getLong("otherPersonShiftStartDate"));

        if(adSRequestObj.has("otherPersonId"))
          obj.setOtherPersonId(adSRequestObj.getInt("otherPersonId"));
        if(adSRequestObj.has("otherPersonName"))
          obj.setOtherPersonName(adSRequestObj.getString("otherPersonName"));
        // otherPersonTasks uses the lenient task parser, which skips bad tasks.
        if(adSRequestObj.has("otherPersonTasks"))
          obj.setOtherPersonTasks(parseMeetingTasks(adSRequestObj.getJSONArray("otherPersonTasks"),context));

        arrReqObj.add(obj);
      } catch (JSONException eje) {
        Log.e("JSONParsing", eje.getMessage(), eje);
        EssLogger.logError(logTag , eje);
      }
    }

    return arrReqObj;
  }

  private ArrayList<ESSShiftNotes> parseShiftNotes(JSONArray jsonArrayResponse, Context context) {
    // Returns null for a null or empty array and for any JSONException, so one bad note discards
    // every note in the array; otherwise all notes, in order, with every field optional.
    ArrayList<ESSShiftNotes> shiftNoteList = new ArrayList<ESSShiftNotes>();

    try{
      if(jsonArrayResponse != null && jsonArrayResponse.length() > 0){
        for(int i=0; i<jsonArrayResponse.length(); i++){
          ESSShiftNotes shiftNote = new ESSShiftNotes();
          JSONObject shiftNoteJsonObject = (JSONObject) jsonArrayResponse.get(i);
          if(shiftNoteJsonObject.has("genShiftId"))
            shiftNote.setGenShiftId(shiftNoteJsonObject.getInt("genShiftId"));
          if(shiftNoteJsonObject.has("weekInd"))
            shiftNote.setWeekInd(shiftNoteJsonObject.getInt("weekInd"));
          if(shiftNoteJsonObject.has("iterationType"))
            shiftNote.setIterationType(shiftNoteJsonObject.getInt("iterationType"));
          if(shiftNoteJsonObject.has("ownerId"))
            shiftNote.setOwnerId(shiftNoteJsonObject.getInt("ownerId"));
          if(shiftNoteJsonObject.has("noteId"))
            shiftNote.setNoteId(shiftNoteJsonObject.getInt("noteId"));
          if(shiftNoteJsonObject.has("noteTypeId"))
            shiftNote.setNoteTypeId(shiftNoteJsonObject.getInt("noteTypeId"));
          if(shiftNoteJsonObject.has("noteText"))
            shiftNote.setNoteText(shiftNoteJsonObject.getString("noteText"));
          if(shiftNoteJsonObject.has("postedBy"))
            shiftNote.setPostedBy(shiftNoteJsonObject.getString("postedBy"));
          if(shiftNoteJsonObject.has("noteType"))
            shiftNote.setNoteType(shiftNoteJsonObject.getString("noteType"));
          if(shiftNoteJsonObject.has("lastUser"))
            shiftNote.setLastUser(shiftNoteJsonObject.getString("lastUser"));
          if(shiftNoteJsonObject.has("unitId"))
            shiftNote.setUnitId(shiftNoteJsonObject.getString("unitId"));
          if(shiftNoteJsonObject.has("lastUpdateTime"))
            shiftNote.setLastUpdateTime(shiftNoteJsonObject.getLong("lastUpdateTime"));
          if(shiftNoteJsonObject.has("noteDay"))
            shiftNote.setNoteDay(shiftNoteJsonObject.getLong("noteDay"));

          shiftNoteList.add(shiftNote);
        }
        // A non-empty array always yields a non-null list with one note per element.
        return shiftNoteList;
      }else
        return null;
    }catch (JSONException je){
      EssLogger.logError(logTag , je);
      return null;
    }
  }

  @Override
  public ESSOtherShiftRequestList parseOtherShiftRequestList(String JsonResponse,
                                                             Context context) {
    // Reads up to four request groups from the keys AD, AV, EW and SW, and a missing key leaves
    // that list unset. Each group skips its own bad elements, but a key holding something other
    // than an array makes the whole result null.
    JSONObject jResponse ;
    ESSOtherShiftRequestList oReqObjList = null ;
    oReqObjList = new ESSOtherShiftRequestList();
    try{
      jResponse = new JSONObject(JsonResponse);
      if(jResponse.has("AD"))
        oReqObjList.setadvertisedShiftList(parseOtherShiftRequests(jResponse.getJSONArray("AD"),context));
      if(jResponse.has("AV"))
        oReqObjList.setavailShiftList(parseOtherShiftRequests(jResponse.getJSONArray("AV"),context));
      if(jResponse.has("EW"))
        oReqObjList.setextraWorkList(parseOtherShiftRequests(jResponse.getJSONArray("EW"),context));
      if(jResponse.has("SW"))
        oReqObjList.setswapShiftList(parseOtherShiftRequests(jResponse.getJSONArray("SW"),context));
    }catch (JSONException je){
      oReqObjList = null;
      EssLogger.logError(logTag , je);
    }

    return oReqObjList;
  }

  private List<ESSOtherShiftRequest> parseOtherShiftRequests(JSONArray JSONArrayResponse,
                                                             Context context) {
    // All twenty-two scalar keys are mandatory, and an element missing any is logged and skipped.
    // loggedInUserResponseObj and requestDetails must be present too, but may be empty text; they
    // hold JSON objects written as strings, parsed separately, and a failed parse there stores
    // null.
    List<ESSOtherShiftRequest> arrReqObj = new ArrayList<ESSOtherShiftRequest>();
    for (int i = 0; i < JSONArrayResponse.length(); i++) {
      try {
        JSONObject OSRequest = JSONArrayResponse.getJSONObject(i);
        ESSOtherShiftRequest oReqObj = new ESSOtherShiftRequest();

        oReqObj.setShiftDate(OSRequest.getInt("shiftDate"));
        oReqObj.setStartTime(OSRequest.getInt("startTime"));
        oReqObj.setEndTime(OSRequest.getInt("endTime"));
        oReqObj.setDuration(OSRequest.getInt("duration"));
        oReqObj.setRequestorNotes(OSRequest.getString("requestorNotes"));
        oReqObj.setApproverNotes(OSRequest.getString("approverNotes"));
        oReqObj.setShiftNoteCount(OSRequest.getInt("shiftNoteCount"));
        oReqObj.setRequestNo(OSRequest.getInt("requestNo"));
        oReqObj.setUnitSkey(OSRequest.getInt("unitSkey"));
        oReqObj.setUnitId(OSRequest.getString("unitId"));
        oReqObj.setIterationType(OSRequest.getInt("iterationType"));
        oReqObj.setWeekInd(OSRequest.getInt("weekInd"));
        oReqObj.setShiftSeqNo(OSRequest.getInt("shiftSeqNo"));
        oReqObj.setRequestType(OSRequest.getString("requestType"));
        oReqObj.setRequestorId(OSRequest.getInt("requestorId"));
        oReqObj.setRequestorName(OSRequest.getString("requestorName"));
        oReqObj.setRequestDate(OSRequest.getLong("requestDate"));
        oReqObj.setRequestStatus(OSRequest.getString("requestStatus"));
        oReqObj.setNumResponses(OSRequest.getInt("numResponses"));
        oReqObj.setActionFlag(OSRequest.getString("actionFlag"));
        oReqObj.setIsDerived(OSRequest.getString("isDerived"));
        oReqObj.setStaffGrpId(OSRequest.getString("staffGrpId"));

        // An empty string skips the nested parse and leaves the field unset.
        if(!StringUtils.isEmpty(OSRequest.getString("loggedInUserResponseObj"))) {
          oReqObj.setLoggedInUserResponseObj(parseLoggedInUserResponseShift(OSRequest.getString("loggedInUserResponseObj"), context));
        }

        if(!StringUtils.isEmpty(OSRequest.getString("requestDetails"))) {
          oReqObj.setRequestDetails(parseSwapShiftRequestDetails(OSRequest.getString("requestDetails"), context));
        }

        // taskList is optional and, unlike the two keys above, read directly as an array once its
        // text is non-empty.
        if(OSRequest.has("taskList") && !StringUtils.isEmpty(OSRequest.getString("taskList")))
          oReqObj.setwTasks(parseMeetingTasks(OSRequest.getJSONArray("taskList"),context));
        // Every parsed row is marked as a normal row, not a sub-header.
        oReqObj.setSubHdr(false);
        arrReqObj.add(oReqObj);
      } catch (JSONException eje) {
        Log.e("JSONParsing", eje.getMessage(), eje);
        EssLogger.logError(logTag , eje);
      }
    }

    return arrReqObj;
  }

  private ESSLoggedInUserResponseShift parseLoggedInUserResponseShift(String strLoggedInUserResponseObj, Context context) {
    // Every field is required; a missing one returns null, which the caller stores as the
    // request's response object.
    try{
      JSONObject loggedInUserResponseShiftObjectJSONObject = new JSONObject(strLoggedInUserResponseObj);
      ESSLoggedInUserResponseShift essLoggedInUserResponseShift = new ESSLoggedInUserResponseShift();
      essLoggedInUserResponseShift.setRequestNo(loggedInUserResponseShiftObjectJSONObject.getInt("requestNo"));
      essLoggedInUserResponseShift.setResponderId(loggedInUserResponseShiftObjectJSONObject.getInt("responderId"));
      essLoggedInUserResponseShift.setResponderName(loggedInUserResponseShiftObjectJSONObject.getString("responderName"));
      essLoggedInUserResponseShift.setResponseDate(loggedInUserResponseShiftObjectJSONObject.getLong("responseDate"));
      essLoggedInUserResponseShift.setResponseDateSkey(loggedInUserResponseShiftObjectJSONObject.getInt("responseDateSkey"));
      essLoggedInUserResponseShift.setResponseTimeInMins(loggedInUserResponseShiftObjectJSONObject.getInt("responseTimeInMins"));
      essLoggedInUserResponseShift.setResponseStatus(loggedInUserResponseShiftObjectJSONObject.getString("responseStatus"));
      essLoggedInUserResponseShift.setResponderNotes(loggedInUserResponseShiftObjectJSONObject.getString("responderNotes"));
      essLoggedInUserResponseShift.setUnitSkey(loggedInUserResponseShiftObjectJSONObject.getInt("unitSkey"));
      essLoggedInUserResponseShift.setUnitId(loggedInUserResponseShiftObjectJSONObject.getString("unitId"));
      essLoggedInUserResponseShift.setIterationType(loggedInUserResponseShiftObjectJSONObject.getInt("iterationType"));
      essLoggedInUserResponseShift.setWeekInd(loggedInUserResponseShiftObjectJSONObject.getInt("weekInd"));
      essLoggedInUserResponseShift.setShiftDate(loggedInUserResponseShiftObjectJSONObject.getInt("shiftDate"));
      essLoggedInUserResponseShift.setShiftDateSkey(loggedInUserResponseShiftObjectJSONObject.getInt("shiftDateSkey"));
      essLoggedInUserResponseShift.setShiftSeqNo(loggedInUserResponseShiftObjectJSONObject.getInt("shiftSeqNo"));
      essLoggedInUserResponseShift.setStartTime(loggedInUserResponseShiftObjectJSONObject.getInt("startTime"));
      essLoggedInUserResponseShift.setEndTime(loggedInUserResponseShiftObjectJSONObject.getInt("endTime"));
      essLoggedInUserResponseShift.setDuration(loggedInUserResponseShiftObjectJSONObject.getInt("duration"));
      essLoggedInUserResponseShift.setGenShiftId(loggedInUserResponseShiftObjectJSONObject.getInt("genShiftId"));

      return essLoggedInUserResponseShift;
    }catch (JSONException je){
      EssLogger.logError(logTag , je);
      return null;
    }
  }

  private ESSSwapShiftRequestDetails parseSwapShiftRequestDetails(String strRequestDetails, Context context) {
    // Every field is required; a missing one returns null, which the caller stores as the request
    // details.
    try{
      JSONObject swapShiftRequestDetailsJsonObject = new JSONObject(strRequestDetails);
      ESSSwapShiftRequestDetails essSwapShiftRequestDetails = new ESSSwapShiftRequestDetails();
      essSwapShiftRequestDetails.setRequestNo(swapShiftRequestDetailsJsonObject.getInt("requestNo"));
      essSwapShiftRequestDetails.setPersonId(swapShiftRequestDetailsJsonObject.getInt("personId"));
      essSwapShiftRequestDetails.setShiftStartTime(swapShiftRequestDetailsJsonObject.getInt("shiftStartTime"));
      essSwapShiftRequestDetails.setShiftEndTime(swapShiftRequestDetailsJsonObject.getInt("shiftEndTime"));
      essSwapShiftRequestDetails.setMinDuration(swapShiftRequestDetailsJsonObject.getInt("minDuration"));
      essSwapShiftRequestDetails.setMaxDuration(swapShiftRequestDetailsJsonObject.getInt("maxDuration"));
      essSwapShiftRequestDetails.setShiftDays(swapShiftRequestDetailsJsonObject.getString("shiftDays"));
      essSwapShiftRequestDetails.setIterationType(swapShiftRequestDetailsJsonObject.getInt("iterationType"));
      essSwapShiftRequestDetails.setWeekInd(swapShiftRequestDetailsJsonObject.getInt("weekInd"));
      essSwapShiftRequestDetails.setShiftSeqNo(swapShiftRequestDetailsJsonObject.getInt("shiftSeqNo"));
      essSwapShiftRequestDetails.setHome(swapShiftRequestDetailsJsonObject.getString("home"));
      return essSwapShiftRequestDetails;
    }catch (JSONException je){
      EssLogger.logError(logTag , je);
      return null;
    }
  }

  @Override
  public ESSAssociateArray parseAssociateArray(String JsonResponse, Context context) {
    // Reads the EMPLOYEES array from a wrapper object; id, empId and dispName are required on
    // every entry, and any failure returns null rather than the associates read so far.
    ESSAssociateArray associateArray = new ESSAssociateArray() ;
    JSONObject jResponse ;
    ESSAssociateList obj = null;
    ArrayList<ESSAssociateList> obj_array = new ArrayList<ESSAssociateList>();
    try {
      jResponse = new JSONObject(JsonResponse);
      JSONArray JSONArrayResponse = jResponse.getJSONArray("EMPLOYEES");
      for (int i = 0; i < JSONArrayResponse.length(); i++) {
        JSONObject eachLine = JSONArrayResponse.getJSONObject(i);
        obj = new ESSAssociateList();
        obj.setId(eachLine.getString("id"));
        obj.setEmpId(eachLine.getString("empId"));
        obj.setDispName(eachLine.getString("dispName"));
        obj_array.add(obj);
      }
      associateArray.setAssociateList(obj_array);
      return associateArray;
    } catch (JSONException eje) {
      EssLogger.logError(logTag , eje);
      return null;
    }
  }

  @Override
  public ESSNonHomeStoreList parseNonHomeStoreList(String JsonResponse, Context context) {
    // Each top-level key holds one store object; the key itself is not stored, and all eighteen
    // fields are required, so one incomplete store makes the whole result null.
    ESSNonHomeStoreList nonHomeList = new ESSNonHomeStoreList() ;
    JSONObject jResponse ;
    ESSNonHomeContactInfoData obj = null;
    ArrayList<ESSNonHomeContactInfoData> obj_array = new ArrayList<ESSNonHomeContactInfoData>();
    try {
      jResponse = new JSONObject(JsonResponse);

      Iterator<?> keys = jResponse.keys();

      while( keys.hasNext()){
        String key = (String)keys.next();
        JSONObject eachLine = new JSONObject();
        eachLine = jResponse.getJSONObject(key);
        obj = new ESSNonHomeContactInfoData();
        obj.setUnitSkey(eachLine.getInt("unitSkey"));
        obj.setUnitId(eachLine.getString("unitId"));
        obj.setUnitName(eachLine.getString("unitName"));
        obj.setLocation(eachLine.getString("location"));
        obj.setCountryCode(eachLine.getString("countryCode"));
        obj.setStreet(eachLine.getString("street"));
        obj.setCity(eachLine.getString("city"));
        obj.setStateCode(eachLine.getString("stateCode"));
        obj.setZipCode(eachLine.getString("zipCode"));
        obj.setContactPerson(eachLine.getString("contactPerson"));
        obj.setJobTitle(eachLine.getString("jobTitle"));
        obj.setEmailId(eachLine.getString("emailId"));
        obj.setTelNo(eachLine.getString("telNo"));
        obj.setFaxNo(eachLine.getString("faxNo"));
        obj.setUserFld1(eachLine.getString("userFld1"));
        obj.setUserFld2(eachLine.getString("userFld2"));
        obj.setUserFld3(eachLine.getInt("userFld3"));
        obj.setCounty(eachLine.getString("county"));
        obj_array.add(obj);
      }
      nonHomeList.setNonHomeStoreList(obj_array);
      return nonHomeList;
    } catch (JSONException eje) {
      EssLogger.logError(logTag , eje);
      return null;
    }
  }


  @Override
  public ESSStandardResponse parseStandardResponse(String jsonResponse,
                                                   Context context) {
    // statusCode and message are both required and kept as text; a body missing either returns
    // null.
    ESSStandardResponse standardResponse = new ESSStandardResponse();
    try {
      JSONObject jsonObject = new JSONObject(jsonResponse);
      standardResponse.setStatusCode(jsonObject.getString("statusCode"));
      standardResponse.setMessage(jsonObject.getString("message"));
      return standardResponse;
    } catch (JSONException e) {
      EssLogger.logError(logTag , e);
      return null;
    }
  }

  @Override
  public ESSUnitBasicDetailsMap parseUnitBasicDetailsMap(String jsonResponse,
                                                   Context context) {
    // Keys units by unitId, so a repeated id keeps the last row. Returns null for empty text, "NC"
    // or an empty array; a JSONException part way returns the wrapper with its map unset, because
    // the map is attached only after the loop.
    ESSUnitBasicDetailsMap unitMap = new ESSUnitBasicDetailsMap();
    HashMap<String,ESSUnitBasicDetailsData> map = new HashMap<String, ESSUnitBasicDetailsData>();
    try {
      if(StringUtils.isEmpty(jsonResponse))
        return null;
      else if(!StringUtils.isEmpty(jsonResponse) && jsonResponse.equals("NC"))
        return null;
      else {
        JSONArray array = new JSONArray(jsonResponse);
        if(array.length() > 0){
          for (int i = 0; i < array.length(); i++) {
            JSONObject eachLine = array.getJSONObject(i);
            ESSUnitBasicDetailsData data = new ESSUnitBasicDetailsData();
            String mapKey = eachLine.getString("unitId");
            data.setUnitId(mapKey);
            data.setUnitName(eachLine.getString("unitName"));
            data.setParentUnitId(eachLine.getString("parentUnitId"));
            data.setUnitSkey(eachLine.getInt("unitSkey"));
            map.put(mapKey, data);
          }
          unitMap.setUnitBasicDetailsMap(map);
        }else {
          return null;
        }
      }
    } catch (JSONException e) {
      EssLogger.logError(logTag , e);
    }
    return unitMap;
  }


    @Override
    public ESSContactInfoData parseContactInfo(final String jsonData, final Context context) {
        // Walks every top-level value as a contact object and writes all present fields into one
        // shared ESSContactInfoData, so with several entries later ones overwrite earlier ones
        // field by field. A JSONException stops the walk and returns the object as filled so far,
        // never null.
        final ESSContactInfoData contactInfoData = new ESSContactInfoData();

        try {
            final JSONObject jsonDataObject = new JSONObject(jsonData);
            final Iterator<String> iterator = jsonDataObject.keys();
            JSONObject JSONContact2;

            while (iterator.hasNext()) {
                // Each value must be an object; any other value throws and ends the walk.
                JSONContact2 = jsonDataObject.getJSONObject(iterator.next());

                if (JSONContact2.has("personId")) {
                    contactInfoData.setPersonId(JSONContact2.getInt("personId"));
                }

                if (JSONContact2.has("emailId")) {
                    contactInfoData.setEmailId(JSONContact2.getString("emailId"));
                }

                if (JSONContact2.has("mobilePhone")) {
                    contactInfoData.setMobilePhone(JSONContact2.getString("mobilePhone"));
                }

                if (JSONContact2.has("homePhone")) {
                    contactInfoData.setHomePhone(JSONContact2.getString("homePhone"));
                }

                if (JSONContact2.has("workPhone")) {
                    contactInfoData.setWorkPhone(JSONContact2.getString("workPhone"));
                }

                if (JSONContact2.has("streetAdrs1")) {
                    contactInfoData.setStreetAdrs1(JSONContact2.getString("streetAdrs1"));
                }

                if (JSONContact2.has("streetAdrs2")) {
                    contactInfoData.setStreetAdrs2(JSONContact2.getString("streetAdrs2"));
                }

                if (JSONContact2.has("city")) {
                    contactInfoData.setCity(JSONContact2.getString("city"));
                }

                if (JSONContact2.has("stateCd")) {
                    contactInfoData.setStateCd(JSONContact2.getString("stateCd"));
                }

                if (JSONContact2.has("zipCd")) {
                    contactInfoData.setZipCd(JSONContact2.getString("zipCd"));
                }

                if (JSONContact2.has("countryCd")) {
                    contactInfoData.setCountryCd(JSONContact2.getString("countryCd"));
                }

                if (JSONContact2.has("mobileCarrier")) {
                    contactInfoData.setMobileCarrier(JSONContact2.getString("mobileCarrier"));
                }

                if (JSONContact2.has("altEmailId")) {
                    contactInfoData.setAltEmailId(JSONContact2.getString("altEmailId"));
                }

                if (JSONContact2.has("imId")) {
                    // imId, commPref, the pager fields and localeCode are stored as raw Objects
                    // from get(), so a JSON null arrives as JSONObject.NULL rather than text.
                    contactInfoData.setImId(JSONContact2.get("imId"));
                }

                if (JSONContact2.has("commPref")) {
                    contactInfoData.setCommPref(JSONContact2.get("commPref"));
                }

                if (JSONContact2.has("ownerId")) {
                    contactInfoData.setOwnerId(JSONContact2.getInt("ownerId"));
                }

                if (JSONContact2.has("clientId")) {
                    contactInfoData.setClientId(JSONContact2.getString("clientId"));
                }

                if (JSONContact2.has("pager")) {
                    contactInfoData.setPager(JSONContact2.get("pager"));
                }

                if (JSONContact2.has("altPhone")) {
                    contactInfoData.setAltPhone(JSONContact2.getString("altPhone"));
                }

                if (JSONContact2.has("notes")) {
                    contactInfoData.setNotes(JSONContact2.getString("notes"));
                }

                if (JSONContact2.has("ec1Name")) {
                    contactInfoData.setEc1Name(JSONContact2.getString("ec1Name"));
                }

                if (JSONContact2.has("ec1Relationship")) {
                    contactInfoData.setEc1Relationship(JSONContact2.getString("ec1Relationship"));
                }

                if (JSONContact2.has("ec1HomePhone")) {
                    contactInfoData.setEc1HomePhone(JSONContact2.getString("ec1HomePhone"));
                }

                if (JSONContact2.has("ec1MobilePhone")) {
                    contactInfoData.setEc1MobilePhone(JSONContact2.getString("ec1MobilePhone"));
                }

                if (JSONContact2.has("ec1WorkPhone")) {
                    contactInfoData.setEc1WorkPhone(JSONContact2.getString("ec1WorkPhone"));
                }

                if (JSONContact2.has("ec1Pager")) {
                    contactInfoData.setEc1Pager(JSONContact2.get("ec1Pager"));
                }

                if (JSONContact2.has("ec1AltPhone")) {
                    contactInfoData.setEc1AltPhone(JSONContact2.getString("ec1AltPhone"));
                }

                if (JSONContact2.has("ec1EmailId")) {
                    contactInfoData.setEc1EmailId(JSONContact2.getString("ec1EmailId"));
                }

                if (JSONContact2.has("ec1StreetAdrs1")) {
                    contactInfoData.setEc1StreetAdrs1(JSONContact2.getString("ec1StreetAdrs1"));
                }

                if (JSONContact2.has("ec1StreetAdrs2")) {
                    contactInfoData.setEc1StreetAdrs2(JSONContact2.getString("ec1StreetAdrs2"));
                }

                if (JSONContact2.has("ec1City")) {
                    contactInfoData.setEc1City(JSONContact2.getString("ec1City"));
                }

                if (JSONContact2.has("ec1StateCd")) {
                    contactInfoData.setEc1StateCd(JSONContact2.getString("ec1StateCd"));
                }

                if (JSONContact2.has("ec1ZipCd")) {
                    contactInfoData.setEc1ZipCd(JSONContact2.getString("ec1ZipCd"));
                }

                if (JSONContact2.has("ec1CountryCd")) {
                    contactInfoData.setEc1CountryCd(JSONContact2.getString("ec1CountryCd"));
                }

                if (JSONContact2.has("ec2Name")) {
                    contactInfoData.setEc2Name(JSONContact2.getString("ec2Name"));
                }

                if (JSONContact2.has("ec2Relationship")) {
                    contactInfoData.setEc2Relationship(JSONContact2.getString("ec2Relationship"));
                }

                if (JSONContact2.has("ec2HomePhone")) {
                    contactInfoData.setEc2HomePhone(JSONContact2.getString("ec2HomePhone"));
                }

                if (JSONContact2.has("ec2MobilePhone")) {
                    contactInfoData.setEc2MobilePhone(JSONContact2.getString("ec2MobilePhone"));
                }

                if (JSONContact2.has("ec2WorkPhone")) {
                    contactInfoData.setEc2WorkPhone(JSONContact2.getString("ec2WorkPhone"));
                }

                if (JSONContact2.has("ec2AltPhone")) {
                    contactInfoData.setEc2AltPhone(JSONContact2.getString("ec2AltPhone"));
                }

                if (JSONContact2.has("ec2Pager")) {
                    contactInfoData.setEc2Pager(JSONContact2.get("ec2Pager"));
                }

                if (JSONContact2.has("ec2EmailId")) {
                    contactInfoData.setEc2EmailId(JSONContact2.getString("ec2EmailId"));
                }

                if (JSONContact2.has("ec2StreetAdrs1")) {
                    contactInfoData.setEc2StreetAdrs1(JSONContact2.getString("ec2StreetAdrs1"));
                }

                if (JSONContact2.has("ec2StreetAdrs2")) {
                    contactInfoData.setEc2StreetAdrs2(JSONContact2.getString("ec2StreetAdrs2"));
                }

                if (JSONContact2.has("ec2City")) {
                    contactInfoData.setEc2City(JSONContact2.getString("ec2City"));
                }

                if (JSONContact2.has("ec2StateCd")) {
                    contactInfoData.setEc2StateCd(JSONContact2.getString("ec2StateCd"));
                }

                if (JSONContact2.has("ec2ZipCd")) {
                    contactInfoData.setEc2ZipCd(JSONContact2.getString("ec2ZipCd"));
                }

                if (JSONContact2.has("ec2CountryCd")) {
                    contactInfoData.setEc2CountryCd(JSONContact2.getString("ec2CountryCd"));
                }

                if (JSONContact2.has("lastUpdateTime")) {
                    // lastUpdateTime must convert to a long; a non-numeric value ends the walk
                    // here.
                    contactInfoData.setLastUpdateTime(JSONContact2.getLong("lastUpdateTime"));
                }

                if (JSONContact2.has("lastUser")) {
                    contactInfoData.setLastUser(JSONContact2.getString("lastUser"));
                }

                if (JSONContact2.has("localeCode")) {
                    contactInfoData.setLocaleCode(JSONContact2.get("localeCode"));
                }
            }
        } catch (JSONException jSONException) {
            EssLogger.logError(logTag, jSONException);
        }

        return contactInfoData;
    }

    @Override
    public ESSResponsesList parseOtherResponses(String jsonData, Context context) {
        // Returns null for empty text, "NC", an empty array or any JSONException; otherwise one
        // response per element, in order.
        ESSResponsesList essResponsesList = new ESSResponsesList();
        ArrayList<ESSOtherResponses> essOtherResponses = new ArrayList<ESSOtherResponses>();

        try {
            if (StringUtils.isEmpty(jsonData))
                return null;
            else if (!StringUtils.isEmpty(jsonData) && jsonData.equals("NC"))
                return null;

            final JSONArray responseData = new JSONArray(jsonData);

            if (responseData.length() <= 0)
                return null;

            for (int x = 0; x < responseData.length(); x++) {
                JSONObject JSONOtherResponseObject = responseData.getJSONObject(x);
                ESSOtherResponses essOtherResponsesObj = new ESSOtherResponses();

                // Fields are skipped when absent or JSON null, except responsePreference, which is
                // only checked with has().
                if (JSONOtherResponseObject.has("personId") && !JSONOtherResponseObject.isNull("personId")) {
                    essOtherResponsesObj.setPersonId(JSONOtherResponseObject.getInt("personId"));
                }

                if (JSONOtherResponseObject.has("unitSkey") && !JSONOtherResponseObject.isNull("unitSkey")) {
                    essOtherResponsesObj.setUnitSkey(JSONOtherResponseObject.getInt("unitSkey"));
                }

                if (JSONOtherResponseObject.has("requestNo") && !JSONOtherResponseObject.isNull("requestNo")) {
                    essOtherResponsesObj.setRequestNo(JSONOtherResponseObject.getInt("requestNo"));
                }

                if (JSONOtherResponseObject.has("iterationType") && !JSONOtherResponseObject.isNull("iterationType")) {
                    essOtherResponsesObj.setIterationType(JSONOtherResponseObject.getInt("iterationType"));
                }

                if (JSONOtherResponseObject.has("shiftSeqNo") && !JSONOtherResponseObject.isNull("shiftSeqNo")) {
                    essOtherResponsesObj.setShiftSeqNo(JSONOtherResponseObject.getInt("shiftSeqNo"));
                }

                if (JSONOtherResponseObject.has("weekInd") && !JSONOtherResponseObject.isNull("weekInd")) {
                    essOtherResponsesObj.setWeekInd(JSONOtherResponseObject.getInt("weekInd"));
                }

                if (JSONOtherResponseObject.has("shiftDate") && !JSONOtherResponseObject.isNull("shiftDate")) {
                    essOtherResponsesObj.setShiftDate(JSONOtherResponseObject.getLong("shiftDate"));
                }

                if (JSONOtherResponseObject.has("startTime") && !JSONOtherResponseObject.isNull("startTime")) {
                    essOtherResponsesObj.setStartTime(JSONOtherResponseObject.getInt("startTime"));
                }

                if (JSONOtherResponseObject.has("endTime") && !JSONOtherResponseObject.isNull("endTime")) {
                    essOtherResponsesObj.setEndTime(JSONOtherResponseObject.getInt("endTime"));
                }

                if (JSONOtherResponseObject.has("duration") && !JSONOtherResponseObject.isNull("duration")) {
                    essOtherResponsesObj.setDuration(JSONOtherResponseObject.getInt("duration"));
                }

                if (JSONOtherResponseObject.has("responderName") && !JSONOtherResponseObject.isNull("responderName")) {
                    essOtherResponsesObj.setResponderName(JSONOtherResponseObject.getString("responderName"));
                }

                if (JSONOtherResponseObject.has("status") && !JSONOtherResponseObject.isNull("status")) {
                    essOtherResponsesObj.setStatus(JSONOtherResponseObject.getString("status"));
                }

                if (JSONOtherResponseObject.has("responseDateTime") && !JSONOtherResponseObject.isNull("responseDateTime")) {
                    essOtherResponsesObj.setResponseDateTime(JSONOtherResponseObject.getLong("responseDateTime"));
                }

                if (JSONOtherResponseObject.has("responderNotes") && !JSONOtherResponseObject.isNull("responderNotes")) {
                    essOtherResponsesObj.setResponderNotes(JSONOtherResponseObject.getString("responderNotes"));
                }

                if (JSONOtherResponseObject.has("responsePreference")) {
                    essOtherResponsesObj.setResponsePreference(JSONOtherResponseObject.getString("responsePreference"));
                }

                essOtherResponses.add(essOtherResponsesObj);
            }
        } catch (JSONException jSONException) {
            Log.e("JSONParsing", jSONException.getMessage(), jSONException);
            EssLogger.logError(logTag, jSONException);
            return null;
        }

        essResponsesList.setResponseList(essOtherResponses);
        return essResponsesList;
    }

    @Override
    public ESSPersonDetailsList parsePersonDetails(String jsonData, Context context) {
        // Returns null for empty text, "NC", an empty array or any JSONException; otherwise one
        // person per element.
        ESSPersonDetailsList essPersonDetailsList = new ESSPersonDetailsList();
        ArrayList<ESSPersonDetailsData> essPersonDetailsData = new ArrayList<ESSPersonDetailsData>();

        try {
            if (StringUtils.isEmpty(jsonData))
                return null;
            else if (!StringUtils.isEmpty(jsonData) && jsonData.equals("NC"))
                return null;

            final JSONArray personDetailsData = new JSONArray(jsonData);
            JSONObject JSONPersonDetailsObject = null;

            if (personDetailsData.length() <= 0)
                return null;

            for (int x = 0; x < personDetailsData.length(); x++) {
                JSONPersonDetailsObject = personDetailsData.getJSONObject(x);
                ESSPersonDetailsData essPersonDetailsDataObj = new ESSPersonDetailsData();

                if (JSONPersonDetailsObject.has("personId") && !JSONPersonDetailsObject.isNull("personId")) {
                    essPersonDetailsDataObj.setPersonId(JSONPersonDetailsObject.getInt("personId"));
                }

                // personId is optional and null-safe, but these ten string keys are required, so
                // one missing key in any element makes the whole result null.
                essPersonDetailsDataObj.setEmployeeId(JSONPersonDetailsObject.getString("employeeId"));
                essPersonDetailsDataObj.setLastName(JSONPersonDetailsObject.getString("lastName"));
                essPersonDetailsDataObj.setFirstName(JSONPersonDetailsObject.getString("firstName"));
                essPersonDetailsDataObj.setMiddleName(JSONPersonDetailsObject.getString("middleName"));
                essPersonDetailsDataObj.setDisplayName(JSONPersonDetailsObject.getString("displayName"));
                essPersonDetailsDataObj.setHomeUnitId(JSONPersonDetailsObject.getString("homeUnitId"));
                essPersonDetailsDataObj.setHomeDeptId(JSONPersonDetailsObject.getString("homeDeptId"));
                essPersonDetailsDataObj.setProfileImageURL(JSONPersonDetailsObject.getString("profileImageURL"));
                essPersonDetailsDataObj.setPrimaryStaffGroupId(JSONPersonDetailsObject.getString("primaryStaffGroupId"));
                essPersonDetailsDataObj.setGenderCd(JSONPersonDetailsObject.getString("genderCd"));

                essPersonDetailsData.add(essPersonDetailsDataObj);
            }
        } catch (JSONException jSONException) {
            Log.e("JSONParsing", jSONException.getMessage(), jSONException);
            EssLogger.logError(logTag, jSONException);
            return null;
        }

        essPersonDetailsList.setPersonDetailsList(essPersonDetailsData);
        return essPersonDetailsList;
    }

    @Override
    public ESSBlackoutDayList parseBlackoutDays(String jsonData, Context context) {
        // Returns null for empty text, "NC", an empty array or any JSONException; every field is
        // optional and JSON nulls are skipped. parseScheduleContext also uses it for specialDates.
        ESSBlackoutDayList essBlackoutDayList = new ESSBlackoutDayList();
        ArrayList<ESSBlackoutDayData> essBlackoutDayData = new ArrayList<ESSBlackoutDayData>();

        try {
            if (StringUtils.isEmpty(jsonData))
                return null;
            else if (!StringUtils.isEmpty(jsonData) && jsonData.equals("NC"))
                return null;

            final JSONArray responseData = new JSONArray(jsonData);
            JSONObject JSONOtherResponseObject = null;

            if (responseData.length() <= 0)
                return null;

            for (int x = 0; x < responseData.length(); x++) {
                JSONOtherResponseObject = responseData.getJSONObject(x);
                ESSBlackoutDayData essBlackoutDayDataObj = new ESSBlackoutDayData();

                if (JSONOtherResponseObject.has("ownerId") && !JSONOtherResponseObject.isNull("ownerId")) {
                    essBlackoutDayDataObj.setOwnerId(JSONOtherResponseObject.getInt("ownerId"));
                }

                if (JSONOtherResponseObject.has("clientId") && !JSONOtherResponseObject.isNull("clientId")) {
                    essBlackoutDayDataObj.setClientId(JSONOtherResponseObject.getString("clientId"));
                }

                if (JSONOtherResponseObject.has("unitId") && !JSONOtherResponseObject.isNull("unitId")) {
                    essBlackoutDayDataObj.setUnitId(JSONOtherResponseObject.getString("unitId"));
                }

                if (JSONOtherResponseObject.has("year") && !JSONOtherResponseObject.isNull("year")) {
                    essBlackoutDayDataObj.setYear(JSONOtherResponseObject.getInt("year"));
                }

                if (JSONOtherResponseObject.has("fromDate") && !JSONOtherResponseObject.isNull("fromDate")) {
                    essBlackoutDayDataObj.setFromDate(JSONOtherResponseObject.getLong("fromDate"));
                }

                if (JSONOtherResponseObject.has("toDate") && !JSONOtherResponseObject.isNull("toDate")) {
                    essBlackoutDayDataObj.setToDate(JSONOtherResponseObject.getLong("toDate"));
                }

                if (JSONOtherResponseObject.has("fromDateSkey") && !JSONOtherResponseObject.isNull("fromDateSkey")) {
                    essBlackoutDayDataObj.setFromDateSkey(JSONOtherResponseObject.getInt("fromDateSkey"));
                }

                if (JSONOtherResponseObject.has("toDateSkey") && !JSONOtherResponseObject.isNull("toDateSkey")) {
                    essBlackoutDayDataObj.setToDateSkey(JSONOtherResponseObject.getInt("toDateSkey"));
                }

                if (JSONOtherResponseObject.has("category") && !JSONOtherResponseObject.isNull("category")) {
                    essBlackoutDayDataObj.setCategory(JSONOtherResponseObject.getString("category"));
                }

                if (JSONOtherResponseObject.has("lastUser") && !JSONOtherResponseObject.isNull("lastUser")) {
                    essBlackoutDayDataObj.setLastUser(JSONOtherResponseObject.getString("lastUser"));
                }

                if (JSONOtherResponseObject.has("lastUpdateTime") && !JSONOtherResponseObject.isNull("lastUpdateTime")) {
                    essBlackoutDayDataObj.setLastUpdateTime(JSONOtherResponseObject.getLong("lastUpdateTime"));
                }

                essBlackoutDayData.add(essBlackoutDayDataObj);
            }
        } catch (JSONException jSONException) {
            Log.e("JSONParsing", jSONException.getMessage(), jSONException);
            EssLogger.logError(logTag, jSONException);
            return null;
        }

        essBlackoutDayList.setBlackoutDayList(essBlackoutDayData);
        return essBlackoutDayList;
    }

    @Override
    public ESSSpecialEventsMap parseSpecialEventsMap(String jsonData, final Context context) {
        // Parses a two-level map: outer keys lead to inner maps from parseSpecialEventsDataMap,
        // whose keys lead to single events. Null input or a malformed outer object returns null; a
        // malformed inner value becomes a null entry under its key instead.
        if (jsonData != null) {
            try {
                final JSONObject JSONSpecialEventsMap = new JSONObject(jsonData);

                final Iterator<String> key = JSONSpecialEventsMap.keys();
                ESSSpecialEventsMap eventsMap = new ESSSpecialEventsMap();
                HashMap<String, ESSSpecialEventsDataMap> eventsMapData = new HashMap<String, ESSSpecialEventsDataMap>();

                while (key.hasNext()) {
                    final String jsonKey = key.next();
                    // Each value is taken as text and parsed again by the inner helper.
                    final String jsonValue = JSONSpecialEventsMap.getString(jsonKey);
                    ESSSpecialEventsDataMap specialEventsDataMap = parseSpecialEventsDataMap(jsonValue, context);
                    eventsMapData.put(jsonKey, specialEventsDataMap);
                }

                eventsMap.setEventsMap(eventsMapData);
                System.out.println(eventsMap);
                return eventsMap;
            } catch (JSONException jSONException) {
                EssLogger.logError(logTag, jSONException);
                return null;
            }
        } else
            return null;
    }

    /**
     * Second level of the special events map with the same null handling; events that fail
     * parseSpecialEventData are stored as null values.
     */
    private ESSSpecialEventsDataMap parseSpecialEventsDataMap(String jsonData, final Context context) {
        if (jsonData != null) {
            try {
                final JSONObject JSONSpecialEventsDataMap = new JSONObject(jsonData);

                final Iterator<String> key = JSONSpecialEventsDataMap.keys();
                ESSSpecialEventsDataMap eventsDataMap = new ESSSpecialEventsDataMap();
                HashMap<String, ESSSpecialEventData> eventsDataEventData = new HashMap<String, ESSSpecialEventData>();

                while (key.hasNext()) {
                    final String jsonKey = key.next();
                    final String jsonValue = JSONSpecialEventsDataMap.getString(jsonKey);
                    ESSSpecialEventData specialEventData = parseSpecialEventData(jsonValue, context);
                    eventsDataEventData.put(jsonKey, specialEventData);
                }

                eventsDataMap.setEventsDataMap(eventsDataEventData);
                System.out.println(eventsDataMap);
                return eventsDataMap;
            } catch (JSONException jSONException) {
                EssLogger.logError(logTag, jSONException);
                return null;
            }
        } else
            return null;
    }

    private ESSSpecialEventData parseSpecialEventData(String jsonData, final Context context) {
        // startTime, duration and data are required; data keeps whatever raw value get() returns,
        // whether object, array or scalar.
        ESSSpecialEventData specialEventData = new ESSSpecialEventData();

        try {
            final JSONObject JSONSpecialEventData = new JSONObject(jsonData);

            specialEventData.setStartTime(JSONSpecialEventData.getInt("startTime"));

            specialEventData.setDuration(JSONSpecialEventData.getInt("duration"));

            specialEventData.setData(JSONSpecialEventData.get("data"));
        } catch (JSONException jSONException) {
            EssLogger.logError(logTag, jSONException);
            return null;
        }

        return specialEventData;
    }

    /**
     * Unlike the special events parsers, one malformed category returns null for the whole map
     * rather than a null entry. Each value is read as text and parsed again, and its fields are
     * optional.
     */
    public HashMap<String, ESSDayTypeByCategory> parseDayTypesByCategory(String jsonData, Context context) {
        if (jsonData != null) {
            try {
                final JSONObject JSONDayTypeByCategoryMap = new JSONObject(jsonData);

                final Iterator<String> key = JSONDayTypeByCategoryMap.keys();
                HashMap<String, ESSDayTypeByCategory> eventsMapData = new HashMap<String, ESSDayTypeByCategory>();

                while (key.hasNext()) {
                    final String jsonKey = key.next();
                    ESSDayTypeByCategory dayTypeByCategory = new ESSDayTypeByCategory();
                    JSONObject dayTypeCategory = null;

                    try {
                        dayTypeCategory = new JSONObject(JSONDayTypeByCategoryMap.getString(jsonKey));

                        if (dayTypeCategory.has("ownerId"))
                            dayTypeByCategory.setOwnerId(dayTypeCategory.getInt("ownerId"));

                        if (dayTypeCategory.has("clientId"))
                            dayTypeByCategory.setClientId(dayTypeCategory.getString("clientId"));

                        if (dayTypeCategory.has("category"))
                            dayTypeByCategory.setCategory(dayTypeCategory.getString("category"));

                        if (dayTypeCategory.has("description"))
                            dayTypeByCategory.setDescription(dayTypeCategory.getString("description"));

                        if (dayTypeCategory.has("percAvail"))
                            dayTypeByCategory.setPercAvail(dayTypeCategory.getDouble("percAvail"));

                        if (dayTypeCategory.has("lastUpdateTime"))
                            dayTypeByCategory.setLastUpdateTime(dayTypeCategory.getLong("lastUpdateTime"));

                        if (dayTypeCategory.has("lastUser"))
                            dayTypeByCategory.setLastUser(dayTypeCategory.getString("lastUser"));

                        if (dayTypeCategory.has("colorCode"))
                            dayTypeByCategory.setColorCode(dayTypeCategory.getString("colorCode"));

                        if (dayTypeCategory.has("blackOut"))
                            dayTypeByCategory.setBlackOut(dayTypeCategory.getString("blackOut"));

                        eventsMapData.put(jsonKey, dayTypeByCategory);
                    } catch (JSONException jSONException) {
                        EssLogger.logError(logTag, jSONException);
                        // Returning inside the loop also abandons the categories already parsed.
                        return null;
                    }
                }
                return eventsMapData;
            } catch (JSONException jSONException) {
                EssLogger.logError(logTag, jSONException);
                return null;
            }
        } else
            return null;
    }

    /*
     * Turns ESS server responses, given as JSON text, into model objects. Most public parsers return
     * null for an empty body, for the exact body "NC" and for an empty top-level array; fields missing
     * from a JSON object are left at the model's defaults.
     */
   // ******************  Below methods are specific to Profile *******************************************

   @Override
   public ESSProfileDataList parseProfileDataList(String jsonStr, Context context) {
      // Returns null for empty text, "NC", an empty array or any JSONException, including one from
      // a single bad profile. Each element becomes a profile whose optional fields are guarded by
      // has().
      ESSProfileDataList profileDataList = new ESSProfileDataList();
      ArrayList<ESSProfileData> profileDataLinkedList = new ArrayList<ESSProfileData>();
      JSONObject jsonObj = null;
      try {
         if (!(StringUtils.isEmpty(jsonStr))) {
            if (!(StringUtils.isEmpty(jsonStr)) && jsonStr.equals("NC")) {
               return null;
            } else {
               JSONArray jsonObjRoot = new JSONArray(jsonStr);
               if (jsonObjRoot.length() > 0) {
                  for (int i = 0; i < jsonObjRoot.length(); i++) {
                     jsonObj = jsonObjRoot.getJSONObject(i);
                     ESSProfileData profileData = new ESSProfileData();
                     if (jsonObj.has("personId") && !jsonObj.isNull("personId")) {
                        profileData.setPersonId(jsonObj.getInt("personId"));
                     }
                     if (jsonObj.has("employeeId")) {
                        profileData.setEmployeeId(jsonObj.getString("employeeId"));
                     }
                     if (jsonObj.has("lastName")) {
                        profileData.setLastName(jsonObj.getString("lastName"));
                     }
                     if (jsonObj.has("firstName")) {
                        profileData.setFirstName(jsonObj.getString("firstName"));
                     }
                     if (jsonObj.has("middleName")) {
                        profileData.setMiddleName(jsonObj.getString("middleName"));
                     }
                     if (jsonObj.has("displayName")) {
                        profileData.setDisplayName(jsonObj.getString("displayName"));
                     }
                     if (jsonObj.has("profileImageURL")) {
                        profileData.setProfileImageURL(jsonObj.getString("profileImageURL"));
                     }

                     if (jsonObj.has("primaryStaffGroupId")) {
                        profileData.setPrimaryStaffGroupId(jsonObj.getString("primaryStaffGroupId"));
                     }
                     if (jsonObj.has("empType")) {
                        profileData.setEmpType(jsonObj.getString("empType"));
                     }
                     if (jsonObj.has("jobTitle")) {
                        profileData.setJobTitle(jsonObj.getString("jobTitle"));
                     }
                     if (jsonObj.has("jobCode")) {
                        profileData.setJobCode(jsonObj.getString("jobCode"));
                     }
                     if (jsonObj.has("systemUserId")) {
                        profileData.setSystemUserId(jsonObj.getString("systemUserId"));
                     }
                     if (jsonObj.has("homeUnitId")) {
                        profileData.setHomeUnitId(jsonObj.getString("homeUnitId"));
                     }
                     if (jsonObj.has("homeDeptId")) {
                        profileData.setHomeDeptId(jsonObj.getString("homeDeptId"));
                     }
                     
                     if (jsonObj.has("staffGroup")) {
                        profileData.setStaffGroup(jsonObj.getString("staffGroup"));
                     }
                     if (jsonObj.has("department")) {
                        profileData.setDepartment(jsonObj.getString("department"));
                     }
                     if (jsonObj.has("genderCd")) {
                        profileData.setGenderCd(jsonObj.getString("genderCd"));
                     }                     
                     // contextinfo is read as text for the string-based context parser, which
                     // returns null for empty text or {}.
                     if (jsonObj.has("contextinfo")) {
                        profileData.setProfileContextInfo(parseProfileContextInfo(jsonObj.getString("contextinfo"), context));
                     }
                     
                     profileDataLinkedList.add(profileData);
                  }
               } else {
                  return null;
               }

            }
         } else {
            return null;
         }

      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
         return null;

      }
      
      profileDataList.setProfileDataList(profileDataLinkedList);
      return profileDataList;
   }
   
   
   /**
    * Returns null for empty text or the exact text {}; otherwise a context whose day map comes
    * from dayinfo when present. A JSONException part way returns the context without its map, not
    * null.
    */
   private ESSProfileContextInfo parseProfileContextInfo(String profileContextInfoStr, Context context) {
      ESSProfileContextInfo profileContextInfo = new ESSProfileContextInfo();
      JSONObject jsonObj = null;
      try {
         if (!(StringUtils.isEmpty(profileContextInfoStr))) {
            if (!(StringUtils.isEmpty(profileContextInfoStr)) && profileContextInfoStr.equals("{}")) {
               return null;
            } else {
               jsonObj = new JSONObject(profileContextInfoStr);
               if (jsonObj.has("dayinfo")) {
                  String daysInfoStr =  jsonObj.getString("dayinfo");
                  JSONObject daysInfoJsonObj = new JSONObject(daysInfoStr);
                  Iterator<String> keys = daysInfoJsonObj.keys();
                  HashMap<String, ESSProfileDayInfoData> dayInfoMap = new HashMap<String, ESSProfileDayInfoData>();
                  while( keys.hasNext() ){
                     String key = keys.next();
                     String dayInfoStr = daysInfoJsonObj.getString(key);
                     // Day keys are kept as given; each value is parsed as its own object string.
                     dayInfoMap.put(key, parseProfileDayInfo(dayInfoStr, context));
                  }
                  profileContextInfo.setDayInfoDataMap(dayInfoMap);                  
               }
            }
         } else {
            return null;
         }
      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
      }
      return profileContextInfo;
   }

   
   private ESSProfileDayInfoData parseProfileDayInfo(String dayInfoStr, Context context) {
      // Fills availability, status, time off and release units for one day. A JSONException stops
      // and returns what was set so far rather than null. Only the first element of timeoffDetails
      // is used, and an empty array throws, so that day keeps only the two status fields.
      ESSProfileDayInfoData profileDayInfo = new ESSProfileDayInfoData();
      JSONObject jsonObj = null;
      try {
            jsonObj = new JSONObject(dayInfoStr);
            if (jsonObj.has("availabilityStatus")) {
               profileDayInfo.setAvailabilityStatus(jsonObj.getString("availabilityStatus"));
            }
            if (jsonObj.has("employeeStatus")) {
               profileDayInfo.setEmployeeStatus(jsonObj.getString("employeeStatus"));
            }
            if (jsonObj.has("timeoffDetails")) {
               // A JSON null, which getString returns as the text null, stores no time off.
               if (jsonObj.get("timeoffDetails") != null && !jsonObj.getString("timeoffDetails").equals("null")) {
                  JSONArray jsonArray =  new JSONArray(jsonObj.getString("timeoffDetails"));
                  JSONObject timeOffObj = jsonArray.getJSONObject(0);
                  profileDayInfo.setTimeOff(parseTimeOff(timeOffObj, context));
                  
               } else {
                  profileDayInfo.setTimeOff(null);
               }
            }
            if (jsonObj.has("releaseUnits")) {
               String releaseUnitsStr = jsonObj.getString("releaseUnits");
               if(StringUtils.isEmpty(releaseUnitsStr)){
                  profileDayInfo.setReleaseUnits(null);
               }else if(!(new JSONTokener(releaseUnitsStr).nextValue() instanceof JSONArray)) {
                  profileDayInfo.setReleaseUnits(null);
               } else {
                  JSONArray jsonArray =  new JSONArray(releaseUnitsStr);
                  if (jsonArray.length() > 0) {
                     ArrayList<ESSUnitBasicDetailsData> releaseUnitsList = new ArrayList<ESSUnitBasicDetailsData>();
                     for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject unitDetailsObj = jsonArray.getJSONObject(j);
                        ESSUnitBasicDetailsData unitBasicDetails = new ESSUnitBasicDetailsData();
                        if (unitDetailsObj.has("unitId")) {
                           unitBasicDetails.setUnitId(unitDetailsObj.getString("unitId"));
                        }
                        if (unitDetailsObj.has("unitName")) {
                           unitBasicDetails.setUnitName(unitDetailsObj.getString("unitName"));
                        }
                        if (unitDetailsObj.has("unitSkey")) {
                           unitBasicDetails.setUnitSkey(unitDetailsObj.getInt("unitSkey"));
                        }
                        if (unitDetailsObj.has("parentUnitId")) {
                           unitBasicDetails.setParentUnitId(unitDetailsObj.getString("parentUnitId"));
                        }                           
                        releaseUnitsList.add(unitBasicDetails);
                     }
                     profileDayInfo.setReleaseUnits(releaseUnitsList);
                  }else{
                     profileDayInfo.setReleaseUnits(null);
                  }
               }
            } else {
               // An absent key also stores null, so absent, empty and null release units all look
               // the same.
               profileDayInfo.setReleaseUnits(null);
            }
      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
      }
      return profileDayInfo;
   }   

   // ************************** Schedule Related methods ******************

   @Override
   public ESSScheduleCoreData parseScheduleCoreData(String jsonStr,Context context) {
      // Copies optional schedule header fields and parses the shifts array into meeting-and-task
      // objects. Never returns null: a JSONException leaves the object with only the fields read
      // before it.
      ESSScheduleCoreData essScheduleCoreData = new ESSScheduleCoreData();
      JSONObject jsonroot = null;
      try {
         jsonroot = new JSONObject(jsonStr);

         if(jsonroot.has("unitSkey")) {
            essScheduleCoreData.setUnitSkey(jsonroot.getInt("unitSkey"));
         }
         if(jsonroot.has("genShiftId")) {
            essScheduleCoreData.setGenShiftId(jsonroot.getInt("genShiftId"));
         }
         if(jsonroot.has("weekInd")) {
            essScheduleCoreData.setWeekInd(jsonroot.getInt("weekInd"));
         }
         if(jsonroot.has("iterationType")) {
            essScheduleCoreData.setIterationType(jsonroot.getInt("iterationType"));
         }
         if(jsonroot.has("effDate")) {
            essScheduleCoreData.setEffDate(jsonroot.getLong("effDate"));
         }
         if(jsonroot.has("endDate")) {
            essScheduleCoreData.setEndDate(jsonroot.getLong("endDate"));
         }
         if(jsonroot.has("description")) {
            essScheduleCoreData.setDescription(jsonroot.getString("description"));
         }
         if(jsonroot.has("shiftType")) {
            essScheduleCoreData.setShiftType(jsonroot.getString("shiftType"));
         }
         if(jsonroot.has("status")) {
            essScheduleCoreData.setStatus(jsonroot.getString("status"));
         }
         if(jsonroot.has("lastUpdateTime")) {
            essScheduleCoreData.setLastUpdateTime(jsonroot.getLong("lastUpdateTime"));
         }
         if(jsonroot.has("openShifts")) {
            // openShifts and declineShifts are stored as raw values from get(), and
            // scheduleStatusInfoMap as text.
            essScheduleCoreData.setOpenShifts(jsonroot.get("openShifts"));
         }
         if(jsonroot.has("declineShifts")) {
            essScheduleCoreData.setDeclineShifts(jsonroot.get("declineShifts"));
         }
         if(jsonroot.has("scheduleStatusInfoMap")) {
            essScheduleCoreData.setScheduleStatusInfoMap(jsonroot.getString("scheduleStatusInfoMap"));
         }
         if(jsonroot.has("shifts")) {
            // Shift entries go through the lenient object parser, one at a time.
            essScheduleCoreData.setMeetingAndTaskList(parseMeetingAndTasksList(
                  jsonroot.getJSONArray("shifts"),context));
         }

      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
      }

      return essScheduleCoreData;
   }

   private ArrayList<ESSMeetingAndTasksBO> parseMeetingAndTasksList(
         JSONArray jsonArray,Context context) {
      // Parses each shift object with the lenient parseMeetingAndTasks. A non-object element is
      // skipped after logging, while an object that fails inside the helper adds a null entry.
      ArrayList<ESSMeetingAndTasksBO>  meetingAndTaskList = new ArrayList<ESSMeetingAndTasksBO>();
      for (int i = 0; i < jsonArray.length(); i++) {
         try {
            meetingAndTaskList.add(parseMeetingAndTasks(jsonArray.getJSONObject(i),context));
         } catch (JSONException e) {
            android.util.Log.e("JSONParsing", e.getMessage(), e);  
            EssLogger.logError(logTag, e);
         }
      }
      return meetingAndTaskList;
   }

   // ******************  Below methiods are specific to Shift Notes *******************************************

   @Override
   public ESSShiftNotesList parseShiftNotesList(String jsonStr, Context context) {
      // Same note fields as parseShiftNotes but from a top-level string: returns null for empty
      // text, "NC", an empty array or any JSONException, otherwise every note in order.
      ESSShiftNotesList shiftNotesList = new ESSShiftNotesList();
      JSONObject jsonObj;
      ArrayList<ESSShiftNotes> shiftNotesLinkedList = new ArrayList<ESSShiftNotes>();
      if (StringUtils.isEmpty(jsonStr)) {
         return null;
      } else if (!(StringUtils.isEmpty(jsonStr)) && jsonStr.equals("NC")) {
         return null;
      } else {
         try {
            JSONArray jsonObjRoot = new JSONArray(jsonStr);
            if (jsonObjRoot.length() > 0) {
               for (int i = 0; i < jsonObjRoot.length(); i++) {
                  ESSShiftNotes shiftNotes = new ESSShiftNotes();
                  jsonObj = (JSONObject) jsonObjRoot.get(i);
                  if (jsonObj.has("genShiftId")) {
                     shiftNotes.setGenShiftId(jsonObj.getInt("genShiftId"));
                  }
                  if (jsonObj.has("weekInd")) {
                     shiftNotes.setWeekInd(jsonObj.getInt("weekInd"));
                  }
                  if (jsonObj.has("iterationType")) {
                     shiftNotes.setIterationType(jsonObj.getInt("iterationType"));
                  }
                  if (jsonObj.has("ownerId")) {
                     shiftNotes.setOwnerId(jsonObj.getInt("ownerId"));
                  }
                  if (jsonObj.has("noteId")) {
                     shiftNotes.setNoteId(jsonObj.getInt("noteId"));
                  }
                  if (jsonObj.has("noteTypeId")) {
                     shiftNotes.setNoteTypeId(jsonObj.getInt("noteTypeId"));
                  }
                  if (jsonObj.has("noteText")) {
                     shiftNotes.setNoteText(jsonObj.getString("noteText"));
                  }
                  if (jsonObj.has("postedBy")) {
                     shiftNotes.setPostedBy(jsonObj.getString("postedBy"));
                  }
                  if (jsonObj.has("noteType")) {
                     shiftNotes.setNoteType(jsonObj.getString("noteType"));
                  }
                  if (jsonObj.has("lastUser")) {
                     shiftNotes.setLastUser(jsonObj.getString("lastUser"));
                  }
                  if (jsonObj.has("unitId")) {
                     shiftNotes.setUnitId(jsonObj.getString("unitId"));
                  }
                  if (jsonObj.has("lastUpdateTime")) {
                     shiftNotes.setLastUpdateTime(jsonObj.getLong("lastUpdateTime"));
                  }
                  if (jsonObj.has("noteDay")) {
                     shiftNotes.setNoteDay(jsonObj.getLong("noteDay"));
                  }
                  shiftNotesLinkedList.add(shiftNotes);
               }
            } else {
               return null;
            }
         } catch (JSONException e) {
            EssLogger.logError(logTag, e);
            return null;

         }
      }
      shiftNotesList.setShiftNotesList(shiftNotesLinkedList);
      return shiftNotesList;
   }

  /************************** Delegation Related methods ******************/  
   @Override
   public ESSAssociateDelegation parseAssociateDelegation(String delegationRespStr, Context context) {
      // The top-level array mixes two kinds of elements: an inner array is parsed as delegation
      // rows, an object as a flat string map of associate data. A later element of the same kind
      // replaces the earlier one. Returns null for empty text, "NC", an empty outer array or an
      // empty inner array; a JSONException returns the partly filled object.
      ESSAssociateDelegation associateDelegationObj = new ESSAssociateDelegation();
      ArrayList<ESSAssociateDelegationData> associateDelegationDataList;
      HashMap<String, String> associateDataMap;
      JSONObject jsonObj; 
      try {
         if (StringUtils.isEmpty(delegationRespStr)) {
            return null;
         } else if (!(StringUtils.isEmpty(delegationRespStr)) && delegationRespStr.equals("NC")) {
            return null;
         } else { 
            JSONArray jsonObjRoot = new JSONArray(delegationRespStr);
            if (jsonObjRoot.length() > 0) {
               for (int i = 0; i < jsonObjRoot.length(); i++) {
                  Object obj = jsonObjRoot.get(i);
                  if(obj instanceof JSONArray){
                     //parsing delegationData
                     JSONArray innerJsonArray = new JSONArray(obj.toString());
                     if (innerJsonArray.length() > 0) {
                        associateDelegationDataList = new ArrayList<ESSAssociateDelegationData>();
                        for (int j = 0; j < innerJsonArray.length(); j++) {
                           jsonObj = (JSONObject) innerJsonArray.get(j);
                           ESSAssociateDelegationData associateDelegationData = new ESSAssociateDelegationData();
                           if (jsonObj.has("employeeId")) {
                              associateDelegationData.setEmployeeId(jsonObj.getString("employeeId"));
                           }
                           if (jsonObj.has("effectiveDate")) {
                              associateDelegationData.setEffectiveDate(jsonObj.getInt("effectiveDate"));
                           }
                           if (jsonObj.has("endDate")) {
                              associateDelegationData.setEndDate(jsonObj.getInt("endDate"));
                           }
                           if (jsonObj.has("delegate")) {
                              associateDelegationData.setDelegated(jsonObj.getBoolean("delegate"));
                           }
                           if (jsonObj.has("reason")) {
                              associateDelegationData.setReason(jsonObj.getString("reason"));
                           }
                           if (jsonObj.has("delegationInstanceNo")) {
                              associateDelegationData.setDelegationInstanceNo((jsonObj.getInt("delegationInstanceNo")));
                           }
                           if (jsonObj.has("notes")) {
                              associateDelegationData.setNotes(jsonObj.getString("notes"));
                           }
                           if (jsonObj.has("delegateLevel")) {
                              associateDelegationData.setDelegateLevel(jsonObj.getString("delegateLevel"));
                           }
                           if (jsonObj.has("createdOn")) {
                              associateDelegationData.setCreatedOn(jsonObj.getLong("createdOn"));
                           }
                           if (jsonObj.has("updatedOn")) {
                              associateDelegationData.setUpdatedOn(jsonObj.getLong("updatedOn"));
                           }
                           if (jsonObj.has("delegateeDetails")) {
                              // delegateeDetails is read as text and parsed by
                              // parseDelegateeDetails, which never returns null.
                              associateDelegationData.setDelegateeDetails(parseDelegateeDetails(jsonObj.getString("delegateeDetails")));
                           }
                           associateDelegationDataList.add(associateDelegationData);
                        }
                        associateDelegationObj.setAssociateDelegationDataList(associateDelegationDataList);
                     } else {
                        return null;
                     }
                  } else if(obj instanceof JSONObject){
                     //parsing AssociateData
                     JSONObject jsonBaseObj = new JSONObject(obj.toString());
                     associateDataMap = new HashMap<String, String>();
                     if(jsonBaseObj.length() > 0) {
                        Iterator<String> keys = jsonBaseObj.keys();
                        while( keys.hasNext() ){
                           String key = keys.next();
                           // Every associate value is flattened to text with getString, nested
                           // values included.
                           String data = jsonBaseObj.getString(key);
                           associateDataMap.put(key, data);
                        }
                     }
                     associateDelegationObj.setAssociateDataMap(associateDataMap);
                  }
               }
            } else {
               return null;
            }
         }
      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
         return associateDelegationObj;
      }
      return associateDelegationObj;
   }
   
   /**
    * Every field is optional; a JSONException stops the loop and returns the delegatees parsed so
    * far, never null.
    */
   private ArrayList<ESSDelegateeDetailsData> parseDelegateeDetails(String delegateeDetailsStr) {
      JSONArray jsonObjRoot;
      JSONObject jsonObj;
      ArrayList<ESSDelegateeDetailsData> delegateeDetailsList = new ArrayList<ESSDelegateeDetailsData>();
      try {
         jsonObjRoot = new JSONArray(delegateeDetailsStr);
         for (int i = 0; i < jsonObjRoot.length(); i++) {
            ESSDelegateeDetailsData delegateeDetailsObj = new ESSDelegateeDetailsData();
            jsonObj = (JSONObject) jsonObjRoot.get(i);
            if (jsonObj.has("delegateeId")) {
               delegateeDetailsObj.setDelegateeId(jsonObj.getString("delegateeId"));
            }
            if (jsonObj.has("delegate")) {
               delegateeDetailsObj.setDelegated(jsonObj.getBoolean("delegate"));
            }
            if (jsonObj.has("delegateeType")) {
               delegateeDetailsObj.setDelegateeType(jsonObj.getString("delegateeType"));
            }
            if (jsonObj.has("functionId")) {
               delegateeDetailsObj.setFunctionId(jsonObj.getString("functionId"));
            }
            if (jsonObj.has("employeeId")) {
               delegateeDetailsObj.setEmployeeId(jsonObj.getString("employeeId"));
            }
            if (jsonObj.has("unitId")) {
               delegateeDetailsObj.setUnitId(jsonObj.getString("unitId"));
            }
            if (jsonObj.has("delegationInstanceNo")) {
               delegateeDetailsObj.setDelegationInstanceNo((jsonObj.getInt("delegationInstanceNo")));
            }
            delegateeDetailsList.add(delegateeDetailsObj);
         }
      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
      }
      return delegateeDetailsList;
   }

   
   /************************** Corp Details Related methods ******************/
    
   @Override
   public ESSCorpDetailsData parseCorpDetails(String corpDetailsRespStr, Context context) {
      ESSCorpDetailsData corpDetails = new ESSCorpDetailsData();
      JSONObject jsonObj;
      try {
         // Valid only if the response parses as a JSON object
         jsonObj = new JSONObject(corpDetailsRespStr);
         // None of the object's content is read; a malformed body leaves the flag at the model
         // default.
         corpDetails.setValidate(true);
         
      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
      } 
      return corpDetails;
   }

    
   /************************** Non Home Store Related methods ******************/   
   @Override
   public ESSNonHomeStoreDetailsMap parseNonHomeStoreDetails(String nonHomeStoreResponse, Context context) {
      // Returns null for empty text or "NC"; otherwise fills the contact and unit detail maps from
      // their keys, each value being a JSON object written as text. A malformed top level leaves
      // both maps unset but still returns the wrapper.
      if (StringUtils.isEmpty(nonHomeStoreResponse)) {
         return null;
      } else if (!(StringUtils.isEmpty(nonHomeStoreResponse)) && nonHomeStoreResponse.equals("NC")) {
         return null;
      } else {
         ESSNonHomeStoreDetailsMap nonHomeStoreDetailsMap = new ESSNonHomeStoreDetailsMap();
         JSONObject jsonObj;
         try {
            jsonObj = new JSONObject(nonHomeStoreResponse);
            if (jsonObj.has("unitContactInfoDetailsMap")) {
               nonHomeStoreDetailsMap.setNonHomeContactInfoDataMap(parseNonHomeContactInfoMap(jsonObj.getString("unitContactInfoDetailsMap"), context));
            }
            if (jsonObj.has("unitDetailsMap")) {
               nonHomeStoreDetailsMap.setNonHomeUnitDetailsDataMap(parseNonHomeUnitDetailsMap(jsonObj.getString("unitDetailsMap"), context));
            }

         } catch (JSONException e) {
            EssLogger.logError(logTag, e);
         }
         return nonHomeStoreDetailsMap;
      }
   }
   
   /**
    * Keyed by the outer JSON keys, not by the unitId inside each value. A JSONException stops the
    * walk and returns the entries built so far, and empty text yields an empty map.
    */
   private HashMap<String, ESSNonHomeContactInfoData> parseNonHomeContactInfoMap(String nonHomeContactInfoStr, Context context) {
      JSONObject jsonObj;
      HashMap<String, ESSNonHomeContactInfoData> nonHomeContactInfoMap = new HashMap<String, ESSNonHomeContactInfoData>();
      
      try {              
            if (!StringUtils.isEmpty(nonHomeContactInfoStr)) {
               jsonObj = new JSONObject(nonHomeContactInfoStr);
               Iterator<String> keys = jsonObj.keys();
               while (keys.hasNext()) {
                  ESSNonHomeContactInfoData nonHomeContactInfoData = new ESSNonHomeContactInfoData();
                  String key = keys.next();
                  String data = jsonObj.getString(key);
                  JSONObject contactInfoObj = new JSONObject(data);
                  if (contactInfoObj.has("unitSkey")) {
                     nonHomeContactInfoData.setUnitSkey(contactInfoObj.getInt("unitSkey"));
                  }
                  if (contactInfoObj.has("unitId")) {
                     nonHomeContactInfoData.setUnitId(contactInfoObj.getString("unitId"));
                  }
                  
                  if (contactInfoObj.has("unitName")) {
                     nonHomeContactInfoData.setUnitName(contactInfoObj.getString("unitName"));
                  }
                  
                  if (contactInfoObj.has("location")) {
                     nonHomeContactInfoData.setLocation(contactInfoObj.getString("location"));
                  }
                  
                  if (contactInfoObj.has("countryCode")) {
                     nonHomeContactInfoData.setCountryCode(contactInfoObj.getString("countryCode"));
                  }
                  
                  if (contactInfoObj.has("street")) {
                     nonHomeContactInfoData.setStreet(contactInfoObj.getString("street"));
                  }
                  
                  if (contactInfoObj.has("city")) {
                     nonHomeContactInfoData.setCity(contactInfoObj.getString("city"));
                  }
                  
                  if (contactInfoObj.has("stateCode")) {
                     nonHomeContactInfoData.setStateCode(contactInfoObj.getString("stateCode"));
                  }
                  
                  if (contactInfoObj.has("zipCode")) {
                     nonHomeContactInfoData.setZipCode(contactInfoObj.getString("zipCode"));
                  }
                  
                  if (contactInfoObj.has("county")) {
                     nonHomeContactInfoData.setCounty(contactInfoObj.getString("county"));
                  }
                  
                  if (contactInfoObj.has("unitCompleteAddress")) {
                     nonHomeContactInfoData.setUnitCompleteAddress(contactInfoObj.getString("unitCompleteAddress"));
                  }
                  
                  nonHomeContactInfoMap.put(key, nonHomeContactInfoData);
               }
            }
               
         } catch (JSONException e) {
            EssLogger.logError(logTag, e);
         }
         return nonHomeContactInfoMap;
      }
   
   /**
    * Same walk as parseNonHomeContactInfoMap, keeping unit identity and coordinates; latitude and
    * longitude are read as doubles and a non-numeric value ends the walk with the entries built so
    * far.
    */
   private HashMap<String, ESSNonHomeUnitDetailsData> parseNonHomeUnitDetailsMap(String nonHomeUnitDetailsStr, Context context) {
      JSONObject jsonObj;
      HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetailsMap = new HashMap<String, ESSNonHomeUnitDetailsData>();
      
      try {              
            if (!StringUtils.isEmpty(nonHomeUnitDetailsStr)) {
               jsonObj = new JSONObject(nonHomeUnitDetailsStr);
               Iterator<String> keys = jsonObj.keys();
               while (keys.hasNext()) {
                  ESSNonHomeUnitDetailsData nonHomeUnitDetailsData = new ESSNonHomeUnitDetailsData();
                  String key = keys.next();
                  String data = jsonObj.getString(key);
                  JSONObject contactInfoObj = new JSONObject(data);
                  if (contactInfoObj.has("unitSkey")) {
                     nonHomeUnitDetailsData.setUnitSkey(contactInfoObj.getInt("unitSkey"));
                  }
                  if (contactInfoObj.has("unitId")) {
                     nonHomeUnitDetailsData.setUnitId(contactInfoObj.getString("unitId"));
                  }
                  
                  if (contactInfoObj.has("unitName")) {
                     nonHomeUnitDetailsData.setUnitName(contactInfoObj.getString("unitName"));
                  }
                  
                  if (contactInfoObj.has("latitude")) {
                     nonHomeUnitDetailsData.setLatitude(contactInfoObj.getDouble("latitude"));
                  }
                  
                  if (contactInfoObj.has("longitude")) {
                     nonHomeUnitDetailsData.setLongitude(contactInfoObj.getDouble("longitude"));
                  }
                  
                  nonHomeUnitDetailsMap.put(key, nonHomeUnitDetailsData);
               }
            }
               
         } catch (JSONException e) {
            EssLogger.logError(logTag, e);
         }
         return nonHomeUnitDetailsMap;
      }

    /*
     * This class is utility to parse the ESS module Response available in JSON Object 
     *
     */
	
    // ***************************************************************************
    //                      ESS Nested JSON Response Parsing
    // ***************************************************************************
		
    @Override
    public ESSDelegationFunctionMap parseDelegationFunctions(String response, Context ctx) {
    	// Maps functions by functionId. Elements lacking functionId share one fallback key, so the
    	// last of them wins. Returns null for empty text, "NC" or an empty array; a JSONException
    	// returns the wrapper without its map set.
    	ESSDelegationFunctionMap delegationFunctionMap = new ESSDelegationFunctionMap();
    	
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
    	
	        HashMap<String, ESSDelegationFunctionData> resultMap = new HashMap<String, ESSDelegationFunctionData>();
	        for (int i = 0; i < jsonArray.length();i++) {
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
		        
		        // A repeated functionId overwrites the earlier entry.
		        resultMap.put(functionId, delegationFunctionData);
	        }
	        delegationFunctionMap.setDelegationFunctionMap(resultMap);
	        
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
		}
		
		return delegationFunctionMap;
    }
    
    @Override
    public ESSAssociateArray parseAssociates(String response, Context ctx) {
        // Same associate model as parseAssociateArray, but from a bare array with the keys
        // personId, employeeId and displayName, all required. Returns null for empty text, "NC",
        // an empty array or any JSONException.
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
        // Collects the schedule context parts; each is stored as text in the response and handed
        // to its own parser, which may return null for an empty or "NC" value. Any exception,
        // including one thrown inside a helper, returns null for the whole context.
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
				// blackoutDates and specialDates share the blackout day parser and model.
				scheduleContextData.setBlackoutDayList(parseBlackoutDays(object.getString("blackoutDates"), ctx));
			}
			
			if (object.has("specialDates")) {
				scheduleContextData.setSpecialDayList(parseBlackoutDays(object.getString("specialDates"), ctx));
			}
			
			if (object.has("meetingDetails")) {
				scheduleContextData.setMeetingsDetailsMap(parseMeetingsDetailsMap(object.getString("meetingDetails"), ctx));
			}
			
			if (object.has("sharedUnitIdUnitDetailsMap")) {
				// The shared unit details go through the non-home store parser, which fills
				// contact and unit detail maps.
				scheduleContextData.setNonHomeStoreDetailsMap(parseNonHomeStoreDetails(object.getString("sharedUnitIdUnitDetailsMap"), ctx));
			}
			if (object.has("unitEvents")) {
				scheduleContextData.setUnitEventsMap(parseSpecialEventsMap(object.getString("unitEvents"), ctx));
			}
			if (object.has("naTypeByCategoryMap")) {
				// Day types by category reject the whole map if one category is malformed.
				scheduleContextData.setDayTypeByCategoryMap(parseDayTypesByCategory(object.getString("naTypeByCategoryMap"), ctx));
			}
			
			if (object.has("preferredStoreList")) {
				scheduleContextData.setPreferredStoreSet(parsePreferredStores(object.getString("preferredStoreList"), ctx));
			}
			
		} catch (Exception e) {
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
		// Returns null for empty text, "NC", an empty array or a JSONException; the HashSet drops
		// duplicate entries. A non-string element fails the cast, which is not caught here and
		// makes parseScheduleContext return null.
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
        // Each element needs requestTypeCode, category and requestTypeName; primaryAccBank is
        // optional and falls back to an empty string. Returns null for empty text, "NC", an empty
        // array or any JSONException.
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
		        
		        String reasonCode = object.getString("requestTypeCode");
		        essAccrualReasonData.setReasonType(object.getString("category"));
		        essAccrualReasonData.setReasonCode(reasonCode);
		        essAccrualReasonData.setReasonDesc(object.getString("requestTypeName"));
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
        // Assembles the accrual context from six optional parts, each read as text and handed to
        // its own parser; a part whose parser returns null is stored as null. Only a JSONException
        // at this level, such as a non-integer totalLeaveDays, returns null for the whole context.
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
		        // Balances use the private parseLeaveBalances, which returns a partial list on
		        // failure instead of null.
		        accrualContextData.setLeaveBalanceList(parseLeaveBalances(object.getString("employeeAccrualBalanceBO"), ctx));
			}
	
			if (object.has("rtaLeaveReasonCodes")) {
		        accrualContextData.setReasonCodesList(parseReasonCodes(object.getString("rtaLeaveReasonCodes"), ctx));
			}
	
			if (object.has("totalLeaveDays")) {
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
     * Same fields as parseLeaveBalances2 but without the "NC" check; also returns null for the
     * literal texts null and [null]. A JSONException is only logged as a warning and returns the
     * balances read so far.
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
		        
		        if (object.has("nextAwardDate") && !object.isNull("nextAwardDate")) {
		        	leaveBalance.setNextAwardDate(object.getLong("nextAwardDate"));
		        }
		        if(object.has("unitUsage")) {
		        	leaveBalance.setUnitUsage(object.getString("unitUsage"));
		        }
		        
		        resultList.add(leaveBalance);
	        }
		} catch (JSONException e) {
			EssLogger.logWarning(logTag, e);
		}
        
        return resultList;
    }

    /**
     * Returns null for empty text or an empty array, otherwise the codes in order. A JSONException
     * returns the codes read so far, an empty list when the text is not an array at all.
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
			        String reasonCode = (String) jsonArray.get(i);
			        reasonCodesList.add(reasonCode);
		        }
			}
	        
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
		}
        
        return reasonCodesList;
    }
    
	private ArrayList<ESSShiftConflictData> parseShiftConflicts(String response, Context ctx) {
		ArrayList<ESSShiftConflictData> shiftConflictsList = new ArrayList<ESSShiftConflictData>();
		// Every field is optional; returns null for empty text or an empty array, and on a
		// JSONException the conflicts collected so far.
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
    
	private ArrayList<ESSAVPConflictData> parseAvpConflicts(String response, Context ctx) {
		ArrayList<ESSAVPConflictData> avpConflictsList = new ArrayList<ESSAVPConflictData>();
		// Keeps each conflict's first and second values as text, with the same null and
		// partial-result rules as parseShiftConflicts.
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
        // Requires txnIds, departments, productFeatures and uicMap; activityCodes is optional.
        // Returns null only for empty text or an empty object. Any other exception is logged as a
        // warning and the object is returned as far as it got, so a missing required key leaves
        // every later part unset.
        ESSTimeClockContextData timeClockContextData = new ESSTimeClockContextData();
		try {
			
			if(StringUtils.isEmpty(response)) {
				return null;
			}
			
			JSONObject object = new JSONObject(response);
			
			//If the length of object is 0 the scenario is not valid.
			if (object.length() <= 0) {
				return null;
			}
			
			// Transaction ids are copied in order as ints.
			JSONArray txnIdJsonArray  = object.getJSONArray("txnIds");
			ArrayList<Integer> txnIdsList = new ArrayList<Integer>();
			for(int i=0;i<txnIdJsonArray.length();i++){
				txnIdsList.add(txnIdJsonArray.getInt(i));
			}
			timeClockContextData.setTxnIdArray(txnIdsList);
	
	        JSONArray jsonArray ;
			ArrayList<ESSDepartmentData> deptList = new ArrayList<ESSDepartmentData>();
			
			// Department fields are each optional and skipped when null.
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
	        // Feature values are flattened to text, whatever their JSON type.
	        while (iterator.hasNext()) {
	            String key = (String) iterator.next();
	            productFeaturesMap.put(key, featureObject.getString(key));
	        }
	        timeClockContextData.setProductFeatures(productFeaturesMap);        
	
			ArrayList<ESSActivtyCodeData> activityCodeList;
			activityCodeList = new ArrayList<ESSActivtyCodeData>();
	        // Without activityCodes the activity list on the result is left unset rather than
	        // empty.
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
		        timeClockContextData.setActivtyCodeDataList(activityCodeList);        
	        }
	        
	        JSONObject uicOptionsObject;
			HashMap<String,Object> clockUIOptionsMap = new HashMap<String, Object>();
			// Only the clockUIOptions entry of uicMap is used; its values keep their raw JSON
			// types and the search stops once it is found. Without that entry the options map
			// stays empty.
			uicOptionsObject = object.getJSONObject("uicMap");
			Iterator<?> uicIterator = uicOptionsObject.keys();
	        while (uicIterator.hasNext()) {
	            String key = (String) uicIterator.next();
	            if("clockUIOptions".equals(key)) {
		            JSONObject clockUIOptions = uicOptionsObject.getJSONObject("clockUIOptions");
		            Iterator<?> optionsIterator = clockUIOptions.keys();
		            while(optionsIterator.hasNext()) {
		            	String optionKey = (String) optionsIterator.next();
		            	clockUIOptionsMap.put(optionKey, clockUIOptions.get(optionKey));
		            }
		            break;
	            }
	        }
	        timeClockContextData.setClockUIOptionsMap(clockUIOptionsMap);        
	        
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
        return timeClockContextData;
    }
    
	
    @Override
    public ESSEmployeeShareRequestContextData parseEmployeeShareRequestContext(String response, Context ctx) {
        // Eligibility defaults to false and gates everything else, so for an ineligible employee
        // only the flag is returned. When eligibleUnits is present, rwsEmployeeShareRequests is
        // required as well. Any exception is logged and the partly filled object is returned; null
        // comes back only for empty text or an empty object.
        ESSEmployeeShareRequestContextData essEmployeeShareRequestContextData = new ESSEmployeeShareRequestContextData();
		try {
			if(StringUtils.isEmpty(response)) {
				return null;
			}
			
			JSONObject object = new JSONObject(response);
			
			if(object.length() <= 0) {
				return null;
			}
			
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
					
					JSONArray pendingRequests = object.getJSONArray("rwsEmployeeShareRequests");
					
					// parseShareRequests returns null on a JSONException, so the pending request
					// map can be null.
					HashMap<Integer, ESSEmployeeShareRequestsData> pendingReqList = parseShareRequests(pendingRequests, ctx);
					essEmployeeShareRequestContextData.setEmployeeShareRequestsList(pendingReqList);
					
				}
				// The unit hierarchy is read even when eligibleUnits is absent; each element's
				// fields are optional and skipped when null.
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
			EssLogger.logWarning(logTag, e);
		}
        return essEmployeeShareRequestContextData;
    }

    public HashMap<Integer, ESSEmployeeShareRequestsData> parseShareRequests(JSONArray shareRequestsArray, Context ctx) {
        JSONObject shareRequestsObj;
        try {
            // Maps requests by requestNo, using 0 when it is absent. Any JSONException discards
            // the whole map and returns null.
            HashMap<Integer, ESSEmployeeShareRequestsData> empShareRequestsMap = new HashMap<Integer, ESSEmployeeShareRequestsData>();
            for (int i = 0; i < shareRequestsArray.length(); ++i) {
                shareRequestsObj = shareRequestsArray.getJSONObject(i);
                ESSEmployeeShareRequestsData empShareRequestsData = new ESSEmployeeShareRequestsData();
                int requestNo = 0;
                if(shareRequestsObj.has("requestNo")) {
                    requestNo = shareRequestsObj.getInt("requestNo");
                    empShareRequestsData.setRequestNo(requestNo);
                }
                if(shareRequestsObj.has("shareGroupDesc")) {
                    empShareRequestsData.setShareGroupDesc(shareRequestsObj.getString("shareGroupDesc"));
                }
                if (shareRequestsObj.has("personId")) {
                    empShareRequestsData.setPersonId(shareRequestsObj.getInt("personId"));
                }
                if (shareRequestsObj.has("lastUpdateTime")) {
                    empShareRequestsData.setLastUpdateTime(shareRequestsObj.getLong("lastUpdateTime"));
                }
                if (shareRequestsObj.has("lastUser")) {
                    empShareRequestsData.setLastUser(shareRequestsObj.getString("lastUser"));
                }
                if (shareRequestsObj.has("homeUnitId")) {
                    empShareRequestsData.setHomeUnitId(shareRequestsObj.getString("homeUnitId"));
                }
                if(shareRequestsObj.has("shareRequestDetails")) {
                    empShareRequestsData.setShareRequestDetailsMap(parseShareRequestDetails(shareRequestsObj.getJSONArray("shareRequestDetails"), ctx));
                }
                // Two requests without requestNo both land under key 0, and only the second
                // survives.
                empShareRequestsMap.put(requestNo, empShareRequestsData);
            }
            return empShareRequestsMap;
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        return null;
    }

    public HashMap<String, ESSShareRequestDetailsData> parseShareRequestDetails(JSONArray shareRequestDetailsArray, Context ctx) {
        JSONObject shareRequestDetailsObj;
        try {
            // Keys details by unitId; details without one share a fallback key, and a repeated
            // unitId keeps the last detail. Returns null on any JSONException.
            HashMap<String, ESSShareRequestDetailsData> shareRequestDetailsMap = new HashMap<String, ESSShareRequestDetailsData>();
            for (int i = 0; i < shareRequestDetailsArray.length(); ++i) {
                shareRequestDetailsObj = shareRequestDetailsArray.getJSONObject(i);
                ESSShareRequestDetailsData shareRequestDetailsData = new ESSShareRequestDetailsData();
                if(shareRequestDetailsObj.has("requestNo")) {
                    shareRequestDetailsData.setRequestNo(shareRequestDetailsObj.getInt("requestNo"));
                }
                if(shareRequestDetailsObj.has("mappingNo")) {
                    shareRequestDetailsData.setMappingNo(shareRequestDetailsObj.getInt("mappingNo"));
                }
                String unitId = "";
                if(shareRequestDetailsObj.has("unitId")) {
                    unitId = shareRequestDetailsObj.getString("unitId");
                    shareRequestDetailsData.setUnitId(unitId);
                }
                if (shareRequestDetailsObj.has("unitName")) {
                    shareRequestDetailsData.setUnitName(shareRequestDetailsObj.getString("unitName"));
                }
                if (shareRequestDetailsObj.has("effDateSkey")) {
                    shareRequestDetailsData.setEffDateSkey(shareRequestDetailsObj.getLong("effDateSkey"));
                }
                if (shareRequestDetailsObj.has("endDateSkey")) {
                    shareRequestDetailsData.setEndDateSkey(shareRequestDetailsObj.getLong("endDateSkey"));
                }
                if (shareRequestDetailsObj.has("sourceStoreLastUpdateTime")) {
                    shareRequestDetailsData.setSourceStoreLastUpdateTime(shareRequestDetailsObj.getLong("sourceStoreLastUpdateTime"));
                }
                if (shareRequestDetailsObj.has("destStoreLastUpdateTime")) {
                    shareRequestDetailsData.setDestStoreLastUpdateTime(shareRequestDetailsObj.getLong("destStoreLastUpdateTime"));
                }
                if (shareRequestDetailsObj.has("sourceStoreStatus")) {
                    shareRequestDetailsData.setSourceStoreStatus(shareRequestDetailsObj.getString("sourceStoreStatus"));
                }
                if (shareRequestDetailsObj.has("destStoreStatus")) {
                    shareRequestDetailsData.setDestStoreStatus(shareRequestDetailsObj.getString("destStoreStatus"));
                }
                if (shareRequestDetailsObj.has("sourceStoreLastUser")) {
                    shareRequestDetailsData.setSourceStoreLastUser(shareRequestDetailsObj.getString("sourceStoreLastUser"));
                }
                if (shareRequestDetailsObj.has("destStoreLastUser")) {
                    shareRequestDetailsData.setDestStoreLastUser(shareRequestDetailsObj.getString("destStoreLastUser"));
                }
                if (shareRequestDetailsObj.has("empComment")) {
                    shareRequestDetailsData.setEmpComment(shareRequestDetailsObj.getString("empComment"));
                }
                if (shareRequestDetailsObj.has("sourceStoreComment")) {
                    shareRequestDetailsData.setSourceStoreComment(shareRequestDetailsObj.getString("sourceStoreComment"));
                }
                if (shareRequestDetailsObj.has("destStoreComment")) {
                    shareRequestDetailsData.setDestStoreComment(shareRequestDetailsObj.getString("destStoreComment"));
                }
                shareRequestDetailsMap.put(unitId, shareRequestDetailsData);
            }
            return shareRequestDetailsMap;
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        return null;
    }


    @Override
    public ESSAnnualVacationPlanningData parseAnnualVacationPlanning(String annualVacationPlanningSTR, Context ctx) {
        // Reads milestones, associate wages and vacation plans, each optional. Returns null for
        // empty text, an empty object, an empty vacPlans value or an empty vacPlans array. A
        // JSONException returns the object with the parts finished before it.
        ESSAnnualVacationPlanningData essAnnualVacationPlanningData = new ESSAnnualVacationPlanningData();
        try {
            if (!StringUtils.isEmpty(annualVacationPlanningSTR)) {
                JSONObject jsonAnnualVacationPlanningObj = new JSONObject(annualVacationPlanningSTR);
                if (jsonAnnualVacationPlanningObj.length() > 0) {
                    if (jsonAnnualVacationPlanningObj.has("vacPlanMileStones")) {
                        JSONObject vacPlanMileStonesObj = jsonAnnualVacationPlanningObj.getJSONObject("vacPlanMileStones");
                        HashMap<String, ESSBidDateData> vacPlanMileStonesMap = new HashMap<String, ESSBidDateData>();
                        Iterator iter = vacPlanMileStonesObj.keys();
                        while (iter.hasNext()) {
                            String dateSkey = (String) iter.next();
                            String dateDataValue = vacPlanMileStonesObj.getString(dateSkey);
                            JSONObject dateConstantsObj = new JSONObject(dateDataValue);
                            // Every milestone entry is parsed, even an empty object, which leaves
                            // its three dates at their defaults.
                            if (dateConstantsObj.length() >= 0) {
                                ESSBidDateData bidDateData = new ESSBidDateData();
                                if (dateConstantsObj.has("VAC_BID_START")) {
                                    bidDateData.setBidStartDate(dateConstantsObj.getLong("VAC_BID_START"));
                                }

                                if (dateConstantsObj.has("VAC_BID_END")) {
                                    bidDateData.setBidEndDate(dateConstantsObj.getLong("VAC_BID_END"));
                                }

                                if (dateConstantsObj.has("AWARD_ANNOUNCE")) {
                                    bidDateData.setAwardAnnounceDate(dateConstantsObj.getLong("AWARD_ANNOUNCE"));
                                }
                                // Milestones are keyed by the outer key as text; the three dates
                                // are longs.
                                vacPlanMileStonesMap.put(dateSkey, bidDateData);
                            }
                        }
                        essAnnualVacationPlanningData.setVacPlanMileStonesMap(vacPlanMileStonesMap);
                    }
                    if (jsonAnnualVacationPlanningObj.has("associateWages")) {
                        JSONObject assWagesJsonObj = jsonAnnualVacationPlanningObj.getJSONObject("associateWages");
                        ESSAssociateWagesData assWagesData = new ESSAssociateWagesData();
                        if (assWagesJsonObj.has("jobCode")) {
                            assWagesData.setJobCode(assWagesJsonObj.getString("jobCode"));
                        }
                        if (assWagesJsonObj.has("personId")) {
                            assWagesData.setPersonId(assWagesJsonObj.getInt("personId"));
                        }
                        essAnnualVacationPlanningData.setAssociateWagesData(assWagesData);
                    }

                    if (jsonAnnualVacationPlanningObj.has("vacPlans")) {
                        String vacPlansArrSTR = jsonAnnualVacationPlanningObj.getString("vacPlans");
                        // An empty vacPlans value discards everything parsed above and returns
                        // null.
                        if (StringUtils.isEmpty(vacPlansArrSTR)) {
                            return null;
                        }
                        JSONArray vacPlansArray = new JSONArray(vacPlansArrSTR);
                        if (vacPlansArray.length() > 0) {
                            ArrayList<ESSVacPlansData> vacPlansList = new ArrayList<ESSVacPlansData>();
                            for (int i = 0; i < vacPlansArray.length(); ++i) {
                                JSONObject vacPlanJsonObj = vacPlansArray.getJSONObject(i);
                                ESSVacPlansData vacPlansData = new ESSVacPlansData();
                                if (vacPlanJsonObj.has("ownerId")) {
                                    vacPlansData.setOwnerId(vacPlanJsonObj.getInt("ownerId"));
                                }
                                if (vacPlanJsonObj.has("clientId")) {
                                    vacPlansData.setClientId(vacPlanJsonObj.getString("clientId"));
                                }
                                if (vacPlanJsonObj.has("planId")) {
                                    vacPlansData.setPlanId(vacPlanJsonObj.getInt("planId"));
                                }
                                if (vacPlanJsonObj.has("lastUpdateTime")) {
                                    vacPlansData.setLastUpdateTime(vacPlanJsonObj.getLong("lastUpdateTime"));
                                }
                                if (vacPlanJsonObj.has("lastUser")) {
                                    vacPlansData.setLastUser(vacPlanJsonObj.getString("lastUser"));
                                }
                                if (vacPlanJsonObj.has("planName")) {
                                    vacPlansData.setPlanName(vacPlanJsonObj.getString("planName"));
                                }
                                if (vacPlanJsonObj.has("planDesc")) {
                                    vacPlansData.setPlanDesc(vacPlanJsonObj.getString("planDesc"));
                                }
                                if (vacPlanJsonObj.has("fiscalYear")) {
                                    vacPlansData.setFiscalYear(vacPlanJsonObj.getInt("fiscalYear"));
                                }
                                if (vacPlanJsonObj.has("startDateSkey")) {
                                    vacPlansData.setStartDateSkey(vacPlanJsonObj.getInt("startDateSkey"));
                                }
                                if (vacPlanJsonObj.has("endDateSkey")) {
                                    vacPlansData.setEndDateSkey(vacPlanJsonObj.getInt("endDateSkey"));
                                }
                                if (vacPlanJsonObj.has("planStartWeekday")) {
                                    vacPlansData.setPlanStartWeekday(vacPlanJsonObj.getInt("planStartWeekday"));
                                }
                                if (vacPlanJsonObj.has("maxConsecWeeks")) {
                                    vacPlansData.setMaxConsecWeeks(vacPlanJsonObj.getInt("maxConsecWeeks"));
                                }
                                if (vacPlanJsonObj.has("minConsecWeeksWithApproval")) {
                                    vacPlansData.setMinConsecWeeksWithApproval(vacPlanJsonObj.getInt("minConsecWeeksWithApproval"));
                                }
                                if (vacPlanJsonObj.has("requestTypeCd")) {
                                    vacPlansData.setRequestTypeCd(vacPlanJsonObj.getString("requestTypeCd"));
                                }
                                if (vacPlanJsonObj.has("numCycles")) {
                                    vacPlansData.setNumCycles(vacPlanJsonObj.getInt("numCycles"));
                                }
                                if (vacPlanJsonObj.has("seniorityOrder")) {
                                    vacPlansData.setSeniorityOrder(vacPlanJsonObj.getString("seniorityOrder"));
                                }
                                if (vacPlanJsonObj.has("mktCanChangeInd")) {
                                    vacPlansData.setMktCanChangeInd(vacPlanJsonObj.getBoolean("mktCanChangeInd"));
                                }
                                if (vacPlanJsonObj.has("planRefDocNm")) {
                                    vacPlansData.setPlanRefDocNm(vacPlanJsonObj.getString("planRefDocNm"));
                                }
                                if (vacPlanJsonObj.has("planStatusCd")) {
                                    vacPlansData.setPlanStatusCd(vacPlanJsonObj.getString("planStatusCd"));
                                }
                                if (vacPlanJsonObj.has("userFld1")) {
                                    vacPlansData.setUserFld1(vacPlanJsonObj.getString("userFld1"));
                                }
                                if (vacPlanJsonObj.has("userFld2")) {
                                    vacPlansData.setUserFld2(vacPlanJsonObj.getString("userFld2"));
                                }
                                if (vacPlanJsonObj.has("userFld3")) {
                                    vacPlansData.setUserFld3(vacPlanJsonObj.getString("userFld3"));
                                }
                                if (vacPlanJsonObj.has("followFiscaLWeekCd")) {
                                    vacPlansData.setFollowFiscaLWeekCd(vacPlanJsonObj.getString("followFiscaLWeekCd"));
                                }
                                vacPlansList.add(vacPlansData);
                            }
                            essAnnualVacationPlanningData.setVacPlansList(vacPlansList);
                        } else {
                            return null;
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        return essAnnualVacationPlanningData;
    }

    @Override
    public ESSBidDetailsList parseBidDetails(String bidDetailsListSTR, Context ctx) {
        // Returns null for empty text, "NC" or an empty object; otherwise fills ranked
        // preferences, week starts and slot totals from their optional keys. A JSONException
        // returns the list with the parts finished before it, and an error inside rankPrefs loses
        // all preferences, since that list is set only after its loop.
        ESSBidDetailsList essBidDetailsList = new ESSBidDetailsList();
        try {
            if (!StringUtils.isEmpty(bidDetailsListSTR)) {
                if (!StringUtils.isEmpty(bidDetailsListSTR) && bidDetailsListSTR.equals("NC")) {
                    return null;
                }
                JSONObject bidDetailsListArray = new JSONObject(bidDetailsListSTR);
                if (bidDetailsListArray.length() > 0) {
                    ArrayList<ESSBidDetailsData> bidDetailsDataList = new ArrayList<ESSBidDetailsData>();
                    if (bidDetailsListArray.has("rankPrefs")) {
                        JSONArray rankPrefsArr = bidDetailsListArray.getJSONArray("rankPrefs");
                        for (int i = 0; i < rankPrefsArr.length(); ++i) {
                            JSONObject bidDetailsDataObj = rankPrefsArr.getJSONObject(i);
                            ESSBidDetailsData bidDetailsData = new ESSBidDetailsData();
                            if (bidDetailsDataObj.has("ownerId")) {
                                bidDetailsData.setOwnerId(bidDetailsDataObj.getLong("ownerId"));
                            }
                            if (bidDetailsDataObj.has("clientId")) {
                                bidDetailsData.setClientId(bidDetailsDataObj.getString("clientId"));
                            }
                            if (bidDetailsDataObj.has("planId")) {
                                bidDetailsData.setPlanId(bidDetailsDataObj.getInt("planId"));
                            }
                            if (bidDetailsDataObj.has("lastUpdateTime")) {
                                bidDetailsData.setLastUpdateTime(bidDetailsDataObj.getLong("lastUpdateTime"));
                            }
                            if (bidDetailsDataObj.has("lastUser")) {
                                bidDetailsData.setLastUser(bidDetailsDataObj.getString("lastUser"));
                            }
                            if (bidDetailsDataObj.has("personId")) {
                                bidDetailsData.setPersonId(bidDetailsDataObj.getInt("personId"));
                            }
                            if (bidDetailsDataObj.has("mktUnitSkey")) {
                                bidDetailsData.setMktUnitSkey(bidDetailsDataObj.getInt("mktUnitSkey"));
                            }
                            if (bidDetailsDataObj.has("vacationRank")) {
                                bidDetailsData.setVacationRank(bidDetailsDataObj.getInt("vacationRank"));
                            }
                            if (bidDetailsDataObj.has("weekStartDateSkey")) {
                                bidDetailsData.setWeekStartDateSkey(bidDetailsDataObj.getInt("weekStartDateSkey"));
                            }
                            if (bidDetailsDataObj.has("slotTypeCd")) {
                                bidDetailsData.setSlotTypeCd(bidDetailsDataObj.getString("slotTypeCd"));
                            }
                            if (bidDetailsDataObj.has("numUnits")) {
                                bidDetailsData.setNumUnits(bidDetailsDataObj.getInt("numUnits"));
                            }
                            if (bidDetailsDataObj.has("includeWeekendInd")) {
                                bidDetailsData.setIncludeWeekendInd(bidDetailsDataObj.getString("includeWeekendInd"));
                            }
                            if (bidDetailsDataObj.has("awardStatus")) {
                                bidDetailsData.setAwardStatus(bidDetailsDataObj.getString("awardStatus"));
                            }
                            if (bidDetailsDataObj.has("reasonCd")) {
                                bidDetailsData.setReasonCd(bidDetailsDataObj.getString("reasonCd"));
                            }
                            if (bidDetailsDataObj.has("remarks")) {
                                bidDetailsData.setRemarks(bidDetailsDataObj.getString("remarks"));
                            }
                            bidDetailsDataList.add(bidDetailsData);
                        }
                        essBidDetailsList.setBidDetailsList(bidDetailsDataList);
                    }
                    if (bidDetailsListArray.has("weekStarts")) {
                        JSONArray weekStartsArr = bidDetailsListArray.getJSONArray("weekStarts");
                        List<Integer> weekStarts = new ArrayList<Integer>();
                        for (int i = 0; i < weekStartsArr.length(); ++i) {
                            // Week starts are copied in order as ints.
                            weekStarts.add(weekStartsArr.getInt(i));
                        }
                        essBidDetailsList.setWeekStarts(weekStarts);
                    }
                    if (bidDetailsListArray.has("totalSlots")) {
                        JSONObject totalSlotsJSDObj = bidDetailsListArray.getJSONObject("totalSlots");
                        HashMap<String, Integer> totalSlots = new HashMap<String, Integer>();
                        Iterator iter = totalSlotsJSDObj.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            // Slot totals are keyed by the JSON keys as given, with integer
                            // counts.
                            totalSlots.put(key, totalSlotsJSDObj.getInt(key));
                        }
                        essBidDetailsList.setTotalSlots(totalSlots);
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        return essBidDetailsList;
    }

    /**
     * Reads the selected language code from the app's secured preferences, defaulting to en_US,
     * and returns a one-entry map from that code to every key and value in the response. Any
     * exception leaves the outer map empty instead of throwing.
     */
    public static Map<String, Map<String, String>> parseLocalizedStrings(String response) {
        Map<String, Object> strings = new HashMap<String, Object>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            String selectedLangCode = ESSApplication.getAppInstance().getSecuredPreferences().getString("SELECTED_LANG_CODE", "en_US");

            HashMap<String, String> res = new HashMap<String, String>();

            Iterator iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = jsonObject.getString(key);
                // With this prefix a response key title is stored as R_title.
                res.put("R_" + key, value);  // Add a unique prefix for all resource strings
            }

            // The outer map only ever receives String-to-String maps, which keeps the cast in the
            // return statement consistent with the declared type.
            strings.put(selectedLangCode, res);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        //noinspection unchecked
        return (Map) strings;
    }

    @Override
    public ESSClockStoreList parseClockStores(String storeResponseStr, Context ctx) {
        // Every element needs statusCode, storeId, storeName, latitude, longitude and timeZone.
        // One bad element or malformed text returns null for the whole list, while an empty array
        // gives an empty list.
        ESSClockStoreList clockStoreList = new ESSClockStoreList();
        JSONArray storeJSONArr;
        JSONObject storeJSONObj;

        ArrayList<ESSClockStoreData> storeDataList = new ArrayList<ESSClockStoreData>();
        try {
            storeJSONArr = new JSONArray(storeResponseStr);
            for (int i = 0; i < storeJSONArr.length(); i++) {
                storeJSONObj = storeJSONArr.getJSONObject(i);
                ESSClockStoreData storeData = new ESSClockStoreData();
                storeData.setStatusCode(storeJSONObj.getInt("statusCode"));
                storeData.setStoreId(storeJSONObj.getString("storeId"));
                storeData.setStoreName(storeJSONObj.getString("storeName"));
                storeData.setLatitude(storeJSONObj.getDouble("latitude"));
                storeData.setLongitude(storeJSONObj.getDouble("longitude"));
                storeData.setTimeZone(storeJSONObj.getString("timeZone"));
                storeDataList.add(storeData);
            }
            clockStoreList.setStoreList(storeDataList);
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
            return null;
        }
        return clockStoreList;
    }

    @Override
    public ESSGeoLocation parseGeoLocation(String geolocationResponse, Context ctx) {
        // Reads the capitalised keys Latitude and Longitude, unlike the lower-case keys elsewhere.
        // Returns null for empty text or an empty object; a wrong-typed value returns the location
        // with the fields set before it.
        ESSGeoLocation geoLoc = new ESSGeoLocation();
        try {
            if (!StringUtils.isEmpty(geolocationResponse)) {
                JSONObject jsonGeolocationObj = new JSONObject(geolocationResponse);
                if (jsonGeolocationObj.length() > 0) {
                    if (jsonGeolocationObj.has("Latitude")) {
                        geoLoc.setLatitude(jsonGeolocationObj.getDouble("Latitude"));
                    }
                    if (jsonGeolocationObj.has("Longitude")) {
                        geoLoc.setLongitude(jsonGeolocationObj.getDouble("Longitude"));
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        return geoLoc;
    }

    /**
     * Flattens one object's values to text under their own keys; nested objects and arrays become
     * their JSON text. A failure returns the entries copied so far rather than throwing.
     */
    public static Map<String, String> toStringMap(JSONObject object) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            Iterator<?> keysItr = object.keys();
            while (keysItr.hasNext()) {
                String key = (String) keysItr.next();
                map.put(key, object.getString(key));
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        return map;
    }

}
