package com.valmeza.android.rws.ess.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a date picker on the date shown in the given TextView (AppConfig.displayDateFormat, today
 * when empty or unreadable). The picked date is written back into the TextView in the same format
 * and handed to the callback. A start-date picker offers no day before today. theme is the dialog
 * theme handed to DatePickerDialog.
 */
public class DatePicker2 {

    private static final String TAG = "$" + DatePicker2.class.getSimpleName() + "$";

    public interface DateSelectionCallback {
        void onDateSelected(String selectedDate);
    }

    public DatePicker2(Activity activity, final TextView dateView, boolean isStartDate, int theme,
                       final DateSelectionCallback callback) {
        final SimpleDateFormat format = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
        Calendar shown = Calendar.getInstance();
        String current = dateView.getText().toString();
        if (!StringUtils.isEmpty(current)) {
            try {
                shown.setTime(format.parse(current));
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                String date = format.format(picked.getTime());
                dateView.setText(date);
                callback.onDateSelected(date);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (isStartDate) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        }
        dialog.show();
    }
}
