/*
 * Keeps app-wide values as strings in one secured preferences file, reached through a lazily
 * created singleton. Typed setters turn numbers and booleans into text, and put serializes any
 * object to JSON; all of them write through putValue. Typed getters read the text back and parse
 * it, and return a default when the key is absent or its value is empty. Each read, write, remove
 * and clear reopens the file through SecuredSharedPreferences.getPrefs with the stored context, so
 * a context must be set, through getInstance or createInstance, before any access.
 */
package com.valmeza.android.storepulse.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valmeza.android.components.AppComponent;
import com.valmeza.android.reflexisutils.datamanager.SecuredSharedPreferences;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.storepulse.util.AppStrings;
import com.valmeza.android.storepulse.util.AppUtils;

import java.lang.reflect.Type;

/**
 * Singleton class for maintaining global variables for this application.
 * Values are stored as strings in secured shared preferences.
 */
public class GlobalData {

    /**
     * Log tag with the simple class name wrapped in dollar signs, giving "$GlobalData$".
     */
    private static final String TAG = "$" + GlobalData.class
            .getSimpleName() + "$";
    /**
     * Name of the single preferences file behind every operation in this class. It is resolved
     * once, when the class loads.
     */
    private static final String TEMP_DATA = AppStrings.resolve("TEMP_DATA");

    /**
     * Shared instance. It is created on demand by createInstance and then reused.
     */
    private static GlobalData ourInstance;

    /**
     * Context handed to every getPrefs call. Each createInstance call replaces it.
     */
    private Context mContext;

    /**
     * Keys that callers pass to the getters and setters. Each value must stay distinct, since two
     * constants with the same text would read and write the same stored entry.
     */
    public static final String PANEL_LIST = "1";
    public static final String USER_DATA = "2";
    public static final String USER_HOME = "3";
    public static final String USER_CURRENT_HOME = "4";
    public static final String USER_PAST_UNIT_ID = "5";
    public static final String USER_PAST_DEPT_ID = "6";
    public static final String USER_PAST_DEPT_NAME = "7";
    public static final String USER_DEPARTMENTS = "8";
    public static final String USER_CURRENT_DEPARTMENTS = "9";
    public static final String SWITCHABLE_UNITS = "10";
    public static final String MSG_TYPE_LIST = "11";
    public static final String RSP_SESSION_TIMEOUT = "12";
    public static final String NETWORK_FIELD_MAP = "13";

    public static final String PRIORITY_LIST = "14";
    public static final String STATUS_LIST = "15";
    public static final String DEFAULT_PRIORITY = "16";
    public static final String TAB_SEQUENCE_LIST = "17";
    public static final String USER_ID = "18";
    public static final String USER_PASSWORD = "19";
    public static final String USER_NAME = "20";
    public static final String SHOW_FEED_DUE_BY = "21";


    public static final String COMMENT_READ_ON_VIEW = "23";
    public static final String FETCH_BY_START_DATE = "24";
    public static final String DEFAULT_SORT_ORDER = "25";
    public static final String ALL_UNIT_HIERARCHY = "26";
    public static final String TASK_RESPONSIBLE_USER = "27";
    public static final String WALK_TYPES = "28";
    public static final String DISTRIBUTION_LIST = "29";
    public static final String USER_LIST = "30";
    public static final String FORM_MODEL_STATUS = "31";
    public static final String WALK_MODEL_STATUS = "32";


    public static final String VIOLATION_DATA = "33";
    public static final String PROFILE_DEPT_LIST = "34";
    public static final String WALK_PERMIT_LIST = "35";
    public static final String USER_PROFILE_MAP = "36";
    public static final String USER_DEPT_MAP = "37";
    public static final String SEARCH_PARAMS = "38";
    public static final String FAVORITE_FEEDS = "39";
    public static final String ACTION_TYPE_R = "40";
    public static final String ACTION_TYPE_C = "41";
    public static final String CALENDER_VIEW_TYPE = "42";

    public static final String CALENDER_SOURCE_ID = "43";
    public static final String VALIDATION_LIST = "44";
    public static final String ORG_EXECUTION_LEVEL_MAP = "45";
    public static final String DEF_ORG_EXECUTION_LEVEL = "46";
    public static final String ORG_STRUCT_DATA = "47";
    public static final String EXE_UNIT_DATA = "48";
    public static final String SELECTED_ORG_LVL = "49";
    public static final String DATE_RANGE = "50";
    public static final String LANG_CHANGED = "51";
    public static final String LAST_INTERACTION = "52";

    public static final String GEO_FENCE_HOME_UNIT = "53";
    public static final String GEO_FENCE_ANY_UNIT = "54";
    public static final String LOCATION_ALERT_SHOWN = "55";
    public static final String LOCATION_ALERT_STILL_VISIBLE = "56";
    public static final String GPS_DISABLE_ALERT_SHOWN = "58";

    /**
     * These three keys are named in lower camel case but are used like the other numeric keys.
     */
    public static final String unitLatitude = "59";
    public static final String unitLongitude = "60";
    public static final String unitRadius = "61";

    public static final String FISCAL_CAL_LIMIT = "62";
    public static final String LSC_FISCAL_PROJECT_DATA = "63";
    public static final String LSC_FISCAL_LEGEND_DATA = "64";
    public static final String LSC_FISCAL_PRIORITY_DATA = "65";
    public static final String LSC_FISCAL_ORG_DATA = "66";
    public static final String LSC_FISCAL_DEPT_DATA = "67";
    public static final String LSC_FISCAL_UNIT_DATA = "68";
    public static final String LSC_FISCAL_PROFILE_DATA = "69";
    public static final String PULSE_DATE_FORMAT = "70";
    public static final String LSC_FISCAL_SELECTED_ORG_PROF = "71";
    public static final String LSC_FISCAL_SELECTED_ORG_UNIT = "72";
    public static final String LSC_FISCAL_SELECTED_ORG_DEPT = "73";
    public static final String FISCAL_WEEK_DATA = "74";
    public static final String LSC_FISCAL_PERM = "75";
    public static final String FISCAL_CAL_PERM = "76";

    public static final String EXTERNAL_INPUT_LOCKED = "77";
    public static final String LOCKED_INPUT_TYPE = "78";
    public static final String BROADCAST_MESSAGE_REFRESH_RATE = "79";
    public static final String ALLOW_WITHOUT_GPS = "80";
    public static final String GEO_FENCE_TIMEOUT = "81";
    public static final String AUTO_REFRESH_TIME = "82";
    public static final String ALLOWED_DOMAIN_LIST = "83";
    public static final String DISABLE_TRAY = "84";
    public static final String ENABLE_GEO_FENCE = "85";

    public static final String EXT_ANDROID_APP_ID = "86";
    public static final String EXT_ANDROID_APP_NAME = "87";
    public static final String LOG_LEVEL = "88";
    public static final String GALLERY_IN_ADD_TASK = "89";
    public static final String GALLERY_IN_STORE_WALK = "90";
    public static final String GALLERY_IN_FORMS = "91";
    public static final String GALLERY_IN_PRJ_CMT = "92";
    public static final String GALLERY_IN_FORM_CMT = "93";
    public static final String GALLERY_IN_BOX_FORM = "94";
    public static final String APP_WATERMARK = "95";
    public static final String NOTES_WATERMARK = "96";
    public static final String ALLOW_TEMP_UNIT_CONTROL = "97";
    public static final String DEF_TEMP_UNIT = "98";
    public static final String PROVIDER_RTM = "99";
    public static final String ENABLE_TOUCH_ID = "100";
    public static final String ENABLE_APP_PERSISTENCE = "101";
    public static final String ENABLE_SCREENSHOT = "102";
    public static final String VIOLATION_TAGS = "103";
    public static final String FISCAL_CURRENT_YEAR = "104";
    public static final String ENABLE_ERICA = "105";
    public static final String REFERER_RSP_PARAM = "106";
    public static final String REFERER_RTM_PARAM = "107";
    public static final String ATTACHMENT_SIZE = "108";
    public static final String HIDE_DEPT_CHANGE = "109";
    public static final String SUPPORTED_VERSION = "110";
    public static final String ENABLE_ANDROID_PULL_NOTIFICATION = "111";
    public static final String PROVIDER_LIST = "112";
    public static final String COMMENT_CODE = "113";
    public static final String RESOURCE_DATA_FETCH = "114";
    public static final String LAST_FEED_REFRESH_TIME = "115";
    public static final String LAST_MSG_REFRESH_TIME = "116";
    /**
     * From here on, each key's text equals its own name rather than a number. These keys share the
     * file with the numeric keys, so they still must not collide with them.
     */
    public static final String DOCUMENT_ICON_LIST = "DOCUMENT_ICON_LIST";
    public static final String DOCUMENT_LANG_LIST = "DOCUMENT_LANG_LIST";
    public static final String SCHEDULE_DATE_MYWORK = "SCHEDULE_DATE_MYWORK";
    public static final String PROJECT_TYPE_LIST_INC = "PROJECT_TYPE_LIST_INC";
    public static final String PROJECT_TYPE_LIST_MAP_INC = "PROJECT_TYPE_LIST_MAP_INC";
    public static final String PROJECT_TYPE_LIST_CAL_MYPROJ = "PROJECT_TYPE_LIST_CAL_MYPROJ";
    public static final String PROJECT_TYPE_LIST_MAP_MYPROJ = "PROJECT_TYPE_LIST_MAP_MYPROJ";
    public static final String PROJECT_TYPE_LIST_CAL_STOREPROJ = "PROJECT_TYPE_LIST_CAL_STOREPROJ";
    public static final String PROJECT_TYPE_LIST_MAP_STOREPROJ = "PROJECT_TYPE_LIST_MAP_STOREPROJ";

    /**
     * Private, so instances come only from createInstance.
     */
    private GlobalData() {

    }

    /**
     * On first use this creates the instance with the application context from AppComponent.
     * Callers that never called createInstance therefore still get a usable object.
     */
    public static GlobalData getInstance() {
        if (ourInstance == null) {
            createInstance(AppComponent.getAppContext());
        }
        return ourInstance;
    }

    /**
     * Creates the instance if it is missing and, in every case, replaces its context. A later call
     * therefore changes the context used for all storage from then on.
     */
    public static void createInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new GlobalData();
        }
        ourInstance.setContext(context);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Wipes every key in the file at once, including the stored user id and password entries.
     */
    public void clearData() {
        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();
    }

    /**
     * Serializes input with the app's JSON parser and stores the text through putValue. If the
     * JSON text is empty, nothing is written and any earlier value stays.
     */
    public <T> void put(String shared, T input) {
        String json = AppUtils.getJsonParser().toJson(input);
        putValue(shared, json);
    }

    /**
     * Returns null when the key is missing or its value is empty. Otherwise it parses the stored
     * JSON into typeOfT, which may be a generic type such as a parameterized list, so a stored
     * list comes back with its element type.
     */
    public <T> T get(String shared, Type typeOfT) {
        EssLogger.logDebug(TAG, "GET : Shared Key : " + shared);
        String stored_string = getString(shared);
        // The password key's value is masked so it never reaches the log.
        EssLogger.logDebug(TAG, "GET : Shared String : " + (USER_PASSWORD.equals(shared) ? "****" : stored_string));
        if (TextUtils.isEmpty(stored_string)) {
            return null;
        } else {
            return AppUtils.getJsonParser().fromJson(stored_string, typeOfT);
        }
    }

    /**
     * The containsKey check means an absent key causes no write, only the first log line.
     */
    public void remove(String key) {
        EssLogger.logDebug(TAG, "REMOVE : Remove Shared Pref : " + key);
        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // The editor is created either way, but it is applied only when the key exists.
        if (containsKey(key)) {
            EssLogger.logDebug(TAG, "REMOVE : Shared Data Remove : " + key);
            editor.remove(key).apply();
        }
    }

    /**
     * Like every setter, this goes through putValue, so an empty string is never stored and any
     * previous value is left in place.
     */
    public void setString(String key, String value) {

        putValue(key, value);
    }

    /**
     * Stored as decimal text; for example, setInt(k, -5) stores "-5", which getInt parses back to
     * -5.
     */
    public void setInt(String key, int value) {

        putValue(key, Integer.toString(value));
    }

    /**
     * Stored as "true" or "false", which getBoolean parses back.
     */
    public void setBoolean(String key, boolean value) {

        putValue(key, Boolean.toString(value));
    }

    /**
     * Float.toString text; for example, 2.5f is stored as "2.5".
     */
    public void setFloat(String key, float value) {

        putValue(key, Float.toString(value));
    }

    /**
     * Decimal text that getLong parses back with Long.parseLong.
     */
    public void setLong(String key, long value) {

        putValue(key, Long.toString(value));
    }

    /**
     * An empty default, so a missing key and an empty value both come back as "".
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * The default is returned in two cases: when the key is absent, and when the stored text is
     * empty.
     */
    public String getString(String key, String defaultValue) {

        String text;
        EssLogger.logDebug(TAG, "GetString : ");
        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        EssLogger.logDebug(TAG, "GETSTRING : TEMP DATA : " + TEMP_DATA);
        // Checking containsKey first separates an absent key from a stored one before the value is
        // read.
        if (containsKey(key)) {
            EssLogger.logDebug(TAG, "GETSTRING : Key From Shared Pref : " + key);
            text = sharedPref.getString(key, "");
            EssLogger.logDebug(TAG, "GETSTRING : Value From Shared Pref : " + (USER_PASSWORD.equals(key) ? "****" : text));
            // Return the stored value only when it is not empty
            if (!AppUtils.isEmpty(text)) return text;
        }
        EssLogger.logDebug(TAG, "GETSTRING : Return Value : " + defaultValue);
        // Reached when the key is absent or its stored value is empty.
        return defaultValue;
    }

    /**
     * Returns 0 for a missing or empty value, so a caller cannot tell an unset key from a stored
     * zero.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A stored value that is not an integer makes Integer.parseInt throw NumberFormatException
     * instead of returning the default. For example, "2.5" written by setFloat under the same key
     * would throw here.
     */
    public int getInt(String key, int defaultValue) {

        EssLogger.logDebug(TAG, "GetInt : ");
        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        String text;
        if (containsKey(key)) {
            EssLogger.logDebug(TAG, "GETINT : Key From Shared Pref : " + key);
            text = sharedPref.getString(key, "");
            EssLogger.logDebug(TAG, "GETINT : Value From Shared Pref : " + text);
            if (!AppUtils.isEmpty(text)) return Integer.parseInt(text);
        }
        return defaultValue;
    }

    /**
     * Returns false when the key is unset.
     */
    public boolean getBoolean(String key) {

        return getBoolean(key, false);
    }

    /**
     * Boolean.parseBoolean returns true only for "true", ignoring case. Any other non-empty text,
     * such as "yes" or "1", yields false rather than defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {

        EssLogger.logDebug(TAG, "GetBoolean : ");
        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        String text;
        if (containsKey(key)) {
            EssLogger.logDebug(TAG, "GETBOOLEAN : Key From Shared Pref : " + key);
            text = sharedPref.getString(key, "");
            EssLogger.logDebug(TAG, "GETBOOLEAN : Value From Shared Pref : " + text);
            if (!AppUtils.isEmpty(text))
                return Boolean.parseBoolean(text);
        }
        return defaultValue;
    }

    /**
     * There is no overload with a default here; a missing or empty value yields 0.0f. Text that is
     * not a number makes Float.parseFloat throw NumberFormatException.
     */
    public float getFloat(String key) {

        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);

        String text;
        if (containsKey(key)) {
            text = sharedPref.getString(key, "");
            EssLogger.logDebug(TAG, "GETFLOAT : Value From Shared Pref : " + text);
            if (!AppUtils.isEmpty(text))
                return Float.parseFloat(text);
        }
        return 0.0f;
    }

    /**
     * A missing or empty value yields 0L. Text that is not an integer, such as "1.5", makes
     * Long.parseLong throw NumberFormatException.
     */
    public long getLong(String key) {

        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        String text;
        if (containsKey(key)) {
            text = sharedPref.getString(key, "");
            EssLogger.logDebug(TAG, "GETLONG : Value From Shared Pref : " + text);
            if (!AppUtils.isEmpty(text))
                return Long.parseLong(text);
        }
        return 0L;
    }

    /**
     * Reports whether the key exists at all, whatever its value. putValue never writes empty text,
     * so a key added through this class always holds non-empty text.
     */
    public boolean containsKey(String key) {
        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        return sharedPref.contains(key);
    }

    /**
     * The only write path in the class. An empty value is skipped rather than stored, so a key
     * cannot be cleared by writing "" to it; remove or clearData must be used instead.
     */
    private void putValue(String key, String value) {
        SharedPreferences sharedPref = SecuredSharedPreferences.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (!AppUtils.isEmpty(value)) {
            editor.putString(key, value).apply();
        }
    }
}
