package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.util.Log;
import com.valmeza.android.util.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAdvertisedShiftRequest;
import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSAssociateList;
import com.valmeza.android.rws.ess.model.ESSExtraWorkRequests;
import com.valmeza.android.rws.ess.model.ESSLoggedInUserResponseShift;
import com.valmeza.android.rws.ess.model.ESSNonHomeContactInfoData;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreList;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequest;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequestList;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestDetails;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON into ESS model objects. On failure each method logs through EssLogger, then
 * either skips the element or returns null, as noted per method. Callers must handle null and
 * shortened lists.
 */
public class ESSResponseParser extends ESSBaseParser {



  // log tag for error reporting
  private static final String logTag = ESSResponseParser.class.getSimpleName();



  public ArrayList<ESSExtraWorkRequests> parseExtraWorkRequests(JSONArray JSONArrayResponse,Context context) {
    ArrayList<ESSExtraWorkRequests> arrReqObj = new ArrayList<ESSExtraWorkRequests>();
    // Per-element try: a bad request is logged and skipped, so the list can be shorter than the
    // input. JSONArrayResponse must not be null. An empty array gives an empty list.
    for (int i = 0; i < JSONArrayResponse.length(); i++) {
      try {
        JSONObject ewRequestObj = JSONArrayResponse.getJSONObject(i);
        ESSExtraWorkRequests obj = new ESSExtraWorkRequests();

        // The keys from here to numResponses are required: a missing or non-numeric value drops
        // this request. The has() checks below make the requestor fields optional.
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
    ArrayList<ESSAdvertisedShiftRequest> arrReqObj = new ArrayList<ESSAdvertisedShiftRequest>();
    // Same per-element skipping as parseExtraWorkRequests: one failing request does not stop the
    // rest.
    for (int i = 0; i < JSONArrayResponse.length(); i++) {
      try {
        JSONObject adSRequestObj = JSONArrayResponse.getJSONObject(i);
        ESSAdvertisedShiftRequest obj = new ESSAdvertisedShiftRequest();

        // The first five keys are required. Every later field is set only when its key is present,
        // so absent fields keep the model's defaults.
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
        // otherPersonTasks must be a JSON array when present, or this request is dropped.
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
    ArrayList<ESSShiftNotes> shiftNoteList = new ArrayList<ESSShiftNotes>();

    try{
      // Returns null, not an empty list, for a null or empty array. The try wraps the whole loop,
      // so one failing note discards every note and also returns null.
      if(jsonArrayResponse != null && jsonArrayResponse.length() > 0){
        for(int i=0; i<jsonArrayResponse.length(); i++){
          ESSShiftNotes shiftNote = new ESSShiftNotes();
          // Each element must be a JSON object. The cast is not covered by the JSONException
          // handler.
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
        // At least one note was parsed here.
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
    JSONObject jResponse ;
    ESSOtherShiftRequestList oReqObjList = null ;
    oReqObjList = new ESSOtherShiftRequestList();
    try{
      jResponse = new JSONObject(JsonResponse);
      // Each of the four keys is optional; a missing key leaves that list unset. Bad elements
      // inside an array are skipped by parseOtherShiftRequests. Only a top-level failure, such as
      // invalid JSON or a value that is not an array, reaches the catch below.
      if(jResponse.has("AD"))
        oReqObjList.setadvertisedShiftList(parseOtherShiftRequests(jResponse.getJSONArray("AD"),context));
      if(jResponse.has("AV"))
        oReqObjList.setavailShiftList(parseOtherShiftRequests(jResponse.getJSONArray("AV"),context));
      if(jResponse.has("EW"))
        oReqObjList.setextraWorkList(parseOtherShiftRequests(jResponse.getJSONArray("EW"),context));
      if(jResponse.has("SW"))
        oReqObjList.setswapShiftList(parseOtherShiftRequests(jResponse.getJSONArray("SW"),context));
    }catch (JSONException je){
      // The whole result becomes null even if some lists were already set.
      oReqObjList = null;
      EssLogger.logError(logTag , je);
    }

    return oReqObjList;
  }

  private List<ESSOtherShiftRequest> parseOtherShiftRequests(JSONArray JSONArrayResponse,
                                                             Context context) {
    List<ESSOtherShiftRequest> arrReqObj = new ArrayList<ESSOtherShiftRequest>();
    // Each element is parsed in its own try, so a bad element is logged and skipped and the rest
    // are kept. Every getter below without a has() guard is a required key. JSONArrayResponse must
    // not be null.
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

        // getString makes this key required: if it is absent, the whole request is dropped, even
        // though the value may be empty. A nested object arrives as its JSON text and is parsed
        // again. A sub-parse failure only leaves the field null; the request is still added.
        if(!StringUtils.isEmpty(OSRequest.getString("loggedInUserResponseObj"))) {
          oReqObj.setLoggedInUserResponseObj(parseLoggedInUserResponseShift(OSRequest.getString("loggedInUserResponseObj"), context));
        }

        if(!StringUtils.isEmpty(OSRequest.getString("requestDetails"))) {
          oReqObj.setRequestDetails(parseSwapShiftRequestDetails(OSRequest.getString("requestDetails"), context));
        }

        // has() makes taskList optional, and the empty-string check skips a blank value. Any
        // non-empty value must be a JSON array, or getJSONArray throws and this request is
        // dropped.
        if(OSRequest.has("taskList") && !StringUtils.isEmpty(OSRequest.getString("taskList")))
          oReqObj.setwTasks(parseMeetingTasks(OSRequest.getJSONArray("taskList"),context));
        oReqObj.setSubHdr(false);
        arrReqObj.add(oReqObj);
      } catch (JSONException eje) {
        Log.e("JSONParsing", eje.getMessage(), eje);
        EssLogger.logError(logTag , eje);
      }
    }

    return arrReqObj;
  }

  /**
   * Every key is required. Any missing or mistyped value makes this return null after logging, and
   * the caller then stores null.
   */
  private ESSLoggedInUserResponseShift parseLoggedInUserResponseShift(String strLoggedInUserResponseObj, Context context) {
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

  /**
   * All keys are required. A failure returns null, and the containing request is still kept.
   */
  private ESSSwapShiftRequestDetails parseSwapShiftRequestDetails(String strRequestDetails, Context context) {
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
    ESSAssociateArray associateArray = new ESSAssociateArray() ;
    JSONObject jResponse ;
    ESSAssociateList obj = null;
    ArrayList<ESSAssociateList> obj_array = new ArrayList<ESSAssociateList>();
    try {
      jResponse = new JSONObject(JsonResponse);
      // EMPLOYEES is required. Unlike the per-element loops above, one bad employee makes the
      // whole result null. An empty array gives an object holding an empty list.
      JSONArray JSONArrayResponse = jResponse.getJSONArray("EMPLOYEES");
      for (int i = 0; i < JSONArrayResponse.length(); i++) {
        JSONObject eachLine = JSONArrayResponse.getJSONObject(i);
        obj = new ESSAssociateList();
        obj.setId(eachLine.getString("id"));
        obj.setEmpId(eachLine.getString("empId"));
        obj.setDispName(eachLine.getString("dispName"));
        obj_array.add(obj);
      }
      // Set only after every employee parsed, so a partial list is never returned.
      associateArray.setAssociateList(obj_array);
      return associateArray;
    } catch (JSONException eje) {
      EssLogger.logError(logTag , eje);
      return null;
    }
  }

  @Override
  public ESSNonHomeStoreList parseNonHomeStoreList(String JsonResponse, Context context) {
    ESSNonHomeStoreList nonHomeList = new ESSNonHomeStoreList() ;
    JSONObject jResponse ;
    ESSNonHomeContactInfoData obj = null;
    ArrayList<ESSNonHomeContactInfoData> obj_array = new ArrayList<ESSNonHomeContactInfoData>();
    try {
      jResponse = new JSONObject(JsonResponse);

      // Every top-level key must map to a store object. The key names themselves are not stored,
      // only the objects under them.
      Iterator<?> keys = jResponse.keys();

      while( keys.hasNext()){
        String key = (String)keys.next();
        JSONObject eachLine = new JSONObject();
        eachLine = jResponse.getJSONObject(key);
        obj = new ESSNonHomeContactInfoData();
        // All fields are required. userFld3 is read as an int and the rest as strings. Any failure
        // returns null for the whole list. An empty JSON object gives an empty list.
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
    // Both statusCode and message are required. If either is missing, or the text is not a JSON
    // object, null is returned.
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
    // Only the three null paths above return null. A JSONException here is logged and still
    // returns this object, with its map never set, so entries parsed before the bad one are
    // dropped. Callers must handle both null and a map-less result.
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
            // Keyed by unitId, so a repeated unitId keeps only the last entry in the array.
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


}
