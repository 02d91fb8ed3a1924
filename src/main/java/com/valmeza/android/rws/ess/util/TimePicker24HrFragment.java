package com.valmeza.android.rws.ess.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The 24-hour form of TimePickerFragment: the chosen time is written as "HH:mm".
 */
public class TimePicker24HrFragment extends TimePickerFragment {

    public TimePicker24HrFragment() {
    }

    public TimePicker24HrFragment(TextView timeView) {
        super(timeView);
    }

    @Override
    protected SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    @Override
    protected boolean is24Hour() {
        return true;
    }
}
