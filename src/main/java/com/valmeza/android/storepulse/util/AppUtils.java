package com.valmeza.android.storepulse.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.model.pulse.projecttype.ProjectType;
import com.valmeza.android.storepulse.model.session.UserSession;
import com.valmeza.android.storepulse.project.response.LegendEntry;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device and environment helpers of the pulse module.
 */
public class AppUtils {

    /** GlobalData keys of the pulse server this module talks to. */
    public static final String PULSE_URL = "PULSE_URL";
    public static final String DOMAIN_KEY = "DOMAIN_KEY";

    private static final Gson GSON = new Gson();
    private static final Pattern UNICODE_ESCAPE =
            Pattern.compile("%u([0-9a-fA-F]{4})(?:%u([dD][c-fC-F][0-9a-fA-F]{2}))?");

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setPulseUrl(Context context, String pulseUrl) {
        GlobalData.createInstance(context.getApplicationContext());
        GlobalData.getInstance().setString(PULSE_URL, pulseUrl);
    }

    public static void setDomainKey(Context context, String domainKey) {
        GlobalData.createInstance(context.getApplicationContext());
        GlobalData.getInstance().setString(DOMAIN_KEY, domainKey);
    }

    /** Makes the language ("en_US", "fr", ...) the default locale and the context's resources locale. */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return;
        }
        String[] parts = languageCode.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The Gson every pulse model is read and written with. */
    public static Gson getGson() {
        return GSON;
    }

    public static Gson getJsonParser() {
        return GSON;
    }

    /**
     * Server text arrives URL-encoded, non-Latin characters as JavaScript-style "%uXXXX" escapes.
     * Both are decoded; with keepPlus a '+' stays a '+' instead of becoming a space. Text that
     * cannot be decoded is returned as received, null as "".
     */
    public static String decodeRemoteUnicode(String text, boolean keepPlus) {
        if (text == null) {
            return "";
        }
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            char first = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(matcher.group(2) == null ? escape(first)
                    : urlEncode("" + first + (char) Integer.parseInt(matcher.group(2), 16))));
        }
        matcher.appendTail(buffer);
        String decoded = keepPlus ? buffer.toString().replace("+", "%2B") : buffer.toString();
        try {
            return URLDecoder.decode(decoded, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String escape(char c) {
        try {
            return URLEncoder.encode(String.valueOf(c), "UTF-8");
        } catch (Exception e) {
            return String.valueOf(c);
        }
    }

    public static String formatText(String text) {
        return formatText(text, false);
    }

    /** Decoded server text without surrounding blanks. */
    public static String formatText(String text, boolean keepPlus) {
        return decodeRemoteUnicode(text, keepPlus).trim();
    }

    public static String getDisplayText(String text, boolean keepPlus) {
        return formatText(text, keepPlus);
    }

    /** Decoded server text with its markup tags removed. */
    public static String cleanText(String text, boolean keepPlus) {
        return formatText(text, keepPlus).replaceAll("<[^>]*>", "").trim();
    }

    /** The label the server gives for this text, else the decoded text itself. */
    public static String translate(String text) {
        String label = lookup(GlobalData.USER_PROFILE_MAP, text);
        return label != null ? label : formatText(text);
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Whole number in the text, 0 when there is none. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Number in the text, 0 when there is none. */
    public static Number parseNumber(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Priority level in the text, NO_PRIORITY when there is none. */
    public static int parsePriority(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return AppConstants.NO_PRIORITY;
        }
    }

    public static long getFileSize(File file) {
        return getFileSize(file, false);
    }

    /** Size in bytes; deep also counts everything inside a folder. */
    public static long getFileSize(File file, boolean deep) {
        if (deep && file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child, true);
                }
            }
            return size;
        }
        return file.length();
    }

    /** The account is the domain the user signed in to. */
    public static String getAccountId() {
        return GlobalData.getInstance().getString(DOMAIN_KEY);
    }

    public static String getUserId() {
        UserSession session = UserSession.load();
        return session == null ? "" : session.getUserData().getUserId();
    }

    public static String getStoreId() {
        UserSession session = UserSession.load();
        return session == null ? "" : session.getUserData().getUnitId();
    }

    public static String getLocale() {
        UserSession session = UserSession.load();
        return session == null ? "" : session.getUserData().getLangCode();
    }

    public static String getDefaultExecutionLevel() {
        return GlobalData.getInstance().getString(GlobalData.DEF_ORG_EXECUTION_LEVEL);
    }

    public static String getServerUrl(Context context) {
        return GlobalData.getInstance().getString(PULSE_URL);
    }

    public static String getDomainId(Context context) {
        return GlobalData.getInstance().getString(DOMAIN_KEY);
    }

    public static String getAuthToken(Context context) {
        UserSession session = UserSession.load();
        return session == null ? "" : session.getUserData().getLoginAuthToken();
    }

    /** Label the server gives for this id, else the id ("" for none). */
    public static String getLabelName(Context context, String id) {
        String label = lookup(GlobalData.USER_PROFILE_MAP, id);
        return label != null ? label : orEmpty(id);
    }

    /** Name of the project type with this id, else the id. */
    public static String getProjTypeName(Context context, String typeId) {
        HashMap<String, ProjectType> types = GlobalData.getInstance().get(GlobalData.PROJECT_TYPE_LIST_MAP_INC,
                new TypeToken<HashMap<String, ProjectType>>() {}.getType());
        ProjectType type = types == null || typeId == null ? null : types.get(typeId);
        return type != null ? type.getTypeName() : orEmpty(typeId);
    }

    /** Text of the legend with this id, else the id. */
    public static String getLegendName(Context context, String legendId) {
        LegendEntry legend = findLegend(legendId);
        return legend != null ? legend.getLegendText() : orEmpty(legendId);
    }

    /** Type description of the legend with this id, else the id. */
    public static String getLegendDesc(Context context, String legendId) {
        LegendEntry legend = findLegend(legendId);
        return legend != null ? legend.getLegendTypeDesc() : orEmpty(legendId);
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static LegendEntry findLegend(String legendId) {
        ArrayList<LegendEntry> legends = GlobalData.getInstance().get(GlobalData.LSC_FISCAL_LEGEND_DATA,
                new TypeToken<ArrayList<LegendEntry>>() {}.getType());
        if (legends != null && legendId != null) {
            for (LegendEntry legend : legends) {
                if (legendId.equals(legend.getLegendId())) {
                    return legend;
                }
            }
        }
        return null;
    }

    private static String lookup(String mapKey, String key) {
        HashMap<String, String> map = GlobalData.getInstance().get(mapKey,
                new TypeToken<HashMap<String, String>>() {}.getType());
        return map == null || key == null ? null : map.get(key);
    }

    /** The list of texts stored under this id, empty when there is none. */
    public static ArrayList<String> getListById(String listId) {
        ArrayList<String> list = isEmpty(listId) ? null : GlobalData.getInstance().<ArrayList<String>>get(listId,
                new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<String>();
    }

    /** Date in the pulse date format (else the user's), null when it does not parse. */
    public static Date parseDate(String text, Context context) {
        String pattern = GlobalData.getInstance().getString(GlobalData.PULSE_DATE_FORMAT);
        if (isEmpty(pattern)) {
            UserSession session = UserSession.load();
            pattern = session == null || isEmpty(session.getUserData().getDateFormat())
                    ? "MM/dd/yyyy" : session.getUserData().getDateFormat();
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Moves the calendar to the start of its day. */
    public static void normalizeCalendar(Calendar calendar) {
        resetTime(calendar);
    }

    public static void resetTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
