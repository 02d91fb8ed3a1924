/*
 * Builds the add-action screen from its two extras. A spinner offers the week's seven days, with
 * either a spinner of punch types filtered by the action or a pay-code spinner with an amount. For
 * a punch, each change of day or type replaces the embedded editor with a new entry built from the
 * selection, and the save button hands over to that editor's submit. For a special pay, save
 * checks the code and amount, wraps one SpecialPayEntry in a TimecardPayload and posts it in
 * SaveSpecialPayTask, which shows the server's message and closes the screen on success. dayKeys,
 * punchTypes and payCodes run parallel to their spinners' labels, so a spinner position indexes
 * them directly.
 */
package com.valmeza.android.rws.ess.advancetimecard.add_actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardCache;
import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardFragment;
import com.valmeza.android.rws.ess.advancetimecard.model.PayCode;
import com.valmeza.android.rws.ess.advancetimecard.model.ResponseStatus;
import com.valmeza.android.rws.ess.advancetimecard.model.SaveResult;
import com.valmeza.android.rws.ess.advancetimecard.model.SpecialPayEntry;
import com.valmeza.android.rws.ess.advancetimecard.model.TimecardPayload;
import com.valmeza.android.rws.ess.advancetimecard.punch.details.TimecardPunchEditFragment;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.timecard.model.TimecardDay;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.utils.DataMapper;
import com.reflexisinc.dasess4110.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adds to the week one of the timecard actions: a clock punch, a lunch (break or meal) punch, a
 * punch of any type for a shift, or a special pay. Extras: actionType (the action's text, which
 * also tells the action) and weekStartDate (yyyyMMdd). A punch is entered in a
 * TimecardPunchEditFragment for a new punch (punch id 0, so it is posted to the add endpoint),
 * which checks it against the day's punches and closes this screen once saved. A special pay is
 * posted here. Both post a SaveResult on the EventBus, so the timecard reloads.
 */
public class ESSAddActionActivity extends BaseActivity {

    private static final String logTag = "$" + ESSAddActionActivity.class.getSimpleName() + "$";
    private static final String DATE_KEY = "yyyyMMdd";

    /**
     * yyyyMMdd keys for the days, in the same order as the day spinner's labels.
     */
    private final List<String> dayKeys = new ArrayList<>();
    /**
     * Punch type codes, in the same order as the type spinner's labels.
     */
    private final List<Integer> punchTypes = new ArrayList<>();
    /**
     * Pay codes, in the same order as the pay-code spinner's labels.
     */
    private final List<PayCode> payCodes = new ArrayList<>();
    private Spinner daySpinner, typeSpinner, payCodeSpinner;
    private EditText amountText;
    private boolean specialPay;
    private String weekStartDate;
    /**
     * Null until a day and type are selected; until then save does nothing for a punch.
     */
    private TimecardPunchEditFragment punchEditor;
    private ESSApplication app;

    /**
     * The JSON body of a timecard save: the payload's fields under their serialized names (Gson);
     * fields that are not set are left out.
     */
    public static JSONObject toJson(TimecardPayload payload) throws JSONException {
        return new JSONObject(new Gson().toJson(payload));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_add_timecard_action);
        app = (ESSApplication) getApplicationContext();
        try {
            Bundle extras = getIntent().getExtras();
            // Without extras the action text is empty, which matches no known action and so offers
            // every punch type; a null week start makes buildDays fall back to the current week.
            String actionType = extras != null ? extras.getString("actionType") : "";
            weekStartDate = extras != null ? extras.getString("weekStartDate") : null;
            specialPay = getString(R.string.R_1000000000951).equals(actionType);

            ((TextView) findViewById(R.id.tv_action_title)).setText(actionType);
            findViewById(R.id.btn_back_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            findViewById(R.id.tv_action_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            daySpinner = findViewById(R.id.sp_action_day);
            typeSpinner = findViewById(R.id.sp_action_type);
            payCodeSpinner = findViewById(R.id.sp_pay_code);
            amountText = findViewById(R.id.et_pay_amount);
            // buildDays runs before anything else that needs the week, because it fixes
            // weekStartDate, which the special pay URL uses.
            daySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, buildDays()));

            if (specialPay) {
                typeSpinner.setVisibility(View.GONE);
                findViewById(R.id.ll_special_pay).setVisibility(View.VISIBLE);
                payCodeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, buildPayCodes()));
            } else {
                typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, buildPunchTypes(actionType)));
                // One listener serves both spinners; any new selection builds a fresh punch and
                // replaces the editor, dropping what was typed in the previous one.
                AdapterView.OnItemSelectedListener showEditor = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        showPunchEditor();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                };
                daySpinner.setOnItemSelectedListener(showEditor);
                typeSpinner.setOnItemSelectedListener(showEditor);
            }
        } catch (Exception e) {
            // An unparsable week start lands here and leaves the screen partly built.
            EssLogger.logWarning(logTag, e);
        }
    }

    /** The seven days of the week, from its start. */
    private List<String> buildDays() throws Exception {
        // The extra is parsed in the default locale, and the next line re-formats it with
        // Locale.US so the URL key is in ASCII digits.
        Date start = weekStartDate != null ? new SimpleDateFormat(DATE_KEY, Locale.getDefault()).parse(weekStartDate) : DateUtils.getWeekStart(new Date());
        weekStartDate = new SimpleDateFormat(DATE_KEY, Locale.US).format(start);
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        List<String> labels = new ArrayList<>();
        // Calendar rolls over month ends, so a week starting on the 29th of a 30-day month yields
        // keys for the 29th, the 30th and then the 1st to the 5th of the next month.
        for (int i = 0; i < 7; i++) {
            dayKeys.add(new SimpleDateFormat(DATE_KEY, Locale.getDefault()).format(day.getTime()));
            labels.add(new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault()).format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    /**
     * The punch types the action offers: clock in and out (types 1 and 2) for a clock punch, the
     * break and meal types (all others) for a lunch, every type for a shift.
     */
    private List<String> buildPunchTypes(String actionType) {
        // Worked case with types 1 to 4 configured: the clock action offers 1 and 2, the lunch
        // action offers 3 and 4, and any other text offers all four, in the map's iteration order.
        boolean clock = getString(R.string.R_1000000000949).equals(actionType);
        boolean lunch = getString(R.string.R_1000000000950).equals(actionType);
        List<String> labels = new ArrayList<>();
        for (Map.Entry<Integer, String> type : DataMapper.parsePunchTypes(AppConfig.config.toString(), this).entrySet()) {
            boolean inOut = type.getKey() == 1 || type.getKey() == 2;
            if ((clock && inOut) || (lunch && !inOut) || (!clock && !lunch)) {
                punchTypes.add(type.getKey());
                labels.add(type.getValue());
            }
        }
        return labels;
    }

    /**
     * Codes and labels are added together, so if a JSONException stops the loop both lists still
     * hold the same codes read so far.
     */
    private List<String> buildPayCodes() {
        List<String> labels = new ArrayList<>();
        try {
            JSONArray codes = AppConfig.config.getJSONArray("payCodes");
            for (int i = 0; i < codes.length(); i++) {
                PayCode payCode = new Gson().fromJson(codes.getJSONObject(i).toString(), PayCode.class);
                payCodes.add(payCode);
                labels.add(payCode.getDescription());
            }
        } catch (JSONException e) {
            EssLogger.logWarning(logTag, e);
        }
        return labels;
    }

    /** Shows the punch editor for a new punch of the chosen type on the chosen day. */
    private void showPunchEditor() {
        // A spinner with no items reports position -1, so no editor is built.
        if (daySpinner.getSelectedItemPosition() < 0 || typeSpinner.getSelectedItemPosition() < 0) {
            return;
        }
        TimecardEntry punch = new TimecardEntry();
        // The day's eight-digit key is stored as an int punch date.
        punch.setPunchDate(Integer.parseInt(dayKeys.get(daySpinner.getSelectedItemPosition())));
        punch.setTransactionType(punchTypes.get(typeSpinner.getSelectedItemPosition()));
        // A new punch always starts on the employee's home unit.
        punch.setUnitId(AdvanceTimecardCache.getEmployee().getHomeUnitId());
        JSONObject locations = new JSONObject();
        try {
            // For types the editor won't let the user change the department on, the department is
            // fixed here from dayDepartment.
            if (!TimecardPunchEditFragment.isEditablePunchType(punch.getTransactionType())) {
                punch.setDeptId(dayDepartment(punch.getPunchDate()));
            }
            if (punch.getUnitId() != null) {
                // The editor's location choices hold one entry: the home unit id mapped to "id -
                // unitName", with the name taken from the unit details in the config.
                locations.put(punch.getUnitId(), punch.getUnitId() + " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").optString("unitName"));
            }
        } catch (JSONException e) {
            EssLogger.logWarning(logTag, e);
        }
        punchEditor = TimecardPunchEditFragment.newInstance(locations, punch, getString(R.string.R_1000000000095));
        // Replacing the fragment discards any earlier editor along with its unsaved input.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_action_punch, punchEditor).commit();
    }

    /**
     * The department the editor keeps for a punch whose department cannot be changed: the day's
     * last punch's, else the employee's home department.
     */
    private String dayDepartment(int punchDate) throws JSONException {
        // optString yields an empty string when the config has no home department.
        String deptId = AppConfig.config.getJSONObject("associateBasicDetailsBO").optString("homeDeptId");
        if (!DateUtils.isEmpty(AdvanceTimecardFragment.timecardData.getDays())) {
            for (TimecardDay day : AdvanceTimecardFragment.timecardData.getDays()) {
                // The loop keeps the last matching day's last punch: if that day's punches are in
                // departments A then B, the result is B.
                if (day.getDayDate() == punchDate && !DateUtils.isEmpty(day.getEntries())) {
                    deptId = day.getEntries().get(day.getEntries().size() - 1).getDeptId();
                }
            }
        }
        return deptId;
    }

    /**
     * For a punch the editor saves and closes this screen itself, so save only forwards to it.
     */
    private void save() {
        if (!specialPay) {
            if (punchEditor != null) {
                punchEditor.submit();
            }
            return;
        }
        int payCodePosition = payCodeSpinner.getSelectedItemPosition();
        double amount;
        try {
            // An empty or non-numeric amount becomes 0, so together with negative amounts it
            // triggers the alert below.
            amount = Double.parseDouble(amountText.getText().toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (payCodePosition < 0 || amount <= 0) {
            showAlert(getString(R.string.R_1000000000619), "");
            return;
        }
        SpecialPayEntry entry = new SpecialPayEntry();
        // The day comes from the day spinner's current position, read through dayKeys.
        entry.setSegmentDate(Integer.parseInt(dayKeys.get(daySpinner.getSelectedItemPosition())));
        entry.setUnitId(AdvanceTimecardCache.getEmployee().getHomeUnitId());
        entry.setPayCode(payCodes.get(payCodePosition).getPayCode());
        entry.setAmount(amount);
        TimecardPayload payload = new TimecardPayload();
        // The payload carries only the single special pay and the loaded week's timecard id.
        payload.setSpecialPays(Collections.singletonList(entry));
        payload.setTimecardId(AdvanceTimecardFragment.timecardData.getTimecardId());
        new SaveSpecialPayTask().execute(payload);
    }

    private class SaveSpecialPayTask extends AsyncTask<TimecardPayload, Void, String> {

        @Override
        protected void onPreExecute() {
            app.showProgressDialog(ESSAddActionActivity.this);
        }

        @Override
        protected String doInBackground(TimecardPayload... payloads) {
            try {
                // Special pays go to the same add endpoint as punches, keyed by person id and the
                // yyyyMMdd week start.
                String url = UrlBuilder.buildUrl(ESSAddActionActivity.this, R.string.timecard_add_punch,
                        Arrays.asList(AdvanceTimecardCache.getEmployee().getPersonId(), weekStartDate));
                return RwsHttpUtil.sendRequest(url, toJson(payloads[0]).toString(), getString(R.string.POST), getString(R.string.json), ESSAddActionActivity.this, false);
            } catch (Exception e) {
                // On any exception the task returns null, which parseResponse is left to handle.
                EssLogger.logError(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            app.dismissProgressDialog();
            // When parseResponse gives no status, the screen stays open without any alert.
            ResponseStatus status = UrlBuilder.parseResponse(ESSAddActionActivity.this, result);
            if (status == null) {
                return;
            }
            final String message = status.getMessage() != null ? status.getMessage() : "";
            // Only statusCode "1" counts as saved; any other status shows the message and leaves
            // the screen open so the entry can be corrected.
            final boolean saved = "1".equals(status.getStatusCode());
            AlertDialog alert = new AlertDialog.Builder(ESSAddActionActivity.this).create();
            alert.setTitle(getString(R.string.R_1000000000130));
            alert.setMessage(message);
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (saved) {
                        // The event, RESULT_OK and finish happen only after the user acknowledges
                        // the success message.
                        EventBus.getDefault().post(new SaveResult(true, message, false));
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
            alert.show();
        }
    }
}
