/*
 * Drives a screen that adds a new delegation or edits an existing one, then saves or deletes it
 * through HTTP calls made in background tasks. onCreate wires the views, picks add or edit mode
 * from the launching intent, and starts a fetch of the function catalogue; in edit mode the form
 * is filled only after that fetch returns, so rows can show function descriptions. Delegated
 * functions live in delegateeDetailsMap, keyed by function id, which child screens update through
 * onActivityResult and which is also published to AppConfig. On submit, validateForm gates a save
 * task that serialises the form with buildRequestJson; a status code of "1" shows a message whose
 * OK button closes the screen.
 */
package com.valmeza.android.rws.ess.delegation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSAssociateData;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegationData;
import com.valmeza.android.rws.ess.model.ESSAssociateList;
import com.valmeza.android.rws.ess.model.ESSDelegateeDetailsData;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionMap;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.shiftrequest.ESSAddMyNotes;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSAddEditDelegationActivity extends BaseActivity implements
		OnClickListener {
	private static final String LOG_TAG = "$"
			+ StringUtils.class.getSimpleName() + "$";
	private TextView startDateView;
	private TextView endDateView;
	private TextView titleView;
	private TextView reasonView;
	private Spinner reasonSpinner;
	private EditText notesView;
	private ToggleButton delegateToggle;
	private Button deleteButton, cancelButton, submitButton;
	private ImageView addFunctionView;
	private LinearLayout delegateFunctionLayout, functionDetailsLayout;
	/**
	 * Set only from the launching intent's "DELEGATION_DATA" extra; null means add mode, and later
	 * steps use it to choose edit-only behaviour such as populateEditForm, the instance number in
	 * the request, and the delete URL.
	 */
	private ESSAssociateDelegationData delegationData;
	/**
	 * Stays null until the function fetch parses a usable response; while null, function rows show
	 * raw function ids instead of descriptions.
	 */
	private ESSDelegationFunctionMap functionMap;
	/**
	 * One entry per function id, holding the delegatee chosen for that function. It is created in
	 * onCreate before the fetch task starts, because populateEditForm, run when the fetch
	 * finishes, writes into it.
	 */
	private HashMap<String, ESSDelegateeDetailsData> delegateeDetailsMap;
	private ESSAssociateArray associateArray;
	private HashMap<String, ESSAssociateData> associateMap;
	private ESSApplication app;
	/**
	 * Holds the spinner entries; setupReasonSpinner sorts it and puts a hint entry at index 0,
	 * which the adapter disables.
	 */
	List<String> reasonList = new ArrayList<String>();
	private HashMap<String, String> unitNames = new HashMap<String, String>();
	/**
	 * Filled from the reason picker's "REASON_CODE" result alongside the visible reason text.
	 */
	private String reasonCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initMode must run after the views are bound, since resetAddForm writes to them, and the
		// fetch task is started last so that the map it fills in edit mode already exists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_delegation_add_edit_view);
		startDateView = (TextView) findViewById(R.id.tv_start_dt);
		endDateView = (TextView) findViewById(R.id.tv_end_dt);
		titleView = (TextView) findViewById(R.id.tv_title);
		reasonView = (TextView) findViewById(R.id.tv_reason1);
		reasonSpinner = (Spinner) findViewById(R.id.tv_reason);
		notesView = (EditText) findViewById(R.id.et_notes);
		delegateToggle = (ToggleButton) findViewById(R.id.delegateSwitch);
		deleteButton = (Button) findViewById(R.id.BTN_delete);
		cancelButton = (Button) findViewById(R.id.tv_cancel);
		submitButton = (Button) findViewById(R.id.tv_submit);
		addFunctionView = (ImageView) findViewById(R.id.iv_add_function);
		delegateFunctionLayout = (LinearLayout) findViewById(R.id.ll_delegate_function);
		functionDetailsLayout = (LinearLayout) findViewById(R.id.ll_function_details);
		MyButton applyBtn = (MyButton) findViewById(R.id.BTN_apply);
		app = (ESSApplication) getApplicationContext();
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		notesView.setOnClickListener(this);
		addFunctionView.setOnClickListener(this);
		reasonView.setOnClickListener(this);

		associateArray = AppConfig.associateArray;
		unitNames = AppConfig.unitNames;
		associateMap = EssCacheReader.getUserProfiles();

		ButtonStyler.getInstance().applyStyle(this, applyBtn);
		initMode();
		// Shows the per-function section only while delegation is on; setChecked calls made later
		// in populateEditForm and resetAddForm also pass through this listener.
		delegateToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (delegateToggle.isChecked()) {
					delegateFunctionLayout.setVisibility(View.VISIBLE);
				} else {
					delegateFunctionLayout.setVisibility(View.GONE);
				}
			}
		});
		delegateeDetailsMap = new HashMap<String, ESSDelegateeDetailsData>();
		new FetchDelegationFunctionsTask().execute();
	}

	/**
	 * The spinner is built first so resetAddForm can select its hint entry. With extras present
	 * the form stays as laid out until the function fetch completes and populateEditForm fills it.
	 */
	private void initMode() {
		setupReasonSpinner();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			delegationData = (ESSAssociateDelegationData) bundle
					.get("DELEGATION_DATA");
		} else {
			resetAddForm();
			deleteButton.setVisibility(View.GONE);
			titleView.setText("Add Delegation");
		}
	}

	/**
	 * Fills the edit form from delegationData in a fixed order: delete permission, dates, notes,
	 * reason, delegation switch, then one row per delegatee. Any exception in the try, such as a
	 * permission list that cannot be parsed as JSON, is only logged and skips every step after it,
	 * leaving those fields as laid out.
	 */
	private void populateEditForm() {
		titleView.setText("Edit Delegation");
		Date parsedDate = new Date();
		try {
			String access_privileges = (String) app
					.getValue(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST);
			JSONObject jsonData = new JSONObject(access_privileges);
			if (jsonData.has("ASSOCIATE_DELEGATION")) {
				JSONObject associateTeam = jsonData
						.getJSONObject("ASSOCIATE_DELEGATION");
				// optString gives an empty string when DELETE is absent, which hides the delete
				// button.
				String canDelete = associateTeam.optString("DELETE");
				if ("Y".equals(canDelete)) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}
			} else {
				deleteButton.setVisibility(View.GONE);
			}
			
			// Dates are stored as numbers whose digits follow yyyyMMdd; they are parsed with that
			// pattern and reformatted to the display format. A stored 0 means no date, and the
			// view keeps its current text.
			if (delegationData.getEffectiveDate() != 0) {
				parsedDate = new SimpleDateFormat("yyyyMMdd",
						Locale.getDefault()).parse(String
						.valueOf(delegationData.getEffectiveDate()));
				String formatted = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).format(parsedDate);
				startDateView.setText(formatted);
			}

			if (delegationData.getEndDate() != 0) {
				parsedDate = new SimpleDateFormat("yyyyMMdd",
						Locale.getDefault()).parse(String
						.valueOf(delegationData.getEndDate()));
				String formatted = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).format(parsedDate);
				endDateView.setText(formatted);
			}
			if (!StringUtils.isEmpty(delegationData.getNotes())) {
				// The first pattern matches real newline characters and the second matches a
				// literal backslash followed by n, so notes stored either way show as line breaks;
				// for example the six characters a, backslash, n, b become a, line break, b.
				String notes = delegationData.getNotes().replaceAll("\\n",
						System.getProperty("line.separator"));
				notes = notes.replaceAll("\\\\n",
						System.getProperty("line.separator"));
				notesView.setText(notes);
			}
			if (!StringUtils.isEmpty(delegationData.getReason())) {
				// The loop does not stop at a match, so if the reason text appears more than once
				// the last matching position is selected.
				for (int i = 0; i < reasonList.size(); i++) {
					if (reasonList.get(i).equals(delegationData.getReason())) {
						reasonSpinner.setSelection(i);
					}
				}
				String reason = delegationData.getReason().replaceAll("\\n",
						System.getProperty("line.separator"));
				reason = reason.replaceAll("\\\\n",
						System.getProperty("line.separator"));
				reasonView.setText(reason);
			}
			if (delegationData.isDelegated()) {
				delegateToggle.setChecked(true);
			} else {
				delegateToggle.setChecked(false);
			}

			if (delegateToggle.isChecked()) {
				delegateFunctionLayout.setVisibility(View.VISIBLE);
				// Each delegatee row is added to the layout, while the map keeps only the last
				// entry per function id, so two entries sharing an id give two rows but one map
				// entry.
				ArrayList<ESSDelegateeDetailsData> delegationDetails = delegationData
						.getDelegateeDetails();
				if (delegationDetails != null && delegationDetails.size() > 0) {
					functionDetailsLayout.setVisibility(View.VISIBLE);
					functionDetailsLayout.removeAllViews();
					for (int i = 0; i < delegationDetails.size(); i++) {
						ESSDelegateeDetailsData delegateeDetailsData = delegationDetails
								.get(i);
						delegateeDetailsMap.put(
								delegateeDetailsData.getFunctionId(),
								delegateeDetailsData);
						View chartView = createFunctionItemView(
								R.layout.ess_delegation_function_item,
								delegateeDetailsData);
						functionDetailsLayout.addView(chartView);
					}
					if (delegateeDetailsMap != null
							&& delegateeDetailsMap.size() > 0) {
						AppConfig.delegateeDetailsMap = delegateeDetailsMap;
					}
				} else {
					functionDetailsLayout.setVisibility(View.GONE);
				}
			} else {
				delegateFunctionLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	/**
	 * Inflates one function row and labels it by lookup with fallbacks: function description from
	 * functionMap, unit name from unitNames, and delegatee name from associateMap or
	 * associateArray, each falling back to the raw id when no match is found. Tapping the row
	 * reopens the function editor with this row's data under request code 2, so the returned
	 * details replace the entry for the same function id.
	 */
	private View createFunctionItemView(int layoutResID,
			final ESSDelegateeDetailsData data) {
		LinearLayout chart = (LinearLayout) LayoutInflater.from(ESSAddEditDelegationActivity.this)
				.inflate(layoutResID, null, false);
		TextView functionView = (TextView) chart
				.findViewById(R.id.tv_function);
		TextView unitView = (TextView) chart.findViewById(R.id.tv_unit);
		TextView delegateeView = (TextView) chart
				.findViewById(R.id.tv_delegate_to);
		final LinearLayout detailsLayout = (LinearLayout) chart
				.findViewById(R.id.ll_delegate_details);
		final ToggleButton toggle = (ToggleButton) chart
				.findViewById(R.id.delegate_toggle);
		if(data != null){

			if (functionMap != null && functionMap.getDelegationFunctionMap()!=null) {

				if (functionMap.getDelegationFunctionMap().containsKey(
						data.getFunctionId())) {
					functionView.setText(functionMap
							.getDelegationFunctionMap().get(data.getFunctionId()).getDescription());
				} else {
					functionView.setText(data.getFunctionId());
				}
			} else {
				functionView.setText(data.getFunctionId());
			}

			if (!StringUtils.isEmpty(data.getUnitId())) {
				if (unitNames != null
						&& unitNames.size() > 0) {
					if (unitNames.containsKey(data
							.getUnitId())) {
						unitView.setText(unitNames.get(data
								.getUnitId()));
					} else {
						unitView.setText(data.getUnitId());
					}
				} else {
					unitView.setText(data.getUnitId());
				}
			}
			// Delegatee type "O" is resolved against the cached user profiles by id; every other
			// type is looked up by employee id in the associate list.
			if (data.getDelegateeType().equals("O")) {
				if (associateMap != null
						&& associateMap.size() > 0) {
					if (associateMap.containsKey(data
							.getDelegateeId())) {
						delegateeView.setText(associateMap
								.get(data.getDelegateeId())
								.getProfileName());
					} else {
						delegateeView.setText(data
								.getDelegateeId());
					}
				} else {
					delegateeView.setText(data.getDelegateeId());
				}
			} else {
				if (associateArray != null
						&& associateArray.getAssociateList() != null
						&& associateArray.getAssociateList().size() > 0) {
					ArrayList<ESSAssociateList> associateLists = associateArray
							.getAssociateList();
					String associateName = "";
					boolean found = false;
					// The search runs over the whole list without stopping, so with duplicate
					// employee ids the last display name wins.
					for (int i = 0; i < associateLists.size(); i++) {
						if (associateLists.get(i).getEmpId()
								.equals(data.getDelegateeId())) {
							associateName = associateLists.get(i)
									.getDispName();
							found = true;
						}
					}
					if (found) {
						delegateeView.setText(associateName);
					} else {
						delegateeView.setText(data.getDelegateeId());
					}
				} else {
					delegateeView.setText(data.getDelegateeId());
				}
			}

			// The function id kept as the tag is the key used to find this row's entry in
			// delegateeDetailsMap when the toggle is tapped.
			toggle.setTag(data.getFunctionId());
			toggle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String tag = (String) toggle.getTag();
					if (delegateeDetailsMap != null
							&& delegateeDetailsMap.size() > 0) {
						if (delegateeDetailsMap.containsKey(tag)) {
							ESSDelegateeDetailsData value = delegateeDetailsMap
									.get(tag);
							// Writes the new switch state into the shared entry, so the next
							// buildRequestJson sends it as that delegatee's "delegate" flag.
							value.setDelegated(toggle.isChecked());
							delegateeDetailsMap.remove(tag);
							delegateeDetailsMap.put(tag, value);
						}
					}
					if (toggle.isChecked()) {
						detailsLayout.setVisibility(View.VISIBLE);
					} else {
						detailsLayout.setVisibility(View.GONE);
					}
				}
			});

			// setChecked does not fire the OnClickListener above, so setting the initial state
			// here leaves the map unchanged.
			if (data.isDelegated()) {
				toggle.setChecked(data.isDelegated());
				detailsLayout.setVisibility(View.VISIBLE);
			} else {
				toggle.setChecked(data.isDelegated());
				detailsLayout.setVisibility(View.GONE);
			}
		}

		chart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mastersIntent = new Intent(ESSAddEditDelegationActivity.this,
						ESSAddFunctionActivity.class);
				mastersIntent.putExtra("DELEGATEE_DETAILS", data);

				// The current date texts are passed so the function editor receives this
				// delegation's period.
				mastersIntent.putExtra("START_DATE", startDateView.getText().toString());
				mastersIntent.putExtra("END_DATE", endDateView.getText().toString());
				startActivityForResult(mastersIntent, 2);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		return chart;
	}

	

	/**
	 * Sets both dates to the current day in the display format, clears notes and reason, turns
	 * delegation on, and selects the spinner's disabled hint entry.
	 */
	private void resetAddForm() {
		Date parsedDate = new Date();
		startDateView.setText(new SimpleDateFormat(AppConfig.displayDateFormat,
				Locale.getDefault()).format(parsedDate));
		endDateView.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault())
				.format(parsedDate));
		notesView.setText("");
		delegateToggle.setChecked(true);
		reasonView.setText("");
		reasonSpinner.setSelection(0);
	}

	/**
	 * Sorting happens before the hint is inserted, so the hint stays at index 0 regardless of its
	 * text; the adapter greys that entry in the dropdown and reports it as disabled so it cannot
	 * be chosen.
	 */
	private void setupReasonSpinner() {
		try {
			Collections.sort(reasonList);
			reasonList.add(0,getString(R.string.R_1000000000182));
			ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(this,
					R.layout.ess_thm2_111_spinner_item, reasonList) {
				@Override
				public int getCount() {
					return (super.getCount()) ;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View view = super.getDropDownView(position, convertView,
							parent);
					TextView tv = (TextView) view;
					if (position == 0) {
						// Set the disable item text color
						tv.setTextColor(Color.GRAY);
					} else {
						tv.setTextColor(Color.BLACK);
					}
					return view;
				}

				@Override
				public boolean isEnabled(int position) {
					if (position == 0) {
						// Disable the first item from Spinner
						// First item will be use for hint
						return false;
					} else {
						return true;
					}
				}
			};
			reasonAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			reasonSpinner.setAdapter(reasonAdapter);
			reasonAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	/**
	 * Routes each registered view's click: cancel closes the screen, delete asks for confirmation,
	 * submit saves only after validation, the date fields open a picker, and notes, reason and the
	 * add icon open child screens whose results arrive in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			onBackPressed();
		} else if (v.getId() == R.id.BTN_delete) {
			confirmDelete();
		}

		else if (v.getId() == R.id.tv_submit) {
			if (validateForm()) {
				new SaveDelegationTask().execute();
			}
		} else if (v.getId() == R.id.tv_start_dt) {
			String existingDate = startDateView.getText().toString();
			showDatePicker(startDateView, false, existingDate);
		} else if (v.getId() == R.id.tv_end_dt) {
			String existingDate = endDateView.getText().toString();
			showDatePicker(endDateView, false, existingDate);
		} else if (v.getId() == R.id.et_notes) {
			openNotesEditor();
		} else if (v.getId() == R.id.tv_reason1) {
			openReasonPicker();
		} else if (v.getId() == R.id.iv_add_function) {
			Intent mastersIntent = new Intent(ESSAddEditDelegationActivity.this,
					ESSAddFunctionActivity.class);
			mastersIntent.putExtra("START_DATE", startDateView.getText().toString());
			mastersIntent.putExtra("END_DATE", endDateView.getText().toString());
			startActivityForResult(mastersIntent, 2);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

		}

	}

	/**
	 * Checks run in order and stop at the first failure, each raising an alert: reason must be
	 * set; if either date is empty only the delegatee check follows; otherwise the start must not
	 * be after the end, and with delegation on at least one delegatee entry must exist.
	 */
	private boolean validateForm() {
		if (StringUtils.isEmpty(reasonView.getText().toString())) {
			showAlert(getString(R.string.R_1000000000379),
					getString(R.string.R_1000000000801));
			return false;
		}
		if (StringUtils.isEmpty(startDateView.getText().toString())
				|| StringUtils.isEmpty(endDateView.getText().toString())) {
			if (delegateToggle.isChecked()) {
				if (delegateeDetailsMap == null
				        || (delegateeDetailsMap != null && delegateeDetailsMap
						.size() == 0)) {
					showAlert(getString(R.string.R_1000000000379),
							getString(R.string.R_1000000000802));
					return false;
				}
			}
		} else {
			// A date that fails to parse is logged and left as the current time, so the comparison
			// still runs. after is strict, so a start equal to the end passes.
			SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat,
                    Locale.getDefault());
            Date startDate = new Date();
			try {
            	startDate = sdf.parse((startDateView.getText().toString()));
            } catch (ParseException e) {
            	EssLogger.logWarning(LOG_TAG, e);
            }
            Date endDate = new Date();
            try {
            	endDate = sdf.parse((endDateView.getText().toString()));
            } catch (ParseException e) {
            	EssLogger.logWarning(LOG_TAG, e);
            }
            if (startDate.after(endDate)){
            	showAlert(getString(R.string.R_1000000000379),
            			getString(R.string.R_1000000000190));
            	return false;
            }
			if (delegateToggle.isChecked()) {
				if (delegateeDetailsMap == null
						|| (delegateeDetailsMap != null && delegateeDetailsMap
								.size() == 0)) {
					showAlert(getString(R.string.R_1000000000379),
							getString(R.string.R_1000000000802));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows a two-button dialog; only the positive button starts the delete request, and nothing
	 * is shown when the activity is already finishing.
	 */
	private void confirmDelete() {
		try {
			if (!isFinishing()) {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.R_1000000000093));
				alertDialog.setMessage(getString(R.string.R_1000000000785));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getString(R.string.R_1000000000088),
						new DialogInterface.OnClickListener() {
		
							public void onClick(DialogInterface dialog, int which) {
								new DeleteDelegationTask().execute();
		
							}
						});
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getString(R.string.R_1000000000089),
						new DialogInterface.OnClickListener() {
		
							public void onClick(DialogInterface dialog, int which) {
		
								dialog.dismiss();
		
							}
						});
				alertDialog.show();
			}
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	/**
	 * Hands the view to DatePickerHelper and writes the chosen text back into it; the text has to
	 * be in the display format, because validateForm and buildRequestJson parse it with that
	 * pattern.
	 */
	public void showDatePicker(final View v, boolean isDate, String existingDate) {
		new DatePickerHelper(this, (TextView) v, 2,
				new DatePickerHelper.DateSelectionListener() {

					@Override
					public void onDateSelected(String textValue) {
						((TextView) v).setText(textValue);
					}
				});
	}

	/**
	 * The current notes go out under "MY_NOTES" with request code 1, and the edited text comes
	 * back under the same key.
	 */
	private void openNotesEditor() {
		Intent mastersIntent = new Intent(ESSAddEditDelegationActivity.this,
				ESSAddMyNotes.class);
		mastersIntent.putExtra("MY_NOTES", notesView.getText().toString());
		startActivityForResult(mastersIntent, 1);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
	
	/**
	 * The current reason text goes out under "REASON" with request code 3; the picker returns both
	 * "REASON" and "REASON_CODE".
	 */
	private void openReasonPicker() {
		Intent mastersIntent = new Intent(ESSAddEditDelegationActivity.this,
				ESSAddReason.class);
		mastersIntent.putExtra("REASON", reasonView.getText().toString());
		startActivityForResult(mastersIntent, 3);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Request codes match the launches: 1 is notes, 2 is a function's delegatee details, 3 is the
	 * reason. Results other than RESULT_OK leave the form unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		String returnValue = "";
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = returnIntent.getExtras();
				if (bundle != null) {
					if (bundle.containsKey("MY_NOTES")) {
						returnValue = bundle.getString("MY_NOTES");
					}
				}
				// On RESULT_OK without a "MY_NOTES" extra, returnValue is still empty and the
				// notes field is cleared.
				notesView.setText(returnValue);
			}

			break;
		case 2:
			if (resultCode == RESULT_OK) {
				Bundle bundle = returnIntent.getExtras();
				// Without a "DELEGATEE_DETAILS" extra a blank details object is stored, and
				// without "FUNCTION_ID" the entry is stored under the empty-string key.
				ESSDelegateeDetailsData functionDetails = new ESSDelegateeDetailsData();
				if (bundle != null) {
					if (bundle.containsKey("DELEGATEE_DETAILS")) {
						functionDetails = (ESSDelegateeDetailsData) bundle.getSerializable("DELEGATEE_DETAILS");
					}
				}
				if (bundle != null) {
					if (bundle.containsKey("FUNCTION_ID")) {
						returnValue = bundle.getString("FUNCTION_ID");
					}
				}
				if (delegateeDetailsMap == null
						|| delegateeDetailsMap.size() == 0) {
					delegateeDetailsMap.put(returnValue, functionDetails);
				} else {
					// Each branch leaves exactly one entry for the function id, so editing a
					// function replaces its earlier details instead of adding a second row.
					if (delegateeDetailsMap.containsKey(returnValue)) {
						delegateeDetailsMap.remove(returnValue);
						delegateeDetailsMap.put(returnValue, functionDetails);
					} else {
						delegateeDetailsMap.put(returnValue, functionDetails);
					}
				}
				if (delegateeDetailsMap != null
						&& delegateeDetailsMap.size() > 0) {
					// All rows are rebuilt from the map; HashMap order is not insertion order, so
					// rows can appear in a different order after each edit.
					functionDetailsLayout.removeAllViews();
					for (Map.Entry<String, ESSDelegateeDetailsData> entry : delegateeDetailsMap
							.entrySet()) {
						View functionView = createFunctionItemView(
								R.layout.ess_delegation_function_item,
								entry.getValue());
						functionDetailsLayout.addView(functionView);
					}
					// AppConfig receives this same map object, not a copy, so later changes made
					// here are visible through it until onDestroy replaces it.
					AppConfig.delegateeDetailsMap = delegateeDetailsMap;
				}

			}

			break;
		case 3:
			if (resultCode == RESULT_OK) {
				Bundle bundle = returnIntent.getExtras();
				if (bundle != null) {
					if (bundle.containsKey("REASON")) {
						returnValue = bundle.getString("REASON");
						reasonCode =bundle.getString("REASON_CODE");
					}
				}
				// Without a "REASON" extra the reason field is cleared and reasonCode keeps its
				// previous value.
				reasonView.setText(returnValue);

			}

			break;
		}
	}

	/**
	 * Builds the save payload from the form's current state. Dates go from the display format to
	 * yyyyMMdd; in edit mode the stored timestamps and instance number are sent, while in add mode
	 * the timestamps are 0 and no instance number is included. The employee id comes from
	 * AppConfig's "associateBasicDetailsBO" object, and a missing key throws JSONException to the
	 * caller.
	 */
	private JSONObject buildRequestJson() throws JSONException {
		JSONObject delegation = new JSONObject();
		delegation.put("reason", reasonView.getText().toString());
		delegation.put("notes", notesView.getText().toString());
		delegation.put("effectiveDate", DateUtils.convertFormat(startDateView
				.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", ESSAddEditDelegationActivity.this));
		delegation.put("endDate", DateUtils.convertFormat(endDateView
				.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", ESSAddEditDelegationActivity.this));
		delegation.put("delegate", delegateToggle.isChecked());
		if (delegationData != null) {
			delegation.put("updatedOn", delegationData.getUpdatedOn());
			delegation.put("createdOn", delegationData.getCreatedOn());
			delegation.put("delegationInstanceNo", delegationData.getDelegationInstanceNo());
		} else {
			delegation.put("updatedOn", 0);
			delegation.put("createdOn", 0);
		}
		delegation.put("updatedBy", "");
		delegation.put("createdBy", "");
		JSONObject basicDetails = AppConfig.config
				.getJSONObject("associateBasicDetailsBO");
		String empId = basicDetails.getString("employeeId");
		JSONArray delegateeArray = new JSONArray();
		// Delegatee entries are sent only while delegation is on; with it off an empty
		// "delegateeDetails" array is sent even if the map still holds entries.
		if (delegateToggle.isChecked()) {
			if (delegateeDetailsMap != null && delegateeDetailsMap.size() > 0) {
				for (Map.Entry<String, ESSDelegateeDetailsData> entry : delegateeDetailsMap
						.entrySet()) {
					ESSDelegateeDetailsData data = entry
							.getValue();
				JSONObject details = new JSONObject();
				details.put("delegateeId", data.getDelegateeId());
				details.put("delegateeType", data.getDelegateeType());
				details.put("delegate", data.isDelegated());
				details.put("functionId", data.getFunctionId());
				details.put("unitId", data.getUnitId());
				details.put("employeeId", "");
				// Each delegatee entry repeats the parent delegation's timestamps and instance
				// number in edit mode.
				if(delegationData != null){
					details.put("updatedOn", delegationData.getUpdatedOn());
					details.put("createdOn", delegationData.getCreatedOn());
					details.put("delegationInstanceNo", delegationData.getDelegationInstanceNo());
				}
				delegateeArray.put(details);
				}
			}
		}
		delegation.put("delegateeDetails", delegateeArray);
		delegation.put("employeeId", empId);
		return delegation;
	}

	/**
	 * Unlike showAlert, the OK button here also calls onBackPressed, so the screen closes once the
	 * message is acknowledged.
	 */
	public void showMessageAndExit(String title, String message) {
		try {
			if (!isFinishing()) {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getString(R.string.R_1000000000087),
						new DialogInterface.OnClickListener() {
		
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								onBackPressed();
							}
						});
				alertDialog.show();
			}
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	/**
	 * Posts the JSON from buildRequestJson to the save URL; the progress dialog shown before the
	 * request is dismissed in onSaveResult.
	 */
	private class SaveDelegationTask extends
			AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			if (!isFinishing()) {
				app.showProgressDialog(ESSAddEditDelegationActivity.this);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = "NC";
			try {
				if (!isFinishing()) {
					ArrayList<String> urlParams = new ArrayList<String>();
					String url = UrlBuilder.buildUrl(ESSAddEditDelegationActivity.this, R.string.delegation_save_url,
							urlParams);
					String payload = String.valueOf(buildRequestJson()
							.toString());
					String requestMethod = getString(R.string.POST);
					String contentType = getString(R.string.json);
					response = RwsHttpUtil.sendRequest(url, payload,
							requestMethod, contentType,
							ESSAddEditDelegationActivity.this, false);
					// A "NC" reply from sendRequest becomes null, which onSaveResult treats like
					// an empty response and answers with a generic failure alert.
					if ("NC".equals(response)) {
						response = null;
					}
				}
			} catch (JSONException e) {
				EssLogger.logError(LOG_TAG, e);
			}

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			onSaveResult(response);
		}

		/**
		 * Status "1" exits through showMessageAndExit with the server's message or a fallback
		 * string; any other status, an unparseable response, or no response keeps the user on the
		 * form with an alert.
		 */
		protected void onSaveResult(String responseData) {
			if (!isFinishing()) {
				app.dismissProgressDialog();
				if (!StringUtils.isEmpty(responseData)) {

					ESSStandardResponse response = (ESSStandardResponse) new ResponseParser()
							.parse(responseData,
									17, "JSON",
									ESSAddEditDelegationActivity.this);
					if (response != null) {
						String message = response.getMessage();
						if (response.getStatusCode().equals("1")) {
							if (!StringUtils.isEmpty(message)) {
								showMessageAndExit(
										getString(R.string.R_1000000000123),
										message);
							} else {
								showMessageAndExit(
										getString(R.string.R_1000000000123),
										getString(R.string.R_1000000000789));
							}
						} else {

							if (!StringUtils.isEmpty(message)) {
								showAlert(
										getString(R.string.R_1000000000123),
										message);
							} else {
								showAlert(
										getString(R.string.R_1000000000379),
										getString(R.string.R_1000000000790));
							}
						}
					} else {
						showAlert(getString(R.string.R_1000000000379),
								getString(R.string.R_1000000000790));
					}
				} else {
					showAlert(getString(R.string.R_1000000000379),
							getString(R.string.R_1000000000790));
				}
			}
		}

	}
	
	/**
	 * Sends a DELETE to a URL built from the delegation's instance number with an empty body; a
	 * "NC" reply or text that is not JSON yields null, which onDeleteResult reports with a generic
	 * alert.
	 */
	private class DeleteDelegationTask extends
			AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			if (!isFinishing()) {
				app.showProgressDialog(ESSAddEditDelegationActivity.this);
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject jobj = null;
			try {
				if (!isFinishing()) {
					ArrayList<String> urlParams = new ArrayList<String>();
					// delegationData is read without a null check, so this task assumes edit mode.
					urlParams.add(String.valueOf(delegationData.getDelegationInstanceNo()));
					String url = UrlBuilder.buildUrl(ESSAddEditDelegationActivity.this,
							R.string.delete_associate_delegation_url, urlParams);
					String payload = "";
					String requestMethod = getString(R.string.ESS_DELETE);
					String contentType = getString(R.string.json);
					String response = RwsHttpUtil.sendRequest(url, payload,
							requestMethod, contentType,
							ESSAddEditDelegationActivity.this, false);
					if ("NC".equals(response)) {
						jobj = null;
					} else {
						jobj = new JSONObject(response);
					}
				}
			} catch (JSONException e) {

				EssLogger.logError(LOG_TAG, e);
			}

			return jobj;
		}

		@Override
		protected void onPostExecute(JSONObject jobj) {
			onDeleteResult(jobj);

		}

		/**
		 * Mirrors onSaveResult: status "1" shows a message and closes the screen, while other
		 * statuses or a null object show an alert and keep the form open.
		 */
		protected void onDeleteResult(JSONObject jobj) {
			if (!isFinishing()) {
				app.dismissProgressDialog();
				try {
					// get throws JSONException when statusCode is missing, and a missing message
					// reads as empty. The catch only logs, so no alert is shown.
					if (jobj != null && jobj.get("statusCode") != null) {
						String message = jobj.optString("message");
						if ("1".equals(jobj.getString("statusCode"))) {
							if (!StringUtils.isEmpty(message)) {
								showMessageAndExit(
										getString(R.string.R_1000000000117),
										message);
							} else {
								showMessageAndExit(
										getString(R.string.R_1000000000117),
										getString(R.string.R_1000000000786));
							}
						} else {

							if (!StringUtils.isEmpty(message)) {
								showAlert(getString(R.string.R_1000000000117),
										message);
							} else {
								showAlert(
										getString(R.string.R_1000000000379),
										getString(R.string.R_1000000000787));
							}
						}
					} else {
						showAlert(getString(R.string.R_1000000000379),
								getString(R.string.R_1000000000787));
					}

				} catch (JSONException e) {
					EssLogger.logError(LOG_TAG, e);
				}
			}
		}

	}

	/**
	 * GETs the delegation function catalogue. "NC" and "[]" replies become null, and a body
	 * containing "statusCode" is treated as an error reply and not parsed, so functionMap stays
	 * null in those cases.
	 */
	private class FetchDelegationFunctionsTask extends
			AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			if (!isFinishing()) {
				app.showProgressDialog(ESSAddEditDelegationActivity.this);
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			String fixedList = "NC";
			try {
				if (!isFinishing()) {
					ArrayList<String> urlParams = new ArrayList<String>();
					String url = UrlBuilder.buildUrl(ESSAddEditDelegationActivity.this,
							R.string.fetch_delegation_function_url, urlParams);
					String payload = "";
					String requestMethod = getString(R.string.GET);
					String contentType = getString(R.string.json);
					fixedList = RwsHttpUtil.sendRequest(url, payload,
							requestMethod, contentType,
							ESSAddEditDelegationActivity.this, false);
					if ("NC".equals(fixedList)
							|| "[]".equals(fixedList)) {
						fixedList = null;
					}
				}
			} catch (Exception e) {
				EssLogger.logWarning(LOG_TAG, e);
			}
			return fixedList;

		}

		@Override
		protected void onPostExecute(String result) {
			onFetchResult(result);
		}

		protected void onFetchResult(String result) {
			if (!isFinishing()) {
				app.dismissProgressDialog();
				if (!StringUtils.isEmpty(result)
						&& !result.contains("statusCode")) {
					functionMap = (ESSDelegationFunctionMap) new ResponseParser()
							.parse(result, 37,
									"JSON", ESSAddEditDelegationActivity.this);
					// The parsed map is also published to AppConfig.
					AppConfig.delegationFunctionMap = functionMap;
				} 

				// populateEditForm runs here whether or not the fetch succeeded, so edit mode
				// always fills the form once this task ends, using raw function ids when no
				// catalogue was parsed.
				if (delegationData != null) {
					populateEditForm();
				}

			}
		}
	}

	/**
	 * Replaces the shared AppConfig map with an empty one so this screen's delegatee entries are
	 * not carried into the next one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.delegateeDetailsMap = new HashMap<String, ESSDelegateeDetailsData>();
	}
}
