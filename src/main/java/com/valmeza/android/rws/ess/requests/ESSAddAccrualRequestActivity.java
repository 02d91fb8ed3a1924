/*
 * Drives the screen where an employee adds, edits or deletes a day-off or time-off request: it
 * reads launch extras and configuration, fills the form, and rebuilds the layout whenever the user
 * switches between the two request types. Text watchers on the date, from-time and duration fields
 * fire FetchAccrualTask, which posts the current selection to the server and fills in the leave
 * balance, the day count and the conflict summary. Save runs validateInputs, then either opens the
 * conflict screen, checks the store leave limit through LeaveLimitTask, or goes straight to
 * SubmitRequestTask. Mode and request keys live in fields that onCreate sets once and the populate
 * methods fill in, and every background task reads them back. In edit mode the request being
 * changed or deleted is read from AppConfig.selectedRequest.
 */
package com.valmeza.android.rws.ess.requests;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAVPConflictData;
import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAddRequest;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.model.ESSShiftConflictData;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.shiftrequest.ESSAddMyNotes;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerFragment;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.TimePicker24HrFragment;
import com.valmeza.android.rws.ess.util.TimePickerFragment;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity instance handles the whole add/edit/delete flow; requestType ("D" or "T") chooses
 * which input block, request JSON shape and server endpoint are used, so any code that reads form
 * fields must check it first.
 */
public class ESSAddAccrualRequestActivity extends BaseActivity implements
		View.OnClickListener {

    /**
     * Tag passed to every EssLogger call in this class.
     */
    private static final String TAG = "$" + ESSAddAccrualRequestActivity.class.getSimpleName() + "$";

    private LinearLayout dayOffSelectLayout, timeOffSelectLayout, dueDateLayout, notesLayout, balanceLayout;
	private TextView startDateText, endDateText, dueDateText, startTimeText, fromTimeText, toTimeText, durationText, reasonText, notesText;
	private TextView balanceMsgText, conflictsText, durationDaysText, holidayHoursText;
	/**
	 * reasonCode is the value sent as reasonCd in both request bodies; it comes from the PAY_CODE
	 * extra or, when editing, from the stored request, and stays empty otherwise.
	 */
	private String reasonCode = "", reasonDescription = "";
	/**
	 * fromEdit switches save from POST to PUT and shows the button bar; editTimeOff picks the
	 * time-off form when editing; hasBalance is one of the conditions for showing the balance row.
	 */
	private boolean fromEdit = false, editTimeOff = false, hasBalance = false;
	private Spinner reasonSpinner;
	private LinearLayout conflictDetailsLayout, conflictMessageLayout;
	private ESSAccrualContextData accrualContext;
	private TextView balanceText;
	private ESSApplication app;
	/**
	 * "D" selects the day-off fields and "DO" category, "T" the time-off fields and "TO" category;
	 * startTime holds the edited request's start minutes as text and is only set by
	 * populateTimeOff.
	 */
	private String requestType = "D", startTime = null;
	/**
	 * The edited request's effective-date key in yyyyMMdd integer form; SubmitRequestTask puts it
	 * in the PUT URL, so it must identify the request as originally stored, not the date now on
	 * screen.
	 */
	private int effDateSkey = 0;
    private boolean showAvailableHours = false;
    boolean nativeCalendarEnabled;
    /**
     * Balance from the latest accrual fetch, or 0.0 when the fetch returned no balances;
     * validateInputs blocks saving when it is zero or less and balance validation is on.
     */
    private double balanceAmount = 0.0;
    /**
     * JSON array text returned by the holiday-hours screen; the watchers reset it to null on every
     * date or time edit, so the user has to pick hours again after changing the dates.
     */
    private String employeeAvailableHours = null;
	/**
	 * Parses duration text of the form "01:30 h"; the literal " h" suffix has to be present or
	 * parsing fails.
	 */
	private SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm' h'", Locale.US);
	/**
	 * Both come from secured preferences and are only read by the native date and time pickers;
	 * either may be null if the preference is missing.
	 */
	String timeFormat, dateFormat;
	/**
	 * Config value weekStart, mapped 1 to 7 onto Sunday to Saturday in showNativeDatePicker; it
	 * stays 0 when the key is missing, and 0 falls through to Sunday.
	 */
	int firstDayOfWeek;
	/**
	 * balanceDate and balanceDateBackup both hold the BALANCE_DATE extra; resetFieldsForType uses
	 * the first as the start date and the second as the day-off end date.
	 */
	String amPmSuffix, balanceDate, balanceDateBackup;

	/**
	 * Loads all settings and extras before initViews, because initViews reads hasBalance,
	 * fromEdit, editTimeOff and requestType to decide what to show; any exception is only logged,
	 * so the screen can come up half set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_add_accrual_request);
        try {
            StringUtils.setupActivity(this);

            app = (ESSApplication) getApplicationContext();
            // Defaults to false, so the custom DatePickerHelper and picker fragments are used
            // unless the preference is explicitly set.
            nativeCalendarEnabled = ESSApplication.getAppInstance().getSharedPreferences("NativeCalender",Context.MODE_PRIVATE).
                    getBoolean("nativecalenderstatus",false);
            SharedPreferences preferences = ESSApplication.getAppInstance().getSecuredPreferences();
            timeFormat = preferences.getString("timeformat", null);
            dateFormat = preferences.getString("dateFormat", null);
            try {
                // If any key on this path is missing, the JSONException is logged and
                // showAvailableHours stays false, which hides the holiday-hours row and skips its
                // validation.
                showAvailableHours = AppConfig.config.getJSONObject("uicMap").getJSONObject("empAvailableHrs").
                        getBoolean("ENABLE_EMPLOYEE_AVAILABLE_HRS");
            } catch(JSONException e) {
                EssLogger.logError(TAG, e);
            }

            try {
                // On a missing key the trace is printed and firstDayOfWeek keeps its default of 0.
                firstDayOfWeek = AppConfig.config.getInt("weekStart");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                // IS_EDIT_TIMEOFF is only looked at when FROM_EDIT is present; without FROM_EDIT
                // the screen is always in add mode.
                if(extras.containsKey("FROM_EDIT")) {
                    fromEdit = extras.getBoolean("FROM_EDIT");
                    editTimeOff = extras.containsKey("IS_EDIT_TIMEOFF") && extras.getBoolean("IS_EDIT_TIMEOFF");
                }

                if(extras.containsKey("ADD_TYPE")) {
                    // Any value other than "D" or "T" is replaced by "D" in initViews' add-mode
                    // branch.
                    requestType = extras.getString("ADD_TYPE");
                }

                if(extras.containsKey("PAY_CODE")) {
                    reasonCode = extras.getString("PAY_CODE");
                }

                if(extras.containsKey("PAY_CODE_DESC")) {
                    reasonDescription = extras.getString("PAY_CODE_DESC");
                }

                if(extras.containsKey("HAS_BALANCE")) {
                    hasBalance = extras.getBoolean("HAS_BALANCE");
                }

                // Without this extra both date fields start as null, so resetFieldsForType leaves
                // the date fields empty.
                if(extras.containsKey("BALANCE_DATE")) {
                    balanceDate = extras.getString("BALANCE_DATE");
                    balanceDateBackup = extras.getString("BALANCE_DATE");
                }
            }

            // Hides the holiday-hours holder so the row cannot be opened while the feature flag is
            // off.
            if(!showAvailableHours) {
                findViewById(R.id.hhHolderRL).setVisibility(View.GONE);
            }

            // Must run after the extras above have been read, since its branches depend on them.
            initViews();
        } catch(Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
	}

	/**
	 * Looks up views, wires listeners and then chooses edit or add layout; the listeners are
	 * attached before any field is filled, so filling a field can already start an accrual fetch.
	 */
	private void initViews() {
		Button saveButton, deleteButton, cancelButton;
		TextView titleText;

		titleText = (TextView) findViewById(R.id.tv_add_req_title);
		saveButton = (Button) findViewById(R.id.btn_save);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		reasonSpinner = (Spinner) findViewById(R.id.tv_reason);
		startDateText = (TextView) findViewById(R.id.tv_start_dt);
		endDateText = (TextView) findViewById(R.id.tv_end);
		dueDateText = (TextView) findViewById(R.id.tv_due_dt);
        durationDaysText = (TextView) findViewById(R.id.tv_eff_duration);
        holidayHoursText = (TextView) findViewById(R.id.holidayHoursTV);

		startTimeText = (TextView) findViewById(R.id.tv_time_start_dt);
		fromTimeText = (TextView) findViewById(R.id.tv_from);
		durationText = (TextView) findViewById(R.id.tv_duration);
		toTimeText = (TextView) findViewById(R.id.tv_to);
		reasonText = (TextView) findViewById(R.id.tv_reason1);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        balanceMsgText = (TextView) findViewById(R.id.tv_balance_msg);
		conflictsText = (TextView) findViewById(R.id.tv_conflicts);
		notesText = (TextView) findViewById(R.id.et_notes);

		dayOffSelectLayout = (LinearLayout) findViewById(R.id.ll_day_off_sel);
		timeOffSelectLayout = (LinearLayout) findViewById(R.id.ll_time_off_sel);
		LinearLayout dayButtonLayout = (LinearLayout) findViewById(R.id.ll_day_btn);
		dueDateLayout = (LinearLayout) findViewById(R.id.main_rl_due_dt);
        notesLayout = (LinearLayout) findViewById(R.id.ll_notes);

		RadioButton dayOffButton = (RadioButton) findViewById(R.id.btn_day_off);
		RadioButton timeOffButton = (RadioButton) findViewById(R.id.btn_time_off);

		LinearLayout startDtLayout = (LinearLayout) findViewById(R.id.ll_start_dt);
		LinearLayout endDtLayout = (LinearLayout) findViewById(R.id.ll_end_dt);
		LinearLayout timeStartDtLayout = (LinearLayout) findViewById(R.id.ll_time_start_dt);
		LinearLayout fromLayout = (LinearLayout) findViewById(R.id.ll_from);
		LinearLayout durationLayout = (LinearLayout) findViewById(R.id.ll_duration);
		LinearLayout reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);

		RelativeLayout buttonBarLayout = (RelativeLayout) findViewById(R.id.rl_btn);

		conflictDetailsLayout = (LinearLayout) findViewById(R.id.ll_conflict_details);
		conflictMessageLayout = (LinearLayout) findViewById(R.id.ll_conflict_msg);

		balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);

		// On API 19 and below the radio buttons get extra left padding equal to the
		// vertical-margin dimension times screen density.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			float scale = this.getResources().getDisplayMetrics().density;
			int pixel = (int) (this.getResources().getDimension(R.dimen.ess_activity_vertical_margin) * scale);
			dayOffButton.setPadding(dayOffButton.getPaddingLeft() + pixel,
					dayOffButton.getPaddingTop(),
					dayOffButton.getPaddingRight(), dayOffButton.getPaddingBottom());
			timeOffButton.setPadding(timeOffButton.getPaddingLeft() + pixel,
					timeOffButton.getPaddingTop(),
					timeOffButton.getPaddingRight(),
					timeOffButton.getPaddingBottom());
		}

		dayOffButton.setOnClickListener(this);
		timeOffButton.setOnClickListener(this);
		startDtLayout.setOnClickListener(this);
		endDtLayout.setOnClickListener(this);
		dueDateLayout.setOnClickListener(this);

		timeStartDtLayout.setOnClickListener(this);
		fromLayout.setOnClickListener(this);
		durationLayout.setOnClickListener(this);
		reasonLayout.setOnClickListener(this);
		notesText.setOnClickListener(this);

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Both fields share the same kind of watcher, which recomputes the "to" time and refetches
		// accruals whenever the start time or the duration changes.
		fromTimeText.addTextChangedListener(new DurationWatcher());
		durationText.addTextChangedListener(new DurationWatcher());

		// Day-off start and end dates and the time-off date all refetch accruals on change; the
		// due date and to-time fields have no watcher, so editing them triggers no fetch.
		startDateText.addTextChangedListener(new DateWatcher());
		endDateText.addTextChangedListener(new DateWatcher());

		startTimeText.addTextChangedListener(new DateWatcher());

        // Opens the holiday-hours picker with the current date range and any hours chosen before;
        // the answer comes back in onActivityResult under request code 1234.
        findViewById(R.id.holidayHoursTV).setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v){
                Intent selectHolidayHours = new Intent(ESSAddAccrualRequestActivity.this, ESSSelectHolidayHoursActivity.class);
                selectHolidayHours.putExtra("startDate", startDateText.getText().toString());
                selectHolidayHours.putExtra("endDate", endDateText.getText().toString());
                if(employeeAvailableHours != null) {
                    selectHolidayHours.putExtra("employeeAvailableHoursDetail", employeeAvailableHours);
                }
                // The result is only accepted when the picker also returns result code 1234.
                startActivityForResult(selectHolidayHours, 1234);
            }
        });

		// A cached label for request type "TO" (or "DO" below) overrides the bundled string
		// resource when it is non-empty.
		String timeOffLabel = EssCacheReader.getRequestTypeLabel("TO");
		if(!StringUtils.isEmpty(timeOffLabel)) {
			timeOffButton.setText(timeOffLabel);
		} else {
			timeOffButton.setText(getString(R.string.R_1000000000181));
		}

		String dayOffLabel = EssCacheReader.getRequestTypeLabel("DO");
		if(!StringUtils.isEmpty(dayOffLabel)) {
			dayOffButton.setText(dayOffLabel);
		} else {
			dayOffButton.setText(getString(R.string.R_1000000000180));
		}

		// The balance row is shown only when HAS_BALANCE was passed as true and
		// productFeatures.DISPLAY_BALANCE is exactly "Y"; if productFeatures is missing, the
		// exception skips the rest of this method's setup.
		try {
			if(hasBalance &&
					AppConfig.config.getJSONObject("productFeatures").has("DISPLAY_BALANCE") &&
					AppConfig.config.getJSONObject("productFeatures").getString("DISPLAY_BALANCE").equals("Y")) {
				balanceLayout.setVisibility(View.VISIBLE);
			} else {
				balanceLayout.setVisibility(View.GONE);
			}

			// Edit mode hides the type selector so the request keeps its original type, and then
			// fills the form from AppConfig.selectedRequest.
			if(fromEdit) {
				buttonBarLayout.setVisibility(View.VISIBLE);
				titleText.setText(getString(R.string.R_1000000000144));
				dayButtonLayout.setVisibility(View.GONE);
				// performClick runs onClick, which resets the form for the chosen type; when
				// requestType is already that type, onClick returns at once and nothing is reset.
				// The populate call comes afterwards so that the reset does not wipe the values it
				// loads.
				if(!editTimeOff) {
					dayOffButton.performClick();
					dayOffButton.setVisibility(View.GONE);
					timeOffButton.setVisibility(View.GONE);
					populateDayOff();
				} else {
					// This click always sets requestType to "T" unless it already was, so
					// populateTimeOff then fills the time-off fields.
					timeOffButton.performClick();
					timeOffButton.setVisibility(View.GONE);
					dayOffButton.setVisibility(View.GONE);
					populateTimeOff();
				}
			} else {
				// Add mode: the save/delete/cancel bar is hidden and the type selector stays
				// visible.
				buttonBarLayout.setVisibility(View.GONE);
				dayButtonLayout.setVisibility(View.VISIBLE);

				if(!StringUtils.isEmpty(reasonDescription)) {
					reasonText.setText(reasonDescription);
				}

				// Without the ESSDAYSOFF ADD permission, time off becomes the default type before
				// the ADD_TYPE branches below run.
				if (EssCacheReader.isFlagSet("ESSDAYSOFF", "ADD")) {
					dayOffButton.setVisibility(View.VISIBLE);
					dayOffButton.setChecked(true);
				} else {
					timeOffButton.setChecked(true);
					requestType = "T";
					holidayHoursText.setVisibility(View.GONE);
				}

				// An explicit "D" or "T" locks the form to that one type by hiding the other radio
				// button; any other value falls to the last branch.
				if("D".equals(requestType)) {
					holidayHoursText.setVisibility(View.VISIBLE);
					timeOffButton.setVisibility(View.GONE);
					dayOffButton.setVisibility(View.VISIBLE);
					dayOffButton.setChecked(true);
					resetFieldsForType();
				} else if("T".equals(requestType)) {
                    findViewById(R.id.holidayHoursTV).setVisibility(View.GONE);
					dayOffButton.setVisibility(View.GONE);
					timeOffButton.setVisibility(View.VISIBLE);
					timeOffButton.setChecked(true);
					resetFieldsForType();
				} else {
					// Falls back to day off and shows the time-off choice only when the ESSTMOFF
					// ADD flag allows it.
					requestType = "D";
					holidayHoursText.setVisibility(View.VISIBLE);
					if (EssCacheReader.isFlagSet("ESSTMOFF", "ADD")) {
						timeOffButton.setVisibility(View.VISIBLE);
					} else {
						timeOffButton.setVisibility(View.GONE);
					}
					dayOffButton.setVisibility(View.VISIBLE);
					dayOffButton.setChecked(true);
					resetFieldsForType();
				}
			}
		} catch(Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

	/**
	 * Loads the day-off request being edited into the form: skeys such as the effective date
	 * arrive as yyyyMMdd integers and are shown in AppConfig.displayDateFormat.
	 */
	private void populateDayOff() {
		ESSRequestResponse dayOffData = AppConfig.selectedRequest;
		Date effDate;

		/* Set Reason Code */
		try {
			// The reason is shown through the cached time-off reason description but kept as its
			// code for the request body.
			reasonCode = dayOffData.getReasonCd();
			reasonText.setText(EssCacheReader.getTimeOffReason(dayOffData.getReasonCd()));

			/* Set Start Date */
			effDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(dayOffData.getEffDateSkey() + "");
			startDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(effDate));

			/* Set End Date */
			effDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(dayOffData.getEndDateSkey() + "");
			endDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(effDate));

			/* Set Due Date */
			effDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(dayOffData.getDueDate() + "");
			dueDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(effDate));

			// Setting the start and end dates has already fired DateWatcher, which also starts a
			// fetch once both dates are present, so this explicit call also depends on the reason
			// code being present.
			if (!StringUtils.isEmpty(startDateText.getText().toString())
					&& !StringUtils.isEmpty(dayOffData.getReasonCd())) {
				new FetchAccrualTask().execute();
			}

			// The due-date row is editable only when DOFF_DUE_BY has the EDIT flag, even though
			// the field was just filled.
			if(EssCacheReader.isFlagSet("DOFF_DUE_BY", "EDIT")) {
				dueDateLayout.setVisibility(View.VISIBLE);
			} else {
				dueDateLayout.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			EssLogger.logWarning(TAG, e);
		}

        /* Set Notes */
		if(EssCacheReader.isFlagSet("DOFF_COMMENTS", "READ")) {
            // Notes are shown only with the DOFF_COMMENTS READ flag; without it the stored comment
            // is not loaded at all.
            notesLayout.setVisibility(View.VISIBLE);
			String notes = dayOffData.getReqComment();
			if(!StringUtils.isEmpty(notes)) {
				// First shrinks a doubled literal backslash-n sequence to a single one, then turns
				// each literal backslash-n and each real newline into the platform line separator.
				notes = notes.replaceAll("\\\\n\\\\n", "\\\\n").replaceAll("\\\\n",
						System.getProperty("line.separator")).replaceAll("\\n",
						System.getProperty("line.separator"));
				notesText.setText(notes);
			}
		} else {
            notesLayout.setVisibility(View.GONE);
        }

		// Recorded last, outside the try block, so it is set even if a date fails to parse;
		// SubmitRequestTask needs it for the PUT URL.
		effDateSkey = dayOffData.getEffDateSkey();
	}

	/**
	 * Time-off counterpart of populateDayOff; the request stores its start time and duration as
	 * minute counts in text, which are formatted for display here.
	 */
	private void populateTimeOff() {
		ESSRequestResponse timeOffData = AppConfig.selectedRequest;
		Date effDate;
		Calendar cal;
		String fromTime, toTime, duration;

		/* Set Start Time */
		try {
			// Writing the date text fires DateWatcher, but in time-off mode that watcher returns
			// early until from-time and duration are also filled.
			effDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(timeOffData.getEffDateSkey() + "");
			startTimeText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(effDate));

			/* Set Due Date */
			effDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(timeOffData.getDueDate() + "");
			dueDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(effDate));

			reasonCode = timeOffData.getReasonCd();
			reasonText.setText(EssCacheReader.getTimeOffReason(timeOffData.getReasonCd()));

            // A fetch here can run before the from-time and duration fields below are set, so its
            // time window is built from whatever those fields hold at that moment.
            if (!StringUtils.isEmpty(startTimeText.getText().toString())
                    && !StringUtils.isEmpty(timeOffData.getReasonCd())) {
                new FetchAccrualTask().execute();
            }
		} catch (ParseException e) {
			EssLogger.logWarning(TAG, e);
		}

		/* Set From Time */
		cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, 0);
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric start time;
		// nothing in this method catches it, so it propagates to the caller.
		cal.set(Calendar.MINUTE, Integer.parseInt(timeOffData.getStartTime()));
		fromTime = DateUtils.formatMinutes(Integer.parseInt(timeOffData.getStartTime()), this);
		fromTimeText.setText(fromTime);

		/* Set Duration */
		duration = timeOffData.getDuration();
		// Setting fromTimeText above and durationText here each fire DurationWatcher, which
		// computes the "to" time and fetches accruals by itself.
		String time = DateUtils.formatDuration(Integer.parseInt(duration));
		durationText.setText(time);

		/* Set To Time */
		int startMinutes = Integer.parseInt(timeOffData.getStartTime());
		int dur = Integer.parseInt(duration);
		int toMinutes = startMinutes + dur;
		if(toMinutes > 1440) {
            toMinutes = toMinutes - 1440;
        }
		toTime = DateUtils.formatMinutes(toMinutes, this);
		toTimeText.setText(toTime);

		/* Set Notes */
		if(EssCacheReader.isFlagSet("TOFF_COMMENTS", "READ")) {
            notesLayout.setVisibility(View.VISIBLE);
			String notes = timeOffData.getReqComment();
			if(!StringUtils.isEmpty(notes)) {
				notes = notes.replaceAll("\\\\n\\\\n", "\\\\n").replaceAll("\\\\n",
						System.getProperty("line.separator")).replaceAll("\\n",
						System.getProperty("line.separator"));
				notesText.setText(notes);
			}
		} else {
            notesLayout.setVisibility(View.GONE);
        }

		// effDateSkey and startTime together identify the original time-off request in the PUT URL
		// and must stay unchanged while editing.
		effDateSkey = timeOffData.getEffDateSkey();
		startTime = timeOffData.getStartTime();

		// As for day off, the due-date row is shown only when TOFF_DUE_BY has the EDIT flag.
		if(EssCacheReader.isFlagSet("TOFF_DUE_BY", "EDIT")) {
			dueDateLayout.setVisibility(View.VISIBLE);
		} else {
			dueDateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * One handler for every clickable view, dispatched by view id; any exception thrown in a
	 * branch, including the validation and launch steps of save, is caught and logged here.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.btn_cancel) {
                onBackPressed();
			} else if (v.getId() == R.id.btn_day_off) {
				// The early return keeps a repeat tap on the active type from clearing fields the
				// user has already filled.
				if("D".equals(requestType)) { // day type is selected so just return
					return;
				}

                holidayHoursText.setVisibility(View.VISIBLE);
				requestType = "D";
				resetFieldsForType();
			} else if (v.getId() == R.id.btn_time_off) {
				if("T".equals(requestType)) { // time type is selected so just return
					return;
				}

                holidayHoursText.setVisibility(View.GONE);
				requestType = "T";
				resetFieldsForType();
			} else if (v.getId() == R.id.btn_save) { // Perform submit
				// Validation alerts explain each failure; if validation passes, an existing AVP
				// conflict routes the user to the conflict screen instead of submitting.
				if (validateInputs()) {

					// Only AVP conflicts from the latest fetch stop a direct submit; shift
					// conflicts alone go on to the leave-limit or submit step.
					if(accrualContext != null &&
							!StringUtils.isEmpty(accrualContext.getAVPConflictDataList())) {
						Intent conflictIntent = new Intent(ESSAddAccrualRequestActivity.this, ESSRequestConflictActivity.class);
						conflictIntent.putExtra("SHIFT_CONFLICT_DATA", accrualContext.getShiftConflictDataList());
						conflictIntent.putExtra("AVP_CONFLICT_DATA", accrualContext.getAVPConflictDataList());
						conflictIntent.putExtra("IS_SUBMIT_CLICKED", true);
						conflictIntent.putExtra("REQUEST_TYPE", requestType);
						startActivity(conflictIntent);
					} else {
						// A unit attribute value of 0 means no store-wide limit is checked and the
						// request goes straight to SubmitRequestTask.
						int leaveLimit = EssCacheReader.getUnitAttribute("D".equals(requestType)
								? "MAX_NO_OF_DAYOFFS_IN_STORE" : "MAX_NO_OF_TIMEOFFS_IN_STORE");
						if(leaveLimit != 0) {
							new LeaveLimitTask().execute();
						} else {
							new SubmitRequestTask().execute();
						}
					}
				}
			} else if (v.getId() == R.id.ll_start_dt) {
				if(nativeCalendarEnabled){
					showNativeDatePicker(startDateText);
				}else{
					showDateSelector(startDateText, true);
				}

			} else if (v.getId() == R.id.ll_end_dt) {
				// When a start date exists, the custom picker is called with it as the minimum;
				// the native picker gets no minimum.
				String startDate = startDateText.getText().toString();
				if(!StringUtils.isEmpty(startDate)) {
					if(nativeCalendarEnabled){
						showNativeDatePicker(endDateText);
					}else{
						showDateSelectorLimited(endDateText, false, startDate);
					}
				} else {
					if(nativeCalendarEnabled){
						showNativeDatePicker(endDateText);
					}else{
						showDateSelector(endDateText, false);
					}
				}
			} else if (v.getId() == R.id.main_rl_due_dt) {
				if(nativeCalendarEnabled){
					showNativeDatePicker(dueDateText);
				}else{
					showDateSelector(dueDateText, false);
				}

			} else if (v.getId() == R.id.ll_time_start_dt) {
				if(nativeCalendarEnabled){
					showNativeDatePicker(startTimeText);
				}else{
					showDateSelector(startTimeText, false);
				}

			} else if (v.getId() == R.id.ll_from) {
				if(nativeCalendarEnabled){
					showNativeTimePicker(fromTimeText);
				}else{
					showTimePickerDialog(fromTimeText);
				}

			} else if (v.getId() == R.id.ll_duration) {
				// The duration picker is a DatePickerFragment bound to durationText;
				// DurationWatcher reacts to whatever text ends up in that field.
				showDurationPickerDialog(durationText);
			} else if (v.getId() == R.id.et_notes) {
				openNotesEditor();
			} else if (v.getId() == R.id.btn_delete) {
				// Showing a dialog on a finishing activity is skipped here.
				if(isFinishing()) {
					return;
				}

				// Deletion only starts from the positive button; the negative button just closes
				// the dialog.
				AlertDialog alertDialog = new AlertDialog.Builder(ESSAddAccrualRequestActivity.this).create();
				alertDialog.setTitle(getString(R.string.R_1000000000093));
				alertDialog.setMessage(getString(R.string.R_1000000000384));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								new DeleteRequestTask().execute();
							}
						});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
			}
		} catch (Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}

	/**
	 * Clears and shows the fields for the current requestType and applies the comment and due-by
	 * permission flags; it also hides the conflict message so conflicts from the other type are
	 * not shown.
	 */
	private void resetFieldsForType() {
		try {
			conflictMessageLayout.setVisibility(View.GONE);
			if ("D".equals(requestType)) {
				dayOffSelectLayout.setVisibility(View.VISIBLE);
				timeOffSelectLayout.setVisibility(View.GONE);
				// Filling both dates here fires DateWatcher and therefore an accrual fetch for the
				// default dates as soon as the type is chosen.
				startDateText.setText(balanceDate);
                endDateText.setText(balanceDateBackup);
				dueDateText.setText("");
				balanceText.setText("");
                balanceMsgText.setVisibility(View.GONE);
				notesText.setText("");
                durationDaysText.setText("");

				if(EssCacheReader.isFlagSet("DOFF_COMMENTS", "READ")) {
                    notesLayout.setVisibility(View.VISIBLE);
				} else {
                    notesLayout.setVisibility(View.GONE);
                }
				if(EssCacheReader.isFlagSet("DOFF_DUE_BY", "EDIT")) {
					dueDateLayout.setVisibility(View.VISIBLE);
				} else {
					dueDateLayout.setVisibility(View.GONE);
				}
			} else if ("T".equals(requestType)) {
				dayOffSelectLayout.setVisibility(View.GONE);
				timeOffSelectLayout.setVisibility(View.VISIBLE);
				// Time off uses a single date field, seeded with the same balance date; the time
				// and duration fields are cleared, so no fetch runs until they are filled.
				startTimeText.setText(balanceDate);
				dueDateText.setText("");
				fromTimeText.setText("");
				toTimeText.setText("");
				durationText.setText("");
				balanceText.setText("");
                balanceMsgText.setVisibility(View.GONE);
				notesText.setText("");

				if(EssCacheReader.isFlagSet("TOFF_COMMENTS", "READ")) {
                    notesLayout.setVisibility(View.VISIBLE);
				} else {
                    notesLayout.setVisibility(View.GONE);
                }
				if(EssCacheReader.isFlagSet("TOFF_DUE_BY", "EDIT")) {
					dueDateLayout.setVisibility(View.VISIBLE);
				} else {
					dueDateLayout.setVisibility(View.GONE);
				}
			}
		} catch(Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}

	/**
	 * Chooses the 24-hour picker fragment when the USE_24HR_FMT property is "Y" and the 12-hour
	 * one otherwise; both are given the target TextView.
	 */
	public void showTimePickerDialog(View v) {
		try {
			// AppConfig.properties must be loaded; a null properties object ends up in the catch
			// and only a warning is logged.
			if("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
				new TimePicker24HrFragment((TextView) v).show(getSupportFragmentManager(), "Select Time");
			} else {
				new TimePickerFragment((TextView) v).show(getSupportFragmentManager(), "Select Time");
			}
		} catch(Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}

	/**
	 * Opens the platform TimePickerDialog at the current time and writes the chosen time into
	 * timeView in a format picked by the timeformat preference.
	 */
	public void showNativeTimePicker(final TextView timeView) {
		try {
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			// A null timeFormat makes this call throw, which the catch logs, so no dialog appears.
			if(timeFormat.equalsIgnoreCase("(A/P)")){
				new TimePickerDialog(ESSAddAccrualRequestActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int h, int m) {
						// Maps the 0 to 23 hour onto a 12-hour clock: hour 0 shows as 12 with the
						// first suffix string, 12 shows as 12 with the second, 13 to 23 drop by 12
						// with the second, and 1 to 11 keep the first.
						if (h == 0) {
							h += 12;
							amPmSuffix = getString(R.string.R_1000000000085);
						} else if (h == 12) {
							amPmSuffix = getString(R.string.R_1000000000086);
						} else if (h > 12) {
							h -= 12;
							amPmSuffix = getString(R.string.R_1000000000086);
						} else {
							amPmSuffix = getString(R.string.R_1000000000085);
						}
						timeView.setText(h + ":" + m + amPmSuffix);
					}
				}, hour, min, false).show();
			}else if(timeFormat.equalsIgnoreCase("")){
					// An empty timeFormat shows the 24-hour dialog and writes hour:minute with no
					// suffix.
					new TimePickerDialog(ESSAddAccrualRequestActivity.this,new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int h, int m) {
							timeView.setText(h + ":" + m);
						}
				 }, hour, min,true).show();
            } else{
				new TimePickerDialog(ESSAddAccrualRequestActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int h, int m) {
						if (h == 0) {
							h += 12;
							amPmSuffix = getString(R.string.R_1000000000085);
						} else if (h == 12) {
							amPmSuffix = getString(R.string.R_1000000000086);
						} else if (h > 12) {
							h -= 12;
							amPmSuffix = getString(R.string.R_1000000000086);
						} else {
							amPmSuffix = getString(R.string.R_1000000000085);
						}
						timeView.setText(h + ":" + m + amPmSuffix);
					}
				}, hour, min,false).show();
			}
		} catch(Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}


	/**
	 * The fragment is shown under the tag "Select Time", the same tag the time picker fragments
	 * use.
	 */
	public void showDurationPickerDialog(View v) {
		DatePickerFragment timePickerFragment = new DatePickerFragment(
				(TextView) v);
		timePickerFragment.show(getSupportFragmentManager(), "Select Time");
	}

	/**
	 * Delegates to DatePickerHelper with the target TextView and the constant 2; the listener
	 * passed here does nothing with the selected string.
	 */
	public void showDateSelector(View v, boolean setMinDate) {
		new DatePickerHelper(ESSAddAccrualRequestActivity.this, (TextView) v, 2, new DatePickerHelper.DateSelectionListener() {
			@Override
			public void onDateSelected(String date) {

			}
		});
	}


	/**
	 * Opens the platform date dialog at today's date; the chosen date is written straight into
	 * dateTxtView, and watched fields then refetch through DateWatcher.
	 */
	public void showNativeDatePicker(final TextView dateTxtView){
		Calendar calender = Calendar.getInstance();
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		int day = calender.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(ESSAddAccrualRequestActivity.this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // When the dateFormat preference matches AppConfig.displayDateFormat the text is
                // month/day/year, otherwise day/month/year; month is zero-based in the callback,
                // so month index 2 with day 5 becomes "3/5/" followed by the year.
                if(dateFormat.equalsIgnoreCase(AppConfig.displayDateFormat)){
                    dateTxtView.setText((month+1)+ "/" + day + "/" + year);
                }else{
                    dateTxtView.setText(day+ "/" + (month+1)+ "/" + year);
                }

			}
		}, year, month, day);
        // setFirstDayOfWeek exists only from API 21, so older devices keep the picker's default;
        // values 1 to 7 map to Sunday to Saturday and anything else to Sunday.
        if(firstDayOfWeek == 1){
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
        }else if(firstDayOfWeek == 2){
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        }else if(firstDayOfWeek == 3){
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.TUESDAY);
        }else if(firstDayOfWeek == 4){
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.WEDNESDAY);
        }else if(firstDayOfWeek == 5){
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.THURSDAY);
        }else if(firstDayOfWeek == 6){
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.FRIDAY);
        }else if(firstDayOfWeek == 7){
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
        }else{
            if(Build.VERSION.SDK_INT >= 21) dpd.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
        }

		dpd.show();
	}



	/**
	 * Uses the same helper call as showDateSelector; the minimum date argument is not passed on to
	 * DatePickerHelper.
	 */
	public void showDateSelectorLimited(View v,boolean setMinDate, String minimumDate) {
		new DatePickerHelper(ESSAddAccrualRequestActivity.this, (TextView) v, 2, new DatePickerHelper.DateSelectionListener() {
			@Override
			public void onDateSelected(String date) {

			}
		});
	}

	/**
	 * Opens the notes editor with the current text; onActivityResult expects request code 10 and
	 * reads the edited text from the MY_NOTES extra.
	 */
	private void openNotesEditor() {
		// Present the add notes page to the user
		Intent addMyNotesIntent = new Intent(ESSAddAccrualRequestActivity.this,
                ESSAddMyNotes.class);
		addMyNotesIntent.putExtra("MY_NOTES", notesText.getText().toString());
		startActivityForResult(addMyNotesIntent, 10);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Validate the Input before proceeding with add/edit request
	 *
	 * @return boolean (true / false)
	 */
	private boolean validateInputs() {
		if ("D".equals(requestType)) {
			// Spinner position 0 counts as "no reason chosen" for both request types.
			if (reasonSpinner.getSelectedItemPosition() == 0) {
				showAlert(
						getString(R.string.R_1000000000154),
						getString(R.string.R_1000000000182));
				return false;
			}

			if ("".equals(startDateText.getText().toString())) {
				showAlert(
						getString(R.string.R_1000000000154),
						getString(R.string.R_1000000000184));
				return false;
			}

			if ("".equals(endDateText.getText().toString())) {
				showAlert(
						getString(R.string.R_1000000000154),
						getString(R.string.R_1000000000185));
				return false;
			}

			// Dates are read from the screen in AppConfig.displayDateFormat and re-encoded as
			// yyyyMMdd strings, so plain integer comparison gives calendar order: a later day
			// always yields a larger eight-digit number.
			SimpleDateFormat b = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
			Date date1 = new Date();
			String effDate = "";
			try {
				date1 = b.parse(startDateText.getText().toString());
				effDate = new SimpleDateFormat("yyyyMMdd").format(date1);
			} catch (ParseException e) {
				EssLogger.logWarning(TAG, e);
			}

            // With the holiday-hours feature on, the user must have chosen hours; since the
            // watchers clear that choice on every date change, it must be chosen after the final
            // dates are set.
            if(showAvailableHours && employeeAvailableHours == null) {
                showAlert(
                        getString(R.string.R_1000000000379),
                        getString(R.string.R_1000000001003));
                return false;
            }

			Date date2 = new Date();
			String endDate = "";
			try {
				date2 = b.parse(endDateText.getText().toString());
				endDate = new SimpleDateFormat("yyyyMMdd").format(date2);
			} catch (ParseException e) {
				EssLogger.logWarning(TAG, e);
			}

			// Today's date in the same yyyyMMdd form, used as the lower bound for the start, due
			// and end dates.
			Calendar cal = Calendar.getInstance();
			Date currentDate = cal.getTime();
			String currentDateStr = new SimpleDateFormat("yyyyMMdd")
					.format(currentDate);

			// If the start date failed to parse, effDate is still empty and parseInt throws;
			// onClick's catch then logs it and nothing is submitted.
			if (Integer.parseInt(currentDateStr) > Integer.parseInt(effDate)) {
				showAlert(
						getString(R.string.R_1000000000154),
						getString(R.string.R_1000000000186));
				return false;
			}

			Date dueDate;
			String dueByStr = "";
			// The due date is checked only when its row is visible and filled in; otherwise
			// buildRequestJson falls back to the start date.
			if (dueDateLayout.getVisibility() == View.VISIBLE && !StringUtils
					.isEmpty(dueDateText.getText().toString())) {
				dueDate = new Date();
				try {
					dueDate = b.parse(dueDateText.getText().toString());
					dueByStr = new SimpleDateFormat("yyyyMMdd")
							.format(dueDate);
				} catch (ParseException e) {
					EssLogger.logWarning(TAG, e);
				}

				// The due-by date must not be later than the start date, and the next check keeps
				// it from being in the past.
				if (dueDate.after(date1)) {
					showAlert(getString(R.string.R_1000000000154),
							getString(R.string.R_1000000000187));
					return false;
				}

				if (Integer.parseInt(currentDateStr) > Integer
						.parseInt(dueByStr)) {
					showAlert(
							getString(R.string.R_1000000000154),
							getString(R.string.R_1000000000188));
					return false;
				}
			}

			// Checked before start-versus-end: an end date before today is reported even if start
			// and end are also out of order.
			if (Integer.parseInt(currentDateStr) > Integer
					.parseInt(endDate)) {
				showAlert(
						getString(R.string.R_1000000000154),
						getString(R.string.R_1000000000189));
				return false;
			}

			// Date.after compares exact instants; both were parsed with the same pattern, so equal
			// days pass.
			if (date1.after(date2)) {
				showAlert(
						getString(R.string.R_1000000000154),
						getString(R.string.R_1000000000190));
				return false;
			}

            try {
                // Balance validation only applies when productFeatures.BALANCE_VALIDATION is "Y"
                // and the balance row is shown; a config read failure rejects the save instead of
                // letting it through.
                if(AppConfig.config.getJSONObject("productFeatures").has("BALANCE_VALIDATION") &&
                        AppConfig.config.getJSONObject("productFeatures").getString("BALANCE_VALIDATION").equals("Y")) {
                    if(balanceLayout.getVisibility() == View.VISIBLE && balanceAmount <= 0) {
                        showAlert(
                                getString(R.string.R_1000000000154),
                                getString(R.string.R_1000000000315));
                        return false;
                    }
                }
            } catch(Exception ex) {
                EssLogger.logWarning(TAG, ex);
                return false;
            }
		} else if ("T".equals(requestType)) {
			// Time-off checks use a different title string but the same reason and date messages
			// as day off.
			if (reasonSpinner.getSelectedItemPosition() == 0) {
				showAlert(
						getString(R.string.R_1000000000155),
						getString(R.string.R_1000000000182));
				return false;
			}

			if ("".equals(startTimeText.getText().toString())) {
				showAlert(
						getString(R.string.R_1000000000155),
						getString(R.string.R_1000000000184));
				return false;
			}

			if ("".equals(fromTimeText.getText().toString())) {
				showAlert(
						getString(R.string.R_1000000000155),
						getString(R.string.R_1000000000191));
				return false;
			}

			if (StringUtils.isEmpty(durationText.getText().toString())) {
				showAlert(
						getString(R.string.R_1000000000155),
						getString(R.string.R_1000000000192));
				return false;
			}

			// The duration is rejected when its text is exactly "00:00 h", the form a zero
			// duration takes in the "HH:mm' h'" pattern.
			if(!StringUtils.isEmpty(durationText.getText().toString())) {
				if(durationText.getText().toString().equals("00:00 h")) {
					showAlert(
							getString(R.string.R_1000000000155),
							getString(R.string.R_1000000000193));
					return false;
				}
			}

			// Time off has no end date, so only the due date and the start date are compared
			// against today and each other.
			SimpleDateFormat b = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
			Date date1 = new Date();
			String effDate = "";
			try {
				date1 = b.parse(startTimeText.getText().toString());
				effDate = new SimpleDateFormat("yyyyMMdd").format(date1);
			} catch (ParseException e) {
				EssLogger.logWarning(TAG, e);
			}

			Calendar cal = Calendar.getInstance();
			Date currentDate = cal.getTime();
			String currentDateStr = new SimpleDateFormat("yyyyMMdd")
					.format(currentDate);

			Date dueDate;
			String dueByStr = "";
			// The same rule as for day off: a visible, filled due date must not be after the
			// request date nor before today.
			if (dueDateLayout.getVisibility() == View.VISIBLE && !StringUtils
					.isEmpty(dueDateText.getText().toString())) {
				dueDate = new Date();
				try {
					dueDate = b.parse(dueDateText.getText().toString());
					dueByStr = new SimpleDateFormat("yyyyMMdd")
							.format(dueDate);
				} catch (ParseException e) {
					EssLogger.logWarning(TAG, e);
				}

				if (dueDate.after(date1)) {
					showAlert(getString(R.string.R_1000000000155),
							getString(R.string.R_1000000000194));
					return false;
				}

				if (Integer.parseInt(currentDateStr) > Integer
						.parseInt(dueByStr)) {
					showAlert(
							getString(R.string.R_1000000000155),
							getString(R.string.R_1000000000188));
					return false;
				}
			}

			// The past-date check comes after the due-date checks here, the reverse of the day-off
			// order, so a request with both problems shows the due-date message first.
			if (Integer.parseInt(currentDateStr) > Integer
					.parseInt(effDate)) {
				showAlert(
						getString(R.string.R_1000000000155),
						getString(R.string.R_1000000000186));
				return false;
			}

            try {
                if(AppConfig.config.getJSONObject("productFeatures").has("BALANCE_VALIDATION") &&
                        AppConfig.config.getJSONObject("productFeatures").getString("BALANCE_VALIDATION").equals("Y")) {
                    if(balanceLayout.getVisibility() == View.VISIBLE && balanceAmount <= 0) {
                        showAlert(
                                getString(R.string.R_1000000000155),
                                getString(R.string.R_1000000000315));
                        return false;
                    }
                }
            } catch(Exception ex) {
                EssLogger.logWarning(TAG, ex);
                return false;
            }
		}

		return true;
	}

	/**
	 * Posts the current form selection to the accrual endpoint and redraws the balance, day count
	 * and conflict area; it is started from the watchers, from the populate methods and therefore
	 * from every relevant field change, so several can be in flight at once and the last to finish
	 * wins.
	 */
	private class FetchAccrualTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// The finishing checks here and below keep a closing activity from showing or touching
			// dialogs and views.
			if(!isFinishing()) {
				app.showProgressDialog(ESSAddAccrualRequestActivity.this);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				// buildAccrualFetchJson reads the views from this background thread; on any
				// exception the result stays empty and onPostExecute returns early.
				if(!isFinishing()) {
					JSONObject requestJSON = buildAccrualFetchJson();
					String url = getString(R.string.fetch_accrual_data);
					String type = getString(R.string.json);
					String requestMethod = getString(R.string.POST);
					result = RwsHttpUtil.callServiceMode(url, requestJSON.toString(),
							requestMethod, type, ESSAddAccrualRequestActivity.this, false);
				}
			} catch(Exception ex) {
				EssLogger.logWarning(TAG, ex);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String response) {
			// The progress dialog is dismissed only when the activity is still alive.
			if(!isFinishing()) {
				app.dismissProgressDialog();
				try {
					// An empty response leaves every previous balance and conflict view as it was.
					if(StringUtils.isEmpty(response)) {
						return;
					}

					// The parser result replaces accrualContext, which onClick's save branch reads
					// to decide whether conflicts block submission.
					accrualContext = (ESSAccrualContextData) new ResponseParser().parse(response,
							41, "JSON", ESSAddAccrualRequestActivity.this);

					if(accrualContext != null) {
						// The day count is shown only when positive, with the singular string for
						// exactly 1 and the plural string otherwise.
						if(accrualContext.getTotalLeaveDays() > 0) {
							if(accrualContext.getTotalLeaveDays() == 1) {
								durationDaysText.setText(accrualContext.getTotalLeaveDays() + " " + getString(R.string.R_1000000000061));
							} else {
								durationDaysText.setText(accrualContext.getTotalLeaveDays() + " " + getString(R.string.R_1000000000060));
							}
						}

						// Only the first balance entry is used; the request asks for the reason
						// code's balance only, so at most that one is expected.
						if(accrualContext.getLeaveBalanceList() != null &&
								accrualContext.getLeaveBalanceList().size() > 0) {
							ESSLeaveBalance leaveBalance = accrualContext.getLeaveBalanceList().get(0);
							String onDate = "";
							// The "as of" date in the balance message is whichever date field
							// belongs to the active type.
							if("D".equals(requestType)) {
								onDate = startDateText.getText().toString();
							} else {
								onDate = startTimeText.getText().toString();
							}

							// Stored before formatting so validateInputs sees the raw value.
							balanceAmount = leaveBalance.getBalance();

							if(StringUtils.isEmpty(leaveBalance.getUnitUsage())) {
                                balanceMsgText.setText(getString(R.string.R_1000000000317) + " " + onDate);
								// A whole-number balance such as 8.0 is shown as "8" through
								// Math.round; a fractional one is shown as is without a unit, or
								// with two decimals via DateUtils.formatDecimal when a unit of
								// usage is present.
								if(leaveBalance.getBalance()%1 == 0) {
									balanceText.setText(String.valueOf(Math.round(leaveBalance.getBalance())));
                                    balanceMsgText.setVisibility(View.VISIBLE);
								} else {
									balanceText.setText(String.valueOf(leaveBalance.getBalance()));
                                    balanceMsgText.setVisibility(View.VISIBLE);
								}
							} else {
                                balanceMsgText.setText(getString(R.string.R_1000000000317) + " " + onDate);
								if(leaveBalance.getBalance()%1 == 0) {
									balanceText.setText( String.valueOf(Math.round(leaveBalance.getBalance())) + " " + leaveBalance.getUnitUsage());
                                    balanceMsgText.setVisibility(View.VISIBLE);
								} else {
									balanceText.setText( DateUtils.formatDecimal(leaveBalance.getBalance(),
											2) + " " + leaveBalance.getUnitUsage());
                                    balanceMsgText.setVisibility(View.VISIBLE);
								}
							}
						} else {
							balanceText.setText("");
                            balanceMsgText.setVisibility(View.GONE);
                            balanceAmount = 0.0;
						}

						// Old conflict rows are cleared and the message area shown before deciding
						// between the "no conflicts" text and updateConflictView.
						conflictDetailsLayout.removeAllViews();
						conflictMessageLayout.setVisibility(View.VISIBLE);

						// With both lists empty the conflict line shows the no-conflict icon and
						// black text and is not clickable.
						if(StringUtils.isEmpty(accrualContext.getShiftConflictDataList()) &&
								StringUtils.isEmpty(accrualContext.getAVPConflictDataList())) {
							conflictsText.setText(getString(R.string.R_1000000000314));
							conflictsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_no_conflict,
                                    0, 0, 0);
							conflictsText.setTextColor(getResources().getColor(R.color.black));
							conflictsText.setClickable(false);
						} else {
							updateConflictView(accrualContext.getShiftConflictDataList(),
									accrualContext.getAVPConflictDataList());
						}
					} else {
						// A response the parser could not turn into context data hides the
						// conflict area and clears the balance text; balanceAmount keeps its
						// previous value.
						conflictDetailsLayout.removeAllViews();
						conflictMessageLayout.setVisibility(View.GONE);
						balanceText.setText("");
                        balanceMsgText.setVisibility(View.GONE);
					}
				} catch(Exception ex) {
					EssLogger.logWarning(TAG, ex);
				}
			}
		}
	}

	/**
	 * Builds the accrual query: day off asks for the "DO" category over the start-to-end range
	 * with a server-computed duration, time off asks for "TO" on one date with a minute window;
	 * exceptions are printed and the partly filled object is still returned.
	 */
	private JSONObject buildAccrualFetchJson() {
		JSONObject jsonBody = new JSONObject();
		try {
			// The home unit id is read first, so a config without
			// associateBasicDetailsBO.homeUnitId produces an empty body.
			String unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").
					getString("homeUnitId");

			if("D".equals(requestType)) {
				SimpleDateFormat b;
				b = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
				Date date1 = b.parse(startDateText.getText().toString());
				String effDate = new SimpleDateFormat("yyyyMMdd",
                        Locale.getDefault()).format(date1);


				b = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
				Date date2 = b.parse(endDateText.getText().toString());
				String endDate = new SimpleDateFormat("yyyyMMdd",
                        Locale.getDefault()).format(date2);

				JSONArray typeArray = new JSONArray();
				typeArray.put("DO");
				jsonBody.put("requestTypeCategories", typeArray);
				jsonBody.put("effDate", effDate);
				jsonBody.put("endDate", endDate);
				jsonBody.put("fetchDuration", true);
				// Start and end time are sent as -1 for day off, and the day count is requested
				// through fetchDuration.
				jsonBody.put("startTime", -1);
				jsonBody.put("endTime", -1);
			} else {
				SimpleDateFormat b;
				b = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
				Date date1 = b.parse(startTimeText.getText().toString());
				String effDate = new SimpleDateFormat("yyyyMMdd",
                        Locale.getDefault()).format(date1);

				JSONArray typeArray = new JSONArray();
				typeArray.put("TO");
				jsonBody.put("requestTypeCategories", typeArray);
				jsonBody.put("effDate", effDate);
				// Time off always covers a single day, so end date equals effective date.
				jsonBody.put("endDate", effDate);
				jsonBody.put("fetchDuration", false);
				// The end time here is not wrapped past midnight: a start of 1380 with a
				// 120-minute duration is sent as 1500.
				int fromTime = getStartMinutes();
				int duration = getDurationMinutes();
				jsonBody.put("startTime", fromTime);
				jsonBody.put("endTime", fromTime + duration);
			}

			jsonBody.put("fetchAllReasonCodes", false);
			jsonBody.put("fetchAllBalances", false);
			jsonBody.put("fetchReasonCdBalance", true);
			// Conflicts are requested only when a reason code is known; otherwise the key is left
			// out entirely.
			if(!StringUtils.isEmpty(reasonCode)) {
				jsonBody.put("fetchConflicts", true);
			}
			jsonBody.put("reasonCd", reasonCode);
			jsonBody.put("unitId", unitId);
		} catch (Exception ex) {
			// Failures are only printed, so an unparsable date yields a body missing later keys
			// and the server response decides the outcome.
			ex.printStackTrace();
		}

		return jsonBody;
	}

	/**
	 * Build Request JSON String to be sent to RWS
	 * @return JSON Object
	 * @throws JSONException
	 */
	private JSONObject buildRequestJson() throws JSONException {
		// Builds the body shared by the leave-limit check and the add/edit submit; dates are
		// converted from the display format to yyyyMMdd with DateUtils.convertDate.
		JSONObject jsonBody = new JSONObject();

		try {
			// Every request is built with status code "R", the same value used in the edit,
			// leave-limit and delete paths.
			jsonBody.put("reqStatusCd", "R");
			jsonBody.put("availCd", requestType);

			String dueBy, effDate;
			if("D".equals(requestType)) {
				effDate = startDateText.getText().toString();
				effDate = DateUtils.convertDate(effDate, AppConfig.displayDateFormat,
						"yyyyMMdd", this);
				jsonBody.put("effDateSkey", effDate);

				String endDate = endDateText.getText().toString();
				endDate = DateUtils.convertDate(endDate, AppConfig.displayDateFormat,
						"yyyyMMdd", this);
				jsonBody.put("endDateSkey", endDate);

				jsonBody.put("reasonCd", reasonCode);

				// Day-off requests carry 0 for both start and end time.
				jsonBody.put("startTime", 0);
				jsonBody.put("endTime", 0);

                // The stored holiday-hours text is re-parsed into a JSONArray; if it is not valid
                // JSON the error is logged and the key is left out.
                if(showAvailableHours && employeeAvailableHours != null) {
                    try {
                        JSONArray availableHours = new JSONArray(employeeAvailableHours);
                        jsonBody.put("employeeAvailableHoursDetail", availableHours);
                    } catch(JSONException e) {
                        EssLogger.logError(TAG, e);
                    }
                }

				// An empty due date falls back to the start date, so dueByDateSkey is always sent.
				dueBy = dueDateText.getText().toString();
				if(!StringUtils.isEmpty(dueBy)) {
					dueBy = DateUtils.convertDate(dueBy, AppConfig.displayDateFormat,
							"yyyyMMdd", this);
					jsonBody.put("dueByDateSkey", dueBy);
				} else {
					jsonBody.put("dueByDateSkey", DateUtils.convertDate(startDateText.getText().toString(),
							AppConfig.displayDateFormat, "yyyyMMdd", this));
				}

				// The comment is sent only when the DOFF_COMMENTS READ flag is set and is
				// otherwise sent as an empty string.
				if(EssCacheReader.isFlagSet("DOFF_COMMENTS", "READ")) {
					jsonBody.put("empComment", notesText.getText().toString());
				} else {
					jsonBody.put("empComment", "");
				}
			} else if("T".equals(requestType)) {
				effDate = startTimeText.getText().toString();
				effDate = DateUtils.convertDate(effDate, AppConfig.displayDateFormat,
						"yyyyMMdd", this);
				jsonBody.put("effDateSkey", effDate);

				// End date is the same field as the start date because a time-off request spans
				// one day.
				String endDate = startTimeText.getText().toString();
				endDate = DateUtils.convertDate(endDate, AppConfig.displayDateFormat,
						"yyyyMMdd", this);
				jsonBody.put("endDateSkey", endDate);

				jsonBody.put("reasonCd", reasonCode);

				int startMinutes = getStartMinutes();
				int duration = getDurationMinutes();
				// As in the accrual query, endMinutes is not wrapped past 1440.
				int endMinutes = startMinutes + duration;
				jsonBody.put("startTime", startMinutes);
				jsonBody.put("endTime", endMinutes);

				dueBy = dueDateText.getText().toString();
				if(!StringUtils.isEmpty(dueBy)) {
					dueBy = DateUtils.convertDate(dueBy, AppConfig.displayDateFormat,
							"yyyyMMdd", this);
					jsonBody.put("dueByDateSkey", dueBy);
				} else {
					jsonBody.put("dueByDateSkey",  DateUtils.convertDate(startTimeText.getText().toString(),
							AppConfig.displayDateFormat, "yyyyMMdd", this));
				}

				if(EssCacheReader.isFlagSet("TOFF_COMMENTS", "READ")) {
					jsonBody.put("empComment", notesText.getText().toString());
				} else {
					jsonBody.put("empComment", "");
				}
			}
		} catch (Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}

		return jsonBody;
	}

	/**
	 * Shows a one-button dialog whose button closes this screen with result code 1; it is used
	 * after edits, deletes and some leave-limit outcomes.
	 */
	public void showSuccessDialog(String title, String message){
		try {
			if(isFinishing()) {
				return;
			}

			AlertDialog alertDialog = new AlertDialog.Builder(ESSAddAccrualRequestActivity.this).create();
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Result code 1, not RESULT_OK, is what the edit and delete paths return to
					// the caller.
					setResult(1);
					finish();
				}
			});
			alertDialog.show();
		} catch(Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}

	/**
	 * Checks the leave limit of the store before the request is submitted
	 *
	 */
	private class LeaveLimitTask extends AsyncTask<Void, Void, ESSStandardResponse> {
		/**
		 * Both fields are filled on the UI thread in onPreExecute, so doInBackground only uses
		 * them to build the URL.
		 */
		String effDate = "";
		int startMinutes = 0;

		@Override
		protected void onPreExecute() {
			try {
				// Dates and minutes are read from the views here rather than in the background; if
				// parsing fails, effDate stays empty and the URL is built with it.
				if(!isFinishing()) {
					app.showProgressDialog(ESSAddAccrualRequestActivity.this);
					// Day off keeps startMinutes at 0; only time off sends a real start minute.
					if("D".equals(requestType)) {
						effDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new SimpleDateFormat(
								AppConfig.displayDateFormat, Locale.getDefault()).parse(startDateText.getText().toString()));
					} else {
						effDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new SimpleDateFormat(
								AppConfig.displayDateFormat, Locale.getDefault()).parse(startTimeText.getText().toString()));
						startMinutes = getStartMinutes();
					}
				}
			} catch(Exception ex) {
				EssLogger.logWarning(TAG, ex);
			}
		}

		@Override
		protected ESSStandardResponse doInBackground(Void... params) {
			try {
				if(!isFinishing()) {
					JSONObject requestJSON = buildRequestJson();
					// Path parameters are the yyyyMMdd date, the start minute and "R", in that
					// order, for the max_associates_on_leave_exceeded URL template.
					ArrayList<String> pathParams = new ArrayList<>();
					pathParams.add(effDate);
					pathParams.add(String.valueOf(startMinutes));
					pathParams.add("R");
					String url = UrlBuilder.buildUrl(ESSAddAccrualRequestActivity.this,
							R.string.max_associates_on_leave_exceeded, pathParams);
					String responseBody = RwsHttpUtil.callServiceMode(url, requestJSON.toString(),
							getString(R.string.POST), getString(R.string.json),
							ESSAddAccrualRequestActivity.this, false);

					// A literal "NC" body yields an empty ESSStandardResponse instead of being
					// handed to the parser.
					if("NC".equals(responseBody)) {
						return new ESSStandardResponse();
					}

					// Only JSONException is caught here, and then null is returned.
					return (ESSStandardResponse) new ResponseParser().parse(responseBody,
							17, "JSON", ESSAddAccrualRequestActivity.this);
				}
			} catch (JSONException ex) {
				EssLogger.logError(TAG, ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(ESSStandardResponse response) {
			if(!isFinishing()) {
				app.dismissProgressDialog();
				try {
					if(response != null) {
						// Status "1" means the limit check passed and the request is submitted
						// right away.
						if("1".equals(response.getStatusCode())) {
							new SubmitRequestTask().execute();
						} else if(!StringUtils.isEmpty(response.getMessage())) {
							if(!isFinishing()) {
								// A server message is shown with a choice: the positive button
								// submits anyway, the negative one just closes the dialog.
								AlertDialog alertDialog = new AlertDialog.Builder(ESSAddAccrualRequestActivity.this).create();
								alertDialog.setTitle(getString(R.string.R_1000000000141));
								alertDialog.setMessage(response.getMessage());
								alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// Submitting from this button skips the limit check
												// a second time.
												new SubmitRequestTask().execute();
											}
										});
								alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000097),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								alertDialog.show();
							}
						} else {
							// With no message, or no response at all (below), the generic dialog
							// is shown and its button closes the screen without submitting.
							showSuccessDialog(getString(R.string.R_1000000000379),
									getString(R.string.R_1000000000232));
						}
					} else {
						showSuccessDialog(getString(R.string.R_1000000000379),
								getString(R.string.R_1000000000232));
					}
				} catch(Exception ex) {
					EssLogger.logWarning(TAG, ex);
				}
			}
		}
	}

	/**
	 * Submit Add request task
	 *
	 */
	private class SubmitRequestTask extends AsyncTask<Void, Void, ESSAddRequest> {
		/**
		 * Sends the built request to the day-off or time-off endpoint, PUT with the original keys
		 * when editing and POST when adding, and reports the outcome.
		 */
		@Override
		protected void onPreExecute() {
			if(!isFinishing())
                app.showProgressDialog(ESSAddAccrualRequestActivity.this);
		}

		@Override
		protected ESSAddRequest doInBackground(Void... params) {
			try {
				if(!isFinishing()) {
					JSONObject requestJSON = buildRequestJson();
					// Starts as "NC" so that a requestType other than "D" or "T" makes no call and
					// returns an empty ESSAddRequest.
					String responseBody = "NC";
					String url;

					// Edit URLs are built from effDateSkey and startTime saved by the populate
					// methods, not from the values now on screen.
					if (fromEdit) {
						if ("D".equals(requestType)) {
							// Day-off edits address the request by effective date plus "/R".
							url = getString(R.string.day_off_req) + "/" + effDateSkey + "/R";
							responseBody = RwsHttpUtil.callServiceMode(url, requestJSON.toString(),
									getString(R.string.PUT), getString(R.string.json),
									ESSAddAccrualRequestActivity.this, false);
						} else if ("T".equals(requestType)) {
							// Time-off edits also need the original start minute, because a
							// time-off request is addressed by date and start time.
							url = getString(R.string.time_off_req) + "/" + effDateSkey + "/"
									+ startTime
									+ "/R";
							responseBody = RwsHttpUtil.callServiceMode(url, requestJSON.toString(),
									getString(R.string.PUT), getString(R.string.json),
									ESSAddAccrualRequestActivity.this, false);
						}
					} else {
						if ("D".equals(requestType)) {
							url = getString(R.string.day_off_req);
							responseBody = RwsHttpUtil.callServiceMode(url, requestJSON.toString(),
									getString(R.string.POST), getString(R.string.json),
									ESSAddAccrualRequestActivity.this, false);
						} else if ("T".equals(requestType)) {
							url = getString(R.string.time_off_req);
							responseBody = RwsHttpUtil.callServiceMode(url, requestJSON.toString(),
									getString(R.string.POST), getString(R.string.json),
									ESSAddAccrualRequestActivity.this, false);
						}
					}

					// The "NC" body skips parsing and gives an empty ESSAddRequest.
					if("NC".equals(responseBody)) {
						return new ESSAddRequest();
					}

					return (ESSAddRequest) new ResponseParser().parse(responseBody,
							5, "JSON", ESSAddAccrualRequestActivity.this);
				}
			} catch (JSONException ex) {
				EssLogger.logError(TAG, ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(ESSAddRequest addReqResponse) {
			if(!isFinishing()) {
				app.dismissProgressDialog();
				// Success needs isReqAdded plus either a reason text containing "Successful" or
				// response code 1.
				if (addReqResponse != null && addReqResponse.isReqAdded()) {
					if (!StringUtils.isEmpty(addReqResponse.getRsnResp())) {
						// When the reason text is present it is shown as the message, whether the
						// outcome is success or failure.
						if (addReqResponse.getRsnResp().contains("Successful")
								|| addReqResponse.getRespCode() == 1) {
							// Edits close with result 1 via showSuccessDialog; adds return
							// RESULT_OK with the request date via showSuccessAndReturn.
							if(fromEdit) {
								showSuccessDialog(getString(R.string.R_1000000000107),
										addReqResponse.getRsnResp());
							} else {
								showSuccessAndReturn(getString(R.string.R_1000000000107),
										addReqResponse.getRsnResp());
							}
						} else {
							// A non-successful reason text from the server is shown as the alert
							// body.
							showAlert(
									getString(R.string.R_1000000000379),
									addReqResponse.getRsnResp());
						}
					}  else if (addReqResponse.getRespCode() == 1) {
						// Without reason text, response code 1 still counts as success and shows a
						// bundled success string.
						if(fromEdit) {
							showSuccessDialog(getString(R.string.R_1000000000107),
									getString(R.string.R_1000000000234));
						} else {
							showSuccessAndReturn(getString(R.string.R_1000000000107),
									getString(R.string.R_1000000000231));
						}
					} else {
						// Anything else, including a null result, shows a generic failure string
						// that differs between edit and add.
						if (fromEdit) {
							showAlert(
									getString(R.string.R_1000000000379),
									getString(R.string.R_1000000000235));
						} else {
							showAlert(
									getString(R.string.R_1000000000379),
									getString(R.string.R_1000000000232));
						}
					}
				} else {
					// Reached when the task returned null or isReqAdded is false.
					if (fromEdit) {
						showAlert(
								getString(R.string.R_1000000000379),
								getString(R.string.R_1000000000235));
					} else {
						showAlert(
								getString(R.string.R_1000000000379),
								getString(R.string.R_1000000000232));
					}
				}
			}
		}
	}

	/**
	 * Success dialog for a new request: its button returns RESULT_OK with REQUEST_DATE set to the
	 * request's date as shown on screen.
	 */
	private void showSuccessAndReturn(String title, String message) {
		try {
			if(isFinishing()) {
				return;
			}

			AlertDialog alertDialog = new AlertDialog.Builder(ESSAddAccrualRequestActivity.this).create();
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent();
					// pass the back date string as result intent
					if ("D".equals(requestType)) {
						// The date is passed back in display format, as typed in the active type's
						// date field.
						intent.putExtra("REQUEST_DATE", startDateText.getText().toString());
					} else {
						intent.putExtra("REQUEST_DATE", startTimeText.getText().toString());
					}

					// finish runs right after setResult so the caller receives the result as this
					// screen closes.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			alertDialog.show();
		} catch(Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}

	/**
	 * Parses the duration field into minutes
	 *
	 */
	private int getDurationMinutes() {
		// Returns 0 when the text cannot be parsed, so an unfilled or malformed duration is sent
		// as zero minutes.
		long endTime = 0;
		try {
			// Text with a colon such as "01:30 h" uses timeParser; text without one such as "08h"
			// uses the hours-only pattern.
			if(durationText.getText().toString().contains(":")) {
				endTime = DateUtils.toMinutes(timeParser.parse(durationText.getText().toString()));
			} else {
				SimpleDateFormat parser = new SimpleDateFormat("HH'h'", Locale.US);
				endTime = DateUtils.toMinutes(parser.parse(durationText.getText().toString()));
			}
		} catch (ParseException e) {
			EssLogger.logWarning(TAG, e);
		}

		// The minute count from DateUtils.toMinutes is narrowed to int for the JSON fields.
		return (int) endTime;
	}

	/**
	 * Parses the from-time text into minutes from midnight with a pattern chosen by the
	 * USE_24HR_FMT property; returns 0 when parsing fails.
	 */
	private int getStartMinutes() {
		SimpleDateFormat startTimeParser;
		boolean use24HrFmt = "Y"
				.equals(AppConfig.properties
						.getProperty(getString(R.string.USE_24HR_FMT)));
		// The 24-hour setting parses with pattern KK:mm.
		if (use24HrFmt) {
			startTimeParser = new SimpleDateFormat("KK:mm",
                    Locale.getDefault());
		} else {
			// The 12-hour pattern expects text such as "09:30 pm"; the am/pm markers are forced to
			// lowercase "am" and "pm" so parsing does not depend on the locale's own markers.
			startTimeParser = new SimpleDateFormat("hh:mm a",
                    Locale.getDefault());
			DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
			dfs.setAmPmStrings(new String[] { "am", "pm" });
			startTimeParser.setDateFormatSymbols(dfs);
		}

		// Any parse failure leaves 0, which the callers treat as midnight.
		int timeTrans = 0;
		try {
			timeTrans = DateUtils.toMinutes(startTimeParser.parse(fromTimeText.getText().toString()));
		} catch (Exception e) {
			EssLogger.logWarning(TAG, e);
		}

		return timeTrans;
	}

	/**
	 * Deletes the request loaded in AppConfig.selectedRequest, using its type, effective date,
	 * status and, for time off, start time as the path.
	 */
	private class DeleteRequestTask extends
			AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			if(!isFinishing())
                app.showProgressDialog(ESSAddAccrualRequestActivity.this);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				if (!isFinishing()) {
					String responseBody;
					// The type comes from the stored request, not from requestType on screen.
					if("D".equals(AppConfig.selectedRequest.getReqType())) {
						// The day-off path is effective-date/status, passed with a leading slash
						// as the second argument to callServiceMode.
						String uri = AppConfig.selectedRequest.getEffDateSkey() + "/" + AppConfig.selectedRequest.getReqStatus();
						responseBody = RwsHttpUtil.callServiceMode("controller/ess/dayoff",
								"/" + uri, getString(R.string.ESS_DELETE),
								getString(R.string.json), ESSAddAccrualRequestActivity.this, false);
					} else {
						// Time off adds the start time between date and status, matching how edits
						// address time-off requests.
						String uri = AppConfig.selectedRequest.getEffDateSkey() + "/" + AppConfig.selectedRequest.getStartTime() + "/" + AppConfig.selectedRequest.getReqStatus();
						responseBody = RwsHttpUtil.callServiceMode("controller/ess/timeoff",
								"/" + uri, getString(R.string.ESS_DELETE),
								getString(R.string.json), ESSAddAccrualRequestActivity.this, false);
					}

					// "NC" returns null, which onPostExecute reports with the generic delete
					// failure message.
					if ("NC".equals(responseBody)) {
						return null;
					}

					return new JSONObject(responseBody);
				}
			} catch (JSONException ex) {
				EssLogger.logWarning(TAG, ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			if(!isFinishing()) {
				app.dismissProgressDialog();

				try {
					// response.get throws JSONException when statusCode is missing; it is caught
					// below and only logged, so no dialog is shown.
					if (response != null && response.get("statusCode") != null) {
						String message = response.getString("message");
						// Status "1" closes the screen with result 1 through showSuccessDialog,
						// showing the server message or a default text.
						if ("1".equals(response.getString("statusCode"))) {
							if (!StringUtils.isEmpty(message)) {
								showSuccessDialog(getString(R.string.R_1000000000111), message);
							} else {
								showSuccessDialog(getString(R.string.R_1000000000111), getString(R.string.R_1000000000233));
							}
						} else {
							if (!StringUtils.isEmpty(message)) {
								showAlert(getString(R.string.R_1000000000111), message);
							} else {
								showAlert(getString(R.string.R_1000000000111), getString(R.string.R_1000000000236));
							}
						}
					} else {
						// A null response gets the generic delete failure alert.
						showAlert(getString(R.string.R_1000000000111), getString(R.string.R_1000000000236));
					}
				} catch (JSONException ex) {
					EssLogger.logError(TAG, ex);
				}
			}
		}
	}

	/**
	 * Writes the conflict summary: the total of shift and AVP conflicts picks a singular or plural
	 * format string, and the line becomes a link to the conflict details screen.
	 */
	private void updateConflictView(final ArrayList<ESSShiftConflictData> shiftConflictList,
                                    final ArrayList<ESSAVPConflictData> avpConflictList) {
		int totalCount = 0;
		String conflictMsg = "";

		// The details layout is made visible only when at least one list is non-empty.
		if(!StringUtils.isEmpty(shiftConflictList) || !StringUtils.isEmpty(avpConflictList)) {
			conflictDetailsLayout.setVisibility(View.VISIBLE);
		}

		// Each combination of lists has its own pair of strings: both lists, shift only, or AVP
		// only.
		if(!StringUtils.isEmpty(shiftConflictList) &&
				!StringUtils.isEmpty(avpConflictList)) {
			// For 2 shift and 1 AVP conflicts the total is 3, so the plural format receives 3 as
			// its single argument.
			totalCount = shiftConflictList.size() + avpConflictList.size();
			Object[] conflictsMsgArgs = new Object[1];
			conflictsMsgArgs[0] = totalCount;
			// Exactly one conflict selects the singular format; MessageFormat formats the count
			// with the default locale.
			if(totalCount == 1) {
				MessageFormat conflictsMessage = new MessageFormat(getResources().
						getString(R.string.R_1000000000309), Locale.getDefault());
				conflictMsg = conflictsMessage.format(conflictsMsgArgs);
			} else {
				MessageFormat conflictsMessage = new MessageFormat(getResources().
						getString(R.string.R_1000000000308), Locale.getDefault());
				conflictMsg = conflictsMessage.format(conflictsMsgArgs);
			}
		} else if(!StringUtils.isEmpty(shiftConflictList)) {
			// Shift conflicts only, with their own singular and plural strings.
			totalCount = shiftConflictList.size();
			Object[] conflictsMsgArgs = new Object[1];
			conflictsMsgArgs[0] = totalCount;
			if(totalCount == 1) {
				MessageFormat conflictsMessage = new MessageFormat(getResources().
						getString(R.string.R_1000000000313), Locale.getDefault());
				conflictMsg = conflictsMessage.format(conflictsMsgArgs);
			} else {
				MessageFormat conflictsMessage = new MessageFormat(getResources().
						getString(R.string.R_1000000000312), Locale.getDefault());
				conflictMsg = conflictsMessage.format(conflictsMsgArgs);
			}
		} else if(!StringUtils.isEmpty(avpConflictList)) {
			// AVP conflicts only, with their own singular and plural strings.
			totalCount = avpConflictList.size();
			Object[] conflictsMsgArgs = new Object[1];
			conflictsMsgArgs[0] = totalCount;

			if(totalCount == 1) {
				MessageFormat conflictsMessage = new MessageFormat(getResources().
						getString(R.string.R_1000000000311), Locale.getDefault());
				conflictMsg = conflictsMessage.format(conflictsMsgArgs);
			} else {
				MessageFormat conflictsMessage = new MessageFormat(getResources().
						getString(R.string.R_1000000000310), Locale.getDefault());
				conflictMsg = conflictsMessage.format(conflictsMsgArgs);
			}
		}

		// A positive total makes the line clickable with alert and arrow icons; otherwise it shows
		// the no-conflict state.
		if(totalCount > 0) {
			conflictsText.setText(conflictMsg);
			conflictsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_conflict_alert,
                    0, R.drawable.ess_cal_arrow_right1, 0);
			// Link color is the PRIMARY_COLOR secured preference, falling back to the
			// ess_main_blue color resource as a string; Color.parseColor throws on text it cannot
			// read as a color.
			String colorStr = ESSApplication.getAppInstance().getSecuredPreferences().getString(
					"PRIMARY_COLOR", getResources().getString(R.color.ess_main_blue));
			conflictsText.setTextColor(Color.parseColor(colorStr));
			// Unlike the save path, this click passes IS_SUBMIT_CLICKED false, so the conflict
			// screen is opened for viewing only.
			conflictsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent conflictIntent = new Intent(ESSAddAccrualRequestActivity.this, ESSRequestConflictActivity.class);
					conflictIntent.putExtra("SHIFT_CONFLICT_DATA", shiftConflictList);
					conflictIntent.putExtra("AVP_CONFLICT_DATA", avpConflictList);
					conflictIntent.putExtra("IS_SUBMIT_CLICKED", false);
					conflictIntent.putExtra("REQUEST_TYPE", requestType);
					startActivity(conflictIntent);
				}
			});
			conflictsText.setClickable(true);
		} else {
			conflictsText.setText(getString(R.string.R_1000000000314));
			conflictsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_no_conflict,
                    0, 0, 0);
			conflictsText.setTextColor(getResources().getColor(R.color.black));
			conflictsText.setClickable(false);
		}
	}

    /**
     * Handles the two screens this activity opens: the notes editor (request 10) and the
     * holiday-hours picker (request 1234).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Notes are replaced only on RESULT_OK; a missing MY_NOTES extra clears the field.
        if(requestCode == 10) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                String notes = "";
                if (extras != null && extras.containsKey("MY_NOTES")) {
                    notes = extras.getString("MY_NOTES");
                }
                notesText.setText(notes);
            }
        } else if(requestCode == 1234 && resultCode == 1234) {
            // Stores the holiday-hours JSON text for validateInputs and buildRequestJson; the
            // extra is optional and the old value is kept when it is absent.
            Bundle b = data.getExtras();
            if(b != null) {
                if(b.containsKey("employeeAvailableHoursDetail")) {
                    employeeAvailableHours = b.getString("employeeAvailableHoursDetail");
                }
            }
        }
    }

	// Listener for Duration Change Event
	private class DurationWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
			try {
                // Any from-time or duration edit invalidates the chosen holiday hours before
                // anything else, even if the method returns early.
                employeeAvailableHours = null;
				String fromTime = fromTimeText.getText().toString();
				String duration = durationText.getText().toString();
				// Nothing is computed until both from-time and duration hold text.
				if (StringUtils.isEmpty(fromTime)
						|| StringUtils.isEmpty(duration)) {
					return;
				}

				int startMinutes = getStartMinutes();
				int durationMinutes = getDurationMinutes();
				// The "to" time is start plus duration, for example 540 (9:00 am) plus 90 gives
				// 630.
				int endMinutes = startMinutes + durationMinutes;
				// Wraps past midnight only for totals above 1440, matching populateTimeOff.
				endMinutes = endMinutes > 1440 ? endMinutes - 1440 : endMinutes;
                try {
                    toTimeText.setText(DateUtils.formatMinutes(endMinutes, ESSAddAccrualRequestActivity.this));
					// The accrual fetch also needs the time-off date; without it only the "to"
					// time is updated.
					if(!StringUtils.isEmpty(startTimeText.getText().toString())) {
						new FetchAccrualTask().execute();
					}
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
			} catch(Exception ex) {
				EssLogger.logWarning(TAG, ex);
			}
		}
	}

	// Listener for Date Change Event
	private class DateWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			try {
                // Runs for the start, end and time-off date fields; every change clears the chosen
                // holiday hours, so they must be picked again before a day-off save when the
                // feature is on.
                employeeAvailableHours = null;
				String startDate = startDateText.getText().toString();
				String endDate = endDateText.getText().toString();
                try {
					String startTime = startTimeText.getText().toString();
                    // Watchers stay attached to both layouts, so the active type decides which
                    // fields are checked.
                    if(requestType.equals("D")) {
						// Day off needs both dates before anything happens.
						if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
							return;
						}
                        SimpleDateFormat b = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                        Date startDateObj = b.parse(startDate);
                        Date endDateObj = b.parse(endDate);
                        // A start after the end pulls the end date up to the start; that setText
                        // re-enters this watcher through the end-date field, where the two dates
                        // are now equal.
                        if(startDateObj.after(endDateObj)) {
                            endDateText.setText(startDate);
                        }
						// Day off fetches as soon as both dates are set, whatever the reason code
						// is; buildAccrualFetchJson omits conflicts when the code is empty.
						new FetchAccrualTask().execute();
                    } else {
						// Time off fetches only when the date, from-time and duration are all
						// filled, since the query needs a minute window.
						if (StringUtils.isEmpty(startTime)
								|| StringUtils.isEmpty(fromTimeText.getText().toString())
								|| StringUtils.isEmpty(durationText.getText().toString())) {
							return;
						}
                        new FetchAccrualTask().execute();
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
			} catch(Exception ex) {
				EssLogger.logWarning(TAG, ex);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
		}
	}
}
