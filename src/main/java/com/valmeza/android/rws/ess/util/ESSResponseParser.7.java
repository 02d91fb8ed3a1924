package com.valmeza.android.rws.ess.util;

import android.content.Context;
import com.valmeza.android.utils.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegation;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegationData;
import com.valmeza.android.rws.ess.model.ESSCorpDetailsData;
import com.valmeza.android.rws.ess.model.ESSDelegateeDetailsData;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSNonHomeContactInfoData;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSProfileContextInfo;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSProfileDataList;
import com.valmeza.android.rws.ess.model.ESSProfileDayInfoData;
import com.valmeza.android.rws.ess.model.ESSScheduleCoreData;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSShiftNotesList;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns ESS server responses, given as JSON text, into model objects. Most public parsers return
 * null for an empty body, for the exact body "NC" and for an empty top-level array; fields missing
 * from a JSON object are left at the model's defaults.
 */
public class ESSResponseParser extends ESSBaseParser {

   private static final String logTag = ESSResponseParser.class.getSimpleName(); // Log Tag

   // ******************  Below methods are specific to Profile *******************************************

   @Override
   public ESSProfileDataList parseProfileDataList(String jsonStr, Context context) {
      ESSProfileDataList profileDataList = new ESSProfileDataList();
      ArrayList<ESSProfileData> profileDataLinkedList = new ArrayList<ESSProfileData>();
      JSONObject jsonObj = null;
      try {
         if (!(StringUtils.isEmpty(jsonStr))) {
            // The body "NC" is matched exactly and case-sensitively; it yields null like an empty
            // body.
            if (!(StringUtils.isEmpty(jsonStr)) && jsonStr.equals("NC")) {
               return null;
            } else {
               JSONArray jsonObjRoot = new JSONArray(jsonStr);
               // An empty array yields null rather than a list with no entries, so callers cannot
               // tell it apart from a failed parse.
               if (jsonObjRoot.length() > 0) {
                  for (int i = 0; i < jsonObjRoot.length(); i++) {
                     // Every element must be a JSON object; anything else throws JSONException and
                     // ends the whole parse.
                     jsonObj = jsonObjRoot.getJSONObject(i);
                     ESSProfileData profileData = new ESSProfileData();
                     // The explicit null check is needed because getInt throws on a JSON null,
                     // which would discard the whole list. String fields below do not throw on
                     // null; they receive the text "null".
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
                     // contextinfo is read back as JSON text and parsed again. Its failures are
                     // logged inside parseProfileContextInfo and do not reach this catch.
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
    * Returns null for an empty string or the exact text "{}". Otherwise it returns an object even
    * if parsing fails part way, so a non-null result does not prove the day map was set.
    */
   private ESSProfileContextInfo parseProfileContextInfo(String profileContextInfoStr, Context context) {
      ESSProfileContextInfo profileContextInfo = new ESSProfileContextInfo();
      JSONObject jsonObj = null;
      try {
         if (!(StringUtils.isEmpty(profileContextInfoStr))) {
            // Only the literal "{}" is matched; "{ }" with whitespace still goes on and yields an
            // object with no day map.
            if (!(StringUtils.isEmpty(profileContextInfoStr)) && profileContextInfoStr.equals("{}")) {
               return null;
            } else {
               jsonObj = new JSONObject(profileContextInfoStr);
               if (jsonObj.has("dayinfo")) {
                  String daysInfoStr =  jsonObj.getString("dayinfo");
                  JSONObject daysInfoJsonObj = new JSONObject(daysInfoStr);
                  // Each key of dayinfo becomes a map key as it stands. The HashMap does not keep
                  // the JSON order of the keys.
                  Iterator<String> keys = daysInfoJsonObj.keys();
                  HashMap<String, ESSProfileDayInfoData> dayInfoMap = new HashMap<String, ESSProfileDayInfoData>();
                  while( keys.hasNext() ){
                     String key = (String)keys.next();
                     String dayInfoStr = daysInfoJsonObj.getString(key);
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

   
   /**
    * Never returns null. On a JSONException the fields read before the failure stay set and the
    * rest keep their defaults, so a bad timeoffDetails also leaves releaseUnits unset.
    */
   private ESSProfileDayInfoData parseProfileDayInfo(String dayInfoStr, Context context) {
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
               // getString turns a JSON null into the text "null", so this comparison is the check
               // for a null timeoffDetails.
               if (jsonObj.get("timeoffDetails") != null && !jsonObj.getString("timeoffDetails").equals("null")) {
                  JSONArray jsonArray =  new JSONArray(jsonObj.getString("timeoffDetails"));
                  // Only the first time-off entry is used and later ones are ignored. An empty
                  // array throws here, which skips every field after this one.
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
                  // An empty array is stored as null, the same as a missing or non-array value.
                  // Callers only ever see null or a non-empty list.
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
                           // getInt accepts a number or a numeric string; other text throws and
                           // ends the whole release-unit list.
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
            // openShifts and declineShifts are passed on as the raw org.json value, which may be
            // an array, an object, a primitive or JSONObject.NULL. Their type is not checked here.
            essScheduleCoreData.setOpenShifts(jsonroot.get("openShifts"));
         }
         if(jsonroot.has("declineShifts")) {
            essScheduleCoreData.setDeclineShifts(jsonroot.get("declineShifts"));
         }
         if(jsonroot.has("scheduleStatusInfoMap")) {
            // The status map is kept as JSON text and is not parsed here.
            essScheduleCoreData.setScheduleStatusInfoMap(jsonroot.getString("scheduleStatusInfoMap"));
         }
         if(jsonroot.has("shifts")) {
            // getJSONArray throws if shifts is not an array, which leaves the meeting and task
            // list unset.
            essScheduleCoreData.setMeetingAndTaskList(parseMeetingAndTasksList(
                  jsonroot.getJSONArray("shifts"),context));
         }

      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
      }

      return essScheduleCoreData;
   }

   /**
    * Each element has its own try block, so a malformed shift is logged and left out while the
    * others are kept. The result is never null but may be shorter than the input array.
    */
   private ArrayList<ESSMeetingAndTasksBO> parseMeetingAndTasksList(
         JSONArray jsonArray,Context context) {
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
                  // Every element must be a JSON object for this cast to succeed.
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
                        // A new list is made for each inner array, so when the root holds several
                        // arrays only the last one is kept.
                        associateDelegationDataList = new ArrayList<ESSAssociateDelegationData>();
                        for (int j = 0; j < innerJsonArray.length(); j++) {
                           jsonObj = (JSONObject) innerJsonArray.get(j);
                           ESSAssociateDelegationData associateDelegationData = new ESSAssociateDelegationData();
                           if (jsonObj.has("employeeId")) {
                              associateDelegationData.setEmployeeId(jsonObj.getString("employeeId"));
                           }
                           if (jsonObj.has("effectiveDate")) {
                              // The dates are read with getInt, so a value outside the int range
                              // throws and ends the whole parse.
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
                              // The delegatee details are read back as JSON text. That parser
                              // catches its own errors, so a bad entry there does not stop this
                              // record.
                              associateDelegationData.setDelegateeDetails(parseDelegateeDetails(jsonObj.getString("delegateeDetails")));
                           }
                           associateDelegationDataList.add(associateDelegationData);
                        }
                        associateDelegationObj.setAssociateDelegationDataList(associateDelegationDataList);
                     } else {
                        // An empty inner array makes the whole call return null, even if other
                        // elements were already parsed.
                        return null;
                     }
                  } else if(obj instanceof JSONObject){
                     //parsing AssociateData
                     JSONObject jsonBaseObj = new JSONObject(obj.toString());
                     associateDataMap = new HashMap<String, String>();
                     if(jsonBaseObj.length() > 0) {
                        Iterator<String> keys = jsonBaseObj.keys();
                        while( keys.hasNext() ){
                           String key = (String)keys.next();
                           // Every value is stored as text, so nested objects and arrays are kept
                           // as their JSON text and a JSON null becomes "null". A repeated object
                           // replaces the earlier map.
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
    * Never returns null. On a JSONException the entries parsed before the failure are kept, and an
    * unparseable string yields an empty list.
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
         corpDetails.setValidate(true);
         
      } catch (JSONException e) {
         EssLogger.logError(logTag, e);
      } 
      return corpDetails;
   }

    
   /************************** Non Home Store Related methods ******************/   
   @Override
   public ESSNonHomeStoreDetailsMap parseNonHomeStoreDetails(String nonHomeStoreResponse, Context context) {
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
               // Both sections are read back as JSON text and parsed by helpers that catch their
               // own errors, so a bad contact section does not stop the unit details.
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
    * Keys of the JSON object become map keys as they stand. An empty string gives an empty map,
    * never null.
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
                  String key = (String) keys.next();
                  String data = jsonObj.getString(key);
                  // Each value must itself be a JSON object. A failure ends the loop, and the map
                  // keeps the entries added before it.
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
    * Same structure as the contact map: an empty input gives an empty map, and a failure keeps the
    * entries added before it.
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
                  String key = (String) keys.next();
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
                     // getDouble accepts a number or a numeric string; any other value throws and
                     // ends the loop.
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
    
}
