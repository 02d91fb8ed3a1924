/*
 * Maps an integer type code to one parse method of a single ESSResponseParser and returns its
 * result as Object. The caller must know which model type the code yields and cast to it; a wrong
 * cast only fails at the caller. The format is checked before any parsing runs.
 */
package com.valmeza.android.rws.ess.util;

import android.content.Context;

/**
 * Picks the parse method for a response by its type code and returns its model object (null when the
 * format is not "JSON" or the code is unknown). The codes are the ones the screens pass.
 */
public class ResponseParser {

    /**
     * Created once per ResponseParser and reused for every call on that instance.
     */
    private final ESSBaseParser parser = new ESSResponseParser();

    public Object parse(String response, int type, String format, Context context) {
        // Exact, case-sensitive match: "json" or a null format returns null and no parse method
        // runs.
        if (!"JSON".equals(format))
            return null;
        // The codes are sparse, so values between them, such as 4 or 21 to 23, reach the default
        // branch.
        switch (type) {
            case 3:
                return parser.parseRequestList(response, context);
            case 5:
                return parser.parseAddRequest(response, context);
            case 9:
                return parser.parseAvailWeeks(response, context);
            case 11:
                return parser.parseProfile(response, context);
            case 13:
                return parser.parseOtherShiftRequestList(response, context);
            // Codes 14 and 16 are adjacent but yield different types, ESSMeetingAndTasksBO and
            // ESSMeetingAndTaskArray respectively.
            case 14:
                return parser.parseMeetingAndTasksJson(response, context);
            case 15:
                return parser.parseAdvancedMonthSummary(response, context);
            case 16:
                return parser.parseMeetingAndTasks(response, context);
            case 17:
                return parser.parseStandardResponse(response, context);
            case 18:
                return parser.parseSimpleMonthSummary(response, context);
            case 19:
                return parser.parseAvailRequests(response, context);
            case 20:
                return parser.parseAssociateArray(response, context);
            case 24:
                return parser.parseUnitBasicDetailsMap(response, context);
            case 25:
                return parser.parseTimecard(response, context);
            case 26:
                return parser.parseContactInfo(response, context);
            case 27:
                return parser.parseOtherResponses(response, context);
            case 30:
                return parser.parsePersonDetails(response, context);
            case 36:
                return parser.parseNonHomeStoreDetails(response, context);
            case 37:
                return parser.parseDelegationFunctions(response, context);
            case 39:
                return parser.parseScheduleContext(response, context);
            case 41:
                return parser.parseAccrualContext(response, context);
            case 42:
                return parser.parseAbsenceMonth(response, context);
            case 43:
                return parser.parseTimeClockContext(response, context);
            case 44:
                return parser.parseEmployeeShareRequestContext(response, context);
            case 46:
                return parser.parseBidDetails(response, context);
            case 47:
                return parser.parseClockStores(response, context);
            case 48:
                return parser.parseGeoLocation(response, context);
            // Any code not listed above, including negative codes, returns null without touching
            // the response.
            default:
                return null;
        }
    }

    /**
     * Same arguments and same result as parse; it adds no step of its own.
     */
    public Object parseResponse(String response, int type, String format, Context context) {
        return parse(response, type, format, context);
    }
}
