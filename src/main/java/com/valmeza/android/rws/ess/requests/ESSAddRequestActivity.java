/*
 * Drives the screen that adds, edits or deletes a day-off ("D") or time-off ("T") request.
 * onCreate reads settings and intent extras, initViews wires the views to onClick and text
 * watchers, and configureForMode either fills the fields from AppConfig.selectedRequest or resets
 * them for the chosen type. Changes to dates, times, duration or reason lead to
 * FetchAccrualDataTask, which posts the form to the accrual service and shows the reason text,
 * effective duration, leave balance and conflict summary from the parsed ESSAccrualContextData.
 * Save runs validateForm, then opens the conflict screen, runs CheckMaxAssociatesTask ahead of
 * SubmitRequestTask, or submits directly, and buildRequestJson feeds both network tasks. The
 * fields requestType, reasonCode, effDateKey, startTime, balance and availableHoursJson are shared
 * by the click handlers, text watchers, onActivityResult and the background tasks.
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
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonList;
import com.valmeza.android.rws.ess.model.ESSAddRequest;
import com.valmeza.android.rws.ess.model.ESSAvailableHoursDetails;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.model.ESSShiftConflictData;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.shiftrequest.ESSAddMyNotes;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerFragment;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.TimePicker24HrFragment;
import com.valmeza.android.rws.ess.util.ResponseParser;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one request: requestType chooses which of the two field groups
 * (dayOffSelector or timeOffSelector) is in use, and editMode decides whether Save sends a PUT
 * against the existing request's keys or a POST of a new request.
 */
public class ESSAddRequestActivity extends BaseActivity implements View.OnClickListener{
	private Button saveButton;
	private TextView titleText; 
	private TextView reasonText; 
	private TextView startDateText;
	private TextView endDateText;
	private TextView dueDateText; 
	private TextView effDurationText; 
	private TextView startTimeText; 
	private TextView fromTimeText; 
	private TextView durationText; 
	private TextView toTimeText; 
	private TextView balanceText; 
	private TextView balanceMsgText; 
	private TextView conflictsText;
	private TextView notesText;
	private LinearLayout timeOffSelector;
	private LinearLayout dayOffSelector;
	private LinearLayout dayButtons;
	private LinearLayout dueDateLayout;
	private LinearLayout buttonsLayout;
	private LinearLayout conflictDetailsLayout;
	private LinearLayout conflictMsgLayout;
	private LinearLayout notesLayout;
	private LinearLayout balanceLayout;
	private RadioButton dayOffRadio;
	private RadioButton timeOffRadio;
	
	/**
	 * True when launched with the FROM_EDIT extra set to true; it switches the title, hides the
	 * type radios, shows the delete row and makes SubmitRequestTask use PUT with effDateKey (and
	 * startTime for time off) in the path.
	 */
	private boolean editMode = false;
	/**
	 * Read only in edit mode from IS_EDIT_TIMEOFF; it picks populateTimeOffFields over
	 * populateDayOffFields and starts requestType at "T".
	 */
	private boolean editingTimeOff = false;
	/**
	 * Effective date as a yyyyMMdd integer, where 0 means not yet known. The populate methods copy
	 * it from the existing request, and buildRequestJson fills it from the shown date only while
	 * it is still 0, so in edit mode the loaded key stays in the update URL even if the date field
	 * changes.
	 */
	private int effDateKey = 0;
	/**
	 * Start time in minutes from midnight, kept as a string for URL paths. "0" is the unset
	 * marker: buildRequestJson replaces it with the parsed from-time, so a time off starting at
	 * 09:00 becomes "540", while a day off leaves it at "0".
	 */
	private String startTime = "0";
	/**
	 * Current request type, "D" for day off or "T" for time off; validation, both JSON builders
	 * and submission branch on these two values.
	 */
	private String requestType = "D";
	/**
	 * Last parsed accrual response, null until FetchAccrualDataTask gets one. onClick reads its
	 * availability conflict list to decide whether Save opens the conflict screen instead of
	 * submitting.
	 */
	private ESSAccrualContextData accrualContext;
	private ESSApplication app;
	/**
	 * Balance from the last accrual response that had a leave balance code. validateForm checks it
	 * against 0.
	 */
	private double balance = 0;
	/**
	 * Selected reason code, empty until copied from an existing request or returned by the reason
	 * selector. While it is empty, buildAccrualRequestJson asks for no reason codes, no reason
	 * balance and no conflicts.
	 */
	private String reasonCode = "";
	/**
	 * Description returned with the reason code and shown in reasonText; validateForm checks
	 * reasonText, not this field.
	 */
	private String reasonDesc = "";
	/**
	 * Comment loaded from the existing request with its escaped newlines turned into real line
	 * separators. It is sent as empComment when the comment flag for the type is off, and stays
	 * empty for a new request.
	 */
	private String comment = "";
	/**
	 * Written by the 12-hour time picker callbacks just before it is used; it holds one of two
	 * localized suffix strings.
	 */
	private String ampmSuffix;
	/**
	 * Parses duration text of the form "HH:mm h", such as "02:30 h", in getDurationMinutes;
	 * Locale.US keeps the pattern's digits independent of the device locale.
	 */
	private SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm' h'", Locale.US);
	/**
	 * Time format setting from the secured preferences, null when the key is missing. An empty
	 * string selects the 24-hour native picker and any other value the 12-hour one.
	 */
	private String timeFormat;
	/**
	 * Date format setting from the secured preferences; showDatePicker compares it with
	 * AppConfig.displayDateFormat to choose month-first or day-first output.
	 */
	private String dateFormat;
	/**
	 * First day of the week from config, 1 for Sunday through 7 for Saturday; it stays 0 when the
	 * key is missing, which showDatePicker treats as Sunday.
	 */
	private int weekStartDay;
	/**
	 * When true, the date fields and the from-time field use the platform DatePickerDialog and
	 * TimePickerDialog instead of the app's own picker helpers.
	 */
	private boolean useNativeCalendar;
	/**
	 * Read from the empAvailableHrs config block. When true, a day off validates only once holiday
	 * hours have been chosen (availableHoursJson non-null), and those hours are sent with the
	 * request.
	 */
	private boolean availableHoursEnabled = false;
	/**
	 * JSON array text of {leaveDateSkey, hours} objects. "[]" means a selection with no hours,
	 * while null means the dates changed since the last selection, because
	 * ClearHolidayHoursWatcher nulls it on any change to the start, end or time-off date.
	 */
	private String availableHoursJson;

	/**
	 * Tag used for every EssLogger call in this class, wrapped in dollar signs.
	 */
	private final static String logTag = "$"+ESSAddRequestActivity.class.getSimpleName()+"$";
	/**
	 * The request being edited, taken from AppConfig.selectedRequest in initViews; the populate
	 * methods, openReasonSelector and both reason-code tasks read it.
	 */
	private ESSRequestResponse existingRequest;

	/**
	 * Reads the settings that initViews depends on before calling it. Each config read has its own
	 * try, so a missing key only leaves that setting at its default, and any other failure is
	 * logged and leaves the layout as inflated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_add_request);
		try{
			StringUtils.initialize(this);
			app = (ESSApplication)getApplicationContext();
			ESSApplication appGeneric = ESSApplication.getAppInstance();
			// The calendar choice lives in its own "NativeCalender" preferences file, while the
			// two format strings come from the secured preferences below.
			SharedPreferences sharedPrefs =  appGeneric.getSharedPreferences("NativeCalender", Context.MODE_PRIVATE);
			useNativeCalendar = sharedPrefs.getBoolean("nativecalenderstatus", false);
			/*
			 * Reading Date and Time Format
			 */
			sharedPrefs = ESSApplication.getAppInstance().getSecuredPreferences();
			timeFormat = sharedPrefs.getString("timeformat",null);
			dateFormat = sharedPrefs.getString("dateFormat",null);
			try {
				// A missing uicMap, empAvailableHrs or flag throws JSONException, which leaves
				// availableHoursEnabled false.
				JSONObject uicMap =  AppConfig.config.getJSONObject("uicMap").getJSONObject("empAvailableHrs");
				availableHoursEnabled = uicMap.getBoolean("ENABLE_EMPLOYEE_AVAILABLE_HRS");
			} catch (JSONException e) {
				EssLogger.logError(logTag, e);
			}
			try {
				weekStartDay = AppConfig.config.getInt("weekStart");
			} catch (JSONException e) {
				EssLogger.logWarning(logTag, e);
			}
			Bundle extras = getIntent().getExtras();
			// Extras are examined only when FROM_EDIT is present; without it the screen opens in
			// add mode with requestType "D".
			if(extras != null && extras.containsKey("FROM_EDIT")){
				editMode = extras.getBoolean("FROM_EDIT");
				// IS_EDIT_TIMEOFF counts only when it is present and true; otherwise the edited
				// request is handled as a day off.
				editingTimeOff = (extras.containsKey("IS_EDIT_TIMEOFF") && extras.getBoolean("IS_EDIT_TIMEOFF"));
				if(editingTimeOff){
					requestType = "T"; //So we start up in TO context
					// Holiday hours go only with day off requests, so the entry is hidden when
					// editing a time off.
					findViewById(R.id.holidayHoursTV).setVisibility(View.GONE);
				}//Default is DayOff
				else {
					requestType = "D";
					// Editing a day off keeps the holiday hours entry only while the feature is
					// enabled. In add mode this method leaves its visibility as the layout sets
					// it.
					if(!availableHoursEnabled){
						findViewById(R.id.holidayHoursTV).setVisibility(View.GONE);
					}
				}
			}
			// initViews must run after editMode, editingTimeOff and requestType are set, because
			// configureForMode reads all three.
			initViews();
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Binds the views, attaches listeners and watchers, sets the localized type labels and then
	 * configures the mode. The watchers are attached before configureForMode, so the dates it
	 * writes fire ClearHolidayHoursWatcher; availableHoursJson is therefore built only after
	 * configureForMode returns, and moving that block earlier would lose it.
	 */
	private void initViews(){
		try{
			titleText = (TextView)findViewById(R.id.tv_add_req_title);
			saveButton = (Button)findViewById(R.id.btn_save);
			Button cancelButton = (Button)findViewById(R.id.btn_cancel);
			Button deleteButton = (Button)findViewById(R.id.btn_delete);
			reasonText = (TextView)findViewById(R.id.tv_reason);
			startDateText = (TextView)findViewById(R.id.tv_start_dt);
			endDateText = (TextView)findViewById(R.id.tv_end);
			dueDateText = (TextView)findViewById(R.id.tv_due_dt);
			effDurationText = (TextView)findViewById(R.id.tv_eff_duration);
			startTimeText = (TextView)findViewById(R.id.tv_time_start_dt);
			fromTimeText = (TextView)findViewById(R.id.tv_from);
			durationText = (TextView)findViewById(R.id.tv_duration);
			toTimeText = (TextView)findViewById(R.id.tv_to);
			balanceText = (TextView)findViewById(R.id.tv_balance);
			balanceMsgText = (TextView)findViewById(R.id.tv_balance_msg);
			conflictsText = (TextView)findViewById(R.id.tv_conflicts);
			notesText = (TextView)findViewById(R.id.et_notes);
			dayOffSelector = (LinearLayout)findViewById(R.id.ll_day_off_sel);
			timeOffSelector = (LinearLayout)findViewById(R.id.ll_time_off_sel);
			dayButtons = (LinearLayout)findViewById(R.id.ll_day_btn);
			dueDateLayout = (LinearLayout)findViewById(R.id.main_rl_due_dt);
			dayOffRadio = (RadioButton)findViewById(R.id.btn_day_off);
			timeOffRadio = (RadioButton)findViewById(R.id.btn_time_off);
			LinearLayout startDateLayout = (LinearLayout)findViewById(R.id.ll_start_dt);
			LinearLayout endDateLayout = (LinearLayout)findViewById(R.id.ll_end_dt);
			LinearLayout startTimeLayout = (LinearLayout)findViewById(R.id.ll_time_start_dt);
			LinearLayout fromTimeLayout = (LinearLayout)findViewById(R.id.ll_from);
			LinearLayout durationLayout = (LinearLayout)findViewById(R.id.ll_duration);
			buttonsLayout = (LinearLayout)findViewById(R.id.rl_btn);
			conflictDetailsLayout = (LinearLayout)findViewById(R.id.ll_conflict_details);
			conflictMsgLayout = (LinearLayout)findViewById(R.id.ll_conflict_msg);
			balanceLayout = (LinearLayout)findViewById(R.id.ll_balance);
			notesLayout = (LinearLayout)findViewById(R.id.ll_notes);
			
			// On API 19 and lower the radio text gets extra left padding equal to the vertical
			// margin dimension multiplied again by the screen density.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
				float scale = getResources().getDisplayMetrics().density;
				dayOffRadio.setPadding(dayOffRadio.getPaddingLeft() + (int)(getResources().getDimension(R.dimen.ess_activity_vertical_margin) * scale), 
						dayOffRadio.getPaddingTop(), dayOffRadio.getPaddingRight(), dayOffRadio.getPaddingBottom());
				timeOffRadio.setPadding(timeOffRadio.getPaddingLeft() + (int)(getResources().getDimension(R.dimen.ess_activity_vertical_margin) * scale), 
						timeOffRadio.getPaddingTop(), timeOffRadio.getPaddingRight(), timeOffRadio.getPaddingBottom());
			} 
			dayOffRadio.setOnClickListener(this);
			timeOffRadio.setOnClickListener(this);
			startDateLayout.setOnClickListener(this);
			endDateLayout.setOnClickListener(this);
			dueDateLayout.setOnClickListener(this);
			startTimeLayout.setOnClickListener(this);
			fromTimeLayout.setOnClickListener(this);
			durationLayout.setOnClickListener(this);
			reasonText.setOnClickListener(this);
			notesText.setOnClickListener(this);
			saveButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			// Both the from-time and duration fields share this watcher type, so a change to
			// either recomputes the to-time and may refresh accrual data.
			fromTimeText.addTextChangedListener(new DurationTextWatcher());
			durationText.addTextChangedListener(new DurationTextWatcher());
			// Any change to a date field discards the chosen holiday hours, since those hours
			// belong to specific dates.
			startDateText.addTextChangedListener(new ClearHolidayHoursWatcher());
			endDateText.addTextChangedListener(new ClearHolidayHoursWatcher());
			startTimeText.addTextChangedListener(new ClearHolidayHoursWatcher());
			// Labels come from the cached request type names "TO" and "DO"; an empty name falls
			// back to a bundled string resource.
			String toLocName = EssCacheReader.getRequestTypeName("TO");
			if(!StringUtils.isEmpty(toLocName)){
				timeOffRadio.setText(toLocName);
			}
			else{
				timeOffRadio.setText(getString(R.string.R_1000000000181));
			}
			String doLocName = EssCacheReader.getRequestTypeName("DO");
			if(!StringUtils.isEmpty(doLocName)){
				dayOffRadio.setText(doLocName);
			}
			else{
				dayOffRadio.setText(getString(R.string.R_1000000000180));
			}
			// existingRequest is assigned before configureForMode because the populate methods
			// read it in edit mode.
			existingRequest = AppConfig.selectedRequest;
			configureForMode();
			// Add mode loads reason code data first; its completion calls configureForMode again,
			// which resets the fields for the current type.
			if(!editMode){
				new FetchReasonCodeDataTask().execute();
			}

			// Available Hours
			availableHoursJson = null;
			// Each holiday hours entry of the selected request becomes a {leaveDateSkey, hours}
			// object; an entry that fails to serialize is skipped and the rest are kept.
			JSONArray employeeAvailableHours = new JSONArray();
			// A new request (no selected request) starts with no holiday hours.
			if(AppConfig.selectedRequest != null && AppConfig.selectedRequest.getAvailableHoursList() != null) {
				for (ESSAvailableHoursDetails avHoursDetail : AppConfig.selectedRequest.getAvailableHoursList()) {

					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("leaveDateSkey", avHoursDetail.getLeaveDateSkey());
						jsonObject.put("hours", avHoursDetail.getHours());
						employeeAvailableHours.put(jsonObject);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// With no selected request or no hours list this stores "[]", which validateForm
			// accepts as a made selection, unlike null.
			availableHoursJson = employeeAvailableHours.toString();
			// Opens the holiday hours screen with the shown start and end date text and the
			// current selection when there is one; its answer comes back through onActivityResult
			// with request code 1234.
			findViewById(R.id.holidayHoursTV).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(ESSAddRequestActivity.this, ESSSelectHolidayHoursActivity.class);
					i.putExtra("startDate",startDateText.getText().toString());
					i.putExtra("endDate",endDateText.getText().toString());
					if(availableHoursJson != null) {
						i.putExtra("employeeAvailableHoursDetail", availableHoursJson);
					}
					startActivityForResult(i, 1234);
				}
			});
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Calls finish after the default back handling; the cancel button reaches here after setting
	 * result 101.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Sets up the screen for adding a new request or editing an existing one
	 */
	private void configureForMode(){
		// When adding day off is not permitted, the day-off radio is hidden and the type is forced
		// to time off before the fields are reset.
		try{
			if(!EssCacheReader.isFlagSet("ESSDAYSOFF", "ADD")){
				dayOffRadio.setVisibility(View.GONE);
				requestType = "T";
			}
			resetFieldsForType();
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
		
		try{
			// Edit mode shows the delete and save row, hides both type radios and fills the fields
			// from existingRequest for the type chosen in onCreate.
			if(editMode){
				buttonsLayout.setVisibility(View.VISIBLE);
				titleText.setText(getString(R.string.R_1000000000144));
				dayButtons.setVisibility(View.GONE);
				saveButton.setText(getString(R.string.R_1000000000090));
				if(!editingTimeOff){
					dayOffRadio.setVisibility(View.GONE);
					timeOffRadio.setVisibility(View.GONE);
					populateDayOffFields();
				}
				else{
					timeOffRadio.setVisibility(View.GONE);
					dayOffRadio.setVisibility(View.GONE);
					populateTimeOffFields();
				}
			}
			else{
				// Add mode shows only the permitted type radios and checks day off when it is
				// allowed, otherwise time off; resetFieldsForType then runs again so the fields
				// match requestType.
				buttonsLayout.setVisibility(View.GONE);
				dayButtons.setVisibility(View.VISIBLE);
				saveButton.setText(getString(R.string.R_1000000000353));				
				if(EssCacheReader.isFlagSet("ESSTMOFF", "ADD")){
					timeOffRadio.setVisibility(View.VISIBLE);
				}
				else{
					timeOffRadio.setVisibility(View.GONE);
				}
				if(EssCacheReader.isFlagSet("ESSDAYSOFF", "ADD")){
					dayOffRadio.setVisibility(View.VISIBLE);
					dayOffRadio.setChecked(true);
				}
				else{
					timeOffRadio.setChecked(true);
				}
				resetFieldsForType();
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Fills the fields from the day off request being edited
	 */
	private void populateDayOffFields(){
		try{
			// Without an existing request nothing is filled. The reason code and effective key are
			// copied first, so buildRequestJson keeps the loaded key.
			if(existingRequest != null){
				reasonCode = existingRequest.getReasonCd();
				effDateKey = existingRequest.getEffDateSkey();
				String tempComment = existingRequest.getReqComment();
				if (!StringUtils.isEmpty(tempComment)) {
					// Escaped newline pairs collapse to a single escape, then each remaining
					// two-character backslash-n escape and each real newline becomes the platform
					// line separator, so stored comments show as real line breaks.
					tempComment = tempComment
					.replaceAll("\\\\n\\\\n",
							"\\\\n")
							.replaceAll("\\\\n",
									System.getProperty("line.separator"))
									.replaceAll("\\n",
											System.getProperty("line.separator"));
					comment = tempComment;
				}
				// The notes row appears only with the day-off comment READ flag; the loaded
				// comment stays in the comment field for submission either way.
				if(EssCacheReader.isFlagSet("DOFF_COMMENTS", "READ")){
					notesLayout.setVisibility(View.VISIBLE);
					notesText.setText(tempComment);
				}
				else{
					notesLayout.setVisibility(View.GONE);
				}
				if(EssCacheReader.isFlagSet("DOFF_DUE_BY", "EDIT")){
					dueDateLayout.setVisibility(View.VISIBLE);
				}
				else{
					dueDateLayout.setVisibility(View.GONE);
				}
				// Date keys are yyyyMMdd integers. They are parsed and shown again in
				// AppConfig.displayDateFormat.
				Date effDate = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).parse("" + existingRequest.getEffDateSkey());
				startDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).format(effDate));
				Date effDate1 = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).parse("" + existingRequest.getEndDateSkey());
				endDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).format(effDate1));
				// A due date key of 0 means none, so the field stays empty and buildRequestJson
				// later falls back to the start date for dueByDateSkey.
				if(existingRequest.getDueDate() != 0){
					Date effDate2 = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).parse("" + existingRequest.getDueDate());
					dueDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).format(effDate2));
				}
				if(!StringUtils.isEmpty(startDateText.getText().toString()) && !StringUtils.isEmpty(startDateText.getText().toString())) {
					// Once the dates are shown, accrual data is fetched so the reason text,
					// balance and conflicts match the loaded request.
					new FetchAccrualDataTask().execute();
				}
			}
		}catch(ParseException ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Fills the fields from the time off request being edited
	 */
	private void populateTimeOffFields(){
		try{
			if(existingRequest != null){
				reasonCode = existingRequest.getReasonCd();
				effDateKey = existingRequest.getEffDateSkey();
				// startTime keeps the loaded start minutes so the update and max-associates URLs
				// address the existing record.
				startTime = existingRequest.getStartTime();
				String tempComment = existingRequest.getReqComment();
				if (!StringUtils.isEmpty(tempComment)) {
					tempComment = tempComment
					.replaceAll("\\\\n\\\\n",
							"\\\\n")
							.replaceAll("\\\\n",
									System.getProperty("line.separator"))
									.replaceAll("\\n",
											System.getProperty("line.separator"));
					comment = tempComment;
				}
				if(EssCacheReader.isFlagSet("TOFF_COMMENTS", "READ")){
					notesLayout.setVisibility(View.VISIBLE);
					notesText.setText(tempComment);
				}
				else{
					notesLayout.setVisibility(View.GONE);
				}
				Date effDate = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).parse("" + existingRequest.getEffDateSkey());
				startTimeText.setText(new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).format(effDate));
				if(existingRequest.getDueDate() != 0){
					Date effDate1 = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).parse("" + existingRequest.getDueDate());
					dueDateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).format(effDate1));
				}
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR, 0);
				cal.set(Calendar.MINUTE, Integer.parseInt(existingRequest.getStartTime()));
				// The stored start time and duration are minute counts, turned into display text
				// by DateUtils.
				String fromTime = DateUtils.formatTime(Integer.parseInt(existingRequest.getStartTime()), ESSAddRequestActivity.this);
				fromTimeText.setText(fromTime);
				String duration = existingRequest.getDuration();
				String formattedDuration = DateUtils.formatDuration(Integer.parseInt(duration));
				durationText.setText(formattedDuration);
				// The end is start plus duration, wrapped past midnight: a start of 1380 (23:00)
				// with a duration of 120 gives 1500, shown as minute 60. A sum of exactly 1440 is
				// not wrapped.
				int totalMinutesBefore12 = (Integer.parseInt(existingRequest.getStartTime()) + Integer.parseInt(duration));
				int totalMinutes = (totalMinutesBefore12 > 1440) ? (totalMinutesBefore12 - 1440) : totalMinutesBefore12;
				String toTime = DateUtils.formatTime(totalMinutes, ESSAddRequestActivity.this);
				toTimeText.setText(toTime);
			}
			// Unlike the day-off method, this sets the due date row even when there is no existing
			// request.
			if(EssCacheReader.isFlagSet("TOFF_DUE_BY", "EDIT")){
				dueDateLayout.setVisibility(View.VISIBLE);
			}
			else{
				dueDateLayout.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			// A failure such as a non-numeric start time or duration is logged and leaves the
			// later fields unfilled.
			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Fetches accrual context for the current form on a background thread and applies it on the UI
	 * thread. Several triggers can start instances that overlap; each shows and dismisses the
	 * shared progress dialog, and the last response to arrive leaves its values on screen.
	 */
	private class FetchAccrualDataTask extends AsyncTask<Void, String, String>{

		@Override
		protected String doInBackground(Void... params) {
			return fetchAccrualData(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onAccrualDataFetched(result);
		}

		@Override
		protected void onPreExecute() {
			// show progress dialog
			if(!isFinishing()){
				app.showProgressDialog(ESSAddRequestActivity.this);
			}
		}
		
		/**
		 * 
		 * @param params
		 * @return the accrual data response
		 */
		protected String fetchAccrualData(Void... params){
			String accrualDataJson = "";
			try{
				// buildAccrualRequestJson reads the current field text. A finishing activity or
				// any failure returns "", which onAccrualDataFetched handles as no data by
				// clearing conflicts and balance.
				if(!isFinishing()){
					/*
					 * Building Request JSON
					 */
					JSONObject json = buildAccrualRequestJson();
					String apiName = getString(R.string.fetch_accrual_data);
					String body = json.toString();
					String contentType = getString(R.string.json);
					accrualDataJson = RwsHttpUtil.callServiceMode(apiName, body, 
							getString(R.string.POST), 
							contentType, 
							ESSAddRequestActivity.this, false);
				}
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
			}
			return accrualDataJson;
		}
		
		/**
		 * 
		 * @param result
		 */
		protected void onAccrualDataFetched(String result){
			try{
				if(!isFinishing()){
					if(!StringUtils.isEmpty(result)){
						// Parser type 41 yields ESSAccrualContextData; a null result takes the
						// same clearing path as an empty response.
						accrualContext = (ESSAccrualContextData) new ResponseParser().parse(result, 41, "JSON", ESSAddRequestActivity.this);
						if(accrualContext != null){
							// update reason list
							if(accrualContext.getAccrualReasonList() != null){
								updateReasonText(accrualContext.getAccrualReasonList());
							}	
							// Update Effective Duration text
							if(accrualContext.getTotalLeaveDays() > 0){
									if(accrualContext.getTotalLeaveDays() == 1){
										effDurationText.setText(accrualContext.getTotalLeaveDays() + " " + getString(R.string.R_1000000000061));
									}
									else{
										effDurationText.setText(accrualContext.getTotalLeaveDays() + " " + getString(R.string.R_1000000000060));
									}
								}
							// Update Balance Text
								if(accrualContext.getLeaveBalanceList() != null && accrualContext.getLeaveBalanceList().size() > 0){
									ESSLeaveBalance leaveBalance = accrualContext.getLeaveBalanceList().get(0);
									if(!StringUtils.isEmpty(leaveBalance.getCode())){
										String balanceDate = "";
										if("D".equals(requestType)){
											balanceDate = startDateText.getText().toString();
										}
										else{
											balanceDate = startTimeText.getText().toString();
										}
										// balance is updated whether or not the balance has a
										// unit of usage.
										balance = leaveBalance.getBalance();
										// With a unit of usage the unit follows the number; the
										// message line gets the request's date in both branches.
										if(!StringUtils.isEmpty(leaveBalance.getUnitUsage())){
											balanceMsgText.setText(getString(R.string.R_1000000000317) + " " + balanceDate);
											// Whole balances drop the fraction, so 8.0 shows as
											// "8" plus the unit, while 7.5 goes through
											// DateUtils.formatDecimal with 2 places.
											if(leaveBalance.getBalance() % 1 == 0){ // No Decimal value
												balanceText.setText(String.valueOf(Math.round(leaveBalance.getBalance())) + " " + leaveBalance.getUnitUsage());
												balanceMsgText.setVisibility(View.VISIBLE);
											}
											else{ // Decimal value
												balanceText.setText(DateUtils.formatDecimal(leaveBalance.getBalance(),2) + " " + leaveBalance.getUnitUsage());
												balanceMsgText.setVisibility(View.VISIBLE);
											}
										}
										else{
											balanceMsgText.setText(getString(R.string.R_1000000000317) + " " + balanceDate);
											// Without a unit the fractional case prints the raw
											// double, so 7.5 shows as "7.5".
											if(leaveBalance.getBalance() % 1 == 0){ //No decimal value
												balanceText.setText(String.valueOf(Math.round(leaveBalance.getBalance())));
												balanceMsgText.setVisibility(View.VISIBLE);
											}
											else{ // Decimal value
												balanceText.setText(String.valueOf(leaveBalance.getBalance()));
												balanceMsgText.setVisibility(View.VISIBLE);
											}
										}
										//check for DISPLAY_BALANCE product_feature
										if(AppConfig.config.getJSONObject("productFeatures").has("DISPLAY_BALANCE") && 
												AppConfig.config.getJSONObject("productFeatures").getString("DISPLAY_BALANCE").equals("Y")){
											balanceLayout.setVisibility(View.VISIBLE);
										}
										else{
											balanceLayout.setVisibility(View.GONE);
										}
									}
									else{
										balanceText.setText("");
										balanceMsgText.setVisibility(View.GONE);
										balanceLayout.setVisibility(View.GONE);
									}
									//check for RTA product / product_feature
									try{
										// The balance message line stays visible only when
										// RTA_INTEGRATION is "Y"; a config read failure here is
										// logged without undoing the balance shown above.
										if(!AppConfig.config.getJSONObject("productFeatures").has("RTA_INTEGRATION")
												|| !AppConfig.config.getJSONObject("productFeatures").getString("RTA_INTEGRATION").equals("Y")){
											balanceMsgText.setVisibility(View.GONE);
										}
									}catch(JSONException e2){
										EssLogger.logError(logTag, e2);
									}
								}
								else{
									balanceText.setText("");
									balanceMsgText.setVisibility(View.GONE);
									balanceLayout.setVisibility(View.GONE);
								}
							// Update Conflicts
							conflictDetailsLayout.removeAllViews();
							conflictMsgLayout.setVisibility(View.VISIBLE);
							// When both conflict lists count as empty, the no-conflict icon and
							// black, non-clickable text are used; otherwise updateConflictSummary
							// builds the counted message.
							if(StringUtils.isEmpty(accrualContext.getShiftConflictDataList())
									&& StringUtils.isEmpty(accrualContext.getAVPConflictDataList())){
								conflictsText.setText(getString(R.string.R_1000000000314));
								conflictsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_no_conflict, 0, 0, 0);
								conflictsText.setTextColor(getResources().getColor(R.color.black));
								conflictsText.setClickable(false);
							}
							else{
								updateConflictSummary(accrualContext.getShiftConflictDataList(),accrualContext.getAVPConflictDataList());
							}
						}
						else{
							conflictDetailsLayout.removeAllViews();
							conflictMsgLayout.setVisibility(View.GONE);
							balanceText.setText("");
							balanceMsgText.setVisibility(View.GONE);
						}
					}
					else{
						conflictDetailsLayout.removeAllViews();
						conflictMsgLayout.setVisibility(View.GONE);
						balanceText.setText("");
						balanceMsgText.setVisibility(View.GONE);
					}
					// The progress dialog is dismissed only while the activity is not finishing;
					// the catch below dismisses it too.
					app.dismissProgressDialog();
				}
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
				app.dismissProgressDialog();
			}
		}
	}
	
	/**
	 * Shows the description of the selected reason code
	 * @param reasonList
	 */
	private void updateReasonText(ESSAccrualReasonList reasonList){
		// Scans the accrual reason list for reasonCode: a match sets its description and stops the
		// loop, so the text ends as the match's description, or as "" when nothing matches or the
		// list is empty.
		try{
			ESSAccrualReasonList accrualReasonList = accrualContext.getAccrualReasonList();
			if(accrualReasonList != null && accrualReasonList.getAccrualReasonList().size() > 0){
				List<ESSAccrualReasonData> list = accrualReasonList.getAccrualReasonList();
				if(list != null && list.size() > 0){
					for(ESSAccrualReasonData reason: list){
						if(reasonCode.equals(reason.getReasonCode())){
							reasonText.setText(reason.getReasonDesc());
							break;
						}
						else{
							reasonText.setText("");
						}
					}
				}
				else{
					reasonText.setText("");
				}
			}
			else{
				reasonText.setText("");
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}

	/**
	 * One click handler for the views registered in initViews, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		try{
			if (v.getId() == R.id.btn_cancel) {
				// Result 101 tells the caller the screen was cancelled before it closes.
				setResult(101);
				onBackPressed();
			} 
			else if (v.getId() == R.id.btn_day_off) {
				if("D".equals(requestType)){
					return; //if already selected no need to reset.
				}
				// Changing type clears dates, times, notes and balance through resetFieldsForType
				// and hides the conflict row.
				requestType = "D";
				resetFieldsForType();
			} 
			else if (v.getId() == R.id.btn_time_off) {
				if("T".equals(requestType)){
					return; //if already selected no need to reset.
				}
				requestType = "T";
				resetFieldsForType();
			} 
			else if (v.getId() == R.id.btn_save) {
				// Save order: validation first, then availability conflicts divert to the conflict
				// screen with IS_SUBMIT_CLICKED true and nothing is submitted from here; shift
				// conflicts alone do not divert.
				if(validateForm()){
					if((accrualContext != null) && !StringUtils.isEmpty(accrualContext.getAVPConflictDataList())){
						Intent intent = new Intent(this, ESSRequestConflictActivity.class);
						intent.putExtra("SHIFT_CONFLICT_DATA", accrualContext.getShiftConflictDataList());
						intent.putExtra("AVP_CONFLICT_DATA", accrualContext.getAVPConflictDataList());
						intent.putExtra("IS_SUBMIT_CLICKED", true);
						intent.putExtra("REQUEST_TYPE", requestType);
						startActivity(intent);
					}
					else{
						/*
						 * Store Parameter for Time Off: "MAX_NO_OF_TIMEOFFS_IN_STORE"
						 * or Day Off: "MAX_NO_OF_DAYOFFS_IN_STORE"
						 * If non-zero, call "Max Associates On Leave Exceeded"
						 * Otherwise, call "Submit Request"
						 */
						String uattrKey = (("D".equals(requestType)) ? "MAX_NO_OF_DAYOFFS_IN_STORE" : "MAX_NO_OF_TIMEOFFS_IN_STORE");
						int maxAssociatesCount = EssCacheReader.getUnitAttribute(uattrKey);
						if(maxAssociatesCount != 0){
							new CheckMaxAssociatesTask().execute();
						}
						else{
							new SubmitRequestTask().execute();
						}
					}
				}
			}
			else if (v.getId() == R.id.ll_start_dt) {
				if(useNativeCalendar){
					showDatePicker(startDateText);
				}
				else{
					showDatePickerDialog(startDateText,true);
				}
			} else if (v.getId() == R.id.ll_end_dt) {
				// With a start date set, the end date goes through showDateRangePicker, which is
				// given the start date text; without one, the plain picker is used.
				if(!StringUtils.isEmpty(startDateText.getText().toString())){
					if(useNativeCalendar){
						showDatePicker(endDateText);
					}
					else{
						showDateRangePicker(endDateText,false,startDateText.getText().toString());
					}
				}else{
					if(useNativeCalendar){
						showDatePicker(endDateText);
					}
					else{
						showDatePickerDialog(endDateText,false);
					}
				}
			} else if (v.getId() == R.id.main_rl_due_dt) {
				if(useNativeCalendar){
					showDatePicker(dueDateText);
				}
				else{
					showDatePickerDialog(dueDateText,false);
				}
			} else if (v.getId() == R.id.ll_time_start_dt) {
				// The time-off date field uses the date pickers; only the from-time field uses a
				// time picker.
				if(useNativeCalendar){
					showDatePicker(startTimeText);
				}
				else{
					showDatePickerDialog(startTimeText,false);
				}
			} else if (v.getId() == R.id.ll_from) {
				if(useNativeCalendar){
					showTimePicker(fromTimeText);
				}
				else{
					showTimePickerDialog(fromTimeText);
				}
			} else if (v.getId() == R.id.ll_duration) {
					// Duration uses the app's own picker fragment whatever useNativeCalendar is.
					showDurationPickerDialog(durationText);
			} else if (v.getId() == R.id.et_notes) {
				// Notes open for editing only when the comment EDIT flag for the current type is
				// set; otherwise the tap does nothing.
				if((requestType.equals("D") && EssCacheReader.isFlagSet("DOFF_COMMENTS", "EDIT"))
						|| (requestType.equals("T") && EssCacheReader.isFlagSet("TOFF_COMMENTS", "EDIT"))){
					openNotesEditor();
				}
			} else if (v.getId() == R.id.btn_delete) {
				// Delete asks for confirmation first; only the positive button starts
				// DeleteRequestTask.
				if(!isFinishing()){
					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle(getString(R.string.R_1000000000093));
					alertDialog.setMessage(getString(R.string.R_1000000000384));
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new DeleteRequestTask().execute();
						}
					});
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			} else if (v.getId() == R.id.tv_reason) {
				openReasonSelector();
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Resets the fields for the selected request type
	 */
	private void resetFieldsForType(){
		// Clears the fields for the chosen type and puts today's date, in display format, into its
		// date field, while the other type's date field is emptied. Each setText on a date field
		// fires ClearHolidayHoursWatcher, nulling availableHoursJson.
		try{
			conflictMsgLayout.setVisibility(View.GONE);
			Date date = new Date();
			String currentDate = new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).format(date);
			if("D".equals(requestType)){
				dayOffSelector.setVisibility(View.VISIBLE);
				timeOffSelector.setVisibility(View.GONE);
				startTimeText.setText("");
				// Start and end both default to today, which gives a one-day request.
				startDateText.setText(currentDate);
				endDateText.setText(currentDate);
				dueDateText.setText("");
				balanceText.setText("");
				balanceMsgText.setVisibility(View.GONE);
				notesText.setText("");
				// Only the day-off branch clears the effective duration text.
				effDurationText.setText("");
				if(EssCacheReader.isFlagSet("DOFF_COMMENTS", "READ")){
					notesLayout.setVisibility(View.VISIBLE);
				}
				else{
					notesLayout.setVisibility(View.GONE);
				}
				if(EssCacheReader.isFlagSet("DOFF_DUE_BY", "EDIT")){
					dueDateLayout.setVisibility(View.VISIBLE);
				}
				else{
					dueDateLayout.setVisibility(View.GONE);
				}
			}
			else if("T".equals(requestType)){
				dayOffSelector.setVisibility(View.GONE);
				timeOffSelector.setVisibility(View.VISIBLE);
				startDateText.setText("");
				// The time-off date gets today while the from, to and duration fields start empty,
				// so DurationTextWatcher will not fetch until both from-time and duration are set.
				startTimeText.setText(currentDate);
				dueDateText.setText("");
				fromTimeText.setText("");
				toTimeText.setText("");
				durationText.setText("");
				balanceText.setText("");
				balanceMsgText.setVisibility(View.GONE);
				notesText.setText("");
				if(EssCacheReader.isFlagSet("TOFF_COMMENTS", "READ")){
					notesLayout.setVisibility(View.VISIBLE);
				}
				else{
					notesLayout.setVisibility(View.GONE);
				}
				if(EssCacheReader.isFlagSet("TOFF_DUE_BY", "EDIT")){
					dueDateLayout.setVisibility(View.VISIBLE);
				}
				else{
					dueDateLayout.setVisibility(View.GONE);
				}
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * 
	 * @param v
	 */
	public void showTimePickerDialog(View v) {
		try{
			// USE_24HR_FMT "Y" in AppConfig.properties picks the 24-hour fragment; any other or
			// missing value picks the 12-hour one. Both are bound to the given TextView.
			if("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))){
				new TimePicker24HrFragment((TextView)v).show(getSupportFragmentManager(), "Select Time");
			}else{
				new TimePickerFragment((TextView)v).show(getSupportFragmentManager(), "Select Time");
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Showing Time Pickers
	 */
	public void showTimePicker(final TextView target){
		try{
			if(!isFinishing()){
				// The dialog opens on the current hour and minute.
				Calendar c = Calendar.getInstance();
		        int hour = c.get(Calendar.HOUR_OF_DAY);
		        int minute = c.get(Calendar.MINUTE);
		        // Launch Time Picker Dialog
		        if(timeFormat.equalsIgnoreCase("(A/P)")){
					TimePickerDialog tpd = new TimePickerDialog(this,
		                    new TimePickerDialog.OnTimeSetListener() {
					
		                        @Override
		                        public void onTimeSet(TimePicker view, int hourOfDay,
		                                int minute) {
					                // Converts the picker's 0-23 hour to a 12-hour clock: 0
					                // becomes 12 with the first suffix, 12 gets the second suffix,
					                // 13-23 subtract 12 and get the second suffix, and 1-11 get
					                // the first. For 14:05 the text is "2:5" plus the second
					                // suffix, since minutes are not zero-padded.
					                if(hourOfDay==0){
											hourOfDay=hourOfDay+12;
											ampmSuffix=getString(R.string.R_1000000000085);
										}else if(hourOfDay==12)
										{
											ampmSuffix=getString(R.string.R_1000000000086);
										}
										else if(hourOfDay>12)
										{
											hourOfDay=hourOfDay-12;
											ampmSuffix=getString(R.string.R_1000000000086);
										}
										else
										{
											ampmSuffix=getString(R.string.R_1000000000085);
										}
		                            target.setText(hourOfDay + ":" + minute+""+ampmSuffix);
		                        }
		                    }, hour, minute, false);
		            tpd.show();
		        }
				else if(timeFormat.equalsIgnoreCase("")){
					TimePickerDialog tpd = new TimePickerDialog(this,
		                    new TimePickerDialog.OnTimeSetListener() {
		                        @Override
		                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		                            // The 24-hour text joins hour and minute with a colon and no
		                            // padding, so 9:05 shows as "9:5".
		                            target.setText(hourOfDay + ":" + minute);
		                        }
		                    }, hour, minute, true);
					tpd.show();
				}
				else{				
					TimePickerDialog tpd = new TimePickerDialog(this,
		                new TimePickerDialog.OnTimeSetListener() {
					
		                    @Override
		                    public void onTimeSet(TimePicker view, int hourOfDay,
		                            int minute) {
					                if(hourOfDay==0){
											hourOfDay=hourOfDay+12;
											ampmSuffix=getString(R.string.R_1000000000085);
										}else if(hourOfDay==12)
										{
											ampmSuffix=getString(R.string.R_1000000000086);
										}
										else if(hourOfDay>12)
										{
											hourOfDay=hourOfDay-12;
											ampmSuffix=getString(R.string.R_1000000000086);
										}
										else
										{
											ampmSuffix=getString(R.string.R_1000000000085);
										}
		                        target.setText(hourOfDay + ":" + minute+""+ampmSuffix);
		                    }
		                }, hour, minute, false);
					tpd.show();
				}
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}

	/**
	 * Custom Duration picker
	 * @param v
	 */
	public void showDurationPickerDialog(View v){
		try{
			// Shows DatePickerFragment bound to the given field, under the tag "Select Time".
			if(!isFinishing()){
				new DatePickerFragment((TextView)v).show(getSupportFragmentManager(), "Select Time");
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	public void showDatePickerDialog(View v, boolean fromToday){
		try{
			// Builds a DatePickerHelper for the target with the value 2; once a date is selected,
			// refreshAccrualData reads all fields again.
			new DatePickerHelper(this, (TextView)v, 2, new DatePickerHelper.DateSelectionListener() {
				@Override
				public void onDateSelected(String dt) {
					refreshAccrualData();
				}
			});
		} catch(Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	private void refreshAccrualData() {
		// Decides whether the form is complete enough to fetch accrual data: a day off needs both
		// dates, a time off needs its date, from-time and duration.
		try {
			String endDate;
			String startDate = startDateText.getText().toString();
			endDate = endDateText.getText().toString();
			try{
				String startTime = startTimeText.getText().toString();
				if(requestType.equals("D")){
					if (!(StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate))){
						SimpleDateFormat sdfr = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
						Date d1 = sdfr.parse(startDate);
						Date d2 = sdfr.parse(endDate);
						// For example, a start picked later than the current end copies the start
						// into the end field, giving a one-day range before the fetch.
						if(d1.after(d2)){
							// keep the end date from falling before the start date
							endDateText.setText(startDate);
						}
						new FetchAccrualDataTask().execute();
					}
				}
				else{
					// The time-off fetch here follows date changes; from-time and duration changes
					// already fetch through DurationTextWatcher.
					if (!(StringUtils.isEmpty(startTime) || StringUtils.isEmpty(fromTimeText.getText().toString()) || StringUtils.isEmpty(durationText.getText().toString()))){
						new FetchAccrualDataTask().execute();
					}
				}
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
			}
		} catch(Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	public void showDateRangePicker(View v, boolean fromToday, final String startDate){
		try{
			// Same helper and callback as showDatePickerDialog, used for the end date once a start
			// date exists.
			new DatePickerHelper(this, (TextView)v, 2, new DatePickerHelper.DateSelectionListener() {
				@Override
				public void onDateSelected(String dt) {
					refreshAccrualData();
				}
			});
		} catch(Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}
	
	public void showDatePicker(final TextView target){
		try{
			if(!isFinishing()){
				// The dialog opens on today's date.
				Calendar c = Calendar.getInstance();
		        final int year = c.get(Calendar.YEAR);
		        final int month = c.get(Calendar.MONTH);
		        final int day = c.get(Calendar.DAY_OF_MONTH);
		        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, 
		                new DatePickerDialog.OnDateSetListener() {
		                    @Override
		                    public void onDateSet(DatePicker view, int year, int monthOfYear,
		                            int dayOfMonth) {
		                        // A dateFormat equal to AppConfig.displayDateFormat gives month first,
		                        // anything else day first. The picker's 0-based monthOfYear is
		                        // shifted to 1-based.
		                        if(dateFormat.equalsIgnoreCase(AppConfig.displayDateFormat))
		                        {
		                        	target.setText((monthOfYear+1)+"/"+dayOfMonth+"/"+year);
		                        	// Each picked date refreshes accrual data right away, in both
		                        	// output orders.
		                        	refreshAccrualData();
		                        }
		                        
		                        else{
		                        	target.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
		                        	refreshAccrualData();
		                        }
		                    }
		        }, year, month, day);
		        // Maps weekStartDay 1-7 to Sunday-Saturday; any other value, including the default
		        // 0, falls back to Sunday. setFirstDayOfWeek exists only from API 21, so older
		        // devices keep the platform's first day.
		        if(weekStartDay == 1) {//Sunday
		            if (android.os.Build.VERSION.SDK_INT >= 21) {
		                datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
		            }
		        } else if (weekStartDay == 2) {//Monday
		        	if (android.os.Build.VERSION.SDK_INT >= 21) {
		        		datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
		            }
		        } else if ( weekStartDay == 3) { //Tuesday
		        	if (android.os.Build.VERSION.SDK_INT >= 21) {
		        		datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.TUESDAY);
		            }
		        } else if ( weekStartDay == 4) { //Wednesday
		        	if (android.os.Build.VERSION.SDK_INT >= 21) {
		        		datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.WEDNESDAY);
		            }
		        } else if (weekStartDay == 5) { //Thursday
		        	if (android.os.Build.VERSION.SDK_INT >= 21) {
		        		datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.THURSDAY);
		            }
		        } else if (weekStartDay == 6) {//Friday
		        	if (android.os.Build.VERSION.SDK_INT >= 21) {
		        		datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.FRIDAY);
		            }
		        } else if (weekStartDay == 7) {//Saturday
		        	if (android.os.Build.VERSION.SDK_INT >= 21) {
		        		datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
		            }
		        } else {//invalid input
		        	if (android.os.Build.VERSION.SDK_INT >= 21) {
		        		datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
		            }
		        }
				datePickerDialog.show();
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Launch Notes Page
	 */
	private void openNotesEditor(){
		try{
			// Passes the current notes text; the edited text returns under MY_NOTES with request
			// code 10 and replaces notesText in onActivityResult.
			Intent intent = new Intent(this, ESSAddMyNotes.class);
			intent.putExtra("MY_NOTES", notesText.getText().toString());
			startActivityForResult(intent, 10);
			overridePendingTransition (android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Open Reason Selection screen
	 */
	private void openReasonSelector(){
		try{
			// In edit mode the category and date follow the existing request's type, and its
			// getReqBy value goes as REQUEST_TYPE; in add mode they follow requestType. The choice
			// returns with request code 11.
			Intent intent = new Intent(this, ESSSelectAccrualReasonActivity.class);
			String dateString = "";
			if(existingRequest != null){
				if("D".equals(existingRequest.getReqType())){
					dateString = startDateText.getText().toString();
					intent.putExtra("ACCRUAL_ADD_TYPE", "DO");
				}
				else{
					dateString = startTimeText.getText().toString();
					intent.putExtra("ACCRUAL_ADD_TYPE", "TO");
				}
				intent.putExtra("ACCRUAL_REASON_CD", reasonCode);
				intent.putExtra("REQUEST_TYPE", existingRequest.getReqBy());
			}
			else{
				if("D".equals(requestType)){
					dateString = startDateText.getText().toString();
					intent.putExtra("ACCRUAL_ADD_TYPE", "DO");
				}
				else{
					dateString = startTimeText.getText().toString();
					intent.putExtra("ACCRUAL_ADD_TYPE", "TO");
				}
			}
			intent.putExtra("EFF_DATE_STR", dateString);
			// The current reason code is sent whenever it is non-empty, in add mode as well.
			if(!StringUtils.isEmpty(reasonCode)){
				intent.putExtra("ACCRUAL_REASON_CD", reasonCode);
			}
			startActivityForResult(intent, 11);
			overridePendingTransition (android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * Validating Form Fields
	 */
	private boolean validateForm(){
		try{
			// Checks run in order and the first failure shows an alert and returns false. Dates
			// are compared as yyyyMMdd integers, which sort in calendar order, so a start one day
			// before today is the smaller number and fails.
			if("D".equals(requestType))
			{
				// reasonText is set by the reason selector or from the accrual response's reason
				// list, so a code with no matching entry leaves it empty and blocks Save.
				if("".equals(reasonText.getText().toString()))
				{
					showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000182));
					return false;
				}
				if("".equals(startDateText.getText().toString()))
				{
					showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000184));
					return false;
				}
				if("".equals(endDateText.getText().toString()))
				{
					showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000185));
					return false;
				}
                
                // If a date text does not parse, its key stays "" and the Integer.parseInt below
                // throws; the outer catch then returns false without an alert.
                String effDateSkey = "";
		        SimpleDateFormat formatter = new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault());
                Date startDate = new Date(); 
                try {
                    startDate = formatter.parse(startDateText.getText().toString());
                    effDateSkey = new SimpleDateFormat("yyyyMMdd").format(startDate);
                }catch (ParseException e) {
                     EssLogger.logWarning(logTag , e);
                	
                }
				//Available Hours - Work Day off
				if(availableHoursEnabled && availableHoursJson == null){
					showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000001003));
					return false;
				}
				
				
                String endDateSkey ="";
                Date endDate = new Date(); 
                try {
                    endDate = formatter.parse(endDateText.getText().toString());
                    endDateSkey = new SimpleDateFormat("yyyyMMdd").format(endDate);
                }catch (ParseException e) {
                     EssLogger.logWarning(logTag , e);            	
                }
				// Today's key comes from the device clock in yyyyMMdd form.
				Date date = Calendar.getInstance().getTime();
				String todayDate = new SimpleDateFormat("yyyyMMdd").format(date);
				
				//Current Date should not be greater than Effective Date
				int presentDate = Integer.parseInt(todayDate);
				// Today later than the start date fails; a start of today passes because the keys
				// are equal.
				if(presentDate>Integer.parseInt(effDateSkey))
				{
					showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000186));
					return false;
				}	
				 
				// Due Date validation should not be greather than effective date and less than current date
				if(!StringUtils.isEmpty(dueDateText.getText().toString())) {					
					Date dueDate = new Date();
				    String dueDateSkey = "";
				    try {
				    	dueDate = formatter.parse(dueDateText.getText().toString());
				    	dueDateSkey = new SimpleDateFormat("yyyyMMdd").format(dueDate);					    
				    }catch (ParseException e) {
				         EssLogger.logWarning(logTag , e);                	
				    }
				    // The due date may be neither later than the start date nor earlier than
				    // today.
				    if(dueDate.after(startDate)) {
				    	showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000187));
						return false;
					}
				   if(presentDate>Integer.parseInt(dueDateSkey))
					{
						showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000188));
						return false;
					}
				}

				// Current Date should not be greater than End Date
				if(presentDate>Integer.parseInt(endDateSkey))
				{
					showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000189));
					return false;
				}	
				
				// Start Date should not be greater than End Date and vice-versa
				
				if(startDate.after(endDate)) {
					showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000190));
					return false;
				}
				
				//Check for Balance > 0 
				try {
					// BALANCE_VALIDATION "Y" turns on the balance check; if productFeatures cannot
					// be read, that is logged and the check is skipped, so validation still
					// passes.
					if(AppConfig.config.getJSONObject("productFeatures").has("BALANCE_VALIDATION") && 
							AppConfig.config.getJSONObject("productFeatures").getString("BALANCE_VALIDATION").equals("Y")){
						// Enforced only while the balance row is shown. balance holds the value
						// from the last accrual response that had a leave balance code.
						if(balanceLayout.getVisibility() == View.VISIBLE && balance <= 0){
							showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000315));
							return false;
						}
					}
				} catch (JSONException e) {
					EssLogger.logWarning(logTag , e); 
				}						
				
			}
			else if("T".equals(requestType))
			{
				if("".equals(reasonText.getText().toString()))
				{
					showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000182));
					return false;
				}
				if("".equals(startTimeText.getText().toString()))
				{
					showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000184));
					return false;
				}
				if("".equals(fromTimeText.getText().toString()))
				{
					showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000191));
					return false;
				}
				if(StringUtils.isEmpty(durationText.getText().toString()))
				{
					showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000192));
					return false;
				}
				// A zero duration is rejected by exact text match on "00:00 h", the form that
				// timeParser reads.
				if(!StringUtils.isEmpty(durationText.getText().toString()) && durationText.getText().toString().equals("00:00 h"))
				{
					showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000193));
					return false;
				}
                
                String startDateSkey = "";
		        SimpleDateFormat formatter = new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault());
                Date startDate = new Date(); 
                try {
                    startDate = formatter.parse(startTimeText.getText().toString());
                    startDateSkey = new SimpleDateFormat("yyyyMMdd").format(startDate);
                }catch (ParseException e) {
                     EssLogger.logWarning(logTag , e);		
                     
                }
                // Time off has no end date, so only its due date and start date are checked
                // against today.
                Date date = Calendar.getInstance().getTime();
				String todayDate = new SimpleDateFormat("yyyyMMdd").format(date);
					
				// Due Date validation should not be greather than effective date and less than current date
				if(!StringUtils.isEmpty(dueDateText.getText().toString())) {					
					Date dueDate = new Date();
				    String dueDateSkey = "";
				    try {
				    	dueDate = formatter.parse(dueDateText.getText().toString());
				    	dueDateSkey = new SimpleDateFormat("yyyyMMdd").format(dueDate);					    
				    }catch (ParseException e) {
				         EssLogger.logWarning(logTag , e);                	
				    }
				    if(dueDate.after(startDate)) {
				    	showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000194));
						return false;
					}
				   int presentDate = Integer.parseInt(todayDate);
				   if(presentDate>Integer.parseInt(dueDateSkey))
					{
						showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000188));
						return false;
					}
				}
				//Check for Current Date should not be greater than Effective Date
					int presentDate = Integer.parseInt(todayDate);
					if(presentDate>Integer.parseInt(startDateSkey))
					{
						showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000186));
						return false;
					}	
				//Check for Balance > 0 from AppConfig
				try {
					if(AppConfig.config.getJSONObject("productFeatures").has("BALANCE_VALIDATION") &&
							AppConfig.config.getJSONObject("productFeatures").getString("BALANCE_VALIDATION").equals("Y")){
						if(balanceLayout.getVisibility() == View.VISIBLE && balance <= 0){
							showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000315));
							return false;
						}
					}
			} catch (JSONException e) {
				EssLogger.logWarning(logTag , e); 
			}
				
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * @return JSONObject
	 */
	private JSONObject buildAccrualRequestJson(){
		// Builds the accrual query from the shown fields. The home unit id is read first but added
		// last, and each branch parses its date before any put, so a failed date parse returns an
		// empty object.
		JSONObject json = new JSONObject();
		try {
			String unitId = AppConfig.config
					.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
			if ("D".equals(requestType)) {
				Date effDate = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).parse(startDateText.getText().toString());
				String effDateSKey = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).format(effDate);
				Date endDate = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).parse(endDateText.getText().toString());
				String endDateSKey = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).format(endDate);
				
				JSONArray requestTypeArray = new JSONArray();
				// Day off queries the DO category over the start-to-end range with fetchDuration
				// true and -1 for both times.
				requestTypeArray.put("DO");

				
				json.put("requestTypeCategories", requestTypeArray);
				json.put("effDate", effDateSKey);
				json.put("endDate", endDateSKey);
				json.put("fetchDuration", true);
				json.put("startTime", -1);
				json.put("endTime", -1);
			} 
			else {
				Date effDate = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).parse(startTimeText.getText().toString());
				String effDateSKey = new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).format(effDate);

				JSONArray requestTypeArray = new JSONArray();
				
				requestTypeArray.put("TO");
				json.put("requestTypeCategories", requestTypeArray);
				json.put("effDate", effDateSKey);
				// Time off queries a single day, with effDate and endDate set to the same key;
				// endTime is start plus duration, so 540 plus 90 gives 630. No midnight wrap is
				// applied here.
				json.put("endDate", effDateSKey);
				json.put("fetchDuration", false);
				
				int startTimeInMins = getStartTimeMinutes();
				int durationInMins = getDurationMinutes();
				
				json.put("startTime", startTimeInMins);
				json.put("endTime", (startTimeInMins + durationInMins)); // End Time = Start Time + Duration
			}
			// Without a reason code the service is asked for neither reason codes nor reason
			// balance and fetchConflicts is left out; with one, all three are requested.
			if(StringUtils.isEmpty(reasonCode)){
				json.put("fetchAllReasonCodes", false);
				json.put("fetchReasonCdBalance", false);				 
			}
			else{
				json.put("fetchAllReasonCodes", true);
				json.put("fetchReasonCdBalance", true);	
			}
			json.put("fetchAllBalances", false);			
			if(!StringUtils.isEmpty(reasonCode)){
				json.put("fetchConflicts", true);
			}	
			json.put("reasonCd", reasonCode);			

			json.put("unitId", unitId);
		} 
		catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
		return  json;
	}
	
	/**
	 * 
	 * @return JSONObject
	 */
	private JSONObject buildRequestJson(){
		JSONObject json = new JSONObject();
		try{
			json.put("reqStatusCd", "R"); // Always passing "R" in both modes
			// availCd carries the request type letter as it is.
			json.put("availCd", requestType);
			if ("D".equals(requestType)) { // Day Off details
				// effDateKey is filled from the start date only while it is 0, so edit mode keeps
				// the loaded key for the update and max-associates URLs, while effDateSkey below
				// always reflects the current field.
				if(effDateKey == 0){
					effDateKey = Integer.parseInt(
							DateUtils.convertDate(startDateText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				}
				json.put("effDateSkey", DateUtils.convertDate(startDateText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				json.put("endDateSkey", DateUtils.convertDate(endDateText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				json.put("reasonCd", reasonCode);
				json.put("startTime", 0);
				json.put("endTime", 0);
				// Available Hours
				if(availableHoursEnabled && availableHoursJson != null){
					json.put("employeeAvailableHoursDetail", new JSONArray(availableHoursJson));
				}
				// An empty due date makes dueByDateSkey equal to the effective date.
				String dueDate = dueDateText.getText().toString();
				if(!StringUtils.isEmpty(dueDate)){
					json.put("dueByDateSkey", DateUtils.convertDate(dueDate, AppConfig.displayDateFormat, "yyyyMMdd", this));
				}
				else{
					json.put("dueByDateSkey", DateUtils.convertDate(startDateText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				}
				// For day off the READ flag chooses the comment source; when it is off, the
				// comment loaded from the existing request is sent, which is empty for a new
				// request.
				if(EssCacheReader.isFlagSet("DOFF_COMMENTS", "READ")){
					json.put("empComment", notesText.getText().toString());
				}
				else{
					json.put("empComment", comment);
				}
			} else if ("T".equals(requestType)) { // Time Off details
				if(effDateKey == 0){
					effDateKey = Integer.parseInt(
							DateUtils.convertDate(startTimeText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				}
				json.put("effDateSkey", DateUtils.convertDate(startTimeText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				json.put("endDateSkey", DateUtils.convertDate(startTimeText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				json.put("reasonCd", reasonCode);
				int startTimeInMinutes = getStartTimeMinutes();
				int durationInMins = getDurationMinutes();
				json.put("startTime", startTimeInMinutes);
				// A still-unset startTime takes the parsed from-time in minutes; an edited request
				// keeps its loaded value for the URL.
				if("0".equals(startTime)){
					startTime = String.valueOf(startTimeInMinutes);
				}
				json.put("endTime", (startTimeInMinutes+durationInMins));
				String dueDate = dueDateText.getText().toString();
				if(!StringUtils.isEmpty(dueDate)){
					json.put("dueByDateSkey", DateUtils.convertDate(dueDate, AppConfig.displayDateFormat, "yyyyMMdd", this));
				}
				else{
					json.put("dueByDateSkey", DateUtils.convertDate(startTimeText.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
				}
				// Time off uses the EDIT flag, not READ, to choose between the notes field and the
				// stored comment.
				if(EssCacheReader.isFlagSet("TOFF_COMMENTS", "EDIT")){
					json.put("empComment", notesText.getText().toString());
				}
				else{
					json.put("empComment", comment);
				}
			}
		}
		catch(Exception ex){
			// Any failure is logged and the partly built object is returned as it stands.
			EssLogger.logWarning(logTag, ex);
		}
		return json;
	}
	
	/**
	 * 
	 * @param info
	 * @param message
	 */
	public void showSuccessDialog(String info, String message){
		// OK closes the screen with result code 1. CheckMaxAssociatesTask also calls this when its
		// check gives no usable answer, so that path closes the screen too.
		try{
			if(!isFinishing()){
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(info);
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, 
						getString(R.string.R_1000000000087), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								setResult(1);
								finish();
							}
						});
				alertDialog.show();
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * 
	 * @param info
	 * @param message
	 */
	private void showSuccessDialogWithDate(String info, String message){
		// Used after adding a request: OK returns RESULT_OK with REQUEST_DATE set to the shown
		// start date for a day off or to the time-off date, so the caller receives it.
		try{
			if(!isFinishing()){
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(info);
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, 
						getString(R.string.R_1000000000087), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Pass back the request date to the calling page
								Intent returnIntent = new Intent();
								if("D".equals(requestType)){
									returnIntent.putExtra("REQUEST_DATE", startDateText.getText().toString());
								}
								else{
									returnIntent.putExtra("REQUEST_DATE", startTimeText.getText().toString());
								}
								setResult(RESULT_OK, returnIntent);
								finish();
							}
						});
				alertDialog.show();
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}
	
	/**
	 * 
	 * @return duration in minutes
	 */
	private int getDurationMinutes(){
		// Text containing ":" is parsed as "HH:mm h" (for example "01:30 h"), anything else as
		// "HH'h'" (for example "08h"), and DateUtils.toMinutes converts the parsed time. A parse
		// failure is logged and yields 0.
		long durationInMins = 0;
		try{
			if(durationText.getText().toString().contains(":")){
				durationInMins = DateUtils.toMinutes(timeParser.parse(durationText.getText().toString()));
			}
			else{
				durationInMins = DateUtils.toMinutes(
						new SimpleDateFormat("HH'h'", Locale.US).parse(durationText.getText().toString()));
			}
		} catch (ParseException e) {
			EssLogger.logWarning(logTag, e);
		}
		return (int)durationInMins;
	}
	
	/**
	 * 
	 * @return start time in minutes
	 */
	private int getStartTimeMinutes(){
		// Parses fromTimeText with "KK:mm" when USE_24HR_FMT is "Y", otherwise with "hh:mm a" and
		// the am/pm markers set to lowercase "am" and "pm" whatever the locale. Any failure is
		// logged and yields 0, the value for midnight.
		int startTimeInMins = 0;
		SimpleDateFormat timeFormatter ;
		if("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))){
			timeFormatter = new SimpleDateFormat("KK:mm",Locale.getDefault());

		}else{
			timeFormatter = new SimpleDateFormat("hh:mm a",Locale.getDefault());
			DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
			symbols.setAmPmStrings(new String[]{"am", "pm"});
			timeFormatter.setDateFormatSymbols(symbols);
		}
		try {
			Date confirmDate = timeFormatter.parse(fromTimeText.getText().toString());
			startTimeInMins = DateUtils.toMinutes(confirmDate);
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
		return startTimeInMins;
	}
	
	/**
	 * 
	 * @param shiftConflictDataList
	 * @param aVPConflictDataList
	 */
	private void updateConflictSummary(final ArrayList<ESSShiftConflictData> shiftConflictDataList,
			final ArrayList<ESSAVPConflictData> aVPConflictDataList){
		// Picks one of six message resources by conflict kind (both, shift only, availability
		// only) and by whether the count is exactly 1, then formats it with the count as the
		// single argument. For 2 shift conflicts and 1 availability conflict the combined plural
		// resource is formatted with 3.
		try{
			if(StringUtils.isEmpty(shiftConflictDataList) && StringUtils.isEmpty(aVPConflictDataList)){
				conflictsText.setText(getString(R.string.R_1000000000314));
				conflictsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_no_conflict, 0, 0, 0);
				conflictsText.setTextColor(getResources().getColor(R.color.black));
				conflictsText.setClickable(false);
			}
			else{
				conflictDetailsLayout.setVisibility(View.VISIBLE);
				String localizedConflictString = "";
				int conflictsCount = 0;
				if(!StringUtils.isEmpty(shiftConflictDataList) && !StringUtils.isEmpty(aVPConflictDataList)){
					// Shift and availability conflicts
					conflictsCount = shiftConflictDataList.size()+aVPConflictDataList.size();
					Object[] conflictTokens = {conflictsCount};
					if(conflictsCount == 1){
						MessageFormat formatter = new MessageFormat(
								getResources().getString(R.string.R_1000000000309)
								, Locale.getDefault());
						localizedConflictString = formatter.format(conflictTokens);
					}
					else{
						MessageFormat formatter = new MessageFormat(
								getResources().getString(R.string.R_1000000000308)
								, Locale.getDefault());
						localizedConflictString = formatter.format(conflictTokens);
					}
				}
				else if(!StringUtils.isEmpty(shiftConflictDataList)){
					// Shift conflicts only
					conflictsCount = shiftConflictDataList.size();
					Object[] conflictTokens = {conflictsCount};
					if(conflictsCount == 1){
						MessageFormat formatter = new MessageFormat(
								getResources().getString(R.string.R_1000000000313)
								, Locale.getDefault());
						localizedConflictString = formatter.format(conflictTokens);
					}
					else{
						MessageFormat formatter = new MessageFormat(
								getResources().getString(R.string.R_1000000000312)
								, Locale.getDefault());
						localizedConflictString = formatter.format(conflictTokens);
					}
				}
				else if(!StringUtils.isEmpty(aVPConflictDataList)){
					// Availability conflicts only
					conflictsCount = aVPConflictDataList.size();
					Object[] conflictTokens = {conflictsCount};
					if(conflictsCount == 1){
						MessageFormat formatter = new MessageFormat(
								getResources().getString(R.string.R_1000000000311)
								, Locale.getDefault());
						localizedConflictString = formatter.format(conflictTokens);
					}
					else{
						MessageFormat formatter = new MessageFormat(
								getResources().getString(R.string.R_1000000000310)
								, Locale.getDefault());
						localizedConflictString = formatter.format(conflictTokens);
					}	
				}
				if(conflictsCount > 0){
					conflictsText.setText(localizedConflictString);
					conflictsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_conflict_alert, 
							0, 
							R.drawable.ess_cal_arrow_right1, 
							0);
					// The conflict text uses PRIMARY_COLOR from the secured preferences, falling
					// back to the ess_main_blue resource read as a string; a value
					// Color.parseColor rejects throws, and the catch logs it.
					SharedPreferences appPrefs = ESSApplication.getAppInstance().getSecuredPreferences();
					String primaryColor = appPrefs.getString("PRIMARY_COLOR",getResources().getString(R.color.ess_main_blue));
					int PRIMARY_COLOR = Color.parseColor(primaryColor);
					conflictsText.setTextColor(PRIMARY_COLOR);
					// Tapping opens the conflict screen for viewing only: IS_SUBMIT_CLICKED is
					// false here, unlike the save path.
					conflictsText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(ESSAddRequestActivity.this, ESSRequestConflictActivity.class);
							intent.putExtra("SHIFT_CONFLICT_DATA", shiftConflictDataList);
							intent.putExtra("AVP_CONFLICT_DATA", aVPConflictDataList);
							intent.putExtra("IS_SUBMIT_CLICKED", false);
							intent.putExtra("REQUEST_TYPE", requestType);
							startActivity(intent);
						}
					});
					conflictsText.setClickable(true);
				}
				else{
					// A zero count falls back to the no-conflict look.
					conflictsText.setText(getString(R.string.R_1000000000314));
					conflictsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_no_conflict, 0, 0, 0);
					conflictsText.setTextColor(getResources().getColor(R.color.black));
					conflictsText.setClickable(false);
				}
			}
		}
		catch(Exception ex){
			EssLogger.logWarning(logTag, ex);
		}
	}

	/**
	 * Sends buildRequestJson to the day-off or time-off service and reports the outcome. It starts
	 * from Save directly, after a passing max-associates check, or after the user accepts the
	 * max-associates warning.
	 */
	private class SubmitRequestTask extends AsyncTask<Void, String, ESSAddRequest>{

		@Override
		protected ESSAddRequest doInBackground(Void... params) {
			return submitRequest(params);
		}

		@Override
		protected void onPostExecute(ESSAddRequest result) {
			onRequestSubmitted(result);
		}

		@Override
		protected void onPreExecute() {
			// show progress dialog
			if(!isFinishing()){
				app.showProgressDialog(ESSAddRequestActivity.this);
			}
		}
		
		/**
		 * 
		 * @param params
		 * @return the parsed response
		 */
		protected ESSAddRequest submitRequest(Void... params){
			try{
				if(!isFinishing()){
					/*
					 * Building Request JSON
					 */
					JSONObject json = buildRequestJson();
					/*
					 * Calling Update API
					 */
					String uri = "";
					String body = "";
					String response = "";
					String apiName = "";
					String contentType = getString(R.string.json);
					// Edit mode updates with PUT: a day off uses the path /effDateKey/R and a time
					// off /effDateKey/startTime/R, so a time off starting at 09:00 ends in /540/R.
					// Add mode POSTs the JSON to the bare API name.
					if(editMode){ //update request
						if("D".equals(requestType)){
							apiName = getString(R.string.day_off_req);
							uri = "/"+effDateKey+"/"+"R";							
							body = json.toString();
							response = RwsHttpUtil.callServiceMode(apiName + uri, body, 
									getString(R.string.PUT), 
									contentType, 
									ESSAddRequestActivity.this, false);
						}
						else if("T".equals(requestType)){
							apiName = getString(R.string.time_off_req);
							uri = "/"+effDateKey+"/"+startTime+"/"+"R";							
							body = json.toString();
							response = RwsHttpUtil.callServiceMode(apiName + uri, body, 
									getString(R.string.PUT), 
									contentType, 
									ESSAddRequestActivity.this, false);
						}
						else{
							// An unknown request type skips the network call and uses the "NC"
							// marker.
							response = "NC";
						}
					}
					else{ //submit request
						if("D".equals(requestType)){ //submit dayoff request
							apiName = getString(R.string.day_off_req);
							body = json.toString();
							response = RwsHttpUtil.callServiceMode(apiName, body, 
									getString(R.string.POST), 
									contentType, 
									ESSAddRequestActivity.this, false);
						}
						else if("T".equals(requestType)){
							apiName = getString(R.string.time_off_req);
							body = json.toString();
							response = RwsHttpUtil.callServiceMode(apiName, body, 
									getString(R.string.POST), 
									contentType, 
									ESSAddRequestActivity.this, false);
						}
						else{
							response = "NC";
						}
					}
					/*
					 * Parsing and passing the response
					 */
					if("NC".equals(response)){
						return new ESSAddRequest();
					}
					else{
						ResponseParser parser = new ResponseParser();
						ESSAddRequest addReq = (ESSAddRequest) parser.parse(response, 5, "JSON", ESSAddRequestActivity.this);
						return addReq;
					}
				}
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
			}
			return null;
		}
		
		/**
		 * 
		 * @param addReq
		 */
		protected void onRequestSubmitted(ESSAddRequest addReq){
			if(!isFinishing()){
				try{
					// Success needs isReqAdded and then either response text containing
					// "Successful" or response code 1. Edit success closes with result 1, add
					// success returns the request date, and any other response text is shown as
					// the failure message.
					if(addReq != null && addReq.isReqAdded()){
						if(!StringUtils.isEmpty(addReq.getRsnResp())){
							if(addReq.getRsnResp().contains("Successful") || addReq.getRespCode()==1){
								if(editMode){
									showSuccessDialog(getString(R.string.R_1000000000107), addReq.getRsnResp());
								}
								else{
									showSuccessDialogWithDate(getString(R.string.R_1000000000107), addReq.getRsnResp());
								}
							}
							else{
								showAlert(getString(R.string.R_1000000000379), addReq.getRsnResp());
							}
						}
						else{
							// Without response text, code 1 picks the built-in success message for
							// the mode and anything else the built-in failure one.
							if(addReq.getRespCode()==1){
								if(editMode){
									showSuccessDialog(getString(R.string.R_1000000000107), getString(R.string.R_1000000000234));
								}
								else{
									showSuccessDialogWithDate(getString(R.string.R_1000000000107), getString(R.string.R_1000000000231));
								}
								
							}
							else{
								if(editMode){
									showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000235));
								}
								else{
									showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000232));
								}
								
							}
						}
					}
					else{
						if(editMode){
							showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000235));
						}
						else{
							showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000232));
						}
					}
				}
				catch(Exception ex){
					EssLogger.logWarning(logTag, ex);
					if(editMode){
						showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000235));
					}
					else{
						showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000232));
					}
				}
				// Dismissed after every outcome while the activity is not finishing.
				app.dismissProgressDialog();
			}
		}
	}
	
	/**
	 * Deletes the request being edited
	 */
	private class DeleteRequestTask extends AsyncTask<Void, String, JSONObject>{
		
		@Override
		protected void onPreExecute() {
			// show progress dialog
			if(!isFinishing()){
				app.showProgressDialog(ESSAddRequestActivity.this);
			}
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			return deleteRequest(arg0);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			onRequestDeleted(result);
		}
		
		/**
		 * 
		 * @param arg0
		 * @return the response JSON, or null
		 */
		protected JSONObject deleteRequest(Void... arg0){
			try{
				if(!isFinishing()){
					/*
					 * Delete my request webservice call
					 */
					String apiUri = "";
					String url = "";
					String contentType = getString(R.string.json);
					String response = "";
					// Targets AppConfig.selectedRequest, the object initViews also stored in
					// existingRequest. The day-off path is /effDateSkey/status and the time-off
					// path adds the start time between them; the path text goes as the second
					// argument along with the delete method.
					if("D".equals(AppConfig.selectedRequest.getReqType())){
						apiUri = "controller/ess/dayoff";
						url = "/"+AppConfig.selectedRequest.getEffDateSkey() + "/" + AppConfig.selectedRequest.getReqStatus();
						response = RwsHttpUtil.callServiceMode(apiUri, url, getString(R.string.ESS_DELETE), contentType, 
								ESSAddRequestActivity.this, false);
					}
					else{
						apiUri = "controller/ess/timeoff";
						url = "/"+AppConfig.selectedRequest.getEffDateSkey() + "/" + AppConfig.selectedRequest.getStartTime()
								+ "/" + AppConfig.selectedRequest.getReqStatus();
						response = RwsHttpUtil.callServiceMode(apiUri, url, getString(R.string.ESS_DELETE), contentType, 
								ESSAddRequestActivity.this, false);
					}
					/*
					 * Parsing Response
					 */
					if("NC".equals(response)){
						return null;
					}
					else{
						return new JSONObject(response);
					}
				}
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
			}
			return null;
		}
		
		/**
		 * 
		 * @param result
		 */
		protected void onRequestDeleted(JSONObject result){
			if(!isFinishing()){
				try{
					/*
					 * Result Handling
					 */
					if(result != null){
						// org.json's get throws when statusCode is missing, which lands in the
						// catch and the same failure alert, as does a missing message. Status "1"
						// is success; the server message is shown when non-empty, else a built-in
						// one.
						if(result.get("statusCode") != null){
							String message = result.getString("message");
							if(!StringUtils.isEmpty(message)){
								if("1".equals(result.getString("statusCode"))){
									// Success goes through showSuccessDialog, so OK closes the
									// screen with result 1.
									showSuccessDialog(getString(R.string.R_1000000000111), message);	
								}
								else{
									showAlert(getString(R.string.R_1000000000111), message);
								}							
							}
							else{
								if("1".equals(result.getString("statusCode"))){
									showSuccessDialog(getString(R.string.R_1000000000111), getString(R.string.R_1000000000233));	
								}
								else{
									showAlert(getString(R.string.R_1000000000111), getString(R.string.R_1000000000236));
								}
							}
						}
						else{
							showAlert(getString(R.string.R_1000000000111), getString(R.string.R_1000000000236));
						}
					}
					else{
						showAlert(getString(R.string.R_1000000000111), getString(R.string.R_1000000000236));
					}
				}
				catch(JSONException je){
					EssLogger.logWarning(logTag, je);
					showAlert(getString(R.string.R_1000000000111), getString(R.string.R_1000000000236));
				}
				app.dismissProgressDialog();
			}
		}
	}
	
	/**
	 *to handle the Reason Code call(s)
	 */
	private class FetchReasonCodesTask extends AsyncTask<Void, String, String>{
		String effDateKey ;
		
		@Override
		protected String doInBackground(Void... params) {
			return fetchReasonCodes(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onReasonCodesFetched(result);
		}

		@Override
		protected void onPreExecute() {
			// show progress dialog
			if(!isFinishing()){
				app.showProgressDialog(ESSAddRequestActivity.this);
			}
		}
		
		/**
		 * 
		 * @param params
		 * @return the reason codes response
		 */
		protected String fetchReasonCodes(Void... params){
			try{
				String reasonCodesResponse = "";
				if(!isFinishing()){
					/*
					 * Calling "Get Reason Codes" API
					 */
					effDateKey = String.valueOf(existingRequest.getEffDateSkey());
					List<String> extraTokens = new ArrayList<String>();					
					extraTokens.add(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId"));
					extraTokens.add(effDateKey);
					// UrlBuilder fills the fetch_reason_codes template with the person id and then
					// the date key.
					String apiName = UrlBuilder.buildUrl(ESSAddRequestActivity.this, R.string.fetch_reason_codes, extraTokens);
					String body = ""; // No body in a GET request
					String contentType = getString(R.string.json);
					reasonCodesResponse = RwsHttpUtil.callServiceMode(apiName, body, 
							getString(R.string.GET), 
							contentType, 
							ESSAddRequestActivity.this, false);
				}
				return reasonCodesResponse;
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
			}
			return "";
		}
		
		/**
		 * Handling Response
		 * @param result
		 */
		protected void onReasonCodesFetched(String result){
			if(!isFinishing()){
				app.dismissProgressDialog();
				// configureForMode resets the fields for the current type, so values entered while
				// the call ran are replaced.
				configureForMode();
			}
		}
	}
	
	/**
	 * Purpose :  Fetch the ReasonCodes with their data
	 */
	private class FetchReasonCodeDataTask extends AsyncTask<Void, String, String>{
		String effDateKey ;
		
		@Override
		protected String doInBackground(Void... params) {
			return fetchReasonCodeData(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onReasonCodeDataFetched(result);
		}

		@Override
		protected void onPreExecute() {
			// show progress dialog
			if(!isFinishing()){
				app.showProgressDialog(ESSAddRequestActivity.this);
			}
		}
		
		/**
		 * 
		 * @param params
		 * @return the reason code data response
		 */
		protected String fetchReasonCodeData(Void... params){
			try{
				String reasonCodesResponse = "";
				if(!isFinishing()){
					/*
					 * Calling "Get Reason Codes" API
					 */
					effDateKey = existingRequest == null ? "" : String.valueOf(existingRequest.getEffDateSkey());
					if(StringUtils.isEmpty(effDateKey)){
						Date effDate = new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).parse(startDateText.getText().toString());
						effDateKey = new SimpleDateFormat("yyyyMMdd",Locale.US).format(effDate);
					}
					List<String> extraTokens = new ArrayList<String>();
					extraTokens.add(effDateKey);
					String apiName = UrlBuilder.buildUrl(ESSAddRequestActivity.this, R.string.fetch_reason_codes_data, extraTokens);
					JSONArray body = new JSONArray();
					// The category comes from existingRequest when editing, else from requestType.
					if("D".equals(existingRequest == null ? requestType : existingRequest.getReqType())){
						body.put("DO");
					}else{
						body.put("TO");
					}
					String contentType = getString(R.string.json);
					// The body is the one-element category array, ["DO"] or ["TO"], sent by POST.
					reasonCodesResponse = RwsHttpUtil.callServiceMode(apiName, body.toString(), 
							getString(R.string.POST), 
							contentType, 
							ESSAddRequestActivity.this, false);
				}
				return reasonCodesResponse;
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
			}
			return "";
		}
		
		/**
		 * Handling Response
		 * @param result
		 */
		protected void onReasonCodeDataFetched(String result){
			if(!isFinishing()){
				// The progress dialog is dismissed before chaining, and FetchReasonCodesTask shows
				// its own.
				app.dismissProgressDialog();
				try{					
					if(AppConfig.reasonCodesEnabled) { 
						new FetchReasonCodesTask().execute();
					}else{
						configureForMode();
					}
				} catch(Exception ex) {
					EssLogger.logWarning(logTag, ex);
				}				
			}
		}
	}
	
	/**
	 *  Checking MaxAssociates on Leave
	 *
	 */
	private class CheckMaxAssociatesTask extends AsyncTask<Void, String, ESSStandardResponse>{

		/**
		 * Asks the max-associates service whether the leave limit allows this request before
		 * anything is submitted.
		 */
		@Override
		protected ESSStandardResponse doInBackground(Void... params) {
			return checkMaxAssociatesOnLeave(params);
		}

		@Override
		protected void onPostExecute(ESSStandardResponse result) {
			onMaxAssociatesChecked(result);
		}

		@Override
		protected void onPreExecute() {
			// show progress dialog
			if(!isFinishing()){
				app.showProgressDialog(ESSAddRequestActivity.this);
			}
		}
		
		/**
		 * 
		 * @param params
		 * @return the parsed response
		 */
		protected ESSStandardResponse checkMaxAssociatesOnLeave(Void... params){
			try {
				if(!isFinishing()){
					/*
					 * Building request Json
					 */
					JSONObject json = buildRequestJson();
					/*
					 * Calling Max Associates On Leave API
					 */
					ArrayList<String> extraTokens = new ArrayList<String>();
					// buildRequestJson runs first because it sets startTime for a new time off,
					// while a day off keeps "0". The path tokens are the effective key (the loaded
					// key in edit mode, the current date otherwise), startTime and "R".
					if(editMode){
						extraTokens.add(String.valueOf(effDateKey));
					}
					else{
						extraTokens.add(json.getString("effDateSkey"));
					}
					extraTokens.add(String.valueOf(startTime));
					extraTokens.add("R");
					String apiName = UrlBuilder.buildUrl(ESSAddRequestActivity.this, 
							R.string.max_associates_on_leave_exceeded, 
							extraTokens);
					String body = json.toString();
					String contentType = getString(R.string.json);
					String responseJson = RwsHttpUtil.callServiceMode(apiName, body, 
							getString(R.string.POST), 
							contentType, 
							ESSAddRequestActivity.this, false);
					/*
					 * Parsing Response
					 */
					if("NC".equals(responseJson)){
						return new ESSStandardResponse();
					}
					else{
						ResponseParser parser = new ResponseParser();
						ESSStandardResponse statusResponse = (ESSStandardResponse) parser.parse(responseJson, 17, "JSON", ESSAddRequestActivity.this);
						return statusResponse;
					}
				}
			}
			catch(JSONException ex){
				EssLogger.logError(logTag, ex);
			}
			return null;
		}
		
		/**
		 * 
		 * @param statusResponse
		 */
		protected void onMaxAssociatesChecked(ESSStandardResponse statusResponse){
			if(!isFinishing()){
				app.dismissProgressDialog();
				try{
					if(statusResponse != null){
						// Status "1" submits at once. Otherwise a server message is shown with a
						// positive button that submits anyway and a negative one that only closes
						// the dialog; with no message, or a null response, showSuccessDialog
						// closes the screen.
						if("1".equals(statusResponse.getStatusCode())){
							new SubmitRequestTask().execute();
						}
						else{
							if(!StringUtils.isEmpty(statusResponse.getMessage())){
								final AlertDialog alertDialog = new AlertDialog.Builder(ESSAddRequestActivity.this).create();
								alertDialog.setTitle(getString(R.string.R_1000000000141));
								alertDialog.setMessage(statusResponse.getMessage());
								alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, 
										getString(R.string.R_1000000000087), 
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												new SubmitRequestTask().execute();
											}
										});
								alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
										getString(R.string.R_1000000000097),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								alertDialog.show();
							}
							else{
								showSuccessDialog(getString(R.string.R_1000000000379), getString(R.string.R_1000000000232));
							}
						}
					}
					else{
						showSuccessDialog(getString(R.string.R_1000000000379), getString(R.string.R_1000000000232));
					}
				}
				catch(Exception ex){
					EssLogger.logWarning(logTag, ex);
				}
			}
		}
	}
	
	/**
	 * Routes results from the reason selector (11), the holiday hours screen (1234) and the notes
	 * editor (10).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		try{
			switch(requestCode) {  
				case 11:
					if(resultCode == RESULT_OK) {  
						Bundle bundle = data.getExtras();
						if(bundle != null) {
							if(bundle.containsKey("REASON_CODE")){
								reasonCode = bundle.getString("REASON_CODE"); // Fetching Reason Code here
							}
							if(bundle.containsKey("REASON_DESC")){
								reasonDesc = bundle.getString("REASON_DESC");
								reasonText.setText(reasonDesc);
							}
							// A new reason triggers an accrual refetch so balance and conflicts
							// follow the chosen code.
							new FetchAccrualDataTask().execute();
						}
					} 
					break;
				case 1234:
					// The holiday hours screen reports a saved choice with result code 1234, which
					// replaces availableHoursJson.
					if(resultCode == 1234) {
						Bundle bundle = data.getExtras();
						if(bundle != null && bundle.containsKey("employeeAvailableHoursDetail")){
							availableHoursJson = bundle.getString("employeeAvailableHoursDetail");
						}
						break;
					}
					// any other result is handled like a notes result
				case 10:
					// RESULT_OK without a MY_NOTES extra clears the notes field.
					if(resultCode == RESULT_OK) {  
						Bundle bundle = data.getExtras();
						String myNotes = "";
						if(bundle != null && bundle.containsKey("MY_NOTES")){
							myNotes = bundle.getString("MY_NOTES"); // Fetching Notes here
						}
						notesText.setText(myNotes);
					} 
					break;
				default: 
					break;
			}  
		}
		catch (Exception ex) {
			EssLogger.logWarning(logTag, ex);
		}
	}

	/**
	 * Attached to both the from-time and duration fields; on each text change, once both are
	 * non-empty, it recomputes the to-time and fetches accrual data when the time-off date is also
	 * set.
	 */
	private class DurationTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{
				String fromTimeStr = fromTimeText.getText().toString();
				String durationStr = durationText.getText().toString();
				if(!(StringUtils.isEmpty(fromTimeStr) || StringUtils.isEmpty(durationStr))){
					int startTimeInMins = getStartTimeMinutes();
					int durationInMins = getDurationMinutes();
					// Calculate to time here
					int totalMinutes = startTimeInMins + durationInMins;
					if(totalMinutes > (24*60)){ //1440
						totalMinutes = totalMinutes - (24*60);
					}
					long toTimeMins = (totalMinutes > (24*60)) ? (totalMinutes - (24*60)) : (totalMinutes);
					try{
						String toTimeFormatted = DateUtils.formatTime(toTimeMins, ESSAddRequestActivity.this);
						toTimeText.setText(toTimeFormatted);
						// The date check keeps the fetch from running while the time-off date is
						// empty.
						if(!StringUtils.isEmpty(startTimeText.getText().toString())){
							new FetchAccrualDataTask().execute();
						}
					}
					catch(Exception ex){
						EssLogger.logWarning(logTag, ex);
					}
				}
			}
			catch(Exception ex){
				EssLogger.logWarning(logTag, ex);
			}
		}
	}
	/**
	 * Attached to the start, end and time-off date fields. Any text change, including a setText
	 * made by code, sets availableHoursJson to null, so with the feature enabled a day off needs a
	 * new holiday hours choice before it validates.
	 */
	private class ClearHolidayHoursWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable arg0) {
			availableHoursJson = null;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}
}
