package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.util.Log;
import com.valmeza.android.common.StringUtil;
import com.valmeza.android.rws.ess.commons.ESSLogger;
import com.valmeza.android.rws.ess.model.ESSAddRequest;
import com.valmeza.android.rws.ess.model.ESSAvailableHoursDetails;
import com.valmeza.android.rws.ess.model.ESSConfigParams;
import com.valmeza.android.rws.ess.model.ESSLeaveBalList;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSRequestList;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.model.ESSSchdDay;
import com.valmeza.android.rws.ess.model.ESSSchdShiftTask;
import com.valmeza.android.rws.ess.model.ESSSchdWeek;
import com.valmeza.android.rws.ess.timecard.model.AuditGroup;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns ESS server JSON responses into model objects. Apart from parseAvailableHours, these
 * methods never throw on bad JSON. Depending on the method, they return null, a fresh default
 * object, or partly filled data.
 */
public class ESSResponseParser extends ESSBaseParser {

    private static final String logTag = "i";

    /*
    * Parse EssConfig
    * input : response String
    * output : config params object
    */
    @Override
    public ESSConfigParams parseConfig(String response, Context mContext) {

        ESSConfigParams configParam = new ESSConfigParams();
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);
            // Without WEEK_START, none of the other keys are read and the default config is
            // returned. When it is present, every key below is mandatory, and a missing one
            // discards everything via the JSONException path.
            if (jsonObject.has("WEEK_START")) {

                try {
                    configParam.setWeekStart(Integer.parseInt(jsonObject.getString("WEEK_START")));
                    configParam.setSessionTimeout(Integer.parseInt(jsonObject.getString("SESSION_TIMEOUT")));
                } catch (NumberFormatException nfe) {
                    ESSLogger.logWarning(logTag, nfe);
                    // A non-numeric value in either field resets both to 0, even if WEEK_START
                    // itself parsed.
                    configParam.setWeekStart(0);
                    configParam.setSessionTimeout(0);
                }

                configParam.setMdmManaged(jsonObject.getString("MDM_MANAGED"));
                configParam.setVersionESS(jsonObject.getString("VERSION_ESS"));
                configParam.setRtmAppUrl(jsonObject.getString("RTM_APPURL"));
                configParam.setRtmUserId(jsonObject.getString("RTM_USERID"));
                configParam.setRtmPassword(jsonObject.getString("RTM_PASSWORD"));

            }

        } catch (JSONException je) {
            ESSLogger.logWarning(logTag, je);
            return new ESSConfigParams();
        }

        return configParam;
    }

    @Override
    public ESSRequestList parseRequestList(String response, Context mContext) {

        ESSRequestList requestList = new ESSRequestList();
        JSONArray jsonArray;

        try {

            jsonArray = new JSONArray(response);
            JSONObject jsonObject;

            for (int i = 0; i < jsonArray.length(); i++) {
                ESSRequestResponse requestResp = new ESSRequestResponse();

                jsonObject = jsonArray.getJSONObject(i);

                requestResp.setReqType(jsonObject.getString("availCd"));

                // The eight-digit yyyyMMdd key is reparsed and reformatted into
                // AppConfig.DATE_FORMAT for display. The raw key is kept separately below as an
                // int. A ParseException here ends the whole loop, and the list comes back holding
                // only the rows read before the bad one.
                requestResp.setEffDate(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(jsonObject.getString("effDateSkey"))));
                requestResp.setEndDate(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(jsonObject.getString("endDateSkey"))));
                requestResp.setAvailCd(jsonObject.getString("availCd"));
                requestResp.setReasonCd(jsonObject.getString("reasonCd"));
                requestResp.setPaidFlag(jsonObject.getString("paidFlag"));
                requestResp.setReqStatus(jsonObject.getString("reqStatusCd"));
                requestResp.setReqComment(jsonObject.getString("empComment"));
                // mgrComment is the only optional string here. Every other key is required.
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
                int duration = Integer.parseInt(startTime) > Integer.parseInt(endTime) ? (Integer.parseInt(endTime) - Integer.parseInt(startTime) + 24 * 60) :
                        (Integer.parseInt(endTime) - Integer.parseInt(startTime));
                requestResp.setDuration("" + duration);
                requestResp.setIsSubHdr(false);
                // Each of these numeric fields falls back to 0 on its own, so one bad or missing
                // value does not drop the request. A missing mandatory string field above still
                // throws and makes the method return null.
                try {
                    requestResp.setDueDate(jsonObject.getInt("dueByDateSkey"));
                } catch (Exception e) {
                    requestResp.setDueDate(0);
                    ESSLogger.logWarning(logTag, e);
                }
                // isNull is also true when the key is absent, so both a missing and a null
                // decision time give 0.
                if (!jsonObject.isNull("apprDecOn")) {
                    try {
                        requestResp.setAppDecOn(jsonObject.getLong("apprDecOn"));
                    } catch (Exception e) {
                        requestResp.setAppDecOn(0);
                        ESSLogger.logWarning(logTag, e);

                    }
                } else {
                    requestResp.setAppDecOn(0);
                }
                try {
                    requestResp.setReqOn(jsonObject.getLong("requestedOn"));
                } catch (Exception e) {
                    requestResp.setReqOn(0);
                    ESSLogger.logWarning(logTag, e);

                }
                try {
                    requestResp.setEffDateSkey(jsonObject.getInt("effDateSkey"));
                } catch (Exception e) {
                    requestResp.setEffDateSkey(0);
                    ESSLogger.logWarning(logTag, e);

                }
                try {
                    requestResp.setEndDateSkey(jsonObject.getInt("endDateSkey"));
                } catch (Exception e) {
                    requestResp.setEndDateSkey(0);
                    ESSLogger.logWarning(logTag, e);

                }
                // The nested array is read back as its JSON text and parsed again. A JSONException
                // thrown by parseAvailableHours for non-array text makes this whole method return
                // null.
                ArrayList<ESSAvailableHoursDetails> availableHoursList = parseAvailableHours(jsonObject.getString("employeeAvailableHoursDetail"), mContext);
                requestResp.setAvailableHoursList(availableHoursList);
                requestList.addRequestResp(requestResp);

            }


        } catch (JSONException je) {
            ESSLogger.logWarning(logTag, je);
            // A JSON error anywhere returns null rather than a partial list. A date parse error,
            // by contrast, falls through and returns the rows parsed so far.
            return null;

        } catch (ParseException pe) {
            ESSLogger.logWarning(logTag, pe);
        }

        return requestList;
    }

    /**
     * Returns null, not an empty list, for null or empty text and for an empty array. Callers must
     * handle null. Throws JSONException when the text is not a JSON array.
     */
    public ArrayList<ESSAvailableHoursDetails> parseAvailableHours(String response, Context mContext) throws JSONException {

        if (StringUtil.isNullOrEmpty(response))
            return null;

        JSONArray jsonArray = new JSONArray(response);
        if (jsonArray.length() <= 0)
            return null;

        JSONObject jsonObject;

        ArrayList<ESSAvailableHoursDetails> availableHoursList = new ArrayList<>();
        // construct the list
        for (int i = 0; i < jsonArray.length(); i++) {

            // A malformed entry is logged and skipped, so the result can be shorter than the input
            // array.
            try {
                jsonObject = jsonArray.getJSONObject(i);

                ESSAvailableHoursDetails essAvailableHoursDetails = new ESSAvailableHoursDetails();
                essAvailableHoursDetails.setLeaveReqId(jsonObject.getString("leaveReqId"));
                essAvailableHoursDetails.setLeaveDate(jsonObject.getString("leaveDate"));
                essAvailableHoursDetails.setLeaveDateSkey(jsonObject.getString("leaveDateSkey"));
                essAvailableHoursDetails.setHours(jsonObject.getString("hours"));

                availableHoursList.add(essAvailableHoursDetails);

            } catch (JSONException e) {
                Log.e("JSONParsing", e.getMessage(), e);
                ESSLogger.logError(logTag, e);
            }
        }

        return availableHoursList;
    }

    @Override
    public ESSLeaveBalList parseLeaveBalances2(String response, Context mContext) {

        ESSLeaveBalList leaveBalList = new ESSLeaveBalList();
        JSONObject jsonObj;
        JSONArray jsonArray;

        try {
            if (StringUtil.isNullOrEmpty(response))
                return null;

            else if (!StringUtil.isNullOrEmpty(response) && response.equals("NC"))
                return null;

            jsonArray = new JSONArray(response);
            if (jsonArray.length() <= 0)
                return null;

            ArrayList<ESSLeaveBalance> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.getJSONObject(i);
                ESSLeaveBalance response1 = new ESSLeaveBalance();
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
                // Only nextAwardDate tolerates an explicit JSON null. A null in the numeric fields
                // above throws, and the whole result becomes null.
                if(jsonObj.has("nextAwardDate") && !jsonObj.isNull("nextAwardDate"))
                    response1.setNextAwardDate(jsonObj.getLong("nextAwardDate"));
                if(jsonObj.has("unitUsage"))
                    response1.setUnitUsage(jsonObj.getString("unitUsage"));
                // effDate is stored once on the list, so the last entry that carries it wins.
                if (jsonObj.has("effDate"))
                    leaveBalList.setDate(jsonObj.getString("effDate"));
                arrayList.add(response1);
            }
            leaveBalList.setBalList(arrayList);

            return leaveBalList;

        } catch (JSONException e) {
            ESSLogger.logError(logTag, e);
            return null;
        }

    }

    @Override
    public ESSAddRequest parseAddRequest(String response, Context mContext) {

        ESSAddRequest esSaddRequest = new ESSAddRequest();

        JSONObject jsonObj = null;
        try {
            // Success requires both message and statusCode. If either is missing, the response is
            // read again as an error reply carrying err.
            jsonObj = new JSONObject(response);
            esSaddRequest.setRsnResp(jsonObj.getString("message"));
            esSaddRequest.setRespCode(jsonObj.getInt("statusCode"));
            esSaddRequest.setIsReqAdded(true);
        } catch (JSONException e) {
            ESSLogger.logError(logTag, e);
            try {
                jsonObj = new JSONObject(response);
                // If message was read before statusCode failed, err overwrites it here.
                esSaddRequest.setRsnResp(jsonObj.getString("err"));
                esSaddRequest.setIsReqAdded(false);
            } catch (JSONException e1) {
                ESSLogger.logError(logTag, e);
                // When neither shape matches, a fresh object is returned, so any field already set
                // is discarded and isReqAdded keeps its default.
                return new ESSAddRequest();
            }
            return esSaddRequest;
        }

        return esSaddRequest;

    }

    @Override
    public ESSSchdWeek parseSchdWeek(String response, Context mContext) {

        ESSSchdWeek daySchedule = new ESSSchdWeek();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
            // Only the first element of data is used. An empty data array throws and yields an
            // empty week.
            jsonArray = new JSONObject(response).getJSONArray("data");
            jsonObject = jsonArray.getJSONObject(0);
            daySchedule.setDates(jsonObject.getString("dates"));
            jsonArray = jsonObject.getJSONArray("schd");

            JSONObject jsonShiftDiv = null;
            ESSSchdDay essSchdDay;
            ArrayList<ESSSchdDay> arrDaySchd = new ArrayList<>();

            // Any missing field in any day or task discards the whole week, not just that day.
            for (int i = 0; i < jsonArray.length(); i++) {

                jsonShiftDiv = jsonArray.getJSONObject(i);
                essSchdDay = new ESSSchdDay();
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
                essSchdDay.setDate(jsonShiftDiv.getString("date"));
                essSchdDay.setShiftTime(jsonShiftDiv.getString("shiftTime"));
                essSchdDay.setShiftDur(jsonShiftDiv.getString("shiftDuration"));
                essSchdDay.setESStaskList(taskList);
                arrDaySchd.add(essSchdDay);
            }// shift list ends
            daySchedule.setDaySchdList(arrDaySchd);

        } catch (JSONException e) {
            ESSLogger.logError(logTag, e);

            return new ESSSchdWeek();
        }

        return daySchedule;
    }

    @Override
    public TimecardData parseTimecard(String response, Context mContext) {

        TimecardData timecard = new TimecardData();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        try {
            // Every top-level key is optional. A key that is present but has the wrong type still
            // throws, and the partly filled timecard is replaced by an empty one.
            jsonObject = new JSONObject(response);

            if (jsonObject.has("lastUpdateTime") && !jsonObject.isNull("lastUpdateTime"))
                timecard.setLastUpdateTime(jsonObject.getLong("lastUpdateTime"));

            if (jsonObject.has("shifts") && !jsonObject.isNull("shifts")) {
                jsonArray = jsonObject.getJSONArray("shifts");
                timecard.setShifts(parseDailyTimecards(jsonArray, mContext));
            }

            if (jsonObject.has("periodStartDate") && !jsonObject.isNull("periodStartDate"))
                timecard.setPeriodStartDate(String.valueOf(jsonObject.getInt("periodStartDate")));

            if (jsonObject.has("specialPays") && !jsonObject.isNull("specialPays"))
                timecard.setSpecialPays(parseTimecardAmounts(jsonObject.getJSONArray("specialPays"), mContext));

            if (jsonObject.has("audit") && !jsonObject.isNull("audit"))
                timecard.setAudits(parseTimecardAudits(jsonObject.getJSONArray("audit"), mContext));

            if (jsonObject.has("warnings") && !jsonObject.isNull("warnings"))
                timecard.setWarnings(parseTimecardErrors(jsonObject.getJSONArray("warnings"), mContext));

            if (jsonObject.has("payDetails") && !jsonObject.isNull("payDetails"))
                timecard.setPayDetails(parseTimeSegments(jsonObject.getJSONArray("payDetails"), mContext));

            if (jsonObject.has("timecardId"))
                timecard.setTimecardId(jsonObject.getInt("timecardId"));

            if (jsonObject.has("signed"))
                timecard.setSigned(jsonObject.getString("signed"));

            if (jsonObject.has("otherSigned"))
                timecard.setOtherSigned(jsonObject.getString("otherSigned"));

            if (jsonObject.has("released"))
                timecard.setReleased(jsonObject.getBoolean("released"));

            if (jsonObject.has("editable"))
                timecard.setEditable(jsonObject.getBoolean("editable"));

            if (jsonObject.has("payrollReleased"))
                timecard.setPayrollReleased(jsonObject.getBoolean("payrollReleased"));

            if (jsonObject.has("lastUpdateTime"))
                timecard.setLastUpdateTime(jsonObject.getLong("lastUpdateTime"));

            // The list is filled in array order. An empty array gives an empty list, not null.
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


        } catch (JSONException e) {

            ESSLogger.logError(logTag, e);
            return new TimecardData();
        }
        return timecard;
    }

    /**
     * Produces exactly one AuditGroup per input element. An element that fails to parse becomes a
     * blank AuditGroup rather than being skipped.
     */
    private ArrayList<AuditGroup> parseTimecardAudits(JSONArray jsonArray, Context mContext) {
        ArrayList<AuditGroup> timecardAudits = new ArrayList<>();
        JSONObject jsonObject = null;

        for (int index = 0; index < jsonArray.length(); index++) {

            AuditGroup timecardAudit = new AuditGroup();

            try {
                jsonObject = jsonArray.getJSONObject(index);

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

                // Detail rows follow the same one-per-element rule in parseAuditDetails, so a bad
                // detail does not fail its group.
                if (jsonObject.has("auditDetails") && !jsonObject.isNull("auditDetails"))
                    timecardAudit.setAuditDetails(parseAuditDetails(jsonObject.getJSONArray("auditDetails"), mContext));

            } catch (JSONException e) {
                // The partly filled group is replaced so a failed entry carries no half-read
                // values.
                timecardAudit = new AuditGroup();
                ESSLogger.logError(logTag, e);
            }
            timecardAudits.add(timecardAudit);
        }
        return timecardAudits;
    }

    /**
     * Produces exactly one TimecardAudit per input element. A failing element becomes a blank
     * TimecardAudit. Each key is read only when present and non-null, so absent fields keep their
     * defaults.
     */
    private ArrayList<TimecardAudit> parseAuditDetails(JSONArray jsonArray, Context mContext) {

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
                // Discards any fields already set from the failed element.
                timecardAudit = new TimecardAudit();
                ESSLogger.logError(logTag, e);
            }
            auditDetails.add(timecardAudit);
        }
        return auditDetails;
    }

}
