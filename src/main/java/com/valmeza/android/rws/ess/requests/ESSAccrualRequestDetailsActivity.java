/*
 * Shows one saved day-off or time-off request and lets the user edit, cancel or delete it,
 * depending on its status, the permission flags and its start date. onCreate takes the request
 * from AppConfig.selectedRequest. buildDisplayData turns the raw fields into formatted strings,
 * and bindDetails then fills the views and decides what is visible, so buildDisplayData has to run
 * first. bindDetails starts FetchAccrualDataTask, which fills in the reason text, leave days and
 * balance, and then starts FetchAssociateNamesTask to replace person ids with names. The edit
 * button opens ESSAddRequestActivity, while cancel and delete confirm in a dialog first and then
 * run their own tasks, and every path reads the shared selectedRequest that onDestroy clears.
 */
package com.valmeza.android.rws.ess.requests;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.data.AvailableHoursData;
import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonList;
import com.valmeza.android.rws.ess.model.ESSAvailableHoursDetails;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request details activity
 *
 */
public class ESSAccrualRequestDetailsActivity extends BaseActivity implements OnClickListener {
    /**
     * Shows one day-off (type D) or time-off (type T) request taken from AppConfig.selectedRequest,
     * with actions allowed by status, permission flags and date. The log tag is the class name
     * wrapped in dollar signs.
     */
    private static final String logTag = "$" + ESSAccrualRequestDetailsActivity.class.getSimpleName() + "$";
    /**
     * Starts as an empty list so it is never null before the fetch. FetchAccrualDataTask replaces
     * it with whatever the response holds, which may be null.
     */
    private ESSAccrualReasonList accrualReasons = new ESSAccrualReasonList();
    private TextView titleText;
    private LinearLayout approvedByLayout;
    private LinearLayout approverNotesLayout;
    private ImageView statusIcon;
    private TextView statusHeader;
    private TextView startTimeText;
    private TextView reasonText;
    private TextView dueDateText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView effDurationText;
    private TextView fromText;
    private TextView toText;
    private TextView durationText;
    private TextView approvedByTitle;
    private TextView approverNotesTitle;
    private TextView approvedByText;
    private TextView requestedByText;
    private TextView approvedOnText;
    private TextView requestedOnText;
    private TextView notesText;
    private TextView approverNotesText;
    private TextView statusText;
    private Button editButton;
    private Button deleteButton;
    private Button cancelButton;
    /**
     * The application object, used only to show and dismiss the shared progress dialog around each
     * background task.
     */
    private ESSApplication app;
    /**
     * Set only by buildDisplayData and stays null if that method returns early. bindDetails and
     * FetchAccrualDataTask read it; with a null value bindDetails throws at its first read and the
     * exception is logged.
     */
    private AvailableHoursData displayData;
    /**
     * The same object as AppConfig.selectedRequest at creation time. Both bindDetails and
     * buildDisplayData branch on its type and status codes.
     */
    private ESSRequestResponse request;
    private LinearLayout notesLayout;
    private LinearLayout dueDateLayout;
    private TextView balanceText;
    private TextView balanceMsgText;
    private LinearLayout balanceLayout;
    private LinearLayout dayOffLayout;
    private LinearLayout timeOffLayout;
    /**
     * Holds the action buttons. Near the end of bindDetails it is shown only when delete or cancel
     * is visible.
     */
    private LinearLayout buttonsLayout;
    /**
     * Read from the uicMap empAvailableHrs config in onCreate and false when that config is
     * missing. For day-off requests it decides whether the holiday hours link stays visible.
     */
    private boolean empAvailableHrsEnabled = false;

    /* (non-Javadoc)
     * @see com.valmeza.android.rws.ess.core.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be inflated before any findViewById call below, or every lookup
        // returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_accrual_request_details);
        StringUtils.applyTheme(this);

        // Any exception while looking up views or wiring listeners is logged as a warning. The
        // screen then stays partly bound and the later steps do not run.
        try {
            titleText = (TextView) findViewById(R.id.tv_add_req_title);
            approvedByLayout = findViewById(R.id.ll_app_by);
            approverNotesLayout = findViewById(R.id.ll_appr_notes);
            ImageButton homePb = findViewById(R.id.btn_home);
            statusIcon = findViewById(R.id.iv_status);
            statusHeader = findViewById(R.id.tv_status_hdr);
            startTimeText = findViewById(R.id.tv_time_start_dt);
            reasonText = findViewById(R.id.tv_reason);
            dueDateText = findViewById(R.id.tv_due_dt);
            startDateText = findViewById(R.id.tv_start_dt);
            endDateText = findViewById(R.id.tv_end);
            effDurationText = findViewById(R.id.tv_eff_duration);
            fromText = findViewById(R.id.tv_from);
            toText = findViewById(R.id.tv_to);
            durationText = findViewById(R.id.tv_duration);
            approvedByTitle = findViewById(R.id.tv_app_by_title);
            approverNotesTitle = findViewById(R.id.tv_appr_notes_title);
            approvedByText = findViewById(R.id.tv_app_by);
            requestedByText = findViewById(R.id.tv_req_by);
            approvedOnText = findViewById(R.id.tv_app_on);
            requestedOnText = findViewById(R.id.tv_req_on);
            notesText = findViewById(R.id.tv_notes);
            approverNotesText = findViewById(R.id.tv_appr_notes);
            editButton = findViewById(R.id.btn_edit);
            deleteButton = findViewById(R.id.btn_delete);
            cancelButton = findViewById(R.id.btn_cancel);
            notesLayout = findViewById(R.id.ll_notes);
            dueDateLayout = findViewById(R.id.main_rl_due_dt);
            balanceText = findViewById(R.id.tv_balance);
            balanceMsgText = findViewById(R.id.tv_balance_msg);
            balanceLayout = findViewById(R.id.ll_balance);
            statusText = findViewById(R.id.tv_status);
            dayOffLayout = findViewById(R.id.ll_day_off_sel);
            timeOffLayout = findViewById(R.id.ll_time_off_sel);
            buttonsLayout = findViewById(R.id.buttons);
            // The application context is cast to ESSApplication so that the tasks can reach its
            // progress dialog helpers.
            app = (ESSApplication) this.getApplicationContext();

            // A missing uicMap, empAvailableHrs or flag key throws JSONException here. The error
            // is logged, the flag keeps its false default and setup carries on.
            try {
                JSONObject uicMap = AppConfig.config.getJSONObject("uicMap");
                JSONObject empAvailableHrs = uicMap.getJSONObject("empAvailableHrs");
                empAvailableHrsEnabled = empAvailableHrs.getBoolean("ENABLE_EMPLOYEE_AVAILABLE_HRS");
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }

            // The home, edit, delete and cancel buttons share this activity's onClick, which tells
            // them apart by view id.
            homePb.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // The holiday hours link opens ESSSelectHolidayHoursActivity with the request's
            // per-day available hours.
            findViewById(R.id.holidayHoursTV).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ESSAccrualRequestDetailsActivity.this, ESSSelectHolidayHoursActivity.class);
                            // The dates passed are the display-formatted texts, not yyyyMMdd keys,
                            // and editing is passed as disabled. The request is read from
                            // AppConfig.selectedRequest at click time, not from the request field.
                            intent.putExtra("startDate", startDateText.getText().toString());
                            intent.putExtra("endDate", endDateText.getText().toString());
                            intent.putExtra("isEditEnabled", false);
                            // Each available-hours entry becomes an object with leaveDateSkey and
                            // hours, for example one entry with 8 hours gives a one-element array.
                            String inputText = null;
                            JSONArray requestJsonArray = new JSONArray();
                            // When RfxCollectionUtils.isEmpty reports the list as empty, the array
                            // stays empty and "[]" is passed.
                            if (!RfxCollectionUtils.isEmpty(AppConfig.selectedRequest.getAvailableHoursList())) {
                                for (ESSAvailableHoursDetails essAvailableHoursDetails : AppConfig.selectedRequest.getAvailableHoursList()) {
                                    JSONObject requestJson = new JSONObject();
                                    try {
                                        requestJson.put("leaveDateSkey", essAvailableHoursDetails.getLeaveDateSkey());
                                        requestJson.put("hours", essAvailableHoursDetails.getHours());
                                        requestJsonArray.put(requestJson);
                                    } catch (JSONException e) {
                                        // An entry that fails to serialize is printed and left
                                        // out, and the remaining entries are still added.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            inputText = requestJsonArray.toString();
                            if (inputText != null) {
                                // The hours go as a JSON string extra, and the receiving screen
                                // has to parse it back.
                                intent.putExtra("employeeAvailableHoursDetail", inputText);
                            }
                            // onActivityResult acts only on request code 0 with result 1, so
                            // nothing this screen returns under 1234 leads to any action here.
                            startActivityForResult(intent, 1234);
                        }
                    });

            try {
                // buildDisplayData must run before bindDetails because bindDetails reads
                // displayData throughout. A failure in either one is logged as an error, and the
                // views keep their layout defaults.
                request = AppConfig.selectedRequest;
                buildDisplayData();
                bindDetails();
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        // Logged after setup whether or not binding succeeded.
        EssLogger.logDebug(logTag, this.getString(R.string.R_1000000000937));
    }

    /**
     * bind the request details to the views
     */
    private void bindDetails() {
        try {
            // Holds a comment after its escaped line breaks have been turned into real ones. It is
            // reused for the approver and requester notes.
            String msg = "";
            // fmt parses the yyyyMMdd date keys and fmtDisplay renders them in the configured
            // display pattern. Both use the default locale.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat fmtDisplay = new SimpleDateFormat(AppConfig.displayDateFormat);

            /* set the status header and image*/
            int attrId[] = new int[]{displayData.getStatusIcon()};
            // The theme attribute chosen in buildDisplayData is resolved here to the drawable of
            // the current theme. Index 0 is the only entry in the array.
            TypedArray typedArray = this.getTheme().obtainStyledAttributes(attrId);
            Drawable icon = typedArray.getDrawable(0);
            statusIcon.setBackground(icon);
            // The same text goes into the header and the status field. It is null when the status
            // lookup in buildDisplayData failed.
            statusHeader.setText(displayData.getStatusText());
            statusText.setText(displayData.getStatusText());

            // The integer date keys become strings by concatenation so that fmt can parse them as
            // yyyyMMdd text.
            String dateKey = "" + request.getEffDateSkey();
            String dateKey2 = "" + request.getEndDateSkey();
            String reason = null;

            if ("D".equals(request.getReqType())) {
                // A day-off request hides the holiday hours link only when the available-hours
                // feature is off. The time-off branch always hides it.
                if (!empAvailableHrsEnabled) {
                    findViewById(R.id.holidayHoursTV).setVisibility(View.GONE);
                }
                dayOffLayout.setVisibility(View.VISIBLE);
                timeOffLayout.setVisibility(View.GONE);
                // The title is the cached type name for DO. If that name already contains the
                // suffix string it is used as is, otherwise the suffix is appended after a space.
                // An empty name falls back to a fixed string.
                reason = EssCacheReader.getRequestTypeName("DO");
                if (!StringUtils.isEmpty(reason)) {
                    if (reason.contains(this.getString(R.string.R_1000000000568))) {
                        titleText.setText(reason);
                    } else {
                        titleText.setText(reason + " " + this.getString(R.string.R_1000000000568));
                    }
                } else {
                    titleText.setText(this.getString(R.string.R_1000000000148));
                }
                try {
                    // When parsing fails the warning is logged and the date fields keep their
                    // layout text. buildAccrualRequestJson later parses these same texts back, so
                    // its parse then fails too.
                    Date dt = fmt.parse(dateKey);
                    Date dt2 = fmt.parse(dateKey2);
                    startDateText.setText(fmtDisplay.format(dt));
                    endDateText.setText(fmtDisplay.format(dt2));
                } catch (ParseException e) {
                    EssLogger.logWarning(logTag, e);
                }
            } else if ("T".equals(request.getReqType())) {
                // Time-off requests show a single date plus start, end and duration, so the
                // day-off section and the holiday hours link are hidden.
                findViewById(R.id.holidayHoursTV).setVisibility(View.GONE);
                dayOffLayout.setVisibility(View.GONE);
                timeOffLayout.setVisibility(View.VISIBLE);
                try {
                    Date dt = fmt.parse(dateKey);
                    // Only the effective date is shown, because a time-off request covers one day.
                    startTimeText.setText(fmtDisplay.format(dt));
                } catch (ParseException e) {
                    EssLogger.logWarning(logTag, e);
                }

                // The same title rule as the day-off branch, looked up under TO and with a
                // different fallback string.
                reason = EssCacheReader.getRequestTypeName("TO");
                if (!StringUtils.isEmpty(reason)) {
                    if (reason.contains(this.getString(R.string.R_1000000000568))) {
                        titleText.setText(reason);
                    } else {
                        titleText.setText(reason + " " + this.getString(R.string.R_1000000000568));
                    }
                } else {
                    titleText.setText(this.getString(R.string.R_1000000000147));
                }

                Calendar startCal = Calendar.getInstance();
                startCal.set(Calendar.HOUR, 0);
                startCal.set(Calendar.MINUTE, Integer.parseInt(request.getStartTime()));
                String toTime = "";
                String fromTime = "";
                startCal.set(Calendar.HOUR, 0);
                startCal.set(Calendar.MINUTE, Integer.parseInt(request.getEndTime()));
                // The formatted start and end minutes and the formatted duration, all set in
                // buildDisplayData.
                fromTime = displayData.getFromTime();
                toTime = displayData.getToTime();

                // fromTime and toTime are already formatted. An end time beyond 1440 minutes was
                // wrapped back into the day by buildDisplayData.
                fromText.setText(fromTime);
                toText.setText(toTime);
                durationText.setText(displayData.getDuration());
            }

            // US locale keeps the digits ASCII so that parseInt works. Year, month and day are
            // fixed width with the most significant first, so a later day always gives a larger
            // integer, which makes the comparisons with getEffDateSkey chronological.
            String dt = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            int today = Integer.parseInt(dt);
            // For an approved request the approval details are shown and edit and delete are
            // removed. Only cancel can remain.
            if ("A".equals(request.getReqStatus())) {
                approvedByLayout.setVisibility(View.VISIBLE);
                approvedByTitle.setVisibility(View.VISIBLE);
                approvedByText.setVisibility(View.VISIBLE);
                approvedOnText.setVisibility(View.VISIBLE);
                /* hide the buttons */
                editButton.setVisibility(View.GONE);
                // Delete becomes INVISIBLE rather than GONE, so it still takes up its space in the
                // button row.
                deleteButton.setVisibility(View.INVISIBLE);

                // Cancel needs the EDIT flag for the request's type, and today >= effective date
                // hides it. An approved request that starts today or earlier therefore cannot be
                // cancelled, and only future ones can.
                if (("D".equals(request.getReqType()) && EssCacheReader.isFlagSet
                        ("ESSDAYSOFF", "EDIT")) ||
                        ("T".equals(request.getReqType()) && EssCacheReader.isFlagSet
                                ("ESSTMOFF", "EDIT"))) {
                    if (today >= request.getEffDateSkey()) {
                        cancelButton.setVisibility(View.INVISIBLE);
                    } else {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    cancelButton.setVisibility(View.INVISIBLE);
                }

                /* set the labels */
                approvedByText.setText(displayData.getApprovedBy());
                // approvedByText first gets the raw approver id. FetchAssociateNamesTask swaps it
                // for a name later.
                approvedOnText.setText(displayData.getApprovedOn());

            /* check if read mode is enabled */
                if (("D".equals(request.getReqType()) && EssCacheReader.isFlagSet
                        ("DOFF_COMMENTS", "READ")) ||
                        ("T".equals(request.getReqType()) && EssCacheReader.isFlagSet
                                ("TOFF_COMMENTS", "READ"))) {
                    // Approver notes appear only when the comments READ flag for the request's
                    // type is set. An empty comment leaves the text view with its layout content.
                    approverNotesLayout.setVisibility(View.VISIBLE);
                    reason = displayData.getApproverComment();
                    if (StringUtils.isEmpty(reason)) {
                    } else {
                        // The first replacement collapses a literal backslash-n pair that appears
                        // twice into one. The second turns each literal backslash-n into a line
                        // separator, and the third does the same for real newline characters. For
                        // example, the text a, backslash-n, backslash-n, b ends up as a and b on
                        // two lines.
                        msg = reason.replaceAll("\\\\n\\\\n", "\\\\n")
                                .replaceAll("\\\\n", System.getProperty("line.separator"))
                                .replaceAll("\\n", System.getProperty("line.separator"));
                        approverNotesText.setText(msg);
                    }
                } else {
                    approverNotesLayout.setVisibility(View.GONE);
                }
            } else if ("C".equals(request.getReqStatus()) || "D".equals(request.getReqStatus()) || "E".equals(request.getReqStatus())) {

                /* show the labels */
                approvedByLayout.setVisibility(View.VISIBLE);
                // Cancelled, declined and the E status share this branch. The approver row is
                // shown with a title built from the status word.
                approvedByTitle.setVisibility(View.VISIBLE);

                String status = "";
                // Picks the status word for the title. The title then becomes that word, a space
                // and a fixed suffix string.
                switch (request.getReqStatus()) {
                    case "C":
                        status = this.getString(R.string.R_1000000000228);
                        break;
                    case "D":
                        status = this.getString(R.string.R_1000000000226);
                        break;
                    case "E":
                        status = this.getString(R.string.R_1000000000388);
                        break;
                }

                approvedByTitle.setText(status + " " + this.getString(R.string.R_1000000000574));
                approvedByText.setVisibility(View.VISIBLE);
                // The name under this title is filled in later by FetchAssociateNamesTask, and the
                // date comes from the approvedOn value set just below.
                approvedOnText.setVisibility(View.VISIBLE);

                // Closed requests offer no actions, so all three buttons are removed.
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

            /* set the labels */
                approvedOnText.setText(displayData.getApprovedOn());

                // Same READ flag rule as for approved requests, but here the notes section also
                // gets its own title string.
                if (("D".equals(request.getReqType()) && EssCacheReader.isFlagSet
                        ("DOFF_COMMENTS", "READ")) ||
                        ("T".equals(request.getReqType()) && EssCacheReader.isFlagSet
                                ("TOFF_COMMENTS", "READ"))) {
                    approverNotesLayout.setVisibility(View.VISIBLE);
                    approverNotesTitle.setText(this.getString(R.string.R_1000000000214));
                    reason = displayData.getApproverComment();
                    if (StringUtils.isEmpty(reason)) {
                    } else {
                        msg = reason.replaceAll("\\\\n\\\\n", "\\\\n")
                                .replaceAll("\\\\n", System.getProperty("line.separator"))
                                .replaceAll("\\n", System.getProperty("line.separator"));

                        approverNotesText.setText(msg);
                    }
                } else {
                    approverNotesLayout.setVisibility(View.GONE);
                }
            } else {
                // Any other status, such as pending, hides the approval details and cancel. Edit
                // and delete then depend on the type's flags and the date.
                approvedByLayout.setVisibility(View.GONE);
                approvedByTitle.setVisibility(View.GONE);
                approvedByText.setVisibility(View.GONE);
                approvedOnText.setVisibility(View.GONE);
                approverNotesLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                if ("T".equals(request.getReqType())) {
                    if (EssCacheReader.isFlagSet("ESSTMOFF", "EDIT")) {
                        // Edit is hidden from the effective date on, because it uses >=. Delete
                        // below uses >, so a request starting today can still be deleted but no
                        // longer edited.
                        if (today >= request.getEffDateSkey()) {
                            editButton.setVisibility(View.GONE);

                        } else {
                            editButton.setVisibility(View.VISIBLE);

                        }
                    } else {
                        editButton.setVisibility(View.GONE);

                    }
                    if (EssCacheReader.isFlagSet("ESSTMOFF", "DELETE")) {
                        if (today > request.getEffDateSkey()) {
                            deleteButton.setVisibility(View.GONE);

                        } else {
                            deleteButton.setVisibility(View.VISIBLE);

                        }
                    } else {
                        deleteButton.setVisibility(View.GONE);

                    }
                } else if ("D".equals(request.getReqType())) {
                    // Day-off requests follow the same date rules as time-off, under the
                    // ESSDAYSOFF flags.
                    if (EssCacheReader.isFlagSet("ESSDAYSOFF", "EDIT")) {
                        if (today >= request.getEffDateSkey()) {
                            editButton.setVisibility(View.GONE);

                        } else {
                            editButton.setVisibility(View.VISIBLE);

                        }
                    } else {
                        editButton.setVisibility(View.GONE);

                    }
                    if (EssCacheReader.isFlagSet("ESSDAYSOFF", "DELETE")) {
                        if (today > request.getEffDateSkey()) {
                            deleteButton.setVisibility(View.GONE);

                        } else {
                            deleteButton.setVisibility(View.VISIBLE);

                        }
                    } else {
                        deleteButton.setVisibility(View.GONE);

                    }
                }
            }

            // Filled from the reqOn timestamp that buildDisplayData reformatted.
            requestedOnText.setText(displayData.getRequestedOn());

            // When the formatted due date is empty, the field keeps its layout text.
            if (!StringUtils.isEmpty(displayData.getDueDate())) {
                // dueDateText is updated only when buildDisplayData produced a non-empty due date
                // string.
                dueDateText.setText(displayData.getDueDate());
            }

            // The requester's notes follow the same comments READ flag as the approver notes.
            // buildCancelRequestJson later sends this displayed text back, so it goes out with the
            // line breaks already normalized.
            if (("D".equals(request.getReqType()) && EssCacheReader.isFlagSet
                    ("DOFF_COMMENTS", "READ")) ||
                    ("T".equals(request.getReqType()) && EssCacheReader.isFlagSet
                            ("TOFF_COMMENTS", "READ"))) {
                notesLayout.setVisibility(View.VISIBLE);
                reason = displayData.getRequesterComment();
                if (StringUtils.isEmpty(reason)) {
                } else {
                    msg = reason.replaceAll("\\\\n\\\\n", "\\\\n")
                            .replaceAll("\\\\n", System.getProperty("line.separator"))
                            .replaceAll("\\n", System.getProperty("line.separator"));

                    notesText.setText(msg);
                }
            } else {
                notesLayout.setVisibility(View.GONE);
            }

            // The container's visibility follows only the delete and cancel buttons. The edit
            // button's state is not checked here.
            if (deleteButton.getVisibility() == View.VISIBLE || cancelButton.getVisibility() == View.VISIBLE) {
                buttonsLayout.setVisibility(View.VISIBLE);
            } else {
                buttonsLayout.setVisibility(View.GONE);
            }


            // Started last because buildAccrualRequestJson reads the date texts set above.
            new FetchAccrualDataTask().execute();

        } catch (Exception e) {
            // A failure at any step leaves the later views unbound and skips the accrual fetch.
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * build the view data for UI display
     */
    private void buildDisplayData() {
        try {
            // Returning here leaves displayData null, and bindDetails then fails at its first
            // read.
            if (this.isFinishing() || this.request == null) return;
            displayData = new AvailableHoursData();

            // The status icon is a theme attribute id, which bindDetails resolves to a drawable.
            // Statuses other than A, D, E, R and C leave it unset.
            if ("A".equals(request.getReqStatus())) {
                displayData.setStatusIcon(R.attr.ess_approved_white);
            } else if ("D".equals(request.getReqStatus()) || "E".equals(request.getReqStatus())) {
                displayData.setStatusIcon(R.attr.ess_declined_white);
            } else if ("R".equals(request.getReqStatus())) {
                displayData.setStatusIcon(R.attr.ess_pending_white);
            } else if ("C".equals(request.getReqStatus())) {
                displayData.setStatusIcon(R.attr.ess_img_cancelled);
            }

            try {
                // The description is looked up by the raw status code. A missing map or key
                // throws, is logged, and leaves the status header and text unset.
                JSONObject statusMap = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                        .getJSONObject("ESS_REQ_STATUS");
                String status = statusMap.getString(request.getReqStatus());
                displayData.setStatusText(status);
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }

            // A day-off that spans several days is shown as a range of the start and end dates
            // joined by a hyphen, and a single day as one date.
            String dateString = "";
            if ("D".equals(request.getReqType())) {
                if (!request.getEndDate().equals(request.getEffDate())) {
                    dateString = request.getEffDate() + " - " + request.getEndDate();
                } else {
                    dateString = request.getEffDate();
                }

                displayData.setRequestDate(dateString);
                // DO or TO is matched against each reason's type when the accrual reasons arrive,
                // together with the reason code.
                displayData.setReasonType("DO");
                // The due date row is hidden unless the DOFF_DUE_BY EDIT flag is set.
                if (!EssCacheReader.isFlagSet("DOFF_DUE_BY", "EDIT")) {
                    dueDateLayout.setVisibility(View.GONE);
                }
            } else if ("T".equals(request.getReqType())) {
                Calendar startCal = Calendar.getInstance();
                startCal.set(Calendar.HOUR, 0);
                startCal.set(Calendar.MINUTE, Integer.parseInt(request.getStartTime()));
                // Start and end times are minutes from midnight, which DateUtils.formatTime turns
                // into display text.
                String startTime = DateUtils.formatTime(Integer.parseInt(request.getStartTime()), this);
                Calendar endCal = Calendar.getInstance();
                endCal.set(Calendar.HOUR, 0);
                int endTime = Integer.parseInt(request.getEndTime());
                // End times beyond 1440 (a full day in minutes) wrap into the next day. For
                // example 1500 becomes 60, which shows as one hour past midnight, while exactly
                // 1440 stays unchanged.
                if (endTime > 1440) {
                    endTime = endTime - 1440;
                }
                endCal.set(Calendar.MINUTE, endTime);
                String formattedEndTime = DateUtils.formatTime(endTime, this);
                dateString = request.getEffDate();

                displayData.setRequestDate(dateString);
                displayData.setFromTime(startTime);
                displayData.setToTime(formattedEndTime);
                // The duration is parsed as a long and its sign is dropped, so "-90" and "90" both
                // format as 90. Text that is not numeric throws, and the outer catch then leaves
                // every later field unset.
                long requDuration = Math.abs(Long.parseLong(request.getDuration()));
                displayData.setDuration(DateUtils.formatDuration(requDuration));
                displayData.setReasonType("TO");
                // Same due date rule for time-off, under the TOFF_DUE_BY flag.
                if (!EssCacheReader.isFlagSet("TOFF_DUE_BY", "EDIT")) {
                    dueDateLayout.setVisibility(View.GONE);
                }
            }

            // FetchAccrualDataTask compares the reason code with each
            // returned reason code to find the description.
            displayData.setReasonCode(request.getReasonCd());

            // The integer keys are concatenated to strings and reformatted. The due date goes from
            // yyyyMMdd to the display pattern, and the timestamps go from yyyyMMddHHmmss to the
            // date-time pattern.
            displayData.setDueDate(DateUtils.formatDate(request.getDueDate() + "", "yyyyMMdd", AppConfig.displayDateFormat, this));
            displayData.setRequesterComment(request.getReqComment());
            displayData.setApprovedOn(DateUtils.formatDate(request.getAppDecOn() + "", "yyyyMMddHHmmss", AppConfig.dateTimeFormat, this));
            // Approver and requester keep their raw ids here. FetchAssociateNamesTask looks up the
            // names afterwards.
            displayData.setApprovedBy(request.getAppDecBy());
            displayData.setAvailableHours(request.getAvailableHoursList());
            displayData.setReviewer(request.getAppDecBy());
            displayData.setRequestedBy(request.getReqBy());
            displayData.setRequestedOn(DateUtils.formatDate(request.getReqOn() + "", "yyyyMMddHHmmss", AppConfig.dateTimeFormat, this));

            displayData.setApproverComment(request.getApprComment());
        } catch (Exception e) {
            // An exception partway through leaves the remaining displayData fields null, and
            // bindDetails then shows blanks or keeps the layout text.
            EssLogger.logWarning(logTag, e);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        try {
            // The screen closes through onBackPressed, with its slide transition, after result
            // 101 is set.
            if (v.getId() == R.id.btn_home) {
                // 101 reaches whichever activity started this screen.
                this.setResult(101);
                this.onBackPressed();
            } else if (v.getId() == R.id.btn_delete) {
                // The dialog is built only while the activity is still active, since showing it on
                // a finishing activity can fail.
                if (!this.isFinishing()) {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle(this.getString(R.string.R_1000000000093));
                    dialog.setMessage(this.getString(R.string.R_1000000000384));
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.R_1000000000088),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Delete runs only after the user confirms. The outcome is
                                    // shown by handleDeleteResponse.
                                    new DeleteRequestTask().execute();
                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.R_1000000000089),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            } else if (v.getId() == R.id.btn_cancel) {
                // Cancel follows the same confirm-then-run pattern as delete, with its own title
                // and message.
                if (!this.isFinishing()) {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle(this.getString(R.string.R_1000000000097));
                    dialog.setMessage(this.getString(R.string.R_1000000000385));
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.R_1000000000088),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // CancelRequestTask sends status C for the selected request.
                                    // Its outcome dialog is shown by handleCancelResponse.
                                    new CancelRequestTask().execute();
                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.R_1000000000089),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            } else if (v.getId() == R.id.btn_edit) {
                if (!this.isFinishing()) {
                    // The intent carries only two flags, and IS_EDIT_TIMEOFF is true for type T.
                    // Request code 0 is the one onActivityResult reacts to.
                    Intent intent = new Intent(this, ESSAddRequestActivity.class);
                    intent.putExtra("FROM_EDIT", true);
                    intent.putExtra("IS_EDIT_TIMEOFF", AppConfig.selectedRequest.getReqType().equals("T"));
                    this.startActivityForResult(intent, 0);
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // After the default handling the activity finishes and plays a slide-right exit animation.
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * fetch accrual data from the server
     */
    private class FetchAccrualDataTask extends AsyncTask<Void, Void, String> {
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // The progress dialog shown here is dismissed in onPostExecute, but only while the
            // activity is not finishing.
            if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                app.showProgressDialog(ESSAccrualRequestDetailsActivity.this);
            }
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(Void... params) {
            // An empty string stands for no call or a failed call, and onPostExecute then skips
            // parsing.
            String responseString = "";
            try {
                if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                    // The request body is built from the dates currently displayed and the
                    // request's reason code.
                    JSONObject jsonRequest = ESSAccrualRequestDetailsActivity.this
                            .buildAccrualRequestJson();
                    String url = ESSAccrualRequestDetailsActivity.this.getString(R
                            .string.fetch_accrual_data);
                    String modeName = ESSAccrualRequestDetailsActivity.this
                            .getString(R.string.POST);
                    String contentType = ESSAccrualRequestDetailsActivity.this
                            .getString(R.string.json);
                    responseString = RwsHttpUtil.callServiceMode(url,
                            jsonRequest.toString(), modeName, contentType,
                            ESSAccrualRequestDetailsActivity.this, false);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return responseString;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            // Once the activity is finishing, nothing is updated and the names fetch does not
            // start.
            if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                app.dismissProgressDialog();
                try {
                    // With an empty result the balance section keeps its current state, but the
                    // names fetch below still runs.
                    if (!StringUtils.isEmpty(result)) {
                        ResponseParser parser = new ResponseParser();
                        // The parser's result is cast to ESSAccrualContextData. A different type
                        // throws, which reaches the catch below.
                        ESSAccrualContextData data = (ESSAccrualContextData) parser.parse(result, 41, "JSON", ESSAccrualRequestDetailsActivity.this);
                        if (data != null) {
                            accrualReasons = data.getAccrualReasonList();
                            if (accrualReasons != null && accrualReasons.getAccrualReasonList().size() > 0) {
                                List<ESSAccrualReasonData> accrualReasonList = accrualReasons.getAccrualReasonList();
                                if (accrualReasonList != null && accrualReasonList.size() > 0) {
                                    for (ESSAccrualReasonData rData : accrualReasonList) {
                                        // The reason text shows the first entry whose code and
                                        // type both match the request, DO or TO. If none matches,
                                        // the layout text stays.
                                        if (displayData.getReasonCode().equals(rData.getReasonCode()) && displayData.getReasonType().equals(rData.getReasonType())) {
                                            reasonText.setText(rData.getReasonDesc());
                                            break;
                                        }
                                    }
                                }
                            }


                            // Leave days are shown only when positive. Exactly 1 uses one label
                            // string and larger counts use another.
                            if (data.getTotalLeaveDays() > 0) {
                                if (data.getTotalLeaveDays() == 1) {
                                    effDurationText.setText(data.getTotalLeaveDays() + " " + getString(R.string.R_1000000000061));
                                } else {
                                    effDurationText.setText(data.getTotalLeaveDays() + " " + getString(R.string.R_1000000000060));
                                }
                            }

                            // The balance appears only when the response has at least one balance
                            // and productFeatures has DISPLAY_BALANCE set to "Y". A missing
                            // productFeatures object throws and reaches the catch below.
                            if ((data.getLeaveBalanceList() != null) && (data.getLeaveBalanceList().size() > 0) && (AppConfig.config.getJSONObject("productFeatures").has("DISPLAY_BALANCE")) && (AppConfig.config.getJSONObject("productFeatures").getString("DISPLAY_BALANCE").equals("Y"))) {

                                // Only the first balance in the list is shown.
                                ESSLeaveBalance balanceDetails = data.getLeaveBalanceList().get
                                        (0);
                                balanceLayout.setVisibility(View.VISIBLE);

                                // With a unit, a whole balance such as 8.0 shows as "8" followed
                                // by the unit. A fractional one such as 7.5 goes through
                                // DateUtils.formatDecimal with 2 decimals before the unit.
                                if (!StringUtils.isEmpty(balanceDetails.getUnitUsage())) {
                                    balanceMsgText.setText(getString(R.string.R_1000000000316));
                                    boolean isDecimal = false;
                                    // A remainder of zero after dividing by 1 means a whole
                                    // number. For example 8.0 gives 0 and 7.5 gives 0.5.
                                    if (balanceDetails.getBalance() % 1 == 0) {
                                        isDecimal = false;
                                    } else {
                                        isDecimal = true;
                                    }
                                    if (!isDecimal) {
                                        long roundedValue = Math.round(balanceDetails.getBalance());
                                        balanceText.setText(String.valueOf(roundedValue) + " " + balanceDetails.getUnitUsage());
                                        balanceMsgText.setVisibility(View.VISIBLE);
                                    } else {
                                        String balance = DateUtils.formatDecimal(balanceDetails.getBalance(), 2);
                                        balanceText.setText(balance + " " + balanceDetails.getUnitUsage());
                                        balanceMsgText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    /* balance only */
                                    balanceMsgText.setText(getString(R
                                            .string.R_1000000000316));
                                    // Without a unit, whole balances show as integers and
                                    // fractional ones use String.valueOf, so 7.5 shows as "7.5".
                                    boolean isDecimal = false;
                                    if (balanceDetails.getBalance() % 1 == 0) {
                                        isDecimal = false;
                                    } else {
                                        isDecimal = true;
                                    }
                                    if (!isDecimal) {
                                        long roundedValue = Math.round(balanceDetails.getBalance());
                                        balanceText.setText(String.valueOf(roundedValue));
                                        balanceMsgText.setVisibility(View.VISIBLE);
                                    } else {
                                        balanceText.setText(String.valueOf(balanceDetails.getBalance()));
                                        balanceMsgText.setVisibility(View.VISIBLE);
                                    }
                                }

                                try {
                                    // The message row stays visible only when RTA_INTEGRATION is
                                    // "Y". If reading the flag throws, the row keeps the visible
                                    // state set above.
                                    if (AppConfig.config.getJSONObject("productFeatures").has("RTA_INTEGRATION") && AppConfig.config.getJSONObject("productFeatures").getString("RTA_INTEGRATION").equals("Y")) {
                                    } else {
                                        balanceMsgText.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    EssLogger.logError(logTag, e);
                                }
                            } else {
                                // No balances, or display turned off, clears and hides the whole
                                // balance section.
                                balanceText.setText("");
                                balanceMsgText.setText("");
                                balanceMsgText.setVisibility(View.GONE);
                                balanceLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // When parsing gives no data, the balance section is cleared and
                            // hidden the same way.
                            balanceText.setText("");
                            balanceMsgText.setText("");
                            balanceMsgText.setVisibility(View.GONE);
                            balanceLayout.setVisibility(View.GONE);
                        }
                    }

                    // The names fetch is chained here, so it starts only after the accrual result
                    // is handled. An exception earlier in the block skips it, and the ids then
                    // stay on screen.
                    new FetchAssociateNamesTask().execute();
                } catch (Exception e) {
                    // On any failure the balance section is hidden so that it never shows partial
                    // values.
                    EssLogger.logWarning(logTag, e);
                    balanceText.setText("");
                    balanceMsgText.setText("");
                    balanceMsgText.setVisibility(View.GONE);
                    balanceLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * build the json object for passing the request data to the rws
     *
     * @return JSONObject
     */
    private JSONObject buildAccrualRequestJson() {
        JSONObject jsonRequest = new JSONObject();

        try {
            // The unit id comes from the associate details in config. If it is missing, the
            // exception skips every put, and the method returns an empty object.
            JSONObject assocInfo = AppConfig.config.getJSONObject("associateBasicDetailsBO");
            String unitId = assocInfo.getString("homeUnitId");

            String effDate = "";
            String endDate = "";

            if ("D".equals(request.getReqType())) {
                // The displayed dates are parsed back into yyyyMMdd. This only works if
                // bindDetails formatted them with the same display pattern.
                Date dt = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).parse(startDateText.getText().toString());
                effDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(dt);

                Date dt2 = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).parse(endDateText.getText().toString());
                endDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(dt2);

                JSONArray reqCategory = new JSONArray();
                reqCategory.put("DO");

                jsonRequest.put("requestTypeCategories", reqCategory);
                jsonRequest.put("effDate", effDate);
                jsonRequest.put("endDate", endDate);
                // For a day-off request the server is asked for the duration, and -1 is sent for
                // both times.
                jsonRequest.put("fetchDuration", true);
                jsonRequest.put("startTime", -1);
                jsonRequest.put("endTime", -1);
            } else {
                // Time-off uses the single displayed date as both the start and the end. It sends
                // the raw start and end minutes and does not ask for a duration.
                Date dt = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).parse(startTimeText.getText().toString());
                effDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(dt);

                JSONArray reqCategory = new JSONArray();
                reqCategory.put("TO");

                jsonRequest.put("requestTypeCategories", reqCategory);
                jsonRequest.put("effDate", effDate);
                jsonRequest.put("endDate", effDate);
                jsonRequest.put("fetchDuration", false);
                jsonRequest.put("startTime", request.getStartTime());
                jsonRequest.put("endTime", request.getEndTime());
            }
            // These fields are common to both types. They come after the type fields, so an
            // earlier failure leaves them out.
            jsonRequest.put("fetchAllReasonCodes", true);
            jsonRequest.put("fetchAllBalances", false);
            jsonRequest.put("fetchReasonCdBalance", true);
            jsonRequest.put("fetchConflicts", true);
            jsonRequest.put("reasonCd", request.getReasonCd());
            jsonRequest.put("unitId", unitId);
        } catch (Exception e) {
            // A failure is printed and whatever was already put is returned. The accrual call then
            // sends that partial body.
            e.printStackTrace();
        }

        return jsonRequest;
    }

    /**
     * show the alert with message
     *
     * @param title String page title
     * @param msg   String msg
     */
    public void showMessageDialog(String title, String msg) {
        try {
            // Used for successful cancel and delete results. Failure paths use the base class's
            // showAlert instead.
            if (!this.isFinishing()) {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK also closes this screen through onBackPressed, which finishes
                                // it with the slide animation.
                                dialog.dismiss();
                                onBackPressed();
                            }
                        });
                dialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * build the json object for passing the request data to the rws
     *
     * @return JSONObject
     */
    private JSONObject buildCancelRequestJson() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // Without a selected request the body stays empty, but CancelRequestTask then makes no
            // call.
            if (AppConfig.selectedRequest != null) {
                // C is the status code this body sets, whatever the current status is.
                jsonRequest.put("reqStatusCd", "C");
                jsonRequest.put("availCd", AppConfig.selectedRequest.getAvailCd());
                jsonRequest.put("paidFlag", AppConfig.selectedRequest.getPaidFlag());

                // The branch goes by availCd, not reqType. Day-off sends times of 0 plus the leave
                // request id, the manager comment and the per-day hours.
                if ("D".equals(AppConfig.selectedRequest.getAvailCd())) {
                    jsonRequest.put("effDateSkey", AppConfig.selectedRequest.getEffDateSkey());
                    jsonRequest.put("endDateSkey", AppConfig.selectedRequest.getEndDateSkey());
                    jsonRequest.put("reasonCd", AppConfig.selectedRequest.getReasonCd());
                    jsonRequest.put("startTime", 0);
                    jsonRequest.put("endTime", 0);
                    jsonRequest.put("dueByDateSkey", AppConfig.selectedRequest.getDueDate());

                    if (EssCacheReader.isFlagSet("DOFF_COMMENTS", "READ")) {
                        // The requester comment sent back is the displayed text, with line breaks
                        // already normalized by bindDetails. When the READ flag is off, an empty
                        // string is sent.
                        jsonRequest.put("empComment", notesText.getText().toString());
                    } else {
                        jsonRequest.put("empComment", "");
                    }
                    jsonRequest.put("mgrComment", AppConfig.selectedRequest.getApprComment());
                    jsonRequest.put("leaveReqId", AppConfig.selectedRequest.getLeaveReqId());
                    JSONArray requestJsonArray = new JSONArray();
                    // A null hours list still sends an empty array.
                    if (AppConfig.selectedRequest.getAvailableHoursList() != null) {
                        for (ESSAvailableHoursDetails ESSAvailableHoursDetails : AppConfig.selectedRequest.getAvailableHoursList()) {
                            JSONObject requestJson = new JSONObject();
                            try {
                                requestJson.put("leaveDateSkey", ESSAvailableHoursDetails.getLeaveDateSkey());
                                requestJson.put("hours", ESSAvailableHoursDetails.getHours());
                                requestJsonArray.put(requestJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    jsonRequest.put("employeeAvailableHoursDetail", requestJsonArray);
                } else if ("T".equals(AppConfig.selectedRequest.getAvailCd())) {
                    jsonRequest.put("effDateSkey", AppConfig.selectedRequest.getEffDateSkey());
                    jsonRequest.put("endDateSkey", AppConfig.selectedRequest.getEndDateSkey());
                    jsonRequest.put("reasonCd", AppConfig.selectedRequest.getReasonCd());
                    // Time-off sends the start and end minutes as integers. Text that is not
                    // numeric throws, and the partial body is logged and returned.
                    jsonRequest.put("startTime", Integer.parseInt(AppConfig.selectedRequest.getStartTime()));
                    jsonRequest.put("endTime", Integer.parseInt(AppConfig.selectedRequest.getEndTime()));
                    jsonRequest.put("dueByDateSkey", AppConfig.selectedRequest.getDueDate());

                    // Time-off reads the requester comment under its own TOFF_COMMENTS flag. It
                    // sends no manager comment, leave request id or hours array.
                    if (EssCacheReader.isFlagSet("TOFF_COMMENTS", "READ")) {
                        jsonRequest.put("empComment", notesText.getText().toString()); /* req comment */
                    } else {
                        jsonRequest.put("empComment", "");/* req comment */
                    }
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        return jsonRequest;
    }

    /**
     * cancel the current request
     */
    private class CancelRequestTask extends AsyncTask<Void, Void, JSONObject> {
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                app.showProgressDialog(ESSAccrualRequestDetailsActivity.this);
            }
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                    JSONObject jsonRequest = ESSAccrualRequestDetailsActivity.this
                            .buildCancelRequestJson();
                    // The URL is filled in only for availCd D or T.
                    String url = "";
                    String modeName = ESSAccrualRequestDetailsActivity.this.getString(R.string.PUT);
                    String contentType = ESSAccrualRequestDetailsActivity.this
                            .getString(R.string.json);
                    // "NC" stays when there is no selected request or when availCd is neither D
                    // nor T. In that case no call is made and null is returned.
                    String responseString = "NC";
                    if (AppConfig.selectedRequest != null) {
                        if ("D".equals(AppConfig.selectedRequest.getAvailCd())) {
                            url = ESSAccrualRequestDetailsActivity.this.getString(R.string
                                    .cancel_appr_dayoff);
                            // The day-off cancel URL is the base resource, then the effective date
                            // key, then "/cancel".
                            url += AppConfig.selectedRequest.getEffDateSkey() + "/cancel";
                            responseString = RwsHttpUtil.callServiceMode(url,
                                    jsonRequest.toString(), modeName, contentType,
                                    ESSAccrualRequestDetailsActivity.this, false);
                        } else if ("T".equals(AppConfig.selectedRequest.getAvailCd())) {
                            url = ESSAccrualRequestDetailsActivity.this.getString(R.string
                                    .cancel_appr_timeoff);
                            // The time-off cancel URL adds the effective date key, the getStrtTime
                            // value and the current status, separated by slashes.
                            url += (AppConfig.selectedRequest.getEffDateSkey() + "/" + AppConfig.selectedRequest.getStrtTime()
                                    + "/" + AppConfig.selectedRequest.getReqStatus());
                            responseString = RwsHttpUtil.callServiceMode(url,
                                    jsonRequest.toString(), modeName, contentType,
                                    ESSAccrualRequestDetailsActivity.this, false);
                        }
                    }

                    if ("NC".equals(responseString)) {
                        return null;
                    } else {
                        // A response that is not JSON throws JSONException here. It is logged and
                        // null is returned.
                        return new JSONObject(responseString);
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }

            return null;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            handleCancelResponse(result);
        }

        /**
         * display alert message depending on the response
         *
         * @param resobj JSONObject
         */
        protected void handleCancelResponse(JSONObject resobj) {
            // When the activity is finishing, no dialog is shown.
            if (ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                return;
            }

            app.dismissProgressDialog();
            String responseString = "";
            try {
                // A null result or one with no statusCode counts as failure, and the failure alert
                // is shown with the default message.
                if (resobj == null || resobj.opt("statusCode") == null) {
                    ESSAccrualRequestDetailsActivity.this.showAlert(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000112), ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000238));
                    return;
                }
                // A missing message key throws here. That is logged and no dialog appears, but the
                // progress dialog has already been dismissed.
                responseString = resobj.getString("message");
                // Only statusCode "1" counts as success and uses showMessageDialog, which closes
                // the screen on OK. Any other code shows the server message as an alert, or the
                // default message if it is empty.
                if ("1".equals(resobj.getString("statusCode"))) {
                    if (!StringUtils.isEmpty(responseString)) {
                        ESSAccrualRequestDetailsActivity.this.showMessageDialog(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000112), responseString);
                    } else {
                        ESSAccrualRequestDetailsActivity.this.showMessageDialog(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000112), ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000237));
                    }
                } else {
                    if (!StringUtils.isEmpty(responseString)) {
                        ESSAccrualRequestDetailsActivity.this.showAlert(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000112),
                                responseString);
                    } else {
                        ESSAccrualRequestDetailsActivity.this.showAlert(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000112),
                                ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000238));
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }
        }
    }

    /**
     * delete the current request
     */
    private class DeleteRequestTask extends AsyncTask<Void, Void, JSONObject> {
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                app.showProgressDialog(ESSAccrualRequestDetailsActivity.this);
            }
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                    // Unlike cancel, delete builds no JSON body. The url here is only a path
                    // suffix.
                    String url = "";
                    String contentType = ESSAccrualRequestDetailsActivity.this
                            .getString(R.string.json);
                    String responseString = "NC";
                    if (AppConfig.selectedRequest != null) {
                        if ("D".equals(AppConfig.selectedRequest.getAvailCd())) {
                            // For a day-off the suffix is a slash, the effective date key, a slash
                            // and the status. The fixed day-off path is passed as the first
                            // argument.
                            url = "/" + AppConfig.selectedRequest.getEffDateSkey() + "/" +
                                    AppConfig.selectedRequest.getReqStatus();
                            responseString = RwsHttpUtil.callServiceMode("controller/ess/dayoff", url,
                                    ESSAccrualRequestDetailsActivity.this.getString(R.string
                                            .ESS_DELETE), contentType, ESSAccrualRequestDetailsActivity.this, false);
                        } else {
                            // Any availCd other than D takes the time-off path. Its suffix adds
                            // getStartTime between the date key and the status.
                            url = "/" + AppConfig.selectedRequest.getEffDateSkey() + "/" + AppConfig.selectedRequest.getStartTime()
                                    + "/" + AppConfig.selectedRequest.getReqStatus();
                            responseString = RwsHttpUtil.callServiceMode
                                    ("controller/ess/timeoff", url,
                                            ESSAccrualRequestDetailsActivity.this.getString(R.string
                                                    .ESS_DELETE), contentType, ESSAccrualRequestDetailsActivity.this, false);
                        }
                    }

                    // "NC" stays only when there is no selected request, and null then leads to
                    // the failure alert.
                    if ("NC".equals(responseString)) {
                        return null;
                    } else {
                        return new JSONObject(responseString);
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }

            return null;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            handleDeleteResponse(result);
        }

        /**
         * display the alert message depending on the response
         *
         * @param resobj JSONObject
         */
        protected void handleDeleteResponse(JSONObject resobj) {
            if (ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                return;
            }

            app.dismissProgressDialog();
            String responseString = "";
            try {
                // Same outcome rules as handleCancelResponse, with the delete strings.
                if (resobj == null || resobj.opt("statusCode") == null) {
                    ESSAccrualRequestDetailsActivity.this.showAlert(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000111), ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000236));
                    return;
                }
                responseString = resobj.getString("message");
                // On success the confirmation dialog closes this screen when OK is pressed.
                if ("1".equals(resobj.getString("statusCode"))) {
                    if (!StringUtils.isEmpty(responseString)) {
                        ESSAccrualRequestDetailsActivity.this.showMessageDialog(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000111), responseString);
                    } else {
                        ESSAccrualRequestDetailsActivity.this.showMessageDialog(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000111), ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000233));
                    }
                } else {
                    if (!StringUtils.isEmpty(responseString)) {
                        ESSAccrualRequestDetailsActivity.this.showAlert(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000111), responseString);
                    } else {
                        ESSAccrualRequestDetailsActivity.this.showAlert(ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000111), ESSAccrualRequestDetailsActivity.this.getString(R.string.R_1000000000236));
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }
        }
    }

    /**
     * collect person names for naming service rws call
     *
     * @param request ESSRequestResponse
     * @return JSONArray
     */
    private JSONArray collectPersonNames(ESSRequestResponse request) {
        // Returns up to two ids, approver first and then requester, and leaves out empty ones. If
        // the same id fills both roles it appears twice.
        JSONArray jsonArray = new JSONArray();
        if (request != null) {
            try {
                if (!StringUtils.isEmpty(request.getAppDecBy())) {
                    jsonArray.put(request.getAppDecBy());
                }
                if (!StringUtils.isEmpty(request.getReqBy())) {
                    jsonArray.put(request.getReqBy());
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }

        return jsonArray;
    }

    /**
     * fetch names for value list from the naming service
     */
    private class FetchAssociateNamesTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * A snapshot of the selected request taken in onPreExecute, so onPostExecute still has it
         * after onDestroy clears AppConfig.selectedRequest.
         */
        ESSRequestResponse request = null;

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                app.showProgressDialog(ESSAccrualRequestDetailsActivity.this);
                // If the activity is already finishing this stays null, and onPostExecute returns
                // without changes.
                request = AppConfig.selectedRequest;
            }
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                if (!ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                    String url = ESSAccrualRequestDetailsActivity.this.getString(R.string
                            .associate_name_details);
                    String jsonRequest = ESSAccrualRequestDetailsActivity.this
                            .collectPersonNames(request).toString();
                    String contentType = ESSAccrualRequestDetailsActivity.this
                            .getString(R.string.json);
                    String modeName = ESSAccrualRequestDetailsActivity.this
                            .getString(R.string.POST);
                    String responseString = RwsHttpUtil.callServiceMode(url,
                            jsonRequest, modeName, contentType,
                            ESSAccrualRequestDetailsActivity.this, false);
                    // An empty response and the "NC" marker both give null, and onPostExecute then
                    // shows the raw ids.
                    if (StringUtils.isEmpty(responseString)) {
                        return null;
                    }
                    if ("NC".equals(responseString)) {
                        return null;
                    } else {
                        return new JSONObject(responseString);
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }

            return null;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            if (ESSAccrualRequestDetailsActivity.this.isFinishing()) {
                return;
            }
            app.dismissProgressDialog();
            try {
                // Without the snapshot there is nothing to label, so both name views keep whatever
                // they show.
                if (this.request == null) {
                    return;
                }
                // A null or empty name map falls back to the raw ids for both the requester and
                // the approver.
                if (result == null || result.length() <= 0) {
                    requestedByText.setText(this.request.getReqBy());
                    approvedByText.setText(this.request.getAppDecBy());

                } else {
                    String name = "";
                    // The map is keyed by person id. A present, non-null and non-empty value
                    // replaces the id, and anything else keeps the id.
                    if ((result.has(this.request.getReqBy())) && (!result.isNull(this.request.getReqBy()))) {
                        name = result.getString(this.request.getReqBy());
                        if (!StringUtils.isEmpty(name)) {
                            requestedByText.setText(name);
                        } else {
                            requestedByText.setText(this.request.getReqBy());
                        }
                    } else {
                        requestedByText.setText(this.request.getReqBy());
                    }
                    // The approver name is looked up the same way and written into approvedByText,
                    // whose title depends on the status.
                    if ((result.has(this.request.getAppDecBy())) && (!result.isNull(this.request.getAppDecBy()))) {
                        name = result.getString(this.request.getAppDecBy());
                        if (!StringUtils.isEmpty(name)) {
                            approvedByText.setText(name);
                        } else {
                            approvedByText.setText(this.request.getAppDecBy());
                        }
                    } else {
                        approvedByText.setText(this.request.getAppDecBy());
                    }
                }
            } catch (JSONException e) {
                // A read error is logged, and the views keep what was set before the error.
                EssLogger.logError(logTag, e);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (!this.isFinishing()) {
                // Only the edit screen (request code 0) returning 1 counts. This screen then
                // passes 10 on to its caller and closes.
                if (requestCode == 0 && resultCode == 1) {
                    this.setResult(10);
                    this.finish();
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // selectedRequest is shared through AppConfig and cleared here. The holiday hours link, the
        // edit launch and the cancel and delete tasks all read it, and cancel and delete make no
        // call when it is null.
        AppConfig.selectedRequest = null;
    }
}
