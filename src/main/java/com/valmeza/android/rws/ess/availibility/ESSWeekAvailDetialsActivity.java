/*
 * Shows one week of a user's availability and lets it be edited per rotation, submitted or deleted
 * through the service. onCreate reads feature flags and the target date, wires the buttons and
 * starts LoadAvailTask. That task's result fills availModelMap and nonWorkingMap, keyed by
 * rotation number, and showWeekModel or showRotationRows then draws the day table for
 * selectedRotation. Edits come back through onActivityResult from the add-row, reason and rotation
 * screens, and through the row and all-days toggles, all writing into the same rotation-keyed
 * maps. validateAndSubmit sends those maps through buildRequestJson and SaveAvailTask, and
 * DeleteAvailTask removes the request by its number.
 */
package com.valmeza.android.rws.ess.availibility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.valmeza.android.rws.ess.model.ESSAvailWeekModelList;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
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
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSWeekAvailDetialsActivity extends BaseActivity {

    // Start Variable declaration.
    private static final String LOG_TAG = "$" + ESSWeekAvailDetialsActivity.class.getSimpleName() + "$";
    /**
     * Week start date as yyyyMMdd, written by LoadAvailTask.doInBackground and sent as the first
     * query parameter of the load request.
     */
    private String startDateSkey = null;
    /**
     * Any date inside the week to show. The week start and end used for loading, for the header
     * and for the request JSON are all derived from it through DateUtils. It stays at today when
     * no extra supplies a parsable value.
     */
    private Date effectiveDate;
    /**
     * Every availability record the load request returned for the week, before any selection.
     * LoadAvailTask picks from it, and the cancel button rebuilds availModelMap from it to drop
     * unsaved edits.
     */
    private List<ESSAvailWeekModel> availModels;
    /**
     * True while the user edits. showWeekModel reads it to decide whether rows, toggles and the
     * reason picker react to taps, and whether submit and cancel or edit and delete are shown.
     */
    private Boolean editMode = false;
    /**
     * Value of the RequestedOn extra, or an empty string when absent. When non-empty,
     * LoadAvailTask keeps only records with this requestedOn and shows their own start and end
     * dates; when empty, it picks records by type and status instead.
     */
    private String requestedOn;
    /**
     * Set when the screen was opened with the isRequest extra; closeAfterAlert then goes back
     * instead of adding the list fragment.
     */
    private boolean fromRequest = false;
    /**
     * Rotation number, starting at 1, to that rotation's week model. A null value marks a rotation
     * that exists but has no availability yet; such a rotation is drawn with showRotationRows.
     * syncRotationMaps keeps the keys of this map, availJsonMap and nonWorkingMap in step with
     * rotationCount.
     */
    private Map<Integer, ESSAvailWeekModel> availModelMap = new HashMap<>();
    /**
     * Rotation number to the availability JSON string for that rotation, as built by applyAllDays
     * or returned by the add-row screen; openAddAvailRow hands it to that screen.
     */
    private Map<Integer, String> availJsonMap = new HashMap<>();
    /**
     * Rotation number to a map of day position (1 to 7, in display order) to true when that day is
     * marked non-working. buildRequestJson writes these flags as nonWorkDay keys,
     * validateAndSubmit checks them, and the table uses them for backgrounds and toggle states.
     */
    private Map<Integer, Map<Integer, Boolean>> nonWorkingMap = new HashMap<>();
    /**
     * Application object used for the progress dialog and for the three session flags that decide
     * which of the base, preferred and on-call columns are shown and sent.
     */
    private ESSApplication app;
    /**
     * Scratch arrays that the fill methods append to during applyAllDays; each becomes one inner
     * array of the JSON that parseAvailability reads.
     */
    private JSONArray baseJson;
    private JSONArray preferredJson;
    private JSONArray onCallJson;
    /**
     * Display text and code picked on the reason screen. A non-empty reasonCode is sent in place
     * of fallbackReasonCode by buildRequestJson.
     */
    private String reasonValue;
    private String reasonCode = "";

    // Rotation Variable Declaration Starts
    private int rotationCount = 1;
    /**
     * Rotation whose week is on screen, starting at 1. Rotation buttons carry their rotation key
     * as tag and copy it here when tapped.
     */
    private int selectedRotation = 1;
    /**
     * Both flags come from the productFeatures config; both must be true for rotation names to
     * load and for the rotation count row to appear.
     */
    private boolean rotationEnabled = false;
    private boolean staffRotationEnabled = false;
    /**
     * Rotation key to display name from the staff rotation cache. As a TreeMap its keys iterate in
     * ascending order, which buildRotationButtons relies on to give the n-th button the n-th key.
     */
    private TreeMap<Integer, String> rotationNames = new TreeMap<>();
    /**
     * Button currently drawn as selected, so highlightButton can restore its plain look when
     * another one is picked.
     */
    private Button selectedButton;

    // Rotation Variable Declaration Ends

    // Start Layout Element Declaration.
    private LinearLayout rotationCountLayout;
    private LinearLayout rotationButtonsLayout;
    private LinearLayout actionBarLayout;
    private View rotationDivider;
    private TextView weekStartText;
    private TextView weekEndText;
    private TextView titleText;
    private TextView statusText;
    private TextView typeText;
    private LinearLayout availTable;
    private Button deleteButton;
    private Button editButton;
    private Button cancelButton;
    private MyButton submitButton;
    private TextView reasonView;
    private TextView rotationsText;
    private ToggleButton allDaysAvailToggle;
    private ToggleButton allDaysUnavailToggle;
    private LinearLayout allAvailWeekLayout;
    private LinearLayout allUnavailWeekLayout;
    private LinearLayout reasonLayout;
    // End Layout Element Declaration.

    private String fallbackReasonCode = "";
    /**
     * Status, type and request number of the loaded record for rotation 1, set in LoadAvailTask.
     * statusCode drives the status text and row taps, availType the rotation UI, and requestNo is
     * the path parameter of the delete request.
     */
    private String statusCode = "";
    private String availType = "";
    private String requestNo = "";


    // Start Constants Declaration.
    private final int requestAddRowCode = 2;
    private final int requestReasonCode = 11;
    private final int requestRotationCode = 12;
    // End Constants Declaration

    /**
     * The Android onCreate lifecycle method which gets called when the bundle and intents are available
     * Here the Layout is initialised and other methods are called.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_weekly_availability_details);
        // Everything after the layout is set runs inside one try block, so an exception in any
        // step is logged and the remaining setup, including the load, does not run.
        try {
            TextView title = findViewById(R.id.tv_month);
            TextView effDateTitle = findViewById(R.id.tv_effdate_hdr);
            weekStartText = findViewById(R.id.tv_week_start);
            weekEndText = findViewById(R.id.tv_week_end);
            availTable = findViewById(R.id.tl_avail);
            ImageButton home = findViewById(R.id.btn_home);
            typeText = findViewById(R.id.tv_type);
            deleteButton = findViewById(R.id.btn_del);
            cancelButton = findViewById(R.id.btn_cancel);
            submitButton = findViewById(R.id.btn_submit);
            editButton = findViewById(R.id.btn_edit);

            statusText = findViewById(R.id.tv_status);
            titleText = findViewById(R.id.tv_title);
            reasonView = findViewById(R.id.tv_reason);
            reasonLayout = findViewById(R.id.LL_reason);
            allDaysAvailToggle = findViewById(R.id.all_days_available_toggle);
            allDaysUnavailToggle = findViewById(R.id.all_days_unavailable_toggle);
            allAvailWeekLayout = findViewById(R.id.ll_all_avail_week);
            allUnavailWeekLayout = findViewById(R.id.ll_all_unavail_week);
            rotationCountLayout = findViewById(R.id.ll_no_of_rotations);
            rotationButtonsLayout = findViewById(R.id.ll_rotation_buttons);
            rotationDivider = findViewById(R.id.view_rotation);
            rotationsText = findViewById(R.id.tv_rotations);
            actionBarLayout = findViewById(R.id.rl_btn);

            ButtonStyler.getInstance().applyStyle(this, submitButton);
            app = (ESSApplication) getApplicationContext();

            // If Rotation value is set from back end the rotation feature will be enabled.
            if (AppConfig.config.getJSONObject("productFeatures").has("EMP_AVL_ROTATION")) {
                // Only the value Y, compared after upper-casing, turns the feature on; a missing
                // key leaves the field false.
                rotationEnabled = AppConfig.config.getJSONObject("productFeatures").getString("EMP_AVL_ROTATION").toUpperCase(Locale.getDefault()).equals("Y");
            }

            if (AppConfig.config.getJSONObject("productFeatures").has("STAFF_ROTATION")) {
                staffRotationEnabled = AppConfig.config.getJSONObject("productFeatures").getString("STAFF_ROTATION").toUpperCase(Locale.getDefault()).equals("Y");
            }

            // Rotation names are loaded only when both rotation features are on; otherwise
            // rotationNames stays an empty TreeMap and the rotation picker never opens.
            if (rotationEnabled && staffRotationEnabled) {
                Map<Integer, String> rotation = EssCacheReader.getStaffRotaMap();
                rotationNames.putAll(rotation);
            }


            // Default date; it is replaced only when an extra supplies a value that parses as
            // yyyyMMdd.
            effectiveDate = new Date();
            Bundle args = getIntent().getExtras();
            // A request view takes its date from AppConfig.selectedRequest, which onDestroy clears.
            // If parsing fails, the date stays at today.
            if ((args != null) && (args.containsKey("isRequest"))) {
                fromRequest = true;
                // The pattern is parsed with Locale.US so the result does not depend on the device
                // locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
                try {
                    effectiveDate = df.parse(AppConfig.selectedRequest.getEffDate());
                } catch (ParseException e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }

            } else if ((args != null) && (args.containsKey("dateskey"))) {
                // The dateskey extra is parsed with the same yyyyMMdd pattern; on a parse failure
                // the date is set back to today.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
                try {
                    effectiveDate = df.parse(args.getString("dateskey"));
                } catch (ParseException e) {
                    EssLogger.logWarning(LOG_TAG, e);
                    effectiveDate = new Date();
                }

            }

            // With no denial reasons in the cache, the reason row is hidden.
            HashMap<String, String> reasons = EssCacheReader.getDenialReasons();
            if (reasons.isEmpty() && reasons.size() == 0) {
                reasonLayout.setVisibility(View.GONE);
            }
            // requestedOn is never left null: LoadAvailTask tests it with StringUtils.isEmpty and
            // the cancel button compares records against it with equals.
            if ((args != null) && (args.containsKey("RequestedOn"))) {
                requestedOn = args.getString("RequestedOn");
            } else {
                requestedOn = "";
            }

            // The header title shows the week start as day and abbreviated month in the device
            // locale.
            SimpleDateFormat smf = new SimpleDateFormat("dd, MMM", Locale.getDefault());
            String monthOfWeek = smf.format(DateUtils.getWeekStartDate(effectiveDate));

            effDateTitle.setText(getString(R.string.R_1000000000342));
            //When it is only cancel, hide the bottom buttons
            submitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            // The action bar is shown when submit, cancel or delete is visible; the edit button
            // does not count. Submit and cancel were just hidden, so here the delete button's
            // state decides.
            if ((submitButton.getVisibility() == View.VISIBLE) || (cancelButton.getVisibility() == View.VISIBLE) || (deleteButton.getVisibility() == View.VISIBLE)) {
                actionBarLayout.setVisibility(View.VISIBLE);
            } else {
                actionBarLayout.setVisibility(View.GONE);
            }

            // Delete asks for confirmation first; only the positive button starts DeleteAvailTask,
            // and no dialog is shown while the activity is finishing.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!isFinishing()) {
                        AlertDialog alert = new AlertDialog.Builder(ESSWeekAvailDetialsActivity.this).create();
                        alert.setTitle(getString(R.string.R_1000000000093));
                        alert.setMessage(getString(R.string.R_1000000000383));
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The dialog is dismissed before the task starts, and
                                        // DeleteAvailTask then shows its own progress dialog.
                                        new DeleteAvailTask().execute();
                                    }
                                });
                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        alert.show();
                    }
                }
            });

            // Cancel leaves edit mode and drops unsaved edits by rebuilding the rotation maps from
            // the loaded list availModels rather than from the edited maps, then shows rotation 1
            // read-only.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editMode = false;
                    titleText.setText(getString(R.string.R_1000000000329));

                    // Only records whose requestedOn equals the screen's value are kept, keyed by
                    // rotation value; a later record with the same rotation value replaces an
                    // earlier one.
                    availModelMap = new HashMap<>();
                    for (int index = 0; index < availModels.size(); index++) {
                        ESSAvailWeekModel availWeekModel = availModels.get(index);
                        if (availWeekModel.getRequestedOn().equals(requestedOn))
                            availModelMap.put(availWeekModel.getRotationValue(), availWeekModel);
                    }

                    // nonWorkingMap is replaced as a whole, so non-working flags of rotations
                    // added while editing are dropped with it.
                    nonWorkingMap = new HashMap<>();
                    for (Map.Entry<Integer, ESSAvailWeekModel> entry : availModelMap.entrySet()) {
                        ESSAvailWeekModel availWeekModel = entry.getValue();
                        // Each model's non-working map is copied, so later toggles change the copy
                        // and not the map held by the model, and another cancel starts again from
                        // the model's values.
                        HashMap<Integer, Boolean> tempNonWorkingMap = new HashMap<>(availWeekModel.getNonWorkDayMap());
                        nonWorkingMap.put(availWeekModel.getRotationValue(), tempNonWorkingMap);
                        // JSON entries are cleared only for loaded rotation numbers; entries for
                        // other rotation numbers stay in availJsonMap.
                        availJsonMap.put(availWeekModel.getRotationValue(), null);
                    }

                    // The rotation count row is shown only for the ess_perm_avail_type type with
                    // both rotation features on; here it is read-only, without the down arrow and
                    // not clickable.
                    if (getString(R.string.ess_perm_avail_type).equals(availType)) {

                        if (rotationEnabled && staffRotationEnabled && rotationNames != null) {

                            // rotationCount becomes the number of loaded rotations, so three
                            // records with rotation values 1, 2 and 3 give a count of 3 and a row
                            // of three rotation buttons.
                            rotationCount = availModelMap.size();
                            selectedRotation = 1;

                            rotationCountLayout.setVisibility(View.VISIBLE);
                            rotationsText.setClickable(false);
                            rotationsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            rotationsText.setText(String.valueOf(rotationCount));

                            if (rotationCount > 1) {
                                buildRotationButtons();
                            } else {
                                rotationButtonsLayout.removeAllViews();
                                rotationButtonsLayout.setVisibility(View.GONE);
                                rotationDivider.setVisibility(View.GONE);
                            }
                        } else {
                            rotationCount = 1;
                            selectedRotation = 1;
                            rotationCountLayout.setVisibility(View.GONE);
                        }
                    } else {
                        rotationCount = 1;
                        selectedRotation = 1;
                        rotationCountLayout.setVisibility(View.GONE);
                    }

                    submitButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);

                    // A status containing A, or equal to D, C or E, hides both edit and delete;
                    // any other status shows each of those buttons only when its ESSAVAIL flag is
                    // set.
                    ESSAvailWeekModel availModel = availModelMap.get(1);
                    if(availModel.getStatus().contains("A") || "D".equals(availModel.getStatus())
                            || "C".equals(availModel.getStatus()) || "E".equals(availModel.getStatus())) {
                        deleteButton.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                    } else {
                        if (EssCacheReader.isFlagSet("ESSAVAIL", "DELETE")) {
                            deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            deleteButton.setVisibility(View.GONE);
                        }

                        if (EssCacheReader.isFlagSet("ESSAVAIL", "EDIT")) {
                            editButton.setVisibility(View.VISIBLE);
                        } else {
                            editButton.setVisibility(View.GONE);
                        }
                    }

                    if ((submitButton.getVisibility() == View.VISIBLE) || (cancelButton.getVisibility() == View.VISIBLE) || (deleteButton.getVisibility() == View.VISIBLE)) {
                        actionBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        actionBarLayout.setVisibility(View.GONE);
                    }


                    Map<Integer, Boolean> availNonWorkingDays = nonWorkingMap.get(selectedRotation);

                    showWeekModel(availModel, (HashMap<Integer, Boolean>) availNonWorkingDays);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    validateAndSubmit();
                }
            });

            home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    onBackPressed();
                }
            });

            // The rotation picker opens only when more than one rotation name is known; the
            // current count is passed as AVAIL_ROTATION_VALUE and the chosen count comes back
            // under requestRotationCode.
            rotationsText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!RfxCollectionUtils.isEmpty(rotationNames) && rotationNames.size() > 1) {
                        Intent pickerIntent = new Intent(ESSWeekAvailDetialsActivity.this, ESSSelectRotationValueActivity.class);
                        pickerIntent.putExtra("AVAIL_ROTATION_VALUE", rotationCount);
                        startActivityForResult(pickerIntent, requestRotationCode);
                    }
                }

            });

            // The edit listener is attached only when the ESSAVAIL EDIT flag is set; otherwise the
            // button stays hidden and has no listener.
            if (EssCacheReader.isFlagSet("ESSAVAIL", "EDIT")) {
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Entering edit mode makes the rotation count pickable for the
                        // ess_perm_avail_type type and redraws the selected rotation; with
                        // editMode true, showWeekModel wires row, toggle and reason listeners and
                        // swaps edit and delete for submit and cancel.
                        editMode = true;
                        titleText.setText(getString(R.string.R_1000000000331));
                        if (getString(R.string.ess_perm_avail_type).equals(availType)) {

                            if (rotationEnabled && staffRotationEnabled && rotationNames != null) {

                                rotationCountLayout.setVisibility(View.VISIBLE);
                                rotationsText.setClickable(true);
                                rotationsText.setText(String.valueOf(rotationCount));
                                rotationsText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ess_arrow_down_grey), null);

                                if (rotationCount > 1) {
                                    buildRotationButtons();
                                }else {
                                    rotationButtonsLayout.removeAllViews();
                                    rotationButtonsLayout.setVisibility(View.GONE);
                                    rotationDivider.setVisibility(View.GONE);
                                }
                            } else {
                                rotationCountLayout.setVisibility(View.GONE);
                            }
                        } else if (getString(R.string.ess_temp_avail_type).equals(availType)) {

                            rotationCountLayout.setVisibility(View.GONE);
                        }

                        // Both all-days toggles start unchecked on every entry into edit mode.
                        allDaysAvailToggle.setChecked(false);
                        allDaysUnavailToggle.setChecked(false);

                        ESSAvailWeekModel availModel = availModelMap.get(selectedRotation);
                        Map<Integer, Boolean> availNonWorkingDays = nonWorkingMap.get(selectedRotation);
                        showWeekModel(availModel, (HashMap<Integer, Boolean>) availNonWorkingDays);


                    }
                });
            } else {
                editButton.setVisibility(View.GONE);
            }

            // Initial delete visibility follows only the DELETE flag; showWeekModel applies the
            // status rule once the data has loaded.
            if (EssCacheReader.isFlagSet("ESSAVAIL", "DELETE")) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            title.setText(monthOfWeek);

            // Loading starts only after every listener exists; its onPostExecute fills the header
            // and draws the table.
            new LoadAvailTask().execute();
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Validates the non-working days of each rotation and calls Save Avail Task to submit the data.
     */
    private void validateAndSubmit() {
        // Nothing is sent when no rotation has been loaded or created. Otherwise rotations 1 to
        // availModelMap.size() are checked in order, and the first rotation that has no model yet
        // and still has a working day stops the submit with an alert. A rotation whose seven days
        // are all marked non-working passes without a model. Example: raising the count to 2 and
        // entering no times for rotation 2 leaves its days working and its model null, so the
        // alert names rotation 2 and nothing is sent.
        try {
            if (RfxCollectionUtils.isEmpty(availModelMap)) {
                ESSWeekAvailDetialsActivity.this.showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000370));
            } else if (RfxCollectionUtils.isEmpty(nonWorkingMap) || RfxCollectionUtils.isEmpty(availModelMap)) {
                new SaveAvailTask("R").execute();

            } else {
                boolean isValidOperation = true;
                for (int index = 1; index <= availModelMap.size(); index++) {

                    // A rotation index without a day map makes entrySet throw; the catch logs it
                    // and nothing is submitted.
                    Map<Integer, Boolean> availNonWorkingDays = nonWorkingMap.get(index); // Get the rotation wise non working days from the nonWork map.
                    ESSAvailWeekModel availModel = availModelMap.get(index);

                    boolean valid = true;
                    // valid turns false at the first working day (value false) and the scan stops
                    // there; a rotation with all seven days non-working keeps valid true.
                    for (Map.Entry<Integer, Boolean> entry : availNonWorkingDays.entrySet()) {
                        if (!entry.getValue()) {
                            valid = entry.getValue();
                            break;
                        }
                    }

                    String message = getResources().getString(R.string.R_1000000000379);
                    // With several rotations the message names the rotation: the R_1000000000380
                    // pattern is formatted with one argument, the R_1000000000378 text followed by
                    // a space and the rotation number.
                    if (rotationCount > 1) {
                        MessageFormat messageFormat = new MessageFormat(getResources().getString(R.string.R_1000000000380),
                                Locale.getDefault());
                        String[] messageArgs = {getString(R.string.R_1000000000378) + " " + index};
                        message = messageFormat.format(messageArgs);
                    }
                    if (!valid && availModel == null) {
                        showAlert(message, getString(R.string.R_1000000000370));
                        isValidOperation = false;
                        break;
                    }
                }
                if (isValidOperation) {
                    new SaveAvailTask("R").execute();
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Shows a one-button alert; the screen closes through closeAfterAlert only when that button is
     * pressed. While the activity is finishing no dialog appears and so nothing closes.
     */
    private void showAlertThenClose(String title, String msg) {
        try {
            if (!isFinishing()) {
                AlertDialog alert = new AlertDialog.Builder(ESSWeekAvailDetialsActivity.this).create();
                alert.setTitle(title);
                alert.setMessage(msg);
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                closeAfterAlert();
                            }
                        });

                alert.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Screens opened from a request go back; any other screen finishes and adds a new
     * AvailabilityListFragment into the content view.
     */
    private void closeAfterAlert() {
        if (fromRequest) {
            onBackPressed();
            finish();
        } else {
            AvailabilityListFragment fragment = new AvailabilityListFragment();
            finish();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Builds the body for SaveAvailTask: for each rotation from 1 to rotationCount, up to three
     * objects in the order base (BA), preferred (PR) and on-call (OC), each only if its display
     * flag is set in the session. Any exception returns null, and SaveAvailTask then sends an
     * empty body. Example: two rotations with base and preferred shown give four objects in the
     * order BA 1, PR 1, BA 2, PR 2.
     */
    private JSONArray buildRequestJson(String reqStatus) {
        JSONArray requestObject = null;
        try {

            // A reason picked on this screen wins; otherwise the loaded record's reason is sent
            // again, and with neither an empty code is sent.
            String reasonCd = "";
            if (!StringUtils.isEmpty(reasonCode)) {
                reasonCd = reasonCode;
            } else if (!StringUtils.isEmpty(fallbackReasonCode)) {
                reasonCd = fallbackReasonCode;
            }
            requestObject = new JSONArray();
            int index = 0;
            int rotation = 0;

            // rotation is incremented before use, so the body carries rotation numbers 1 to
            // rotationCount, matching the map keys.
            while (rotation < rotationCount) {

                rotation++;

                Map<Integer, Boolean> availNonWorkingDays = nonWorkingMap.get(rotation);
                ESSAvailWeekModel availModel = availModelMap.get(rotation);

                // Every time slot starts as start 0 and duration 0; slots with entered times are
                // overwritten below, and non-working days keep the zeros.
                Map<String, Object> baseMap = new HashMap<>(36);
                baseMap.put("effDateSkey", new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getWeekStartDate(effectiveDate)));
                baseMap.put("endDateSkey", new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getWeekEndDate(effectiveDate)));
                baseMap.put("permTempInd", availType);
                baseMap.put("basePrefOcInd", "BA");
                baseMap.put("reasonCd", reasonCd);
                baseMap.put("reqStatusCd", reqStatus);
                baseMap.put("rotationValue", String.valueOf(rotation));
                baseMap.put("prefWklyHrs", "0");
                baseMap.put("prefWklyShifts", "0");
                baseMap.put("start011", "0");
                baseMap.put("duration011", "0");
                baseMap.put("start012", "0");
                baseMap.put("duration012", "0");
                baseMap.put("start021", "0");
                baseMap.put("duration021", "0");
                baseMap.put("start022", "0");
                baseMap.put("duration022", "0");
                baseMap.put("start031", "0");
                baseMap.put("duration031", "0");
                baseMap.put("start032", "0");
                baseMap.put("duration032", "0");
                baseMap.put("start041", "0");
                baseMap.put("duration041", "0");
                baseMap.put("start042", "0");
                baseMap.put("duration042", "0");
                baseMap.put("start051", "0");
                baseMap.put("duration051", "0");
                baseMap.put("start052", "0");
                baseMap.put("duration052", "0");
                baseMap.put("start061", "0");
                baseMap.put("duration061", "0");
                baseMap.put("start062", "0");
                baseMap.put("duration062", "0");
                baseMap.put("start071", "0");
                baseMap.put("duration071", "0");
                baseMap.put("start072", "0");
                baseMap.put("duration072", "0");
                // Day position pos + 1 in display order is written under weekday index arrayPos; a
                // rotation without a day map throws here, which makes the whole body null.
                for (int pos = 0; pos < availNonWorkingDays.size(); pos++) {
                    int arrayPos = 0;
                    // This shifts the 0-based display position so it starts at
                    // AppConfig.weekStart and wraps past 7 back to 1. With weekStartDay 2,
                    // positions 0 to 5 become 2 to 7, and position 6 gives 8, which becomes (8 %
                    // 8) + 1 = 1. With weekStartDay 1 there is never a wrap.
                    if (pos + AppConfig.weekStart >= 8) {
                        arrayPos = ((pos + AppConfig.weekStart) % 8) + 1;
                    } else {
                        arrayPos = pos + AppConfig.weekStart;
                    }

                    baseMap.put("nonWorkDay0" + arrayPos, availNonWorkingDays.get(pos + 1));

                }

                // The preferred and on-call maps are copied after the dates, reason and
                // non-working flags are set, so all three objects share them and differ only in
                // basePrefOcInd and the time slots filled below.
                Map<String, Object> preferredMap = new HashMap<>(baseMap);
                preferredMap.put("basePrefOcInd", "PR");

                Map<String, Object> onCallMap = new HashMap<>(baseMap);
                onCallMap.put("basePrefOcInd", "OC");

                // A rotation whose model is null (a placeholder) sends only zero slots and its
                // non-working flags.
                if (availModel != null) {

                    int count = availModel.getCount();

                    // Days come from the model's day list, with temp mapped to arrayPos by the
                    // same shift as the non-working flags.
                    for (int temp = 0; temp < count; temp++) {
                        ESSAvailDayModel dayModel = availModel.getAvailList().get(temp);
                        int arrayPos = 0;
                        if (temp + AppConfig.weekStart >= 8) {
                            arrayPos = ((temp + AppConfig.weekStart) % 8) + 1;
                        } else {
                            arrayPos = temp + AppConfig.weekStart;
                        }
                        // Times are written only for working days, so a day marked non-working
                        // sends zeros even when its model still holds times.
                        boolean isNonWorking = availNonWorkingDays.get(temp + 1);
                        if (!isNonWorking) {

                            String startKey1 = "start0" + arrayPos + "1";
                            String durationKey1 = "duration0" + arrayPos + "1";
                            String startKey2 = "start0" + arrayPos + "2";
                            String durationKey2 = "duration0" + arrayPos + "2";
                            // Duration is end minus start, so start 540 and end 1020 send start
                            // 540 and duration 480. Values go through Integer.parseInt, so a
                            // non-numeric time throws and the whole body becomes null. Slot 2 is
                            // filled whether or not slot 1 was.
                            if (!StringUtils.isEmpty(dayModel.getBaseAvl1Strt())) {
                                baseMap.put(startKey1, Integer.parseInt(dayModel.getBaseAvl1Strt()));
                                baseMap.put(durationKey1, (Integer.parseInt(dayModel.getBaseAvl1End()) - Integer.parseInt(dayModel.getBaseAvl1Strt())));
                            }

                            if (!StringUtils.isEmpty(dayModel.getBaseAvl2Strt())) {
                                baseMap.put(startKey2, Integer.parseInt(dayModel.getBaseAvl2Strt()));
                                baseMap.put(durationKey2, (Integer.parseInt(dayModel.getBaseAvl2End()) - Integer.parseInt(dayModel.getBaseAvl2Strt())));
                            }

                            if (!StringUtils.isEmpty(dayModel.getPrefAvl1Strt())) {
                                preferredMap.put(startKey1, Integer.parseInt(dayModel.getPrefAvl1Strt()));
                                preferredMap.put(durationKey1, (Integer.parseInt(dayModel.getPrefAvl1End()) - Integer.parseInt(dayModel.getPrefAvl1Strt())));
                            }
                            if (!StringUtils.isEmpty(dayModel.getPrefAvl2Strt())) {
                                preferredMap.put(startKey2, Integer.parseInt(dayModel.getPrefAvl2Strt()));
                                preferredMap.put(durationKey2, (Integer.parseInt(dayModel.getPrefAvl2End()) - Integer.parseInt(dayModel.getPrefAvl2Strt())));
                            }

                            if (!StringUtils.isEmpty(dayModel.getOnCallAvl1Strt())) {
                                onCallMap.put(startKey1, Integer.parseInt(dayModel.getOnCallAvl1Strt()));
                                onCallMap.put(durationKey1, (Integer.parseInt(dayModel.getOnCallAvl1End()) - Integer.parseInt(dayModel.getOnCallAvl1Strt())));
                            }
                            if (!StringUtils.isEmpty(dayModel.getOnCallAvl2Strt())) {
                                onCallMap.put(startKey2, Integer.parseInt(dayModel.getOnCallAvl2Strt()));
                                onCallMap.put(durationKey2, (Integer.parseInt(dayModel.getOnCallAvl2End()) - Integer.parseInt(dayModel.getOnCallAvl2Strt())));
                            }
                        }
                    }
                }

                JSONObject baseObj = new JSONObject(baseMap);
                JSONObject prefObj = new JSONObject(preferredMap);
                JSONObject onCallObj = new JSONObject(onCallMap);

                // Only kinds whose display flag is on are sent; index counts the objects already
                // placed, so the array stays dense.
                if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
                    requestObject.put(index, baseObj);
                    index++;
                }

                if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
                    requestObject.put(index, prefObj);
                    index++;
                }

                if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
                    requestObject.put(index, onCallObj);
                    index++;
                }
            }
        } catch (JSONException e) {
            EssLogger.logError(LOG_TAG, e);
            return null;
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
            return null;
        }
        return requestObject;

    }

    /**
     * Handles results from the add-row, reason and rotation screens; every branch acts only on
     * RESULT_OK and catches its own exceptions, so a failure stops that branch and leaves earlier
     * changes in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case requestAddRowCode:
                try{
                    if (resultCode == Activity.RESULT_OK) {
                        // A returned row switches to edit mode, unchecks both all-days toggles and
                        // replaces the model and JSON maps with those from the add-row screen;
                        // nonWorkingMap is not read back from the result.
                        editMode = true;
                        if(allDaysUnavailToggle.isChecked())
                            allDaysUnavailToggle.setChecked(false);
                        if(allDaysAvailToggle.isChecked())
                            allDaysAvailToggle.setChecked(false);
                        // The rotation to show defaults to 1 and follows the returned
                        // selectedRotation when present.
                        selectedRotation = 1;
                        availModelMap = (Map<Integer, ESSAvailWeekModel>) data.getExtras().getSerializable("availDataMap");
                        availJsonMap = (Map<Integer, String>) data.getExtras().getSerializable("availDataJSONArrayMap");
                        if (data.getExtras().containsKey("selectedRotation"))
                            selectedRotation = data.getExtras().getInt("selectedRotation");

                        ESSAvailWeekModel availModel = availModelMap.get(selectedRotation);

                        if (rotationCount > 1) {
                            buildRotationButtons();
                        } else {
                            rotationButtonsLayout.removeAllViews();
                            rotationButtonsLayout.setVisibility(View.GONE);
                            rotationDivider.setVisibility(View.GONE);
                        }


                        // A rotation still without a model is drawn as empty rows.
                        if (availModel != null) {
                            HashMap<Integer, Boolean> nonWorkingHashMap = new HashMap<>();
                            Map<Integer, Boolean> nonWorkingEntryMap = nonWorkingMap.get(selectedRotation);
                            showWeekModel(availModel, (HashMap<Integer, Boolean>) nonWorkingEntryMap);
                        } else {
                            showRotationRows(selectedRotation);
                        }

                        submitButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }
                break;
            case requestReasonCode:
                try {
                    // The chosen text and code are stored and the text shown; buildRequestJson
                    // reads reasonCode only at submit time.
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.containsKey("SEL_ITEM")) {
                            reasonValue = extras.getString("SEL_ITEM");
                        }

                        if (extras != null && extras.containsKey("SEL_ITEM_CODE")) {
                            reasonCode = extras.getString("SEL_ITEM_CODE");
                        }


                        reasonView.setText(reasonValue);
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }
                break;
            case requestRotationCode:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // A missing SEL_ITEM_CODE leaves the new count at 0, which takes the
                        // lower-count path below.
                        int updatedRotationCount = 0;
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.containsKey("SEL_ITEM_CODE")) {
                            updatedRotationCount = extras.getInt("SEL_ITEM_CODE");
                        }


                        // A higher count applies at once and syncRotationMaps adds the new
                        // rotations as empty placeholders. A lower count first asks for
                        // confirmation, because syncRotationMaps then drops every rotation above
                        // the new count with its data. An equal count changes nothing.
                        if (rotationCount != updatedRotationCount) {
                            if (updatedRotationCount > rotationCount) {
                                rotationCount = updatedRotationCount;
                                rotationsText.setText(String.valueOf(updatedRotationCount));
                                selectedRotation = 1;

                                if (updatedRotationCount > 1) {
                                    buildRotationButtons();
                                } else {
                                    rotationButtonsLayout.removeAllViews();
                                    rotationButtonsLayout.setVisibility(View.GONE);
                                    rotationDivider.setVisibility(View.GONE);
                                }

                                syncRotationMaps();


                                // Selected Rotation has changed so we are assigning selectedRotation to 1 so as to build the new availTable or new Map.

                                ESSAvailWeekModel availModel = availModelMap.get(selectedRotation);

                                if (availModel != null) {
                                    HashMap<Integer, Boolean> nonWorkingHashMap = new HashMap<>();
                                    Map<Integer, Boolean> nonWorkingEntryMap = nonWorkingMap.get(selectedRotation);
                                    showWeekModel(availModel, (HashMap<Integer, Boolean>) nonWorkingEntryMap);
                                } else {
                                    showRotationRows(selectedRotation);
                                }
                            } else if (!isFinishing()) {
                                // The count is copied to a final local because the dialog's
                                // anonymous listener can only capture effectively final locals.
                                final int rotation = updatedRotationCount;
                                AlertDialog alert = new AlertDialog.Builder(ESSWeekAvailDetialsActivity.this).create();
                                alert.setTitle(getString(R.string.R_1000000000397));
                                alert.setMessage(getString(R.string.R_1000000000398));
                                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                rotationCount = rotation;
                                                rotationsText.setText(String.valueOf(rotation));
                                                selectedRotation = 1;

                                                if (rotation > 1) {
                                                    buildRotationButtons();
                                                } else {
                                                    rotationButtonsLayout.removeAllViews();
                                                    rotationButtonsLayout.setVisibility(View.GONE);
                                                    rotationDivider.setVisibility(View.GONE);
                                                }

                                                syncRotationMaps();

                                                // Selected Rotation has changed so we are assigning selectedRotation to 1 so as to build the new availTable or new Map.
                                                ESSAvailWeekModel availModel = availModelMap.get(selectedRotation);

                                                if (availModel != null) {
                                                    HashMap<Integer, Boolean> nonWorkingHashMap = new HashMap<>();
                                                    Map<Integer, Boolean> nonWorkingEntryMap = nonWorkingMap.get(selectedRotation);
                                                    showWeekModel(availModel, (HashMap<Integer, Boolean>) nonWorkingEntryMap);
                                                } else {
                                                    showRotationRows(selectedRotation);
                                                }
                                            }
                                        });

                                // The negative button only dismisses, leaving rotationCount and
                                // the maps as they were.
                                alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000097),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alert.show();

                            }
                        }
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }

        }

    }

    /**
     * Makes the three rotation maps match rotationCount. Going from 2 to 4 rotations adds keys 3
     * and 4 with all seven days working and null model and JSON; going from 4 to 2 removes keys 3
     * and 4 from all three maps. Rotations that already exist keep their data.
     */
    private void syncRotationMaps() {

        for (int index = 1; index <= rotationCount; index++) {
            // For the existing map values we don't perform any action so as to retain map values


            // checks if rotation value at that position contains any value if not created a map for testing validation.


            Map<Integer, Boolean> nonWorking = new HashMap<>();
            // Whether a rotation is new is decided by nonWorkingMap alone; a rotation present
            // there is left untouched in all three maps.
            if (!nonWorkingMap.containsKey(index)) {


                for (int count = 1; count <= 7; count++) {
                    nonWorking.put(count, false);
                }

                nonWorkingMap.put(index, nonWorking);

                availModelMap.put(index, null);
                availJsonMap.put(index, null);
            }

        }

        // For removing the extra positions
        Map<Integer, ESSAvailWeekModel> tempAvailModelMap = new HashMap<>(availModelMap);
        for (Map.Entry<Integer, ESSAvailWeekModel> entry : tempAvailModelMap.entrySet()) {
            int rotationVal = entry.getKey();

            if (rotationVal > rotationCount) {
                availModelMap.remove(rotationVal);
                availJsonMap.remove(rotationVal);
                nonWorkingMap.remove(rotationVal);
            }
        }


    }

    /**
     * Turns availability JSON, an array of inner arrays, into a week model with seven day entries.
     * The inner array's position, not its selAvail field, picks the kind: position 0 fills base
     * times, 1 preferred and any later one on-call. Within a kind, each item marked Y for a day
     * fills that day's slot 1 if empty, else slot 2, and a third matching item is ignored.
     * Malformed JSON returns null.
     */
    private ESSAvailWeekModel parseAvailability(String availAvail) {
        ESSAvailWeekModel availModel = new ESSAvailWeekModel();
        ESSAvailDayModel availDay;
        try {
            ArrayList<ESSAvailDayModel> availList = new ArrayList<>();
            // Item field names for the seven day entries, read in this order; the field for day
            // dayIndex is dayOfWeek[dayIndex].
            String[] dayOfWeek = {"tsu", "tmo", "ttu", "twe", "tth", "tfr", "tsa"};

            JSONArray availAvailArray = new JSONArray(availAvail);
            for (int index = 0; index < availAvailArray.length(); index++) {
                JSONArray eachArrayObj = availAvailArray.getJSONArray(index);
                String selAvail = null;
                if (index == 0) {
                    selAvail = "AV";
                } else if (index == 1) {
                    selAvail = "PF";
                } else {
                    selAvail = "SO";
                }
                for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
                    // The first inner array creates the seven day models and later arrays reuse
                    // them, so all kinds for one day end up in one model.
                    if (availList.size() == 7) {
                        availDay = availList.get(dayIndex);
                    } else {
                        availDay = new ESSAvailDayModel();
                    }

                    for (int availIndex = 0; availIndex < eachArrayObj.length(); availIndex++) {
                        JSONObject eachItem = eachArrayObj.getJSONObject(availIndex);
                        // Example: two base items, one with stTime 540 and enTime 720 and one with
                        // 780 and 1020, both Y for the second day field, give that day base slot 1
                        // of 540 to 720 and slot 2 of 780 to 1020. Times are kept as the JSON
                        // strings.
                        if ("Y".equals(eachItem.getString(dayOfWeek[dayIndex]))) {
                            if ("AV".equals(selAvail)) {
                                if ((StringUtils.isEmpty(availDay.getBaseAvl1Strt()) && StringUtils.isEmpty(availDay.getBaseAvl1End())) || availDay.getBaseAvl1Strt() == null
                                        && availDay.getBaseAvl1End() == null) {
                                    availDay.setBaseAvl1Strt(eachItem.getString("stTime"));
                                    availDay.setBaseAvl1End(eachItem.getString("enTime"));
                                } else if ((StringUtils.isEmpty(availDay.getBaseAvl2Strt()) && StringUtils.isEmpty(availDay.getBaseAvl2End())) || availDay.getBaseAvl2Strt() == null
                                        && availDay.getBaseAvl2End() == null) {
                                    availDay.setBaseAvl2Strt(eachItem.getString("stTime"));
                                    availDay.setBaseAvl2End(eachItem.getString("enTime"));
                                }
                            } else if ("PF".equals(selAvail)) {

                                if ((StringUtils.isEmpty(availDay.getPrefAvl1Strt()) && StringUtils.isEmpty(availDay.getPrefAvl1End())) || availDay.getPrefAvl1Strt() == null
                                        && availDay.getPrefAvl1End() == null) {
                                    availDay.setPrefAvl1Strt(eachItem.getString("stTime"));
                                    availDay.setPrefAvl1End(eachItem.getString("enTime"));
                                } else if ((StringUtils.isEmpty(availDay.getPrefAvl2Strt()) && StringUtils.isEmpty(availDay.getPrefAvl2End())) || availDay.getPrefAvl2Strt() == null
                                        && availDay.getPrefAvl2End() == null) {
                                    availDay.setPrefAvl2Strt(eachItem.getString("stTime"));
                                    availDay.setPrefAvl2End(eachItem.getString("enTime"));
                                }
                            } else {
                                if ((StringUtils.isEmpty(availDay.getOnCallAvl1Strt()) && StringUtils.isEmpty(availDay.getOnCallAvl1End())) || availDay.getOnCallAvl1Strt() == null
                                        && availDay.getOnCallAvl1End() == null) {
                                    availDay.setOnCallAvl1Strt(eachItem.getString("stTime"));
                                    availDay.setOnCallAvl1End(eachItem.getString("enTime"));
                                } else if ((StringUtils.isEmpty(availDay.getOnCallAvl2Strt()) && StringUtils.isEmpty(availDay.getOnCallAvl2End())) || availDay.getOnCallAvl2Strt() == null
                                        && availDay.getOnCallAvl2End() == null) {
                                    availDay.setOnCallAvl2Strt(eachItem.getString("stTime"));
                                    availDay.setOnCallAvl2End(eachItem.getString("enTime"));
                                }
                            }
                        }
                    }

                    // Remove and add at dayIndex replace the entry in place, so the list keeps
                    // seven days in the same order.
                    if (availList.size() == 7) {
                        availList.remove(dayIndex);
                        availList.add(dayIndex, availDay);
                    } else {
                        availList.add(availDay);
                    }
                }

            }
            availModel.setAvailList(availList);
        } catch (JSONException e) {
            EssLogger.logError(LOG_TAG, e);
            return null;
        }
        return availModel;
    }


    /**
     * Redraws the day table for one rotation's model: a header whose columns follow the three
     * display flags, then per day in the model's list a row and a one-pixel gray divider. Slot
     * texts and visibility come from buildDayDisplay, and a non-working day gets the non-working
     * background and an empty first text. The bottom buttons are then set from editMode and the
     * model's status. The passed map needs keys 1 to the list size, since its values are unboxed
     * directly.
     */
    public void showWeekModel(ESSAvailWeekModel availModel, HashMap<Integer, Boolean> nonWorkingHashMap) {
        String[] dayOfWeek = DateUtils.getDayNames(ESSWeekAvailDetialsActivity.this);

        List<ESSAvailDayModel> availList = availModel.getAvailList();
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout lay;
        availTable.removeAllViews();


        lay = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row_header, null, false);

        if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
            lay.findViewById(R.id.hdr_base).setVisibility(View.VISIBLE);
        } else {
            lay.findViewById(R.id.hdr_base).setVisibility(View.GONE);
        }

        if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
            lay.findViewById(R.id.hdr_preferred).setVisibility(View.VISIBLE);
        } else {
            lay.findViewById(R.id.hdr_preferred).setVisibility(View.GONE);
        }

        if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
            lay.findViewById(R.id.hdr_oncall).setVisibility(View.VISIBLE);
        } else {
            lay.findViewById(R.id.hdr_oncall).setVisibility(View.GONE);
        }


        availTable.addView(lay);

        HashMap<Integer, ResultSummary> eachWeekDetail = new HashMap<>();
        for (int index = 0; index < availList.size(); index++) {
            ResultSummary resultSummary = new ResultSummary();
            // A failing day summary is logged and an empty ResultSummary is used instead, so the
            // row is still drawn.
            try {
                resultSummary = buildDayDisplay(availList.get(index), index + 1, nonWorkingHashMap);
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
          
            View view;
            final LinearLayout row = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row, null, false);
            TextView day = (TextView) row.findViewById(R.id.tv_day);
            day.setText(dayOfWeek[index]);

            if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
                LinearLayout baseLl1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
                LinearLayout baseLl2 = (LinearLayout) row.findViewById(R.id.ll_base_2);
                TextView baseTv1 = (TextView) row.findViewById(R.id.tv_base_1);
                TextView baseTv2 = (TextView) row.findViewById(R.id.tv_base_2);
                baseTv1.setTextColor(Color.WHITE);
                baseTv2.setTextColor(Color.WHITE);
                baseLl1.setVisibility(resultSummary.getBase1Visibility());
                baseLl2.setVisibility(resultSummary.getBase2Visibility());

                // With a null map no background or text is set, and the slots keep their layout
                // defaults.
                if (nonWorkingHashMap != null) {
                    if (nonWorkingHashMap.get(index + 1)) {
                        baseLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
                        baseLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
                        baseTv1.setText("");
                    } else {
                        baseLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
                        baseLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
                        baseTv1.setText(resultSummary.getBase1Text());
                        baseTv2.setText(resultSummary.getBase2Text());
                    }
                }

            } else {
                LinearLayout baseLl1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
                LinearLayout baseLl2 = (LinearLayout) row.findViewById(R.id.ll_base_2);
                baseLl1.setVisibility(View.GONE);
                baseLl2.setVisibility(View.GONE);
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
                LinearLayout prefLl1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
                LinearLayout prefLl2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
                TextView prefTv1 = (TextView) row.findViewById(R.id.tv_pref_1);
                TextView prefTv2 = (TextView) row.findViewById(R.id.tv_pref_2);
                prefTv1.setTextColor(Color.WHITE);
                prefTv2.setTextColor(Color.WHITE);
                prefLl1.setVisibility(resultSummary.getPref1Visibility());
                prefLl2.setVisibility(resultSummary.getPref2Visibility());

                if (nonWorkingHashMap != null) {
                    if (nonWorkingHashMap.get(index + 1)) {
                        prefLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
                        prefLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
                        prefTv1.setText("");
                    } else {
                        prefLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
                        prefLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
                        prefTv1.setText(resultSummary.getPref1Text());
                        prefTv2.setText(resultSummary.getPref2Text());
                    }
                }
            } else {
                LinearLayout prefLl1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
                LinearLayout prefLl2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
                LinearLayout prefLl = (LinearLayout) row.findViewById(R.id.ll_pref);
                prefLl.setVisibility(View.GONE);
                prefLl1.setVisibility(View.GONE);
                prefLl2.setVisibility(View.GONE);
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
                LinearLayout oncallLl1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
                LinearLayout oncallLl2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);
                TextView oncallTv1 = (TextView) row.findViewById(R.id.tv_oncall_1);
                TextView oncallTv2 = (TextView) row.findViewById(R.id.tv_oncall_2);
                oncallTv1.setTextColor(Color.WHITE);
                oncallTv2.setTextColor(Color.WHITE);
                oncallLl1.setVisibility(resultSummary.getOnCall1Visibility());
                oncallLl2.setVisibility(resultSummary.getOnCall2Visibility());

                if (nonWorkingHashMap != null) {
                    if (nonWorkingHashMap.get(index + 1)) {
                        oncallLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
                        oncallLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
                        oncallTv1.setText("");
                    } else {
                        oncallLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
                        oncallLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
                        oncallTv1.setText(resultSummary.getOnCall1Text());
                        oncallTv2.setText(resultSummary.getOnCall2Text());
                    }
                }
            } else {
                LinearLayout oncallLl1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
                LinearLayout oncallLl2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);
                LinearLayout oncallLl = (LinearLayout) row.findViewById(R.id.ll_oncall);
                oncallLl1.setVisibility(View.GONE);
                oncallLl2.setVisibility(View.GONE);
                oncallLl.setVisibility(View.GONE);
            }
            // The row tag is the 1-based day position; applyRowToggle uses it as the key in the
            // non-working map.
            final int pos = index + 1;
            final ResultSummary rSummary = resultSummary;
            row.setTag(pos);
            final ToggleButton button = (ToggleButton) row.findViewById(R.id.non_working_toggle);
            // The toggle listener captures the map passed in, so toggles change that very map,
            // which applyRowToggle then stores under selectedRotation.
            final Map<Integer, Boolean> nonWorkingMap = nonWorkingHashMap;
            if (nonWorkingHashMap != null) {
                button.setChecked(nonWorkingMap.get(pos));
            }

            final LinearLayout innerRow = row;
            // In edit mode the reason picker, the row toggles and both all-days toggles become
            // active. The all-days and reason listeners are set again for each row; every
            // assignment is the same, and the last one stays.
            if (editMode) {

                reasonView.setClickable(true);
                reasonView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ess_arrow_down_grey), null);
                button.setClickable(true);
                allAvailWeekLayout.setVisibility(View.VISIBLE);
                allUnavailWeekLayout.setVisibility(View.VISIBLE);
                allDaysAvailToggle.setClickable(true);
                allDaysUnavailToggle.setClickable(true);

                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        applyRowToggle(((ToggleButton) v).isChecked(), row, rSummary, nonWorkingMap);
                    }
                });


                // Tapping a working row opens the add-row screen. With statusCode A, D, C or E the
                // tap instead hides edit and delete and removes the row's own listener.
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (("A".contains(statusCode)) || ("D".equals(statusCode))
                                || ("C".equals(statusCode)) || ("E".equals(statusCode))) {
                            deleteButton.setVisibility(View.GONE);
                            editButton.setVisibility(View.GONE);
                            innerRow.setOnClickListener(null);
                        } else {
                            if (!button.isChecked()) {
                                openAddAvailRow();
                            }
                        }
                    }
                });

                // Checking all-available unchecks the other toggle, marks all seven days of the
                // selected rotation working and gives it a model covering whole days for base and
                // preferred. Unchecking clears that rotation's model and JSON and draws empty
                // rows, leaving its non-working flags as they are; with an empty model map both
                // maps are recreated holding only that rotation.
                allDaysAvailToggle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (((ToggleButton) v).isChecked()) {
                            if (allDaysUnavailToggle.isChecked()) {
                                allDaysUnavailToggle.setChecked(false);
                            }

                            // Creating a new nonWorkingMap for making all days available for  selected Rotation.
                            HashMap<Integer, Boolean> nonWorking = new HashMap<>();
                            for (int index = 1; index <= 7; index++) {
                                nonWorking.put(index, false);
                            }
                            ESSWeekAvailDetialsActivity.this.nonWorkingMap.put(selectedRotation, nonWorking);
                            applyAllDays(true);
                        } else {
                            if (!RfxCollectionUtils.isEmpty(availModelMap)) {
                                availModelMap.put(selectedRotation, null);
                                availJsonMap.put(selectedRotation, null);
                            } else {
                                availModelMap = new HashMap<>();
                                availModelMap.put(selectedRotation, null);

                                availJsonMap = new HashMap<>();
                                availJsonMap.put(selectedRotation, null);
                            }

                            showRotationRows(selectedRotation);
                        }
                    }
                });

                // Checking all-unavailable gives the rotation a model without times but leaves its
                // non-working flags untouched; unchecking clears the model the same way as the
                // other toggle.
                allDaysUnavailToggle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (((ToggleButton) v).isChecked()) {
                            if (allDaysAvailToggle.isChecked())
                                allDaysAvailToggle.setChecked(false);
                            applyAllDays(false);
                        } else {
                            if (!RfxCollectionUtils.isEmpty(availModelMap)) {
                                availModelMap.put(selectedRotation, null);
                                availJsonMap.put(selectedRotation, null);
                            } else {
                                availModelMap = new HashMap<>();
                                availModelMap.put(selectedRotation, null);

                                availJsonMap = new HashMap<>();
                                availJsonMap.put(selectedRotation, null);
                            }

                            showRotationRows(selectedRotation);
                        }
                    }
                });

                reasonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ESSWeekAvailDetialsActivity.this, ESSAddAvailReasonActivity.class);
                        startActivityForResult(intent, requestReasonCode);
                    }
                });


            } else {

                // Outside edit mode the row toggle, reason view and all-days toggles are made
                // inert and the all-days rows hidden; rows get no click listener.
                button.setClickable(false);
                reasonView.setClickable(false);
                reasonView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                allDaysAvailToggle.setClickable(false);
                allDaysUnavailToggle.setClickable(false);
                allAvailWeekLayout.setVisibility(View.GONE);
                allUnavailWeekLayout.setVisibility(View.GONE);


            }


            availTable.addView(row);

            view = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1);
            view.setLayoutParams(lp);
            view.setBackgroundColor(Color.LTGRAY);
            availTable.addView(view);


        }

        // Edit mode shows submit and cancel and hides edit and delete; otherwise the same status
        // rule as the cancel handler applies, using the status of the model drawn.
        if (editMode) {
            submitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            //When it is only cancel, hide the bottom buttons
            submitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            if(availModel.getStatus().contains("A") || "D".equals(availModel.getStatus())
                    || "C".equals(availModel.getStatus()) || "E".equals(availModel.getStatus())) {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            } else {
                if (EssCacheReader.isFlagSet("ESSAVAIL", "DELETE")) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }

                if (EssCacheReader.isFlagSet("ESSAVAIL", "EDIT")) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
            }
        }
        if ((submitButton.getVisibility() == View.VISIBLE) || (cancelButton.getVisibility() == View.VISIBLE)|| (deleteButton.getVisibility() == View.VISIBLE)) {
            actionBarLayout.setVisibility(View.VISIBLE);
        } else {
            actionBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one day's non-working toggle. The new state is stored under the row's tag in the
     * given map, and that map becomes the selected rotation's entry in the field nonWorkingMap.
     * Checking greys a visible slot 1, clears its text and hides slot 2; unchecking restores the
     * normal background and, when a summary is given, the visibility and texts it holds. A slot 1
     * that is not visible is left alone in both cases.
     */
    private void applyRowToggle(boolean isChecked, LinearLayout row, ResultSummary rSummary, Map<Integer, Boolean> nonWorkingMap) {
        LinearLayout baseLl1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
        LinearLayout baseLl2 = (LinearLayout) row.findViewById(R.id.ll_base_2);
        LinearLayout prefLl1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
        LinearLayout prefLl2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
        LinearLayout oncallLl1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
        LinearLayout oncallLl2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);

        nonWorkingMap.put((Integer) row.getTag(), isChecked);
        this.nonWorkingMap.put(selectedRotation, nonWorkingMap);

        if (isChecked) {

            if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
                if (baseLl1.getVisibility() == View.VISIBLE) {
                    baseLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
                    TextView baseTv1 = (TextView) row.findViewById(R.id.tv_base_1);
                    baseTv1.setText("");
                }
                if (baseLl2.getVisibility() == View.VISIBLE) {
                    baseLl2.setVisibility(View.GONE);
                }
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
                if (prefLl1.getVisibility() == View.VISIBLE) {
                    prefLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
                    TextView prefTv1 = (TextView) row.findViewById(R.id.tv_pref_1);
                    prefTv1.setText("");
                }
                if (prefLl2.getVisibility() == View.VISIBLE) {
                    prefLl2.setVisibility(View.GONE);
                }
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
                if (oncallLl1.getVisibility() == View.VISIBLE) {
                    oncallLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
                    TextView oncallTv1 = (TextView) row.findViewById(R.id.tv_oncall_1);
                    oncallTv1.setText("");
                }
                if (oncallLl2.getVisibility() == View.VISIBLE) {
                    oncallLl2.setVisibility(View.GONE);
                }
            }

        } else {
            if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
                if (baseLl1.getVisibility() == View.VISIBLE) {
                    baseLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
                    TextView baseTv1 = (TextView) row.findViewById(R.id.tv_base_1);

                    // Rows drawn by showRotationRows pass a null summary, so unchecking there only
                    // clears the first text. An empty base slot 1 text in the summary is not
                    // written, leaving the current text.
                    if (rSummary != null) {
                        baseLl1.setVisibility(rSummary.getBase1Visibility());
                        baseLl2.setVisibility(rSummary.getBase2Visibility());
                        if (!StringUtils.isEmpty(rSummary.getBase1Text())) {
                            baseTv1.setText(rSummary.getBase1Text());
                        }
                        TextView baseTv2 = (TextView) row.findViewById(R.id.tv_base_2);
                        baseTv2.setText(rSummary.getBase2Text());
                    } else {
                        baseTv1.setText("");
                    }

                }
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
                if (prefLl1.getVisibility() == View.VISIBLE) {
                    prefLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
                    TextView prefTv = (TextView) row.findViewById(R.id.tv_pref_1);

                    if (rSummary != null) {
                        prefLl1.setVisibility(rSummary.getPref1Visibility());
                        prefLl2.setVisibility(rSummary.getPref2Visibility());
                        prefTv.setText(rSummary.getPref1Text());
                        TextView prefTv2 = (TextView) row.findViewById(R.id.tv_pref_2);
                        prefTv2.setText(rSummary.getPref2Text());
                    } else {
                        prefTv.setText("");
                    }

                }
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
                if (oncallLl1.getVisibility() == View.VISIBLE) {
                    oncallLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
                    TextView oncallTv = (TextView) row.findViewById(R.id.tv_oncall_1);

                    if (rSummary != null) {
                        oncallLl1.setVisibility(rSummary.getOnCall1Visibility());
                        oncallLl2.setVisibility(rSummary.getOnCall2Visibility());
                        oncallTv.setText(rSummary.getOnCall1Text());
                        TextView oncallTv2 = (TextView) row.findViewById(R.id.tv_oncall_2);
                        oncallTv2.setText(rSummary.getOnCall2Text());
                    } else {
                        oncallTv.setText("");
                    }
                }
            }
        }
    }

    /**
     * Opens ESSAddAvailActions in ADDROW mode with the model and non-working maps, the rotation
     * count, the selected rotation and isEdit; the result returns in onActivityResult under
     * requestAddRowCode. The JSON map is added only when it has entries.
     */
    private void openAddAvailRow() {
        Intent intent = new Intent(ESSWeekAvailDetialsActivity.this, ESSAddAvailActions.class);
        intent.putExtra("OP", "ADDROW");
        intent.putExtra("availDataMap",
                (Serializable) availModelMap);

        intent.putExtra("nonWorkingMap",
                (Serializable) nonWorkingMap);

        if (availJsonMap != null && availJsonMap.size() > 0) {
            intent.putExtra("availDataJSONArrayMap",
                    (Serializable) availJsonMap);
        }

        intent.putExtra("rotationValue", rotationCount);
        intent.putExtra("selectedRotation", selectedRotation);
        intent.putExtra("isEdit", true);
        startActivityForResult(intent, requestAddRowCode);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Builds one day's texts and visibilities. For each kind, slot 1 shows the R_1000000000349
     * text when the day is non-working or has no times, else start and end formatted by
     * DateUtils.formatMinutes joined by " - "; slot 2 is hidden in those cases. ind is the 1-based
     * day position used as the key into the map. Example: a working day with base start 540 and
     * end 1020 gets the two formatted times joined by " - " as base slot 1.
     */
    public ResultSummary buildDayDisplay(ESSAvailDayModel dayModel, int ind, HashMap<Integer, Boolean> nonWorkingHashMap) throws Exception {
        ResultSummary summary = new ResultSummary();

        // A null map treats no day as non-working; a missing key unboxes null and throws, which
        // showWeekModel catches for that row.
        if (nonWorkingHashMap != null && nonWorkingHashMap.get(ind)) {
            summary.setBase1Text(getString(R.string.R_1000000000349));
        } else if (("".equals(dayModel.getBaseAvl1Strt()) && "".equals(dayModel.getBaseAvl1End())) || dayModel.getBaseAvl1Strt() == null
                && dayModel.getBaseAvl1End() == null) {
            summary.setBase1Text(getString(R.string.R_1000000000349));
        } else {
            summary.setBase1Text(DateUtils.formatMinutes(dayModel.getBaseAvl1Strt(), this) + " - "
                    + DateUtils.formatMinutes(dayModel.getBaseAvl1End(), this));
        }

        if (nonWorkingHashMap != null && nonWorkingHashMap.get(ind)) {
            summary.setBase2Text("");
            summary.setBase2Visibility(View.GONE);
        } else if (("".equals(dayModel.getBaseAvl2Strt()) && "".equals(dayModel.getBaseAvl2End())) || dayModel.getBaseAvl2Strt() == null
                && dayModel.getBaseAvl2End() == null) {
            summary.setBase2Visibility(View.GONE);
        } else {
            summary.setBase2Text(DateUtils.formatMinutes(dayModel.getBaseAvl2Strt(), this) + " - "
                    + DateUtils.formatMinutes(dayModel.getBaseAvl2End(), this));
        }

        if (nonWorkingHashMap != null && nonWorkingHashMap.get(ind)) {
            summary.setPref1Text(getString(R.string.R_1000000000349));
        } else if (("".equals(dayModel.getPrefAvl1Strt()) && "".equals(dayModel.getPrefAvl1End())) || dayModel.getPrefAvl1Strt() == null
                && dayModel.getPrefAvl1End() == null) {
            summary.setPref1Text(getString(R.string.R_1000000000349));
        } else {
            summary.setPref1Text(DateUtils.formatMinutes(dayModel.getPrefAvl1Strt(), this) + " - "
                    + DateUtils.formatMinutes(dayModel.getPrefAvl1End(), this));
        }

        if (nonWorkingHashMap != null && nonWorkingHashMap.get(ind)) {
            summary.setPref2Text("");
            summary.setPref2Visibility(View.GONE);
        } else if (("".equals(dayModel.getPrefAvl2Strt()) && "".equals(dayModel.getPrefAvl2End())) || dayModel.getPrefAvl2Strt() == null
                && dayModel.getPrefAvl2End() == null) {
            summary.setPref2Visibility(View.GONE);
        } else {
            summary.setPref2Text(DateUtils.formatMinutes(dayModel.getPrefAvl2Strt(), this) + " - "
                    + DateUtils.formatMinutes(dayModel.getPrefAvl2End(), this));
        }

        if (nonWorkingHashMap != null && nonWorkingHashMap.get(ind)) {
            summary.setOnCall1Text(getString(R.string.R_1000000000349));
        } else if (("".equals(dayModel.getOnCallAvl1Strt()) && "".equals(dayModel.getOnCallAvl1End())) || dayModel.getOnCallAvl1Strt() == null
                && dayModel.getOnCallAvl1End() == null) {
            summary.setOnCall1Text(getString(R.string.R_1000000000349));
        } else {
            summary.setOnCall1Text(DateUtils.formatMinutes(dayModel.getOnCallAvl1Strt(), this) + " - "
                    + DateUtils.formatMinutes(dayModel.getOnCallAvl1End(), this));
        }

        if (nonWorkingHashMap != null && nonWorkingHashMap.get(ind)) {
            summary.setOnCall2Text("");
            summary.setOnCall2Visibility(View.GONE);
        } else if (("".equals(dayModel.getOnCallAvl2Strt()) && "".equals(dayModel.getOnCallAvl2End())) || dayModel.getOnCallAvl2Strt() == null
                && dayModel.getOnCallAvl2End() == null) {
            summary.setOnCall2Visibility(View.GONE);
        } else {
            summary.setOnCall2Text(DateUtils.formatMinutes(dayModel.getOnCallAvl2Strt(), this) + " - "
                    + DateUtils.formatMinutes(dayModel.getOnCallAvl2End(), this));
        }

        // The day name comes from the model's own day number through dayName, not from ind.
        summary.setDayName(dayName(dayModel.getDayOfWeek()));

        return summary;
    }

    /**
     * Maps day numbers 1 to 7 to string resources; any other number, including 0, gives an empty
     * string.
     */
    private String dayName(int i) {
        switch (i) {
            case 1:
                return getString(R.string.R_1000000000078);
            case 2:
                return getString(R.string.R_1000000000079);
            case 3:
                return getString(R.string.R_1000000000080);
            case 4:
                return getString(R.string.R_1000000000081);
            case 5:
                return getString(R.string.R_1000000000082);
            case 6:
                return getString(R.string.R_1000000000083);
            case 7:
                return getString(R.string.R_1000000000084);
            default:
                return "";
        }
    }

    /**
     * Gives the selected rotation an all-days model built from JSON. With available true, base and
     * preferred cover every day from 0 to 1440; otherwise every item is N and no times are set.
     * On-call has no times in both cases. The JSON string and parsed model are stored under
     * selectedRotation and the table is redrawn. The order base, preferred, on-call matters
     * because parseAvailability assigns kinds by array position.
     */
    private void applyAllDays(boolean available) {
        try {

            JSONArray jsonArray = new JSONArray();
            baseJson = new JSONArray();
            if (available) {
                fillBaseAvailable();
            } else {
                fillBaseUnavailable();
            }
            jsonArray.put(baseJson);
            preferredJson = new JSONArray();
            if (available) {
                fillPrefAvailable();
            } else {
                fillPrefUnavailable();
            }
            jsonArray.put(preferredJson);

            onCallJson = new JSONArray();
            fillOnCallUnavailable();
            jsonArray.put(onCallJson);

            if (jsonArray.length() > 0) {
                ESSAvailWeekModel availModel = parseAvailability(jsonArray.toString());
                availModelMap.put(selectedRotation, availModel);

                availJsonMap.put(selectedRotation, jsonArray.toString());
                Map<Integer, Boolean> availNonWorkingDays = nonWorkingMap.get(selectedRotation);
                showWeekModel(availModel, (HashMap<Integer, Boolean>) availNonWorkingDays);
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Base item with all seven days N and empty times; parseAvailability sets no slot from it
     * since no day is Y.
     */
    private void fillBaseUnavailable() throws JSONException {
        JSONObject baseObject1 = new JSONObject("{\"selAvail\":\"BA"
                + "\",\"tsu\":\"N\",\"tmo\":\"N\",\"ttu\":\"N\",\"twe\":\"N\",\"tth\":\"N\",\"tfr\":\"N\",\"tsa\":\"N\","
                + "\"stTime\":\"\",\"enTime\":\"\" }");
        baseJson.put(baseObject1);
    }

    /**
     * Preferred counterpart of fillBaseUnavailable, with the same all-N days and empty times.
     */
    private void fillPrefUnavailable() throws JSONException {
        JSONObject prefObject1 = new JSONObject("{\"selAvail\":\"PR"
                + "\",\"tsu\":\"N\",\"tmo\":\"N\",\"ttu\":\"N\",\"twe\":\"N\",\"tth\":\"N\",\"tfr\":\"N\",\"tsa\":\"N\","
                + "\"stTime\":\"\",\"enTime\":\"\" }");
        preferredJson.put(prefObject1);
    }

    /**
     * On-call item with all days N; applyAllDays uses it for both toggle states.
     */
    private void fillOnCallUnavailable() throws JSONException {
        JSONObject onCallObject1 = new JSONObject("{\"selAvail\":\"OC"
                + "\",\"tsu\":\"N\",\"tmo\":\"N\",\"ttu\":\"N\",\"twe\":\"N\",\"tth\":\"N\",\"tfr\":\"N\",\"tsa\":\"N\","
                + "\"stTime\":\"\",\"enTime\":\"\" }");
        onCallJson.put(onCallObject1);
    }

    /**
     * Every day marked Y with stTime 0 and enTime 1440, so each day's base slot 1 spans 1440
     * minutes and buildRequestJson sends start 0 and duration 1440.
     */
    private void fillBaseAvailable() throws JSONException {
        JSONObject baseObject1 = new JSONObject("{\"selAvail\":\"BA"
                + "\",\"tsu\":\"Y\",\"tmo\":\"Y\",\"ttu\":\"Y\",\"twe\":\"Y\",\"tth\":\"Y\",\"tfr\":\"Y\",\"tsa\":\"Y\","
                + "\"stTime\":\"0\",\"enTime\":\"1440\" }");
        baseJson.put(baseObject1);
    }

    /**
     * Preferred counterpart of fillBaseAvailable, covering every day from 0 to 1440.
     */
    private void fillPrefAvailable() throws JSONException {
        JSONObject prefObject1 = new JSONObject("{\"selAvail\":\"PR"
                + "\",\"tsu\":\"Y\",\"tmo\":\"Y\",\"ttu\":\"Y\",\"twe\":\"Y\",\"tth\":\"Y\",\"tfr\":\"Y\",\"tsa\":\"Y\","
                + "\"stTime\":\"0\",\"enTime\":\"1440\" }");
        preferredJson.put(prefObject1);
    }

    /**
     * Clears the shared request selection that onCreate reads for request views, so a later screen
     * does not pick up this one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.selectedRequest = null;
    }

    /**
     * Lays out one button per rotation in rows of eight equal-width buttons. The row count is
     * rotationCount divided by eight, rounded up: 10 rotations give 2 rows, 8 give 1 and 16 give
     * 2. rotationNames must hold at least rotationCount keys, since button n takes its label from
     * rotationNames.get(n) and its tag from the n-th key.
     */
    private void buildRotationButtons() {

        rotationButtonsLayout.setVisibility(View.VISIBLE);
        rotationDivider.setVisibility(View.VISIBLE);

        rotationButtonsLayout.removeAllViews();
        int rotationWeeks = 8;
        int autoIncrement = 1;
        int row;
        if (rotationCount % rotationWeeks == 0) {
            row = rotationCount / rotationWeeks;
        } else {
            row = (rotationCount / rotationWeeks) + 1;
        }

        final Button[][] bt;
        bt = new Button[row][rotationWeeks];

        LinearLayout lp = null;

        for (int i = 0; i < row; i++) {
            // A new horizontal row is started when autoIncrement is 1, 9, 17 and so on, which
            // falls at the start of each outer pass.
            if (autoIncrement % rotationWeeks == 1) {
                lp = new LinearLayout(this);
                lp.setWeightSum(8f);
                rotationButtonsLayout.addView(lp);
            }
            for (int j = 0; j < rotationWeeks; j++) {

                bt[i][j] = new Button(this);
                LinearLayout.LayoutParams tempLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                tempLayout.weight = 1.0f;
                bt[i][j].setLayoutParams(tempLayout);
                bt[i][j].setBackground(null);

                // The last button of a full row (j equal to 7) or the button at j equal to
                // rotationCount - 1 gets the four-sided box, others the three-sided one;
                // highlightButton makes the same choice from tag 8 or rotationCount.
                if (j == 7 || j == rotationCount - 1) {
                    bt[i][j].setBackgroundResource(R.drawable.ess_square_box);
                } else {
                    bt[i][j].setBackgroundResource(R.drawable.ess_three_side_square_box);
                }

                bt[i][j].setText(String.valueOf(rotationNames.get(autoIncrement)));
                bt[i][j].setTextColor(Color.GRAY);

                List<Integer> rotationKeys = new ArrayList<>(rotationNames.keySet());
                int tagVal = rotationKeys.get(autoIncrement - 1);
                bt[i][j].setTag(tagVal);

                if (autoIncrement == selectedRotation)
                    highlightButton(bt[i][j]);

                // Tapping a button selects its rotation by tag, unchecks both all-days toggles and
                // redraws from the rotation's model, or as empty rows when it has none or no
                // entry.
                bt[i][j].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        highlightButton((Button) v);

                        selectedRotation = (int) v.getTag();
                        allDaysAvailToggle.setChecked(false);
                        allDaysUnavailToggle.setChecked(false);

                        if (availModelMap != null && availModelMap.containsKey(selectedRotation)) {
                            ESSAvailWeekModel availModel = availModelMap.get(selectedRotation);

                            HashMap<Integer, Boolean> nonWorkingHashMap = new HashMap<>();
                            Map<Integer, Boolean> nonWorkingEntryMap = nonWorkingMap.get(selectedRotation);
                            if (availModel != null) {
                                showWeekModel(availModel, (HashMap<Integer, Boolean>) nonWorkingEntryMap);
                            } else {
                                showRotationRows(selectedRotation);
                            }
                        } else {
                            showRotationRows(selectedRotation);
                        }

                    }
                });

                if (lp != null)
                    lp.addView(bt[i][j]);

                // The inner loop stops once every rotation has a button, leaving the last row
                // short.
                if (++autoIncrement > rotationCount) {
                    break;
                }
            }
        }
    }

    /**
     * Restores the previously selected button's border, chosen from its tag as in
     * buildRotationButtons, and its gray text, then draws the given button blue with white text
     * and records it as selected.
     */
    public void highlightButton(Button button) {

        if (selectedButton != null) {
            int weekValue = (int) selectedButton.getTag();
            selectedButton.setBackground(null);

            if (weekValue == 8 || weekValue == rotationCount) {
                selectedButton.setBackgroundResource(R.drawable.ess_square_box);
            } else {
                selectedButton.setBackgroundResource(R.drawable.ess_three_side_square_box);
            }

            selectedButton.setTextColor(Color.GRAY);

        }

        button.setBackground(null);
        button.setBackgroundResource(R.drawable.ess_blue_square_box);
        button.setTextColor(Color.WHITE);
        selectedButton = button;
    }

    /**
     * Draws the day table for a rotation that has no model: the same header and per-day rows as
     * showWeekModel, but without times, only backgrounds and toggle states taken from the
     * rotation's non-working map. Tapping a working row opens the add-row screen, and these
     * listeners are set whether or not editMode is on. An exception is logged and leaves the table
     * as far as it was drawn.
     */
    private void showRotationRows(int selectedRotation) {

        try{
            LinearLayout lay;
            TextView dayTextView;

            String[] dayOfWeek = DateUtils.getDayNames(ESSWeekAvailDetialsActivity.this);

            LayoutInflater inflater = getLayoutInflater();
            availTable.removeAllViews();

            lay = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row_header, null, false);
            Map<Integer, Boolean> availableMap = new HashMap<>();
            // This local shadows the field and holds only the selected rotation's day map, which
            // may be null.
            Map<Integer, Boolean> nonWorkingMap = this.nonWorkingMap.get(selectedRotation);

            if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
                lay.findViewById(R.id.hdr_base).setVisibility(View.VISIBLE);
            } else {
                lay.findViewById(R.id.hdr_base).setVisibility(View.GONE);
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
                lay.findViewById(R.id.hdr_preferred).setVisibility(View.VISIBLE);
            } else {
                lay.findViewById(R.id.hdr_preferred).setVisibility(View.GONE);
            }

            if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
                lay.findViewById(R.id.hdr_oncall).setVisibility(View.VISIBLE);
            } else {
                lay.findViewById(R.id.hdr_oncall).setVisibility(View.GONE);
            }


            availTable.addView(lay);

            for (int index = 0; index < dayOfWeek.length; index++) {
                View view;
                final LinearLayout row = (LinearLayout) inflater.inflate(R.layout.ess_add_avail_row, null, false);

                // View Visibility Control for cleanliness of the screen
                if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
                    LinearLayout baseLl1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
                    LinearLayout baseLl2 = (LinearLayout) row.findViewById(R.id.ll_base_2);
                    LinearLayout baseLl = (LinearLayout) row.findViewById(R.id.ll_base);
                } else {
                    LinearLayout baseLl1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
                    LinearLayout baseLl2 = (LinearLayout) row.findViewById(R.id.ll_base_2);
                    LinearLayout baseLl = (LinearLayout) row.findViewById(R.id.ll_base);
                    baseLl1.setVisibility(View.GONE);
                    baseLl2.setVisibility(View.GONE);
                    baseLl.setVisibility(View.GONE);
                }

                if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
                    LinearLayout prefLl1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
                    LinearLayout prefLl2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
                    LinearLayout prefLl = (LinearLayout) row.findViewById(R.id.ll_pref);
                } else {
                    LinearLayout prefLl1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
                    LinearLayout prefLl2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
                    LinearLayout prefLl = (LinearLayout) row.findViewById(R.id.ll_pref);
                    prefLl1.setVisibility(View.GONE);
                    prefLl2.setVisibility(View.GONE);
                    prefLl.setVisibility(View.GONE);
                }

                if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
                    LinearLayout onCallLl1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
                    LinearLayout onCallLl2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);
                    LinearLayout onCallLl = (LinearLayout) row.findViewById(R.id.ll_oncall);
                } else {
                    LinearLayout onCallLl1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
                    LinearLayout onCallLl2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);
                    LinearLayout onCallLl = (LinearLayout) row.findViewById(R.id.ll_oncall);
                    onCallLl1.setVisibility(View.GONE);
                    onCallLl2.setVisibility(View.GONE);
                    onCallLl.setVisibility(View.GONE);
                }


                dayTextView = (TextView) row.findViewById(R.id.tv_day);

                // Backgrounds are set only when the rotation has a non-working map; otherwise the
                // slots keep their layout defaults.
                if ((Boolean) app.getValue(SessionKey.DISPLAY_BASE_AVAILABILITY)) {
                    LinearLayout baseLl1 = (LinearLayout) row.findViewById(R.id.ll_base_1);
                    LinearLayout baseLl2 = (LinearLayout) row.findViewById(R.id.ll_base_2);
                    TextView baseTv1 = (TextView) row.findViewById(R.id.tv_base_1);
                    TextView baseTv2 = (TextView) row.findViewById(R.id.tv_base_2);

                    if (nonWorkingMap != null) {
                        if (nonWorkingMap.get(index + 1)) {
                            baseLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
                            baseLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_non_working_bg));
                        } else {
                            baseLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
                            baseLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_base_bg));
                        }
                    }
                } else {
                    row.findViewById(R.id.tv_base_1).setVisibility(View.GONE);
                    row.findViewById(R.id.tv_base_2).setVisibility(View.GONE);
                }

                if ((Boolean) app.getValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY)) {
                    LinearLayout prefLl1 = (LinearLayout) row.findViewById(R.id.ll_pref_1);
                    LinearLayout prefLl2 = (LinearLayout) row.findViewById(R.id.ll_pref_2);
                    TextView prefTv1 = (TextView) row.findViewById(R.id.tv_pref_1);
                    TextView prefTv2 = (TextView) row.findViewById(R.id.tv_pref_2);

                    if (nonWorkingMap != null) {
                        if (nonWorkingMap.get(index + 1)) {
                            prefLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
                            prefLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_non_working_bg));
                        } else {
                            prefLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
                            prefLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_preferred_bg));
                        }
                    }
                } else {
                    row.findViewById(R.id.tv_pref_1).setVisibility(View.GONE);
                    row.findViewById(R.id.tv_pref_2).setVisibility(View.GONE);
                }

                if ((Boolean) app.getValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY)) {
                    LinearLayout onCallLl1 = (LinearLayout) row.findViewById(R.id.ll_oncall_1);
                    LinearLayout onCallLl2 = (LinearLayout) row.findViewById(R.id.ll_oncall_2);
                    TextView oncallTv1 = (TextView) row.findViewById(R.id.tv_oncall_1);
                    TextView oncallTv2 = (TextView) row.findViewById(R.id.tv_oncall_2);

                    if (nonWorkingMap != null) {
                        if (nonWorkingMap.get(index + 1)) {
                            onCallLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
                            onCallLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_non_working_bg));
                        } else {
                            onCallLl1.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
                            onCallLl2.setBackground(getResources().getDrawable(R.drawable.ess_avail_on_call_bg));
                        }
                    }
                } else {
                    row.findViewById(R.id.tv_oncall_1).setVisibility(View.GONE);
                    row.findViewById(R.id.tv_oncall_2).setVisibility(View.GONE);
                }
                dayTextView.setText(dayOfWeek[index]);
                // Day keys in the non-working map start at 1
                row.setTag(index + 1);

                final ToggleButton nonWorkingToggle = (ToggleButton) row.findViewById(R.id.non_working_toggle);

                if (nonWorkingMap != null) {
                    nonWorkingToggle.setChecked(nonWorkingMap.get(index + 1));
                }

                // A row toggle unchecks both all-days toggles and applies the change with no
                // summary; without a non-working map for the rotation only the toggle's own state
                // changes.
                nonWorkingToggle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (allDaysAvailToggle.isChecked())
                            allDaysAvailToggle.setChecked(false);
                        if (allDaysUnavailToggle.isChecked())
                            allDaysUnavailToggle.setChecked(false);
                        if (nonWorkingMap != null) {
                            applyRowToggle(((ToggleButton) v).isChecked(), row, null, nonWorkingMap);
                        }
                    }
                });

                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!nonWorkingToggle.isChecked()) {
                            openAddAvailRow();
                        }

                    }
                });
                availTable.addView(row);

                view = new View(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1);
                view.setLayoutParams(lp);
                view.setBackgroundColor(Color.LTGRAY);
                availTable.addView(view);
            }

        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Loads the week's availability records in the background, then on the main thread picks the
     * records to show, fills the rotation maps and header and draws the table. Its startDate and
     * endDate are set in doInBackground and reused in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadAvailTask extends AsyncTask<Void, Void, Void> {
        Date startDate = null;
        Date endDate = null;

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                app.showProgressDialog(ESSWeekAvailDetialsActivity.this);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                if (!isFinishing()) {
                    String endDateSkey = null;
                    try {
                        // Week start and end come from effectiveDate; if this step fails the date
                        // keys stay null and are still sent.
                        startDate = DateUtils.getWeekStartDate(effectiveDate);
                        endDate = DateUtils.getWeekEndDate(effectiveDate);
                        startDateSkey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(startDate);
                        endDateSkey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(endDate);
                    } catch (Exception e) {
                        EssLogger.logWarning(LOG_TAG, e);
                    }
                    List<String> queryParams = new ArrayList<>();
                    queryParams.add(startDateSkey);
                    queryParams.add(endDateSkey);

                    String ctype = getString(R.string.json);
                    String REQUEST_METHOD = getString(R.string.GET);
                    String request = "";
                    // The weekly availability URL gets the two yyyyMMdd keys as query parameters,
                    // and the GET response is parsed with ResponseParser into
                    // ESSAvailWeekModelList. A null result leaves availModels as it was.
                    String url = UrlBuilder.buildUrl(getApplicationContext(), R.string.weekly_availability_url, queryParams);
                    String res1 = RwsHttpUtil.callServiceMode(url, request, REQUEST_METHOD, ctype,
                            ESSWeekAvailDetialsActivity.this, false);
                    ResponseParser parser = new ResponseParser();
                    ESSAvailWeekModelList availWeekModelList = (ESSAvailWeekModelList) parser.parse(res1,
                            9, "JSON", ESSWeekAvailDetialsActivity.this);

                    if (availWeekModelList != null) {
                        availModels = availWeekModelList.getAvailWeekModelList();
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            if (!isFinishing()) {
                app.dismissProgressDialog();
                try {

                    // With no records at all, an alert that cannot be cancelled closes the screen.
                    if (availModels != null && availModels.size() > 0) {

                        // Without a requestedOn value, records are chosen by type and status. The
                        // first P record with status A is kept. A later P/A record with a later
                        // effDateSkey than the record at second only moves second; otherwise it is
                        // added when its effDateSkey equals that of the first value in
                        // availModelMap's iteration order. A T/A record is added and ends the
                        // scan. Records are keyed by rotation value, so equal values replace each
                        // other.
                        if (StringUtils.isEmpty(requestedOn)) {

                            int first = 0;
                            int second = 0;
                            for (int index = 0; index < availModels.size(); index++) {
                                ESSAvailWeekModel availWeekModel = availModels.get(index);
                                if (availWeekModel.getType().equals("P") && availWeekModel.getStatus().equals("A")) {
                                    if (first != 0) {
                                        ESSAvailWeekModel secondModel = availModels.get(second);
                                        ESSAvailWeekModel currentModel = availModels.get(index);
                                        int secondEffDateSkey = secondModel.getEffDateSkey();
                                        int currentEffDateSkey = currentModel.getEffDateSkey();

                                        if (secondEffDateSkey < currentEffDateSkey) {
                                            second = index;
                                        } else {
                                            ESSAvailWeekModel availModel = null;
                                            if (availModelMap != null && availModelMap.size() > 0) {
                                                availModel = (ESSAvailWeekModel) availModelMap.values().toArray()[0];
                                            }

                                            if (availModel != null && availModel.getEffDateSkey() == availWeekModel.getEffDateSkey()) {
                                                availModelMap.put(availWeekModel.getRotationValue(), availWeekModel);
                                            }
                                        }
                                    } else {
                                        availModelMap.put(availWeekModel.getRotationValue(), availWeekModel);
                                        first = 1;
                                        second = index;
                                    }
                                } else if (availWeekModel.getType().equals("T") && availWeekModel.getStatus().equals("A")) {
                                    availModelMap.put(availWeekModel.getRotationValue(), availWeekModel);
                                    break;
                                }
                            }

                            // When nothing was picked, the alert closes the screen.
                            if (RfxCollectionUtils.isEmpty(availModelMap)) {
                                if (!isFinishing()) {
                                    AlertDialog alert = new AlertDialog.Builder(ESSWeekAvailDetialsActivity.this).create();
                                    alert.setTitle(getString(R.string.R_1000000000379));
                                    alert.setMessage(getString(R.string.R_1000000000391));
                                    alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    ESSWeekAvailDetialsActivity.this.onBackPressed();
                                                    finish();
                                                }
                                            });
                                    alert.show();
                                }

                            }
                        } else {
                            // With a requestedOn value, every record whose requestedOn matches is
                            // kept, one per rotation value.
                            for (int index = 0; index < availModels.size(); index++) {
                                final ESSAvailWeekModel availModel = availModels.get(index);

                                if (availModel.getRequestedOn().equals(requestedOn)) {
                                    availModelMap.put(availModel.getRotationValue(), availModel);
                                }
                            }
                        }

                        if(availModelMap != null && availModelMap.size() > 0) {

                            // rotationCount becomes the number of rotations kept.
                            rotationCount = availModelMap.size();

                            // The header fields come from rotation 1, and each rotation's
                            // non-working map is copied from its model so edits do not change the
                            // model's map.
                            ESSAvailWeekModel availModel = availModelMap.get(1);
                            for (Map.Entry<Integer, ESSAvailWeekModel> entry : availModelMap.entrySet()) {
                                ESSAvailWeekModel availWeekModel = entry.getValue();
                                HashMap<Integer, Boolean> tempNonWorkingMap = new HashMap<>(availWeekModel.getNonWorkDayMap());
                                nonWorkingMap.put(availWeekModel.getRotationValue(), tempNonWorkingMap);
                            }
                            Map<Integer, Boolean> availNonWorkingDays = nonWorkingMap.get(1);
                            if (availModel != null) {
                                String effDate = availModel.getEffDateSkey() + "";
                                String endDate = availModel.getEndDateSkey() + "";
                                fallbackReasonCode = availModel.getReasonCd();
                                statusCode = availModel.getStatus();
                                availType = availModel.getType();
                                requestNo = String.valueOf(availModel.getRequestNo());

                                try {
                                    // Request views show the record's own start and end dates;
                                    // others show the computed week. Both read the int date keys
                                    // as yyyyMMdd strings.
                                    if (startDate != null) {

                                        if (!StringUtils.isEmpty(requestedOn)) {

                                            Date availAvailStartDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(effDate);
                                            Date availAvailEndDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(endDate);

                                            weekStartText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(availAvailStartDate));
                                            weekEndText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(availAvailEndDate));
                                        } else {

                                            weekStartText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(startDate));
                                            weekEndText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(LoadAvailTask.this.endDate));

                                        }

                                    }
                                } catch (Exception e) {
                                    EssLogger.logWarning(LOG_TAG, e);
                                }

                                // The status letter picks the status text; a letter not listed
                                // leaves the text unchanged.
                                if ("A".equals(statusCode)) {
                                    statusText.setText(getString(R.string.R_1000000000227));
                                } else if ("P".equals(statusCode)) {
                                    statusText.setText(getString(R.string.R_1000000000387));
                                } else if ("R".equals(statusCode)) {
                                    statusText.setText(getString(R.string.R_1000000000390));
                                } else if ("O".equals(statusCode)) {
                                    statusText.setText(getString(R.string.R_1000000000389));
                                } else if ("C".equals(statusCode)) {
                                    statusText.setText(getString(R.string.R_1000000000228));
                                } else if ("E".equals(statusCode)) {
                                    statusText.setText(getString(R.string.R_1000000000388));
                                } else if ("D".equals(statusCode)) {
                                    statusText.setText(getString(R.string.R_1000000000226));
                                }

                                if (!StringUtils.isEmpty(fallbackReasonCode)) {
                                    reasonView.setText(EssCacheReader.getDenialReason(fallbackReasonCode));
                                }

                                if (getString(R.string.ess_perm_avail_type).equals(availType)) {
                                    typeText.setText(getString(R.string.R_1000000000340));

                                    if (rotationEnabled && staffRotationEnabled && rotationNames != null) {
                                        rotationCountLayout.setVisibility(View.VISIBLE);
                                        rotationsText.setClickable(false);
                                        rotationsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                        rotationsText.setText(String.valueOf(rotationCount));

                                        // With several rotations, the rotation shown is the one
                                        // for this week: whole weeks from the record's effective
                                        // date to the week start, plus one, taken modulo
                                        // rotationCount with 0 mapped to rotationCount. With 3
                                        // rotations, a week start 21 days after the effective date
                                        // gives 21 / 7 + 1 = 4 and 4 % 3 = 1, so rotation 1; 14
                                        // days gives 3 and rotation 3.
                                        if (rotationCount > 1) {
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
                                            Date availModelEffDate = formatter.parse(String.valueOf(availModel.getEffDateSkey()));
                                            long diff = startDate.getTime() - availModelEffDate.getTime();
                                            double rotVal = (TimeUnit.MILLISECONDS.toDays(diff) / 7) + 1;

                                            int correctVal = (int) rotVal;

                                            if (correctVal % rotationCount == 0) {
                                                selectedRotation = rotationCount;
                                            } else {
                                                selectedRotation = correctVal % rotationCount;
                                            }

                                            availModel = availModelMap.get(selectedRotation);
                                            availNonWorkingDays = new HashMap<>();
                                            availNonWorkingDays = nonWorkingMap.get(selectedRotation);

                                            buildRotationButtons();
                                        } else {
                                            rotationButtonsLayout.removeAllViews();
                                            rotationButtonsLayout.setVisibility(View.GONE);
                                            rotationDivider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        rotationCountLayout.setVisibility(View.GONE);
                                    }

                                } else if (getString(R.string.ess_temp_avail_type).equals(availType)) {
                                    typeText.setText(getString(R.string.R_1000000000341));
                                    rotationCountLayout.setVisibility(View.GONE);
                                } else {
                                    // An unlisted type is logged and the table is still drawn.
                                    EssLogger.logWarning(LOG_TAG, "Un-implemented type :" + availModel.getType());

                                }

                                // Draws the chosen rotation; without more than one rotation this
                                // is rotation 1.
                                showWeekModel(availModel, (HashMap<Integer, Boolean>) availNonWorkingDays);

                            }
                        } else if (!StringUtils.isEmpty(requestedOn)) {
                            if (!isFinishing()) {
                                AlertDialog alert = new AlertDialog.Builder(ESSWeekAvailDetialsActivity.this).create();
                                alert.setTitle(getString(R.string.R_1000000000379));
                                alert.setMessage(getString(R.string.R_1000000000391));
                                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                ESSWeekAvailDetialsActivity.this.onBackPressed();
                                                finish();
                                            }
                                        });
                                alert.show();
                                alert.setCancelable(false);
                            }
                        }
                    } else {
                        if (!isFinishing()) {
                            AlertDialog alert = new AlertDialog.Builder(ESSWeekAvailDetialsActivity.this).create();
                            alert.setTitle(getString(R.string.R_1000000000379));
                            alert.setMessage(getString(R.string.R_1000000000391));
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ESSWeekAvailDetialsActivity.this.onBackPressed();
                                            finish();
                                        }
                                    });
                            alert.show();
                            alert.setCancelable(false);
                        }

                    }
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }

                EssLogger.logDebug(LOG_TAG,
                        getString(R.string.R_1000000000937));
            }
        }
    }

    /**
     * Deletes the loaded request with a DELETE call that carries requestNo as its path parameter.
     */
    @SuppressLint("StaticFieldLeak")
    private class DeleteAvailTask extends AsyncTask<Void, Void, ESSStandardResponse> {

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                // Any open progress dialog is dismissed before this task's own is shown.
                app.dismissProgressDialog();
                app.showProgressDialog(ESSWeekAvailDetialsActivity.this);
            }
        }

        @Override
        protected ESSStandardResponse doInBackground(Void... params) {
            ESSStandardResponse resultObject = null;
            try {
                if (!isFinishing()) {
                    List<String> queryList = new ArrayList<>();
                    String ctype = getString(R.string.json);
                    String REQUEST_METHOD = getString(R.string.ESS_DELETE);
                    queryList.add(requestNo);
                    String url = UrlBuilder.buildUrl(getApplicationContext(), R.string.del_availability_url, queryList);

                    String res1 = RwsHttpUtil.callServiceMode(url, "", REQUEST_METHOD, ctype,
                            ESSWeekAvailDetialsActivity.this, false);

                    // An NC response returns null without parsing, and onPostExecute reports it
                    // with the failure alert.
                    if ("NC".equals(res1)) {
                        return null;
                    }
                    ResponseParser parser = new ResponseParser();
                    resultObject = (ESSStandardResponse) parser.parse(res1, 17,
                            "JSON", ESSWeekAvailDetialsActivity.this);
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
            return resultObject;
        }

        @Override
        protected void onPostExecute(ESSStandardResponse resultObject) {
            if (!isFinishing()) {
                app.dismissProgressDialog();

                try {
                    if (resultObject != null) {

                        // A status code of "1" means success. showAlertThenClose then closes the screen
                        // after the alert is confirmed, while failures close it too.
                        if ("1".equals(resultObject.getStatusCode())) {
                            if (!StringUtils.isEmpty(resultObject.getMessage())) {
                                showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000394), resultObject.getMessage());
                            } else {
                                showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000394), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000395));
                            }
                        } else if (!StringUtils.isEmpty(resultObject.getMessage())) {
                            showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000396), resultObject.getMessage());
                        } else {
                            showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000396), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000392));
                        }
                    } else {
                        showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000396), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000392));
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                    if (!isFinishing()) {
                        showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000396), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000392));
                    }
                }

            }
        }

    }


    /**
     * Sends the body built by buildRequestJson with a PUT call; the status given to the
     * constructor becomes reqStatusCd in every object, and validateAndSubmit passes R.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveAvailTask extends AsyncTask<Void, Void, ESSStandardResponse> {
        private String requestStatus;

        /**
         * Stores the status that buildRequestJson writes into each object.
         */
        SaveAvailTask(String requestStatus1) {
            super();
            requestStatus = requestStatus1;
        }

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                app.showProgressDialog(ESSWeekAvailDetialsActivity.this);
            }

        }

        @Override
        protected ESSStandardResponse doInBackground(Void... params) {
            ESSStandardResponse parseResult;

            parseResult = null;
            try {
                if (!isFinishing()) {


                    String contentType = getString(R.string.json);
                    String REQUEST_METHOD = getString(R.string.PUT);
                    // A null body from buildRequestJson is sent as an empty string; this call uses
                    // RwsHttpUtil.callService, while the load and delete calls use
                    // callServiceMode.
                    JSONArray requestObject = buildRequestJson(requestStatus);
                    String request = "";
                    if (requestObject != null) request = requestObject.toString();
                    String url = UrlBuilder.buildUrl(getApplicationContext(), R.string.update_availability_url, null);

                    String res1 = RwsHttpUtil.callService(url, request, REQUEST_METHOD, contentType,
                            ESSWeekAvailDetialsActivity.this);

                    // An NC response returns null without parsing and ends in the failure alert,
                    // leaving the screen open.
                    if ("NC".equals(res1)) {
                        return null;
                    }
                    ResponseParser parser = new ResponseParser();
                    parseResult = (ESSStandardResponse) parser.parse(res1, 17,
                            "JSON", ESSWeekAvailDetialsActivity.this);
                }
            } catch (final Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }

            return parseResult;
        }

        @Override
        protected void onPostExecute(ESSStandardResponse res) {
            if (!isFinishing()) {
                app.dismissProgressDialog();

                try {
                    if (res != null) {

                        // Only success uses showAlertThenClose, which closes the screen. Failures use
                        // showAlert and leave the user on the edit screen.
                        if ("1".equals(res.getStatusCode())) {

                            if (!StringUtils.isEmpty(res.getMessage())) {
                                showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000328), res.getMessage());
                            } else {
                                showAlertThenClose(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000328), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000376));
                            }
                        } else {
                            ESSWeekAvailDetialsActivity.this.showAlert(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000328), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000377));
                        }

                    } else {
                        ESSWeekAvailDetialsActivity.this.showAlert(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000328), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000377));
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                    if (!isFinishing()) {
                        showAlert(ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000328), ESSWeekAvailDetialsActivity.this.getString(R.string.R_1000000000377));
                    }
                }
            }

        }

    }
}
