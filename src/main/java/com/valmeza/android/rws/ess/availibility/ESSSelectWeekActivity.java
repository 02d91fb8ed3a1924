package com.valmeza.android.rws.ess.availibility;

import android.content.Intent;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.SelectOptionActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks the week an availability starts or ends (OP "SELWK"). It lists the next WEEK_COUNT weeks
 * from the current one; for the end week (isStartWeek false) the list starts at the effective week
 * passed in SEL_WEEK. A tap returns, with RESULT_OK, SEL_WEEK in AppConfig.displayDateFormat (the
 * first day of a start week, the last day of an end week) and isStartWeek as received.
 */
public class ESSSelectWeekActivity extends SelectOptionActivity {

    private static final String TAG = "$" + ESSSelectWeekActivity.class.getSimpleName() + "$";
    private static final int WEEK_COUNT = 52;

    private final List<Date> weekStarts = new ArrayList<>();
    private boolean isStartWeek;
    private String selectedWeek = "";
    private SimpleDateFormat displayFormat;

    @Override
    protected int titleId() {
        return R.string.R_1000000000342;
    }

    @Override
    protected List<String> loadLabels() {
        displayFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
        isStartWeek = getIntent().getBooleanExtra("isStartWeek", true);
        CharSequence selWeek = getIntent().getCharSequenceExtra("SEL_WEEK");
        if (selWeek != null) {
            selectedWeek = selWeek.toString();
        }
        Date firstWeek = DateUtils.getWeekStartDate(new Date());
        if (!isStartWeek && selectedWeek.length() > 0) {
            try {
                firstWeek = DateUtils.getWeekStartDate(displayFormat.parse(selectedWeek));
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstWeek);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < WEEK_COUNT; i++) {
            Date weekStart = calendar.getTime();
            weekStarts.add(weekStart);
            labels.add(displayFormat.format(weekStart) + " - " + displayFormat.format(DateUtils.getWeekEndDate(weekStart)));
            calendar.add(Calendar.DATE, 7);
        }
        return labels;
    }

    /**
     * The date a row stands for: the week's first day for a start week, its last day for an end
     * week.
     */
    private String weekValue(Date weekStart) {
        return displayFormat.format(isStartWeek ? weekStart : DateUtils.getWeekEndDate(weekStart));
    }

    @Override
    protected boolean isSelected(int position) {
        return weekValue(weekStarts.get(position)).equals(selectedWeek);
    }

    @Override
    protected void putResult(Intent result, int position) {
        result.putExtra("SEL_WEEK", weekValue(weekStarts.get(position)));
        result.putExtra("isStartWeek", isStartWeek);
    }
}
