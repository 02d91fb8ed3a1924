/*
 * Declares one abstract parse method per service reply, each taking the reply text and a Context
 * and returning its own model type. ResponseParser holds an ESSResponseParser through this type
 * and calls one method per type code. It returns that result as Object, so callers must cast it to
 * the type the matched method declares. Some return types are shared by two methods
 * (ESSMeetingAndTaskArray, ESSAssociateArray), so the type code, not the result class, decides
 * which parse runs.
 */
package com.valmeza.android.rws.ess.util;

import android.content.Context;

import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonList;
import com.valmeza.android.rws.ess.model.ESSAddRequest;
import com.valmeza.android.rws.ess.model.ESSAdvancedMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSAnnualVacationPlanningData;
import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegation;
import com.valmeza.android.rws.ess.model.ESSAvailMonthList;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModelList;
import com.valmeza.android.rws.ess.model.ESSBidDetailsList;
import com.valmeza.android.rws.ess.model.ESSBlackoutDayList;
import com.valmeza.android.rws.ess.model.ESSClockStoreList;
import com.valmeza.android.rws.ess.model.ESSConfigParams;
import com.valmeza.android.rws.ess.model.ESSContactInfoData;
import com.valmeza.android.rws.ess.model.ESSCorpDetailsData;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionMap;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestContextData;
import com.valmeza.android.rws.ess.model.ESSGeoLocation;
import com.valmeza.android.rws.ess.model.ESSLeaveBalList;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreList;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequestList;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSProfileDataList;
import com.valmeza.android.rws.ess.model.ESSRequestList;
import com.valmeza.android.rws.ess.model.ESSResponsesList;
import com.valmeza.android.rws.ess.model.ESSSchdCal;
import com.valmeza.android.rws.ess.model.ESSSchdWeek;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSScheduleCoreData;
import com.valmeza.android.rws.ess.model.ESSShiftNotesList;
import com.valmeza.android.rws.ess.model.ESSSimpleMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSSpecialEventsMap;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.model.ESSTimeClockContextData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsMap;
import com.valmeza.android.rws.ess.model.EssAbsenceMonthList;
import com.valmeza.android.rws.ess.model.EssAvailReqList;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;

/**
 * The parse methods ResponseParser dispatches to: each turns a service's JSON text into its model object.
 * ESSResponseParser implements them.
 */
public abstract class ESSBaseParser {

    public abstract ESSConfigParams parseConfig(String response, Context context);

    /**
     * ResponseParser.parse calls this for type code 3; callers cast the result to ESSRequestList.
     */
    public abstract ESSRequestList parseRequestList(String response, Context context);

    public abstract ESSLeaveBalList parseLeaveBalances2(String response, Context context);

    /**
     * Selected by type code 5 in ResponseParser.parse.
     */
    public abstract ESSAddRequest parseAddRequest(String response, Context context);

    public abstract ESSSchdWeek parseSchdWeek(String response, Context context);

    /**
     * Selected by type code 25; the result type comes from the timecard model package rather than
     * the ESS model package.
     */
    public abstract TimecardData parseTimecard(String response, Context context);

    /**
     * Selected by type code 19 and returns EssAvailReqList.
     */
    public abstract EssAvailReqList parseAvailRequests(String response, Context context);

    /**
     * Selected by type code 9 and returns ESSAvailWeekModelList.
     */
    public abstract ESSAvailWeekModelList parseAvailWeeks(String response, Context context);

    public abstract ESSAvailMonthList parseAvailMonth(String response, Context context);

    /**
     * Selected by type code 42 and returns EssAbsenceMonthList.
     */
    public abstract EssAbsenceMonthList parseAbsenceMonth(String response, Context context);

    /**
     * Selected by type code 11 and returns ESSProfileData.
     */
    public abstract ESSProfileData parseProfile(String response, Context context);

    public abstract ESSSchdCal parseSchedule(String response, Context context);

    /**
     * Returns the same type as parseMeetingAndTasks, but ResponseParser's type code 16 selects
     * that method, not this one.
     */
    public abstract ESSMeetingAndTaskArray parseMeetingAndTaskMap(String response, Context context);

    /**
     * Selected by type code 16; code 14 next to it selects parseMeetingAndTasksJson, which returns
     * ESSMeetingAndTasksBO instead.
     */
    public abstract ESSMeetingAndTaskArray parseMeetingAndTasks(String response, Context context);

    /**
     * Selected by type code 14, whose result is an ESSMeetingAndTasksBO, unlike the
     * ESSMeetingAndTaskArray returned for code 16.
     */
    public abstract ESSMeetingAndTasksBO parseMeetingAndTasksJson(String response, Context context);

    /**
     * Selected by type code 18 and returns ESSSimpleMonthSummaryArray.
     */
    public abstract ESSSimpleMonthSummaryArray parseSimpleMonthSummary(String response, Context context);

    public abstract ESSMeetingsDetailsMap parseMeetingsDetailsMap(String response, Context context);

    /**
     * Selected by type code 15 and returns ESSAdvancedMonthSummaryArray.
     */
    public abstract ESSAdvancedMonthSummaryArray parseAdvancedMonthSummary(String response, Context context);

    /**
     * Selected by type code 13 and returns ESSOtherShiftRequestList.
     */
    public abstract ESSOtherShiftRequestList parseOtherShiftRequestList(String response, Context context);

    /**
     * Selected by type code 20; parseAssociates returns the same ESSAssociateArray type.
     */
    public abstract ESSAssociateArray parseAssociateArray(String response, Context context);

    public abstract ESSNonHomeStoreList parseNonHomeStoreList(String response, Context context);

    /**
     * Selected by type code 17 and returns ESSStandardResponse.
     */
    public abstract ESSStandardResponse parseStandardResponse(String response, Context context);

    /**
     * Selected by type code 24 and returns ESSUnitBasicDetailsMap.
     */
    public abstract ESSUnitBasicDetailsMap parseUnitBasicDetailsMap(String response, Context context);

    /**
     * Selected by type code 26 and returns ESSContactInfoData.
     */
    public abstract ESSContactInfoData parseContactInfo(String response, Context context);

    /**
     * Selected by type code 27 and returns ESSResponsesList.
     */
    public abstract ESSResponsesList parseOtherResponses(String response, Context context);

    /**
     * Selected by type code 30 and returns ESSPersonDetailsList.
     */
    public abstract ESSPersonDetailsList parsePersonDetails(String response, Context context);

    public abstract ESSBlackoutDayList parseBlackoutDays(String response, Context context);

    public abstract ESSSpecialEventsMap parseSpecialEventsMap(String response, Context context);

    public abstract ESSProfileDataList parseProfileDataList(String response, Context context);

    public abstract ESSScheduleCoreData parseScheduleCoreData(String response, Context context);

    public abstract ESSShiftNotesList parseShiftNotesList(String response, Context context);

    public abstract ESSAssociateDelegation parseAssociateDelegation(String response, Context context);

    public abstract ESSCorpDetailsData parseCorpDetails(String response, Context context);

    /**
     * Selected by type code 36 and returns ESSNonHomeStoreDetailsMap.
     */
    public abstract ESSNonHomeStoreDetailsMap parseNonHomeStoreDetails(String response, Context context);

    /**
     * Selected by type code 37 and returns ESSDelegationFunctionMap.
     */
    public abstract ESSDelegationFunctionMap parseDelegationFunctions(String response, Context context);

    /**
     * Shares its ESSAssociateArray return type with parseAssociateArray; ResponseParser's type
     * code 20 picks parseAssociateArray.
     */
    public abstract ESSAssociateArray parseAssociates(String response, Context context);

    /**
     * Selected by type code 39 and returns ESSScheduleContextData.
     */
    public abstract ESSScheduleContextData parseScheduleContext(String response, Context context);

    public abstract ESSAccrualReasonList parseAccrualReasons(String response, Context context);

    /**
     * Selected by type code 41 and returns ESSAccrualContextData.
     */
    public abstract ESSAccrualContextData parseAccrualContext(String response, Context context);

    /**
     * Selected by type code 43 and returns ESSTimeClockContextData.
     */
    public abstract ESSTimeClockContextData parseTimeClockContext(String response, Context context);

    /**
     * Selected by type code 44 and returns ESSEmployeeShareRequestContextData.
     */
    public abstract ESSEmployeeShareRequestContextData parseEmployeeShareRequestContext(String response, Context context);

    public abstract ESSAnnualVacationPlanningData parseAnnualVacationPlanning(String response, Context context);

    /**
     * Selected by type code 46 and returns ESSBidDetailsList.
     */
    public abstract ESSBidDetailsList parseBidDetails(String response, Context context);

    /**
     * Selected by type code 47 and returns ESSClockStoreList.
     */
    public abstract ESSClockStoreList parseClockStores(String response, Context context);

    /**
     * Selected by type code 48 and returns ESSGeoLocation.
     */
    public abstract ESSGeoLocation parseGeoLocation(String response, Context context);
}
