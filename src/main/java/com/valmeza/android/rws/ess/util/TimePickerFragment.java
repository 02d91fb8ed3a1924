/*
 * Shows a TimePickerDialog preset from a TextView's text and, acting as its own OnTimeSetListener,
 * writes the picked time back into that view. timeFormat and is24Hour are the hooks a subclass
 * overrides, so reading, writing and the dial mode stay consistent. The view id is also saved in
 * the arguments so a recreated fragment can find the view again.
 */
package com.valmeza.android.rws.ess.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A 12-hour time picker that writes the chosen time into its TextView as "hh:mm am|pm", starting
 * from the time the view shows (now when it shows none).
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Protected so subclasses share it; it is null after the empty constructor until
     * onCreateDialog looks it up by id.
     */
    protected TextView timeView;

    public TimePickerFragment() {
    }

    public TimePickerFragment(TextView timeView) {
        this.timeView = timeView;
        Bundle arguments = new Bundle();
        arguments.putInt("timeViewId", timeView.getId());
        setArguments(arguments);
    }

    protected SimpleDateFormat timeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // The am/pm markers are set to lowercase, so 21:05 is written as "09:05 pm".
        symbols.setAmPmStrings(new String[]{"am", "pm"});
        format.setDateFormatSymbols(symbols);
        return format;
    }

    protected boolean is24Hour() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (timeView == null) {
            timeView = getActivity().findViewById(getArguments().getInt("timeViewId"));
        }
        Calendar calendar = Calendar.getInstance();
        try {
            // Only the time is parsed; for example "09:05 pm" gives hour 21 and minute 5. Empty or
            // unparsable text falls back to the current time.
            calendar.setTime(timeFormat().parse(timeView.getText().toString()));
        } catch (Exception e) {
            calendar = Calendar.getInstance();
        }
        // HOUR_OF_DAY is always 0–23 whatever the display format; the last argument only switches
        // the dial between 12-hour and 24-hour.
        return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour());
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Keeps today's date from getInstance and replaces only the hour and minute; the format
        // then drops the date again.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        timeView.setText(timeFormat().format(calendar.getTime()));
    }
}
