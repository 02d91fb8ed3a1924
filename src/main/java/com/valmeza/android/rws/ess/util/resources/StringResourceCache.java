package com.valmeza.android.rws.ess.util.resources;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server strings ResourceFetchTask stores under STRING_RESOURCE_MAP in the secured
 * preferences, read once and kept until clear(). Keys are the string resource names; a server
 * key without the "R_" prefix is also kept under the prefixed name.
 */
public class StringResourceCache {

    private static final String logTag = "$" + StringResourceCache.class.getSimpleName() + "$";
    private static Map<String, String> strings;

    public static synchronized Map<String, String> get(Context context) {
        if (strings == null) {
            Map<String, String> loaded = new HashMap<>();
            SharedPreferences prefs = ESSApplication.getAppInstance().getSecuredPreferences();
            String json = prefs == null ? null : prefs.getString("STRING_RESOURCE_MAP", null);
            if (json != null) {
                try {
                    JSONObject map = new JSONObject(json);
                    for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        loaded.put(key.startsWith("R_") ? key : "R_" + key, map.getString(key));
                    }
                } catch (JSONException e) {
                    EssLogger.logWarning(logTag, e);
                }
            }
            strings = loaded;
        }
        return strings;
    }

    public static synchronized void clear() {
        strings = null;
    }
}
