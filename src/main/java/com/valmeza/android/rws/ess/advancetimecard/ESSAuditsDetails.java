/*
 * Shows one timecard audit record as a detail screen, with each changed field's new value beside
 * its struck-through old value. onCreate binds the views, takes the application object, and reads
 * the serialized audit and a unit id-to-name JSON map from the intent. populateDetails then fills
 * the fields from the audit, from description maps in AppConfig.config, from the static
 * AdvanceTimecardFragment.timecardData and from AdvanceTimecardCache. Department names need a
 * network lookup, so populateDetails starts one AuditLookupTask per department view. Each task
 * shows the progress dialog, fetches the unit's department list, replaces the shared audits list
 * with it sorted, and sets its view from the matching entry.
 */
package com.valmeza.android.rws.ess.advancetimecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.advancetimecard.model.DeptInfo;
import com.valmeza.android.rws.ess.advancetimecard.punch.details.TimecardPunchEditFragment;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.timecard.model.SpecialPay;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.views.MyTextView;
import com.reflexisinc.dasess4110.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSAuditsDetails extends BaseActivity {

    private static final String logTag = "$" + ESSAuditsDetails.class.getSimpleName() + "$";
    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private MyTextView titleView, typeView, sourceView, byView, onView, actionView, statusView, transactionTypeView;
    private MyTextView dateView, timeNewView, timeOldView, locationNewView, locationOldView, departmentNewView, departmentOldView;
    private MyTextView activityNewView, activityOldView, payCodeNewView, payCodeOldView, amountNewView, amountOldView, reasonNewView, reasonOldView;
    /**
     * Unit id to unit name map parsed from the intent extra; ids missing from it fall back to the
     * current unit's name in AppConfig.config.
     */
    private JSONObject unitIdNameMap;
    private ESSApplication app;
    /**
     * Department list shared by every AuditLookupTask. It starts as
     * TimecardPunchEditFragment.loadDepartments(), and each successful lookup clears it and
     * refills it with the fetched, sorted list.
     */
    private List<DeptInfo> audits;

    /**
     * Loads the department list of a unit and shows the name of the selected department in the given view.
     */
    @SuppressLint("StaticFieldLeak")
    private class AuditLookupTask extends AsyncTask {
        private Context context;
        private TextView textView;
        /**
         * unitId is the unit whose departments are fetched; selectedId is the department id whose
         * name is shown in textView.
         */
        private String unitId, selectedId;

        AuditLookupTask(Context context, TextView textView, String unitId, String selectedId) {
            this.context = context;
            this.textView = textView;
            this.unitId = unitId;
            this.selectedId = selectedId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch and relies on app being assigned in onCreate
            // before populateDetails starts the task; a failure to show the dialog is only logged.
            try {
                app.showProgressDialog(context);
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The String[] passed to execute is cast through, but fetch reads only the task's own
            // fields, not these arguments.
            return fetch((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyResult((String) o);
        }

        /**
         * Calls the department-list service through RwsHttpUtil.callService with the configured
         * URL, JSON response type and GET mode, passing unitId. The response string is returned
         * unless it equals "NC"; that value, or any exception, yields null, which applyResult
         * treats as nothing to show.
         */
        protected String fetch(String... strArr) {
            try {
                String url = getString(R.string.department_list);
                String responseType = getString(R.string.json);
                String httpMode = getString(R.string.GET);
                httpMode = RwsHttpUtil.callService(url, this.unitId, httpMode, responseType,
                        this.context, false);
                if (!"NC".equals(httpMode)) {
                    return httpMode;
                }
                return null;
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return null;
        }

        /**
         * Runs on the UI thread from onPostExecute. An empty or null response leaves audits and
         * the view untouched; otherwise the JSON array becomes DeptInfo objects through Gson, is
         * sorted with the edit fragment's DepartmentComparator, and is copied into the shared
         * audits list.
         */
        protected void applyResult(String str) {
            super.onPostExecute(str);
            try {
                if (!StringUtils.isEmpty(str)) {
                    JSONArray jsonArray = new JSONArray(str);
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<DeptInfo> type,
                    // which Gson needs so that it builds DeptInfo elements rather than maps.
                    Type type = new TypeToken<List<DeptInfo>>() {
                    }.getType();

                    List<DeptInfo> departments = gson.fromJson(jsonArray.toString(), type);
                    Collections.sort(departments, new TimecardPunchEditFragment.DepartmentComparator());
                    // Clearing before addAll makes audits hold exactly the latest fetched list;
                    // the two lookups started by populateDetails each overwrite it in turn.
                    audits.clear();
                    audits.addAll(departments);
                    boolean isSet = false;
                    // The view is shown only when some department id equals selectedId. For
                    // example, selectedId "20" among ids "10" and "20" sets that department's name
                    // and makes the view visible, while no match hides it. An empty fetched list
                    // leaves visibility as it was.
                    if (!StringUtils.isEmpty(departments)) {
                        Iterator it = audits.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                DeptInfo departmentInfo = (DeptInfo) it.next();
                                // equals is called on the department's id, so a null id throws and
                                // lands in the catch below, which still dismisses the dialog.
                                if (departmentInfo.getDeptId().equals(selectedId)) {
                                    textView.setText(departmentInfo.getDeptName());
                                    isSet = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (isSet) {
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
                // The dialog is dismissed on both the success path and the exception path, so each
                // task that showed it also closes it.
                if (app != null) {
                    app.dismissProgressDialog();
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
                if (app != null) {
                    app.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Audit record read from the "auditsData" extra; populateDetails takes every audit value it
     * displays from it.
     */
    private TimecardAudit auditRecord;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.ess_advance_timecard_audit_details);
            // Views must be bound and app assigned before populateDetails runs, because it writes
            // to the views and starts lookup tasks that use app. Any exception here, including a
            // missing extras bundle or an unparsable map string, is only logged and leaves the
            // screen unfilled.
            bindViews();
            audits = TimecardPunchEditFragment.loadDepartments();
            app = (ESSApplication) getApplicationContext();
            Bundle bundleObj = getIntent().getExtras();
            auditRecord = (TimecardAudit) bundleObj.getSerializable("auditsData");
            unitIdNameMap = new JSONObject(getIntent().getExtras().getString("unitIdNameMap"));
            populateDetails();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Fills every field in screen order. Only JSONException is caught here, so a missing key in
     * one of the AppConfig maps stops all later fields; other runtime exceptions reach onCreate's
     * catch.
     */
    private void populateDetails() {
        try {
            String text = "";
            TimecardEntry timeCardEntryObj = new TimecardEntry();
            // The time format follows the "Y" value of the USE_24HR_FMT property; any other value,
            // or an absent one, gives the 12-hour formats.
            boolean numberFormat24Hr = "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)));
            // A non-zero error code takes precedence, and its decimal text (7 becomes "7") is the
            // key into errorCodeDescriptionMap. Otherwise the new start type is looked up, and
            // with neither the type text stays empty.
            if (auditRecord.getErrorCode() != 0) {
                text = AppConfig.config.getJSONObject("errorCodeDescriptionMap").getString(String.valueOf(auditRecord.getErrorCode()));
            } else if (!StringUtils.isEmpty(auditRecord.getStartTypeN())) {
                text = AppConfig.config.getJSONObject("transactionTypeDescriptionMap").getString(auditRecord.getStartTypeN());
            }
            typeView.setText(text);
            text = AppConfig.config.getJSONObject("timecardAuditSourceDescMap").getString(auditRecord.getAuditSource());
            sourceView.setText(text);
            byView.setText(auditRecord.getAuditUserName());
            if (numberFormat24Hr) {
                // The audit time is a number in yyyyMMddHHmmss form, turned to text and
                // reformatted; the result is lower-cased, so any letters such as an AM/PM marker
                // appear in lower case.
                onView.setText(DateUtils.formatDate(String.valueOf(auditRecord.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, this).toLowerCase());
            } else {
                onView.setText(DateUtils.formatDate(String.valueOf(auditRecord.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, this).toLowerCase());
            }
            text = AppConfig.config.getJSONObject("timecardAuditActionDescMap").getString(auditRecord.getActionType());
            // For action type "X" with a profile id, the "{profileName}" placeholder in the action
            // description is replaced by that profile's name from profileIdVsProfileNameMap;
            // otherwise the description is shown as is.
            if ("X".equals(auditRecord.getActionType())) {
                if (!StringUtils.isEmpty(auditRecord.getProfileId())) {
                    String profileNameProfileIdMap = AppConfig.config.getJSONObject("profileIdVsProfileNameMap").getString(auditRecord.getProfileId());
                    actionView.setText(text.replace("{profileName}", profileNameProfileIdMap));
                } else {
                    actionView.setText(text);
                }
            } else {
                actionView.setText(text);
            }

            // Searches every day of the shared timecard for an entry that has audits and whose
            // adjusted punch id equals the audit's adjusted start punch id. The break ends only
            // the inner loop, so a match in a later day replaces one found earlier; with no match
            // the freshly created TimecardEntry is kept.
            if (AdvanceTimecardFragment.timecardData.getDays() != null && AdvanceTimecardFragment.timecardData.getDays().size() > 0) {
                for (int index = 0; index < AdvanceTimecardFragment.timecardData.getDays().size(); index++) {
                    for (int index_1 = 0; index_1 < AdvanceTimecardFragment.timecardData.getDays().get(index).getEntries().size(); index_1++) {
                        if (AdvanceTimecardFragment.timecardData.getDays().get(index).getEntries().get(index_1).getAdjPunchId() == auditRecord.getAdjStartPunchId() &&
                                AdvanceTimecardFragment.timecardData.getDays().get(index).getEntries().get(index_1).getAudits() != null) {
                            timeCardEntryObj = AdvanceTimecardFragment.timecardData.getDays().get(index).getEntries().get(index_1);
                            break;
                        }
                    }
                }
            }
            // A zero transaction type skips this block. Otherwise the description text for the
            // type chooses the label: "Clock In" and "Clock Out" are replaced by string resources,
            // and any other description is shown directly. A missing key is logged without
            // stopping the rest of the screen.
            if (timeCardEntryObj.getTransactionType() != 0) {
                try {
                    text = AppConfig.config.getJSONObject("transactionTypeDescriptionMap").getString(String.valueOf(timeCardEntryObj.getTransactionType()));
                    switch (text) {
                        case "Clock In":
                            transactionTypeView.setText(getString(R.string.R_1000000000588));
                            break;

                        case "Clock Out":
                            transactionTypeView.setText(getString(R.string.R_1000000000589));
                            break;

                        default:
                            transactionTypeView.setText(text);
                            break;
                    }
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                }
            }
            // The segment date is a yyyyMMdd number reformatted to the app's display date format.
            dateView.setText(DateUtils.formatDate(String.valueOf(auditRecord.getSegmentDateN()), "yyyyMMdd", AppConfig.displayDateFormat, this));
            if (numberFormat24Hr) {
                timeNewView.setText(DateUtils.formatDate(String.valueOf(auditRecord.getAdjStartTimeN()), "yyyyMMddHHmmss", "HH:mm", this));
                // The old time is shown struck through only when the audit has a previous segment
                // date; when that date is zero, timeOldView keeps its layout content.
                if (auditRecord.getSegmentDateP() != 0) {
                    timeOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    timeOldView.setText(DateUtils.formatDate(String.valueOf(auditRecord.getAdjStartTimeP()), "yyyyMMddHHmmss", "HH:mm", this));
                }
            } else {
                timeNewView.setText(DateUtils.formatDate(String.valueOf(auditRecord.getAdjStartTimeN()), "yyyyMMddHHmmss", "hh:mm a", this));
                if (auditRecord.getSegmentDateP() != 0) {
                    timeOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    timeOldView.setText(DateUtils.formatDate(String.valueOf(auditRecord.getAdjStartTimeP()), "yyyyMMddHHmmss", "hh:mm a", this));
                }
            }

            // Location text is "id - name". For example, new unit "101" with map {"101":"North"}
            // gives "101 - North". An id absent from the map, or a null map, uses unitName from
            // unitBasicDetailsBO instead.
            if (!StringUtils.isEmpty(auditRecord.getUnitIdN())) {
                if (unitIdNameMap != null) {
                    if (unitIdNameMap.has(auditRecord.getUnitIdN())) {
                        String unitNameUnitIdMap = unitIdNameMap.optString(auditRecord.getUnitIdN());
                        text = auditRecord.getUnitIdN() + " - " + unitNameUnitIdMap;
                    } else {
                        text = auditRecord.getUnitIdN() + " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitName");
                    }
                } else {
                    text = auditRecord.getUnitIdN() + " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitName");
                }
                locationNewView.setText(text);
            }

            // The old location follows the same rule and is struck through; it is hidden when no
            // previous unit is recorded.
            if (!StringUtils.isEmpty(auditRecord.getUnitIdP())) {
                if (unitIdNameMap != null) {
                    if (unitIdNameMap.has(auditRecord.getUnitIdP())) {
                        String unitNameUnitIdMap = unitIdNameMap.optString(auditRecord.getUnitIdP());
                        text = auditRecord.getUnitIdP() + " - " + unitNameUnitIdMap;
                    } else {
                        text = auditRecord.getUnitIdP() + " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitName");
                    }
                } else {
                    text = auditRecord.getUnitIdP() + " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitName");
                }
                locationOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                locationOldView.setText(text);
            } else {
                locationOldView.setVisibility(View.GONE);
            }

            // The new-department lookup always runs, even with an empty department id. Its name
            // arrives from the task after the rest of populateDetails has finished.
            AuditLookupTask auditLookupTask = new AuditLookupTask(this, departmentNewView, auditRecord.getUnitIdN(), auditRecord.getDeptIdN());
            // execute runs the task on AsyncTask's default serial executor, so the two lookups
            // fetch one after the other.
            auditLookupTask.execute(new String[0]);

            if (!StringUtils.isEmpty(auditRecord.getDeptIdP())) {
                departmentOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The old department is matched against the old unit's department list, or the
                // new unit's list when no old unit is recorded.
                auditLookupTask = new AuditLookupTask(this, departmentOldView,
                        StringUtils.isEmpty(auditRecord.getUnitIdP()) ? auditRecord.getUnitIdN() : auditRecord.getUnitIdP(),
                        auditRecord.getDeptIdP());
                auditLookupTask.execute(new String[0]);
            } else {
                departmentOldView.setVisibility(View.GONE);
            }

            // Activity descriptions come from AdvanceTimecardCache.findActivity. A code it cannot
            // resolve leaves the new view untouched and hides the old one.
            if (AdvanceTimecardCache.findActivity(auditRecord.getActivityCodeN()) != null) {
                activityNewView.setText(AdvanceTimecardCache.findActivity(auditRecord.getActivityCodeN()).getDescription());
            }

            if (AdvanceTimecardCache.findActivity(auditRecord.getActivityCodeP()) != null) {
                activityOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                activityOldView.setText(AdvanceTimecardCache.findActivity(auditRecord.getActivityCodeP()).getDescription());
            } else {
                activityOldView.setVisibility(View.GONE);
            }

            // Pay code names come from AdvanceTimecardCache.getPayCodeName; an empty previous code
            // hides the old view.
            if (!StringUtils.isEmpty(auditRecord.getPayCodeN())) {
                payCodeNewView.setText(AdvanceTimecardCache.getPayCodeName(auditRecord.getPayCodeN()));
            }

            if (!StringUtils.isEmpty(auditRecord.getPayCodeP())) {
                payCodeOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                payCodeOldView.setText(AdvanceTimecardCache.getPayCodeName(auditRecord.getPayCodeP()));
            } else {
                payCodeOldView.setVisibility(View.GONE);
            }

            // Amounts are shown only for change type "S". The unit label comes from the first
            // special pay in the shared timecard whose time segment id matches the audit's; for
            // example, unit usage "hrs" appends " hrs" to the amount text, and without a match the
            // amount stands alone. Amounts of zero or less leave their views untouched.
            if (auditRecord.getChangeType().equals("S")) {
                String payUnit = "";
                ArrayList<SpecialPay> specialPays = AdvanceTimecardFragment.timecardData.getSpecialPays();
                if (!StringUtils.isEmpty(specialPays)) {
                    for (int i = 0; i < specialPays.size(); i++) {
                        SpecialPay specialPay = specialPays.get(i);
                        if (auditRecord.getTimeSegmentId() == specialPay.getTimeSegmentId()) {
                            payUnit = specialPay.getUnitUsage();
                            break;
                        }
                    }
                }

                if (auditRecord.getAmountN() > 0) {
                    if (!StringUtils.isEmpty(payUnit)) {
                        amountNewView.setText(String.valueOf(auditRecord.getAmountN()) + " " + payUnit);
                    } else {
                        amountNewView.setText(String.valueOf(auditRecord.getAmountN()));
                    }
                }
                if (auditRecord.getAmountP() > 0) {
                    amountOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if (!StringUtils.isEmpty(payUnit)) {
                        amountOldView.setText(String.valueOf(auditRecord.getAmountP()) + " " + payUnit);
                    } else {
                        amountOldView.setText(String.valueOf(auditRecord.getAmountP()));
                    }
                }
            }

            // Reason texts come from AdvanceTimecardCache.getReasonText; an empty previous reason
            // code hides the old view.
            if (!StringUtils.isEmpty(auditRecord.getReasonCodeN())) {
                reasonNewView.setText(AdvanceTimecardCache.getReasonText(auditRecord.getReasonCodeN()));
            }
            if (!StringUtils.isEmpty(auditRecord.getReasonCodeP())) {
                reasonOldView.setPaintFlags(timeOldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                reasonOldView.setText(AdvanceTimecardCache.getReasonText(auditRecord.getReasonCodeP()));
            } else {
                reasonOldView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Looks up every view field in the audit details layout and makes the back button act like the
     * system back action.
     */
    private void bindViews() {
        headerLayout = findViewById(R.id.RL_tab_hdr);
        backButton = findViewById(R.id.btn_back_tcd);
        titleView = findViewById(R.id.TV_title_tcd);
        typeView = findViewById(R.id.tvType);
        sourceView = findViewById(R.id.tvSource);
        byView = findViewById(R.id.tvBy);
        onView = findViewById(R.id.tvOn);
        actionView = findViewById(R.id.tvAction);
        statusView = findViewById(R.id.tvStatus);
        transactionTypeView = findViewById(R.id.tvTransactionType);

        dateView = findViewById(R.id.tvDate);
        timeNewView = findViewById(R.id.tvTimeNew);
        timeOldView = findViewById(R.id.tvTimeOld);
        locationNewView = findViewById(R.id.tvLocationNew);
        locationOldView = findViewById(R.id.tvLocationOld);

        departmentNewView = findViewById(R.id.tvDepartmentNew);
        departmentOldView = findViewById(R.id.tvDepartmentOld);
        activityNewView = findViewById(R.id.tvActivityNew);
        activityOldView = findViewById(R.id.tvActivityOld);

        payCodeNewView = findViewById(R.id.tvPayCodeNew);
        payCodeOldView = findViewById(R.id.tvPayCodeOld);
        amountNewView = findViewById(R.id.tvAmountNew);
        amountOldView = findViewById(R.id.tvAmountOld);

        reasonNewView = findViewById(R.id.tvReasonNew);
        reasonOldView = findViewById(R.id.tvReasonOld);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
