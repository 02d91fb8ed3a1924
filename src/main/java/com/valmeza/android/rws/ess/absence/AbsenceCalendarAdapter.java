/*
 * Backs a month grid of day cells for the absence calendar and marks each day that has an absence.
 * The constructor indexes absences by start-date key, moves the given month to day 1 and calls
 * buildGrid. buildGrid fills a static list of yyyyMMdd keys in whole weeks, from trailing days of
 * the previous month into leading days of the next. getView reads that list by position, dims days
 * outside the month and shows an icon when the key is in the absence map. Because the list is
 * static, every instance shares the grid of whichever built last.
 */
package com.valmeza.android.rws.ess.absence;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.EssAbsenceCalendar;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AbsenceCalendarAdapter extends BaseAdapter {
    private static List<String> dayKeys;
    EssAbsenceCalendar matchedAbsence = null;
    private HashMap<String, EssAbsenceCalendar> absencesByDate;
    private Context context;
    private GregorianCalendar previousMonth;
    private int gridStartDay;
    private int previousMonthDays;
    private String currentDateKey;
    private Calendar calendar;
    private GregorianCalendar cursor;
    private ArrayList<String> pendingKeys;
    private int firstDayOffset;
    private int selectedPosition = 0;
    private ESSApplication app;
    private static final String TAG = "$" + AbsenceCalendarFragment.class.getSimpleName() + "$";

    public AbsenceCalendarAdapter(Context context, GregorianCalendar month, List<EssAbsenceCalendar> absenceCalendars) {
        if (absenceCalendars == null) {
            absencesByDate = new HashMap<>();
        } else {
            absencesByDate = new HashMap<>(absenceCalendars.size());
            for (int i = 0; i < absenceCalendars.size(); i++) {
                // When two absences share a start-date key, the later one replaces the earlier.
                absencesByDate.put(absenceCalendars.get(i).getStartDateSkey(), absenceCalendars.get(i));
            }
        }
        app = (ESSApplication) context.getApplicationContext();

        setDayKeys(new ArrayList<>());
        Locale.setDefault(Locale.getDefault());
        this.calendar = month;
        this.context = context;
        // This changes the caller's calendar object, since the field holds the same reference;
        // buildGrid relies on the month sitting on day 1.
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        pendingKeys = new ArrayList();
        buildGrid();
    }

    public int getCount() {
        return getDayKeys().size();
    }

    public Object getItem(int position) {
        return getDayKeys().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.ess_absence_calendar_model, parent, false);
        }
        try {
            TextView date = (TextView) v.findViewById(R.id.date);
            ImageView img = (ImageView) v.findViewById(R.id.special_day_icon);

            date.setBackground(null);
            img.setVisibility(View.GONE);
            int temp = position;
            String key = getDayKeys().get(position);
            // The last two characters of the key are the day of month with leading zeros stripped,
            // so a key ending in 05 shows 5.
            String tempDate = key.substring(key.length() - 2).replaceFirst("^0*", "");
            // Cells before firstDayOffset hold previous-month days: with firstDayOffset 3,
            // positions 0 and 1 hold days such as 30 and 31 and are dimmed, while position 2 holds
            // day 1, which fails the greater-than-one test.
            if (Integer.parseInt(tempDate) > 1 && position < firstDayOffset) {
                date.setTextColor(Color.WHITE);
                v.setClickable(false);
                v.setFocusable(false);
            } else if (Integer.parseInt(tempDate) < 7 && temp > 28) {
                date.setTextColor(Color.WHITE);
                v.setClickable(false);
                v.setFocusable(false);
            } else {
                int[] textSizeAttr = new int[]{R.attr.ess_default_text_color};
                TypedArray a = context.obtainStyledAttributes(textSizeAttr);
                int textSize = a.getColor(0, Color.WHITE);
                date.setTextColor(textSize);
                a.recycle();
            }
            date.setText(tempDate);
            String getDate = getDayKeys().get(position).replaceAll("-", "");
            if (absencesByDate != null) {
                if ((matchedAbsence = absencesByDate.get(getDate)) != null) {
                    img.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
        return v;
    }

    public void buildGrid() {
        pendingKeys.clear();
        getDayKeys().clear();
        Locale.setDefault(Locale.getDefault());
        switch (AppConfig.weekStart) {
            case 1:
                calendar.setFirstDayOfWeek(1);
                break;
            case 2:
                calendar.setFirstDayOfWeek(2);
                break;
            case 3:
                calendar.setFirstDayOfWeek(3);
                break;
            case 4:
                calendar.setFirstDayOfWeek(4);
                break;
            case 5:
                calendar.setFirstDayOfWeek(5);
                break;
            case 6:
                calendar.setFirstDayOfWeek(6);
                break;
            case 7:
                calendar.setFirstDayOfWeek(7);
                break;
            default:
                calendar.setFirstDayOfWeek(1);
        }
        this.previousMonth = (GregorianCalendar) calendar.clone();
        // firstDayOffset becomes the 1-based column of day 1. Example: a month starting Wednesday
        // (4) with weeks starting Monday (2) gives 4 - 2 + 1 = 3; one starting Sunday (1) gives
        // -1, wrapped to -1 + 7 + 1 = 7.
        this.firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK);
        this.firstDayOffset = this.firstDayOffset - calendar.getFirstDayOfWeek();
        if (this.firstDayOffset < 0) {
            this.firstDayOffset = ((this.firstDayOffset + 7) + 1);
        } else {
            this.firstDayOffset += 1;
        }
        double days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Double temp1 = days / 7;
        // Rows are ceil(days/7), plus one row when day 1 lands in column 6 or 7 or the last day
        // would fall past those rows. Example: 31 days gives 5 rows (35 cells), or 6 rows (42
        // cells) with the extra row; a 28-day February from column 2 gives 5 rows.
        int totalGridCells = (int) ((this.firstDayOffset >= 6 || (days + this.firstDayOffset - 1) > Math.ceil(temp1) * 7 ? Math.ceil(temp1) + 1 : Math.ceil(temp1)) * 7);
        // computePreviousMonthDays also moves previousMonth back one month, which the cursor clone
        // below depends on.
        previousMonthDays = this.computePreviousMonthDays();
        // Example: a 31-day previous month and offset 3 give gridStartDay 29, so cells begin 30,
        // 31, then day 1; with offset 1 the cursor is set to day 32, which the lenient calendar
        // rolls to day 1 of this month.
        this.gridStartDay = previousMonthDays - (this.firstDayOffset - 1);
        this.cursor = (GregorianCalendar) this.previousMonth.clone();
        this.cursor.set(Calendar.DATE, gridStartDay + 1);
        getDayKeys().clear();
        setDayKeys(new ArrayList(totalGridCells));
        for (int i = 0; i < totalGridCells; i++) {
            this.currentDateKey = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(this.cursor.getTime());
            this.cursor.add(Calendar.DATE, 1);
            getDayKeys().add(currentDateKey);
        }
    }

    private int computePreviousMonthDays() {
        // January steps back to December of the year before. previousMonth sits on day 1, so the
        // month change cannot spill into another month.
        if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH)) {
            previousMonth.set((calendar.get(Calendar.YEAR) - 1), calendar.getActualMaximum(Calendar.MONTH), 1);
        } else {
            previousMonth.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        }
        return previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static List<String> getDayKeys() {
        return dayKeys;
    }

    public static void setDayKeys(List<String> dayKeys) {
        AbsenceCalendarAdapter.dayKeys = dayKeys;
    }
}
