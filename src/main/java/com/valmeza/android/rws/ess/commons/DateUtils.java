package com.valmeza.android.rws.ess.commons;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date, time and duration formatting in the session's formats (AppConfig), week and month
 * arithmetic with the configured first day of the week, feature checks and authorised image URLs.
 * Times of day and durations are minutes; dates are yyyyMMdd keys unless a pattern is given.
 */
public class DateUtils {

    private static final String logTag = "$" + DateUtils.class.getSimpleName() + "$";

    /** Reformats a date string from one pattern to another; "" when it does not parse. */
    public static String formatDate(String value, String fromPattern, String toPattern, Context context) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(value);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
            return "";
        }
    }

    public static String convertDate(String value, String fromPattern, String toPattern, Context context) {
        return formatDate(value, fromPattern, toPattern, context);
    }

    public static String convertDateFormat(String value, String fromPattern, String toPattern, Context context) {
        return formatDate(value, fromPattern, toPattern, context);
    }

    public static String convertFormat(String value, String fromPattern, String toPattern, Context context) {
        return formatDate(value, fromPattern, toPattern, context);
    }

    /** True when the session's settings ask for a 24-hour clock (USE_24HR_FMT = "Y"). */
    public static boolean is24Hour(Context context) {
        Context ctx = context != null ? context : ESSApplication.getAppInstance();
        return "Y".equals(AppConfig.properties.getProperty(ctx.getString(R.string.USE_24HR_FMT)));
    }

    /** A time of day given in minutes after midnight (wrapping past 24 hours), e.g. 570 gives "09:30 AM". */
    public static String formatMinutes(long minutes, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, (int) (((minutes % 1440) + 1440) % 1440 / 60));
        calendar.set(Calendar.MINUTE, (int) (((minutes % 60) + 60) % 60));
        String pattern = is24Hour(context) ? "HH:mm" : "hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static String formatMinutes(String minutes, Context context) {
        return formatMinutes(Long.parseLong(minutes.trim()), context);
    }

    public static String formatMinutesOfDay(long minutes, Context context) {
        return formatMinutes(minutes, context);
    }

    public static String formatTime(long minutes, Context context) {
        return formatMinutes(minutes, context);
    }

    public static String formatTime(String minutes, Context context) {
        return formatMinutes(minutes, context);
    }

    public static String formatTime(int hourOfDay, int minute) {
        return formatMinutes(hourOfDay * 60L + minute, null);
    }

    public static String formatStart(String minutes, Context context) {
        return formatMinutes(minutes, context);
    }

    public static String formatEnd(String minutes, Context context) {
        return formatMinutes(minutes, context);
    }

    /** "start - end", both times of day in minutes. */
    public static String formatTimeRange(long startMinutes, long endMinutes, Context context) {
        return formatMinutes(startMinutes, context) + " - " + formatMinutes(endMinutes, context);
    }

    /** A duration in minutes as "HH:mm h", e.g. 150 gives "02:30 h". */
    public static String formatDuration(long minutes) {
        return String.format(Locale.getDefault(), "%02d:%02d h", minutes / 60, Math.abs(minutes % 60));
    }

    public static String formatDecimal(double value, int decimals) {
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    /** Minutes after midnight of the time of day. */
    public static int toMinutesOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    public static int toMinutes(Date date) {
        return toMinutesOfDay(date);
    }

    /** A yyyyMMdd key as a calendar day. */
    public static Calendar toCalendar(long dateKey) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((int) (dateKey / 10000), (int) (dateKey / 100 % 100) - 1, (int) (dateKey % 100));
        return calendar;
    }

    /** The day of the date at midnight. */
    public static Date normalizeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getStartDate(Date date) {
        return normalizeDate(date);
    }

    /** The last moment of the date's day. */
    public static Date getEndDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(normalizeDate(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /** The default end of a range starting on the date: the same day. */
    public static Date getEndDateFor(Date start) {
        return normalizeDate(start);
    }

    /** The first day (AppConfig.weekStart) of the date's week, at midnight. */
    public static Date getWeekStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(normalizeDate(date));
        int firstDay = AppConfig.weekStart >= 1 && AppConfig.weekStart <= 7 ? AppConfig.weekStart : Calendar.SUNDAY;
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -back);
        return calendar.getTime();
    }

    public static Date getWeekStartDate(Date date) {
        return getWeekStart(date);
    }

    /** The last day of the date's week, at midnight. */
    public static Date getWeekEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getWeekStart(date));
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return calendar.getTime();
    }

    public static Date getWeekEndDate(Date date) {
        return getWeekEnd(date);
    }

    public static Date getMonthStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(normalizeDate(date));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getMonthEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getMonthStart(date));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /** First day of the month grid: the start of the week holding the 1st. */
    public static Date getRangeStart(Date date) {
        return getWeekStart(getMonthStart(date));
    }

    /** Last day of the month grid: the end of the week holding the month's last day. */
    public static Date getRangeEnd(Date date) {
        return getWeekEnd(getMonthEnd(date));
    }

    /** Short day names, from the first day of the week on. */
    public static String[] getDayNames(Context context) {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int firstDay = AppConfig.weekStart >= 1 && AppConfig.weekStart <= 7 ? AppConfig.weekStart : Calendar.SUNDAY;
        String[] days = new String[7];
        for (int i = 0; i < 7; i++) {
            days[i] = names[(firstDay - 1 + i) % 7 + 1];
        }
        return days;
    }

    public static String[] getDayHeaders(Context context) {
        return getDayNames(context);
    }

    public static String[] getWeekDayNames(Context context) {
        return getDayNames(context);
    }

    public static boolean isEmpty(Collection<?> values) {
        return StringUtils.isEmpty(values);
    }

    /** True when the session's resource control list holds the feature code. */
    public static boolean isFeatureEnabled(String featureCode) {
        return AppConfig.authorizationControlList != null && AppConfig.authorizationControlList.has(featureCode);
    }

    /** The URL with the session's token and cookies, for Glide; null when there is no session. */
    @SuppressWarnings("unchecked")
    public static GlideUrl buildGlideUrl(String url, Context context) {
        try {
            ESSApplication app = (ESSApplication) context.getApplicationContext();
            LazyHeaders.Builder headers = new LazyHeaders.Builder();
            Object token = app.getValue(SessionKey.AUTH_TOKEN);
            if (token != null) {
                headers.addHeader("X-valmeza-csrf-token-X", (String) token);
            }
            Map<String, String> cookies = (Map<String, String>) app.getValue(SessionKey.COOKIE_MAP);
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
                }
                headers.addHeader("Cookie", cookie.toString());
            }
            return new GlideUrl(url, headers.build());
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
            return null;
        }
    }

    public static GlideUrl getGlideUrl(String url, Context context) {
        return buildGlideUrl(url, context);
    }

    public static GlideUrl buildImageUrl(String url, Context context) {
        return buildGlideUrl(url, context);
    }

    /** Adds an event (with a reminder when reminderMinutes > 0) to the device calendar. */
    public static void addCalendarEvent(long calendarId, long startMillis, long endMillis, String title, String description,
                                        String location, Context context, Activity activity, int reminderMinutes) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        event.put(CalendarContract.Events.DTEND, endMillis);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.EVENT_LOCATION, location);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, reminderMinutes > 0 ? 1 : 0);
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri != null && reminderMinutes > 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
    }
}
