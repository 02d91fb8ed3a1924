/*
 * Lets the user pick schedule-search filters (keywords, a distance range, time-of-day windows and
 * two sort orders) and returns them to the caller as an ESSPreferencePostData. onCreate reads any
 * earlier filters from the "FILTER_POST_DATA" extra, init binds the views and listeners, and
 * populateFilters sets the check boxes, whose listeners keep paired boxes consistent. Apply runs
 * validateDistance, then collectFilters rebuilds the data from the widgets and returns it under
 * "FILTER_POST" with "FILTER_APPLIED" true. Reset returns defaults with that flag false. The
 * chosen time-of-day windows are also kept in the static timeOfDayOptions list, which outlives
 * this activity and is what populateFilters reads back.
 */
package com.valmeza.android.rws.ess.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import common.InputRangeFilter;

import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;
import com.valmeza.android.rws.ess.model.ESSPreferencePostData;
import com.valmeza.android.rws.ess.views.MyButton;
import com.valmeza.android.rws.ess.views.MyEditText;
import com.reflexisinc.dasess4110.R;

import com.valmeza.android.rws.ess.commons.DateUtils;

import com.valmeza.android.rws.ess.core.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ESSPreferenceFilterActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * The simple class name wrapped in dollar signs, passed to every ValmezaLogger.error call in
	 * this class.
	 */
	private static final String logTag = "$"+ESSPreferenceFilterActivity.class.getSimpleName()+"$";
	//CheckBoxes
	private CheckBox distanceAnyBox; private CheckBox distHighToLowBox;
	private CheckBox distanceFromToBox; private CheckBox distLowToHighBox; 
	private CheckBox earliestStartBox; private CheckBox morningBox; 
	private CheckBox earliestFinishBox; private CheckBox afternoonBox; private CheckBox eveningBox;
	//Text
	private EditText searchKeywords; private TextView morningTextLabel; private TextView noonTextLabel; private TextView eveningTextLabel;
	private TextView milesFromLabel; private TextView milesToLabel;
	/**
	 * Both hold whole miles as text; collectFilters joins them as "from,to" and populateFilters
	 * splits that string back.
	 */
	private MyEditText fromMiles; private MyEditText toMiles;
	// Buttons
	private MyButton applyButton; private MyButton resetButton; private ImageButton backButton;
	
	
	/**
	 * Static, so it survives across launches of this activity; collectFilters and Reset replace
	 * it, and populateFilters restores the time-of-day boxes from it rather than from the
	 * timeOfDay list in the passed-in data.
	 */
	static public List<TimeOfDayOption> timeOfDayOptions;
	// Minutes since midnight
	static public int morningStartMinutes = 360, noonStartMinutes = 720, eveningStartMinutes = 1080, dayEndMinutes = 1440;
	/**
	 * Records one selected time-of-day window by its label text; populateFilters compares that
	 * text with getString results to decide which box to check.
	 */
	static class TimeOfDayOption {
		String label; boolean selected;
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
	
	/**
	 * Holds the filters passed in, or null if none were; collectFilters and Reset replace it with
	 * a new object before it is returned, and onCheckedChanged reads it to decide whether to
	 * prefill zero miles.
	 */
	private ESSPreferencePostData filterData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_pref_filter_activity);
		try {
			Bundle b = getIntent().getExtras();
			if (b!=null)
				filterData= (ESSPreferencePostData) b.getSerializable("FILTER_POST_DATA");
			// init must come first, because populateFilters checks boxes that init looks up, and
			// the listeners init registers then update the other views; filterData may be null
			// here, which selects the defaults.
			init();
			populateFilters(filterData);
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
		
	}

	

	/**
	 * Rebuilds filterData from the current widget state. If neither distance box is checked,
	 * setDistance is never called. An exception is logged, and Apply then returns whatever
	 * filterData holds.
	 */
	private void collectFilters() {
		try {
			filterData = new ESSPreferencePostData();
			filterData.setKeywords(searchKeywords.getText().toString());
			
			if (distanceAnyBox.isChecked())
				filterData.setDistance("");
			else if (distanceFromToBox.isChecked())
				filterData.setDistance(fromMiles.getText().toString()+","+toMiles.getText().toString());
			
			// Gets a start and an end minute per checked window, in morning, afternoon, evening
			// order; for example, morning and evening give [360, 720, 1080, 1440], and afternoon
			// alone gives [720, 1080]. With no box checked the list stays empty.
			List<Integer> timeOfDayArr=new ArrayList<Integer>();
			timeOfDayOptions = new ArrayList<TimeOfDayOption>();
			if (morningBox.isChecked()) {
				timeOfDayArr.add(morningStartMinutes);
				timeOfDayArr.add(noonStartMinutes);
				TimeOfDayOption morningOpt = new TimeOfDayOption();
				morningOpt.setLabel(getString(R.string.R_1000000002427));
				morningOpt.setSelected(true);
				timeOfDayOptions.add(morningOpt);
			}
			if (afternoonBox.isChecked()) {
				timeOfDayArr.add(noonStartMinutes);
				timeOfDayArr.add(eveningStartMinutes);
				TimeOfDayOption afternoonOpt = new TimeOfDayOption();
				afternoonOpt.setLabel(getString(R.string.R_1000000002428));
				afternoonOpt.setSelected(true);
				timeOfDayOptions.add(afternoonOpt);
			}
			if (eveningBox.isChecked()) {
				timeOfDayArr.add(eveningStartMinutes);
				timeOfDayArr.add(dayEndMinutes);
				TimeOfDayOption eveningOpt = new TimeOfDayOption();
				eveningOpt.setLabel(getString(R.string.R_1000000002429));
				eveningOpt.setSelected(true);
				timeOfDayOptions.add(eveningOpt);
			}
			filterData.setTimeOfDay(timeOfDayArr);
			
			// At most one distance key followed by at most one time key, joined with commas:
			// low-to-high plus earliest start gives "DLH,ES", and with no sort box checked sortBy
			// is the empty string.
			List<String> sortByArr = new ArrayList<String>();
			if (distLowToHighBox.isChecked())
				sortByArr.add("DLH");
			else if (distHighToLowBox.isChecked())
				sortByArr.add("DHL");
			if (earliestStartBox.isChecked())
				sortByArr.add("ES");
			else if (earliestFinishBox.isChecked())
				sortByArr.add("EF");
			String sortBy = TextUtils.join(",", sortByArr);
			filterData.setSortBy(sortBy);
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);

		}
	}

	/**
	 * Fills the widgets from saved filters, or from defaults when given null. The null branch
	 * assigns the new object to the parameter only, so the field filterData stays null. Each
	 * setChecked here fires onCheckedChanged, so checking From-To also enables and shows the mile
	 * fields.
	 */
	private void populateFilters(ESSPreferencePostData filterData) {
		try {
			if (filterData == null) {
				filterData = new ESSPreferencePostData();
				filterData.setKeywords("");
				filterData.setDistance("");
				distanceAnyBox.setChecked(true);
				timeOfDayOptions = new ArrayList<TimeOfDayOption>();
				filterData.setTimeOfDay(new ArrayList<Integer>());
				// The default order "ES,DLH" differs from what collectFilters writes, but the
				// parsing in the else branch ignores order, so both check the same boxes.
				filterData.setSortBy("ES,DLH");
				distLowToHighBox.setChecked(true);
				earliestStartBox.setChecked(true);
			} else {
				if (!RfxStringUtils.isNullOrEmpty(filterData.getDistance())) {
					// Expects "from,to"; for example, "5,20" puts 5 in fromMiles and 20 in
					// toMiles. A value with no second part makes distArr[1] throw, and the catch
					// below logs it, leaving the keywords, sort and time-of-day boxes as they
					// were.
					String distArr[] = filterData.getDistance().split(",");
					// The texts are set before From-To is checked, so its listener finds a
					// non-empty distance and does not overwrite them with "0".
					fromMiles.setText(distArr[0]);
					toMiles.setText(distArr[1]);
					distanceFromToBox.setChecked(true);
				} else {
					distanceAnyBox.setChecked(true);
				}
				searchKeywords.setText(filterData.getKeywords());
				// Each token checks at most one distance box and one time box, and unknown tokens
				// are ignored. A null sortBy throws here and is logged.
				String sortByArr[] = filterData.getSortBy().split(",");
				for (String sortStr:sortByArr) {
					if ("DLH".equals(sortStr))
						distLowToHighBox.setChecked(true);
					else if ("DHL".equals(sortStr))
						distHighToLowBox.setChecked(true);
					if ("ES".equals(sortStr))
						earliestStartBox.setChecked(true);
					else if ("EF".equals(sortStr))
						earliestFinishBox.setChecked(true);
				}
				// The time-of-day boxes come from the static list written by the last
				// collectFilters or Reset, matched by label text.
				if (!RfxCollectionUtils.isEmpty(timeOfDayOptions)) {
					for (TimeOfDayOption option:timeOfDayOptions) {
						if (getString(R.string.R_1000000002427).equals(option.getLabel()))
							morningBox.setChecked(true);
						if (getString(R.string.R_1000000002428).equals(option.getLabel()))
							afternoonBox.setChecked(true);
						if (getString(R.string.R_1000000002429).equals(option.getLabel()))
							eveningBox.setChecked(true);
					}
				}
			}
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}

	/**
	 * Checks only when From-To is checked. Both fields must be non-empty, from must not exceed to,
	 * and neither may exceed 8000. Order is tested before the cap, so 9000 to 100 reports the
	 * order message. If parsing throws, the exception is logged, an alert is shown and false is returned.
	 */
	private boolean validateDistance() {
		// Starts true, so when Any distance is selected the method returns true without showing an
		// alert.
		boolean validated = true;
		try {
			if (distanceFromToBox.isChecked()) {
				if (RfxStringUtils.isNullOrEmpty(fromMiles.getText().toString())) {
					showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000003601));
					validated = false;
				}
				else if (RfxStringUtils.isNullOrEmpty(toMiles.getText().toString())) {
					showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000003601));
					validated = false;
				}
				else if (Integer.parseInt(fromMiles.getText().toString())> Integer.parseInt(toMiles.getText().toString())) {
					showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000003603));
					validated = false;
				}
				else if (Integer.parseInt(fromMiles.getText().toString())> 8000 || Integer.parseInt(toMiles.getText().toString())> 8000) {
					showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000003602));
					validated = false;
				}
			}
			
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
			showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000003602));
			validated = false;
		}
		return validated;
	}

	/**
	 * Binds every view field and registers the listeners, and the handlers assume all these fields
	 * are set. If a lookup throws, the fields after it stay null.
	 */
	private void init() {
		try {
			searchKeywords = (EditText) findViewById(R.id.searchKeywordEdt);
			distanceAnyBox = (CheckBox) findViewById(R.id.CB_distance_any);
			fromMiles = (MyEditText)findViewById(R.id.fromMilesTv);
			toMiles = (MyEditText)findViewById(R.id.toMilesTv);
			distanceFromToBox = (CheckBox) findViewById(R.id.CB_DistFromTo);
			milesFromLabel= (TextView) findViewById(R.id.milesTv1);
			milesToLabel= (TextView) findViewById(R.id.milesTv2);
			// Only toMiles gets this 0 to 8000 input filter; fromMiles has none, and
			// validateDistance checks both values.
			toMiles.setFilters(new InputFilter[]{ new InputRangeFilter(0, 8000)});
			applyButton = (MyButton) findViewById(R.id.btn_filter_apply);
			resetButton = (MyButton) findViewById(R.id.btn_filter_reset);
			backButton = (ImageButton) findViewById(R.id.btn_filter_back);
			distHighToLowBox = (CheckBox) findViewById(R.id.CB_DistHighToLow);
			distLowToHighBox = (CheckBox) findViewById(R.id.CB_DistLowToHigh);
			earliestStartBox = (CheckBox) findViewById(R.id.CB_EarliestStart);
			earliestFinishBox = (CheckBox) findViewById(R.id.CB_EarliestFinish);
			morningBox = (CheckBox) findViewById(R.id.CB_Morning);
			afternoonBox = (CheckBox) findViewById(R.id.CB_Afternoon);
			eveningBox = (CheckBox) findViewById(R.id.CB_Evening);
			morningTextLabel = (TextView) findViewById(R.id.morningTextTv);
			noonTextLabel = (TextView) findViewById(R.id.noonTextTv);
			eveningTextLabel = (TextView) findViewById(R.id.eveningTextTv);
			
			// Each label shows its window as "(start - end)" through DateUtils.formatMinutes; the
			// morning one formats 360 and 720.
			morningTextLabel.setText("("+DateUtils.formatMinutes(morningStartMinutes, this)
											+" - "+DateUtils.formatMinutes(noonStartMinutes, this)+")");
			noonTextLabel.setText("("+DateUtils.formatMinutes(noonStartMinutes, this)
											+" - "+DateUtils.formatMinutes(eveningStartMinutes, this)+")");
			eveningTextLabel.setText("("+DateUtils.formatMinutes(eveningStartMinutes, this)
											+" - "+DateUtils.formatMinutes(dayEndMinutes, this)+")");
			
			
			// Listeners are registered before populateFilters runs, so the initial setChecked
			// calls there already reach onCheckedChanged.
			distanceAnyBox.setOnCheckedChangeListener(this);
			distanceFromToBox.setOnCheckedChangeListener(this);
			distHighToLowBox.setOnCheckedChangeListener(this);
			distLowToHighBox.setOnCheckedChangeListener(this);
			earliestStartBox.setOnCheckedChangeListener(this);
			earliestFinishBox.setOnCheckedChangeListener(this);
			morningBox.setOnCheckedChangeListener(this);
			afternoonBox.setOnCheckedChangeListener(this);
			eveningBox.setOnCheckedChangeListener(this);
			applyButton.setOnClickListener(this);
			resetButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}
	
	/**
	 * Shows a dialog with one button that only dismisses it, and shows nothing once the activity
	 * is finishing, as it is after finish().
	 */
	public void showAlert(String title, String message) {
		try {
			if (!isFinishing()) {
				AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setTitle(title);
				alert.setMessage(message);
				alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			if (buttonView.getId() == R.id.CB_distance_any) {
				if (isChecked) {
					distanceAnyBox.setChecked(true); distanceFromToBox.setChecked(false);
					milesFromLabel.setVisibility(View.GONE); milesToLabel.setVisibility(View.GONE);
				} else {
					// Unchecking Any does not check From-To, so both distance boxes can end up
					// unchecked, and collectFilters then leaves the distance unset.
					distanceAnyBox.setChecked(false);
				}
			} 
			else if (buttonView.getId() == R.id.CB_DistFromTo) {
				if (isChecked) {
					distanceFromToBox.setChecked(true);distanceAnyBox.setChecked(false);
					fromMiles.setClickable(true);fromMiles.setFocusable(true);
					fromMiles.setEnabled(true);fromMiles.setFocusableInTouchMode(true);
					toMiles.setClickable(true);toMiles.setFocusable(true);
					toMiles.setEnabled(true);toMiles.setFocusableInTouchMode(true);
					milesFromLabel.setVisibility(View.VISIBLE); milesToLabel.setVisibility(View.VISIBLE);
					// Prefills "0" only when filters were passed in with an empty distance; after
					// a start without filters the field is null and the mile fields keep their
					// text.
					if (filterData!=null && RfxStringUtils.isNullOrEmpty(filterData.getDistance())) {
						fromMiles.setText("0");
						toMiles.setText("0");
					}
				} else {
					distanceFromToBox.setChecked(false);
					fromMiles.setClickable(false);fromMiles.setFocusable(false);
					fromMiles.setEnabled(false);fromMiles.setFocusableInTouchMode(false);
					toMiles.setClickable(false);toMiles.setFocusable(false);
					toMiles.setEnabled(false);toMiles.setFocusableInTouchMode(false);
					milesFromLabel.setVisibility(View.GONE); milesToLabel.setVisibility(View.GONE);
					// Clearing the texts drops any range entered before From-To was unchecked.
					fromMiles.setText("");toMiles.setText("");
				}
			} 
			else if (buttonView.getId() == R.id.CB_DistHighToLow) {
				if (isChecked) {
					distHighToLowBox.setChecked(true);distLowToHighBox.setChecked(false);
				} else {
					// Unchecking one sort box checks its partner, so tapping cannot leave a sort
					// pair with neither box checked.
					distLowToHighBox.setChecked(true);distHighToLowBox.setChecked(false);
				} 
			}  
			else if (buttonView.getId() == R.id.CB_DistLowToHigh) {
				if (isChecked) {
					distLowToHighBox.setChecked(true);distHighToLowBox.setChecked(false);
				} else {
					distHighToLowBox.setChecked(true);distLowToHighBox.setChecked(false);
				} 
			}
			else if (buttonView.getId() == R.id.CB_EarliestStart) {
				if (isChecked) {
					earliestStartBox.setChecked(true);earliestFinishBox.setChecked(false);
				} else {
					earliestFinishBox.setChecked(true);earliestStartBox.setChecked(false);
				}
			}
			else if (buttonView.getId() == R.id.CB_EarliestFinish) {
				if (isChecked) {
					earliestFinishBox.setChecked(true);earliestStartBox.setChecked(false);
				} else {
					earliestStartBox.setChecked(true);earliestFinishBox.setChecked(false);
				}
			}
			else if (buttonView.getId() == R.id.CB_Morning) {
				// The time-of-day branches only set the state the box already has, so these boxes
				// act as independent toggles.
				if (isChecked)
					morningBox.setChecked(true);
				else 
					morningBox.setChecked(false);
			} 
			else if (buttonView.getId() == R.id.CB_Afternoon) {
				if (isChecked)
					afternoonBox.setChecked(true);
				else 
					afternoonBox.setChecked(false);
			} 
			else if (buttonView.getId() == R.id.CB_Evening) {
				if (isChecked)
					eveningBox.setChecked(true);
				else 
					eveningBox.setChecked(false);
			} 
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.btn_filter_back)
				finish();
			else if (v.getId() == R.id.btn_filter_reset) {
				// Reset builds default filters (no keywords, any distance, sort "ES,DLH", an empty
				// time-of-day list) and returns them at once with FILTER_APPLIED false. The three
				// time boxes checked here are not collected, so they reach neither the returned
				// data nor timeOfDayOptions.
				fromMiles.setText("");toMiles.setText("");
				filterData = new ESSPreferencePostData();
				filterData.setKeywords("");
				filterData.setDistance("");
				distanceAnyBox.setChecked(true);
				timeOfDayOptions = new ArrayList<TimeOfDayOption>();
				filterData.setTimeOfDay(new ArrayList<Integer>());
				morningBox.setChecked(true);
				afternoonBox.setChecked(true);
				eveningBox.setChecked(true);
				filterData.setSortBy("ES,DLH");
				distLowToHighBox.setChecked(true);
				earliestStartBox.setChecked(true);
				Intent data = new Intent();
				data.putExtra("FILTER_POST", filterData);
				data.putExtra("FILTER_APPLIED", false);
				setResult(RESULT_OK, data);
				finish(); 
			}
			else if (v.getId() == R.id.btn_filter_apply) {
				// A failed validation has already shown an alert, so the activity stays open for
				// correction.
				if (validateDistance()) {
					collectFilters();
					Intent data = new Intent();
					data.putExtra("FILTER_POST", filterData);
					data.putExtra("FILTER_APPLIED", true);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}
	
}
