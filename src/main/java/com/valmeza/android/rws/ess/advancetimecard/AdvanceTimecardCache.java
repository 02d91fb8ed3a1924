package com.valmeza.android.rws.ess.advancetimecard;

import com.google.gson.Gson;
import com.valmeza.android.rws.ess.advancetimecard.model.PayCode;
import com.valmeza.android.rws.ess.advancetimecard.model.UnitInfo;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.utils.DataMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the self-edit timecard screens look up while the week is shown: the employee, the
 * activities, pay codes and punch reasons of the config, and the units of the loaded week.
 * AdvanceTimecardFragment fills it with load after every load of a week.
 */
public class AdvanceTimecardCache {

    private static final String logTag = "$" + AdvanceTimecardCache.class.getSimpleName() + "$";

    /** The signed-in employee whose timecard is shown. */
    public static Employee employee = new Employee();
    /** The activities of the location chosen in the punch editor, read by the activity picker. */
    public static List<ESSActivtyCodeData> locationActivities = new ArrayList<>();
    private static List<ESSActivtyCodeData> activities = new ArrayList<>();
    private static JSONObject unitNames = new JSONObject();

    public static class Employee {
        private String personId;
        private String homeUnitId;

        public String getPersonId() {
            return personId;
        }

        public String getHomeUnitId() {
            return homeUnitId;
        }
    }

    public static Employee getEmployee() {
        return employee;
    }

    /**
     * Reads the employee from the config and the loaded week: the person id of
     * associateBasicDetailsBO, and the timecard's home unit, else the config's unit.
     */
    public static void load(TimecardData timecard, JSONObject unitNameMap) {
        Employee loaded = new Employee();
        try {
            loaded.personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").optString("personId", null);
            loaded.homeUnitId = timecard != null && timecard.getHomeUnitId() != null ? timecard.getHomeUnitId()
                    : AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitId");
        } catch (JSONException e) {
            EssLogger.logWarning(logTag, e);
        }
        employee = loaded;
        activities = DataMapper.parseActivities(AppConfig.config);
        unitNames = unitNameMap != null ? unitNameMap : new JSONObject();
    }

    /** The activity with the code, or null. */
    public static ESSActivtyCodeData findActivity(String activityCode) {
        if (activityCode != null) {
            for (ESSActivtyCodeData activity : activities) {
                if (activityCode.equals(activity.getActivityCode())) {
                    return activity;
                }
            }
        }
        return null;
    }

    /** The description of the pay code in the config's payCodes, else the code itself. */
    public static String getPayCodeName(String payCode) {
        try {
            JSONArray payCodes = AppConfig.config.getJSONArray("payCodes");
            for (int i = 0; i < payCodes.length(); i++) {
                PayCode code = new Gson().fromJson(payCodes.getJSONObject(i).toString(), PayCode.class);
                if (code.getPayCode() != null && code.getPayCode().equals(payCode)) {
                    return code.getDescription();
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return payCode;
    }

    /** The punch reasons of the config (punchReasonCodeDescriptionMap), code to text, in config order. */
    public static Map<String, String> getReasons() {
        Map<String, String> reasons = new LinkedHashMap<>();
        try {
            JSONObject reasonMap = AppConfig.config.getJSONObject("punchReasonCodeDescriptionMap");
            Iterator<String> codes = reasonMap.keys();
            while (codes.hasNext()) {
                String code = codes.next();
                reasons.put(code, reasonMap.getString(code));
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return reasons;
    }

    /** The text of the punch reason, else the code itself ("" for no code). */
    public static String getReasonText(String reasonCode) {
        if (reasonCode == null) {
            return "";
        }
        String text = getReasons().get(reasonCode);
        return text != null ? text : reasonCode;
    }

    /** The units a punch can be charged to: the home unit, then the other units of the week. */
    public static List<UnitInfo> getLocations() {
        List<UnitInfo> locations = new ArrayList<>();
        Gson gson = new Gson();
        try {
            if (employee.getHomeUnitId() != null) {
                JSONObject home = new JSONObject().put("unitId", employee.getHomeUnitId())
                        .put("unitName", unitNames.optString(employee.getHomeUnitId(),
                                AppConfig.config.getJSONObject("unitBasicDetailsBO").optString("unitName")));
                locations.add(gson.fromJson(home.toString(), UnitInfo.class));
            }
            Iterator<String> unitIds = unitNames.keys();
            while (unitIds.hasNext()) {
                String unitId = unitIds.next();
                if (!unitId.equals(employee.getHomeUnitId())) {
                    JSONObject unit = new JSONObject().put("unitId", unitId).put("unitName", unitNames.optString(unitId));
                    locations.add(gson.fromJson(unit.toString(), UnitInfo.class));
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return locations;
    }
}
