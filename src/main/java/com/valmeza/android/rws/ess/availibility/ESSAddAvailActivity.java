/*
 * Collects a weekly availability request, permanent or temporary, optionally split into several
 * rotations, and posts it to the service. Per-rotation state lives in three maps keyed by rotation
 * number 1..rotationCount: availDataMap holds parsed week models, availJsonByRotation their JSON
 * text, and nonWorkingMap a day-number-to-flag map, with a null model meaning nothing entered yet.
 * The all-days toggles build a JSON template that parseWeekModel turns into a week model, while
 * tapping a working day row hands all three maps to ESSAddAvailActions and onActivityResult takes
 * the model and JSON maps back. renderWeek or renderEmptyRows redraws the day rows for
 * selectedRotation after each change, and syncRotationMaps runs whenever rotationCount changes so
 * the maps follow it. Submit runs validateTemporary or validatePermanent, then SubmitAvailTask
 * posts the array from buildPayload in the background and reports the result in a dialog.
 */
package com.valmeza.android.rws.ess.availibility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.data.ResultSummary;
import com.valmeza.android.rws.ess.model.ESSAvailDayModel;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModel;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the anonymous listeners created in initViews, so each
 * listener reads rotationCount, selectedRotation and the maps as they are at click time, not as
 * they were when the listener was made.
 */
public class ESSAddAvailActivity extends BaseActivity implements OnTouchListener {

	/**
	 * Receives, on each render, a header followed by one row and a one-pixel divider per day; both
	 * render methods clear it first, so it never holds two weeks at once.
	 */
	private LinearLayout			rowsContainer;
	/**
	 * rotationsLayout holds the rotation count picker; rotationButtonsLayout holds the rows of
	 * rotation buttons and is shown, with rotationDivider, only while rotationCount is above 1.
	 */
	private LinearLayout			rotationsLayout, rotationButtonsLayout;
	private LinearLayout			reasonLayout;
	private View							rotationDivider;

	/**
	 * The listeners keep these two toggles mutually exclusive, and both are cleared whenever a
	 * single day is toggled, a rotation button is tapped or the actions screen returns data.
	 */
	private ToggleButton			allDaysAvailableToggle, allDaysUnavailableToggle;

	private TextView					effectiveWeekView	= null;
	private TextView					endWeekView				= null;
	private TextView					reasonView, rotationsView;
	/**
	 * effectiveWeek and endWeek hold the picked week text in AppConfig.displayDateFormat; an empty
	 * value means not picked, which the validators reject, and buildPayload parses both into
	 * yyyyMMdd.
	 */
	private String						effectiveWeek			= "";
	private String						endWeek						= "";
	/**
	 * selectedReason is only shown in reasonView; reasonCode is what buildPayload sends as
	 * reasonCd and what the reason screen receives to preselect.
	 */
	private String						selectedReason;
	private String						reasonCode				= "";
	/**
	 * These request codes route answers in onActivityResult and must stay distinct; being final
	 * fields with constant initializers, they are constant variables and can serve as case labels
	 * there.
	 */
	private final int					requestWeek		= 1;
	private final int					requestAvailActions			= 2;
	private final int					requestReason					= 11;
	private final int					requestRotation				= 12;

	/**
	 * Rotation number to the JSON text of the base, preferred and on-call arrays; it goes to the
	 * actions screen and is replaced wholesale by the map that screen returns. A null value marks
	 * a rotation with nothing entered.
	 */
	private Map<Integer, String>	availJsonByRotation;

	private ESSApplication				app;
	/**
	 * Last JSON text built by saveAvailability, just before it is parsed and stored for the
	 * selected rotation.
	 */
	private String						availJsonPayload;
	/**
	 * Both arrays are rebuilt from scratch on each saveAvailability call and hold a single
	 * template object each.
	 */
	private JSONArray							prefJSONArray;
	private JSONArray							onCallJSONArray;
	/**
	 * Holds the ess_perm_avail_type or ess_temp_avail_type string and is sent as permTempInd; the
	 * permanent click handler compares against it to ignore a repeat click.
	 */
	private String						availType;

	private static final String		logTag					= "$" + ESSAddAvailActivity.class.getSimpleName() + "$";
	private LinearLayout			endWeekLayout;
	/**
	 * Button currently drawn as selected; selectButton gives it its normal box back before
	 * highlighting the next one.
	 */
	private Button						selectedButton;
	/**
	 * Number of rotations being edited; syncRotationMaps pads or trims the maps to keys
	 * 1..rotationCount, and buildPayload emits one group of objects for each of those keys.
	 */
	private int								rotationCount		= 1;
	/**
	 * Key into the three maps for the rotation on screen, 1 after every reset; a rotation button
	 * sets it to that button's tag, a key taken from rotationValues2.
	 */
	private int								selectedRotation	= 1;
	/**
	 * Both product features must read Y for the rotation picker and rotation values to appear;
	 * each stays false when its key is absent.
	 */
	private boolean						isEmployeeRotationsEnabled				= false;
	private boolean						isStaffingRotationsEnabled				= false;
	/**
	 * Rotation number to a map of day 1..7 to true when that day is non-working. Day 1 is the
	 * first entry of DateUtils.getDayNames, since rows are tagged with their 0-based position and
	 * read back with +1.
	 */
	private Map<Integer, Map<Integer, Boolean>>	nonWorkingMap;
	/**
	 * Sorted rotation values from the staff rotation map, filled only when both rotation features
	 * are on. buildRotationButtons labels button n with get(n) and tags it with the n-th key in
	 * sorted order.
	 */
	private TreeMap<Integer, String>	rotationValues2 = new TreeMap<>();
	/**
	 * Model of the rotation most recently saved or restored; after those steps it equals
	 * availDataMap.get(selectedRotation).
	 */
	private ESSAvailWeekModel			availData;

	/**
	 * Rotation number to the parsed week model; null marks a rotation with nothing entered. The
	 * validators walk keys 1..size(), so the keys must stay contiguous from 1, as syncRotationMaps
	 * keeps them.
	 */
	private Map<Integer, ESSAvailWeekModel>	availDataMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ess_availability_add);

		app = (ESSApplication) getApplicationContext();

		// initViews must run first: it looks up the toggle, creates the maps and installs the
		// click listener that the next two lines trigger.
		initViews();
		// setChecked alone does not fire the click listener, so callOnClick follows it; together
		// they run the all-days-available branch, and rotation 1 starts with every day working and
		// the all-Y template saved and drawn.
		allDaysAvailableToggle.setChecked(true);
		allDaysAvailableToggle.callOnClick();
	}

	/**
	 * Looks up views, reads feature flags and installs every listener, then picks the starting
	 * mode from the radio state. Any exception, such as a missing productFeatures object in
	 * AppConfig.config, is logged by the catch at the end and leaves the remaining setup undone.
	 */
	private void initViews() {
		try {
			// The maps are created before anything else because the listeners and syncRotationMaps
			// below write into them.
			nonWorkingMap = new HashMap<>();
			availDataMap = new HashMap<>();
			availJsonByRotation = new HashMap<>();
			rowsContainer = (LinearLayout) findViewById(R.id.tl_avail);

			final RadioGroup availTypeGroup = (RadioGroup) findViewById(R.id.rg_type);
			final RadioButton permRadio = (RadioButton) findViewById(R.id.r_perm);
			final RadioButton tempRadio = (RadioButton) findViewById(R.id.r_temp);
			Button submit = (Button) findViewById(R.id.btn_submit);
			Button cancel = (Button) findViewById(R.id.btn_cancel);
			allDaysAvailableToggle = (ToggleButton) findViewById(R.id.all_days_available_toggle); // All
																																														// Days
																																														// Availability
			allDaysUnavailableToggle = (ToggleButton) findViewById(R.id.all_days_unavailable_toggle); // All
																																																// Days
																																																// UnAvailability
	        reasonView = (TextView) findViewById(R.id.tv_reason);
			reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);

			rotationsLayout = (LinearLayout) findViewById(R.id.ll_no_of_rotations);
			rotationButtonsLayout = (LinearLayout) findViewById(R.id.ll_rotation_buttons);
			rotationDivider = findViewById(R.id.view_rotation);

			rotationsView = (TextView) findViewById(R.id.tv_rotations);
			final LinearLayout effectiveWeekLayout = (LinearLayout) findViewById(R.id.LL_effective_week);
			endWeekLayout = (LinearLayout) findViewById(R.id.LL_end_week);

			effectiveWeekView = (TextView) findViewById(R.id.tv_effective_week);
			endWeekView = (TextView) findViewById(R.id.tv_end_week);
			
			// On KitKat and older the two radio buttons get ess_padding_med added to their current
			// left padding.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
				int paddingStart = (int)(getResources().getDimension(R.dimen.ess_padding_med));
				permRadio.setPadding(permRadio.getPaddingLeft()+paddingStart, permRadio.getPaddingTop(), permRadio.getPaddingRight(), permRadio.getPaddingBottom());
				tempRadio.setPadding(tempRadio.getPaddingLeft()+paddingStart, tempRadio.getPaddingTop(), tempRadio.getPaddingRight(), tempRadio.getPaddingBottom());
			}


			// hide the reason option if there are no reasons
			Map<String, String> denialReasons = EssCacheReader.getDenialReasons();

			// With no cached denial reasons the reason row is hidden, so no reason can be picked
			// and reasonCd goes out as the initial empty string.
			if(denialReasons.isEmpty() && denialReasons.size() == 0){
				reasonLayout.setVisibility(View.GONE);
			}
			// Display No of Rotations Option
			if (AppConfig.config.getJSONObject("productFeatures").has("EMP_AVL_ROTATION")) {
				isEmployeeRotationsEnabled = AppConfig.config.getJSONObject("productFeatures").getString("EMP_AVL_ROTATION")
						.toUpperCase(Locale.getDefault()).equals("Y");
			}

			if (AppConfig.config.getJSONObject("productFeatures").has("STAFF_ROTATION")) {
				isStaffingRotationsEnabled = AppConfig.config.getJSONObject("productFeatures").getString("STAFF_ROTATION")
						.toUpperCase(Locale.getDefault()).equals("Y");
			}

			// These two cached preferences decide which of the two radio buttons are visible.
			boolean isTempEnabled = EssCacheReader.getUicBoolean("availibilityPreferences", "TEMPORARY", true);
			boolean isPermEnabled = EssCacheReader.getUicBoolean("availibilityPreferences", "PERMANENT", true);

			if (isTempEnabled) {
				tempRadio.setVisibility(View.VISIBLE);
			} else {
				tempRadio.setVisibility(View.GONE);
			}

			// When permanent is hidden and temporary is enabled, the temporary radio is checked
			// here so the mode choice at the end of this method takes the temporary branch.
			if (!isPermEnabled) {
				permRadio.setVisibility(View.GONE);
				if (isTempEnabled) {
					tempRadio.setSelected(true);
					tempRadio.setChecked(true);
				}
			} else {
				permRadio.setVisibility(View.VISIBLE);
			}

			// Rotation values are loaded only when both features are on; otherwise rotationValues2
			// stays empty, and every size check on it keeps the rotation picker hidden.
			if (isEmployeeRotationsEnabled && isStaffingRotationsEnabled) {
				Map<Integer, String> rotationValues = EssCacheReader.getStaffRotaMap();
				rotationValues2.putAll(rotationValues);
			}

			// Switching to permanent hides the end week row, which also makes submit choose
			// validatePermanent, resets to a single rotation and redraws rotation 1.
			permRadio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A click on the type already in force returns at once, so the current
					// rotations and rows survive.
					if (getString(R.string.ess_perm_avail_type).equals(availType)) {
						return;
					}
					availType = getString(R.string.ess_perm_avail_type);
					// a permanent availability has no end week
					endWeekLayout.setVisibility(View.GONE);
					rotationCount = 1;
					selectedRotation = 1;

					// The count row is shown with the value 1 only when both features are on and
					// rotation values exist; the button rows are cleared because a single rotation
					// needs no buttons.
					if (isEmployeeRotationsEnabled && isStaffingRotationsEnabled) {
						if (rotationValues2 != null && rotationValues2.size() > 0) {
							rotationsLayout.setVisibility(View.VISIBLE);
							rotationsView.setText(String.valueOf(rotationCount));
							rotationButtonsLayout.removeAllViews();
							rotationButtonsLayout.setVisibility(View.GONE);
							rotationDivider.setVisibility(View.GONE);

						} else {
							rotationsLayout.setVisibility(View.GONE);
						}
					} else {
						rotationsLayout.setVisibility(View.GONE);
					}
					// setChecked here only changes the toggles' state without running their
					// listeners; rotation 1 is then drawn from its stored model, or as empty rows
					// when it has none.
					allDaysAvailableToggle.setChecked(true);
					allDaysUnavailableToggle.setChecked(false);
					if (availDataMap != null && availDataMap.size() > 0) {
						ESSAvailWeekModel weekModel = availDataMap.get(1);
						if (weekModel != null) {
							// The cast holds because every per-rotation day map this class creates
							// is a HashMap.
							renderWeek(weekModel, (HashMap<Integer, Boolean>) nonWorkingMap.get(1));
						} else {
							renderEmptyRows(1);
						}
					} else {
						renderEmptyRows(1);
					}
				}
			});

			// With more than one rotation the switch to temporary asks for confirmation first,
			// since it collapses the request to rotation 1.
			tempRadio.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (rotationCount > 1) {
						if (!isFinishing()) {
							// Nothing is shown once the activity is finishing, and the radio then
							// stays as the click left it.
							AlertDialog dialog = new AlertDialog.Builder(ESSAddAvailActivity.this).create();
							dialog.setTitle(getString(R.string.R_1000000000397));
							dialog.setMessage(getString(R.string.R_1000000000398));
							// Confirming applies the switch: end week shown, rotation views
							// removed, rotationCount back to 1, then syncRotationMaps drops every
							// map entry above key 1 before rotation 1 is drawn.
							dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											availType = getString(R.string.ess_temp_avail_type);
											endWeekLayout.setVisibility(View.VISIBLE);
											rotationsLayout.setVisibility(View.GONE);
											rotationButtonsLayout.removeAllViews();
											rotationButtonsLayout.setVisibility(View.GONE);
											rotationDivider.setVisibility(View.GONE);
											allDaysAvailableToggle.setChecked(true);
											allDaysUnavailableToggle.setChecked(false);
											rotationCount = 1;
											selectedRotation = 1;
											syncRotationMaps();
											if (availDataMap != null && availDataMap.size() > 0) {
												ESSAvailWeekModel weekModel = availDataMap.get(1);
												if (weekModel != null) {
													renderWeek(weekModel, (HashMap<Integer, Boolean>) nonWorkingMap.get(1));
												} else {
													renderEmptyRows(1);
												}
											} else {
												renderEmptyRows(1);
											}
										}
									});

							// Declining or cancelling checks the permanent radio again; availType
							// has not changed yet, so permanent mode stays in force.
							dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000097),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											permRadio.setChecked(true);
										}
									});

							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									permRadio.setChecked(true);
								}
							});
							dialog.show();
						}
					} else {
						// With one rotation the switch needs neither confirmation nor trimming of
						// the maps.
						availType = getString(R.string.ess_temp_avail_type);
						endWeekLayout.setVisibility(View.VISIBLE);
						rotationsLayout.setVisibility(View.GONE);
						allDaysAvailableToggle.setChecked(true);
						allDaysUnavailableToggle.setChecked(false);
						rotationCount = 1;
						selectedRotation = 1;
						if (availDataMap != null && availDataMap.size() > 0) {
							ESSAvailWeekModel weekModel = availDataMap.get(1);
							if (weekModel != null) {
								renderWeek(weekModel, (HashMap<Integer, Boolean>) nonWorkingMap.get(1));
							} else {
								renderEmptyRows(1);
							}
						} else {
							renderEmptyRows(1);
						}
					}
				}
			});

			// Checked marks all seven days working for the selected rotation and saves the all-Y
			// template. Unchecked sets the rotation's model and JSON to null, keeps its day flags
			// and draws empty rows.
			allDaysAvailableToggle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToggleButton allDaysAvailable = (ToggleButton) v;
					if (allDaysAvailable.isChecked()) {
						if (allDaysUnavailableToggle.isChecked()) {
							allDaysUnavailableToggle.setChecked(false);
						}
						Map<Integer, Boolean> allDayAvailable = new HashMap<>();
						for (int i = 1; i <= 7; i++) {
							allDayAvailable.put(i, false);
						}
						// The day map is replaced before saveAvailability because renderWeek,
						// called from there, colours each row from it.
						nonWorkingMap.put(selectedRotation, allDayAvailable);
						saveAvailability(true);
					} else {
						// When availDataMap has no entries, both maps are replaced by new ones
						// holding only the null entry for the selected rotation.
						if (!RfxCollectionUtils.isEmpty(availDataMap)) {
							availDataMap.put(selectedRotation, null);
							availJsonByRotation.put(selectedRotation, null);
						} else {
							availDataMap = new HashMap<>();
							availDataMap.put(selectedRotation, null);

							availJsonByRotation = new HashMap<>();
							availJsonByRotation.put(selectedRotation, null);
						}
						renderEmptyRows(selectedRotation);
					}
				}
			});

			// Checked saves the all-N template so every slot is empty; unlike the available toggle
			// it leaves the rotation's day flags as they were. Unchecked behaves like unchecking
			// the available toggle.
			allDaysUnavailableToggle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToggleButton allDaysUnavailable = (ToggleButton) v;
					if (allDaysUnavailable.isChecked()) {
						if (allDaysAvailableToggle.isChecked()) {
							allDaysAvailableToggle.setChecked(false);
						}
						saveAvailability(false);
					} else {
						if (!RfxCollectionUtils.isEmpty(availDataMap)) {
							availDataMap.put(selectedRotation, null);
							availJsonByRotation.put(selectedRotation, null);
						} else {
							availDataMap = new HashMap<>();
							availDataMap.put(selectedRotation, null);

							availJsonByRotation = new HashMap<>();
							availJsonByRotation.put(selectedRotation, null);
						}
						renderEmptyRows(selectedRotation);
					}
				}
			});

			// The current reason code goes along so the reason screen can mark it; the answer
			// comes back through requestReason.
			reasonView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent detIntent = new Intent(ESSAddAvailActivity.this, ESSAddAvailReasonActivity.class);
					if (!StringUtils.isEmpty(reasonCode)) {
						detIntent.putExtra("AVAIL_REASON", reasonCode);
					}
					startActivityForResult(detIntent, requestReason);
				}
			});

			// The count picker opens only when there is more than one rotation value to choose
			// from, and it receives the current count.
			rotationsView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (!RfxCollectionUtils.isEmpty(rotationValues2) && rotationValues2.size() > 1) {
						Intent detIntent = new Intent(ESSAddAvailActivity.this, ESSSelectRotationValueActivity.class);
						detIntent.putExtra("AVAIL_ROTATION_VALUE", rotationCount);
						startActivityForResult(detIntent, requestRotation);
					}
				}

			});

			// onBackPressed runs the usual back handling and finish follows it; no result code is
			// set on this path.
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
					finish();
				}
			});

			// The end week row is visible only in temporary mode, so its visibility decides which
			// validator runs.
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (endWeekLayout.getVisibility() == View.VISIBLE) {
						validateTemporary(); // Temporary
					} else {
						validatePermanent(); // Permanent
					}
					return;
				}
			});

			// Both week rows open the same picker and answer through requestWeek; the flag given
			// to selectWeek decides which field the answer fills.
			effectiveWeekLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectWeek(true);
				}
			});

			endWeekLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectWeek(false);
				}
			});

			// The starting mode follows the radio state from the layout or from the preselection
			// above. Every branch runs syncRotationMaps with rotationCount 1, creating rotation 1
			// with all days working and no model, then draws empty rows, which onCreate replaces
			// right away with the all-days-available template.
			if (permRadio.isChecked()) {
				availType = getString(R.string.ess_perm_avail_type);
				endWeekLayout.setVisibility(View.GONE);

				if (isEmployeeRotationsEnabled && isStaffingRotationsEnabled) {
					if (rotationValues2 != null && rotationValues2.size() > 0) {
						rotationsLayout.setVisibility(View.VISIBLE);
						rotationsView.setText(String.valueOf(rotationCount));
						syncRotationMaps();
						renderEmptyRows(1);
					} else {
						rotationsLayout.setVisibility(View.GONE);
						syncRotationMaps();
						renderEmptyRows(1);
					}
				} else {
					rotationsLayout.setVisibility(View.GONE);
					syncRotationMaps();
					renderEmptyRows(1);
				}
			} else {
				availType = getString(R.string.ess_temp_avail_type);
				endWeekLayout.setVisibility(View.VISIBLE);
				rotationsLayout.setVisibility(View.GONE);
				rotationsLayout.setVisibility(View.GONE);
				// Temporary mode always starts from a single rotation.
				rotationCount = 1;
				selectedRotation = 1;
				syncRotationMaps();
				renderEmptyRows(1);
			}

		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Rebuilds the rotation selector as rows of eight equal-width buttons, one per rotation.
	 * rotationCount must not exceed the number of rotation values, because each button's tag is
	 * read from the sorted keys by position.
	 */
	private void buildRotationButtons(){


		rotationButtonsLayout.setVisibility(View.VISIBLE);
		rotationDivider.setVisibility(View.VISIBLE);
		rotationButtonsLayout.removeAllViews();

		int arraySize = 0;

		// Row count is rotationCount over eight, rounded up: 8 gives 1 row, and 10 gives 10 / 8 +
		// 1 = 2 rows.
		if (rotationCount % 8 == 0) {
			arraySize = rotationCount / 8;
		} else {
			arraySize = rotationCount / 8 + 1;
		}
		Button[][] rotationBtnMatrix = new Button[arraySize][8];

		// rotCount is the 1-based running position across all rows; a new row layout starts at
		// positions 1, 9, 17 and so on.
		int rotCount = 1;

		LinearLayout rowLayout = null;

		for (int i = 0; i < arraySize; i++) {
			if (rotCount % 8 == 1) {
				rowLayout = new LinearLayout(ESSAddAvailActivity.this);
				rowLayout.setWeightSum(8.0F);
				rotationButtonsLayout.addView(rowLayout);
			}

			// The inner loop fills up to eight columns and stops once rotCount passes
			// rotationCount, so 10 rotations give rows of 8 and 2 buttons and the remaining matrix
			// cells stay null.
			for (int j = 0; j < 8; j++) {
				rotationBtnMatrix[i][j] = new Button(ESSAddAvailActivity.this);
				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.weight = 1.0F;
				rotationBtnMatrix[i][j].setLayoutParams(layoutParams);
				rotationBtnMatrix[i][j].setBackground(null);
				// Column 7 and column rotationCount - 1 get the closed square box and the others a
				// three-sided one; with 3 rotations that closes column 2, the last button.
				if (j == 7 || j == (rotationCount - 1)) {
					rotationBtnMatrix[i][j]
							.setBackgroundResource(R.drawable.ess_square_box);
				} else {
					rotationBtnMatrix[i][j]
							.setBackgroundResource(R.drawable.ess_three_side_square_box);
				}
				// The label is looked up with the position number as a key, and a missing key
				// prints as the text null.
				rotationBtnMatrix[i][j].setText(String.valueOf(rotationValues2.get(rotCount)));
				rotationBtnMatrix[i][j].setTextColor(0xFF888888);

				// The tag is the key at position rotCount - 1 in sorted order and becomes
				// selectedRotation when tapped; get throws when positions outnumber keys.
				final List<Integer> keys = new ArrayList<>(rotationValues2.keySet());
				final int key = keys.get(rotCount - 1);

				rotationBtnMatrix[i][j].setTag(key);
				// The button whose position equals selectedRotation is highlighted while the rows
				// are built.
				if (rotCount == selectedRotation){
					selectButton(rotationBtnMatrix[i][j]);
				}

				rotationBtnMatrix[i][j].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Choosing a rotation clears both all-days toggles and draws that
						// rotation's stored model, or empty rows when it has no entry or a null
						// one.
						selectButton((Button) v);
						selectedRotation = (Integer) v.getTag();
						allDaysAvailableToggle.setChecked(false);
						allDaysUnavailableToggle.setChecked(false);

						if (availDataMap != null && availDataMap.containsKey(selectedRotation)) {
							ESSAvailWeekModel weekModel = availDataMap.get(selectedRotation);
							Map<Integer, Boolean> nonWorking = nonWorkingMap.get(selectedRotation);
							if (weekModel != null) {
								renderWeek(weekModel, (HashMap<Integer, Boolean>) nonWorking);
							} else {
								renderEmptyRows(selectedRotation);
							}
						} else {
							renderEmptyRows(selectedRotation);
						}
					}
				});
				if(rowLayout != null){
					rowLayout.addView(rotationBtnMatrix[i][j]);
					rotCount++;
				}
				if (rotCount > rotationCount) {
					break;
				}
			}
		}
	}


	/**
	 * Moves the highlight: the previous button gets its normal box back, chosen by comparing its
	 * tag with 8 and with rotationCount, then the new button gets the blue box and white text.
	 */
	public void selectButton(Button button) {
		if (selectedButton != null) {
			int selRot = (Integer) selectedButton.getTag();
			selectedButton.setBackground(null);
			if (selRot == 8 || selRot == rotationCount) {
				selectedButton.setBackgroundResource(R.drawable.ess_square_box);
			} else {
				selectedButton.setBackgroundResource(R.drawable.ess_three_side_square_box);
			}
			selectedButton.setTextColor(0xFF888888);
		}

		button.setBackground(null);
		button.setBackgroundResource(R.drawable.ess_blue_square_box);
		button.setTextColor(Color.WHITE);

		selectedButton = button;
	}

	/**
	 * Makes the three maps match rotationCount: keys 1..rotationCount missing from nonWorkingMap
	 * are added with all seven days working and a null model and JSON, and keys above
	 * rotationCount found in availDataMap are removed from all three.
	 */
	private void syncRotationMaps(){
		for(int i=1; i<= rotationCount; i++){
			Map<Integer, Boolean> nonWorkingMapForRotation = new HashMap<>();

			// Existing rotations are left as they are, so raising the count from 2 to 4 keeps
			// rotations 1 and 2 and adds empty rotations 3 and 4.
			if (!nonWorkingMap.containsKey(i)) {
				for (int days = 1; days <= 7; days++) {
					nonWorkingMapForRotation.put(days, false);
				}
				nonWorkingMap.put(i, nonWorkingMapForRotation);
				availDataMap.put(i, null);
				availJsonByRotation.put(i,null);
			}
		}

		// Removal iterates over a copy because removing from availDataMap while iterating its own
		// entry set would throw ConcurrentModificationException; lowering the count from 4 to 2
		// drops keys 3 and 4.
		Map<Integer, ESSAvailWeekModel> copyMap = new HashMap<>(availDataMap);
		for(Map.Entry<Integer, ESSAvailWeekModel> entry : copyMap.entrySet()){
			int key = entry.getKey();
			if(key > rotationCount){
				availDataMap.remove(key);
				availJsonByRotation.remove(key);
				nonWorkingMap.remove(key);
			}
		}
	}

	/**
	 * Turns the availability JSON, an array of arrays, into seven day models. Array 0 fills base
	 * slots, array 1 preferred slots and any later array on-call slots; each object carries day
	 * flags tsu to tsa plus stTime and enTime, and a Y flag copies those times onto that day.
	 */
	public ESSAvailWeekModel parseWeekModel(String availData) {
		ESSAvailWeekModel result = new ESSAvailWeekModel();

		try {
			ArrayList<ESSAvailDayModel> avails = new ArrayList<>();
			String row = "";

			// Day keys in list order, so day model 0 reads tsu and day model 6 reads tsa.
			String[] keys = { "tsu", "tmo", "ttu", "twe", "tth", "tfr", "tsa" };
			JSONArray arr = new JSONArray(availData);
			
			for (int i = 0; i < arr.length(); i++) {

				JSONArray data = arr.getJSONArray(i);

				if (i == 0) {
					row = "AV";
				} else if (i == 1) {
					row = "PF";
				} else {
					row = "SO";
				}

				for (int j = 0; j < 7; j++) {

					// The first array creates the seven day models and later arrays reuse them, so
					// base, preferred and on-call times land on the same day objects.
					ESSAvailDayModel dayModel = avails.size() == 7 ? avails
							.get(j) : new ESSAvailDayModel();

					for (int k = 0; k < data.length(); k++) {
						JSONObject obj = data.getJSONObject(k);

						// getString throws JSONException when a day key, or the times of a flagged
						// object, are missing, and the whole result then becomes null.
						if ("Y".equals(obj.getString(keys[j]))) {
							// Each day takes at most two ranges per kind: the first flagged object
							// fills slot 1, the second slot 2, and any further ones are dropped.
							// Two base objects flagging tmo with 480 to 720 and 780 to 1020 give
							// day 1 base slots 480 to 720 and 780 to 1020.
							if ("AV".equals(row)) {

								if ((StringUtils.isEmpty(dayModel
										.getBaseAvl1Strt()) && StringUtils
										.isEmpty(dayModel.getBaseAvl1End()))
										|| ((dayModel.getBaseAvl1Strt() == null && (dayModel
												.getBaseAvl1End() == null)))) {
									dayModel.setBaseAvl1Strt(obj
											.getString("stTime"));
									dayModel.setBaseAvl1End(obj
											.getString("enTime"));
								} else if ((StringUtils.isEmpty(dayModel
										.getBaseAvl2Strt()) && StringUtils
										.isEmpty(dayModel.getBaseAvl2End()))
										|| ((dayModel.getBaseAvl2Strt() == null && (dayModel
												.getBaseAvl2End() == null)))) {
									dayModel.setBaseAvl2Strt(obj
											.getString("stTime"));
									dayModel.setBaseAvl2End(obj
											.getString("enTime"));
								}
							} else if ("PF".equals(row)) {
								if ((StringUtils.isEmpty(dayModel
										.getPrefAvl1Strt()) && StringUtils
										.isEmpty(dayModel.getPrefAvl1End()))
										|| ((dayModel.getPrefAvl1Strt() == null && (dayModel
												.getPrefAvl1End() == null)))) {
									dayModel.setPrefAvl1Strt(obj
											.getString("stTime"));
									dayModel.setPrefAvl1End(obj
											.getString("enTime"));
								} else if ((StringUtils.isEmpty(dayModel
										.getPrefAvl2Strt()) && StringUtils
										.isEmpty(dayModel.getPrefAvl2End()))
										|| ((dayModel.getPrefAvl2Strt() == null && (dayModel
												.getPrefAvl2End() == null)))) {
									dayModel.setPrefAvl2Strt(obj
											.getString("stTime"));
									dayModel.setPrefAvl2End(obj
											.getString("enTime"));
								}
							} else {
								if ((StringUtils.isEmpty(dayModel
										.getOnCallAvl1Strt()) && StringUtils
										.isEmpty(dayModel.getOnCallAvl1End()))
										|| ((dayModel.getOnCallAvl1Strt() == null && (dayModel
												.getOnCallAvl1End() == null)))) {
									dayModel.setOnCallAvl1Strt(obj
											.getString("stTime"));
									dayModel.setOnCallAvl1End(obj
											.getString("enTime"));
								} else if ((StringUtils.isEmpty(dayModel
										.getOnCallAvl2Strt()) && StringUtils
										.isEmpty(dayModel.getOnCallAvl2End()))
										|| ((dayModel.getOnCallAvl2Strt() == null && (dayModel
												.getOnCallAvl2End() == null)))) {
									dayModel.setOnCallAvl2Strt(obj
											.getString("stTime"));
									dayModel.setOnCallAvl2End(obj
											.getString("enTime"));
								}
							}
						}

					}

					// Once seven models exist, the model at j is replaced in place, so the list
					// stays seven long and in day order.
					if (avails.size() == 7) {
						avails.remove(j);
						avails.add(j, dayModel);
					} else {
						avails.add(dayModel);
					}

				}
			}

			// An empty outer array leaves the list empty, and renderWeek then draws only the
			// header.
			result.setAvailList(avails);

		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
			// Any JSON error yields null rather than a partial model, and callers that store the
			// value then hold null for the rotation.
			result = null;
		}

		return result;
	}

	/**
	 * Draws the header and one row per day name for the given rotation, coloured from that
	 * rotation's day flags and with no times. Each display flag must be stored as a Boolean and a
	 * non-null day map needs keys 1..7; otherwise the unboxing throws and the catch leaves the
	 * list partly drawn.
	 */
	private void renderEmptyRows(int rotation) {

		try {
			LayoutInflater inflater = getLayoutInflater();
			new DateUtils();
			String[] values = DateUtils.getDayNames(this);

			rowsContainer.removeAllViews();

			LinearLayout header = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row_header, null, false);
			// With a null day map the slots keep their default backgrounds, the toggles start
			// unchecked and toggling a day records nothing.
			Map<Integer, Boolean> nonWorking = nonWorkingMap.get(rotation);

			// Header columns follow the same three session flags as the row slots, so headers and
			// slots always line up.
			if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
				header.findViewById(R.id.hdr_base).setVisibility(View.VISIBLE);
			} else {
				header.findViewById(R.id.hdr_base).setVisibility(View.GONE);
			}

			if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
				header.findViewById(R.id.hdr_preferred).setVisibility(View.VISIBLE);
			} else {
				header.findViewById(R.id.hdr_preferred).setVisibility(View.GONE);
			}

			if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
				header.findViewById(R.id.hdr_oncall).setVisibility(View.VISIBLE);
			} else {
				header.findViewById(R.id.hdr_oncall).setVisibility(View.GONE);
			}

			rowsContainer.addView(header);

			for (int i = 0; i < values.length; i++) {
				final LinearLayout row = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row, null, false);

				// A disabled kind hides both slots and their container, so each row shows only the
				// enabled kinds.
				if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
					final LinearLayout ll_base_1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
					final LinearLayout ll_base_2 = (LinearLayout) row.findViewById(R.id.ll_base_2);
					row.findViewById(R.id.ll_base);
				} else {
					row.findViewById(R.id.ll_base_1).setVisibility(View.GONE);
					row.findViewById(R.id.ll_base_2).setVisibility(View.GONE);
					row.findViewById(R.id.ll_base).setVisibility(View.GONE);
				}

				if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
					final LinearLayout ll_pref_1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
					final LinearLayout ll_pref_2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
					final LinearLayout ll_preferred = (LinearLayout) row.findViewById(R.id.ll_pref);

				} else {
					row.findViewById(R.id.ll_pref_1).setVisibility(View.GONE);
					row.findViewById(R.id.ll_pref_2).setVisibility(View.GONE);
					row.findViewById(R.id.ll_pref).setVisibility(View.GONE);
				}

				if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
					final LinearLayout ll_oncall_1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
					final LinearLayout ll_oncall_2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);
					final LinearLayout ll_on_call = (LinearLayout) row.findViewById(R.id.ll_oncall);

				} else {
					row.findViewById(R.id.ll_oncall_1).setVisibility(View.GONE);
					row.findViewById(R.id.ll_oncall_2).setVisibility(View.GONE);
					row.findViewById(R.id.ll_oncall).setVisibility(View.GONE);
				}

				final TextView tv_day = (TextView) row.findViewById(R.id.tv_day);

				if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
					TextView tv_base1 = (TextView) row.findViewById(R.id.tv_base_1);
					TextView tv_base2 = (TextView) row.findViewById(R.id.tv_base_2);
					if (nonWorking != null) {
						if (nonWorking.get(i + 1)) {
							row.findViewById(R.id.ll_base_1).setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
							row.findViewById(R.id.ll_base_2).setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
						} else {
							row.findViewById(R.id.ll_base_1).setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
							row.findViewById(R.id.ll_base_2).setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
						}
					}
				} else {
					row.findViewById(R.id.tv_base_1).setVisibility(View.GONE);
					row.findViewById(R.id.tv_base_2).setVisibility(View.GONE);
				}

				if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
					TextView tv_preffered1 = (TextView) row.findViewById(R.id.tv_pref_1);
					TextView tv_preffered2 = (TextView) row.findViewById(R.id.tv_pref_2);
					if (nonWorking != null) {
						if (nonWorking.get(i + 1)) {
							row.findViewById(R.id.ll_pref_1).setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
							row.findViewById(R.id.ll_pref_2).setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
						} else {
							row.findViewById(R.id.ll_pref_1).setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
							row.findViewById(R.id.ll_pref_2).setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
						}
					}
				} else {
					row.findViewById(R.id.tv_pref_1).setVisibility(View.GONE);
					row.findViewById(R.id.tv_pref_2).setVisibility(View.GONE);
				}

				if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
					TextView tv_oncall1 = (TextView) row.findViewById(R.id.tv_oncall_1);
					TextView tv_oncall2 = (TextView) row.findViewById(R.id.tv_oncall_2);
					if (nonWorking != null) {
						if (nonWorking.get(i + 1)) {
							row.findViewById(R.id.ll_oncall_1).setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
							row.findViewById(R.id.ll_oncall_2).setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
						} else {
							row.findViewById(R.id.ll_oncall_1).setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
							row.findViewById(R.id.ll_oncall_2).setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
						}
					}
				} else {
					row.findViewById(R.id.tv_oncall_1).setVisibility(View.GONE);
					row.findViewById(R.id.tv_oncall_2).setVisibility(View.GONE);
				}

				tv_day.setText(values[i]);

				// The 0-based position is the row tag; updateDayRow adds 1 to it to find the day
				// key.
				row.setTag(i);
				final ToggleButton nonWorkingToggle = (ToggleButton) row.findViewById(R.id.non_working_toggle);

				if (nonWorking != null) {
					nonWorkingToggle.setChecked(nonWorking.get(i + 1));
				}

				// Toggling a day clears both all-days toggles, since the week no longer matches
				// either template, and records the flag with no row model, so making a day working
				// again leaves its slot text empty.
				nonWorkingToggle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (allDaysAvailableToggle.isChecked()) {
							allDaysAvailableToggle.setChecked(false);
						}
						if (allDaysUnavailableToggle.isChecked()) {
							allDaysUnavailableToggle.setChecked(false);
						}
						if (nonWorking != null) {
							updateDayRow(((ToggleButton) v).isChecked(), row, null, nonWorking);
						}
					}
				});

				// Tapping a working day opens the actions screen; non-working days ignore taps.
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!nonWorkingToggle.isChecked()) {
							openAddRowActions();
						}
					}
				});

				rowsContainer.addView(row);
				View divider = new View(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
				divider.setLayoutParams(params);
				divider.setBackgroundColor(Color.LTGRAY);
				rowsContainer.addView(divider);
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Same layout as renderEmptyRows, but each row shows the times toRowModel derives from its day
	 * model. One row is drawn per entry in the model's list, and row i is labelled with the i-th
	 * day name, so the list must not be longer than getDayNames.
	 */
	public void renderWeek(final ESSAvailWeekModel model, final HashMap<Integer, Boolean> nonWorking) {

		LayoutInflater inflater = null;
		new DateUtils();
		String[] values = DateUtils.getDayNames(this);
		try {
			// A null model throws here, before the container is cleared, so the rows already on
			// screen stay and the catch logs the error.
			List<ESSAvailDayModel> avails = model.getAvailList();
			inflater = getLayoutInflater();
			rowsContainer.removeAllViews();

			LinearLayout header = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row_header, null, false);

			if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
				header.findViewById(R.id.hdr_base).setVisibility(View.VISIBLE);
			} else {
				header.findViewById(R.id.hdr_base).setVisibility(View.GONE);
			}

			if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
				header.findViewById(R.id.hdr_preferred).setVisibility(View.VISIBLE);
			} else {
				header.findViewById(R.id.hdr_preferred).setVisibility(View.GONE);
			}

			if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
				header.findViewById(R.id.hdr_oncall).setVisibility(View.VISIBLE);
			} else {
				header.findViewById(R.id.hdr_oncall).setVisibility(View.GONE);
			}

			rowsContainer.addView(header);

			for (int i = 0; i < avails.size(); i++) {
				// toRowModel decides each slot's text and slot 2 visibility; non-working days come
				// back with empty text and a hidden slot 2.
				final ResultSummary data = toRowModel(avails.get(i), i, nonWorking);
				LinearLayout row = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row, null, false);

				if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
					final LinearLayout ll_base_1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
					final LinearLayout ll_base_2 = (LinearLayout) row.findViewById(R.id.ll_base_2);

					TextView tv_base1 = (TextView) row.findViewById(R.id.tv_base_1);
					TextView tv_base2 = (TextView) row.findViewById(R.id.tv_base_2);

					tv_base1.setTextColor(Color.WHITE);
					tv_base2.setTextColor(Color.WHITE);

					tv_base1.setText(data.getBase1Text());
					tv_base2.setText(data.getBase2Text());

					ll_base_1.setVisibility(data.getBase1Visibility());
					ll_base_2.setVisibility(data.getBase2Visibility());

					if (nonWorking != null) {
						if (nonWorking.get(i + 1)) {
							ll_base_1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
							ll_base_2.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
						} else {
							ll_base_1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
							ll_base_2.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
						}
					}
				} else {
					final LinearLayout ll_base_1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
					final LinearLayout ll_base_2 = (LinearLayout) row.findViewById(R.id.ll_base_2);

					ll_base_1.setVisibility(View.GONE);
					ll_base_2.setVisibility(View.GONE);
				}

				if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
					final LinearLayout ll_pref_1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
					final LinearLayout ll_pref_2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);

					TextView tv_preffered1 = (TextView) row.findViewById(R.id.tv_pref_1);
					TextView tv_preffered2 = (TextView) row.findViewById(R.id.tv_pref_2);

					tv_preffered1.setTextColor(Color.WHITE);
					tv_preffered2.setTextColor(Color.WHITE);

					tv_preffered1.setText(data.getPref1Text());
					tv_preffered2.setText(data.getPref2Text());

					ll_pref_1.setVisibility(data.getPref1Visibility());
					ll_pref_2.setVisibility(data.getPref2Visibility());

					if (nonWorking != null) {
						if (nonWorking.get(i + 1)) {
							ll_pref_1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
							ll_pref_2.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
						} else {
							ll_pref_1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
							ll_pref_2.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
						}
					}
				} else {
					final LinearLayout ll_pref_1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
					final LinearLayout ll_pref_2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
					final LinearLayout ll_pref = (LinearLayout) row.findViewById(R.id.ll_pref);

					ll_pref.setVisibility(View.GONE);
					ll_pref_1.setVisibility(View.GONE);
					ll_pref_2.setVisibility(View.GONE);
				}

				if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
					final LinearLayout ll_oncall_1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
					final LinearLayout ll_oncall_2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);

					TextView tv_oncall1 = (TextView) row.findViewById(R.id.tv_oncall_1);
					TextView tv_oncall2 = (TextView) row.findViewById(R.id.tv_oncall_2);

					tv_oncall1.setTextColor(Color.WHITE);
					tv_oncall2.setTextColor(Color.WHITE);

					tv_oncall1.setText(data.getOnCall1Text());
					tv_oncall2.setText(data.getOnCall2Text());

					ll_oncall_1.setVisibility(data.getOnCall1Visibility());
					ll_oncall_2.setVisibility(data.getOnCall2Visibility());

					if (nonWorking != null) {
						if (nonWorking.get(i + 1)) {
							ll_oncall_1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
							ll_oncall_2.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
						} else {
							ll_oncall_1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
							ll_oncall_2.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
						}
					}
				} else {
					final LinearLayout ll_oncall_1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
					final LinearLayout ll_oncall_2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);
					final LinearLayout ll_oncall = (LinearLayout) row.findViewById(R.id.ll_oncall);

					ll_oncall_1.setVisibility(View.GONE);
					ll_oncall_2.setVisibility(View.GONE);
					ll_oncall.setVisibility(View.GONE);
				}

				final TextView tv_day = (TextView) row.findViewById(R.id.tv_day);

				row.setTag(i);
				final ToggleButton nonWorkingToggle = (ToggleButton) row.findViewById(R.id.non_working_toggle);
				// The listener is set before setChecked, but setChecked does not fire click
				// listeners, so restoring the flag writes nothing back.
				nonWorkingToggle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (allDaysAvailableToggle.isChecked()) {
							allDaysAvailableToggle.setChecked(false);
						}
						if (allDaysUnavailableToggle.isChecked()) {
							allDaysUnavailableToggle.setChecked(false);
						}
						if (nonWorking != null) {
							// Passing the row model here means a day switched back to working gets
							// its times back instead of empty text.
							updateDayRow(((ToggleButton) v).isChecked(), row, data, nonWorking);
						}
					}
				});

				if (nonWorking != null) {
					nonWorkingToggle.setChecked(nonWorking.get(i + 1));
				}

				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!nonWorkingToggle.isChecked()) {
							openAddRowActions();
						}
					}
				});

				tv_day.setText(values[i]);
				rowsContainer.addView(row);

				View divider = new View(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
				divider.setLayoutParams(params);
				divider.setBackgroundColor(Color.LTGRAY);
				rowsContainer.addView(divider);

			}
		} catch (Exception e) {

			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Opens the actions screen with all three per-rotation maps, the rotation count and the
	 * selected rotation; it answers through requestAvailActions, where the returned model and JSON
	 * maps replace the local ones.
	 */
	private void openAddRowActions() {
		try {
			Intent detIntent = new Intent(ESSAddAvailActivity.this,
					ESSAddAvailActions.class);
			detIntent.putExtra("OP", "ADDROW");
			detIntent.putExtra("availDataMap", (Serializable) availDataMap);
			detIntent.putExtra("availDataJSONArrayMap", (Serializable) availJsonByRotation);
			detIntent.putExtra("nonWorkingMap", (Serializable) nonWorkingMap);
			detIntent.putExtra("rotationValue", rotationCount);
			detIntent.putExtra("selectedRotation", selectedRotation);
			startActivityForResult(detIntent, requestAvailActions);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

		} catch (Exception e) {

			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Records one day's non-working flag for the selected rotation and restyles that row in place
	 * without redrawing the list.
	 */
	private void updateDayRow(boolean isNonWorking, LinearLayout row,
			ResultSummary rowModel, @NonNull Map<Integer, Boolean> nonWorkingMap) {
		final LinearLayout ll_base_1 = (LinearLayout) row
				.findViewById(R.id.ll_base_1);
		final LinearLayout ll_base_2 = (LinearLayout) row
				.findViewById(R.id.ll_base_2);

		final LinearLayout ll_pref_1 = (LinearLayout) row
				.findViewById(R.id.ll_pref_1);
		final LinearLayout ll_pref_2 = (LinearLayout) row
				.findViewById(R.id.ll_pref_2);

		final LinearLayout ll_oncall_1 = (LinearLayout) row
				.findViewById(R.id.ll_oncall_1);
		final LinearLayout ll_oncall_2 = (LinearLayout) row
				.findViewById(R.id.ll_oncall_2);

		// Row tags 0..6 become day keys 1..7.
		int dayTag = ((Integer) row.getTag()) + 1;

		// Writing the flag into the passed day map and putting that map under selectedRotation
		// makes the change visible to buildPayload and the validators.
		nonWorkingMap.put(dayTag, isNonWorking);
		this.nonWorkingMap.put(selectedRotation,nonWorkingMap);

		// Non-working: slot 1, if shown, gets the non-working background and loses its text, and
		// slot 2 is hidden.
		if (isNonWorking) {
			if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
				if (ll_base_1.getVisibility() == View.VISIBLE) {
					ll_base_1
							.setBackground(getResources()
									.getDrawable(
											R.drawable.ess_avail_base_non_working_bg));
					((TextView) row.findViewById(R.id.tv_base_1))
							.setText("");
				}
				if (ll_base_2.getVisibility() == View.VISIBLE) {
					ll_base_2.setVisibility(View.GONE);
				}
			}
			if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
				if (ll_pref_1.getVisibility() == View.VISIBLE) {
					ll_pref_1
							.setBackground(getResources()
									.getDrawable(
											R.drawable.ess_avail_preferred_non_working_bg));
					((TextView) row.findViewById(R.id.tv_pref_1))
							.setText("");
				}
				
				if (ll_pref_2.getVisibility() == View.VISIBLE) {
					ll_pref_2.setVisibility(View.GONE);
				}
			}
			if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
				if (ll_oncall_1.getVisibility() == View.VISIBLE) {
					ll_oncall_1
							.setBackground(getResources()
									.getDrawable(
											R.drawable.ess_avail_on_call_non_working_bg));

					((TextView) row.findViewById(R.id.tv_oncall_1))
							.setText("");
				}
				if (ll_oncall_2.getVisibility() == View.VISIBLE) {
					ll_oncall_2.setVisibility(View.GONE);
				}
			}
		} else {
			// Working again: slot 1, if shown, gets its normal background; with a row model both
			// slots get back their computed visibility and text, and without one slot 1 is emptied
			// and slot 2 stays as it is.
			if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
				if (ll_base_1.getVisibility() == View.VISIBLE) {
					ll_base_1.setBackground(getResources().getDrawable(
							R.drawable.ess_avail_base_bg));

					TextView tv_base1 = (TextView) row.findViewById(R.id.tv_base_1);
					if (rowModel != null) {
						ll_base_1.setVisibility(rowModel.getBase1Visibility());
						ll_base_2.setVisibility(rowModel.getBase2Visibility());
						tv_base1.setText(rowModel.getBase1Text());
						TextView tv_base2 = (TextView) row
								.findViewById(R.id.tv_base_2);
						tv_base2.setText(rowModel.getBase2Text());
					} else {
						tv_base1.setText("");
					}
				}
			}

			if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
				if (ll_pref_1.getVisibility() == View.VISIBLE) {
					ll_pref_1.setBackground(getResources().getDrawable(
							R.drawable.ess_avail_preferred_bg));

					final TextView tv_preffered1 = (TextView) row
							.findViewById(R.id.tv_pref_1);

					if (rowModel != null) {
						ll_pref_1.setVisibility(rowModel.getPref1Visibility());
						ll_pref_2.setVisibility(rowModel.getPref2Visibility());
						tv_preffered1.setText(rowModel.getPref1Text());
						TextView tv_preffered2 = (TextView) row
								.findViewById(R.id.tv_pref_2);
						tv_preffered2.setText(rowModel.getPref2Text());
					} else {
						tv_preffered1.setText("");
					}
				}
			}

			if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
				if (ll_oncall_1.getVisibility() == View.VISIBLE) {
					ll_oncall_1.setBackground(getResources().getDrawable(
							R.drawable.ess_avail_on_call_bg));
					final TextView tv_oncall1 = (TextView) row
							.findViewById(R.id.tv_oncall_1);
					if (rowModel != null) {
						ll_oncall_1.setVisibility(rowModel.getOnCall1Visibility());
						ll_oncall_2.setVisibility(rowModel.getOnCall2Visibility());
						tv_oncall1.setText(rowModel.getOnCall1Text());
						TextView tv_oncall2 = (TextView) row
								.findViewById(R.id.tv_oncall_2);
						tv_oncall2.setText(rowModel.getOnCall2Text());

					} else {
						tv_oncall1.setText("");
					}
				}
			}
		}
	}

	/**
	 * Packs one day into a ResultSummary: the text and visibility of base, preferred and on-call
	 * slots 1 and 2. A non-working day gets empty text
	 * and a hidden slot 2. An empty slot 1 shows the R_1000000000349 string, and an empty slot 2
	 * is hidden. A non-null nonWorking needs an entry for index + 1, or the unboxing throws.
	 */
	public ResultSummary toRowModel(ESSAvailDayModel dayModel, int index,
			HashMap<Integer, Boolean> nonWorking) throws Exception {
		// Each of the six blocks below follows one rule; base slot 1 with start 480 and end 1020,
		// for example, becomes the formatStart text of 480 and the formatEnd text of 1020 joined
		// by a spaced dash.
		final ResultSummary data = new ResultSummary();

		// The non-working check is repeated for every slot, and when it holds it wins over any
		// stored times.
		if (nonWorking != null && nonWorking.get(index + 1)) {
			data.setBase1Text("");
		} else {
			// A slot counts as empty when both ends are empty strings or both are null; one end
			// set with the other empty goes on to formatting.
			if ((("".equals(dayModel.getBaseAvl1Strt())) && ("".equals(dayModel
					.getBaseAvl1End())))
					|| (((dayModel.getBaseAvl1Strt() == null) && (dayModel
							.getBaseAvl1End() == null)))) {
				data.setBase1Text(getString(R.string.R_1000000000349));
			} else {
				data.setBase1Text(DateUtils.formatStart(
						dayModel.getBaseAvl1Strt(), this)
						+ " - "
						+ DateUtils.formatEnd(dayModel.getBaseAvl1End(), this));
			}
		}

		if (nonWorking != null && nonWorking.get(index + 1)) {
			data.setBase2Text("");
			data.setBase2Visibility(View.GONE);
		} else {

			if ((("".equals(dayModel.getBaseAvl2Strt())) && ("".equals(dayModel
					.getBaseAvl2End())))
					|| (((dayModel.getBaseAvl2Strt() == null) && (dayModel
							.getBaseAvl2End() == null)))) {
				// An empty slot 2 keeps its text unset and is only hidden.
				data.setBase2Visibility(View.GONE);
			} else {
				data.setBase2Text(DateUtils.formatStart(dayModel.getBaseAvl2Strt(),
						this)
						+ " - "
						+ DateUtils
								.formatEnd(dayModel.getBaseAvl2End(), this));
			}
		}

		if (nonWorking != null && nonWorking.get(index + 1)) {
			data.setPref1Text("");
		} else {
			if ((("".equals(dayModel.getPrefAvl1Strt())) && ("".equals(dayModel
					.getPrefAvl1End())))
					|| (((dayModel.getPrefAvl1Strt() == null) && (dayModel
							.getPrefAvl1End() == null)))) {
				data.setPref1Text(getString(R.string.R_1000000000349));
			} else {
				data.setPref1Text(DateUtils.formatStart(
						dayModel.getPrefAvl1Strt(), this)
						+ " - "
						+ DateUtils.formatEnd(dayModel.getPrefAvl1End(), this));
			}
		}

		if (nonWorking != null && nonWorking.get(index + 1)) {
			data.setPref2Text("");
			data.setPref2Visibility(View.GONE);
		} else {
			if ((("".equals(dayModel.getPrefAvl2Strt())) && ("".equals(dayModel
					.getPrefAvl2End())))
					|| (((dayModel.getPrefAvl2Strt() == null) && (dayModel
							.getPrefAvl2End() == null)))) {
				data.setPref2Visibility(View.GONE);
			} else {
				data.setPref2Text(DateUtils.formatStart(dayModel.getPrefAvl2Strt(),
						this)
						+ " - "
						+ DateUtils
								.formatEnd(dayModel.getPrefAvl2End(), this));
			}
		}

		if (nonWorking != null && nonWorking.get(index + 1)) {
			data.setOnCall1Text("");
		} else {
			if ((("".equals(dayModel.getOnCallAvl1Strt())) && ("".equals(dayModel
					.getOnCallAvl1End())))
					|| (((dayModel.getOnCallAvl1Strt() == null) && (dayModel
							.getOnCallAvl1End() == null)))) {
				data.setOnCall1Text(getString(R.string.R_1000000000349));
			} else {
				data.setOnCall1Text(DateUtils.formatStart(
						dayModel.getOnCallAvl1Strt(), this)
						+ " - "
						+ DateUtils.formatEnd(dayModel.getOnCallAvl1End(),
								this));
			}
		}

		if (nonWorking != null && nonWorking.get(index + 1)) {
			data.setOnCall2Text("");
			data.setOnCall2Visibility(View.GONE);
		} else {
			if ((("".equals(dayModel.getOnCallAvl2Strt())) && ("".equals(dayModel
					.getOnCallAvl2End())))
					|| (((dayModel.getOnCallAvl2Strt() == null) && (dayModel
							.getOnCallAvl2End() == null)))) {
				data.setOnCall2Visibility(View.GONE);
			} else {
				data.setOnCall2Text(DateUtils.formatStart(
						dayModel.getOnCallAvl2Strt(), this)
						+ " - "
						+ DateUtils.formatEnd(dayModel.getOnCallAvl2End(),
								this));
			}
		}

		// The day name comes from getDayOfWeek through dayName, while renderWeek labels its rows
		// from getDayNames instead.
		data.setDayName(dayName(dayModel.getDayOfWeek()));

		return data;
	}

	/**
	 * Maps 1..7 to seven string resources in order; any other value gives an empty string.
	 */
	private String dayName(int day) {
		String dayName = "";
		switch (day) {
		case 1:
			dayName = getString(R.string.R_1000000000078);
			break;
		case 2:
			dayName = getString(R.string.R_1000000000079);
			break;
		case 3:
			dayName = getString(R.string.R_1000000000080);
			break;
		case 4:
			dayName = getString(R.string.R_1000000000081);
			break;
		case 5:
			dayName = getString(R.string.R_1000000000082);
			break;
		case 6:
			dayName = getString(R.string.R_1000000000083);
			break;
		case 7:
			dayName = getString(R.string.R_1000000000084);
			break;
		}
		return dayName;
	}

	/**
	 * baseJSONArray is rebuilt on every saveAvailability call. prefJSONArray holds the preferred array and
	 * onCallJSONArray the on-call array.
	 */
	private JSONArray	baseJSONArray;

	/**
	 * Builds the availability JSON for the selected rotation from templates, stores both the
	 * parsed model and its text under selectedRotation, and redraws. The outer array always holds
	 * three arrays in the order base, preferred, on-call, the order parseWeekModel reads them.
	 */
	private void saveAvailability(boolean isAllDaysAvailable) {
		try {
			JSONArray availActionPayload = new JSONArray();
			baseJSONArray = new JSONArray();
			// True builds all-Y base and preferred objects running from AppConfig.dayStartTime to
			// dayStartTime + 1440; false builds all-N objects with empty times, which parse to
			// empty slots.
			if (isAllDaysAvailable) {
				addBaseAllDays();
			} else {
				addBaseTemplate();
			}
			availActionPayload.put(baseJSONArray);

			prefJSONArray = new JSONArray();
			if (isAllDaysAvailable) {
				addPrefrredAllDays();
			} else {
				addPrefrredTemplate();
			}

			availActionPayload.put(prefJSONArray);
			onCallJSONArray = new JSONArray();
			// On-call always gets the all-N template, so neither toggle sets on-call times.
			addOnCallTemplate();
			availActionPayload.put(onCallJSONArray);
			availJsonPayload = availActionPayload.toString();
			// A parse failure stores null for the rotation, and renderWeek then throws into its
			// own catch, leaving the old rows on screen.
			availData = parseWeekModel(availJsonPayload);
			availDataMap.put(selectedRotation,availData);
			availJsonByRotation.put(selectedRotation,availActionPayload.toString());
			// The rows are coloured from the rotation's day map, which the available toggle
			// replaces just before this call.
			renderWeek(availData,(HashMap<Integer, Boolean>) nonWorkingMap.get(selectedRotation));

		} catch (Exception e) {

			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Each empty template flags no day and leaves stTime and enTime empty; only its selAvail tag,
	 * BA, PR or OC, differs.
	 */
	private void addBaseTemplate() throws JSONException {
		baseJSONArray
				.put(new JSONObject(
						"{\"selAvail\":\"BA\",\"tsu\":\"N\",\"tmo\":\"N\",\"ttu\":\"N\",\"twe\":\"N\",\"tth\":\"N\",\"tfr\":\"N\",\"tsa\":\"N\",\"stTime\":\"\",\"enTime\":\"\" }"));
	}

	private void addPrefrredTemplate() throws JSONException {
		prefJSONArray.put(new JSONObject(
				"{\"selAvail\":\"PR\",\"tsu\":\"N\",\"tmo\":\"N\",\"ttu\":\"N\",\"twe\":\"N\",\"tth\":\"N\",\"tfr\":\"N\",\"tsa\":\"N\",\"stTime\":\"\",\"enTime\":\"\" }"));
	}

	private void addOnCallTemplate() throws JSONException {
		onCallJSONArray.put(new JSONObject(
				"{\"selAvail\":\"OC\",\"tsu\":\"N\",\"tmo\":\"N\",\"ttu\":\"N\",\"twe\":\"N\",\"tth\":\"N\",\"tfr\":\"N\",\"tsa\":\"N\",\"stTime\":\"\",\"enTime\":\"\" }"));
	}

	/**
	 * Flags all seven days with one range from dayStartTime to dayStartTime + 1440, both written
	 * into the JSON as quoted strings.
	 */
	private void addBaseAllDays() throws JSONException {
		baseJSONArray
				.put(new JSONObject(
						"{\"selAvail\":\"BA\",\"tsu\":\"Y\",\"tmo\":\"Y\",\"ttu\":\"Y\",\"twe\":\"Y\",\"tth\":\"Y\",\"tfr\":\"Y\",\"tsa\":\"Y\",\"stTime\":\""
								+ AppConfig.dayStartTime
								+ "\",\"enTime\":\""
								+ (AppConfig.dayStartTime + 1440)
								+ "\" }"));
	}

	private void addPrefrredAllDays() throws JSONException {
		prefJSONArray.put(new JSONObject(
				"{\"selAvail\":\"PR\",\"tsu\":\"Y\",\"tmo\":\"Y\",\"ttu\":\"Y\",\"twe\":\"Y\",\"tth\":\"Y\",\"tfr\":\"Y\",\"tsa\":\"Y\",\"stTime\":\""
						+ AppConfig.dayStartTime + "\",\"enTime\":\""
						+ (AppConfig.dayStartTime + 1440) + "\" }"));
	}

	/**
	 * Opens the week picker with the effective week text as SEL_WEEK for both start and end
	 * choice; isStartWeek comes back in the result and decides which field is filled.
	 */
	private void selectWeek(boolean isStartWeek) {

		try {
			Intent detIntent = new Intent(ESSAddAvailActivity.this,
					ESSSelectWeekActivity.class);
			detIntent.putExtra("OP", "SELWK");
			detIntent
					.putExtra("SEL_WEEK", effectiveWeekView.getText());
			detIntent.putExtra("isStartWeek", isStartWeek);
			startActivityForResult(detIntent, requestWeek);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Checks run in order and the first failure shows one alert: effective week, end week, any
	 * rotation data, then each rotation. A rotation passes when all its days are non-working or it
	 * has a model, and the end week must not be before the effective week.
	 */
	@SuppressLint("SimpleDateFormat")
	private void validateTemporary() {

		if (StringUtils.isEmpty(effectiveWeek)) {
			showAlert(getString(R.string.R_1000000000379),
					getString(R.string.R_1000000000371));
		} else if (StringUtils.isEmpty(endWeek)) {
			showAlert(getString(R.string.R_1000000000379),
					getString(R.string.R_1000000000372));
		} else if (RfxCollectionUtils.isEmpty(availDataMap)) {
			showAlert(getString(R.string.R_1000000000379),
					getString(R.string.R_1000000000370));
		} else if (!RfxCollectionUtils.isEmpty(nonWorkingMap) && !RfxCollectionUtils.isEmpty(availDataMap)){
			boolean isAvailabilityValid = true;
			// Walks keys 1..size(), relying on contiguous keys; nonWorkingMap needs an entry for
			// each, or entrySet throws out of this method.
			for(int i = 1; i<= availDataMap.size();i++){
				boolean isAllDaysNonWorking = true;
				Map<Integer, Boolean> dayRow = nonWorkingMap.get(i);
				ESSAvailWeekModel weekModel = availDataMap.get(i);
				// The flag starts true and turns false at the first working day, so a rotation
				// with days 1 to 6 non-working and day 7 working counts as having work.
				for (Entry<Integer, Boolean> day : dayRow.entrySet()) {
					if (!day.getValue()) {
						isAllDaysNonWorking = day.getValue();
						break;
					}
				}
				String title = getResources().getString(R.string.R_1000000000379);
				// With several rotations the alert title names the rotation: R_1000000000378, a
				// space and the rotation number are formatted into R_1000000000380.
				if(rotationCount > 1){
					MessageFormat messageFormat = new MessageFormat(
							getResources().getString(
									R.string.R_1000000000380), Locale.getDefault());
					String message = getString(R.string.R_1000000000378) + " " + i;
					Object[] params = new Object[] { message };
					title = messageFormat.format(params);
				}

				if (!isAllDaysNonWorking) {
					if(weekModel == null){
						showAlert(title,
								getString(R.string.R_1000000000370));
						isAvailabilityValid = false;
						break;
					}else{
						// The date comparison repeats for each rotation with the same two weeks;
						// equal weeks pass because before is strict.
						if (StringUtils.isEmpty(effectiveWeek) || StringUtils.isEmpty(endWeek)) {
							continue;
						}else{
							try {
								Date effectiveDate = new SimpleDateFormat(AppConfig.displayDateFormat,
										Locale.getDefault()).parse(effectiveWeek);
								Date endDate;
								endDate = new SimpleDateFormat(AppConfig.displayDateFormat,
										Locale.getDefault()).parse(endWeek);
								if (endDate.before(effectiveDate)) {
											showAlert(
											getString(R.string.R_1000000000379),
											getResources()
													.getString(
															R.string.R_1000000000373));
									isAvailabilityValid = false;
									break;
								}
							} catch (ParseException e) {
								EssLogger.logWarning(logTag, e);
							}
						}
					}

				}

			}
			// The request goes out only after every rotation has passed.
			if(isAvailabilityValid)
				new SubmitAvailTask().execute();

		} else if (StringUtils.isEmpty(effectiveWeek) || StringUtils.isEmpty(endWeek)) {
			return;
		} else { // default flow
			try {
				Date effectiveDate = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).parse(effectiveWeek);
				Date endDate = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).parse(endWeek);
				if (endDate.before(effectiveDate)) {
					showAlert(
							getString(R.string.R_1000000000379),
							getResources()
									.getString(
											R.string.R_1000000000373));
				} else {
					new SubmitAvailTask().execute();
				}
			} catch (ParseException e) {
				EssLogger.logWarning(logTag, e);
			}
		}
	}

	/**
	 * Same checks as validateTemporary, without any end week or date comparison; any exception,
	 * including a missing day map, is logged and nothing is submitted.
	 */
	@SuppressLint("SimpleDateFormat")
	private void validatePermanent() {

		try {
			if (StringUtils.isEmpty(effectiveWeek)) {
				showAlert(
						getString(R.string.R_1000000000379),
						getString(R.string.R_1000000000371));
			} else if (RfxCollectionUtils.isEmpty(availDataMap)) {
				showAlert(getString(R.string.R_1000000000379),
						getString(R.string.R_1000000000370));
			}else if (!RfxCollectionUtils.isEmpty(nonWorkingMap) && !RfxCollectionUtils.isEmpty(availDataMap)){
				// A rotation passes when all its days are non-working or it has a model; the first
				// failing rotation shows its alert and stops the walk.
				boolean isAvailabilityValid = true;
				for(int i = 1; i<= availDataMap.size();i++) {
					boolean isAllDaysNonWorking = true;
					Map<Integer, Boolean> dayRow = nonWorkingMap.get(i);
					ESSAvailWeekModel weekModel = availDataMap.get(i);
					for (Entry<Integer, Boolean> day : dayRow.entrySet()) {
						if (!day.getValue()) {
							isAllDaysNonWorking = day.getValue();
							break;
						}
					}
					String title = getResources().getString(R.string.R_1000000000379);
					if (rotationCount > 1) {
						MessageFormat messageFormat = new MessageFormat(
								getResources().getString(
										R.string.R_1000000000380), Locale.getDefault());
						String message = getString(R.string.R_1000000000378) + " " + i;
						Object[] params = new Object[]{message};
						title = messageFormat.format(params);
					}
					if (!isAllDaysNonWorking) {
						if (weekModel == null) {
							showAlert(title,
									getString(R.string.R_1000000000370));
							isAvailabilityValid = false;
							break;
						}
					}
				}
					if(isAvailabilityValid)
						new SubmitAvailTask().execute();

			} else {
				// Reached only with an empty nonWorkingMap and some rotation data, and submits
				// without per-rotation checks.
				new SubmitAvailTask().execute();
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Posts the payload off the main thread: progress dialog before, network call in the
	 * background, result dialog after. Each step skips its work once the activity is finishing.
	 */
	@SuppressLint("StaticFieldLeak")
	private class SubmitAvailTask extends AsyncTask<Void, Void, ESSStandardResponse> {

		@Override
		protected void onPreExecute() {
			if (!isFinishing()) {
				app.showProgressDialog(ESSAddAvailActivity.this);
			}
		}

		@Override
		protected ESSStandardResponse doInBackground(Void... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(ESSStandardResponse response) {

			handleResponse(response);
		}

		protected ESSStandardResponse doRequest(Void... params) {
			ESSStandardResponse response = null;
			try {
				if (!isFinishing()) {

					// URL, content type and method come from string resources. buildPayload runs
					// here on the background thread reading the activity fields; a null payload
					// makes toString throw, and the catch turns that into a null response.
					String applyAvailURL = UrlBuilder.buildUrl(
							getApplicationContext(), R.string.add_availability_url, null);

					String CONTENT_TYPE_APPLICATION_JSON = getString(R.string.json);
					String REQ_METHOD = getString(R.string.POST);
					// reqPayload calling
					String in_json = buildPayload().toString();
					// RWS URL Calling
					String dataStr = RwsHttpUtil.callService(applyAvailURL,
							in_json, REQ_METHOD, CONTENT_TYPE_APPLICATION_JSON,
							ESSAddAvailActivity.this);
					// The literal NC from callService becomes a null response, which
					// handleResponse reports as a failure.
					if ("NC".equals(dataStr)) {
						return null;
					}
					ResponseParser rp = new ResponseParser();
					response = (ESSStandardResponse) rp.parse(dataStr,
							17, "JSON",
							ESSAddAvailActivity.this);
				}
			} catch (Exception e) {
				EssLogger.logWarning(logTag, e);
			}
			return response;
		}

		/**
		 * Dismisses the progress dialog, then picks a dialog from the status code. Status 1 or -1
		 * with a non-empty server message shows it in showMessageDialog, whose OK finishes the
		 * screen; without a message, 1 shows R_1000000000374 that way and -1 an alert with
		 * R_1000000000375. Any other status, a null response or an exception shows that same
		 * alert.
		 */
		protected void handleResponse(ESSStandardResponse response) {
			if (!isFinishing()) {
				app.dismissProgressDialog();

				try {
					if (response != null) {

						if ("1".equals(response.getStatusCode()) || "-1".equals(response.getStatusCode())) {
							if (!StringUtils.isEmpty(response.getMessage())) {
								showMessageDialog(
										getString(R.string.R_1000000000328),
										response.getMessage());
							} else {
								if ("1".equals(response.getStatusCode())) {
									showMessageDialog(
											getString(R.string.R_1000000000328),
											getString(R.string.R_1000000000374));
								} else {
									showAlert(
											getString(R.string.R_1000000000328),
											getString(R.string.R_1000000000375));
								}
							}
						} else {
							showAlert(getString(R.string.R_1000000000328),
									getString(R.string.R_1000000000375));
						}
					} else {
						showAlert(getString(R.string.R_1000000000328),
								getString(R.string.R_1000000000375));
					}
				} catch (Exception e) {
					EssLogger.logWarning(logTag, e);
					if (!isFinishing()) {
						showAlert(getString(R.string.R_1000000000328),
								getString(R.string.R_1000000000375));
					}
				}

			}
		}
	}

	/**
	 * Builds the request array: for each rotation 1..rotationCount it makes base, preferred and
	 * on-call objects sharing dates, type, reason, status and rotation number, then fills start
	 * and duration values from that rotation's model. Returns null on a JSON error or when a week
	 * text does not parse.
	 */
	public JSONArray buildPayload() {

		try {
			String startWeek = effectiveWeek;
			String stopWeek = endWeek;
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd",
					Locale.getDefault());

			int j=0;
			JSONArray availDay=new JSONArray();
			for (int k = 0; k <rotationCount; k++) {

				Map<String, Object> requestParams = new HashMap<>(
						36);
				int rotationNumber = k+1;
				// The local name shadows the field and holds this rotation's day map; a missing
				// map throws a NullPointerException that neither catch here handles, so it reaches
				// doRequest's catch.
				Map<Integer, Boolean> nonWorkingMap = this.nonWorkingMap.get(rotationNumber);
				ESSAvailWeekModel availData = availDataMap.get(rotationNumber);
				// The week text is parsed with AppConfig.displayDateFormat and sent as yyyyMMdd. An
				// empty or unparsable week throws ParseException, and the method then returns
				// null.
				Date d = new SimpleDateFormat(AppConfig.displayDateFormat,
						Locale.getDefault()).parse(startWeek);
				String pDate = outputFormat.format(d);

				requestParams.put("effDateSkey", pDate);
				// endDateSkey is added only in temporary mode, detected by the end week row being
				// visible.
				if (endWeekLayout.getVisibility() == View.VISIBLE) {
					d = null;
					pDate = null;
					d = new SimpleDateFormat(AppConfig.displayDateFormat,
							Locale.getDefault()).parse(stopWeek);
					pDate = outputFormat.format(d);

					requestParams.put("endDateSkey", pDate);
				}
				requestParams.put("permTempInd", availType);
				requestParams.put("basePrefOcInd", "BA");
				requestParams.put("reasonCd", reasonCode);
				requestParams.put("reqStatusCd", "R");
				requestParams.put("rotationValue", String.valueOf(rotationNumber));

				// Preferences
				requestParams.put("prefWklyHrs", "0");
				// Every start and duration key for days 1..7, slots 1 and 2, starts as the string
				// 0; entered ranges overwrite them with Integer values, so non-working or empty
				// slots go out as 0.
				requestParams.put("prefWklyShifts", "0");
				requestParams.put("start011", "0");
				requestParams.put("duration011", "0");
				requestParams.put("start012", "0");
				requestParams.put("duration012", "0");
				requestParams.put("start021", "0");
				requestParams.put("duration021", "0");
				requestParams.put("start022", "0");
				requestParams.put("duration022", "0");
				requestParams.put("start031", "0");
				requestParams.put("duration031", "0");
				requestParams.put("start032", "0");
				requestParams.put("duration032", "0");
				requestParams.put("start041", "0");
				requestParams.put("duration041", "0");
				requestParams.put("start042", "0");
				requestParams.put("duration042", "0");
				requestParams.put("start051", "0");
				requestParams.put("duration051", "0");
				requestParams.put("start052", "0");
				requestParams.put("duration052", "0");
				requestParams.put("start061", "0");
				requestParams.put("duration061", "0");
				requestParams.put("start062", "0");
				requestParams.put("duration062", "0");
				requestParams.put("start071", "0");
				requestParams.put("duration071", "0");
				requestParams.put("start072", "0");
				requestParams.put("duration072", "0");
				for (int i = 0; i < nonWorkingMap.size(); i++) { // nonWorkDay0N keys, shifted by the first day index
					// Day i + 1 maps to number weekStart + i, wrapping past 7 through % 8 + 1:
					// with weekStart 3, i = 0..4 give 3..7, i = 5 gives 8 % 8 + 1 = 1 and i = 6
					// gives 9 % 8 + 1 = 2, producing nonWorkDay01 to nonWorkDay07.
					requestParams
							.put("nonWorkDay0"
									+ (AppConfig.weekStart + i >= 8 ? (AppConfig.weekStart + i) % 8 + 1
											: AppConfig.weekStart + i),
									nonWorkingMap.get(i + 1));
				}
				// generate same request for preferred and on call
				Map<String, Object> requestParams2 = new HashMap<String, Object>(
						requestParams);
				// The preferred and on-call copies are taken after the shared keys and defaults
				// but before any times are filled, so each kind carries only its own ranges.
				requestParams2.put("basePrefOcInd", "PR");

				Map<String, Object> requestParams3 = new HashMap<String, Object>(
						requestParams);
				requestParams3.put("basePrefOcInd", "OC");

				if (availData != null) {
					// Only working days get ranges; each slot with a start sends the start and end
					// minus start, so start 480 and end 1020 give a start of 480 and a duration of
					// 540.
					int size = availData.getCount();
					for (int i = 0; i < size; i++) {
						ESSAvailDayModel dayModel = availData
								.getAvailList().get(i);
						int index = i + 1;
						// Uses the same wrap as the non-work keys, so a day's times and its
						// non-work flag share one day number.
						int indexPlusOne = i
								+ AppConfig.weekStart >= 8 ? (AppConfig.weekStart + i) % 8 + 1
								: AppConfig.weekStart + i;
						if (!nonWorkingMap.get(index)) {
							String start01 = "start0" + indexPlusOne + "1";
							String duration01 = "duration0" + indexPlusOne
									+ "1";
							String start02 = "start0" + indexPlusOne + "2";
							String duration02 = "duration0" + indexPlusOne
									+ "2";
							// Integer.parseInt throws NumberFormatException on a non-numeric time;
							// neither catch below handles it, so it reaches doRequest's catch.
							if (!StringUtils.isEmpty(dayModel.getBaseAvl1Strt())) {
								requestParams.put(start01,
										Integer.parseInt(dayModel.getBaseAvl1Strt()));
								requestParams.put(
										duration01,
										Integer.parseInt(dayModel.getBaseAvl1End())
										- Integer
												.parseInt(dayModel
														.getBaseAvl1Strt()));
							}
							if (!StringUtils.isEmpty(dayModel.getBaseAvl2Strt())) {
								requestParams.put(start02,
										Integer.parseInt(dayModel.getBaseAvl2Strt()));
								requestParams.put(
										duration02,
										Integer.parseInt(dayModel.getBaseAvl2End())
										- Integer
												.parseInt(dayModel
														.getBaseAvl2Strt()));
							}
							if (!StringUtils.isEmpty(dayModel.getPrefAvl1Strt())) {
								requestParams2.put(start01,
										Integer.parseInt(dayModel.getPrefAvl1Strt()));
								requestParams2.put(
										duration01,
										Integer.parseInt(dayModel.getPrefAvl1End())
										- Integer
												.parseInt(dayModel
														.getPrefAvl1Strt()));
							}
							if (!StringUtils.isEmpty(dayModel.getPrefAvl2Strt())) {
								requestParams2.put(start02,
										Integer.parseInt(dayModel.getPrefAvl2Strt()));
								requestParams2.put(
										duration02,
										Integer.parseInt(dayModel.getPrefAvl2End())
										- Integer
												.parseInt(dayModel
														.getPrefAvl2Strt()));
							}
							if (!StringUtils.isEmpty(dayModel.getOnCallAvl1Strt())) {
								requestParams3.put(start01,
										Integer.parseInt(dayModel
												.getOnCallAvl1Strt()));
								requestParams3
										.put(duration01,
												Integer.parseInt(dayModel
														.getOnCallAvl1End())
														- Integer.parseInt(dayModel.getOnCallAvl1Strt()));
							}
							if (!StringUtils.isEmpty(dayModel.getOnCallAvl2Strt())) {
								requestParams3.put(start02,
										Integer.parseInt(dayModel
												.getOnCallAvl2Strt()));
								requestParams3
										.put(duration02,
												Integer.parseInt(dayModel
														.getOnCallAvl2End())
														- Integer.parseInt(dayModel.getOnCallAvl2Strt()));
							}
						}
					}
				}

				JSONObject baseObj = new JSONObject(requestParams);
				JSONObject prefObj = new JSONObject(requestParams2);
				JSONObject onCallObj = new JSONObject(requestParams3);

				// Objects are appended in rotation order, each kind only when its display flag is
				// on, with j as the running index: two rotations with all three kinds give base 1,
				// preferred 1, on-call 1, base 2, preferred 2, on-call 2.
				if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
					availDay.put(j,baseObj);
					j++;
				}
				if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
					availDay.put(j,prefObj);
					j++;
				}
				if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
					availDay.put(j,onCallObj);
					j++;
				}
			}
			return availDay;
		} catch (JSONException e) {
			EssLogger.logError(logTag, e);
		} catch (ParseException e) {
			EssLogger.logWarning(logTag, e);
		}
		return null;
	}

	/**
	 * Shows a one-button dialog whose OK finishes the screen with result code 1; nothing is shown
	 * once the activity is finishing.
	 */
	public void showMessageDialog(String title, String msg) {
		try {
			if (!isFinishing()) {
				AlertDialog dialog = new AlertDialog.Builder(ESSAddAvailActivity.this).create();
				dialog.setTitle(title);
				dialog.setMessage(msg);
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finishWithResult();
							}
						});
				dialog.show();
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * Result code 1 differs from Activity.RESULT_OK, which is -1, so the calling screen has to
	 * test for 1.
	 */
	protected void finishWithResult() {
		setResult(1);
		finish();
	}

	/**
	 * Routes each child screen's answer by request code; every case acts only on RESULT_OK.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestWeek:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Expects the picker to return extras; the flag it echoes back decides whether
					// the effective week or the end week is set.
					boolean isStartWeek = data.getExtras().getBoolean("isStartWeek", false);
					if (isStartWeek) {
						effectiveWeek = data.getExtras().getString("SEL_WEEK");
						effectiveWeekView.setText(effectiveWeek);
					} else {
						endWeek = data.getExtras().getString("SEL_WEEK");
						endWeekView.setText(endWeek);
					}
				}

			}
			break;

		case requestAvailActions:
			if (resultCode == Activity.RESULT_OK) {

				// Data from the actions screen no longer matches either all-days template, so both
				// toggles are cleared.
				if (allDaysUnavailableToggle.isChecked()) {
					allDaysUnavailableToggle.setChecked(false);
				}

				if (allDaysAvailableToggle.isChecked()) {
					allDaysAvailableToggle.setChecked(false);
				}

				if (data != null && data.getExtras() != null) {
					if (data.getExtras().containsKey("selectedRotation")) {
						selectedRotation = data.getExtras().getInt("selectedRotation");
					}
					// The returned model and JSON maps replace the local ones outright, while
					// nonWorkingMap is not taken from the result and keeps the local flags.
					availDataMap = (Map<Integer, ESSAvailWeekModel>) data.getExtras().getSerializable("availDataMap");
					availJsonByRotation = (Map<Integer, String>) data.getExtras().getSerializable("availDataJSONArrayMap");
				}
				// Without returned extras the old maps stay, and the current rotation is read from
				// them.
				availData = availDataMap.get(selectedRotation);

				// The buttons are rebuilt so the highlight follows the selectedRotation the
				// actions screen returned.
				if(rotationCount > 1){
					buildRotationButtons();
				}else{
					rotationButtonsLayout.removeAllViews();
					rotationButtonsLayout.setVisibility(View.GONE);
					rotationDivider.setVisibility(View.GONE);
				}

				if(availData != null){
					renderWeek(availData, (HashMap<Integer, Boolean>) nonWorkingMap.get(selectedRotation));
				}else{
					renderEmptyRows(selectedRotation);
				}

			}
			break;

		case requestReason:
			if (resultCode == Activity.RESULT_OK) {
				// Expects non-null data; the display text goes to reasonView and the code is sent
				// later as reasonCd.
				Bundle extras = data.getExtras();
				if (extras != null && extras.containsKey("SEL_ITEM")) {
					selectedReason = extras.getString("SEL_ITEM");
				}
				if (extras != null && extras.containsKey("SEL_ITEM_CODE")) {
					reasonCode = extras.getString("SEL_ITEM_CODE");
				}
				reasonView.setText(selectedReason);
			}
			break;

		case requestRotation:
			if (resultCode == Activity.RESULT_OK) {
				// A missing SEL_ITEM_CODE leaves 0, which is below the current count and so takes
				// the confirmation path.
				int newRotationCount = 0;
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.containsKey("SEL_ITEM_CODE")) {
					newRotationCount = bundle.getInt("SEL_ITEM_CODE");
				}

				if(rotationCount != newRotationCount){
					// Raising the count applies at once: selection back to 1, buttons rebuilt,
					// syncRotationMaps adds empty rotations, and rotation 1 is drawn.
					if(newRotationCount > rotationCount){
						rotationCount = newRotationCount;
						rotationsView.setText(String.valueOf(newRotationCount));
						selectedRotation = 1;
						if(newRotationCount > 1){
							buildRotationButtons();
						}else{
							rotationButtonsLayout.removeAllViews();
							rotationButtonsLayout.setVisibility(View.GONE);
							rotationDivider.setVisibility(View.GONE);
						}
						syncRotationMaps();
						availData = availDataMap.get(selectedRotation);
						if(availData != null){
							renderWeek(availData, (HashMap<Integer, Boolean>) nonWorkingMap.get(selectedRotation));
						}else{
							renderEmptyRows(selectedRotation);
						}
					}else{
						// Lowering the count asks first, since syncRotationMaps will then drop the
						// higher rotations; declining leaves count, maps and rows unchanged.
						if(!isFinishing()){
							AlertDialog dialog = new AlertDialog.Builder(ESSAddAvailActivity.this).create();
							dialog.setTitle(getString(R.string.R_1000000000397));
							dialog.setMessage(getString(R.string.R_1000000000398));
							// Copied into a final local so the confirm listener can read it.
							final int finalRotationCount = newRotationCount;
							dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											rotationCount = finalRotationCount;
											selectedRotation = 1;
											rotationsView.setText(String.valueOf(rotationCount));
											if(rotationCount > 1){
												buildRotationButtons();
											}else{
												rotationButtonsLayout.removeAllViews();
												rotationButtonsLayout.setVisibility(View.GONE);
												rotationDivider.setVisibility(View.GONE);
											}
											syncRotationMaps();
											availData = availDataMap.get(selectedRotation);
											if(availData != null){
												renderWeek(availData, (HashMap<Integer, Boolean>) nonWorkingMap.get(selectedRotation));
											}else{
												renderEmptyRows(selectedRotation);
											}
										}
									});

							dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000097),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});

							dialog.show();
						}
					}
				}
			}
			break;
		}

	}

		/**
		 * Calls performClick on down and on up. Down returns false, leaving the event to the
		 * view's own handling; up and every other action return true and are consumed.
		 */
		@Override
	public boolean onTouch(View view, MotionEvent e) {

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.performClick();
			return false;

		case MotionEvent.ACTION_UP:
			view.performClick();
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
