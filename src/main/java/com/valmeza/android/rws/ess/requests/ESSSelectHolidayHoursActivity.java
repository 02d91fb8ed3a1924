/*
 * Shows one editable hours row per calendar day of a leave request and hands the edited hours back
 * to the caller. onCreate fills hoursByDateKey with one EditText per day, keyed by keyFormat.
 * returnHours later walks that same map, so rows and result entries always share the yyyyMMdd key.
 * Any exception during setup is only logged, leaving whatever rows were added. Missing extras
 * return early with no rows and no Done listener.
 */
package com.valmeza.android.rws.ess.requests;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holiday hours of a leave request: one row per day from "startDate" to "endDate" (both in
 * AppConfig.displayDateFormat) with the hours taken that day. Rows start from
 * "employeeAvailableHoursDetail", a JSON array of {leaveDateSkey, hours}. With "isEditEnabled"
 * false the hours are read only. Done returns result code 1234 with the edited array under the
 * same key.
 */
public class ESSSelectHolidayHoursActivity extends BaseActivity {

    private static final String logTag = "$" + ESSSelectHolidayHoursActivity.class.getSimpleName() + "$";
    /**
     * One field per day shown, keyed by the day in keyFormat; each key is unique because the loop
     * steps one day at a time.
     */
    private final Map<String, EditText> hoursByDateKey = new HashMap<>();
    /**
     * The same pattern as leaveDateSkey, so a prefilled value matches only when the incoming key
     * text equals this formatting.
     */
    private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_select_holiday_hours_activity);
        try {
            LinearLayout dayContainer = findViewById(R.id.ll_holiday_hours);
            ImageButton homeButton = findViewById(R.id.btn_home);
            Button doneButton = findViewById(R.id.btn_done);
            homeButton.setOnClickListener(v -> onBackPressed());

            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                return;
            }
            // When the flag is absent, editing is allowed.
            boolean editEnabled = extras.getBoolean("isEditEnabled", true);
            Map<String, String> hoursByDay = new HashMap<>();
            String hoursDetail = extras.getString("employeeAvailableHoursDetail");
            if (!StringUtils.isEmpty(hoursDetail)) {
                JSONArray days = new JSONArray(hoursDetail);
                for (int i = 0; i < days.length(); i++) {
                    JSONObject day = days.getJSONObject(i);
                    // An entry lacking either key makes getString throw, which aborts the whole
                    // setup in the catch below before any row is drawn.
                    hoursByDay.put(day.getString("leaveDateSkey"), day.getString("hours"));
                }
            }

            SimpleDateFormat displayFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
            // A missing or unparsable startDate throws and is caught below, leaving the list
            // empty.
            Date startDate = displayFormat.parse(extras.getString("startDate"));
            String endText = extras.getString("endDate");
            // A single-day request has no end date.
            Date endDate = StringUtils.isEmpty(endText) ? startDate : displayFormat.parse(endText);
            Calendar day = Calendar.getInstance();
            day.setTime(startDate);
            // The end day is included: start D and end D+2 give three rows. An end before the
            // start gives none.
            while (!day.getTime().after(endDate)) {
                String dateKey = keyFormat.format(day.getTime());
                View row = getLayoutInflater().inflate(R.layout.ess_holiday_hours_item, dayContainer, false);
                ((TextView) row.findViewById(R.id.tv_holiday_date)).setText(displayFormat.format(day.getTime()));
                EditText hoursText = row.findViewById(R.id.et_holiday_hours);
                hoursText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                if (hoursByDay.containsKey(dateKey)) {
                    hoursText.setText(hoursByDay.get(dateKey));
                }
                hoursText.setEnabled(editEnabled);
                hoursByDateKey.put(dateKey, hoursText);
                dayContainer.addView(row);
                day.add(Calendar.DATE, 1);
            }

            // A read-only screen has no Done, so it never sets a result.
            if (editEnabled) {
                doneButton.setOnClickListener(v -> returnHours());
            } else {
                doneButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /** One entry per day, in date order; an empty field counts as 0 hours. */
    private void returnHours() {
        try {
            JSONArray days = new JSONArray();
            // The TreeSet sorts the keys as text, which for fixed-width yyyyMMdd keys is date
            // order.
            for (String dateKey : new TreeSet<>(hoursByDateKey.keySet())) {
                EditText hoursField = hoursByDateKey.get(dateKey);
                String hours = hoursField.getText().toString().trim();
                double value;
                try {
                    // "7.5" gives 7.5, and a blank field gives 0.
                    value = StringUtils.isEmpty(hours) ? 0 : Double.parseDouble(hours);
                } catch (NumberFormatException e) {
                    // The first invalid field stops the save. Nothing is returned and the screen
                    // stays open on that field.
                    hoursField.setError("Enter a valid number of hours");
                    hoursField.requestFocus();
                    return;
                }
                JSONObject day = new JSONObject();
                // The key goes back as a number, though it was read in as text.
                day.put("leaveDateSkey", Integer.parseInt(dateKey));
                day.put("hours", value);
                days.put(day);
            }
            Intent data = new Intent();
            data.putExtra("employeeAvailableHoursDetail", days.toString());
            // The add screens accept this result only with 1234 as the result code.
            setResult(1234, data);
            finish();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
