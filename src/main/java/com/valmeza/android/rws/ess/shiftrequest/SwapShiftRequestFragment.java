/*
 * Builds a shift swap request in one of two modes. In individual mode the user names one associate
 * and then picks one of that associate's shifts. In multiple mode the user gives criteria instead:
 * a time window, a duration range, week days and a store scope. Store, associate and notes picks
 * come back from separate activities through onActivityResult; FetchShiftsTask then loads the
 * associate's shifts, and showSelectedShift copies the picked shift into fields. On save, the
 * visible inputs are checked, then FetchAlertsTask first asks for violation messages, or
 * SubmitRequestTask posts buildRequestJson directly. Context such as the generated shift id,
 * sequence number, unit and the meeting task being swapped comes from static fields of
 * ESSMainMyShiftRequest, and which layouts are visible decides both validation and request shape.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerFragment;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.TimePicker24HrFragment;
import com.valmeza.android.rws.ess.util.TimePickerFragment;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for every tappable view in the layout and as the
 * ShiftSelectBottomSheet listener, which calls onShiftSelected when a shift row is chosen.
 */
public class SwapShiftRequestFragment extends BaseFragment2 implements View.OnClickListener, ShiftSelectBottomSheet.OnShiftSelectedListener {

    /**
     * Tag passed to EssLogger from every catch block in this class.
     */
    private static final String TAG = "$" + StringUtils.class.getSimpleName() + "$";

    private TextView selectShiftText;
    private LinearLayout shiftDetailsLayout;
    private LinearLayout storeSelectionLayout;
    private LinearLayout addNotesLayout;
    private LinearLayout cbStoreLayout;
    private CheckBox homeStoreCheck;
    private CheckBox nonHomeStoreCheck;
    private TextView locationText;
    private TextView mapItText;
    private LinearLayout locationLayout;
    private View rootView;
    private LinearLayout homeStoreLayout;
    private LinearLayout employeeLayout;
    private LinearLayout multipleAssociateLayout;
    private RadioGroup storeRadioGroup;
    private RadioButton homeStoreRadio;
    private RadioButton nonHomeStoreRadio;
    private RadioButton indAssociatesRadio;
    private EditText shiftAfterEdit;
    private EditText shiftBeforeEdit;
    private EditText durationMinEdit;
    private EditText durationMaxEdit;
    private ToggleButton swapAllToggle;
    private ToggleButton sunToggle;
    private ToggleButton monToggle;
    private ToggleButton tueToggle;
    private ToggleButton wedToggle;
    private ToggleButton thuToggle;
    private ToggleButton friToggle;
    private ToggleButton satToggle;
    private TextView myNotesText;
    /**
     * Comma-separated week positions (toggle tags 1..7) sent as shiftDays. Empty while swap-all is
     * on. updateShiftDays rebuilds it from the toggles, and displayShiftDateTime overwrites it
     * with the single position of a picked shift.
     */
    private String shiftDays = "";
    private TextView storeText;
    private TextView empText;
    private TextView emptyText;
    private View associateView;
    private LinearLayout shiftDetailsContainer;
    private TextView departmentText;
    private TextView roleText;
    private LinearLayout departmentLayout;
    private LinearLayout roleLayout;
    private LinearLayout selectShiftLayout;
    /**
     * onClick and buildRequestDetails branch on this value to choose which checks run and which
     * request shape is sent.
     */
    private String selectionMode = "IND_AS"; //IND_AS - INDIVIDUAL ASSOCIATE,MUL_AS - MULTIPLE ASSOCIATE
    /**
     * Set from the USE_24HR_FMT property in initViews and read again in buildRequestDetails just
     * before parsing, so the parser follows the current property value.
     */
    private boolean use24HrFormat = false;
    private ESSApplication app;
    /**
     * Associate id returned by the selector under SEL_ITEM_CODE. It is the last URL argument in
     * FetchShiftsTask and the personId sent in individual mode.
     */
    private String selectedEmpId = "";
    /**
     * Store code returned by the store selector. It is forwarded to the associate selector as
     * selNonHomeStoreItemCode and keeps its last value until another store is picked.
     */
    private String selectedStoreCode = "";
    private boolean isNonHomeStoreSelected = false;
    /**
     * The associate's shifts dated today or later, sorted by start date and time. It is null until
     * a fetch finishes and reset to null on each new associate pick, which keeps the shift sheet
     * from opening in between.
     */
    private ArrayList<ESSMeetingAndTasksBO> shiftList;
    /**
     * Parsed reply of the latest FetchShiftsTask. It is written on the background thread in
     * doInBackground and read on the UI thread in onPostExecute.
     */
    private ESSMeetingAndTaskArray meetingAndTaskArray;
    private BottomSheetDialogFragment shiftSheet;
    /**
     * Set true by showShiftDetails and not cleared anywhere in this class. selectIndividualMode
     * uses it to choose whether emptyText shows.
     */
    private boolean shiftDetailsShown = false;
    /**
     * Boxed because it holds the cast result of app.getValue. It feeds the store-selection
     * visibility rule repeated in initViews and both mode methods.
     */
    private Boolean crossSiteEnabled = false;
    /**
     * Makes resetFields run only on the first entry into multiple mode, so switching modes back
     * and forth keeps the criteria the user typed.
     */
    private boolean defaultsApplied = false;
    /**
     * Becomes true after the first associate pick. selectIndividualMode then brings back the shift
     * picker and the shift details instead of hiding the notes.
     */
    private boolean associateSelected = false;
    /**
     * With its default true, the floater clause of the store rule depends only on FLOATER_VERSION,
     * which must be present in productFeatures and equal 2, because floaterVersion starts at -1.
     */
    private boolean isFloater = true;
    private int floaterVersion = -1;
    /**
     * The next five fields are copied from the shift picked in showSelectedShift and sent by
     * buildRequestDetails in individual mode. This shiftSeqNo belongs to the picked shift, not to
     * ESSMainMyShiftRequest.shiftSeqNo, which goes into the URLs.
     */
    private int shiftSeqNo;
    private int startTime;
    private int duration;
    private int weekInd;
    private int iterationType;
    /**
     * True when productFeatures holds CHK_VIOLATIONS_WHILE_ADD_REQUEST equal to Y in any case.
     * Save then runs FetchAlertsTask before submitting.
     */
    private boolean checkViolations = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated before any setup. If the fragment is not attached, initViews is
        // skipped and the unbound layout is still returned. Setup exceptions are logged and not
        // rethrown.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.ess_fragment_swap_shift_request_new,
                container, false);
        try {
            if (isAdded() && getActivity() != null) {
                app = (ESSApplication) getActivity().getApplicationContext();
                // The cast expects the session value to be a Boolean. The value gates isSharable
                // in the store-selection rule.
                crossSiteEnabled = (Boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE);
                initViews();
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return rootView;
    }

    /**
     * Binds views, reads feature flags from AppConfig.config, applies the default mode, then
     * attaches the radio group listeners. All of it sits in one try, so an exception at any step
     * skips every step after it, including listener setup.
     */
    private void initViews() {
        try {
            if (isAdded() && getActivity() != null) {

                homeStoreLayout = rootView.findViewById(R.id.ll_home_store);
                employeeLayout = rootView.findViewById(R.id.ll_employee);
                multipleAssociateLayout = rootView.findViewById(R.id.ll_multiple_associate);

                homeStoreRadio = rootView.findViewById(R.id.rb_home_store);
                nonHomeStoreRadio = rootView.findViewById(R.id.rb_non_home_store);
                indAssociatesRadio = rootView.findViewById(R.id.rb_ind_associates);
                homeStoreCheck = rootView.findViewById(R.id.CB_home_store);
                nonHomeStoreCheck = rootView.findViewById(R.id.CB_non_home_store);
                // On API 19 and below, each radio button and check box gets
                // ess_activity_vertical_margin times the screen density added to its left padding.
                // For example, a dimension of 16 at density 2.0 adds 32.
                if (Build.VERSION.SDK_INT <= 19) {
                    float scale = getResources().getDisplayMetrics().density;
                    indAssociatesRadio.setPadding(indAssociatesRadio.getPaddingLeft() + (int) (
                            getResources().getDimension(R.dimen.ess_activity_vertical_margin)
                                    * scale),
                            indAssociatesRadio.getPaddingTop(),
                            indAssociatesRadio.getPaddingRight(),
                            indAssociatesRadio.getPaddingBottom());
                    nonHomeStoreRadio.setPadding(nonHomeStoreRadio.getPaddingLeft() + (int) (
                            getResources().getDimension(R.dimen.ess_activity_vertical_margin)
                                    * scale),
                            nonHomeStoreRadio.getPaddingTop(),
                            nonHomeStoreRadio.getPaddingRight(),
                            nonHomeStoreRadio.getPaddingBottom());
                    homeStoreRadio.setPadding(homeStoreRadio.getPaddingLeft() + (int) (
                            getResources().getDimension(R.dimen.ess_activity_vertical_margin)
                                    * scale), homeStoreRadio.getPaddingTop(),
                            homeStoreRadio.getPaddingRight(),
                            homeStoreRadio.getPaddingBottom());
                    nonHomeStoreCheck.setPadding(nonHomeStoreCheck.getPaddingLeft() + (int) (
                            getResources().getDimension(R.dimen.ess_activity_vertical_margin)
                                    * scale), nonHomeStoreCheck.getPaddingTop(),
                            nonHomeStoreCheck.getPaddingRight(),
                            nonHomeStoreCheck.getPaddingBottom());
                    homeStoreCheck.setPadding(homeStoreCheck.getPaddingLeft() + (int) (
                            getResources().getDimension(R.dimen.ess_activity_vertical_margin)
                                    * scale), homeStoreCheck.getPaddingTop(),
                            homeStoreCheck.getPaddingRight(),
                            homeStoreCheck.getPaddingBottom());
                }
                // Shown from code whatever the layout default is. It is kept as a local because
                // selectMultipleMode needs it as an argument.
                final RadioButton multipleAssociatesRadio = rootView.findViewById(
                        R.id.rb_multiple_associates);
                multipleAssociatesRadio.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT <= 19) {
                    float scale = getResources().getDisplayMetrics().density;
                    multipleAssociatesRadio.setPadding(
                            multipleAssociatesRadio.getPaddingLeft() + (int) (
                                    getResources().getDimension(R.dimen.ess_activity_vertical_margin)
                                            * scale), multipleAssociatesRadio.getPaddingTop(),
                            multipleAssociatesRadio.getPaddingRight(),
                            multipleAssociatesRadio.getPaddingBottom());
                }

                // storeRadioGroup is kept as a field because the visibility rule and
                // buildRequestDetails read it; the employee group only needs its listener, so it
                // stays local.
                storeRadioGroup = rootView.findViewById(R.id.rg_store);
                RadioGroup empRadioGroup = rootView.findViewById(R.id.rg_employee);

                emptyText = rootView.findViewById(R.id.tv_empty);
                associateView = rootView.findViewById(R.id.associate_view);

                shiftAfterEdit = rootView.findViewById(R.id.tv_shift_after);
                shiftBeforeEdit = rootView.findViewById(R.id.tv_shift_before);
                durationMinEdit = rootView.findViewById(R.id.tv_duration_min);
                durationMaxEdit = rootView.findViewById(R.id.tv_duration_max);

                myNotesText = rootView.findViewById(R.id.et_my_notes);
                storeText = rootView.findViewById(R.id.ET_select_store);
                empText = rootView.findViewById(R.id.ET_select_emp);
                shiftDetailsContainer = rootView.findViewById(R.id.tv_shift_details);

                selectShiftText = rootView.findViewById(R.id.tv_select_shift);
                selectShiftLayout = rootView.findViewById(R.id.ll_select_shift);

                departmentLayout = rootView.findViewById(R.id.ll_department);
                departmentText = rootView.findViewById(R.id.tv_department);
                roleLayout = rootView.findViewById(R.id.ll_role);
                roleText = rootView.findViewById(R.id.tv_role);

                shiftDetailsLayout = rootView.findViewById(R.id.ll_shift_details);
                storeSelectionLayout = rootView.findViewById(R.id.ll_store_selection);
                addNotesLayout = rootView.findViewById(R.id.ll_add_notes);
                cbStoreLayout = rootView.findViewById(R.id.ll_CB_store);

                locationText = rootView.findViewById(R.id.tv_shift_location);
                mapItText = rootView.findViewById(R.id.tv_map_it);
                locationLayout = rootView.findViewById(R.id.ll_loc);

                swapAllToggle = rootView.findViewById(R.id.swap_all);
                sunToggle = rootView.findViewById(R.id.swap_sun);
                monToggle = rootView.findViewById(R.id.swap_mon);
                tueToggle = rootView.findViewById(R.id.swap_tue);
                wedToggle = rootView.findViewById(R.id.swap_wed);
                thuToggle = rootView.findViewById(R.id.swap_thu);
                friToggle = rootView.findViewById(R.id.swap_fri);
                satToggle = rootView.findViewById(R.id.swap_sat);

                // Tag 0 keeps swap-all outside the 1..7 range that the day toggles use as week
                // positions.
                swapAllToggle.setTag(0);

                ToggleButton[] toggleGroup = {sunToggle, monToggle, tueToggle, wedToggle,
                        thuToggle, friToggle, satToggle};
                String[] days = {
                        getString(R.string.R_1000000000078),
                        getString(R.string.R_1000000000079),
                        getString(R.string.R_1000000000080),
                        getString(R.string.R_1000000000081),
                        getString(R.string.R_1000000000082),
                        getString(R.string.R_1000000000083),
                        getString(R.string.R_1000000000084)};

                // Day labels are rotated so the first toggle matches the configured first day of the week
                for (int i = 0; i < toggleGroup.length; i++) {
                    // The index wraps with modulo 7. With weekStart 2, the toggle at i = 0 gets
                    // days[1] and the one at i = 6 gets days[(2+6-1)%7] = days[0]. weekStart must
                    // be 1..7, because 0 would give index -1 for the first toggle.
                    toggleGroup[i].setText(days[(AppConfig.weekStart + i - 1) % 7]);
                    toggleGroup[i].setTextOn(days[(AppConfig.weekStart + i - 1) % 7]);
                    toggleGroup[i].setTextOff(days[(AppConfig.weekStart + i - 1) % 7]);
                    // Tags 1..7 are week positions. updateShiftDays sends these numbers and
                    // displayShiftDateTime computes the same positions; the two stay in step only
                    // while both use AppConfig.weekStart.
                    toggleGroup[i].setTag(i + 1);
                }


                // emptyText stays hidden until selectIndividualMode finds an associate named with
                // no shift details shown yet.
                emptyText.setVisibility(View.GONE);
                // getJSONObject throws if config lacks productFeatures. The outer catch then ends
                // initViews here, before any click listener is set.
                if (AppConfig.config != null && AppConfig.config.getJSONObject("productFeatures").has("CHK_VIOLATIONS_WHILE_ADD_REQUEST")) {
                    checkViolations = AppConfig.config.getJSONObject("productFeatures")
                            .getString("CHK_VIOLATIONS_WHILE_ADD_REQUEST").toUpperCase(
                                    Locale.getDefault()).equals("Y");
                }
                shiftAfterEdit.setOnClickListener(this);
                shiftBeforeEdit.setOnClickListener(this);
                durationMinEdit.setOnClickListener(this);
                durationMaxEdit.setOnClickListener(this);

                swapAllToggle.setOnClickListener(this);
                sunToggle.setOnClickListener(this);
                monToggle.setOnClickListener(this);
                tueToggle.setOnClickListener(this);
                wedToggle.setOnClickListener(this);
                thuToggle.setOnClickListener(this);
                friToggle.setOnClickListener(this);
                satToggle.setOnClickListener(this);

                storeText.setOnClickListener(this);
                empText.setOnClickListener(this);
                selectShiftText.setOnClickListener(this);

                employeeLayout.refreshDrawableState();

                MyButton btnSave = rootView.findViewById(R.id.BTN_save);
                Button btnDecline = rootView.findViewById(R.id.BTN_decline);

                // ButtonStyler styles only the save button; the decline button keeps its layout
                // style.
                ButtonStyler.getInstance().apply(getActivity(), btnSave);

                btnSave.setOnClickListener(this);
                btnDecline.setOnClickListener(this);
                myNotesText.setOnClickListener(this);

                try {
                    // These lookups have their own catch, so a JSONException from a missing object
                    // keeps the floater defaults and setup goes on.
                    if (AppConfig.config.getJSONObject(
                            "associateBasicDetailsBO").has("floater")) {
                        isFloater = AppConfig.config.getJSONObject("associateBasicDetailsBO").getBoolean(
                                "floater");
                    }
                    if (AppConfig.config.getJSONObject(
                            "productFeatures").has("FLOATER_VERSION")) {
                        floaterVersion = AppConfig.config.getJSONObject(
                                "productFeatures").getInt("FLOATER_VERSION");
                    }
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }
                String value = EssCacheReader.getUicString("shiftTradeDisplayConfig",
                        "SWAP_SEARCH_DEFAULT_OPTION", "");
                if ("M".equals(value)) {
                    selectMultipleMode(multipleAssociatesRadio);
                } else if ("I".equals(value)) {
                    selectIndividualMode();
                }
                // Store selection shows when cross-site is on and the request is sharable, when it
                // is released to others, or for a floater on version 2. && binds tighter than ||,
                // so crossSiteEnabled gates only isSharable. Individual mode shows the
                // home/non-home radios; otherwise the two check boxes show.
                if ((crossSiteEnabled && ESSMainMyShiftRequest.isSharable
                        || ESSMainMyShiftRequest.isReleasedTo || (isFloater && floaterVersion == 2))) {
                    storeSelectionLayout.setVisibility(View.VISIBLE);
                    nonHomeStoreRadio.setVisibility(View.VISIBLE);
                    if (indAssociatesRadio.isChecked()) {
                        storeRadioGroup.setVisibility(View.VISIBLE);
                        cbStoreLayout.setVisibility(View.GONE);
                    } else {
                        cbStoreLayout.setVisibility(View.VISIBLE);
                        storeRadioGroup.setVisibility(View.GONE);
                    }
                } else {
                    storeSelectionLayout.setVisibility(View.GONE);
                }
                // A change of store type clears everything chosen so far. Home fixes storeText to
                // the home unit and disables it. Non-home enables the store picker and hides the
                // employee row until request code 0 returns a store, along with every shift
                // section.
                storeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int id) {
                        if (isAdded() && getActivity() != null) {
                            switch (radioGroup.getCheckedRadioButtonId()) {
                                case R.id.rb_home_store:
                                    storeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    emptyText.setVisibility(View.GONE);

                                    isNonHomeStoreSelected = false;
                                    storeText.setEnabled(false);
                                    employeeLayout.setVisibility(View.VISIBLE);
                                    empText.setText("");

                                    // populateStoreName runs after the resets and replaces any
                                    // non-home store picked before with the home unit, so the
                                    // associate picker can open at once.
                                    resetFields();
                                    clearAssociateFields();
                                    populateStoreName();
                                    selectShiftText.setText("");
                                    shiftDetailsContainer.removeAllViews();

                                    // Hiding homeStoreLayout turns off the save check that
                                    // requires a store text in individual mode.
                                    homeStoreLayout.setVisibility(View.GONE);
                                    addNotesLayout.setVisibility(View.GONE);
                                    break;
                                case R.id.rb_non_home_store:
                                    storeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            R.drawable.ess_arrow_down_grey, 0);
                                    emptyText.setVisibility(View.GONE);
                                    resetFields();
                                    clearAssociateFields();

                                    // showHomeStore makes homeStoreLayout visible, which makes the
                                    // individual save check require a non-home store pick.
                                    showHomeStore();
                                    isNonHomeStoreSelected = true;

                                    employeeLayout.setVisibility(View.GONE);
                                    storeText.setEnabled(true);
                                    storeText.setText("");
                                    empText.setText("");
                                    selectShiftText.setText("");
                                    myNotesText.setText("");
                                    shiftDetailsContainer.removeAllViews();

                                    selectShiftLayout.setVisibility(View.GONE);
                                    shiftDetailsLayout.setVisibility(View.GONE);
                                    departmentLayout.setVisibility(View.GONE);
                                    roleLayout.setVisibility(View.GONE);
                                    addNotesLayout.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                });
                // Switching associate mode reruns the matching mode method, which reapplies the
                // store visibility rule and the shift sections for that mode.
                empRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if (isAdded() && getActivity() != null) {
                            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                            switch (checkedRadioButtonId) {
                                case R.id.rb_ind_associates:
                                    selectIndividualMode();
                                    break;
                                case R.id.rb_multiple_associates:
                                    selectMultipleMode(multipleAssociatesRadio);
                                    break;
                            }
                        }
                    }
                });
                // Stored for buildRequestDetails. showTimePicker reads the same property again on
                // each call.
                use24HrFormat = "Y".equals(AppConfig.properties.getProperty(
                        getString(R.string.USE_24HR_FMT)));
                // Fills storeText with the home unit, which satisfies the store precondition for
                // opening the associate picker.
                populateStoreName();
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }



    /**
     * Shows the criteria section and hides the associate and shift sections. Both radios belong to
     * rg_employee, so checking this one unchecks indAssociatesRadio, and the branch below takes
     * the check-box path. Errors are logged as warnings.
     */
    private void selectMultipleMode(RadioButton multipleAssociatesRadio) {
        try {
            multipleAssociatesRadio.setChecked(true);
            selectionMode = "MUL_AS";
            employeeLayout.setVisibility(View.GONE);
            associateView.setVisibility(View.GONE);
            multipleAssociateLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            if ((crossSiteEnabled && ESSMainMyShiftRequest.isSharable
                    || ESSMainMyShiftRequest.isReleasedTo || (isFloater && floaterVersion == 2))) {
                storeSelectionLayout.setVisibility(View.VISIBLE);
                nonHomeStoreRadio.setVisibility(View.VISIBLE);
                if (indAssociatesRadio.isChecked()) {
                    storeRadioGroup.setVisibility(View.VISIBLE);
                    cbStoreLayout.setVisibility(View.GONE);
                } else {
                    cbStoreLayout.setVisibility(View.VISIBLE);
                    storeRadioGroup.setVisibility(View.GONE);
                }
            } else {
                storeSelectionLayout.setVisibility(View.GONE);
            }

            // The notes section follows the SWAPSHIFT_COMMENTS READ flag, the same test used by
            // resetFields and showShiftDetails.
            if (EssCacheReader.isFlagEnabled("SWAPSHIFT_COMMENTS", "READ")) {
                addNotesLayout.setVisibility(View.VISIBLE);
            } else {
                addNotesLayout.setVisibility(View.GONE);
            }
            // hideShiftFields also hides homeStoreLayout, so a non-home store requirement from
            // individual mode does not affect multiple mode.
            hideShiftFields();
            // The first entry fills default times, durations and the swap-all toggle. Later
            // entries keep the user's values.
            if (!defaultsApplied) {
                defaultsApplied = true;
                resetFields();
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Restores the associate path. If an associate was already picked, the shift picker and
     * details come back. emptyText shows only while an associate is named and no shift details
     * have been shown.
     */
    private void selectIndividualMode() {
        try {
            indAssociatesRadio.setChecked(true);
            selectionMode = "IND_AS";
            if (associateSelected) {
                selectShiftLayout.setVisibility(View.VISIBLE);
                showShiftDetails();
            } else {
                addNotesLayout.setVisibility(View.GONE);
            }
            multipleAssociateLayout.setVisibility(View.GONE);
            associateView.setVisibility(View.VISIBLE);
            employeeLayout.setVisibility(View.VISIBLE);
            if ((crossSiteEnabled && ESSMainMyShiftRequest.isSharable
                    || ESSMainMyShiftRequest.isReleasedTo || (isFloater && floaterVersion == 2))) {
                storeSelectionLayout.setVisibility(View.VISIBLE);
                nonHomeStoreRadio.setVisibility(View.VISIBLE);
                // indAssociatesRadio was checked above, so this branch shows the home/non-home
                // radio group and hides the check boxes.
                if (indAssociatesRadio.isChecked()) {
                    storeRadioGroup.setVisibility(View.VISIBLE);
                    cbStoreLayout.setVisibility(View.GONE);
                } else {
                    cbStoreLayout.setVisibility(View.VISIBLE);
                    storeRadioGroup.setVisibility(View.GONE);
                }
            } else {
                storeSelectionLayout.setVisibility(View.GONE);
            }
            // An empty associate text hides emptyText, which covers the state before the first
            // pick.
            if (!StringUtils.isEmpty(empText.getText().toString())) {
                if (shiftDetailsShown) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                emptyText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * One handler for every tappable view, dispatched by view id. Most cases have their own try,
     * so a failure is logged and does not reach the other cases.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ET_select_store:
                    try {
                        if (isAdded() && getActivity() != null) {
                            Intent storeIntent = new Intent(getActivity(),
                                    ESSSelectorActivity.class);
                            // The view tag is passed as the current selection. String
                            // concatenation turns a null tag into the text null.
                            storeIntent.putExtra("SEL_STORE_CODE", "" + v.getTag());
                            storeIntent.putExtra("SEL_OP", "SSC");
                            // Request code 0 brings the chosen store back to onActivityResult,
                            // which fills storeText and shows the employee row.
                            storeIntent.putExtra("SEL_DATE", ESSMainMyShiftRequest.weekStartDate);
                            startActivityForResult(storeIntent, 0);
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.ET_select_emp:
                    try {
                        if (isAdded() && getActivity() != null) {
                            // The associate picker opens only once storeText is filled, either by
                            // populateStoreName for the home store or by a store pick. Otherwise
                            // an alert shows.
                            if (!StringUtils.isEmpty(storeText.getText().toString())) {
                                Intent empIntent = new Intent(getActivity(),
                                        ESSSelectorActivity.class);
                                empIntent.putExtra("SEL_ASSO_CODE", "" + v.getTag());
                                empIntent.putExtra("SEL_OP", "SAC");
                                empIntent.putExtra("SEL_DATE", ESSMainMyShiftRequest.weekStartDate);
                                empIntent.putExtra("isNonHomeStoreSelected",
                                        isNonHomeStoreSelected);
                                empIntent.putExtra("selNonHomeStoreItemCode",
                                        selectedStoreCode);
                                empIntent.putExtra("genShiftID", ESSMainMyShiftRequest.genShiftId);
                                empIntent.putExtra("shiftSeqNo", ESSMainMyShiftRequest.shiftSeqNo);
                                empIntent.putExtra("shiftUnitId", ESSMainMyShiftRequest.shiftUnitId);
                                // Requires ESSMainMyShiftRequest.selectedMeetingTask to be set.
                                empIntent.putExtra("date",
                                        ESSMainMyShiftRequest.selectedMeetingTask.getStartDate());
                                // Request code 1 returns the associate. onActivityResult then
                                // clears the old shift and starts FetchShiftsTask.
                                startActivityForResult(empIntent, 1);
                            } else {
                                showAlert(getString(R.string.R_1000000000408),
                                        getString(R.string.R_1000000000409));
                            }
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                // Turning swap-all on only recolors the toggles. Day toggles keep their checked
                // state, but updateShiftDays ignores them while swap-all is checked. Turning it
                // off resets all colors, and shiftDays comes from the days still checked.
                case R.id.swap_all:
                    try {
                        if (swapAllToggle.isChecked()) {
                            highlightAllBackground();
                            highlightAllToggle();
                        } else {
                            resetToggleBackgrounds();
                            resetToggleTextColors();
                        }
                        updateShiftDays();
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                // Checking a day unchecks swap-all and resets its colors, so a day pick replaces
                // the swap-all choice. Unchecking a day does not turn swap-all back on. The six
                // other day cases follow the same steps.
                case R.id.swap_sun:
                    try {
                        if (isAdded() && getActivity() != null) {
                            if (sunToggle.isChecked()) {
                                sunToggle.setBackgroundColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_avail_base));
                                sunToggle.setTextColor(Color.WHITE);
                                swapAllToggle.setChecked(false);
                                swapAllToggle.setBackgroundColor(Color.WHITE);
                                swapAllToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            } else {
                                sunToggle.setBackgroundColor(Color.WHITE);
                                sunToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            }
                            // Recomputed after every toggle click, so shiftDays matches the
                            // toggles at save time.
                            updateShiftDays();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.swap_mon:
                    try {
                        if (isAdded() && getActivity() != null) {
                            if (monToggle.isChecked()) {
                                monToggle.setBackgroundColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_avail_base));
                                monToggle.setTextColor(Color.WHITE);
                                swapAllToggle.setChecked(false);
                                swapAllToggle.setBackgroundColor(Color.WHITE);
                                swapAllToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            } else {
                                monToggle.setBackgroundColor(Color.WHITE);
                                monToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            }
                            updateShiftDays();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.swap_tue:
                    try {
                        if (isAdded() && getActivity() != null) {
                            if (tueToggle.isChecked()) {
                                tueToggle.setBackgroundColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_avail_base));
                                tueToggle.setTextColor(Color.WHITE);
                                swapAllToggle.setChecked(false);
                                swapAllToggle.setBackgroundColor(Color.WHITE);
                                swapAllToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            } else {
                                tueToggle.setBackgroundColor(Color.WHITE);
                                tueToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            }
                            updateShiftDays();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.swap_wed:
                    try {
                        if (isAdded() && getActivity() != null) {
                            if (wedToggle.isChecked()) {
                                wedToggle.setBackgroundColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_avail_base));
                                wedToggle.setTextColor(Color.WHITE);
                                swapAllToggle.setChecked(false);
                                swapAllToggle.setBackgroundColor(Color.WHITE);
                                swapAllToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            } else {
                                wedToggle.setBackgroundColor(Color.WHITE);
                                wedToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            }
                            updateShiftDays();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.swap_thu:
                    try {
                        if (isAdded() && getActivity() != null) {
                            if (thuToggle.isChecked()) {
                                thuToggle.setBackgroundColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_avail_base));
                                thuToggle.setTextColor(Color.WHITE);
                                swapAllToggle.setChecked(false);
                                swapAllToggle.setBackgroundColor(Color.WHITE);
                                swapAllToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            } else {
                                thuToggle.setBackgroundColor(Color.WHITE);
                                thuToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            }
                            updateShiftDays();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.swap_fri:
                    try {
                        if (isAdded() && getActivity() != null) {
                            if (friToggle.isChecked()) {
                                friToggle.setBackgroundColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_avail_base));
                                friToggle.setTextColor(Color.WHITE);
                                swapAllToggle.setChecked(false);
                                swapAllToggle.setBackgroundColor(Color.WHITE);
                                swapAllToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            } else {
                                friToggle.setBackgroundColor(Color.WHITE);
                                friToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            }
                            updateShiftDays();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.swap_sat:
                    try {
                        if (isAdded() && getActivity() != null) {
                            if (satToggle.isChecked()) {
                                satToggle.setBackgroundColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_avail_base));
                                satToggle.setTextColor(Color.WHITE);
                                swapAllToggle.setChecked(false);
                                swapAllToggle.setBackgroundColor(Color.WHITE);
                                swapAllToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            } else {
                                satToggle.setBackgroundColor(Color.WHITE);
                                satToggle.setTextColor(
                                        ContextCompat.getColor(getActivity(),
                                                R.color.ess_light_text));
                            }
                            updateShiftDays();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                // The picker writes the chosen time into the field it is given;
                // buildRequestDetails parses that text later.
                case R.id.tv_shift_after:
                    showTimePicker(shiftAfterEdit);
                    break;
                case R.id.tv_shift_before:
                    showTimePicker(shiftBeforeEdit);
                    break;
                // Both duration fields open DatePickerFragment with the field as its target.
                case R.id.tv_duration_min:
                    showDatePicker(durationMinEdit);
                    break;
                case R.id.tv_duration_max:
                    showDatePicker(durationMaxEdit);
                    break;
                case R.id.et_my_notes:
                    openMyNotes();
                    break;
                // The sheet opens only when the fetch left at least one shift dated today or
                // later. This fragment is set as target so the sheet can report back through
                // onShiftSelected.
                case R.id.tv_select_shift:
                    try {
                        if (shiftList != null && shiftList.size() != 0 && isAdded()
                                && getActivity() != null) {
                            shiftSheet = ShiftSelectBottomSheet.newInstance(shiftList);
                            if (shiftSheet != null) {
                                shiftSheet.setTargetFragment(this, 100);
                                shiftSheet.show(getFragmentManager(), shiftSheet.getTag());
                            }
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                // Checks run in a fixed order, and the first one that fails shows its alert and
                // sends nothing.
                case R.id.BTN_save:
                    try {
                        if (isAdded() && getActivity() != null) {
                            // Save does nothing for a shift in the past.
                            if (!ESSMainMyShiftRequest.isPastDateShift) {
                                // Multiple mode is known from selectionMode. The field checks
                                // below also need the criteria section to be visible.
                                boolean MulAssocilateSelected =
                                        multipleAssociateLayout.getVisibility() == View.VISIBLE;

                                // Individual mode needs a store when homeStoreLayout shows
                                // (non-home choice), then an associate, then a picked shift, in
                                // that order.
                                if (selectionMode.equals("IND_AS")) {
                                    if ((homeStoreLayout.getVisibility() == View.VISIBLE)
                                            && StringUtils.isEmpty(
                                            storeText.getText().toString())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000409));
                                    } else if (StringUtils.isEmpty(
                                            empText.getText().toString())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000410));
                                    } else if (StringUtils.isEmpty(
                                            selectShiftText.getText().toString())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000411));
                                    } else {
                                        // With checkViolations, FetchAlertsTask runs first. It
                                        // submits when no alerts come back, or through request
                                        // code 12 after the user accepts the alerts.
                                        if (checkViolations) {
                                            new FetchAlertsTask().execute();
                                        } else {
                                            submitRequest();
                                        }
                                    }
                                } else {
                                    // With the check boxes visible, at least one of home or
                                    // non-home must be ticked. Then start, end, both durations,
                                    // and swap-all or at least one day must be set.
                                    if ((cbStoreLayout.getVisibility() == View.VISIBLE) && (!homeStoreCheck.isChecked() && !nonHomeStoreCheck.isChecked())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000408));
                                        break;
                                    } else if (MulAssocilateSelected && StringUtils.isEmpty(
                                            shiftAfterEdit.getText().toString())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000431));
                                    } else if (MulAssocilateSelected && StringUtils.isEmpty(
                                            shiftBeforeEdit.getText().toString())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000432));
                                    } else if (MulAssocilateSelected && StringUtils.isEmpty(
                                            durationMinEdit.getText().toString())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000433));
                                    } else if (MulAssocilateSelected && StringUtils.isEmpty(
                                            durationMaxEdit.getText().toString())) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000434));
                                    } else if (MulAssocilateSelected && !swapAllToggle.isChecked()
                                            && !sunToggle.isChecked() && !monToggle.isChecked()
                                            && !tueToggle.isChecked() && !wedToggle.isChecked()
                                            && !thuToggle.isChecked() && !friToggle.isChecked()
                                            && !satToggle.isChecked()) {
                                        showAlert(getString(R.string.R_1000000000379),
                                                getString(R.string.R_1000000000440));
                                    } else {
                                        if (checkViolations) {
                                            new FetchAlertsTask().execute();
                                        } else {
                                            submitRequest();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
                case R.id.BTN_decline:
                    break;
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Passes the current notes and ESSMainMyShiftRequest.requestType to ESSAddMyNotes. Request
     * code 20 puts the edited text back into myNotesText, which buildRequestJson sends as notes.
     */
    private void openMyNotes() {
        try {
            if (isAdded() && getActivity() != null) {
                Intent myNotesIntent = new Intent(getActivity(), ESSAddMyNotes.class);
                myNotesIntent.putExtra("MY_NOTES", myNotesText.getText().toString());
                myNotesIntent.putExtra("REQUEST_TYPE", ESSMainMyShiftRequest.requestType);
                startActivityForResult(myNotesIntent, 20);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Called from save, from FetchAlertsTask when there are no alerts, and from the alerts screen
     * result.
     */
    private void submitRequest() {
        new SubmitRequestTask().execute();
    }

    /**
     * Request codes match the activities started here: 0 store selector, 1 associate selector, 12
     * alerts review, 20 notes editor. A non-OK result changes nothing. Extras keys are checked one
     * by one, so a missing key leaves the matching value empty or at its previous value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String selItem;
        String selItemCode;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    Bundle mBundle = data.getExtras();
                    selItem = "";
                    if (mBundle != null && mBundle.containsKey("SEL_ITEM")) {
                        selItem = mBundle.getString("SEL_ITEM");
                    }
                    if (mBundle != null && mBundle.containsKey("SEL_ITEM_CODE")) {
                        selectedStoreCode = mBundle.getString("SEL_ITEM_CODE");
                    }
                    // Shown as code, then a dash, then the name. For example, code 101 and name
                    // Main give 101 - Main.
                    storeText.setText(selectedStoreCode + " - " + selItem);
                    // The employee row appears only once a store is chosen, which the non-home
                    // branch requires.
                    employeeLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
                break;
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    Bundle mBundle = data.getExtras();
                    selItem = "";
                    if (mBundle != null && mBundle.containsKey("SEL_ITEM")) {
                        selItem = mBundle.getString("SEL_ITEM");
                    }
                    if (mBundle != null && mBundle.containsKey("SEL_ITEM_CODE")) {
                        selectedEmpId = mBundle.getString("SEL_ITEM_CODE");
                    }
                    String selEmpCode = "";
                    if (mBundle != null && mBundle.containsKey("SEL_ITEM_EMP_CODE")) {
                        selEmpCode = mBundle.getString("SEL_ITEM_EMP_CODE");
                    }
                    // The text shows the associate's own code; selectedEmpId keeps the id that the
                    // server calls use.
                    empText.setText(selEmpCode + " - " + selItem);
                    selectShiftLayout.setVisibility(View.VISIBLE);
                    // Clears the previous associate's shifts and picked shift before the new
                    // fetch. The sheet stays closed and the save check fails until a new shift is
                    // picked.
                    shiftList = null;
                    selectShiftText.setText("");
                    shiftDetailsContainer.removeAllViews();
                    hideShiftDetails();
                    if (!associateSelected) {
                        associateSelected = true;
                    }
                    // The fetch runs after the flag is set, so returning to individual mode later
                    // brings back the shift picker.
                    new FetchShiftsTask().execute();
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
                break;
            // OK here means the user accepted the listed alerts, and the request is sent as it
            // stands.
            case 12:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        submitRequest();
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
                break;
            case 20:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    Bundle mBundle = data.getExtras();
                    selItemCode = "";
                    if (mBundle != null && mBundle.containsKey("MY_NOTES")) {
                        selItemCode = mBundle.getString("MY_NOTES");
                    }
                    myNotesText.setText(selItemCode);
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
                break;
        }
    }

    /**
     * Uses the 24-hour picker when USE_24HR_FMT is Y, otherwise the 12-hour one. The view must be
     * a TextView or the cast throws and is logged.
     */
    public void showTimePicker(View inpView) {
        try {
            if (isAdded() && getActivity() != null) {
                DialogFragment tFrag;
                if ("Y".equals(AppConfig.properties.getProperty(
                        getString(R.string.USE_24HR_FMT)))) {
                    tFrag = new TimePicker24HrFragment((TextView) inpView);
                } else {
                    tFrag = new TimePickerFragment((TextView) inpView);
                }
                tFrag.show(getActivity().getSupportFragmentManager(),
                        getString(R.string.R_1000000000263));
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * The picker is given the field directly, so the result goes straight into its text with no
     * callback here.
     */
    public void showDatePicker(View inpView) {
        try {
            if (isAdded() && getActivity() != null) {
                DialogFragment dFrag = new DatePickerFragment((TextView) inpView);
                dFrag.show(getActivity().getSupportFragmentManager(),
                        getString(R.string.R_1000000000263));
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Visibility of homeStoreLayout is what makes the individual save check require a store.
     */
    private void showHomeStore() {
        try {
            homeStoreLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Hides every individual-mode shift section and homeStoreLayout. Multiple mode calls it so
     * none of these show with the criteria form.
     */
    private void hideShiftFields() {
        try {
            selectShiftLayout.setVisibility(View.GONE);
            shiftDetailsLayout.setVisibility(View.GONE);
            departmentLayout.setVisibility(View.GONE);
            roleLayout.setVisibility(View.GONE);
            homeStoreLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Sets multiple-mode defaults: both times from AppConfig.defaultShiftTime, minimum 00:00 h,
     * maximum equal to the swapped shift's duration, and swap-all on. It needs
     * ESSMainMyShiftRequest.selectedMeetingTask. If that throws, the exception is logged and the
     * toggle reset below is skipped.
     */
    private void resetFields() {
        try {
            shiftBeforeEdit.setText(
                    DateUtils.formatTime(String.valueOf(AppConfig.defaultShiftTime),
                            getContext()));
            shiftAfterEdit.setText(
                    DateUtils.formatTime(String.valueOf(AppConfig.defaultShiftTime),
                            getContext()));
            // The literal follows the HH:mm' h' pattern that buildRequestDetails parses.
            durationMinEdit.setText("00:00 h");
            durationMaxEdit.setText(
                    DateUtils.formatDuration(ESSMainMyShiftRequest.selectedMeetingTask.getDuration()));

            resetToggleBackgrounds();
            resetToggleTextColors();
            // swap-all is set checked below, which is the case where updateShiftDays also leaves
            // shiftDays empty.
            shiftDays = "";

            if (EssCacheReader.isFlagEnabled("SWAPSHIFT_COMMENTS", "READ")) {
                addNotesLayout.setVisibility(View.VISIBLE);
            } else {
                addNotesLayout.setVisibility(View.GONE);
            }

            // setChecked does not call onClick, so the highlight calls below recolor the toggles
            // directly.
            swapAllToggle.setChecked(true);
            highlightAllBackground();
            highlightAllToggle();

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Shows the picked shift's section with the role line. The department row stays hidden because
     * showSelectedShift puts the department into the role text when one exists.
     */
    private void showShiftDetails() {
        try {
            shiftDetailsLayout.setVisibility(View.VISIBLE);
            departmentLayout.setVisibility(View.GONE);
            roleLayout.setVisibility(View.VISIBLE);
            if (EssCacheReader.isFlagEnabled("SWAPSHIFT_COMMENTS", "READ")) {
                addNotesLayout.setVisibility(View.VISIBLE);
            } else {
                addNotesLayout.setVisibility(View.GONE);
            }
            // Read by selectIndividualMode to hide emptyText once details have been shown.
            shiftDetailsShown = true;
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Hides the shift sections and notes but leaves shiftDetailsShown and the container's task
     * rows as they are.
     */
    private void hideShiftDetails() {
        try {
            shiftDetailsLayout.setVisibility(View.GONE);
            departmentLayout.setVisibility(View.GONE);
            roleLayout.setVisibility(View.GONE);
            addNotesLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Clears the associate text, days and notes. selectedEmpId keeps its last value until the next
     * associate pick.
     */
    private void clearAssociateFields() {
        try {
            empText.setText("");
            shiftDays = "";
            myNotesText.setText("");
            addNotesLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Writes the home unit id, plus a dash and unitName when unitBasicDetailsBO has one, into
     * storeText. With no associateBasicDetailsBO, storeText is left unchanged. Only JSONException
     * is caught here.
     */
    private void populateStoreName() {
        String storeName;
        try {
            if (AppConfig.config != null &&
                    AppConfig.config.has("associateBasicDetailsBO")) {
                // isNull also returns true for a missing key, so a missing unitBasicDetailsBO
                // falls through to the id-only branch.
                if (!AppConfig.config.isNull("associateBasicDetailsBO")) {
                    if (!AppConfig.config.isNull("unitBasicDetailsBO") &&
                            AppConfig.config.getJSONObject(
                                    "unitBasicDetailsBO").has("unitName")) {
                        storeName = AppConfig.config.getJSONObject(
                                "associateBasicDetailsBO").getString(
                                "homeUnitId") + " - " + AppConfig.config.getJSONObject(
                                "unitBasicDetailsBO").getString(
                                "unitName");
                        storeText.setText(storeName);
                    } else {
                        storeName = AppConfig.config.getJSONObject(
                                "associateBasicDetailsBO").getString("homeUnitId");
                        storeText.setText(storeName);
                    }
                }
            }
        } catch (JSONException e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Appends each checked day's tag and a comma in toggle order. With the toggles tagged 2 and 4
     * checked the result is 2,4, with its trailing comma; with swap-all checked it is empty.
     */
    private void updateShiftDays() {
        try {
            shiftDays = "";
            if (swapAllToggle.isChecked()) {
                shiftDays = "";
            } else {
                if (sunToggle.isChecked()) shiftDays += sunToggle.getTag() + ",";
                if (monToggle.isChecked()) shiftDays += monToggle.getTag() + ",";
                if (tueToggle.isChecked()) shiftDays += tueToggle.getTag() + ",";
                if (wedToggle.isChecked()) shiftDays += wedToggle.getTag() + ",";
                if (thuToggle.isChecked()) shiftDays += thuToggle.getTag() + ",";
                if (friToggle.isChecked()) shiftDays += friToggle.getTag() + ",";
                if (satToggle.isChecked()) shiftDays += satToggle.getTag() + ",";
            }

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Resets backgrounds only. Text colors have their own method, so callers reset both when they
     * need both.
     */
    private void resetToggleBackgrounds() {
        try {
            swapAllToggle.setBackgroundColor(Color.WHITE);
            sunToggle.setBackgroundColor(Color.WHITE);
            monToggle.setBackgroundColor(Color.WHITE);
            tueToggle.setBackgroundColor(Color.WHITE);
            wedToggle.setBackgroundColor(Color.WHITE);
            thuToggle.setBackgroundColor(Color.WHITE);
            friToggle.setBackgroundColor(Color.WHITE);
            satToggle.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Resets text colors only and is skipped while the fragment is detached, because ContextCompat
     * needs the activity.
     */
    private void resetToggleTextColors() {
        try {
            if (isAdded() && getActivity() != null) {
                swapAllToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                sunToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                monToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                tueToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                wedToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                thuToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                friToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                satToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * White text on swap-all and the light color on every day toggle. It is paired with
     * highlightAllBackground whenever swap-all is turned on.
     */
    private void highlightAllToggle() {
        try {
            if (isAdded() && getActivity() != null) {
                swapAllToggle.setTextColor(Color.WHITE);
                sunToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                monToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                tueToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                wedToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                thuToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                friToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
                satToggle.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_light_text));
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Highlight color on swap-all and white on every day toggle, so no day looks selected while
     * swap-all is on.
     */
    private void highlightAllBackground() {
        try {
            if (isAdded() && getActivity() != null) {
                swapAllToggle.setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.ess_avail_base));
                sunToggle.setBackgroundColor(Color.WHITE);
                monToggle.setBackgroundColor(Color.WHITE);
                tueToggle.setBackgroundColor(Color.WHITE);
                wedToggle.setBackgroundColor(Color.WHITE);
                thuToggle.setBackgroundColor(Color.WHITE);
                friToggle.setBackgroundColor(Color.WHITE);
                satToggle.setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Dismisses the sheet stored when it was opened in onClick, then shows the chosen shift.
     */
    @Override
    public void onShiftSelected(ESSMeetingAndTasksBO shift) {
        try {
            shiftSheet.dismiss();
            showSelectedShift(shift);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * With exactly one shift it is shown at once; with more, the user picks from the sheet. The
     * container is cleared either way. A null or empty list hides the details and sets a message
     * in selectShiftText.
     */
    private void applyShiftSelection(List<ESSMeetingAndTasksBO> shiftList) {
        try {
            if (!StringUtils.isEmpty(shiftList)) {
                shiftDetailsContainer.removeAllViews();
                try {
                    if (shiftList.size() == 1) {
                        showSelectedShift(shiftList.get(0));
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
            } else {
                hideShiftDetails();
                selectShiftText.setText(getString(R.string.R_1000000000506));
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Shows the details section, writes date and time into selectShiftText, copies the values
     * buildRequestDetails sends, and draws task rows up to start plus duration. Only JSONException
     * is caught here, so other exceptions go to the caller's catch.
     */
    private void showSelectedShift(ESSMeetingAndTasksBO shift) {
        try {
            if (isAdded() && getActivity() != null) {
                showShiftDetails();
                displayShiftDateTime(shift.getStartDate(), shift.getStartTime(),
                        shift.getDuration());
                // These copies are the only source of the individual-mode shift values in the
                // request.
                shiftSeqNo = shift.getShiftSeqNo();
                startTime = shift.getStartTime();
                duration = shift.getDuration();
                weekInd = shift.getWeekInd();
                iterationType = shift.getIterationType();
                ShiftRowViews.addTaskViews(shiftDetailsContainer,
                        shift.getwTasks(), shift.getStartTime() + shift.getDuration(),
                        ESSMainMyShiftRequest.meetingsDetailsMap, getContext());

                // The role line reads group, then a comma, then department when a department is
                // found. A group Cashier in department Front End gives Cashier, Front End.
                String shiftDeptName = EssCacheReader.getDeptNameByStaffGroup(
                        shift.getStaffGroupId());
                if (!StringUtils.isEmpty(shiftDeptName)) {
                    String shiftRoleName = EssCacheReader.getStaffGroupName(
                            shift.getStaffGroupId()) + ", " + shiftDeptName;
                    roleText.setText(shiftRoleName);
                } else {
                    roleText.setText(EssCacheReader.getStaffGroupName(shift.getStaffGroupId()));
                }
                departmentText.setText(EssCacheReader.getDeptNameByStaffGroup(
                        shift.getStaffGroupId()));

                // When the unit id is already part of the unit name, the name is shown alone;
                // otherwise id and name are joined with a dash. The default is true.
                boolean isUnitIdPartOfName = EssCacheReader.getUicBoolean(
                        "essSchCommonConfig", "IS_UNIT_ID_PART_OF_UNIT_NAME", true);
                String homeUnit = AppConfig.config.getJSONObject(
                        "associateBasicDetailsBO").getString("homeUnitId");

                // The location row shows only for shifts with a unit id. The home unit comes from
                // cached unit details and has no map link. Other units are looked up in
                // scheduleContextData's non-home map; when that fails, the row shows
                // ESSMainMyShiftRequest.shiftUnitId.
                if (!StringUtils.isEmpty(shift.getUnitId())) {
                    locationLayout.setVisibility(View.VISIBLE);
                    if (homeUnit.equals(shift.getUnitId())) {
                        ESSUnitBasicDetailsData unit
                                = EssCacheReader.getUnitBasicDetails();
                        if (!StringUtils.isEmpty(unit.getUnitName())) {
                            if (isUnitIdPartOfName)
                                locationText.setText(unit.getUnitName());
                            else
                                locationText.setText(unit.getUnitId() + " - " + unit.getUnitName());
                        } else {
                            locationText.setText(unit.getUnitId());
                        }
                        mapItText.setVisibility(View.GONE);
                    } else {
                        if (ESSMainMyShiftRequest.scheduleContextData != null && ESSMainMyShiftRequest.scheduleContextData.getNonHomeStoreDetailsMap() != null) {
                            HashMap<String, ESSNonHomeUnitDetailsData> mapList = ESSMainMyShiftRequest.scheduleContextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap();
                            // The map lookup needs a non-empty map that contains the shift's unit
                            // id; anything else takes the shiftUnitId fallback.
                            if (mapList != null && mapList.size() > 0 && mapList.containsKey(shift.getUnitId())) {
                                final ESSNonHomeUnitDetailsData nonHomeUnitDetailsInfo = mapList.get(shift.getUnitId());
                                locationText.setText(nonHomeUnitDetailsInfo.getUnitId() + " - " + nonHomeUnitDetailsInfo.getUnitName());

                                // The map link shows only when StringUtils reports location both
                                // available and enabled. Otherwise the link is hidden.
                                if (StringUtils.isLocationAvailable(getActivity())) {
                                    if (StringUtils.isLocationEnabled(getActivity())) {
                                        mapItText.setVisibility(View.VISIBLE);
                                        mapItText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                float latitude = (float) nonHomeUnitDetailsInfo.getLatitude();
                                                float longitude = (float) nonHomeUnitDetailsInfo.getLongitude();
                                                // Locale.ENGLISH keeps the dot as decimal separator,
                                                // so the geo URI holds plain coordinates in any
                                                // device locale.
                                                String uri = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longitude);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                                getActivity().startActivity(intent);
                                            }
                                        });
                                    } else {
                                        mapItText.setVisibility(View.GONE);
                                    }
                                } else {
                                    mapItText.setVisibility(View.GONE);
                                }
                            } else {
                                locationText.setText(ESSMainMyShiftRequest.shiftUnitId);
                                mapItText.setVisibility(View.GONE);
                            }
                        } else {
                            locationText.setText(ESSMainMyShiftRequest.shiftUnitId);
                            mapItText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    locationLayout.setVisibility(View.GONE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the date with AppConfig.displayDateFormat and adds a time range, and sets shiftDays
     * to the shift's single week position. theDate is an int in yyyyMMdd form. If parsing fails,
     * the date part is empty but the time range is still written.
     */
    private void displayShiftDateTime(int theDate, int sTime, int duration) {
        try {
            String authorizedAt = "";

            if (isAdded() && getActivity() != null) {
                // An end past midnight wraps. Start 1320 with duration 180 gives 1500, shown as
                // 60. An end of exactly 1440 stays 1440.
                int eTime = sTime + duration;
                if (eTime > (24 * 60)) {
                    eTime -= (24 * 60);
                }
                String sEndTime = DateUtils.formatTimeRange(sTime, eTime, getActivity());

                try {
                    SimpleDateFormat dateFormat =
                            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    Date aDate = dateFormat.parse(theDate + "");
                    Calendar aCal = Calendar.getInstance();
                    aCal.setTime(aDate);
                    int dayOfWk = aCal.get(Calendar.DAY_OF_WEEK);
                    int calInd;

                    // Turns Calendar.DAY_OF_WEEK (1 for Sunday to 7) into a position counted from
                    // AppConfig.weekStart. With weekStart 2, Sunday gives 1 - 1 = 0, so it becomes
                    // 1 + 6 = 7; Tuesday (3) gives 2.
                    int diff = (7 - AppConfig.weekStart + 1);
                    calInd = dayOfWk - (AppConfig.weekStart - 1);
                    if (calInd <= 0) {
                        calInd = dayOfWk + diff;
                    }
                    // The same positions are the tags the day toggles carry, so a picked shift
                    // sends the form updateShiftDays would build for that one day.
                    shiftDays = calInd + ",";

                    dateFormat = new SimpleDateFormat(
                            AppConfig.displayDateFormat,Locale.getDefault());
                    authorizedAt = dateFormat.format(aDate);
                } catch (ParseException pe) {
                    EssLogger.logWarning(TAG, pe);
                }
                selectShiftText.setText(authorizedAt + " " + sEndTime);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Shows a one-button dialog that dismisses itself. Nothing shows while the fragment is
     * detached.
     */
    public void showAlert(String aTitle, String aMsg) {
        try {
            if (isAdded() && getActivity() != null) {
                AlertDialog alertDialog =
                        new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(aTitle);
                alertDialog.setMessage(aMsg);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Wraps buildRequestDetails with the notes text. It never returns null; a failure leaves the
     * object partly filled.
     */
    private JSONObject buildRequestJson() {
        JSONObject requestObj = new JSONObject();
        try {
            String myNotes = myNotesText.getText().toString();
            JSONObject requestDetailObj = buildRequestDetails();

            requestObj.put("notes", myNotes);
            requestObj.put("requestDetailsObj", requestDetailObj);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return requestObj;
    }

    /**
     * Used by both FetchAlertsTask and SubmitRequestTask, so both send the same details. Multiple
     * mode parses the typed times and durations and sends personId 0; individual mode sends the
     * stored shift values. A parse error is logged as a warning and the keys set so far are
     * returned.
     */
    private JSONObject buildRequestDetails() {
        JSONObject requestDetailObj = new JSONObject();
        try {
            SimpleDateFormat hhFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            SimpleDateFormat hhFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat hhFormat24Duration = new SimpleDateFormat("HH:mm' h'", Locale.getDefault());
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            // Lower-case am/pm symbols let hhFormat read the markers after the normalizing below,
            // whatever the default locale's own symbols are.
            symbols.setAmPmStrings(new String[]{"am", "pm"});
            hhFormat.setDateFormatSymbols(symbols);
            String personId = null;
            try {
                personId = AppConfig.config.getJSONObject(
                        "associateBasicDetailsBO").getString("personId");
            } catch (JSONException e) {
                EssLogger.logError(TAG, e);
            }
            String shiftAfter = shiftAfterEdit.getText().toString();
            String shiftBefore = shiftBeforeEdit.getText().toString();
            // Normalize Spanish-style am/pm markers so the "hh:mm a" parser accepts them
            if (shiftAfter.contains("a. m.") || shiftBefore.contains("a. m.")) {
                shiftAfter = shiftAfter.replace("a. m.", "am");
                shiftBefore = shiftBefore.replace("a. m.", "am");
            }
            if (shiftAfter.contains("p. m.") || shiftBefore.contains("p. m.")) {
                shiftAfter = shiftAfter.replace("p. m.", "pm");
                shiftBefore = shiftBefore.replace("p. m.", "pm");
            }
            if (selectionMode.equals("MUL_AS")) {
                // Read again here, so the property's current value picks the 24-hour or 12-hour
                // parser.
                use24HrFormat = "Y".equals(AppConfig.properties.getProperty(
                            getString(R.string.USE_24HR_FMT)));
                requestDetailObj.put("personId", 0);
                if(use24HrFormat) {
                    // Each time text is parsed and then turned into a number by
                    // DateUtils.toMinutesOfDay. A 24-hour text such as 09:30 uses HH:mm.
                    requestDetailObj.put("shiftStartTime", DateUtils.toMinutesOfDay(hhFormat24.parse(shiftAfter)));
                    requestDetailObj.put("shiftEndTime", DateUtils.toMinutesOfDay(hhFormat24.parse(shiftBefore)));
                }else {
                    requestDetailObj.put("shiftStartTime", DateUtils.toMinutesOfDay(hhFormat.parse(shiftAfter)));
                    requestDetailObj.put("shiftEndTime", DateUtils.toMinutesOfDay(hhFormat.parse(shiftBefore)));
                }
                // Durations use the HH:mm' h' pattern, so the text must look like 02:30 h, as
                // resetFields writes it.
                requestDetailObj.put("minDuration", DateUtils.toMinutesOfDay(hhFormat24Duration.parse(durationMinEdit.getText().toString())));
                requestDetailObj.put("maxDuration", DateUtils.toMinutesOfDay(hhFormat24Duration.parse(durationMaxEdit.getText().toString())));
                requestDetailObj.put("shiftDays", shiftDays);
                // Iteration type and week indicator come from the swapped meeting task, because
                // multiple mode has no picked shift.
                requestDetailObj.put("iterationType", ESSMainMyShiftRequest.selectedMeetingTask.getIterationType());
                requestDetailObj.put("weekInd", ESSMainMyShiftRequest.selectedMeetingTask.getWeekInd());
                // Store scope: both boxes send B, home only sends H, non-home only sends N. No box
                // ticked, or boxes hidden, sends H.
                if (cbStoreLayout.getVisibility() == View.VISIBLE) {
                    if (homeStoreCheck.isChecked() && nonHomeStoreCheck.isChecked()) {
                        requestDetailObj.put("home", "B");
                    } else if (homeStoreCheck.isChecked()) {
                        requestDetailObj.put("home", "H");
                    } else if (nonHomeStoreCheck.isChecked()) {
                        requestDetailObj.put("home", "N");
                    } else {
                        requestDetailObj.put("home", "H");
                    }
                } else {
                    requestDetailObj.put("home", "H");
                }
            } else if (selectionMode.equals("IND_AS")) {
                // The chosen associate's id when one is named, else the signed-in person's id from
                // config.
                if (!StringUtils.isEmpty(empText.getText().toString())) {
                    requestDetailObj.put("personId", selectedEmpId);
                } else {
                    requestDetailObj.put("personId", personId);
                }
                requestDetailObj.put("shiftDays", shiftDays);
                requestDetailObj.put("iterationType", iterationType);
                requestDetailObj.put("weekInd", weekInd);
                requestDetailObj.put("shiftSeqNo", shiftSeqNo);
                requestDetailObj.put("shiftStartTime", startTime);
                // End is start plus duration, without the midnight wrap used for display: start
                // 1320 with 180 sends 1500.
                requestDetailObj.put("shiftEndTime", startTime + duration);
                requestDetailObj.put("minDuration", 0);
                requestDetailObj.put("maxDuration", duration);
                // Visible radio group: home sends H, non-home sends N, neither sends H. A hidden
                // group also sends H.
                if (storeRadioGroup.getVisibility() == View.VISIBLE) {
                    if (homeStoreRadio.isChecked()) {
                        requestDetailObj.put("home", "H");
                    } else if (nonHomeStoreRadio.isChecked()) {
                        requestDetailObj.put("home", "N");
                    } else {
                        requestDetailObj.put("home", "H");
                    }
                } else {
                    requestDetailObj.put("home", "H");
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
        return requestDetailObj;
    }

    //---------------------------------------------------------------------------------------------
    // HTTP Related Classes
    //---------------------------------------------------------------------------------------------
    private class SubmitRequestTask extends AsyncTask<Void, Void, String> {

        /**
         * Shows the shared progress dialog; onPostExecute dismisses it before handling the reply.
         */
        @Override
        protected void onPreExecute() {
            try {
                if (isAdded() && getActivity() != null) {
                    app.showProgressDialog(getActivity());
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // An NC reply from RwsHttpUtil becomes null, which onPostExecute reports with a fixed
            // error message.
            String response = "NC";
            try {
                if (isAdded() && getActivity() != null) {
                    // Falls back to the home unit when no shift unit is set, so the path always
                    // has a unit segment.
                    String unitId = ESSMainMyShiftRequest.shiftUnitId;
                    if (StringUtils.isEmpty(unitId)) {
                        unitId = AppConfig.config.getJSONObject(
                                "associateBasicDetailsBO").getString("homeUnitId");
                    }
                    // The path is the swap_shift_req string followed by genShiftId, shiftSeqNo and
                    // unitId, joined by slashes.
                    String endpoint = getString(R.string.swap_shift_req)
                            + ESSMainMyShiftRequest.genShiftId + "/" + ESSMainMyShiftRequest.shiftSeqNo
                            + "/" + unitId;
                    String contentType = getString(R.string.json);
                    String method = getString(R.string.POST);
                    String content = buildRequestJson().toString();
                    response = RwsHttpUtil.callService(endpoint,
                            content, method, contentType, getActivity());
                    if ("NC".equals(response)) {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                EssLogger.logError(TAG, e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String aResult) {
            super.onPostExecute(aResult);

            if (isAdded() && getActivity() != null) {
                app.dismissProgressDialog();

                if (aResult == null) {
                    showAlert(getString(R.string.R_1000000000124),
                            getString(R.string.R_1000000000232));
                    return;
                }

                try {

                    // statusCode 1 means success. Any other code shows the server message or a
                    // fixed error. A reply that is not JSON is only logged.
                    JSONObject jsonObj = new JSONObject(aResult);
                    int respCode = jsonObj.getInt("statusCode");
                    if (respCode == 1) {
                        try {
                            if (isAdded() && getActivity() != null) {
                                AlertDialog alertDialog =
                                        new AlertDialog.Builder(getActivity()).create();
                                JSONObject obj = new JSONObject(aResult);
                                String msg = obj.getString("message");
                                if (!StringUtils.isEmpty(msg)) {
                                    alertDialog.setMessage(msg);
                                } else {
                                    alertDialog.setMessage(getString(R.string.R_1000000000231));
                                }
                                alertDialog.setTitle(getString(R.string.R_1000000000107));
                                // The dialog cannot be cancelled, so leaving goes through this
                                // button. It calls onFinish on the activity, which must implement
                                // FinishCallback or the cast throws.
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                        getString(R.string.R_1000000000087),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                    int which) {
                                                ((FinishCallback) getActivity()).onFinish();
                                            }
                                        });
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            EssLogger.logError(TAG, e);
                        }
                    } else {
                        String errMsg;
                        JSONObject obj = new JSONObject(aResult);
                        errMsg = obj.getString("message");
                        if (!StringUtils.isEmpty(errMsg)) {
                            showAlert(getString(R.string.R_1000000000124), errMsg);
                        } else {
                            showAlert(getString(R.string.R_1000000000124),
                                    getString(R.string.R_1000000000232));
                        }
                    }
                } catch (JSONException je) {
                    EssLogger.logError(TAG, je);
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Orders shifts by start date, then by start time. The date is an int in yyyyMMdd form, so
     * numeric order is calendar order. If a getter throws, it logs and returns 999.
     */
    private class MeetingTimeComparator implements Comparator<ESSMeetingAndTasksBO> {
        @Override
        public int compare(ESSMeetingAndTasksBO meeting1,
                ESSMeetingAndTasksBO meeting2) {
            return compareByStart(meeting1, meeting2);
        }

        public int compareByStart(ESSMeetingAndTasksBO meeting1,
                ESSMeetingAndTasksBO meeting2) {
            int res = 0;
            try {
                res = Integer.valueOf(meeting1.getStartDate()).compareTo(
                        Integer.valueOf(meeting2.getStartDate()));
                if (res == 0) {
                    res = Integer.valueOf(meeting1.getStartTime()).compareTo(
                            Integer.valueOf(meeting2.getStartTime()));
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
                res = 999;
            }
            return res;
        }
    }

    private class FetchShiftsTask extends AsyncTask<Void, Void, String> {
        /**
         * Shows the progress dialog while the chosen associate's shifts load; onPostExecute
         * dismisses it once filtering is done.
         */
        @Override
        protected void onPreExecute() {
            try {
                if (isAdded() && getActivity() != null) {
                    app.showProgressDialog(getActivity());
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            try {
                if (isAdded() && getActivity() != null) {
                    String personId;
                    try {
                        personId = AppConfig.config.getJSONObject(
                                "associateBasicDetailsBO").getString(
                                "personId");
                        String homeUnit;
                        if (!StringUtils.isEmpty(ESSMainMyShiftRequest.shiftUnitId)) {
                            homeUnit = ESSMainMyShiftRequest.shiftUnitId;
                        } else {
                            homeUnit = AppConfig.config.getJSONObject(
                                    "associateBasicDetailsBO").getString(
                                    "homeUnitId");
                        }
                        // URL arguments in order: generated shift id, signed-in person, unit
                        // (shift unit or home unit), shift sequence number, chosen associate.
                        // UrlBuilder fills fetch_associate_shifts with them.
                        ArrayList<String> args = new ArrayList<>();
                        args.add(ESSMainMyShiftRequest.genShiftId);
                        args.add(personId);
                        args.add(homeUnit);
                        args.add(ESSMainMyShiftRequest.shiftSeqNo);
                        args.add(selectedEmpId); // for which associate
                        String endpoint = UrlBuilder.buildUrl(getActivity(),
                                R.string.fetch_associate_shifts, args);
                        String contentType = getString(R.string.json);
                        String content = "";
                        String method = getString(R.string.GET);
                        response = RwsHttpUtil.callService(endpoint, content, method, contentType, getActivity());
                        // Parsed on the background thread into the shared field; onPostExecute
                        // reads it after the thread finishes.
                        meetingAndTaskArray = (ESSMeetingAndTaskArray) new ResponseParser().parse(response,
                                16, "JSON", getActivity());
                    } catch (JSONException e) {
                        EssLogger.logError(TAG, e);
                    }

                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (isAdded() && getActivity() != null) {
                try {
                    if (meetingAndTaskArray != null) {
                        try {
                            ArrayList<ESSMeetingAndTasksBO> total =
                                    meetingAndTaskArray.getMeetingAndTaskList();
                            if (!StringUtils.isEmpty(total)) {
                                shiftList = new ArrayList<>();
                                // Only shifts from today onwards can be swapped
                                for (int i = 0; i <
                                        meetingAndTaskArray.getMeetingAndTaskList().size();
                                        i++) {
                                    // Today is formatted as yyyyMMdd and compared as an int with
                                    // each start date, so only shifts starting before today are
                                    // dropped.
                                    Date date = new Date();
                                    SimpleDateFormat sdf =
                                            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                    String today = String.valueOf(sdf.format(date));
                                    if (total.get(i).getStartDate() >=
                                            Integer.parseInt(today)) {
                                        ESSMeetingAndTasksBO shift = total.get(i);
                                        shiftList.add(shift);
                                    }
                                }
                                // If every shift is in the past, shiftList stays empty,
                                // applyShiftSelection is skipped and the sheet will not open.
                                if (shiftList != null && !shiftList.isEmpty()) {
                                    // Sorted before selection, so the sheet lists shifts in time
                                    // order and a single shift is shown at once.
                                    Collections.sort(shiftList, new MeetingTimeComparator());
                                    applyShiftSelection(shiftList);
                                }
                            }

                        } catch (Exception e) {
                            EssLogger.logWarning(TAG, e);
                        }
                    }
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
                // Dismissed after all processing, and only while attached.
                app.dismissProgressDialog();
            }
        }
    }

    /**
     * Asks the server for rule violations of the current request details before submitting. A JSON
     * array of messages opens the alerts screen; any other reply submits directly.
     */
    private class FetchAlertsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (isAdded() && getActivity() != null) {
                    // Writes the home unit into the shared ESSMainMyShiftRequest.shiftUnitId when
                    // it is empty or null, so later reads elsewhere see that value too.
                    if ("".equals(ESSMainMyShiftRequest.shiftUnitId) || ESSMainMyShiftRequest.shiftUnitId == null) {
                        try {
                            ESSMainMyShiftRequest.shiftUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                        } catch (JSONException e) {
                            EssLogger.logError(TAG, e);
                        }
                    }
                    // URL arguments in order: generated shift id, shift sequence number, unit.
                    ArrayList<String> args = new ArrayList<>();
                    args.add(ESSMainMyShiftRequest.genShiftId);
                    args.add(ESSMainMyShiftRequest.shiftSeqNo);
                    args.add(ESSMainMyShiftRequest.shiftUnitId);
                    String requestParams = buildRequestDetails().toString();
                    String endpoint = UrlBuilder.buildUrl(getActivity(),
                            R.string.fetch_swap_alerts, args);
                    String contentType = getString(R.string.json);
                    String method = getString(R.string.POST);
                    return RwsHttpUtil.callService(endpoint, requestParams, method, contentType, getActivity());
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
            // An empty string is returned when detached or after an exception, and onPostExecute
            // then submits without alerts.
            return "";
        }

        @Override
        protected void onPostExecute(String error) {
            if (isAdded() && getActivity() != null) {
                app.dismissProgressDialog();
                try {
                    if (!StringUtils.isEmpty(error)) {
                        // nextValue tells an array reply apart from an object or plain text; only
                        // an array is treated as alert messages.
                        Object json = new JSONTokener(error).nextValue();
                        if (json instanceof JSONArray) {
                            JSONArray failedEntries = new JSONArray(error);
                            List<String> errMsg = new ArrayList<String>();
                            for (int i = 0; i < failedEntries.length(); i++) {
                                errMsg.add(failedEntries.getString(i));

                            }
                            // An empty array counts as no alerts and submits at once.
                            if (!StringUtils.isEmpty(errMsg)) {
                                Intent mIntent = new Intent(getActivity(),
                                        ESSAddShiftRequestAlertsActivity.class);
                                mIntent.putExtra("ALERTS", (Serializable) errMsg);
                                // Request code 12 comes back to onActivityResult, which submits
                                // only on an OK result.
                                startActivityForResult(mIntent, 12);
                                getActivity().overridePendingTransition(
                                        android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);
                            } else {
                                // okay to submit request
                                submitRequest();
                            }
                        } else {
                            //okay to submit request
                            submitRequest();
                        }
                    } else {
                        // okay to submit request
                        submitRequest();
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse is logged, and the request is still submitted.
                    EssLogger.logError(TAG, e);
                    //okay to submit request
                    submitRequest();
                }
            }
        }
    }
}
