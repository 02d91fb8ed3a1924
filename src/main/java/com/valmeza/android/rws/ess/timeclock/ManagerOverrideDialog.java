/*
 * Builds a centered dialog with a date field prefilled with today and a time field, each opening a
 * picker when tapped. The time text follows the USE_24HR_FMT property: pickTime writes HH:mm, or
 * hh:mm followed by a marker, and getFormattedTime parses that text back to produce HHmmss. OK
 * runs applyTheme, which converts both fields and, only when both convert, stores them and reports
 * to the target fragment. Cancel just dismisses.
 */
package com.valmeza.android.rws.ess.timeclock;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Collects a date and a time. On OK it stores them in AppConfig.overrideDate (yyyyMMdd) and
 * AppConfig.overrideTime (HHmmss), which the next punch sends as its time, then notifies the
 * target fragment with result code 2222.
 */
public class ManagerOverrideDialog extends BaseDialogFragment {

    private static final String TAG = "$" + StringUtils.class.getSimpleName() + "$";
    private View rootView;
    private Button cancelButton;
    private MyButton okButton;
    private TextView dateView;
    private TextView timeView;
    private ESSApplication app;
    /**
     * Hour and minute the time picker opens at, refreshed on each pickTime call from the field
     * text or the current time.
     */
    private int hour;
    private int minute;
    /**
     * Marker appended after a 12-hour time, set by the time picker callback.
     */
    String amPmMarker;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ess_manager_override_popup, container, false);
        try {

            cancelButton = rootView.findViewById(R.id.btn_override_cancel);
            okButton = rootView.findViewById(R.id.btn_override_ok);
            dateView = rootView.findViewById(R.id.tv_override_date);
            timeView = rootView.findViewById(R.id.tv_override_time);

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
            // let touches outside the dialog reach the windows behind it
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            app = (ESSApplication) getContext().getApplicationContext();
            ButtonStyler.getInstance().style(getActivity(), okButton);

            // The date is prefilled with today in AppConfig.displayDateFormat. applyTheme parses it back
            // with the same pattern, so any date text placed here must match that pattern.
            Date currentDate = new Date();
            String strDate = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(currentDate);
            dateView.setText(strDate);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyTheme();
                }
            });

            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickDate(view, false);
                }
            });

            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickTime((TextView) view);
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }

        return rootView;
    }


    /**
     * Opens DatePickerHelper bound to the anchor TextView and writes each reported date string
     * into it. That string must match AppConfig.displayDateFormat, or applyTheme cannot parse it.
     */
    public void pickDate(final View anchor, boolean adjustDate) {
        try {
            new DatePickerHelper(getContext(),
                    (TextView)anchor,
                    Calendar.MONTH, new DatePickerHelper.DateSelectionListener() {
                @Override
                public void onDateSelected(String date) {
                    ((TextView) anchor).setText(date);
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    public void pickTime(final TextView v) {
        try {

            // getFormattedTime reads the 24-hour choice the same way. The two must agree, because
            // the text written here is what that method parses.
            final boolean is24HrFmt = (AppConfig.properties != null) ?
                    "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT))) : false;

            Calendar now = Calendar.getInstance();
            String current = v.getText().toString();
            SimpleDateFormat sdf;
            // Seeds the picker from the field's current text when it parses with the active
            // pattern; empty or unparsable text leaves the picker at the current time. Only the
            // hour and minute of the parsed value are used.
            if (!StringUtils.isEmpty(current)) {
                try {
                    if (is24HrFmt) {
                        sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    } else {
                        sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    }
                    Date dt = sdf.parse(current);
                    now.setTime(dt);
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
            }

            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            if (is24HrFmt) {
                TimePickerDialog tpd = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        // Zero-pads both parts; for example, hour 7 and minute 5 become "07:05".
                        String strHr = (hour < 10) ? "0" + hour : String.valueOf(hour);
                        String strMin = (min < 10) ? "0" + min : String.valueOf(min);
                        v.setText(strHr + ":" + strMin);
                    }
                }, hour, minute, true);
                tpd.show();
            } else {
                TimePickerDialog tpd = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        // Converts the picker's 0-23 hour to 12-hour form. Hour 0 becomes 12 with
                        // the first marker string, 1-11 keep their value and the first marker, 12
                        // stays with the second marker, and 13-23 drop by 12 with the second
                        // marker. For example, 15:30 is shown as "03:30" followed by the second
                        // marker.
                        if (hour == 0) {
                            hour += 12;
                            amPmMarker = getString(R.string.R_1000000000085);
                        } else if (hour == 12) {
                            amPmMarker = getString(R.string.R_1000000000086);
                        } else if (hour > 12) {
                            hour -= 12;
                            amPmMarker = getString(R.string.R_1000000000086);
                        } else {
                            amPmMarker = getString(R.string.R_1000000000085);
                        }
                        String strHr = (hour < 10) ? "0" + hour : String.valueOf(hour);
                        String strMin = (min < 10) ? "0" + min : String.valueOf(min);
                        v.setText(strHr + ":" + strMin + " " + amPmMarker);
                    }
                }, hour, minute, false);
                tpd.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    private void applyTheme() {
        try {
            // Parses the date text with the same display pattern used to prefill it, then
            // reformats it as yyyyMMdd under Locale.US so the digits are ASCII. An unparsable date
            // throws, is logged here, and nothing is stored.
            SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
            Date date = sdf.parse(dateView.getText().toString());
            sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String dateStr = sdf.format(date);
            String timeStr = getFormattedTime();
            // An empty or unparsable time stores nothing and the dialog stays open.
            if (StringUtils.isEmpty(timeStr)) {
                return;
            }
            AppConfig.overrideDate = dateStr;
            AppConfig.overrideTime = timeStr;

            // The dialog is dismissed before the target is told, and the host activity's own
            // intent is passed as the result data.
            dismiss();
            Intent intent = getActivity().getIntent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), 2222, intent);

        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Returns the time field as HHmmss with seconds always 00, or an empty string when parsing
     * fails. For example, "03:30 PM" in 12-hour mode gives "153000". The hh:mm a parse succeeds
     * only when the marker text matches the default locale's AM/PM symbols.
     */
    private String getFormattedTime() {
        String formattedTime;
        try {
            boolean is24HrFmt = false;
            if (AppConfig.properties != null) {
                String pmapiUseLocal24hrFmtProp = getString(R.string.USE_24HR_FMT);
                is24HrFmt = "Y".equals(AppConfig.properties.getProperty(pmapiUseLocal24hrFmtProp));
            }
            SimpleDateFormat sdf = null;
            if (is24HrFmt) {
                sdf = new SimpleDateFormat("KK:mm", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            }

            Date date = sdf.parse(timeView.getText().toString());
            sdf = new SimpleDateFormat("HHmmss", Locale.US);
            formattedTime = sdf.format(date);
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
            formattedTime = "";
        }
        return formattedTime;
    }
}
