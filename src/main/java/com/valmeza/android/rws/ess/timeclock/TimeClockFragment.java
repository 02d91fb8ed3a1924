/*
 * Drives a time-clock screen: it finds the device's location, works out which store the user is
 * at, loads that store's clock context, and then lets the user record punches, sometimes after a
 * short questionnaire. Each location fix comes back from GeoLocationActivity through
 * onActivityResult, and the request code picks the next step. Code 9999 leads to StoreListTask,
 * which falls back to StoreSearchTask, then applyStoreData and TimeClockContextTask. Code 4444
 * timestamps a punch and leads to the questionnaire or PunchSubmitTask. Results with codes 1111,
 * 2222 and 3333 drive the manager-override styling and the activity-code path. These asynchronous
 * steps share fields such as storeId, txnTypeId, currentLocation, activityCode and the store time
 * zone, while static AppConfig fields carry the clock context and any manager override values.
 */
package com.valmeza.android.rws.ess.timeclock;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.reflexisui.HeightMode;
import com.valmeza.android.reflexisui.RUIAlertDialog;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSClockStoreData;
import com.valmeza.android.rws.ess.model.ESSClockStoreList;
import com.valmeza.android.rws.ess.model.ESSTimeClockContextData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ESSResponseParser;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener so that requestLocation can pass itself to LocationManager and
 * stopLocationUpdates can unregister it. In the punch flow, currentLocation is set from
 * GeoLocationActivity results in onActivityResult and from last-known fixes in requestLocation.
 */
public class TimeClockFragment extends BaseFragment2 implements LocationListener {
    private static final String LOG_TAG = "$" + TimeClockFragment.class.getSimpleName() + "$";
    /**
     * The four formatters below are shared by every clock path. applyStoreData, handleStoreSearch
     * and updateTimeZone set their zone to the store's zone, and refreshClock formats the device
     * clock through them, so the labels show store-local time. For example, an instant at 18:30
     * UTC with a zone of GMT-6 shows as 12:30 in time24Format, and as 12:30 plus pm through the
     * 12-hour pair. PunchSubmitTask also copies dateFormat's zone for its local timestamp.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(AppConfig.shortDayMonthFormat,Locale.getDefault());
    private final SimpleDateFormat time12Format = new SimpleDateFormat("hh:mm",Locale.getDefault());
    private final SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm",Locale.getDefault());
    /**
     * Formats only the am/pm marker. Each caller first swaps in lowercase am and pm symbols, so
     * the label reads am or pm whatever the locale's own markers are.
     */
    private final SimpleDateFormat amPmFormat = new SimpleDateFormat("aa",Locale.getDefault());
    /**
     * Text of the last tapped punch button. The questionnaire cancel dialog puts it in place of
     * the {0} placeholder in its message.
     */
    String punchLabel = "";
    private TextView dateDayTv;
    private TextView timeTv;
    private TextView amPmTv;
    private MyButton clockInBtn;
    private MyButton clockOutBtn;
    private MyButton breakInBtn;
    private MyButton breakOutBtn;
    private MyButton mealInBtn;
    private MyButton mealOutBtn;
    private MyButton laborTransferBtn;
    private MyButton managerOverrideBtn;
    private MyButton endOfDayBtn;
    private EditText badgeIdEt;
    private TextView storeTv;
    private ESSApplication appContext;
    private String badgeId;
    private String storeId;
    private Date currentDate;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private List<ESSClockStoreData> storeList;
    private ESSClockStoreData selectedStore;
    private LinearLayout clockButtonsLayout;
    private LinearLayout clockLayout;
    private RelativeLayout questionLayout;
    private LinearLayout breakButtonsLayout;
    private LinearLayout mealButtonsLayout;
    private LinearLayout laborTransferLayout;
    private LinearLayout endOfDayLayout;
    private TextView notInStoreTv;
    private TextView checkingProximityTv;
    private TextView storeListTv;
    /**
     * Lets requestLocation call updateTimeZone only for the first last-known fix it reads.
     * onCreateView sets it back to true each time the view is built.
     */
    private boolean firstLocationFixPending = true;
    /**
     * Read from the SEND_ACTIVITY_CODES_TO_CLK product feature in handleContext. When true,
     * clock-in and meal-out open the activity-code dialog before punching, and end-of-day requires
     * a badge ID before punching.
     */
    private boolean sendActivityCodes;
    private boolean use24HrFormat;
    /**
     * Chooses the GPS provider in requestLocation. onRequestPermissionsResult calls
     * requestLocation after a grant only when this is true.
     */
    public boolean useGps = false;
    boolean useNetwork = false;
    boolean locationPermissionGranted = false;
    boolean locationRequested = false;
    /**
     * Transaction type of the last tapped button, parsed from the button's tag. It selects the
     * record format in submitPunchRequest, the questionnaire section shown, and the time-type
     * lookup in isClickTimeType.
     */
    private int txnTypeId;
    /**
     * Latest location fix, set from GeoLocationActivity results or by requestLocation. Any tap
     * that would call requestPunch directly does nothing while this is null, and
     * submitPunchRequest sends its coordinates with the punch.
     */
    Location currentLocation;
    /**
     * Filled from the activity-code dialog result. A non-empty value switches submitPunchRequest
     * to the record that ends with this code. Clock-out, meal-in and both break buttons clear it
     * together with deptCode.
     */
    private String activityCode = "";
    private String deptCode = "";
    /**
     * Store time zone used by the formatters. It falls back to the device zone when the store
     * supplies none or its config cannot be read.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Zone ID after the abbreviation mapping. updateTimeZone reapplies it when it is not empty and
     * uses the device zone otherwise.
     */
    private String timeZoneId = "";
    double latitude;
    double longitude;
    /**
     * Set from the first OVERRIDE_GEO_FENCE entry in the config. When true, a store lookup that
     * finds no store still enables the clock, using the home unit from the config, instead of
     * hiding the controls.
     */
    private boolean overrideGeoFence = false;
    protected LocationManager locationManager;
    /**
     * Posts clockTickRunnable every 5000 ms. onDestroyView removes every pending post of it.
     */
    Handler handler = new Handler();
    /**
     * Clock context parsed by TimeClockContextTask, also published as AppConfig.clockContext.
     * Button visibility and the questionnaire test both read its UI options. If it is still null
     * when a 4444 result arrives, the branch throws and the outer catch only logs, so no punch is
     * sent.
     */
    ESSTimeClockContextData clockContext;
    /**
     * Maps a transaction type ID, written as a decimal string, to its time-type code from the
     * RTA_TXN_RECORD_TIME_TYPE codeset. isClickTimeType looks for TIME_TYPE_CLICK_TIME here. It
     * stays empty when the config lacks the codeset.
     */
    private Map<String, String> timeTypeMap = new HashMap<>();
    /**
     * Time read from the location fix of the current punch request. It replaces the submit time
     * when the questionnaire applies and the type is a click-time type.
     */
    private Date punchClickTime;
    /**
     * Set to true whenever a result comes back or the activity-code dialog opens, so the next
     * onResume only clears it. A resume that finds it false restarts the store lookup.
     */
    boolean refreshPending = true;
    /**
     * Questions per transaction type. Each key is a type ID string that maps to an object from
     * question ID to a question holding QUESTION_GLOBAL_TEXT, an OPTIONS array of option IDs, and
     * an OPTN_ID_NAME_MAP from option ID to label. Questions are walked in the order names()
     * returns them.
     */
    private JSONObject questionnaire;
    /**
     * Position of the shown question within names() of the current type's section.
     */
    private int questionIndex = 0;
    /**
     * Index into the shown question's OPTIONS array, or -1 while nothing is picked. Next refuses
     * to advance while it is -1.
     */
    private int selectedOptionIndex = -1;
    /**
     * Answers as objects with qId and qOptId, kept to one entry per question. They are posted as
     * surveyDetails when the array is not empty.
     */
    private JSONArray surveyAnswers;
    /**
     * Blocks further Next taps during the 500 ms delay before the next question appears, so one
     * tap records one answer.
     */
    private boolean answerInProgress = false;
    /**
     * Option ID currently checked in the summary popup. OK writes it into the answer being edited.
     */
    private String selectedOptionId;

    /**
     * Binds the views, reads config flags, wires every button, and finally starts the first
     * location request with code 9999. Any exception is logged, and the inflated view is still
     * returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_fragment_timeclock,container,false);
        try {
            // All setup runs only while the fragment is attached, because it needs the activity
            // for the window, the styling and the config strings.
            if(isAdded() && getActivity() != null) {
                // Pans the window instead of resizing it when the keyboard opens over the badge
                // field.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                dateDayTv = (TextView) rootView.findViewById(R.id.date_day_tv);
                timeTv = (TextView) rootView.findViewById(R.id.time_tv);
                amPmTv = (TextView) rootView.findViewById(R.id.am_pm_tv);
                ImageButton navBtn = (ImageButton) rootView.findViewById(R.id.ib_nav_lines);
                ImageButton refreshBtn = (ImageButton) rootView.findViewById(R.id.BTN_refresh);
                clockInBtn = (MyButton) rootView.findViewById(R.id.clock_in_btn);
                clockOutBtn = (MyButton) rootView.findViewById(R.id.clock_out_btn);
                breakInBtn = (MyButton) rootView.findViewById(R.id.break_in_btn);
                breakOutBtn = (MyButton) rootView.findViewById(R.id.break_out_btn);
                mealInBtn = (MyButton) rootView.findViewById(R.id.meal_in_btn);
                mealOutBtn = (MyButton) rootView.findViewById(R.id.meal_out_btn);
                laborTransferBtn = (MyButton) rootView.findViewById(R.id.labor_transfer_btn);
                managerOverrideBtn = (MyButton) rootView.findViewById(R.id.manager_override);
                badgeIdEt = (EditText) rootView.findViewById(R.id.badge_id_tv);
                storeTv = (TextView) rootView.findViewById(R.id.tv_store);
                clockButtonsLayout = (LinearLayout) rootView.findViewById(R.id.clockbtns_LL);
                clockLayout = (LinearLayout) rootView.findViewById(R.id.clockLL);
                questionLayout = (RelativeLayout) rootView.findViewById(R.id.questionLL);
                breakButtonsLayout = (LinearLayout) rootView.findViewById(R.id.breakbtns_LL);
                mealButtonsLayout = (LinearLayout) rootView.findViewById(R.id.mealbtns_LL);
                laborTransferLayout = (LinearLayout) rootView.findViewById(R.id.labor_transfer_LL);
                endOfDayBtn = (MyButton) rootView.findViewById(R.id.EOD_btn);
                endOfDayLayout = (LinearLayout) rootView.findViewById(R.id.end_of_day_LL);
                notInStoreTv = (TextView) rootView.findViewById(R.id.not_in_store_tv);
                checkingProximityTv = (TextView) rootView.findViewById(R.id.checking_store_proximity);
                storeListTv = (TextView) rootView.findViewById(R.id.storeListTv);
                // Styles the questionnaire's Next, Previous and Submit buttons once here. They are
                // only shown later, by showQuestionnaire and showQuestionSummary.
                ButtonStyler.getInstance().applyStyle(getActivity(),(MyButton) rootView.findViewById(R.id.btnNext));
                ButtonStyler.getInstance().applyStyle(getActivity(),(MyButton) rootView.findViewById(R.id.btnPrev));
                ButtonStyler.getInstance().applyStyle(getActivity(),(MyButton) rootView.findViewById(R.id.btnSubmit));

                // Hooks every non-EditText view under the time-clock layout so that a touch
                // anywhere calls handleTouch.
                setupTouchListeners(rootView.findViewById(R.id.ll_time_clock));
                // Without a loaded config, the drawer icon becomes a back arrow, and the
                // navigation click below logs out instead of opening the drawer. API level 19 and
                // older get a different arrow drawable.
                if(AppConfig.config == null) {
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                        navBtn.setImageResource(R.drawable.ess_prev_arrow);
                    else navBtn.setImageResource(R.drawable.ess_inset_prev_page_arrow);
                }
                // The application context must be an ESSApplication. Every task below shows and
                // dismisses its progress dialog through it.
                appContext = (ESSApplication) getActivity().getApplicationContext();
                // Secured preferences that submitPunchRequest reads for the selected language
                // code.
                prefs = ESSApplication.getAppInstance().getSecuredPreferences();
                try {
                    // Each test guards the next lookup. The map must exist, must not print as
                    // empty or as the text null, and must hold OVERRIDE_GEO_FENCE. Only the first
                    // array element is read, and only a third field equal to Y turns the override
                    // on. Any other value leaves it false.
                    if (AppConfig.config != null && AppConfig.config.has("empAttr2EmpAttrDetailsMap") && !StringUtils.isEmpty(String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap"))) && !String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap")).equals("null") && AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").has("OVERRIDE_GEO_FENCE")) {
                        JSONArray array = AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").getJSONArray("OVERRIDE_GEO_FENCE");
                        if (array != null && array.length() > 0) {
                            JSONObject fenceJson = array.getJSONObject(0);
                            if (fenceJson.has("third")) {
                                overrideGeoFence = "Y".equals(fenceJson.getString("third"));
                            }
                        }
                    }
                    // Supplies the time type of each transaction. If any step is missing,
                    // timeTypeMap stays empty, and the submit test then skips isClickTimeType and
                    // keeps the submit time.
                    if (AppConfig.config != null && AppConfig.config.has("codesetIdVsValueVsDescriptionMap") && AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").has("RTA_TXN_RECORD_TIME_TYPE") && AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RTA_TXN_RECORD_TIME_TYPE") != null) {
                        JSONObject timeTypeJson = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RTA_TXN_RECORD_TIME_TYPE");
                        if (timeTypeJson != null) {
                            timeTypeMap = ESSResponseParser.toStringMap(timeTypeJson);
                        }
                    }
                } catch (JSONException je) {
                    // A malformed config entry stops the remaining config reads, is logged, and
                    // resets AppConfig.loginContextStatus to 0.
                    EssLogger.logDebug(LOG_TAG, je);
                    AppConfig.loginContextStatus = 0;
                }

                // Resets the flag so that the first fix read by requestLocation for this view
                // updates the time zone again.
                firstLocationFixPending = true;
                badgeId = EssCacheReader.getBadgeId();
                // The 24-hour flag is read once here for refreshClock. The store and time-zone
                // paths read the USE_24HR_FMT property again each time they render.
                use24HrFormat = "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)));
                // A cached badge ID locks the field so that punches use it. Without one, the user
                // types the ID and the watcher below keeps badgeId in step.
                if (!StringUtils.isEmpty(badgeId)) {
                    badgeIdEt.setText(badgeId);
                    badgeIdEt.setClickable(false);
                    badgeIdEt.setEnabled(false);
                    badgeIdEt.setFocusable(false);
                    badgeIdEt.setFocusableInTouchMode(false);
                } else {
                    badgeIdEt.setClickable(true);
                    badgeIdEt.setEnabled(true);
                    badgeIdEt.setFocusable(true);
                    badgeIdEt.setFocusableInTouchMode(true);
                }

                // With a config, the icon toggles the drawer. Without one, it broadcasts IS_LOGOUT
                // to UtilsLogoutReceiver.
                navBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppConfig.config != null)
                            ((DrawerActivity) getActivity()).toggleDrawer(v);
                        else{
                            Intent intent = new Intent(getActivity(), UtilsLogoutReceiver.class);
                            intent.setAction("IS_LOGOUT");
                            getActivity().sendBroadcast(intent);
                        }
                    }
                });

                // Forgets the saved store before locating again, so handleStoreList saves and
                // applies the first store of the new list.
                refreshBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences storePrefs = ESSApplication.getAppInstance().getSharedPreferences("ClockStore", Context.MODE_PRIVATE);
                        prefsEditor = storePrefs.edit();
                        prefsEditor.remove("SelectedStore");
                        prefsEditor.remove("SelectedStoreName");
                        prefsEditor.apply();
                        startGeoLocation(9999);
                    }
                });
                // Copies every edit into badgeId. Punch handlers also reread the field before
                // using it.
                badgeIdEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        badgeId = badgeIdEt.getText().toString();
                    }
                });

                // Each punch button first stores its tag as txnTypeId and its label. The tag must
                // be a decimal string, or Integer.valueOf throws out of the click handler.
                clockInBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        // With activity codes on, a badge ID is required and the activity-code
                        // dialog comes first; its result later starts the location request.
                        // Otherwise the punch goes straight to requestPunch, but only once a fix
                        // exists, so a tap before the first fix does nothing.
                        if(sendActivityCodes){
                            badgeId = badgeIdEt.getText().toString();
                            if(StringUtils.isEmpty(badgeId)){
                                if(isAdded() && getActivity() != null) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle(getString(R.string.R_1000000000379));
                                    alertDialog.setMessage(getString(R.string.R_1000000000743));
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }
                            else openTxnTypeDialog();
                        }
                        else {
                            if (currentLocation != null) {
                                requestPunch();
                            }
                        }
                    }
                });
                // Clears any activity and department code left from an earlier transfer, so this
                // punch is sent in the plain record format without them.
                clockOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        activityCode = "";
                        deptCode = "";
                        if (currentLocation != null) {
                            requestPunch();
                        }
                    }
                });

                // Same clearing as clock-out, then a direct punch once a fix exists.
                mealInBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        activityCode = "";
                        deptCode = "";
                        if (currentLocation != null) {
                            requestPunch();
                        }
                    }
                });

                // Same rules as clock-in: the activity-code dialog first when enabled, otherwise a
                // direct punch once located.
                mealOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        if(sendActivityCodes){
                            badgeId = badgeIdEt.getText().toString();
                            if(StringUtils.isEmpty(badgeId)){
                                if(isAdded() && getActivity() != null) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle(getString(R.string.R_1000000000379));
                                    alertDialog.setMessage(getString(R.string.R_1000000000743));
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }
                            else openTxnTypeDialog();
                        }
                        else {
                            if (currentLocation != null) {
                                requestPunch();
                            }
                        }
                    }
                });

                // Clears the codes and punches directly, as clock-out does.
                breakInBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        activityCode = "";
                        deptCode = "";
                        if (currentLocation != null) {
                            requestPunch();
                        }
                    }
                });

                // Clears the codes and punches directly, as clock-out does.
                breakOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        activityCode = "";
                        deptCode = "";
                        if (currentLocation != null) {
                            requestPunch();
                        }
                    }
                });

                // Always needs a badge ID and always opens the activity-code dialog, whatever
                // sendActivityCodes says. It does not wait for a location fix here; the dialog's
                // result requests one.
                laborTransferBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        badgeId = badgeIdEt.getText().toString();
                        if(StringUtils.isEmpty(badgeId)){
                            if(isAdded() && getActivity() != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle(getString(R.string.R_1000000000379));
                                alertDialog.setMessage(getString(R.string.R_1000000000743));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                        else {
                            openTxnTypeDialog();
                        }
                    }
                });
                // Needs a badge ID only when activity codes are on, but never opens the dialog.
                // activityCode and deptCode keep whatever values they last had.
                endOfDayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txnTypeId = Integer.valueOf((String) v.getTag());
                        punchLabel = ((MyButton) v).getText().toString();
                        if(sendActivityCodes){
                            badgeId = badgeIdEt.getText().toString();
                            if(StringUtils.isEmpty(badgeId)){
                                if(isAdded() && getActivity() != null) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle(getString(R.string.R_1000000000379));
                                    alertDialog.setMessage(getString(R.string.R_1000000000743));
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }
                            else {
                                if (currentLocation != null) {
                                    requestPunch();
                                }
                            }
                        }
                        else {
                            if (currentLocation != null) {
                                requestPunch();
                            }
                        }
                    }
                });

                // Opens the manager override dialog. Its results come back through the 1111 and
                // 2222 branches of onActivityResult.
                managerOverrideBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openManagerOverride();
                    }
                });
                // Hands the last fetched store list and the current store ID to the picker. Its
                // result returns under request code 9090, where the pick is saved and applied.
                storeListTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent storeListIntent = new Intent(getActivity(), ESSStoreListActivity.class);
                        storeListIntent.putExtra("STORE_LIST", (Serializable) storeList);
                        storeListIntent.putExtra("STORE_ID",storeId);
                        startActivityForResult(storeListIntent,9090);
                    }
                });
                // First store lookup for this view. Its result arrives under 9999 and drives the
                // store and context loading.
                startGeoLocation(9999);
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
        return rootView;
    }

    /**
     * Launches GeoLocationActivity for a result under the given code. The code alone tells
     * onActivityResult whether the returned fix starts the store lookup (9999) or timestamps a
     * punch (4444). Without a network connection, it shows a notice instead and starts nothing.
     */
    private void startGeoLocation(int requestCode) {
        try {
            if(isAdded() && getActivity() != null) {
                if (StringUtils.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), GeoLocationActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the PermissionUtils.isLocationRequestEnabled result as the
                    // LOCATION_REQUEST_ENABLED extra.
                    if (PermissionUtils.isLocationRequestEnabled(getActivity()))
                        bundle.putBoolean("LOCATION_REQUEST_ENABLED", true);
                    else
                        bundle.putBoolean("LOCATION_REQUEST_ENABLED", false);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCode);
                } else {
                    EssLogger.logWarning(LOG_TAG, getString(R.string.R_1000000000539));
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setMessage(getString(R.string.R_1000000000539));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Back presses cannot dismiss the notice; only its button can.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Branches are tested in a fixed order: request code 9999, then result codes 1111, 2222 and
     * 3333, then request codes 4444 and 9090. A result matching an earlier test never reaches a
     * later one. Any exception, such as a null clock context, is logged and ends the step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks that the onResume following this result should not start another store lookup.
        refreshPending = true;
        try {
            if (isAdded() && getActivity() != null) {
                if (requestCode == 9999) {
                    if (data != null && data.getExtras() != null) {
                        // A result without a LOCATION extra leaves currentLocation null. That
                        // blocks the direct punch paths and shows the proximity message instead.
                        currentLocation = data.getExtras().getParcelable("LOCATION");
                        if (currentLocation != null) {
                            Long timestamp = currentLocation.getTime();
                            Date gpsTime = new Date(timestamp);
                            Log.e(LOG_TAG, gpsTime.toString());
                            // Checks the session age before the store calls, then fetches the
                            // stores near the returned fix.
                            refreshSessionIfNeeded();
                            new StoreListTask().execute();
                        }
                        else{
                            checkingProximityTv.setText(getString(R.string.R_1000000000753));
                        }
                    }
                    else{
                        checkingProximityTv.setText(getString(R.string.R_1000000000753));
                    }
                }
                else if(resultCode == 1111){
                    // When the context enables the date-time override popup, ManagerOverrideDialog
                    // opens with target code 2222. Otherwise the override button switches straight
                    // to its override background, which resetAfterPunch restores after the next
                    // submit.
                    if (AppConfig.clockContext.getClockUIOptionsMap().containsKey("SHOW_DATETIME_OVRRDE_POPUP") && (boolean) AppConfig.clockContext.getClockUIOptionsMap().get("SHOW_DATETIME_OVRRDE_POPUP")) {
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        DialogFragment managerOverrideDialog = new ManagerOverrideDialog();
                        managerOverrideDialog.show(ft, "dialog");
                        managerOverrideDialog.setTargetFragment(this, 2222);
                    } else {
                        managerOverrideBtn.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.ess_manager_override_bg));
                    }
                }
                else if(resultCode == 2222){
                    managerOverrideBtn.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.ess_manager_override_bg));
                }
                else if(resultCode == 3333){
                    // With location access, the picked codes are kept and a fresh fix is requested
                    // under 4444 to timestamp the punch. Without it, the store lookup under 9999
                    // runs again, and the picked codes are not stored.
                    if(data != null) {
                        if(PermissionUtils.hasLocationAccess(getContext())) {
                            if (data.hasExtra("SELECTED_ACTIVITY_CODE"))
                                activityCode = data.getStringExtra("SELECTED_ACTIVITY_CODE");
                            if (data.hasExtra("SELECTED_DEPT_CODE"))
                                deptCode = data.getStringExtra("SELECTED_DEPT_CODE");
                            startGeoLocation(4444);
                        }
                        else startGeoLocation(9999);
                    }
                }
                else if (requestCode == 4444) {
                    if (data != null && data.getExtras() != null) {
                        // The fix returned for the punch replaces the earlier location, so the
                        // punch sends the coordinates of this fix.
                        currentLocation = data.getExtras().getParcelable("LOCATION");
                        if (currentLocation != null) {
                            Long timestamp = currentLocation.getTime();
                            // The fix's own time, not the device clock, becomes the click time
                            // that click-time punches later use.
                            punchClickTime = new Date(timestamp);
                            Log.e(LOG_TAG, "Submit Punch Actual Time onActivity: " + punchClickTime.toString());
                            // Starts with no answers, so a punch without questions posts no
                            // surveyDetails body.
                            surveyAnswers = new JSONArray();
                            // The questionnaire stays null when the context response had no
                            // questContent. In that case the punch is submitted without questions.
                            // Questions are shown only when the option is true and the
                            // questionnaire holds a non-empty object keyed by the transaction type
                            // as a decimal string.
                            if(clockContext.getClockUIOptionsMap().containsKey("DISPLAY_PUNCH_QUESTIONNAIRE") && (boolean) clockContext.getClockUIOptionsMap().get("DISPLAY_PUNCH_QUESTIONNAIRE") && questionnaire != null && questionnaire.has(txnTypeId+"") && questionnaire.getJSONObject(txnTypeId+"").names() != null){
                                showQuestionnaire();
                            } else {
                                new PunchSubmitTask().execute();
                            }
                        }
                    }
                }
                else if (requestCode == 9090){
                    if(data != null && data.getExtras() != null){
                        // Saving must come before applyStoreData, because applyStoreData reads the
                        // store ID and name back from the ClockStore preferences. apply() updates
                        // the in-memory preferences at once, so that read sees the new pick.
                        selectedStore = (ESSClockStoreData) data.getExtras().get("STORE");
                        saveSelectedStore(selectedStore);
                        applyStoreData(selectedStore);
                    }
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Confirms before leaving the questionnaire. The left button keeps it open. The right button
     * returns to the clock view and restores the refresh button without submitting. Answers
     * gathered so far stay in surveyAnswers until showQuestionnaire or the next 4444 result resets
     * them.
     */
    private void showCancelQuestionDialog(){
        // Animates the layout change only on API 19 and later, which the code checks before using
        // TransitionManager.
        if(Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(questionLayout);
        }
        RUIAlertDialog ruiAlertDialog = new RUIAlertDialog(getContext());
        ruiAlertDialog.setDialogTitle(R.string.R_1000000000097);
        ruiAlertDialog.setMessage(getString(R.string.R_1000000003327).replace("{0}", punchLabel));
        ruiAlertDialog.setType(HeightMode.FIXED.getValue());
        ruiAlertDialog.setLeftBtn(R.string.R_1000000000097, new RUIAlertDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });
        ruiAlertDialog.setRightBtn(R.string.R_1000000000087, new RUIAlertDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                clockLayout.setVisibility(View.VISIBLE);
                questionLayout.setVisibility(View.GONE);
                getView().findViewById(R.id.BTN_refresh).setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        ruiAlertDialog.show();
    }

    /**
     * Swaps the clock view for the question view, resets position, selection and answers, shows
     * the first question, and wires Cancel, Submit, Previous and Next. Submit stays hidden until
     * showQuestionSummary reveals it, so the punch can only be sent from the summary.
     */
    private void showQuestionnaire(){
        if(Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(questionLayout);
        }
        ((TextView) getView().findViewById(R.id.topMsgTV)).setText(R.string.R_1000000003328);
        clockLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the refresh button's space, so the header does not
        // shift while questions are shown.
        getView().findViewById(R.id.BTN_refresh).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.btnSubmit).setVisibility(View.GONE);
        getView().findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.ansQuestionLL).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.summaryLL).setVisibility(View.GONE);
        questionIndex = 0;
        selectedOptionIndex = -1;
        surveyAnswers = new JSONArray();
        showQuestion(questionIndex);
        getView().findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelQuestionDialog();
            }
        });
        getView().findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PunchSubmitTask().execute();
            }
        });
        // Goes back one question after the same 500 ms delay that Next uses. showQuestion then
        // preselects the stored answer when the answer at that array position belongs to that
        // question.
        getView().findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler myHandler = new Handler();
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showQuestion(--questionIndex);
                        questionLayout.setVisibility(View.VISIBLE);
                        answerInProgress = false;
                    }
                }, 500);
            }
        });
        getView().findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while an earlier Next is still waiting out its delay.
                if(!answerInProgress) {
                    answerInProgress = true;
                    // -1 means no option was tapped and none was preselected from a stored answer.
                    if(selectedOptionIndex != -1) {
                        if(Build.VERSION.SDK_INT >= 19) {
                            TransitionManager.beginDelayedTransition(questionLayout);
                        }
                        questionLayout.setVisibility(View.GONE);
                        try {
                            JSONObject surveyAnswer = new JSONObject();
                            boolean exist = false;
                            // Looks for an earlier answer to the same question, so going back with
                            // Previous overwrites it instead of adding a second entry. For
                            // example, answering the first question, going back and choosing its
                            // second option rewrites qOptId to OPTIONS[1] in the existing entry.
                            for(int i = 0; i < surveyAnswers.length();i++){
                                if(surveyAnswers.getJSONObject(i).getString("qId").equals(questionnaire.getJSONObject(txnTypeId + "").names().getString(questionIndex))){
                                    surveyAnswer = surveyAnswers.getJSONObject(i);
                                    exist = true;
                                    break;
                                }
                            }

                            surveyAnswer.put("qId", questionnaire.getJSONObject(txnTypeId + "").names().getString(questionIndex));
                            // Stores the option's ID from OPTIONS, not its label or index. The
                            // summary turns it back into a label through OPTN_ID_NAME_MAP.
                            surveyAnswer.put("qOptId", questionnaire.getJSONObject(txnTypeId + "").getJSONObject(questionnaire.getJSONObject(txnTypeId + "").names().getString(questionIndex)).getJSONArray("OPTIONS").getString(selectedOptionIndex));
                            if (!exist)
                                surveyAnswers.put(surveyAnswer);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // After 500 ms, either the next question appears or, if the current one
                        // was the last, the summary does. With two questions, index 1 fails the
                        // test 2 > 2 and leads to the summary.
                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (questionnaire.getJSONObject(txnTypeId + "").names().length() > (questionIndex + 1))
                                        showQuestion(++questionIndex);
                                    else
                                        showQuestionSummary();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                questionLayout.setVisibility(View.VISIBLE);
                                answerInProgress = false;
                            }
                        }, 500);
                    } else{
                        // Without a selection, the tap is released at once and an error line shows
                        // for 5000 ms.
                        answerInProgress = false;
                        getView().findViewById(R.id.errorMsgTV).setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getView().findViewById(R.id.errorMsgTV).setVisibility(View.GONE);
                            }
                        },5000);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the summary from surveyAnswers on each call, clearing the old rows first, so an
     * edit from the popup redraws every row. Each row shows the question text and the chosen
     * option's label, and tapping a row opens the popup for that answer. Next and Previous are
     * hidden here and Submit appears.
     */
    private void showQuestionSummary(){
        LinearLayout summary = (LinearLayout) getView().findViewById(R.id.summaryLL);
        ((TextView) getView().findViewById(R.id.topMsgTV)).setText(getString(R.string.R_1000000003326) + " " + getString(R.string.R_1000000000291));
        getView().findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.btnNext).setVisibility(View.GONE);
        getView().findViewById(R.id.btnPrev).setVisibility(View.GONE);
        summary.removeAllViews();
        getView().findViewById(R.id.ansQuestionLL).setVisibility(View.GONE);
        summary.setVisibility(View.VISIBLE);
        for(int i = 0; i < surveyAnswers.length();i++){
            View summaryItem = LayoutInflater.from(getContext()).inflate(R.layout.ess_questionnaire_summary_item, summary, false);
            summary.addView(summaryItem);
            try {
                // Finds the question by the stored qId, not by position, and the label through
                // OPTN_ID_NAME_MAP. When a lookup throws, the error is printed and that row gets
                // no click handler.
                JSONObject question = questionnaire.getJSONObject("" + txnTypeId).getJSONObject(surveyAnswers.getJSONObject(i).getString("qId"));
                ((TextView) summaryItem.findViewById(R.id.questionTV)).setText(question.getString("QUESTION_GLOBAL_TEXT"));
                ((TextView) summaryItem.findViewById(R.id.optionText)).setText(question.getJSONObject("OPTN_ID_NAME_MAP").getString(surveyAnswers.getJSONObject(i).getString("qOptId")));
                // Captures the loop index so that each row's click edits its own answer.
                final int summaryIndex = i;
                summaryItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Seeds the popup with the current answer, so its check mark starts on
                            // that option.
                            selectedOptionId = surveyAnswers.getJSONObject(summaryIndex).getString("qOptId");
                        } catch (JSONException e) {
                            EssLogger.logDebug(LOG_TAG, e);
                        }
                        showQuestionPopup(question, summaryIndex);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows one question over a tinted background, with up to four options and a check on the one
     * matching selectedOptionId. Tapping an option only moves the check and selectedOptionId. OK
     * writes selectedOptionId into the answer at the given index and rebuilds the summary; Cancel
     * or a tap on the tint closes without changes.
     */
    private void showQuestionPopup(final JSONObject question, final int index){
        getView().findViewById(R.id.bgTintView).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.popupLL).setVisibility(View.VISIBLE);
        try {
            ((TextView) getView().findViewById(R.id.questionTVpopup)).setText(question.getString("QUESTION_GLOBAL_TEXT"));
            final List<RelativeLayout> optionLayouts = new ArrayList<>();
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option1RLpop));
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option2RLpop));
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option3RLpop));
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option4RLpop));

            for(RelativeLayout layout : optionLayouts){
                layout.setVisibility(View.GONE);
            }

            // Only the first four options get a row, because the layout has four. Any further
            // options cannot be chosen here or in showQuestion.
            for (int i = 0;i < question.getJSONArray("OPTIONS").length();i++){
                if (i >= 4)
                    break;
                optionLayouts.get(i).setVisibility(View.VISIBLE);
                ((TextView) optionLayouts.get(i).findViewById(R.id.optionText)).setText(question.getJSONObject("OPTN_ID_NAME_MAP").getString(question.getJSONArray("OPTIONS").getString(i)));

                if (!question.getJSONArray("OPTIONS").getString(i).equals(selectedOptionId))
                    optionLayouts.get(i).findViewById(R.id.selectionCheck).setVisibility(View.GONE);
                else
                    optionLayouts.get(i).findViewById(R.id.selectionCheck).setVisibility(View.VISIBLE);

                final int finalI = i;
                optionLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            selectedOptionId = question.getJSONArray("OPTIONS").getString(finalI);
                        } catch (JSONException e) {
                            EssLogger.logDebug(LOG_TAG, e);
                        }
                        for(RelativeLayout layout:optionLayouts){
                            layout.findViewById(R.id.selectionCheck).setVisibility(View.GONE);
                        }
                        optionLayouts.get(finalI).findViewById(R.id.selectionCheck).setVisibility(View.VISIBLE);
                    }
                });
            }

            getView().findViewById(R.id.btnCancelPopup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideQuestionPopup();
                }
            });
            getView().findViewById(R.id.bgTintView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideQuestionPopup();
                }
            });
            getView().findViewById(R.id.btnOKPopup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Overwrites only qOptId; the answer's qId stays, so the edited answer
                        // still belongs to the same question.
                        surveyAnswers.getJSONObject(index).put("qOptId", selectedOptionId);
                        showQuestionSummary();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideQuestionPopup();
                }
            });
        } catch (JSONException jsonException){
            EssLogger.logDebug(LOG_TAG, jsonException);
        }
    }

    /**
     * Hides the tint and the popup together. Handlers are re-set on each open, so no state needs
     * clearing here.
     */
    private void hideQuestionPopup(){
        getView().findViewById(R.id.bgTintView).setVisibility(View.GONE);
        getView().findViewById(R.id.popupLL).setVisibility(View.GONE);
    }
    
    /**
     * Renders the question at the given position of the current type's section and resets
     * selectedOptionIndex to -1. If the answer stored at the same array position belongs to this
     * question, its option gets the check and becomes the selection. Previous is shown at any
     * position after the first.
     */
    private void showQuestion(int index){
        questionIndex = index;
        selectedOptionIndex = -1;
        if(index > 0)
            getView().findViewById(R.id.btnPrev).setVisibility(View.VISIBLE);
        else
            getView().findViewById(R.id.btnPrev).setVisibility(View.GONE);
        try {
            JSONObject question = questionnaire.getJSONObject(txnTypeId + "").getJSONObject(questionnaire.getJSONObject(txnTypeId + "").names().getString(index));
            ((TextView) getView().findViewById(R.id.questionTV)).setText(question.getString("QUESTION_GLOBAL_TEXT"));
            final List<RelativeLayout> optionLayouts = new ArrayList<>();
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option1RL));
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option2RL));
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option3RL));
            optionLayouts.add((RelativeLayout) getView().findViewById(R.id.option4RL));

            for(RelativeLayout layout : optionLayouts){
                layout.setVisibility(View.GONE);
            }

            // Option rows are filled in OPTIONS order, capped at four like the popup.
            for (int i = 0;i < question.getJSONArray("OPTIONS").length();i++){
                if (i >= 4)
                    break;
                optionLayouts.get(i).setVisibility(View.VISIBLE);
                ((TextView) optionLayouts.get(i).findViewById(R.id.optionText)).setText(question.getJSONObject("OPTN_ID_NAME_MAP").getString(question.getJSONArray("OPTIONS").getString(i)));
                optionLayouts.get(i).findViewById(R.id.selectionCheck).setVisibility(View.GONE);
                // Answers are appended in question order as Next is pressed, so the array position
                // of an answer matches its question's position when answered in sequence.
                if(index < surveyAnswers.length() && surveyAnswers.getJSONObject(index).getString("qId").equals(questionnaire.getJSONObject(txnTypeId + "").names().getString(index)) && question.getJSONArray("OPTIONS").getString(i).equals(surveyAnswers.getJSONObject(index).getString("qOptId"))) {
                    optionLayouts.get(i).findViewById(R.id.selectionCheck).setVisibility(View.VISIBLE);
                    selectedOptionIndex = i;
                }
                final int finalI = i;
                optionLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap only records the index and moves the check; Next commits it to
                        // surveyAnswers.
                        selectedOptionIndex = finalI;
                        for(RelativeLayout layout:optionLayouts){
                                layout.findViewById(R.id.selectionCheck).setVisibility(View.GONE);
                        }
                        optionLayouts.get(finalI).findViewById(R.id.selectionCheck).setVisibility(View.VISIBLE);

                    }
                });
            }
        } catch (JSONException e) {
            EssLogger.logDebug(LOG_TAG, e);
        }
    }

    /**
     * Runs after each submit reply while the fragment is attached, whether it succeeded or failed.
     * Restores the manager-override button's normal background and style, and clears the static
     * override date, time and transaction ID, so the next punch uses the actual time.
     */
    private void resetAfterPunch(){
        try {
            if(isAdded() && getActivity() != null) {
                managerOverrideBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ess_clock_in_bg));
                ButtonStyler.getInstance().applyStyle(getActivity(),managerOverrideBtn);
                AppConfig.overrideDate = "";
                AppConfig.overrideTime = "";
                AppConfig.overrideTranId = "";
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Sends the punch off the main thread behind a progress dialog and reports the outcome in a
     * dialog. It reads fragment state when it runs, so txnTypeId, badgeId, storeId, the codes,
     * currentLocation and surveyAnswers must already hold this punch's values.
     */
    private class PunchSubmitTask extends AsyncTask<Void, String, String> {
        /**
         * Fourteen-digit timestamp pattern with a fixed US locale, so the digits do not depend on
         * the device language.
         */
        SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                // Dismisses any progress dialog left by another task before showing a new one, so
                // only one is up at a time.
                appContext.dismissProgressDialog();
                appContext.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return submitPunchRequest(voids);
        }

        @Override
        protected void onPostExecute(String response) {
            handleSubmitResult(response);
        }

        /**
         * Builds the punch record and URL and posts them. Returns null when the fragment is
         * detached or any step throws, which handleSubmitResult reports as a failure.
         */
        protected String submitPunchRequest(Void... voids) {
            String response = null;
            try {
                if (isAdded() && getActivity() != null) {
                    // Language sent with the punch; en_US when none has been saved.
                    String langCode = prefs.getString("SELECTED_LANG_CODE", "en_US");
                    // Build.ID, the platform build identifier, serves as the device field in the
                    // record, the URL and the unique key.
                    String deviceName = Build.ID;
                    Calendar calendar = Calendar.getInstance();
                    Date timee = calendar.getTime();
                    Log.e(LOG_TAG, "Submit Qns. Submit Time : Current Time" + "" + timee.toString());
                    Log.e(LOG_TAG, "Submit Punch Actual Time : Click Time" + "" + punchClickTime.toString());
                    // The punch time is the submit time, unless the questionnaire applies to this
                    // type and its time type is TIME_TYPE_CLICK_TIME. In that case the fix time
                    // kept in punchClickTime is used, so time spent answering does not move the
                    // punch.
                    if (clockContext.getClockUIOptionsMap().containsKey("DISPLAY_PUNCH_QUESTIONNAIRE") && (boolean) clockContext.getClockUIOptionsMap().get("DISPLAY_PUNCH_QUESTIONNAIRE") && questionnaire != null && questionnaire.has(txnTypeId + "") && questionnaire.getJSONObject(txnTypeId + "").names() != null && !RfxCollectionUtils.isEmpty(timeTypeMap) && isClickTimeType(txnTypeId, timeTypeMap))
                        timee = punchClickTime;
                    // Local timestamps use the store zone that dateFormat currently holds.
                    dbDateFormat.setTimeZone(dateFormat.getTimeZone());
                    String ts = null;
                    String utcts = null;
                    // With a manager override, ts is the override date and time joined as given,
                    // while utcts keeps the actual time in the store zone. Without one, both are
                    // the actual time. For example, with an actual time of 14:05:09 in GMT-6, ts
                    // and utcts end in 140509, and utctsT, formatted in UTC next, ends in 200509.
                    if (!StringUtils.isEmpty(AppConfig.overrideDate) && !StringUtils.isEmpty(AppConfig.overrideTime)) {
                        ts = AppConfig.overrideDate + AppConfig.overrideTime;
                        try {
                            // The override must fit the fourteen-digit pattern to parse; a parse
                            // failure is only logged, and ts is still sent as given.
                            calendar.setTime(dbDateFormat.parse(ts));
                        } catch (Exception e) {
                            EssLogger.logWarning(LOG_TAG, e);
                        }
                        utcts = dbDateFormat.format(timee);
                    } else {
                        ts = dbDateFormat.format(timee);
                        utcts = ts;
                    }
                    // Switching the same formatter to UTC yields the UTC form of the same instant
                    // for the record.
                    dbDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String utctsT = dbDateFormat.format(timee);
                    String tranid = "";
                    if (!StringUtils.isEmpty(AppConfig.overrideTranId))
                        tranid = AppConfig.overrideTranId;
                    String data;
                    // Type 11 uses a short record of store, local time and UTC time. Other types
                    // use the long record, which carries badge, type, override transaction ID,
                    // device, store, department and both time forms. It ends with the activity
                    // code when one is set, or an empty field otherwise. Each record ends with the
                    // character of code 6.
                    if (txnTypeId == 11) {
                        data = "10|" + storeId + "|" + ts + "|" + utctsT + String.valueOf((char) 6);
                    } else if (!StringUtils.isEmpty(activityCode)) {
                        data = "3|" + badgeId + "|" + txnTypeId + "|A|" + ts + "|" + tranid + "|Y|K||" + deviceName + "|" + storeId + "|" + deptCode + "||" + utctsT + "|" + utcts + "|" + activityCode + "|" + String.valueOf((char) 6);
                    } else {
                        data = "3|" + badgeId + "|" + txnTypeId + "|A|" + ts + "|" + tranid + "|Y|K||" + deviceName + "|" + storeId + "|" + deptCode + "||" + utctsT + "|" + utcts + "||" + String.valueOf((char) 6);
                    }
                    Log.e("txn", data);
                    // Every field separator becomes the character of code 5 before the record goes
                    // into the URL parameters.
                    data = data.replace("|", String.valueOf((char) 5));
                    // create unique key
                    String key = deviceName + "_" + ts;
                    // URL parameters, in order: badge, device, the constant T, local timestamp,
                    // device-plus-timestamp key, Y when an override transaction ID exists,
                    // latitude, longitude, language, and the encoded record.
                    List<String> params = new ArrayList<String>();
                    params.add(badgeId);
                    params.add(deviceName);
                    params.add("T");
                    params.add(ts);
                    params.add(key);
                    params.add(!StringUtils.isEmpty(tranid) ? "Y" : "");
                    params.add(String.valueOf(currentLocation.getLatitude()));
                    params.add(String.valueOf(currentLocation.getLongitude()));
                    params.add(langCode);
                    params.add(data);
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.record_punch, params);
                    // The record travels in the URL; the POST body carries only the answers, as
                    // surveyDetails followed by the JSON array.
                    data = "";
                    if(surveyAnswers != null && surveyAnswers.length() > 0)
                        data = "surveyDetails=" + surveyAnswers.toString();
                    response = RwsHttpUtil.callServiceFull(url, data, getString(R.string.POST), "", getActivity(), true, true);
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
            return response;
        }

        /**
         * A null, empty or NC response, a reply without key 1002, or a reply that parseQueryString
         * cannot split all show the same generic error. Only a reply with 1002 shows its text and
         * returns to the clock view. After a failure the question view, if open, stays visible.
         */
        protected void handleSubmitResult(String response) {
            if (isAdded() && getActivity() != null) {
                try {
                    if (!StringUtils.isEmpty(response) && !response.equals("NC")) {
                        try{
                            String message = parseQueryString(response).get("1002");
                            if (message == null)
                                throw new IllegalStateException("1002");
                            showMessageDialog(getString(R.string.R_1000000000138), message);
                            clockLayout.setVisibility(View.VISIBLE);
                            questionLayout.setVisibility(View.GONE);
                            getView().findViewById(R.id.BTN_refresh).setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            showMessageDialog(getString(R.string.R_1000000000379), getString(R.string.R_1000000000748));
                            EssLogger.logWarning(LOG_TAG, e);
                        }
                    } else {
                        showMessageDialog(getString(R.string.R_1000000000379), getString(R.string.R_1000000000748));
                    }
                    // Runs for both outcomes, so a manager override applies to one submit attempt
                    // only.
                    resetAfterPunch();
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }
                appContext.dismissProgressDialog();
            }
        }
    }

    /**
     * Validates the token only when more than 600000 ms, ten minutes, have passed since
     * RwsHttpUtil's last recorded call. For example, a last call eleven minutes ago starts
     * TokenValidationTask, and one five minutes ago does nothing.
     */
    private void refreshSessionIfNeeded() {
        try {
            if (Calendar.getInstance().getTimeInMillis() - RwsHttpUtil.getLastCallTime() > 600000L) {
                new TokenValidationTask().execute();
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Checks the stored auth token with the server. A reply other than null or the text true marks
     * the session expired and broadcasts the logout action.
     */
    private class TokenValidationTask extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                appContext.dismissProgressDialog();
                appContext.showProgressDialog(getActivity());
                super.onPreExecute();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            String jsonString = null;
            try {
                if (isAdded() && getActivity() != null) {
                    List<String> params = new ArrayList<String>();
                    params.add((String) appContext.getValue(SessionKey.AUTH_TOKEN));
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.validate_token_url, params);
                    String responseType = getString(R.string.json);
                    jsonString = RwsHttpUtil.callServiceMode(url, "", getString(R.string.GET), responseType, getActivity(), false);
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String response) {
            if (isAdded() && getActivity() != null) {
                appContext.dismissProgressDialog();
                // A null reply, which the background step also returns when detached or when the
                // call throws, counts as a valid session.
                if (response == null || response.equals("true")) {
                    //valid session
                } else {
                    //invalid session
                    RwsHttpUtil.sessionExpired = true;
                    Intent logoutIntent = new Intent();
                    logoutIntent.setAction(getContext().getString(R.string.ACTION_LOGOUT));
                    logoutIntent.putExtra(getContext().getString(R.string.isLogout), true);
                    getContext().sendBroadcast(logoutIntent);
                }
            }
        }
    }

    /**
     * Entry point for location-gated punches. It checks the session, then requires location access
     * and a non-empty badge ID before asking GeoLocationActivity for a fresh fix under 4444.
     * Without access, it runs the store lookup under 9999 instead. The badge is reread from the
     * field here, so edits made after the tap count.
     */
    public void requestPunch() {
        try {
            if(isAdded() && getActivity() != null) {
                refreshSessionIfNeeded();
                if (PermissionUtils.hasLocationAccess(getContext())) {
                    badgeId = badgeIdEt.getText().toString();
                    // An empty badge stops the punch here with an alert, before any location
                    // request.
                    if (StringUtils.isEmpty(badgeId)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        if (StringUtils.isEmpty(badgeId)) {
                            alertDialog.setTitle(getString(R.string.R_1000000000742));
                            alertDialog.setMessage(getString(R.string.R_1000000000743));
                        } else {
                            alertDialog.setTitle(getString(R.string.R_1000000000379));
                            alertDialog.setMessage(getString(R.string.R_1000000000753));
                        }
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        startGeoLocation(4444);
                    }
                }
                else startGeoLocation(9999);
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Store lookup by coordinates, used when the store list comes back empty. It posts latitude
     * and longitude; on statusCode 1 it shows the returned store and sets the clock to that
     * store's time zone. Otherwise it either uses the home unit under the geo-fence override or
     * hides the clock controls.
     */
    private class StoreSearchTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                appContext.dismissProgressDialog();
                appContext.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return requestStoreSearch(voids);
        }

        @Override
        protected void onPostExecute(String response) {
            handleStoreSearch(response);
        }

        protected String requestStoreSearch(Void... voids) {
            String response=null;
            try {
                if(isAdded() && getActivity() != null) {
                    // Coordinates are sent as strings. A JSON failure is logged, and the request
                    // goes out without them.
                    JSONObject searchDetails = new JSONObject();
                    try {
                        searchDetails.put("latitude", String.valueOf(currentLocation.getLatitude()));
                        searchDetails.put("longitude", String.valueOf(currentLocation.getLongitude()));
                    } catch (JSONException e) {
                        EssLogger.logWarning(LOG_TAG, e);
                    }

                    String url = UrlBuilder.buildUrl(getActivity(),R.string.store_search);
                    String request = searchDetails.toString();
                    response = RwsHttpUtil.callServiceMode(url, request, getString(R.string.POST),
                            getString(R.string.json), getActivity(), false);
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
            return response;
        }

        protected void handleStoreSearch(String response) {
            if (isAdded() && getActivity() != null) {
                appContext.dismissProgressDialog();
                if (!StringUtils.isEmpty(response) && !response.equals("NC")) {
                    try {
                        JSONObject storeJSONObject = new JSONObject(response);
                        // A reply without statusCode throws into the catch below, which hides the
                        // controls as for a non-match.
                        int status = storeJSONObject.getInt("statusCode");

                        if (status == 1) {
                            String tempStoreId = storeJSONObject.getString("storeId");
                            storeId = tempStoreId;
                            String tempStoreName = storeJSONObject.getString("storeName");
                            // When the flag is true or unset, the unit name is shown alone; when
                            // false, the ID and a dash come before it.
                            if(EssCacheReader.getUicBoolean("essSchCommonConfig","IS_UNIT_ID_PART_OF_UNIT_NAME",true))
                                storeTv.setText(getString(R.string.R_1000000000749) + " " + tempStoreName);
                            else
                                storeTv.setText(getString(R.string.R_1000000000749) + " " + tempStoreId + " - " + tempStoreName);
                            Calendar calendar = Calendar.getInstance();
                            if (storeJSONObject.has("timeZone") && !StringUtils.isEmpty(storeJSONObject.getString("timeZone")))
                            {
                                // Four abbreviations map to full zone IDs: PST to
                                // America/Los_Angeles, CST to GMT-6, AST to GMT-4 and IST to
                                // Asia/Kolkata. Any other value goes to TimeZone.getTimeZone
                                // unchanged, which returns GMT for an ID it does not know.
                                timeZoneId = storeJSONObject.getString("timeZone");
                                if(timeZoneId.equals("PST")){
                                    timeZoneId = "America/Los_Angeles";
                                }
                                else if(timeZoneId.equals("CST")){
                                    timeZoneId = "GMT-6";
                                }
                                else if(timeZoneId.equals("AST")){
                                    timeZoneId = "GMT-4";
                                }
                                else if(timeZoneId.equals("IST")){
                                    timeZoneId = "Asia/Kolkata";
                                }
                                timeZone = TimeZone.getTimeZone(timeZoneId);
                                calendar.setTimeZone(timeZone);
                            }
                            else{
                                timeZone = calendar.getTimeZone();
                                calendar.setTimeZone(timeZone);
                            }
                            // The instant is the same in any zone; the zone only matters to the
                            // formatters set just below.
                            currentDate = calendar.getTime();
                            dateFormat.setTimeZone(timeZone);
                            amPmFormat.setTimeZone(timeZone);
                            time12Format.setTimeZone(timeZone);
                            time24Format.setTimeZone(timeZone);
                            String formattedDate = dateFormat.format(currentDate);
                            dateDayTv.setText(formattedDate);
                            if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
                                String time = time24Format.format(currentDate);
                                timeTv.setText(time);
                                amPmTv.setVisibility(View.GONE);
                            } else {
                                String time = time12Format.format(currentDate);
                                timeTv.setText(time);

                                DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                                symbols.setAmPmStrings(new String[] { "am", "pm" });
                                amPmFormat.setDateFormatSymbols(symbols);
                                String amPm = amPmFormat.format(currentDate);
                                amPmTv.setText(amPm);
                                amPmTv.setVisibility(View.VISIBLE);
                            }
                            // Starts the clock tick, then loads the clock context for the new
                            // storeId, which decides which buttons appear.
                            clockTickRunnable.run();
                            new TimeClockContextTask().execute();
                        }
                        else{
                            // Even without a matching store, the override still enables the clock.
                            // The unit time zone from the config and the associate's home unit ID
                            // take the store's place. A missing or unreadable config falls back to
                            // the device zone and keeps the earlier storeId.
                            if(overrideGeoFence){
                                storeTv.setText(getString(R.string.R_1000000000761));
                                Calendar calendar = Calendar.getInstance();
                                try {
                                    if (AppConfig.config != null) {
                                        if (AppConfig.config.has("unitTimeZone")) {
                                            timeZoneId = AppConfig.config.getString("unitTimeZone");
                                            if (timeZoneId.equals("PST")) {
                                                timeZoneId = "America/Los_Angeles";
                                            } else if (timeZoneId.equals("CST")) {
                                                timeZoneId = "GMT-6";
                                            } else if (timeZoneId.equals("AST")) {
                                                timeZoneId = "GMT-4";
                                            } else if (timeZoneId.equals("IST")) {
                                                timeZoneId = "Asia/Kolkata";
                                            }
                                            timeZone = TimeZone.getTimeZone(timeZoneId);
                                            calendar.setTimeZone(timeZone);
                                        } else {
                                            timeZone = calendar.getTimeZone();
                                            calendar.setTimeZone(timeZone);
                                        }

                                        if(AppConfig.config.has("associateBasicDetailsBO") && AppConfig.config.getJSONObject("associateBasicDetailsBO").has("homeUnitId"))
                                            storeId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                                    } else {
                                        timeZone = calendar.getTimeZone();
                                        calendar.setTimeZone(timeZone);
                                    }
                                }catch (JSONException e){
                                    EssLogger.logDebug(LOG_TAG, e);
                                    timeZone = calendar.getTimeZone();
                                    calendar.setTimeZone(timeZone);
                                }

                                currentDate = calendar.getTime();
                                dateFormat.setTimeZone(timeZone);
                                amPmFormat.setTimeZone(timeZone);
                                time12Format.setTimeZone(timeZone);
                                time24Format.setTimeZone(timeZone);
                                String formattedDate = dateFormat.format(currentDate);
                                dateDayTv.setText(formattedDate);
                                if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
                                    String time = time24Format.format(currentDate);
                                    timeTv.setText(time);
                                    amPmTv.setVisibility(View.GONE);
                                } else {
                                    String time = time12Format.format(currentDate);
                                    timeTv.setText(time);

                                    DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                                    symbols.setAmPmStrings(new String[]{"am", "pm"});
                                    amPmFormat.setDateFormatSymbols(symbols);
                                    String amPm = amPmFormat.format(currentDate);
                                    amPmTv.setText(amPm);
                                    amPmTv.setVisibility(View.VISIBLE);
                                }
                                clockTickRunnable.run();
                                new TimeClockContextTask().execute();
                            }
                            else{
                                // Outside a store and with no override, location updates stop and
                                // the not-in-store notice replaces the buttons.
                                stopLocationUpdates();
                                storeTv.setText(getString(R.string.R_1000000000750));
                                hideClockControls();
                            }
                        }
                    } catch (JSONException je) {
                        stopLocationUpdates();
                        storeTv.setText(getString(R.string.R_1000000000750));
                        hideClockControls();
                        EssLogger.logWarning(LOG_TAG, je);
                    }
                }
            }
        }
    }

    /**
     * Main store lookup after each 9999 fix. It fetches the stores near the fix and applies one,
     * preferring the store saved in the ClockStore preferences.
     */
    private class StoreListTask extends AsyncTask<Void, String, ESSClockStoreList> {

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                appContext.dismissProgressDialog();
                appContext.showProgressDialog(getActivity());
            }
        }

        @Override
        protected ESSClockStoreList doInBackground(Void... params) {
            return fetchStoreList(params);
        }

        @Override
        protected void onPostExecute(ESSClockStoreList eSSClockStoreList) {
            handleStoreList(eSSClockStoreList);
        }

        protected ESSClockStoreList fetchStoreList(Void... voids) {
            ESSClockStoreList storeList = null;
            try {
                if(isAdded() && getActivity() != null) {
                    JSONObject searchDetails = new JSONObject();
                    try {
                        searchDetails.put("latitude", String.valueOf(currentLocation.getLatitude()));
                        searchDetails.put("longitude", String.valueOf(currentLocation.getLongitude()));
                    } catch (JSONException e) {
                        EssLogger.logWarning(LOG_TAG, e);
                    }

                    String url = UrlBuilder.buildUrl(getActivity(),R.string.fetch_store_list);
                    String request = searchDetails.toString();
                    String response = RwsHttpUtil.callService(url, request, getString(R.string.POST),
                            getString(R.string.json), getActivity());
                    ResponseParser parser = new ResponseParser();
                    // When parsing yields a list, this background step also replaces the
                    // fragment's storeList, which the store picker receives.
                    storeList = (ESSClockStoreList) parser.parse(response, 47, "JSON", getContext());
                    if(storeList != null)
                        TimeClockFragment.this.storeList = storeList.getStoreList();
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
            return storeList;
        }

        protected void handleStoreList(ESSClockStoreList storeList) {
            if (isAdded() && getActivity() != null) {
                appContext.dismissProgressDialog();
                // When parsing failed or StringUtils.isEmpty reports no stores, the coordinate
                // search takes over.
                if(storeList == null || StringUtils.isEmpty(storeList.getStoreList())){
                    new StoreSearchTask().execute();
                }else{
                    // Starts from the first store. With one store, that store is saved and the
                    // picker link is hidden. With several, the saved ID wins when it is still in
                    // the list; otherwise the first store is saved. For example, with stores A, B
                    // and C and B saved, B is applied; with D saved, A is saved and applied.
                    ESSClockStoreData chosenStore = storeList.getStoreList().get(0);
                    if(storeList.getStoreList().size() == 1) {
                        storeListTv.setVisibility(View.GONE);
                        saveSelectedStore(storeList.getStoreList().get(0));
                    }
                    else {
                        storeListTv.setVisibility(View.VISIBLE);
                        boolean found = false;
                        SharedPreferences storePrefs = ESSApplication.getAppInstance().getSharedPreferences("ClockStore", Context.MODE_PRIVATE);
                        String prevStoreId = storePrefs.getString("SelectedStore","");
                        if(!StringUtils.isEmpty(prevStoreId)) {
                            for(ESSClockStoreData storeData:storeList.getStoreList()){
                                if(storeData.getStoreId().equals(prevStoreId)) {
                                    found = true;
                                    chosenStore = storeData;
                                    break;
                                }
                            }
                            if(!found) {
                                saveSelectedStore(storeList.getStoreList().get(0));
                            }
                        }
                        else{
                            saveSelectedStore(storeList.getStoreList().get(0));
                        }
                    }
                    // applyStoreData receives the entry of the saved selection. It uses that entry
                    // only for its status code and time zone, and takes the displayed id and name
                    // from the saved selection.
                    applyStoreData(chosenStore);
                }
                // Runs after every result, including an empty one, so the labels follow the last
                // known zone ID or the device zone.
                updateTimeZone();
            }
        }
    }

    /**
     * Persists the pick as SelectedStore and SelectedStoreName in the ClockStore preferences;
     * applyStoreData and the next StoreListTask read them back. A null store throws inside the try
     * and is only logged.
     */
    private void saveSelectedStore(ESSClockStoreData store){
        try {
            SharedPreferences storePrefs = ESSApplication.getAppInstance().getSharedPreferences("ClockStore", Context.MODE_PRIVATE);
            prefsEditor = storePrefs.edit();
            prefsEditor.putString("SelectedStore", store.getStoreId());
            prefsEditor.putString("SelectedStoreName", store.getStoreName());
            prefsEditor.apply();
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG,e);
        }
    }

    /**
     * Same three outcomes as the store-search reply, driven by the store entry. Status code 1
     * shows the saved store and its zone and loads the context. The geo-fence override uses the
     * home unit. Anything else, including an exception, hides the clock controls.
     */
    private void applyStoreData(ESSClockStoreData storeData){
        try {
            if (storeData.getStatusCode() == 1) {
                SharedPreferences storePrefs = ESSApplication.getAppInstance().getSharedPreferences("ClockStore", Context.MODE_PRIVATE);
                // storeId and the shown name come from preferences rather than from the entry,
                // which is why callers save the store before applying it.
                storeId = storePrefs.getString("SelectedStore","");
                if(EssCacheReader.getUicBoolean("essSchCommonConfig","IS_UNIT_ID_PART_OF_UNIT_NAME",true))
                    storeTv.setText(getString(R.string.R_1000000000749) + " " + storePrefs.getString("SelectedStoreName",""));
                else
                    storeTv.setText(getString(R.string.R_1000000000749) + " " + storeId + " - " + storePrefs.getString("SelectedStoreName",""));
                Calendar calendar = Calendar.getInstance();
                // An entry without a time zone leaves the clock on the device zone; the same four
                // abbreviations are mapped as in the store-search reply.
                if (!StringUtils.isEmpty(storeData.getTimeZone()))
                {
                    timeZoneId = storeData.getTimeZone();
                    if(timeZoneId.equals("PST")){
                        timeZoneId = "America/Los_Angeles";
                    }
                    else if(timeZoneId.equals("CST")){
                        timeZoneId = "GMT-6";
                    }
                    else if(timeZoneId.equals("AST")){
                        timeZoneId = "GMT-4";
                    }
                    else if(timeZoneId.equals("IST")){
                        timeZoneId = "Asia/Kolkata";
                    }
                    timeZone = TimeZone.getTimeZone(timeZoneId);
                    calendar.setTimeZone(timeZone);
                }
                else{
                    timeZone = calendar.getTimeZone();
                    calendar.setTimeZone(timeZone);
                }
                currentDate = calendar.getTime();
                dateFormat.setTimeZone(timeZone);
                amPmFormat.setTimeZone(timeZone);
                time12Format.setTimeZone(timeZone);
                time24Format.setTimeZone(timeZone);
                String formattedDate = dateFormat.format(currentDate);
                dateDayTv.setText(formattedDate);
                if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
                    String time = time24Format.format(currentDate);
                    timeTv.setText(time);
                    amPmTv.setVisibility(View.GONE);
                } else {
                    String time = time12Format.format(currentDate);
                    timeTv.setText(time);

                    DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                    symbols.setAmPmStrings(new String[] { "am", "pm" });
                    amPmFormat.setDateFormatSymbols(symbols);
                    String amPm = amPmFormat.format(currentDate);
                    amPmTv.setText(amPm);
                    amPmTv.setVisibility(View.VISIBLE);
                }
                clockTickRunnable.run();
                new TimeClockContextTask().execute();
            }
            else if(overrideGeoFence){
                // Matches the override path of the store-search reply: unit time zone and home
                // unit ID from the config, or the device zone when either cannot be read.
                storeTv.setText(getString(R.string.R_1000000000761));
                Calendar calendar = Calendar.getInstance();
                try {
                    if (AppConfig.config != null) {
                        if (AppConfig.config.has("unitTimeZone")) {
                            timeZoneId = AppConfig.config.getString("unitTimeZone");
                            if (timeZoneId.equals("PST")) {
                                timeZoneId = "America/Los_Angeles";
                            } else if (timeZoneId.equals("CST")) {
                                timeZoneId = "GMT-6";
                            } else if (timeZoneId.equals("AST")) {
                                timeZoneId = "GMT-4";
                            } else if (timeZoneId.equals("IST")) {
                                timeZoneId = "Asia/Kolkata";
                            }
                            timeZone = TimeZone.getTimeZone(timeZoneId);
                            calendar.setTimeZone(timeZone);
                        } else {
                            timeZone = calendar.getTimeZone();
                            calendar.setTimeZone(timeZone);
                        }

                        if(AppConfig.config.has("associateBasicDetailsBO") && AppConfig.config.getJSONObject("associateBasicDetailsBO").has("homeUnitId"))
                            storeId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    } else {
                        timeZone = calendar.getTimeZone();
                        calendar.setTimeZone(timeZone);
                    }
                }catch (JSONException e){
                    EssLogger.logDebug(LOG_TAG,e);
                    timeZone = calendar.getTimeZone();
                    calendar.setTimeZone(timeZone);
                }

                currentDate = calendar.getTime();
                dateFormat.setTimeZone(timeZone);
                amPmFormat.setTimeZone(timeZone);
                time12Format.setTimeZone(timeZone);
                time24Format.setTimeZone(timeZone);
                String formattedDate = dateFormat.format(currentDate);
                dateDayTv.setText(formattedDate);
                if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
                    String time = time24Format.format(currentDate);
                    timeTv.setText(time);
                    amPmTv.setVisibility(View.GONE);
                } else {
                    String time = time12Format.format(currentDate);
                    timeTv.setText(time);

                    DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                    symbols.setAmPmStrings(new String[]{"am", "pm"});
                    amPmFormat.setDateFormatSymbols(symbols);
                    String amPm = amPmFormat.format(currentDate);
                    amPmTv.setText(amPm);
                    amPmTv.setVisibility(View.VISIBLE);
                }
                clockTickRunnable.run();
                new TimeClockContextTask().execute();
            }
            else{
                stopLocationUpdates();
                storeTv.setText(getString(R.string.R_1000000000750));
                hideClockControls();
            }
        }catch (Exception e){
            stopLocationUpdates();
            storeTv.setText(getString(R.string.R_1000000000750));
            hideClockControls();
            EssLogger.logWarning(LOG_TAG,e);
        }
    }

    /**
     * Called after each clock context load. It re-enables and restyles every punch button and
     * shows the button groups. Then each button is shown only if its transaction ID is in the
     * context's list: 1 clock-in, 2 clock-out, 3 meal-in, 4 meal-out, 5 break-in, 6 break-out, 9
     * labor transfer and 11 end of day. A missing or empty list hides them all.
     */
    private void updateButtonVisibility(){
        // Prepares the shared styler for this activity before the buttons are styled below.
        ButtonStyler.getInstance().prepare(getActivity());
        checkingProximityTv.setVisibility(View.GONE);
        clockInBtn.setEnabled(true);
        clockInBtn.setClickable(true);
        ButtonStyler.getInstance().applyStyle(getActivity(),clockInBtn);
        clockOutBtn.setEnabled(true);
        clockOutBtn.setClickable(true);
        ButtonStyler.getInstance().applyStyle(getActivity(),clockOutBtn);
        breakInBtn.setEnabled(true);
        breakInBtn.setClickable(true);
        ButtonStyler.getInstance().applyStyle(getActivity(),breakInBtn);
        breakOutBtn.setEnabled(true);
        breakOutBtn.setClickable(true);
        ButtonStyler.getInstance().applyStyle(getActivity(),breakOutBtn);
        mealInBtn.setEnabled(true);
        mealInBtn.setClickable(true);
        ButtonStyler.getInstance().applyStyle(getActivity(),mealInBtn);
        mealOutBtn.setEnabled(true);
        mealOutBtn.setClickable(true);
        ButtonStyler.getInstance().applyStyle(getActivity(),mealOutBtn);
        laborTransferBtn.setEnabled(true);
        laborTransferBtn.setClickable(true);
        ButtonStyler.getInstance().applyStyle(getActivity(),laborTransferBtn);
        endOfDayBtn.setEnabled(true);
        endOfDayBtn.setClickable(true);
        // End of day gets its drawable directly instead of the shared style.
        endOfDayBtn.setBackground(getResources().getDrawable(R.drawable.ess_clock_in_bg));
        clockButtonsLayout.setVisibility(View.VISIBLE);
        mealButtonsLayout.setVisibility(View.VISIBLE);
        laborTransferLayout.setVisibility(View.VISIBLE);
        endOfDayLayout.setVisibility(View.VISIBLE);
        managerOverrideBtn.setVisibility(View.VISIBLE);
        ButtonStyler.getInstance().applyStyle(getActivity(),managerOverrideBtn);
        notInStoreTv.setVisibility(View.GONE);
        if(clockContext.getTxnIdArray() != null && clockContext.getTxnIdArray().size() > 0){
            if(clockContext.getTxnIdArray().contains(1)){
                clockInBtn.setVisibility(View.VISIBLE);
            }
            else{
                clockInBtn.setVisibility(View.GONE);
            }
            if(clockContext.getTxnIdArray().contains(2)){
                clockOutBtn.setVisibility(View.VISIBLE);
            }
            else{
                clockOutBtn.setVisibility(View.GONE);
            }
            if(clockContext.getTxnIdArray().contains(3)){
                mealInBtn.setVisibility(View.VISIBLE);
            }
            else{
                mealInBtn.setVisibility(View.GONE);
            }
            if(clockContext.getTxnIdArray().contains(4)){
                mealOutBtn.setVisibility(View.VISIBLE);
            }
            else{
                mealOutBtn.setVisibility(View.GONE);
            }
            // The break row is only ever shown here; hideClockControls is what hides it again.
            if(clockContext.getTxnIdArray().contains(5)){
                breakButtonsLayout.setVisibility(View.VISIBLE);
                breakInBtn.setVisibility(View.VISIBLE);
            }
            else{
                breakInBtn.setVisibility(View.GONE);
            }
            if(clockContext.getTxnIdArray().contains(6)){
                breakButtonsLayout.setVisibility(View.VISIBLE);
                breakOutBtn.setVisibility(View.VISIBLE);
            }
            else{
                breakOutBtn.setVisibility(View.GONE);
            }

            if(clockContext.getTxnIdArray().contains(9)){
                laborTransferBtn.setVisibility(View.VISIBLE);
            }
            else{
                laborTransferBtn.setVisibility(View.GONE);
            }
            if(clockContext.getTxnIdArray().contains(11)){
                endOfDayBtn.setVisibility(View.VISIBLE);
            }
            else{
                endOfDayBtn.setVisibility(View.GONE);
            }
            // Reads the static AppConfig.clockContext, which handleContext sets to this same
            // object just before calling here.
            if (AppConfig.clockContext.getClockUIOptionsMap().containsKey("DISPLAY_MGR_OVERRIDE") && (boolean) AppConfig.clockContext.getClockUIOptionsMap().get("DISPLAY_MGR_OVERRIDE")) {
                managerOverrideBtn.setVisibility(View.VISIBLE);
            } else {
                managerOverrideBtn.setVisibility(View.GONE);
            }
        }
        else{
            laborTransferBtn.setVisibility(View.GONE);
            breakOutBtn.setVisibility(View.GONE);
            breakInBtn.setVisibility(View.GONE);
            mealOutBtn.setVisibility(View.GONE);
            mealInBtn.setVisibility(View.GONE);
            clockOutBtn.setVisibility(View.GONE);
            clockInBtn.setVisibility(View.GONE);
            endOfDayBtn.setVisibility(View.GONE);
            managerOverrideBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every button group and the proximity message and shows the not-in-store notice.
     * updateButtonVisibility reverses this after a later context load.
     */
    private void hideClockControls(){
        checkingProximityTv.setVisibility(View.GONE);
        clockButtonsLayout.setVisibility(View.GONE);
        breakButtonsLayout.setVisibility(View.GONE);
        mealButtonsLayout.setVisibility(View.GONE);
        laborTransferLayout.setVisibility(View.GONE);
        managerOverrideBtn.setVisibility(View.GONE);
        endOfDayLayout.setVisibility(View.GONE);
        notInStoreTv.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the clock context for the current storeId. A parsed context is published to
     * AppConfig.clockContext, sets sendActivityCodes when the feature key is present, updates the
     * buttons, and replaces the questionnaire when the reply has questContent. A parse failure or
     * exception hides the controls; a null or NC reply changes nothing except dismissing the
     * progress dialog.
     */
    private class TimeClockContextTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                appContext.dismissProgressDialog();
                appContext.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return fetchContext(voids);
        }

        @Override
        protected void onPostExecute(String response) {
            handleContext(response);
        }

        protected String fetchContext(Void... voids) {
            String response=null;
            try {
                if(isAdded() && getActivity() != null){
                    List<String> params = new ArrayList<>();
                    // storeId must already be set by the store path that started this task, since
                    // it is the only URL parameter.
                    params.add(storeId);
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.fetch_timeclock_context, params);
                    String responseType = getString(R.string.json);
                    response = RwsHttpUtil.callServiceMode(url, "", getString(R.string.GET), responseType, getActivity(), false);
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
            return response;
        }

        protected void handleContext(String response) {
            if (isAdded() && getActivity() != null) {
                if (response != null && !response.equals("NC")) {
                    try {
                        ResponseParser parser = new ResponseParser();
                        clockContext = (ESSTimeClockContextData) parser.parse(response, 43, "JSON", getContext());
                        if (clockContext != null) {
                            AppConfig.clockContext = clockContext;
                            // sendActivityCodes keeps its previous value when the feature key is
                            // missing.
                            if(clockContext.getProductFeatures() != null && clockContext.getProductFeatures().containsKey("SEND_ACTIVITY_CODES_TO_CLK"))
                                sendActivityCodes = "Y".equals(clockContext.getProductFeatures().get("SEND_ACTIVITY_CODES_TO_CLK"));
                            updateButtonVisibility();
                            try{
                                // A reply without questContent leaves the previous questionnaire
                                // in place. A failure here is only logged and does not undo the
                                // button update above.
                                if(new JSONObject(response).has("questContent")){
                                    questionnaire = new JSONObject(response).getJSONObject("questContent");
                                }
                            } catch (Exception e){
                                EssLogger.logDebug(LOG_TAG,e);
                            }
                        }
                        else{
                            stopLocationUpdates();
                            storeTv.setText(getString(R.string.R_1000000000750));
                            hideClockControls();
                        }
                    } catch (Exception je) {
                        stopLocationUpdates();
                        storeTv.setText(getString(R.string.R_1000000000750));
                        hideClockControls();
                        EssLogger.logWarning(LOG_TAG, je);
                    }
                }
                appContext.dismissProgressDialog();
                EssLogger.logDebug(LOG_TAG, getString(R.string.R_1000000000936));
            }
        }
    }

    /**
     * Opens LaborTransferDialog for the tapped type and current store after a session check. Any
     * fragment already tagged dialog is removed in the same transaction, so only one is open at a
     * time. The target request code is 3333; the 3333 branch of onActivityResult reads
     * SELECTED_ACTIVITY_CODE and SELECTED_DEPT_CODE from the intent it receives.
     */
    private void openTxnTypeDialog(){
        try {
           if(isAdded() && getActivity() != null){
               refreshPending = true;
               refreshSessionIfNeeded();
               FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
               Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
               if (prev != null) {
                   ft.remove(prev);
               }
               DialogFragment txnDialog = new LaborTransferDialog();
               Bundle args = new Bundle();
               args.putString("GEO_STORE_ID",storeId);
               args.putInt("TXSTYPEID",txnTypeId);
               txnDialog.setArguments(args);
               txnDialog.show(ft, "dialog");
               txnDialog.setTargetFragment(this, 3333);
           }
        } catch (Exception e){
            EssLogger.logWarning(LOG_TAG,e);
        }
    }

    /**
     * Opens ManagerOverrideDialog2 with the last location held on GeoLocationActivity, targeted
     * with request code 1234. The override button's look changes in the 1111 and 2222 branches of
     * onActivityResult.
     */
    private void openManagerOverride(){
        try {
            if(isAdded() && getActivity() != null){
                refreshSessionIfNeeded();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                DialogFragment managerOverrideFragment = new ManagerOverrideDialog2().withLocation(GeoLocationActivity.lastLocation);
                managerOverrideFragment.setTargetFragment(this, 1234);
                managerOverrideFragment.show(ft, "dialog");
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Handles request code 100 only. A grant leads to requestLocation when useGps is set. A
     * denial, or a grant with useGps false, shows the location settings prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (useGps) {
                    requestLocation();
                } else {
                    showLocationSettingsDialog();
                }
            } else {
                showLocationSettingsDialog();
            }
        }
    }

    /**
     * Registers for updates every 300000 ms or 10 m from the network provider when useNetwork is
     * set, otherwise from GPS when useGps is set, then reads that provider's last known fix. A fix
     * sets latitude and longitude, updates the time zone the first time only, and runs the
     * coordinate store search. It needs fine-location permission and an assigned locationManager.
     */
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = true;
            locationRequested = true;
            if (useNetwork) {
                // Clears the old fix first, so currentLocation holds only what this provider
                // returns.
                currentLocation = null;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 10, this);
                Log.d("Network", "Network");
                if (locationManager != null) {
                    // Get the last known location from the location manager
                    currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (null != currentLocation) {
                        latitude = currentLocation.getLatitude();
                        longitude = currentLocation.getLongitude();
                        if(firstLocationFixPending){
                            firstLocationFixPending = false;
                            updateTimeZone();
                        }
                        new StoreSearchTask().execute();
                    }
                }
            } else {
                if (useGps) {
                    currentLocation = null;
                    if (currentLocation == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000, 10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (null != currentLocation) {
                                latitude = currentLocation.getLatitude();
                                longitude = currentLocation.getLongitude();
                                if(firstLocationFixPending){
                                    firstLocationFixPending = false;
                                    updateTimeZone();
                                }
                                new StoreSearchTask().execute();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each run refreshes the clock labels and reposts itself every 5000 ms until the fragment is
     * detached or its view is destroyed. Every direct call to run() starts another repost chain.
     */
    Runnable clockTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDetached()) {
                refreshClock();
                // Reposting the same Runnable object lets a single removeCallbacks call in
                // onDestroyView cancel every pending chain at once.
                handler.postDelayed(clockTickRunnable, 5000);
            }
        }
    };

    /**
     * Unregisters this listener. It can be called more than once and does nothing while
     * locationManager is null.
     */
    public void stopLocationUpdates() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    /**
     * Offers the system location settings screen. The positive label is the fixed text Settings;
     * the title, message and cancel label come from resources.
     */
    public void showLocationSettingsDialog() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.R_1000000000746));
        alertDialog.setMessage(getString(R.string.R_1000000000747));
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(getString(R.string.R_1000000000097), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Unregisters the listener so that LocationManager keeps no reference to the destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
    }

    /**
     * Re-renders date, time and am/pm using the stored timeZoneId, or the device zone when none
     * has been set. It runs after every store-list result and after the first last-known fix. The
     * formatters get a zone looked up again from timeZoneId.
     */
    private void updateTimeZone(){
        try {
            if (!StringUtils.isEmpty(timeZoneId)) {
                timeZone.setID(timeZoneId);
                Calendar calendar = Calendar.getInstance(timeZone);
                Log.d("Time zone", "=" + timeZone.getDisplayName());
                currentDate = calendar.getTime();
                dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                amPmFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                time24Format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                time12Format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            } else {
                Calendar calendar = Calendar.getInstance();
                TimeZone defaultTimeZone = calendar.getTimeZone();
                Log.d("Time zone", "=" + defaultTimeZone.getDisplayName());
                currentDate = calendar.getTime();
                dateFormat.setTimeZone(defaultTimeZone);
                amPmFormat.setTimeZone(defaultTimeZone);
                time24Format.setTimeZone(defaultTimeZone);
                time12Format.setTimeZone(defaultTimeZone);
            }
            // Unlike refreshClock, this also redraws the date label, so a zone change can move the
            // shown day.
            String formattedDate = dateFormat.format(currentDate);
            dateDayTv.setText(formattedDate);
            if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
                String time = time24Format.format(currentDate);
                timeTv.setText(time);
                amPmTv.setVisibility(View.GONE);
            } else {
                String time = time12Format.format(currentDate);
                timeTv.setText(time);

                DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                symbols.setAmPmStrings(new String[] { "am", "pm" });
                amPmFormat.setDateFormatSymbols(symbols);
                String amPm = amPmFormat.format(currentDate);
                amPmTv.setText(amPm);
                amPmTv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG,e);
        }
    }

    /**
     * This splits on "&" and then "=". "1001=0&1002=Done" gives {1001: 0, 1002: Done}. A value
     * containing "=" keeps only the text before its second "=". A pair with no "=" or no value
     * throws to the caller.
     */
    private HashMap<String, String> parseQueryString(String query) {
        // A key that appears twice keeps the value from its later pair.
        HashMap<String, String> queryMap = new HashMap<>();
        try {
            String[] params = query.split("&");
            for (String param : params) {
                if(!StringUtils.isEmpty(param)) {
                    String[] keyValue = param.split("=");
                    queryMap.put(keyValue[0], keyValue[1]);
                }
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG, e);
            // The error is logged and rethrown, so handleSubmitResult lands in its generic-error
            // branch.
            throw e;
        }
        return queryMap;
    }

    /**
     * Single-button dialog used for punch results. It is skipped while the fragment is detached.
     */
    public void showMessageDialog(String title, String message) {
        try {
            if (isAdded() && getActivity() != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG,e);
        }
    }

    /**
     * Formats the device's current instant through the shared formatters, so the labels follow
     * whatever zone the store paths set. Only the time and am/pm labels change; the date label is
     * left as it is.
     */
    private void refreshClock() {
        try {
            Date currentDate = Calendar.getInstance().getTime();
            if (use24HrFormat) {
                String time = time24Format.format(currentDate);
                timeTv.setText(time);
                amPmTv.setVisibility(View.GONE);
            } else {
                String time = time12Format.format(currentDate);
                timeTv.setText(time);

                DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                symbols.setAmPmStrings(new String[] { "am", "pm" });
                amPmFormat.setDateFormatSymbols(symbols);
                String amPm = amPmFormat.format(currentDate);
                amPmTv.setText(amPm);
                amPmTv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            EssLogger.logWarning(LOG_TAG,e);
        }
    }

    /**
     * True only when timeTypeMap maps the type, written as a decimal string, to
     * TIME_TYPE_CLICK_TIME. For example, a map with "1" set to TIME_TYPE_CLICK_TIME gives true for
     * type 1 and false for type 2. A lookup that throws is logged and gives false.
     */
    private boolean isClickTimeType(int txnTypeId, Map<String, String> timeTypeMap){
        boolean result = false;
        try{
            if ("TIME_TYPE_CLICK_TIME".equals(timeTypeMap.get(String.valueOf(txnTypeId)))){
                result = true;
            }
        } catch (Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Clears the static override values so that an override set on this screen does not outlive
     * the fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        AppConfig.overrideDate = "";
        AppConfig.overrideTime = "";
        AppConfig.overrideTranId = "";
    }

    /**
     * Stops the clock tick, which would otherwise keep updating views from the destroyed layout,
     * and clears the static override values.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(clockTickRunnable);
        AppConfig.overrideDate = "";
        AppConfig.overrideTime = "";
        AppConfig.overrideTranId = "";
    }

    @Override
    public void onResume() {
        super.onResume();
            // A result arrives through onActivityResult, which sets the flag, so the resume that
            // follows only clears it. A plain return to the screen finds it false and restarts the
            // store lookup. The first resume after creation finds the initial true and also skips,
            // because onCreateView has already started a lookup.
            if(!refreshPending){
            startGeoLocation(9999);
        }
        else refreshPending = false;
    }

    /**
     * Walks the view tree depth first and gives every view except an EditText a touch listener
     * that calls handleTouch. Views added to the tree later get no listener.
     */
    public void setupTouchListeners(View view) {
        // Add touch listener to the current View
        if (!(view instanceof EditText)){
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    handleTouch();
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false; // Allow click to be processed
                }
            });
        }

        // If the View is a ViewGroup, recursively apply to its children
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View innerView = viewGroup.getChildAt(i);
                setupTouchListeners(innerView); // Recursion for ViewGroups
            }
        }
    }
}
