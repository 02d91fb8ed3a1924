package com.valmeza.android.rws.ess.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a date picker on the date a TextView shows (today when it shows none), writes the chosen
 * date back into it and reports it. Mode 3 picks a month ("MMMM yyyy"); every other mode picks a
 * day in AppConfig.displayDateFormat.
 */
public class DatePickerHelper {

    public static final int MONTH_MODE = 3;

    public interface DateSelectionListener {
        void onDateSelected(String date);
    }

    public DatePickerHelper(Context context, final TextView target, int mode, final DateSelectionListener listener) {
        final SimpleDateFormat format = new SimpleDateFormat(mode == MONTH_MODE ? "MMMM yyyy" : AppConfig.displayDateFormat,
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String shown = target.getText() == null ? null : target.getText().toString();
        if (!StringUtils.isEmpty(shown)) {
            try {
                calendar.setTime(format.parse(shown));
            } catch (Exception e) {
                calendar = Calendar.getInstance();
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                String date = format.format(picked.getTime());
                target.setText(date);
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
