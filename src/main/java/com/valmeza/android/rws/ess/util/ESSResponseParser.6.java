package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.util.Log;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSBlackoutDayData;
import com.valmeza.android.rws.ess.model.ESSBlackoutDayList;
import com.valmeza.android.rws.ess.model.ESSContactInfoData;
import com.valmeza.android.rws.ess.model.ESSDayTypeByCategory;
import com.valmeza.android.rws.ess.model.ESSOtherResponses;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsData;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.model.ESSResponsesList;
import com.valmeza.android.rws.ess.model.ESSSpecialEventData;
import com.valmeza.android.rws.ess.model.ESSSpecialEventsDataMap;
import com.valmeza.android.rws.ess.model.ESSSpecialEventsMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSResponseParser extends ESSBaseParser {
    /**
     * The simple class name, used as the tag for every EssLogger entry in this class.
     */
    private static final String logTag = ESSResponseParser.class.getSimpleName();

    /**
     * Reads a JSON object whose every value is itself a contact object, and copies each known key
     * into one ESSContactInfoData. All inner objects write into the same instance. When two of
     * them carry the same key, the one iterated last wins, and JSONObject key order is not
     * guaranteed. Absent keys leave the field at its default. On a JSONException the method logs
     * it and still returns the instance, holding only the fields set before the failure. It never
     * returns null.
     */
    @Override
    public ESSContactInfoData parseContactInfo(final String jsonData, final Context context) {
        final ESSContactInfoData contactInfoData = new ESSContactInfoData();

        try {
            final JSONObject jsonDataObject = new JSONObject(jsonData);
            final Iterator<String> iterator = jsonDataObject.keys();
            JSONObject JSONContact2;

            while (iterator.hasNext()) {
                // Every top-level value must be a JSON object. A string or number here throws and
                // ends parsing, keeping only the fields read so far.
                JSONContact2 = jsonDataObject.getJSONObject(iterator.next());

                // has() is also true when the value is JSON null, so getInt and getLong on such a
                // key throw and stop the loop. Only the has() check guards the reads in this
                // method.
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
                    // imId, commPref, pager, both emergency-contact pagers and localeCode are read
                    // with get() and stored as raw objects. The setter receives whatever JSON type
                    // arrived, including JSONObject.NULL, a nested object or an array.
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

    /**
     * Parses a JSON array of response objects. Returns null, not an empty list, in all of these
     * cases: null or empty input, the literal "NC", an empty array, and any parse failure. Callers
     * must check for null before use. A single malformed element discards the whole result rather
     * than only that element.
     */
    @Override
    public ESSResponsesList parseOtherResponses(String jsonData, Context context) {
        ESSResponsesList essResponsesList = new ESSResponsesList();
        ArrayList<ESSOtherResponses> essOtherResponses = new ArrayList<ESSOtherResponses>();

        try {
            // "NC" is matched before parsing because it is not a JSON array. It becomes a plain
            // null with no logged error, whereas other non-array text reaches the catch block and
            // is logged.
            if (StringUtils.isEmpty(jsonData))
                return null;
            else if (!StringUtils.isEmpty(jsonData) && jsonData.equals("NC"))
                return null;

            // The top level must be an array. An object here throws, and the method returns null.
            final JSONArray responseData = new JSONArray(jsonData);

            // An empty array is reported the same way as no data at all.
            if (responseData.length() <= 0)
                return null;

            for (int x = 0; x < responseData.length(); x++) {
                JSONObject JSONOtherResponseObject = responseData.getJSONObject(x);
                ESSOtherResponses essOtherResponsesObj = new ESSOtherResponses();

                // Each field is set only when present and not JSON null. Missing or null values
                // leave the model's default in place instead of throwing.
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

                // Only has() is checked here, so a present key whose value is JSON null is still
                // read rather than skipped.
                if (JSONOtherResponseObject.has("responsePreference")) {
                    essOtherResponsesObj.setResponsePreference(JSONOtherResponseObject.getString("responsePreference"));
                }

                essOtherResponses.add(essOtherResponsesObj);
            }
        } catch (JSONException jSONException) {
            // The error is logged twice: to logcat under a fixed tag, and through EssLogger under
            // this class's tag.
            Log.e("JSONParsing", jSONException.getMessage(), jSONException);
            EssLogger.logError(logTag, jSONException);
            return null;
        }

        essResponsesList.setResponseList(essOtherResponses);
        return essResponsesList;
    }

    /**
     * Same null-returning contract as parseOtherResponses: null for empty input, "NC", an empty
     * array or any parse error. Only personId is optional; the other ten keys are read without a
     * guard.
     */
    @Override
    public ESSPersonDetailsList parsePersonDetails(String jsonData, Context context) {
        ESSPersonDetailsList essPersonDetailsList = new ESSPersonDetailsList();
        ArrayList<ESSPersonDetailsData> essPersonDetailsData = new ArrayList<ESSPersonDetailsData>();

        try {
            if (StringUtils.isEmpty(jsonData))
                return null;
            else if (!StringUtils.isEmpty(jsonData) && jsonData.equals("NC"))
                return null;

            // As in the other list parsers, a non-array top level throws and yields null.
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

                // These keys must be present in every element. A missing one throws, and the whole
                // list becomes null rather than just that person being left out.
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

    /**
     * Same null-returning contract as the other list parsers. Every field here is optional and
     * skipped when missing or JSON null. fromDate and toDate are read as long while fromDateSkey
     * and toDateSkey are read as int. The two forms are stored separately, and neither is derived
     * from the other.
     */
    @Override
    public ESSBlackoutDayList parseBlackoutDays(String jsonData, Context context) {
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

    /**
     * Parses a two-level map: each outer key maps to an object whose keys map to single event
     * objects. Returns null for null input or when the outer text fails to parse. Inner failures
     * do not make this method return null.
     */
    @Override
    public ESSSpecialEventsMap parseSpecialEventsMap(String jsonData, final Context context) {
        if (jsonData != null) {
            try {
                final JSONObject JSONSpecialEventsMap = new JSONObject(jsonData);

                final Iterator<String> key = JSONSpecialEventsMap.keys();
                ESSSpecialEventsMap eventsMap = new ESSSpecialEventsMap();
                HashMap<String, ESSSpecialEventsDataMap> eventsMapData = new HashMap<String, ESSSpecialEventsDataMap>();

                while (key.hasNext()) {
                    final String jsonKey = key.next();
                    // getString on a nested object gives back its JSON text, which
                    // parseSpecialEventsDataMap parses again. A failure inside one entry is not
                    // thrown back to this loop. That entry is stored under its key as a null
                    // value, so the map can hold null values while the other keys stay readable.
                    final String jsonValue = JSONSpecialEventsMap.getString(jsonKey);
                    ESSSpecialEventsDataMap placeholder = parseSpecialEventsDataMap(jsonValue, context);
                    eventsMapData.put(jsonKey, placeholder);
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
     * Second level of the special-events map. It follows the same rules as the outer level and
     * hands each value to parseSpecialEventData.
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
                    // A bad event object comes back as null and is stored under its key; it does
                    // not abort this level.
                    ESSSpecialEventData placeholder = parseSpecialEventData(jsonValue, context);
                    eventsDataEventData.put(jsonKey, placeholder);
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

    /**
     * startTime and duration are required. If either is missing or not an int, the method logs the
     * error and returns null. data is kept as the raw JSON value with no type check, so it may be
     * a string, number, object, array or JSONObject.NULL.
     */
    private ESSSpecialEventData parseSpecialEventData(String jsonData, final Context context) {
        ESSSpecialEventData JSONSpecialEventDataObj = new ESSSpecialEventData();

        try {
            final JSONObject JSONSpecialEventData = new JSONObject(jsonData);

            JSONSpecialEventDataObj.setStartTime(JSONSpecialEventData.getInt("startTime"));

            JSONSpecialEventDataObj.setDuration(JSONSpecialEventData.getInt("duration"));

            JSONSpecialEventDataObj.setData(JSONSpecialEventData.get("data"));
        } catch (JSONException jSONException) {
            EssLogger.logError(logTag, jSONException);
            return null;
        }

        return JSONSpecialEventDataObj;
    }

    /**
     * Maps each top-level key to an ESSDayTypeByCategory. Unlike the special-events parsers, one
     * malformed entry makes the whole method return null rather than storing null for that key.
     * Null input also returns null. A key present with a JSON null value passes has(), so getInt,
     * getDouble or getLong on it throws and discards the whole map.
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
                        // The value is fetched as text and parsed again. A value that is not a
                        // JSON object therefore throws here, as does a missing key.
                        dayTypeCategory = new JSONObject(JSONDayTypeByCategoryMap.getString(jsonKey));

                        if (dayTypeCategory.has("ownerId"))
                            dayTypeByCategory.setOwnerId(dayTypeCategory.getInt("ownerId"));

                        if (dayTypeCategory.has("clientId"))
                            dayTypeByCategory.setClientId(dayTypeCategory.getString("clientId"));

                        if (dayTypeCategory.has("category"))
                            dayTypeByCategory.setCategory(dayTypeCategory.getString("category"));

                        if (dayTypeCategory.has("description"))
                            dayTypeByCategory.setDescription(dayTypeCategory.getString("description"));

                        // percAvail is read as a double, so integer JSON values are accepted as
                        // well.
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

                        // An entry is added only after all of its fields parsed. A failure above
                        // leaves it out and then discards the map.
                        eventsMapData.put(jsonKey, dayTypeByCategory);
                    } catch (JSONException jSONException) {
                        EssLogger.logError(logTag, jSONException);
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
}
