/*
 * Collects a start and end time for extra work on one day and posts the request in the background.
 * onCreate reads the day, the schedule id, the time-off line and any prefilled notes from the
 * intent, then wires the two time labels, save and home to onClick. Tapping a time label opens
 * pickTime, whose dialog stores minutes from midnight in startTime or endTime and relabels that
 * view. Save checks both times and starts SubmitRequestTask, which shows the app progress dialog,
 * posts from the background, then dismisses the dialog and shows the server's answer. The activity
 * finishes only when the status is 1.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Asks for additional work ("MyEW") on a day without a shift. The day comes in as "date"
 * (yyyyMMdd) with its generated schedule id "genShiftID" and an optional "timeOff" line; the user
 * picks a start and an end time and may add notes. Save posts add_extra_work_request_url[home unit,
 * genShiftID] with {startTime, endTime, duration, requestorNotes, shiftDate}, times in minutes from
 * midnight; an end at or before the start is on the next day.
 */
public class ESSAddExtraWorkRequest extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to EssLogger with every caught exception.
     */
    private static final String TAG = "$" + ESSAddExtraWorkRequest.class.getSimpleName() + "$";

    /**
     * Both default to empty when the extras are missing. date must be in yyyyMMdd form for
     * onCreate's display parse to succeed.
     */
    private String genShiftId = "";
    private String date = "";
    /**
     * -1 marks a time not yet picked. Picked values are minutes from midnight, from 0 to 1439.
     */
    private int startTime = -1;
    private int endTime = -1;
    private TextView startTimeView;
    private TextView endTimeView;
    private EditText notesInput;
    /**
     * Owns the progress dialog shown and dismissed around the submit task.
     */
    private ESSApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_add_extra_work_request);
        try {
            app = (ESSApplication) getApplicationContext();
            Bundle extras = getIntent().getExtras();
            String timeOff = null;
            String notes = null;
            // Without extras, the fields keep their defaults.
            if (extras != null) {
                genShiftId = extras.getString("genShiftID", "");
                date = extras.getString("date", "");
                timeOff = extras.getString("timeOff");
                notes = extras.getString("notes");
            }
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.R_1000000000465));
            ((TextView) findViewById(R.id.tv_shift_date)).setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault())
                    .format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(date)));
            // The time-off row is made visible only when the caller supplied a non-empty line.
            if (!StringUtils.isEmpty(timeOff)) {
                findViewById(R.id.ll_time_off).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_time_off)).setText(timeOff);
            }
            startTimeView = (TextView) findViewById(R.id.tv_start_time);
            endTimeView = (TextView) findViewById(R.id.tv_end_time);
            // Both labels start as bare captions; pickTime later appends the chosen time to the
            // same captions.
            startTimeView.setText(getString(R.string.R_1000000000482));
            endTimeView.setText(getString(R.string.R_1000000000483));
            notesInput = (EditText) findViewById(R.id.et_my_notes);
            if (!StringUtils.isEmpty(notes)) {
                notesInput.setText(notes);
            }
            // The notes row follows the XTRASHIFT_COMMENTS READ flag, but the field is filled from
            // the extras and its text is sent either way.
            findViewById(R.id.ll_my_notes).setVisibility(
                    EssCacheReader.isFlagEnabled("XTRASHIFT_COMMENTS", "READ") ? View.VISIBLE : View.GONE);
            MyButton saveButton = (MyButton) findViewById(R.id.BTN_save);
            ButtonStyler.getInstance().apply(this, saveButton);

            // Both time labels share this listener, and onClick tells them apart by view id.
            startTimeView.setOnClickListener(this);
            endTimeView.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            findViewById(R.id.btn_home).setOnClickListener(this);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_home) {
                finish();
            } else if (id == R.id.tv_start_time || id == R.id.tv_end_time) {
                pickTime(id == R.id.tv_start_time);
            } else if (id == R.id.BTN_save) {
                // Save is refused until both times are picked. The alert names the missing one,
                // and start is checked first.
                if (startTime < 0 || endTime < 0) {
                    showAlert(getString(R.string.R_1000000000379), getString(startTime < 0 ? R.string.R_1000000000482 : R.string.R_1000000000483));
                } else if (startTime == endTime) {
                    showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000483));
                } else {
                    // The notes are captured on the main thread before the task starts.
                    new SubmitRequestTask(notesInput.getText().toString()).execute();
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Opens a time picker for one end of the range; isStart decides which field and which label
     * receive the chosen time.
     */
    private void pickTime(final boolean isStart) {
        int current = isStart ? startTime : endTime;
        // A time not yet picked opens the dialog at AppConfig.dayStartTime instead of -1.
        if (current < 0) {
            current = AppConfig.dayStartTime;
        }
        // The picker uses 24-hour mode only when the USE_24HR_FMT property is exactly "Y"; a
        // missing property means 12-hour mode.
        boolean is24Hour = "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)));
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Stored as minutes from midnight, so 9:30 gives 570. Save compares these values
                // directly.
                int minutes = hourOfDay * 60 + minute;
                if (isStart) {
                    startTime = minutes;
                    startTimeView.setText(getString(R.string.R_1000000000482) + " " + DateUtils.formatTime((long) minutes, ESSAddExtraWorkRequest.this));
                } else {
                    endTime = minutes;
                    endTimeView.setText(getString(R.string.R_1000000000483) + " " + DateUtils.formatTime((long) minutes, ESSAddExtraWorkRequest.this));
                }
            }
        }, (current / 60) % 24, current % 60, is24Hour).show();
    }

    /**
     * Posts the request off the main thread. It reads startTime, endTime, genShiftId and date from
     * the activity when doInBackground runs, not when the task is created.
     */
    private class SubmitRequestTask extends AsyncTask<Void, Void, String> {

        private final String notes;

        SubmitRequestTask(String notes) {
            this.notes = notes;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown only if the activity is not finishing.
            if (!isFinishing()) {
                app.showProgressDialog(ESSAddExtraWorkRequest.this);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (!isFinishing()) {
                    // An end at or before the start runs into the next day, e.g. 22:00 to 02:00
                    // is sent as 1320 to 1560 with a duration of 240.
                    int end = endTime <= startTime ? endTime + 1440 : endTime;
                    List<String> nameList = new ArrayList<>();
                    // The unit is always the user's home unit from AppConfig.config. A missing key
                    // throws, and the task returns null.
                    nameList.add(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId"));
                    nameList.add(genShiftId);
                    JSONObject body = new JSONObject();
                    // All numbers go into the body as strings.
                    body.put("startTime", String.valueOf(startTime));
                    body.put("endTime", String.valueOf(end));
                    // The duration comes from the adjusted end, so it is always positive. The
                    // largest case is a start of 0 and an end of 0, but equal times never reach
                    // here.
                    body.put("duration", String.valueOf(end - startTime));
                    body.put("requestorNotes", notes);
                    // shiftDate is sent in the yyyyMMdd form it arrived in.
                    body.put("shiftDate", date);
                    String url = UrlBuilder.build(ESSAddExtraWorkRequest.this, R.string.add_extra_work_request_url, nameList);
                    return RwsHttpUtil.callService(url, body.toString(), getString(R.string.POST), getString(R.string.json), ESSAddExtraWorkRequest.this);
                }
            } catch (Exception e) {
                // Failures are logged and produce null, which onPostExecute turns into the generic
                // error alert.
                EssLogger.logError(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing is shown once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            app.dismissProgressDialog();
            try {
                JSONObject response = new JSONObject(result);
                // Declared final so the OK listener below can test it after the dialog is shown.
                final int statusCode = response.getInt("statusCode");
                String message = response.optString("message");
                if (StringUtils.isBlank(message)) {
                    // A blank server message falls back by code: 1 picks R_1000000000239, and any
                    // other code picks R_1000000000240.
                    message = getString(statusCode == 1 ? R.string.R_1000000000239 : R.string.R_1000000000240);
                }
                AlertDialog alert = new AlertDialog.Builder(ESSAddExtraWorkRequest.this).create();
                alert.setTitle(getString(R.string.R_1000000000465));
                alert.setMessage(message);
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Only a request the server took closes the screen.
                                if (statusCode == 1) {
                                    finish();
                                }
                            }
                        });
                // The dialog is not cancelable, so its OK alone decides whether the screen closes.
                alert.setCancelable(false);
                alert.show();
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
                // Parse errors, including a null result, show the generic failure text. The screen
                // stays open so the user can try again.
                showAlert(getString(R.string.R_1000000000465), getString(R.string.R_1000000000240));
            }
        }
    }
}
