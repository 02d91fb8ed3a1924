package com.valmeza.android.rws.ess.util;

import android.content.Context;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.timecard.model.AuditEntry;
import com.valmeza.android.rws.ess.timecard.model.PayResult;
import com.valmeza.android.rws.ess.timecard.model.SpecialPay;
import com.valmeza.android.rws.ess.timecard.model.TimecardDay;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.timecard.model.WarningData;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Parsers that turn JSON arrays of timecard data into objects: time segments, amounts, errors,
// daily timecards, punches, punch audits and integer lists.
public class ESSResponseParser extends ESSBaseParser {
	
	private static final String logTag = ESSResponseParser.class.getSimpleName();
	
	/**
	 * Builds one PayResult per element of segments, in input order. An empty array gives an empty
	 * list.
	 */
	private ArrayList<PayResult> parseTimeSegments(JSONArray segments, Context context) {
		
		ArrayList<PayResult> result = new ArrayList<PayResult>();
		
		for (int pos = 0; pos < segments.length(); pos++) {
			
			PayResult timeSegment = new PayResult();
			
			try {
				
				JSONObject jsonObject = segments.getJSONObject(pos);
				
				// Each field is set only when its key exists and is not JSON null; otherwise the
				// PayResult keeps its default value. A value of the wrong type, such as text where
				// a number is expected, throws and voids the whole element, not just that field.
				if (jsonObject.has("segmentDate") && !jsonObject.isNull("segmentDate")) {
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
				
				// cost, empBaseRate and ratePaid go through getInt, which truncates a fraction,
				// e.g. 12.75 becomes 12. Only the two Dec durations keep fractions, because they
				// are read with getDouble.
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
				
				// The partly filled segment is discarded and a blank one is added in its place.
				// The result therefore always has one entry per input element, and indexes line up
				// with the JSON array.
				timeSegment = new PayResult();
				EssLogger.logError(logTag, e);
				
			}
			
			result.add(timeSegment);
			
		}
		
		return result;
		
	}
	
	/**
	 * Builds one SpecialPay per element of amounts, in input order. An element that fails to parse
	 * becomes a blank SpecialPay, so the output length always equals the input length.
	 */
	private ArrayList<SpecialPay> parseTimecardAmounts(JSONArray amounts, Context context) {
		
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
				
				// amount is read as a double, so fractional amounts are kept, unlike the int
				// fields of a time segment.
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
	
	/**
	 * Returns only the entries that parse fully and whose category is "W". The output may be empty
	 * even when the input is not.
	 */
	private ArrayList<WarningData> parseTimecardErrors(JSONArray errors, Context context) {
		
		ArrayList<WarningData> result = new ArrayList<WarningData>();
		
		for (int pos = 0; pos < errors.length(); pos++) {

			WarningData treError = new WarningData();
			
			try {
				
				JSONObject jsonObject = errors.getJSONObject(pos);
				
				if (jsonObject.has("errorTime") && !jsonObject.isNull("errorTime")) {
					// errorTime and reviewTime are read as long, while errorDate and the ids are
					// read as int.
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
					result.add(treError);
				}
				
			} catch (JSONException e) {
				
				// Unlike segments, amounts, days and punches, an entry that throws is dropped
				// rather than replaced by a blank one. The result can be shorter than the input,
				// and its indexes do not match the array.
				EssLogger.logError(logTag, e);
				
			}
			
		}
		
		return result;
		
	}

	/**
	 * Builds one TimecardDay per element, in input order. A day that fails anywhere, including
	 * inside its punches, becomes a blank TimecardDay, and its other fields are lost too.
	 */
	private ArrayList<TimecardDay> parseDailyTimecards(JSONArray timecards, Context context) {
		
		ArrayList<TimecardDay> result = new ArrayList<TimecardDay>();
		
		for (int pos = 0; pos < timecards.length(); pos++) {
			
			TimecardDay timecard = new TimecardDay();
			
			try {
				
				JSONObject jsonObject = timecards.getJSONObject(pos);
				
				if (jsonObject.has("shiftDate") && !jsonObject.isNull("shiftDate")) {
					timecard.setShiftDate(jsonObject.getInt("shiftDate"));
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
				
				// Punches are read after every scalar field of the day. An exception here still
				// replaces the whole day, because the catch block discards the partly filled
				// timecard.
				if (jsonObject.has("punches") && !jsonObject.isNull("punches")) {
					// Reads shiftDate again directly, not through the earlier has/isNull check, so
					// a day that has punches but no shiftDate, or a null one, throws here and the
					// whole day is replaced by a blank TimecardDay. The shiftDate passed down
					// fills in any punch whose own punchDate stays 0.
					timecard.setPunches(parsePunches(jsonObject.getJSONArray("punches"), jsonObject.getInt("shiftDate"), context));
				}
				
			} catch (JSONException e) {
				
				timecard = new TimecardDay();
				EssLogger.logError(logTag, e);
				
			}
			
			result.add(timecard);
			
		}
		
		return result;
		
	}
	
	/**
	 * Builds one TimecardEntry per element, in input order. A failed punch is added blank, so the
	 * count matches the JSON array. shiftDate is used only as the fallback date.
	 */
	private ArrayList<TimecardEntry> parsePunches(JSONArray punches, int shiftDate, Context context) {
		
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
				
				// A failure inside the audits or warnings lists is caught there per element and
				// does not void this punch. Only a non-array value under these keys throws here.
				if (jsonObject.has("audits") && !jsonObject.isNull("audits")) {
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
				
				// A punch with no punchDate, a null one or an explicit 0 takes the day's
				// shiftDate. This runs after every field is read, so a non-zero punchDate from the
				// JSON always wins. A punch that throws earlier never gets here and is added
				// blank, without the shiftDate fallback.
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
	
	/**
	 * Returns an AuditEntry for each element that parses, in input order, skipping the rest.
	 */
	private ArrayList<AuditEntry> parsePunchAudits(JSONArray audits, Context context) {
		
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
				
				// Added inside the try, so an audit that fails to parse is left out rather than
				// kept as a blank entry.
				result.add(punchAudit);
				
			} catch (JSONException e) {
				
				EssLogger.logError(logTag, e);
				
			}
			
		}
		
		return result;
		
	}
	
	/**
	 * Returns the integer elements in input order. An empty array gives an empty list.
	 */
	private ArrayList<Integer> parseIntegerList(JSONArray integers, Context context) {
		
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		for (int pos = 0; pos < integers.length(); pos++) {
			
			try {
				
				// getInt also accepts numeric strings and truncates fractions, e.g. "5" and 5.9
				// both give 5. Any other element is logged and skipped, so the list can be shorter
				// than the array.
				Integer value = integers.getInt(pos);
				result.add(value);
				
			} catch (JSONException e) {
				
				EssLogger.logError(logTag, e);
				
			}
			
		}
		
		return result;
		
	}
	
}
