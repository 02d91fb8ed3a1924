package com.valmeza.android.rws.ess.commons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSSimpleDaySummary;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid of the schedule calendar: one cell per "yyyy-MM-dd" key, whole weeks starting on
 * AppConfig.weekStart, padded with the last days of the previous month and the first days of
 * the next (shown grey and not tappable). A cell shows the day number, a mark for a scheduled day,
 * a day off or time off (from the month summaries) and a mark for store events of the day. The
 * cell whose key equals selectedDateKey, or the cell last tapped, is highlighted.
 */
public class CalendarGridAdapter extends BaseAdapter {
    private static final String logTag = "$" + CalendarGridAdapter.class.getSimpleName() + "$";
    /**
     * Static, like the absence calendar's keys: the fragment reads the keys of the grid it shows
     * through getDateKeys(), and building a grid replaces them.
     */
    private static List<String> dateKeys = new ArrayList<>();
    /** "yyyy-MM-dd" of the day to highlight when the grid is drawn; "" for none. */
    public String selectedDateKey = "";
    private final FragmentActivity activity;
    private final GregorianCalendar month;
    private HashMap<Integer, ESSSimpleDaySummary> daySummaries;
    private Map<String, ArrayList<ESSDisplayEventsData>> eventsByDate;
    private View selectedView;
    /** Grid positions before day 1 of the month. */
    private int leadingDays;
    private int daysInMonth;

    /**
     * The month's calendar is moved to day 1, as month navigation on it must not roll over a
     * shorter month.
     */
    public CalendarGridAdapter(FragmentActivity activity, GregorianCalendar month) {
        this.activity = activity;
        this.month = month;
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        buildGrid();
    }

    public static List<String> getDateKeys() {
        return dateKeys;
    }

    /** Keyed by the yyyyMMdd start date as an int. */
    public void setDaySummaries(HashMap<Integer, ESSSimpleDaySummary> daySummaries) {
        this.daySummaries = daySummaries;
        notifyDataSetChanged();
    }

    /** Keyed by yyyyMMdd strings. */
    public void setEventsByDate(Map<String, ArrayList<ESSDisplayEventsData>> eventsByDate) {
        this.eventsByDate = eventsByDate;
        notifyDataSetChanged();
    }

    /**
     * Highlights the tapped cell and clears the one highlighted before. The cell's key becomes
     * selectedDateKey, so the highlight stays when the grid is drawn again.
     */
    public void setSelectedView(View view) {
        if (selectedView != null) {
            selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedView = view;
        if (view != null) {
            if (view.getTag() instanceof String) {
                selectedDateKey = (String) view.getTag();
            }
            view.setBackgroundColor(activity.getResources().getColor(R.color.ess_light_blue));
        }
    }

    public void clearSelection() {
        selectedDateKey = "";
        setSelectedView(null);
    }

    private void buildGrid() {
        int firstDayOfWeek = AppConfig.weekStart >= 1 && AppConfig.weekStart <= 7 ? AppConfig.weekStart : Calendar.SUNDAY;
        leadingDays = (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (int) Math.ceil((leadingDays + daysInMonth) / 7.0) * 7;

        GregorianCalendar cursor = (GregorianCalendar) month.clone();
        cursor.add(Calendar.DATE, -leadingDays);
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateKeys = new ArrayList<>(cells);
        for (int i = 0; i < cells; i++) {
            dateKeys.add(keyFormat.format(cursor.getTime()));
            cursor.add(Calendar.DATE, 1);
        }
    }

    private boolean isInMonth(int position) {
        return position >= leadingDays && position < leadingDays + daysInMonth;
    }

    @Override
    public int getCount() {
        return dateKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return dateKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /** Days of the neighbouring months cannot be tapped. */
    @Override
    public boolean isEnabled(int position) {
        return isInMonth(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.ess_calendar_grid_item, parent, false);
        }
        try {
            TextView dateText = view.findViewById(R.id.date);
            ImageView scheduleIcon = view.findViewById(R.id.iv_schedule);
            ImageView eventIcon = view.findViewById(R.id.iv_event);
            String key = dateKeys.get(position);
            String dayKey = key.replace("-", "");
            view.setTag(key);
            dateText.setText(String.valueOf(Integer.parseInt(key.substring(8))));
            if (view == selectedView && !key.equals(selectedDateKey)) {
                selectedView = null;
            }
            view.setBackgroundColor(Color.TRANSPARENT);
            scheduleIcon.setVisibility(View.INVISIBLE);
            eventIcon.setVisibility(View.INVISIBLE);

            if (!isInMonth(position)) {
                dateText.setTextColor(activity.getResources().getColor(R.color.ess_light_text));
                return view;
            }
            TypedArray a = activity.obtainStyledAttributes(new int[]{R.attr.ess_default_text_color});
            dateText.setTextColor(a.getColor(0, Color.BLACK));
            a.recycle();

            ESSSimpleDaySummary summary = daySummaries != null ? daySummaries.get(Integer.parseInt(dayKey)) : null;
            if (summary != null) {
                if (summary.isDayOff()) {
                    scheduleIcon.setImageResource(R.drawable.ess_rejected);
                    scheduleIcon.setVisibility(View.VISIBLE);
                } else if (summary.isTimeOff()) {
                    scheduleIcon.setImageResource(R.drawable.ess_pending);
                    scheduleIcon.setVisibility(View.VISIBLE);
                } else if (summary.isSchedule()) {
                    scheduleIcon.setImageResource(R.drawable.ess_on_schedule);
                    scheduleIcon.setVisibility(View.VISIBLE);
                }
            }
            if (eventsByDate != null && eventsByDate.get(dayKey) != null && !eventsByDate.get(dayKey).isEmpty()) {
                eventIcon.setVisibility(View.VISIBLE);
            }
            if (key.equals(selectedDateKey)) {
                setSelectedView(view);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return view;
    }
}
