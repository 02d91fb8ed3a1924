package com.valmeza.android.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Turns parts of the session config into the lists the timecard editors offer.
 */
public class DataMapper {

    private static final String logTag = "$" + DataMapper.class.getSimpleName() + "$";

    /**
     * Punch types from the config's transactionTypeDescriptionMap, keyed by type id in ascending
     * order. "Clock In" and "Clock Out" are shown with the app's own texts, as on the other
     * timecard screens. Bad JSON gives the types read so far.
     */
    public static TreeMap<Integer, String> parsePunchTypes(String json, Activity activity) {
        TreeMap<Integer, String> punchTypes = new TreeMap<>();
        try {
            JSONObject types = new JSONObject(json).getJSONObject("transactionTypeDescriptionMap");
            Iterator<String> keys = types.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String description = types.getString(key);
                if ("Clock In".equals(description)) {
                    description = activity.getString(R.string.R_1000000000588);
                } else if ("Clock Out".equals(description)) {
                    description = activity.getString(R.string.R_1000000000589);
                }
                punchTypes.put(Integer.valueOf(key), description);
            }
        } catch (JSONException | NumberFormatException e) {
            EssLogger.logWarning(logTag, e);
        }
        return punchTypes;
    }

    /** Every activity of the config's activityCodes list; empty when the config has none. */
    public static List<ESSActivtyCodeData> parseActivities(JSONObject config) {
        try {
            if (config != null && config.has("activityCodes")) {
                List<ESSActivtyCodeData> activities = new Gson().fromJson(config.getJSONArray("activityCodes").toString(),
                        new TypeToken<List<ESSActivtyCodeData>>() {}.getType());
                if (activities != null) {
                    return activities;
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return new ArrayList<>();
    }

    /**
     * The activities a punch at the location can be booked to: those mapped to that unit or to no
     * unit. When the timecard names its activity codes, only those are offered.
     */
    public static List<ESSActivtyCodeData> getActivitiesForLocation(List<String> activityCodes, String locationId) {
        List<ESSActivtyCodeData> result = new ArrayList<>();
        for (ESSActivtyCodeData activity : parseActivities(AppConfig.config)) {
            boolean atLocation = activity.getUnitId() == null || activity.getUnitId().isEmpty() || activity.getUnitId().equals(locationId);
            boolean allowed = activityCodes == null || activityCodes.isEmpty() || activityCodes.contains(activity.getActivityCode());
            if (atLocation && allowed) {
                result.add(activity);
            }
        }
        return result;
    }
}
