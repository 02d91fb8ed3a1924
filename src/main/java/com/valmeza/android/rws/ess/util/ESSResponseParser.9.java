package com.valmeza.android.rws.ess.util;

import android.content.Context;

import com.valmeza.android.util.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAnnualVacationPlanningData;
import com.valmeza.android.rws.ess.model.ESSAssociateWagesData;
import com.valmeza.android.rws.ess.model.ESSBidDateData;
import com.valmeza.android.rws.ess.model.ESSBidDetailsData;
import com.valmeza.android.rws.ess.model.ESSBidDetailsList;
import com.valmeza.android.rws.ess.model.ESSClockStoreData;
import com.valmeza.android.rws.ess.model.ESSClockStoreList;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestsData;
import com.valmeza.android.rws.ess.model.ESSGeoLocation;
import com.valmeza.android.rws.ess.model.ESSShareRequestDetailsData;
import com.valmeza.android.rws.ess.model.ESSVacPlansData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts ESS server JSON into model objects. Failure handling differs per method: some return
 * null on a JSONException, others log it and return whatever was parsed up to that point. The
 * comment on each method's final return says which.
 */
public class ESSResponseParser extends ESSBaseParser {
    private static final String logTag = ESSResponseParser.class.getSimpleName();

    public HashMap<Integer, ESSEmployeeShareRequestsData> parseShareRequests(JSONArray shareRequestsArray, Context ctx) {
        JSONObject shareRequestsObj;
        try {
            HashMap<Integer, ESSEmployeeShareRequestsData> empShareRequestsMap = new HashMap<Integer, ESSEmployeeShareRequestsData>();
            for (int i = 0; i < shareRequestsArray.length(); ++i) {
                shareRequestsObj = shareRequestsArray.getJSONObject(i);
                ESSEmployeeShareRequestsData empShareRequestsData = new ESSEmployeeShareRequestsData();
                int requestNo = 0;
                // The request number is captured here because it also serves as the map key below.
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
                    // A malformed details array is caught inside parseShareRequestDetails, which
                    // then returns null. The request is still stored here with a null details map
                    // rather than failing the whole parse.
                    empShareRequestsData.setShareRequestDetailsMap(parseShareRequestDetails(shareRequestsObj.getJSONArray("shareRequestDetails"), ctx));
                }
                // Entries without "requestNo" are all keyed under 0. A later entry with the same
                // number replaces an earlier one, so the map holds at most one request per number.
                empShareRequestsMap.put(requestNo, empShareRequestsData);
            }
            return empShareRequestsMap;
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        // Reached only after a JSONException, so requests parsed before the bad element are
        // discarded. The array must be non-null, since only JSONException is caught.
        return null;
    }

    public HashMap<String, ESSShareRequestDetailsData> parseShareRequestDetails(JSONArray shareRequestDetailsArray, Context ctx) {
        JSONObject shareRequestDetailsObj;
        try {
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
                // Details are keyed by unit. Two details for the same unitId, or several without
                // one, collapse to the last one read.
                shareRequestDetailsMap.put(unitId, shareRequestDetailsData);
            }
            return shareRequestDetailsMap;
        } catch (JSONException e) {
            EssLogger.logError(logTag, e);
        }
        // Any JSONException drops the whole map, including details already read.
        return null;
    }


    @Override
    public ESSAnnualVacationPlanningData parseAnnualVacationPlanning(String annualVacationPlanningSTR, Context ctx) {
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
                            // The same pattern applies here: each milestone value may be a nested
                            // object or a string containing object JSON. The keys are kept as
                            // given and become the map keys.
                            String dateDataValue = vacPlanMileStonesObj.getString(dateSkey);
                            JSONObject dateConstantsObj = new JSONObject(dateDataValue);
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
                        // Read as a string and reparsed, so "vacPlans" may arrive either as a real
                        // array or as a string holding array text. getString returns a nested
                        // array's JSON text.
                        String vacPlansArrSTR = jsonAnnualVacationPlanningObj.getString("vacPlans");
                        if (StringUtils.isEmpty(vacPlansArrSTR)) {
                            // Returning here discards the milestones and wages already parsed
                            // above. An empty "vacPlans" value yields null for the whole response,
                            // not a partial object.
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
                            // The same rule applies to an empty plans array: the whole result
                            // becomes null even when the other sections were filled in.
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
        // A JSONException partway through leaves the object with whatever sections were set before
        // it, so callers get partial data rather than null. Null comes only from empty input, an
        // empty object, or an empty plans value.
        return essAnnualVacationPlanningData;
    }

    @Override
    public ESSBidDetailsList parseBidDetails(String bidDetailsListSTR, Context ctx) {
        ESSBidDetailsList essBidDetailsList = new ESSBidDetailsList();
        try {
            if (!StringUtils.isEmpty(bidDetailsListSTR)) {
                // The literal response "NC" is treated as no data and yields null before any JSON
                // parsing is attempted.
                if (!StringUtils.isEmpty(bidDetailsListSTR) && bidDetailsListSTR.equals("NC")) {
                    return null;
                }
                JSONObject bidDetailsListArray = new JSONObject(bidDetailsListSTR);
                if (bidDetailsListArray.length() > 0) {
                    ArrayList<ESSBidDetailsData> bidDetailsDataList = new ArrayList<ESSBidDetailsData>();
                    // Ranked preferences keep the server's order. The list is set only when the
                    // key exists, so callers may see it unset.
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
                            // Week starts are kept in response order. A non-numeric element throws
                            // and stops parsing of the remaining sections.
                            weekStarts.add(weekStartsArr.getInt(i));
                        }
                        essBidDetailsList.setWeekStarts(weekStarts);
                    }
                    // Every key of the slot totals object is kept. A non-integer value aborts the
                    // rest, leaving totalSlots unset.
                    if (bidDetailsListArray.has("totalSlots")) {
                        JSONObject totalSlotsJSDObj = bidDetailsListArray.getJSONObject("totalSlots");
                        HashMap<String, Integer> totalSlots = new HashMap<String, Integer>();
                        Iterator iter = totalSlotsJSDObj.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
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
        // As with vacation planning, a JSONException keeps the sections already parsed. Null comes
        // only from empty input, "NC", or an empty object.
        return essBidDetailsList;
    }

    /**
     * Returns a single-entry map from the selected language code to that language's strings. The
     * code defaults to "en_US" when none is stored. Any failure, including malformed or null
     * input, is logged and yields an empty map, never null.
     */
    public static Map<String, Map<String, String>> parseLocalizedStrings(String response) {
        // Declared with Object values so it can be returned through a raw cast. The only value
        // ever stored is a HashMap of strings, so the cast holds.
        Map<String, Object> strings = new HashMap<String, Object>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            String selectedLangCode = ESSApplication.getAppInstance().getSecuredPreferences().getString("SELECTED_LANG_CODE", "en_US");

            HashMap<String, String> res = new HashMap<String, String>();

            Iterator iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // getString stores non-string values as their text form, so numbers and booleans
                // become strings too.
                String value = jsonObject.getString(key);
                res.put("R_" + key, value);  // Add a unique prefix for all resource strings
            }

            strings.put(selectedLangCode, res);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        //noinspection unchecked
        return (Map) strings;
    }

    @Override
    public ESSClockStoreList parseClockStores(String storeResponseStr, Context ctx) {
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
            // Partial lists are never returned here: one bad element discards all stores read so
            // far.
            return null;
        }
        return clockStoreList;
    }

    @Override
    public ESSGeoLocation parseGeoLocation(String geolocationResponse, Context ctx) {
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
        // Malformed JSON is logged and still returns an empty location object rather than null.
        // Null comes only from empty input or an empty object.
        return geoLoc;
    }

    /**
     * Copies every key of a flat object as text. On failure the entries copied so far are
     * returned. A null object is caught as well and gives an empty map, so the result is never
     * null.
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
