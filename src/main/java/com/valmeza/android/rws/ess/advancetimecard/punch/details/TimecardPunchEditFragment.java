/*
 * Edits or deletes one timecard punch. It fills the date, time, location, department, activity and
 * reason fields from the given entry, and lets the user change them through a time picker and
 * through selection activities whose results come back in onActivityResult. onCreateView must run
 * first: it binds the views, reads configuration, flattens the shared timecard days into
 * dayPunches and seeds the ids that a later save reads. submit checks the required fields, builds
 * a yyyyMMddHHmmss time, refuses a time already held by a day punch and checks the punch against
 * the order of that day's punches before SavePunchTask posts it. Deletion goes through a yes/no
 * dialog or a reason picker and then DeletePunchTask, and a success status closes the host
 * activity after posting a SaveResult event.
 */
package com.valmeza.android.rws.ess.advancetimecard.punch.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardCache;
import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardFragment;
import com.valmeza.android.rws.ess.advancetimecard.add_actions.ESSAddActionActivity;
import com.valmeza.android.rws.ess.advancetimecard.model.DeptInfo;
import com.valmeza.android.rws.ess.advancetimecard.model.PunchActual;
import com.valmeza.android.rws.ess.advancetimecard.model.ResponseStatus;
import com.valmeza.android.rws.ess.advancetimecard.model.SaveResult;
import com.valmeza.android.rws.ess.advancetimecard.model.TimecardPayload;
import com.valmeza.android.rws.ess.advancetimecard.model.UnitInfo;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.utils.DataMapper;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so every clickable view bound in bindViews routes to the
 * single onClick switch below.
 */
public class TimecardPunchEditFragment extends BaseValueHolder implements View.OnClickListener {
    private static final String logTag = "$" + TimecardPunchEditFragment.class.getSimpleName() + "$";
    /**
     * Maps unit ids to the text shown in the location field. onCreateView looks it up with the
     * punch's unit id, and the associate radio looks it up with the home unit id. A missing or
     * JSON-null key leaves the field unset in the first case and blank in the second.
     */
    public JSONObject locationData;
    /**
     * The entry being edited. Its adjPunchId picks the service path: 0 posts to the add endpoint
     * and any other value to the edit endpoint. onCreateView, applyFeatureFlags and loadDayPunches
     * dereference it, so it must be set through newInstance before the view is created.
     */
    public TimecardEntry punch;

    private TextView dateView;
    private TextView timeView;
    private RadioGroup locationGroup;
    private RadioButton associateLocationButton;
    private RadioButton alternateLocationButton;
    private View locationDivider;
    private TextView locationView;
    private TextView departmentView;
    private LinearLayout activityLayout;
    private TextView activityView;
    private View activityDivider;
    private LinearLayout reasonLayout;
    private TextView reasonView;
    private View reasonDivider;
    private TextView reasonLabel;
    private Button deleteButton;
    private ImageView timeDot;
    private ImageView locationDot;
    private ImageView departmentDot;
    private ImageView activityDot;
    private ImageView reasonDot;

    /**
     * True when a sequence check has already shown its own error dialog. When
     * validatePunchSequence returns false with this false, validateAndSave shows the generic
     * message naming the punch type instead.
     */
    private boolean validationFailed = false;
    /**
     * These four ids are what the save payload carries. validateRequiredFields checks the
     * displayed texts instead, so a text and its id are kept in step by the code that sets them.
     */
    private String locationId = "";
    private String departmentId = "";
    private String reasonId = "";
    private String activityId = "";
    /**
     * -1 means no time chosen yet, and showTimePicker then starts at the current clock time. Both
     * hold 24-hour values (hour 0 to 23) whatever the display format, because the picker callbacks
     * and the parse in onCreateView store hour of day.
     */
    private int selectedHour = -1, selectedMinute = -1;
    /**
     * Digits built by validateAndSave in yyyyMMddHHmmss layout; only that method reads it.
     */
    private String punchTime = "";
    /**
     * Read once in onCreateView from the property named by the USE_24HR_FMT string resource. "Y"
     * selects HH:mm text and a 24-hour picker; any other value selects hh:mm a and a 12-hour
     * picker.
     */
    private boolean use24HourFormat;
    /**
     * Choices handed to the department picker: first the configured list from loadDepartments,
     * then refilled in place by DepartmentsLoadTask with a unit's own list.
     */
    private List<DeptInfo> departments;
    /**
     * Every entry of every day in the shared timecard, with the edited punch replaced by a copy
     * whose time is 0. It stays null when the timecard has no days.
     */
    private List<TimecardEntry> dayPunches;
    /**
     * Mirrors the TIMECARD_EDIT_REASON feature. When true, a reason is required to save, and
     * deletion asks for a reason through the picker instead of a yes/no dialog.
     */
    private boolean reasonFeatureEnabled;
    /**
     * Display label for each transaction type id, used to name punches in sequence error messages.
     * A type missing from the map is concatenated as the text null.
     */
    private TreeMap<Integer, String> punchTypeLabels;
    private ESSApplication app;

    /**
     * Stores the location map and the punch directly on the new instance and hands value to the
     * inherited setValue; nothing is placed in the fragment arguments.
     */
    public static TimecardPunchEditFragment newInstance(final JSONObject locationData,
                                                        final TimecardEntry punch, final String value) {
        TimecardPunchEditFragment fragment = new TimecardPunchEditFragment();
        fragment.setValue(value);
        fragment.locationData = locationData;
        fragment.punch = punch;
        return fragment;
    }

    /**
     * Receives picker results. Each request code matches one launch in this class: 4949 location,
     * 5050 department, 5151 activity, 5252 reason for an edit, 5353 reason for a deletion. A
     * non-OK result, missing extras or a null or empty value changes nothing, and any exception is
     * logged rather than thrown.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 4949) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            UnitInfo tmpUnit = (UnitInfo) extras.getSerializable("LOCATION_DATA");
                            if (tmpUnit != null) {
                                // The id feeds the payload and the activity filter, while the text
                                // shows id and name; a unit 12 named North shows "12 - North".
                                locationId = tmpUnit.getUnitId();
                                locationView.setText(tmpUnit.getUnitId() + " - " + tmpUnit.getUnitName());
                                // A new location invalidates the shown department, so its text is
                                // cleared and the unit's departments are fetched.
                                // DepartmentsLoadTask writes a name back only if the original
                                // punch's department is in the new list.
                                departmentView.setText("");
                                new DepartmentsLoadTask().execute(tmpUnit.getUnitId());
                            }
                        }
                    }
                }
            } else if (requestCode == 5050) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            DeptInfo dept = (DeptInfo) extras.getSerializable("DEPARTMENT_DATA");
                            if (dept != null) {
                                departmentId = dept.getDeptId();
                                departmentView.setText(dept.getDeptName());
                            }
                        }
                    }
                }
            } else if (requestCode == 5151) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            ESSActivtyCodeData activity = (ESSActivtyCodeData) extras.getSerializable("ACTIVITY_DATA");
                            if (activity != null) {
                                activityId = activity.getActivityCode();
                                activityView.setText(activity.getDescription());
                            }
                        }
                    }
                }
            } else if (requestCode == 5252) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            String reason = extras.getString("REASON_DATA");
                            if (!StringUtils.isEmpty(reason)) {
                                // The reason code itself is kept for the payload; the view shows
                                // its text from the cache.
                                reasonId = reason;
                                reasonView.setText(AdvanceTimecardCache.getReasonText(reason));
                            }
                        }
                    }
                }
            } else {
                if (requestCode == 5353) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                String reason = extras.getString("REASON_DATA");
                                if (!StringUtils.isEmpty(reason)) {
                                    // This result comes from the picker opened by confirmDelete,
                                    // so a non-empty reason goes straight to deletion with that
                                    // code, and an empty one does nothing.
                                    deletePunch(reason);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.ess_timecard_edit_punch_fragment, container, false);
        try {
            // Views must be bound before any step below touches them. An exception at any step is
            // logged, and the partly filled view is still returned.
            bindViews(view);

            use24HourFormat = "Y".equals(AppConfig.properties.getProperty(getResources().getString(R.string.USE_24HR_FMT)));

            // Start with the configured departments; an alternate-unit punch replaces them once
            // DepartmentsLoadTask finishes.
            departments = loadDepartments();
            app = (ESSApplication) getActivity().getApplicationContext();
            punchTypeLabels = new TreeMap<>();
            //PunchTypes
            punchTypeLabels = DataMapper.parsePunchTypes(AppConfig.config.toString(), getActivity());
            // Runs after bindViews so its listener and visibility choices override those defaults,
            // and before loadDayPunches and field filling. Both of those read punch.
            applyFeatureFlags();
            loadDayPunches();
            if (punch != null) {
                // The punch date is stored as yyyyMMdd digits and shown in the app's display
                // format; validateAndSave parses the shown text back with that same format.
                dateView.setText(DateUtils.convertDateFormat(String.valueOf(punch.getPunchDate()),
                        "yyyyMMdd", AppConfig.displayDateFormat, null));

                // A null or zero actual time means the punch has no time yet. The time field then
                // stays empty and selectedHour and selectedMinute stay -1.
                if (punch.getActualTime() != null && punch.getActualTime() != 0) {
                    String timeString;
                    if (use24HourFormat) {
                        timeString = DateUtils.convertDateFormat(punch.getActualTime().toString(), "yyyyMMddHHmmss", "HH:mm", null);
                    } else {
                        timeString = DateUtils.convertDateFormat(punch.getActualTime().toString(), "yyyyMMddHHmmss", "hh:mm a", null);
                    }
                    timeView.setText(timeString);
                    // Hour and minute are read from the stored digits rather than the shown text,
                    // so the picker and the save get 24-hour values in either display format; an
                    // actual time ending in 143000 gives hour 14 and minute 30.
                    SimpleDateFormat originalFormatCallTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    final Date date = originalFormatCallTime.parse(String.valueOf(punch.getActualTime()));
                    SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
                    SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
                    selectedHour = Integer.parseInt(hourFormat.format(date));
                    selectedMinute = Integer.parseInt(minuteFormat.format(date));
                }
                // The location text and id are set only when the map holds a non-null entry for
                // the punch's unit. Otherwise both stay empty and the required location check will
                // refuse a save.
                if (!StringUtils.isEmpty(punch.getUnitId()) && locationData != null && locationData.has(punch.getUnitId()) && !locationData.isNull(punch.getUnitId())) {
                    String punchLocation = locationData.getString(punch.getUnitId());
                    locationView.setText(punchLocation);
                    locationId = punch.getUnitId();
                }
                departmentView.setText(EssCacheReader.getDeptName(punch.getDeptId()));
                departmentId = punch.getDeptId();

                // The activity is shown only when the cache finds it with a description; otherwise
                // activityId stays empty.
                ESSActivtyCodeData activity = AdvanceTimecardCache.findActivity(punch.getActivityCode());
                if (activity != null && !StringUtils.isEmpty(activity.getDescription())) {
                    activityView.setText(activity.getDescription());
                    activityId = activity.getActivityCode();
                }
                if (punch.getReasonCode() != null) {
                    reasonView.setText(AdvanceTimecardCache.getReasonText(punch.getReasonCode()));
                    reasonId = punch.getReasonCode();
                }
                // A punch at the employee's home unit checks the associate radio and removes focus
                // and the arrow from the location field. Any other unit checks the alternate radio
                // and loads that unit's departments, so the department picker offers them.
                if (AdvanceTimecardCache.getEmployee().getHomeUnitId().equals(punch.getUnitId())) {
                    associateLocationButton.setChecked(true);
                    locationView.setFocusable(false);
                    locationView.setFocusableInTouchMode(false);
                    locationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    alternateLocationButton.setChecked(true);
                    new DepartmentsLoadTask().execute(punch.getUnitId());
                    locationView.setFocusable(true);
                    locationView.setFocusableInTouchMode(true);
                    locationView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.ess_arrow_down_blck), null);
                }
            }
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }

        return view;
    }

    /**
     * Flattens every day's entries of the shared timecard into dayPunches in day order. It also
     * writes into the shared entries: each gets its day's date as punch date, and a null actual
     * time becomes 0, so later comparisons need no null checks. The entry with the edited punch's
     * adjPunchId is swapped for a copy with time 0, so the punch's own old time never clashes in
     * hasDuplicateTime.
     */
    private void loadDayPunches() {
        // Returning here leaves dayPunches null.
        if (AdvanceTimecardFragment.timecardData == null || DateUtils.isEmpty(AdvanceTimecardFragment.timecardData.getDays())) {
            return;
        }
        dayPunches = new ArrayList<>();
        for (int i = 0; i < AdvanceTimecardFragment.timecardData.getDays().size(); i++) {
            for (int j = 0; j < AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().size(); j++) {
                AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).setPunchDate(AdvanceTimecardFragment.timecardData.getDays().get(i).getDayDate());
                if (AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getActualTime() == null) {
                    AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).setActualTime(0L);
                }
                // Matched by adjPunchId, the copy keeps the punch's type, unit, department,
                // activity, reason, date and list position, and the zero-time branches of
                // validatePunchSequence read it as an unset punch.
                if (punch.getAdjPunchId() == AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getAdjPunchId()) {
                    // Copy of the punch being edited, with its time cleared
                    TimecardEntry timecardEntry = new TimecardEntry();
                    timecardEntry.setActualTime(0L);
                    timecardEntry.setActivityCode(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getActivityCode());
                    timecardEntry.setAdjPunchId(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getAdjPunchId());
                    // The punch record has no source, status, edit history, exception codes or comments to copy.
                    timecardEntry.setDeptId(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getDeptId());
                    timecardEntry.setPunchDate(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getPunchDate());
                    timecardEntry.setReasonCode(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getReasonCode());
                    timecardEntry.setTransactionType(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getTransactionType());
                    timecardEntry.setUnitId(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getUnitId());
                    dayPunches.add(timecardEntry);
                } else {
                    dayPunches.add(AdvanceTimecardFragment.timecardData.getDays().get(i).getEntries().get(j));
                }
            }
        }
    }

    /**
     * Reads three Y/N switches from productFeatures and sets visibility and clickability to match.
     * It then enables the department picker and the location radios only for editable punch types.
     * A null punch or a missing productFeatures object throws, is logged, and leaves the later
     * settings unapplied.
     */
    private void applyFeatureFlags() {
        try {
            boolean isEditablePunch = isEditablePunchType(punch.getTransactionType());
            // Only the exact string Y turns a feature on; an absent key or any other value counts
            // as off.
            if (AppConfig.config.getJSONObject("productFeatures").has("TIMECARD_EDIT_REASON") && "Y".equals(AppConfig.config.getJSONObject("productFeatures").getString("TIMECARD_EDIT_REASON"))) {
                reasonFeatureEnabled = true;
                reasonDot.setVisibility(View.VISIBLE);
                reasonLayout.setVisibility(View.VISIBLE);
                reasonDivider.setVisibility(View.VISIBLE);
            } else {
                // When off, only the marker dot is hidden; the reason row keeps the visibility the
                // layout gives it.
                reasonFeatureEnabled = false;
                reasonDot.setVisibility(View.INVISIBLE);
            }
            if (AppConfig.config.getJSONObject("productFeatures").has("DISPLAY_ACTIVITY_CODE") && "Y".equals(AppConfig.config.getJSONObject("productFeatures").getString("DISPLAY_ACTIVITY_CODE"))) {
                activityLayout.setVisibility(View.VISIBLE);
                activityDivider.setVisibility(View.VISIBLE);
            } else {
                activityLayout.setVisibility(View.GONE);
                activityDivider.setVisibility(View.GONE);
            }
            // With ALT_CHARGE_LOC off, the location radios are hidden and the location field
            // cannot be clicked, so the location stays as loaded.
            if (AppConfig.config.getJSONObject("productFeatures").has("ALT_CHARGE_LOC") && "Y".equals(AppConfig.config.getJSONObject("productFeatures").getString("ALT_CHARGE_LOC"))) {
                locationGroup.setVisibility(View.VISIBLE);
                locationDivider.setVisibility(View.VISIBLE);
                locationView.setClickable(true);
            } else {
                locationGroup.setVisibility(View.GONE);
                locationDivider.setVisibility(View.GONE);
                locationView.setClickable(false);
            }
            // Delete appears only for a punch that already has a positive time, and only while
            // timecard actions are allowed.
            if (punch != null && punch.getActualTime() != null && (punch.getActualTime() > 0) && AdvanceTimecardFragment.showActionsButton) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            // Editable types get a clickable department field with an arrow and clickable radios.
            // Other types lose the department listener bindViews set, so a tap on that field does
            // nothing.
            if (isEditablePunch) {
                departmentView.setFocusable(true);
                departmentView.setClickable(true);
                departmentView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.ess_arrow_down_blck), null);
                departmentView.setOnClickListener(this);
                alternateLocationButton.setClickable(true);
                associateLocationButton.setClickable(true);
            } else {
                departmentView.setFocusable(false);
                departmentView.setClickable(false);
                departmentView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                departmentView.setOnClickListener(null);
                alternateLocationButton.setClickable(false);
                associateLocationButton.setClickable(false);
            }
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }
    }

    /**
     * Builds the department list from the config's departments array, sorted by name. Every listed
     * key is required: the first entry that lacks one ends the loop with a warning and keeps the
     * entries read before it. A missing array gives an empty list.
     */
    public static List<DeptInfo> loadDepartments() {
        List<DeptInfo> tempList = new ArrayList<>();
        try {
            JSONArray jsonArray = AppConfig.config.getJSONArray("departments");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DeptInfo obj = new DeptInfo();
                obj.setDeptId(jsonObject.getString("deptId"));
                obj.setDeptType(jsonObject.getString("deptType"));
                obj.setDeptName(jsonObject.getString("deptName"));
                obj.setParentDept(jsonObject.getString("parentDept"));
                obj.setDeptLevel(jsonObject.getString("deptLevel"));
                tempList.add(obj);
            }
        } catch (JSONException e) {
            EssLogger.logWarning(logTag, e);
        }
        Collections.sort(tempList, new DepartmentComparator());
        return tempList;
    }

    /**
     * Orders DeptInfo by name with String.compareTo, which is case-sensitive, so upper-case
     * initials sort before lower-case ones; a null name throws. Being a raw Comparator, it casts
     * both arguments.
     */
    public static class DepartmentComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareDepartments((DeptInfo) arg0, (DeptInfo) arg1);
        }

        public int compareDepartments(DeptInfo left, DeptInfo right) {
            return left.getDeptName().compareTo(right.getDeptName());
        }
    }

    /**
     * Saving entry point. The required-field check runs first, so validateAndSave can rely on date
     * and time text being present; exceptions are logged, not shown.
     */
    public void submit() {
        try {
            if (validateRequiredFields()) {
                validateAndSave();
            }
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }
    }

    /**
     * This method will validate the punch and insert in the correct sequence
     */
    private void validateAndSave() {
        try {
            TimecardPayload timecardPayload = new TimecardPayload();
            List<PunchActual> punchActuals = new ArrayList<>();
            PunchActual punchActual = new PunchActual();
            //Punch TYPE
            punchActual.setTransactionType(punch.getTransactionType());
            //Punch Date
            SimpleDateFormat smf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
            // The date is read back from the shown text in AppConfig.displayDateFormat. A parse
            // failure ends the save with only a log entry.
            Date dateDate = smf.parse(String.valueOf(dateView.getText()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String punchDate = sdf.format(dateDate);
            punchActual.setPunchDate(Integer.valueOf(punchDate));
            //Form an Punchtime
            if (selectedHour <= 9) {
                if (selectedMinute <= 9) {
                    punchTime = sdf.format(dateDate) + "0" + selectedHour + "0" + selectedMinute + "00";
                } else {
                    punchTime = sdf.format(dateDate) + "0" + selectedHour + selectedMinute + "00";
                }
            } else {
                if (selectedMinute <= 9) {
                    punchTime = sdf.format(dateDate) + selectedHour + "0" + selectedMinute + "00";
                } else {
                    punchTime = sdf.format(dateDate) + selectedHour + selectedMinute + "00";
                }
            }
            //Punch Time
            punchActual.setActualTime(Long.parseLong(punchTime));
            //Set LocationId
            punchActual.setUnitId(locationId);
            //Departemnt Id
            punchActual.setDeptId(departmentId);
            //Set ReasonId
            punchActual.setReasonCode(reasonId);
            //Set ActivityId
            punchActual.setActivityCode(activityId);
            //Set PunchId
            punchActual.setAdjPunchId(punch.getAdjPunchId());
            //Add it to list
            punchActuals.add(punchActual);

            // Set the PunchActual
            timecardPayload.setActuals(punchActuals);
            //Time Card Id
            timecardPayload.setTimecardId(AdvanceTimecardFragment.timecardData.getTimecardId());
            // Keeps only the day punches dated on the chosen date. For Dates the two compareTo
            // results are -1 and 1 in some order unless the dates are equal, so the product is -1
            // for any other day and 0 only for the same day. Entries with punch date 0 are
            // skipped.
            final List<TimecardEntry> timecardEntries = new ArrayList<>();
            SimpleDateFormat newSmf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            for (TimecardEntry timecardEntry : dayPunches) {
                if (timecardEntry.getPunchDate() != 0) {
                    Date date = newSmf.parse(String.valueOf(timecardEntry.getPunchDate()));
                    if (dateDate.compareTo(date) * date.compareTo(dateDate) >= 0) {
                        timecardEntries.add(timecardEntry);
                    }
                }
            }

            // hasDuplicateTime gets the same time twice and returns false, after its own dialog,
            // when a day punch already has that exact time. Only then is the sequence checked, and
            // only a passing sequence starts the save.
            if (hasDuplicateTime(punchActuals.get(0).getActualTime(), punchActuals.get(0).getActualTime())) {
                if (validatePunchSequence(punchActuals.get(0).getTransactionType(), timecardEntries, punchActuals.get(0).getActualTime())) {
                    startSaveTask(timecardPayload);
                } else {
                    // Shown only when the sequence check refused without a dialog of its own; the
                    // punch is named by its type label.
                    if (!validationFailed) {
                        showMessage(getString(R.string.R_1000000000619), punchTypeLabels.get(punch.getTransactionType()) + " " + getString(R.string.R_1000000000954));
                    }
                }
            }
        } catch (ParseException ex) {
            EssLogger.logError(logTag, ex);
        }
    }

    /**
     * Returns true when no entry in dayPunches has either given time, and false after a dialog on
     * the first match. The list spans all days, but since times carry the full date digits, a
     * match means the same date and second. Null times are skipped.
     */
    private boolean hasDuplicateTime(long existingPunchTime, long newPunchTime) {
        if (!DateUtils.isEmpty(dayPunches)) {
            for (int i = 0; i < dayPunches.size(); i++) {
                if (dayPunches.get(i).getActualTime() != null)
                    if ((dayPunches.get(i).getActualTime() == existingPunchTime) || (dayPunches.get(i).getActualTime() == newPunchTime)) {
                        showMessage(getString(R.string.R_1000000000130), getString(R.string.R_1000000000955));
                        return false;
                    }
            }
        }
        return true;
    }

    /*
     * This method performs the Punch validations and returns true if the punch can be added
     * based on the punch time, type and existing punch settings.
     */
    private boolean validatePunchSequence(int currentPunchTypeId, List<TimecardEntry> punches, long punchTime) {
        // -1 marks that no type 1 or type 2 entry was seen. 0 is a real value here, standing for
        // an entry with no time, such as the edited punch's copy.
        long priorPunchTime = -1L;
        long inPunchTime = -1L;
        List<Long> punchTimes = new ArrayList<>();
        List<Integer> punchTimeTypes = new ArrayList<>();
        // A type 1 entry resets the type 2 time, so inPunchTime ends above -1 only if a type 2
        // follows the last type 1 or no type 1 exists. From the first type 1 onward, every entry
        // of another type is collected with its time in list order.
        for (TimecardEntry punch : punches) {
            if (punch.getTransactionType() == 1) {
                priorPunchTime = punch.getActualTime();
                inPunchTime = -1L;
            } else if (punch.getTransactionType() == 2) {
                inPunchTime = punch.getActualTime();
            }
            if (priorPunchTime > -1) {
                if ((punch.getTransactionType() != 1) && (punch.getTransactionType() != 2)) {
                    punchTimes.add(punch.getActualTime());
                    punchTimeTypes.add(punch.getTransactionType());
                }
            }
        }
        // The cases below test against 0, so a priorPunchTime of -1 (no type 1 seen) counts as
        // set.
        if (inPunchTime > -1) {
            // has an In Punch
            if (priorPunchTime != 0 && inPunchTime != 0) {
                // has an Out Punch and an In Punch
                if ((punchTime == priorPunchTime) || (punchTime == inPunchTime)) {
                    // A new time equal to either boundary is a clash.
                    validationFailed = true;
                    showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000955));
                    return false;
                } else if ((punchTime > priorPunchTime) && (punchTime < inPunchTime)) {
                    // Strictly between the two, types other than 1 and 2 are checked against the
                    // collected punches, while type 1 or 2 gets its own message. With type 1 at
                    // 120000 and type 2 at 130000 on the chosen date, a type 3 at 123000 goes to
                    // checkWithinRange.
                    if ((currentPunchTypeId != 1) && (currentPunchTypeId != 2)) {
                        return checkWithinRange(punchTimes, punchTimeTypes, punchTime, currentPunchTypeId, priorPunchTime);
                    } else {
                        if (currentPunchTypeId == 1) {
                            validationFailed = true;
                            showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000956));
                        }
                        if (currentPunchTypeId == 2) {
                            validationFailed = true;
                            showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000957));
                        }
                        return false;
                    }
                } else {
                    // Outside the pair the save is refused with validationFailed cleared, so
                    // validateAndSave shows the generic message.
                    validationFailed = false;
                    return false;
                }
            }
            //outPunch == 0 and inPunch != 0
            else if (priorPunchTime == 0 && inPunchTime != 0) {
                // With the type 1 time unset, a new type 1 must come strictly before the first
                // collected punch when that one has a time. Other types go through
                // checkWithinRange.
                if (currentPunchTypeId == 1) { // Out Punch
                    if (!DateUtils.isEmpty(punchTimes)) {
                        long firstInPunchTime = punchTimes.get(0);
                        if (firstInPunchTime != 0) {
                            if (punchTime >= firstInPunchTime) {
                                validationFailed = true;
                                showMessage(getString(R.string.R_1000000000619),
                                        punchTypeLabels.get(currentPunchTypeId) + " " + getString(R.string.R_1000000000958) + " " +
                                                punchTypeLabels.get(punchTimeTypes.get(0)));
                                return false;
                            }
                            return true;
                        }
                        return true;
                    }
                    return true;
                } else {
                    return checkWithinRange(punchTimes, punchTimeTypes, punchTime, currentPunchTypeId, priorPunchTime);
                }
            } else if (priorPunchTime != 0) {
                // Only the type 1 time is set. A new type 2 must be later than it and later than
                // the last collected punch; with nothing collected, it passes without comparison.
                if (currentPunchTypeId == 2) { // If punchType is In
                    if (!DateUtils.isEmpty(punchTimes)) {
                        long lastOutPunchTime = punchTimes.get(punchTimes.size() - 1);
                        if ((punchTime > priorPunchTime) && (punchTime > lastOutPunchTime)) {
                            return true;
                        } else {
                            validationFailed = true;
                            showMessage(getString(R.string.R_1000000000619), punchTypeLabels.get(currentPunchTypeId) + " " +
                                    getString(R.string.R_1000000000959) + " " + punchTypeLabels.get(punchTimeTypes.get(punchTimeTypes.size() - 1)));
                            return false;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return checkWithinRange(punchTimes, punchTimeTypes, punchTime, currentPunchTypeId, priorPunchTime);
                }
            } else {
                // Both times unset: types 1 and 2 pass, and any other type is refused with the
                // generic message.
                if ((currentPunchTypeId == 1) || (currentPunchTypeId == 2)) {
                    //In and Out Punches
                    validationFailed = false;
                    return true;
                }
                validationFailed = false;
                return false;
            }
        } else {
            // No type 2 follows the last type 1. With no type 1 or 2 entries at all, the first
            // punch added must be type 1 or 2, and any other type is refused. If a type 1 exists,
            // every punch passes here.
            if ((priorPunchTime == -1) && (inPunchTime == -1)) {
                if (currentPunchTypeId == 1 || currentPunchTypeId == 2) {
                    return true;
                } else {
                    validationFailed = true;
                    showMessage(getString(R.string.R_1000000000619), punchTypeLabels.get(currentPunchTypeId) + " " + getString(R.string.R_1000000000960));
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Checks the new time against consecutive pairs of the collected punches. inTime is the type 1
     * time from validatePunchSequence, and currentTime is the new punch's type id. A pair with
     * both times set that contains the new time (ends inclusive) passes at once; otherwise the
     * scan moves on. A list with fewer than two times, or a scan that finds nothing, returns true.
     */
    private boolean checkWithinRange(List<Long> punchTimes, List<Integer> punchTypes, long selectedTime, int currentTime, long inTime) {
        if (!DateUtils.isEmpty(punchTimes)) {
            for (int i = 0; i < punchTimes.size() - 1; i++) {
                long punchTime1 = punchTimes.get(i);
                long punchTime2 = punchTimes.get(i + 1);
                int punchType1 = punchTypes.get(i);
                int punchType2 = punchTypes.get(i + 1);
                // With both times set, a pair at 100000 and 110000 accepts 100000, 103000 and
                // 110000, and passes 111500 on to the next pair.
                if (punchTime1 > 0 && punchTime2 > 0) {
                    if ((selectedTime >= punchTime1) && (selectedTime <= punchTime2)) {
                        validationFailed = true;
                        return true;
                    } else {
                        continue;
                    }
                } else if (selectedTime >= inTime) {
                    int second, first;
                    // The pair's first time is unset and matches the new type (3 with 3, or 5 with
                    // 5). The new time must be strictly before the second time when that is set,
                    // else the message names type 4 for 3, or type 6 for 5.
                    if ((punchTime1 == 0 && punchType1 == 3 && currentTime == 3) || (punchTime1 == 0 && punchType1 == 5 && currentTime == 5)) {
                        if ((punchTime2 != 0) && (selectedTime >= punchTime2)) {
                            second = 4;
                            if (currentTime != 3) {
                                second = 6;
                            }
                            validationFailed = true;
                            showMessage(getString(R.string.R_1000000000619), punchTypeLabels.get(currentTime) + " " + getString(R.string.R_1000000000958) + " " + punchTypeLabels.get(second));
                            return false;
                        }
                        return true;
                    } else if ((punchTime2 == 0 && punchType2 == 4 && currentTime == 4) || (punchTime2 == 0 && punchType2 == 6 && currentTime == 6)) {

                        // The pair's second time is unset and matches the new type (4 with 4, or 6
                        // with 6). The new time must be strictly after the first time when that is
                        // set, else the message names type 3 for 4, or type 5 for 6.
                        if ((punchTime1 != 0) && (selectedTime <= punchTime1)) {
                            validationFailed = true;
                            first = 3;
                            if (currentTime != 4) {
                                first = 5;
                            }
                            showMessage(getString(R.string.R_1000000000619), punchTypeLabels.get(currentTime) + " " + getString(R.string.R_1000000000959) + " " + punchTypeLabels.get(first));
                            return false;
                        }
                        return true;
                    }
                } else {
                    validationFailed = true;
                    showMessage(getString(R.string.R_1000000000619),
                            punchTypeLabels.get(currentTime) + " " + getString(R.string.R_1000000000960));
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }


    //Start the post to business logic API
    private void startSaveTask(TimecardPayload timecardPayload) {
        new SavePunchTask().execute(timecardPayload);
    }

    /**
     * Runs the save request off the main thread. onPreExecute shows the app's progress dialog and
     * handleSaveResult dismisses it.
     */
    @SuppressLint("StaticFieldLeak")
    private class SavePunchTask extends AsyncTask<TimecardPayload, Void, String> {

        @Override
        protected String doInBackground(TimecardPayload... params) {
            return sendSavePunch(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleSaveResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                app.showProgressDialog(getActivity());
            } catch (Exception ex) {
                EssLogger.logError(logTag, ex);
            }
        }

        /**
         * Builds the URL from the service path, the employee's person id and the date
         * DateUtils.getWeekStartDate returns for the punch's stored date. That date is formatted
         * yyyyMMdd in Locale.US so the digits never follow a device locale. A non-zero adjPunchId
         * posts to the edit path, zero to the add path.
         */
        protected String sendSavePunch(TimecardPayload... params) {
            TimecardPayload payload = params[0];
            //prepare
            Date dateToSave = new Date();
            try {
                dateToSave = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(punch.getPunchDate()));
            } catch (ParseException e) {
                EssLogger.logError(logTag, e);
            }
            String url;
            String dateString = new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getWeekStartDate(dateToSave));
            String personId = String.valueOf(AdvanceTimecardCache.getEmployee().getPersonId());
            if (payload.getActuals().get(0).getAdjPunchId() != 0) {
                url = getString(R.string.timecard_edit_punch) + "/" + personId + "/" + dateString;
            } else {
                url = getString(R.string.timecard_add_punch) + "/" + personId + "/" + dateString;
            }
            // Stays null if serialization fails; the request is still sent.
            String dataToSend = null;
            try {
                dataToSend = ESSAddActionActivity.toJson(payload).toString();
            } catch (JSONException ex) {
                EssLogger.logError(logTag, ex);

            }
            String contentType = getString(R.string.json);
            return RwsHttpUtil.sendRequest(url, dataToSend, getString(R.string.POST), contentType, getActivity(), false);
        }

        /**
         * Acts only while the fragment is attached, and when detached the progress dialog is not
         * dismissed here either. Status "1" closes the screen through showResultAndClose. Any
         * other status shows the server message, or empty text, and leaves the form open. A null
         * parsed response shows nothing.
         */
        protected void handleSaveResult(String resultData) {
            super.onPostExecute(resultData);
            try {
                if (isAdded()) {
                    ResponseStatus result = UrlBuilder.parseResponse(getActivity(), resultData);
                    if (result != null) {
                        if (result.getStatusCode().equals("1")) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                showResultAndClose(getResources().getString(R.string.R_1000000000130),
                                        result.getMessage());

                            } else {
                                showResultAndClose(getResources().getString(R.string.R_1000000000130),
                                        "");
                            }
                        } else if (!StringUtils.isEmpty(result.getMessage())) {
                            showMessage(getResources().getString(R.string.R_1000000000130), result.getMessage());

                        } else {
                            showMessage(getResources().getString(R.string.R_1000000000130), "");
                        }
                    }
                    app.dismissProgressDialog();
                }
            } catch (Exception ex) {
                EssLogger.logError(logTag, ex);
            }
        }
    }

    /**
     * Checks the shown texts, not the stored ids, in a fixed order, and stops at the first empty
     * one with its own message: date, time, location, department, then reason only when the reason
     * feature is on. Activity is never required.
     */
    private boolean validateRequiredFields() {
        if (StringUtils.isEmpty(String.valueOf(dateView.getText()))) {
            showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000624));
            return false;
        }
        if (StringUtils.isEmpty(String.valueOf(timeView.getText()))) {
            showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000620));
            return false;
        }
        if (StringUtils.isEmpty(String.valueOf(locationView.getText()))) {
            showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000626));
            return false;
        }
        if (StringUtils.isEmpty(String.valueOf(departmentView.getText()))) {
            showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000627));
            return false;
        }
        if (reasonFeatureEnabled) {
            if (StringUtils.isEmpty(String.valueOf(reasonView.getText()))) {
                showMessage(getString(R.string.R_1000000000619), getString(R.string.R_1000000000622));
                return false;
            }
        }
        return true;
    }

    /**
     * One positive button that only dismisses the dialog; the caller returns at once and the
     * screen stays open.
     */
    public void showMessage(String title, String msg) {
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, (CharSequence) getString(R.string.R_1000000000087),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.dismiss();

                    }
                });
        alert.show();

    }

    /**
     * Every click is ignored unless AdvanceTimecardFragment.showActionsButton is true, which makes
     * the whole form read-only when actions are hidden. Pickers start with the request codes that
     * onActivityResult handles.
     */
    @Override
    public void onClick(final View view) {
        if (AdvanceTimecardFragment.showActionsButton) {
            switch (view.getId()) {
                case R.id.tvTimeSelection:
                    showTimePicker();
                    break;
                case R.id.rbAssociateLocation:
                    onLocationRadioChecked(associateLocationButton);
                    break;
                case R.id.rbAlternateLocation:
                    onLocationRadioChecked(alternateLocationButton);
                    break;
                case R.id.tvLocationSelection:
                    // The location picker opens only while the alternate radio is checked; a
                    // home-unit punch keeps its location.
                    if ((alternateLocationButton.isChecked()) && AdvanceTimecardFragment.showActionsButton) {
                        ESSTimecardLocationSelectionActivity.startForResult(this, locationView.getText().toString(), 4949);
                    }
                    break;
                case R.id.tvDepartmentSelection:
                    if (AdvanceTimecardFragment.showActionsButton) {
                        ESSDepartmentSelectionActivity.startForResult(this, departments, departmentView.getText().toString(),5050);

                    }
                    break;
                case R.id.tvActivitySelection:
                    if (AdvanceTimecardFragment.showActionsButton) {
                        // The timecard's activity codes are filtered to the current locationId and
                        // stored in the shared cache field before the picker starts.
                        AdvanceTimecardCache.locationActivities = DataMapper.getActivitiesForLocation(AdvanceTimecardFragment.timecardData.getActivityCodes(), locationId);
                        ESSActivitySelectionActivity.startForResult(this,
                                activityView.getText().toString(), locationId, 5151);
                    }
                    break;
                case R.id.tvReasonSelection:
                    if (AdvanceTimecardFragment.showActionsButton) {
                        // The false flag marks an edit; confirmDelete passes true, and its result
                        // returns under 5353 instead of 5252.
                        ESSReasonSelectionActivity.startForResult(this, reasonId, false, 5252);
                    }
                    break;
                case R.id.punchDelete:
                    confirmDelete();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With reasons on, deletion waits for a reason picked in the reason screen. Otherwise a yes/no
     * dialog deletes with an empty reason, which keeps the punch's stored reason code.
     */
    private void confirmDelete() {
        if (reasonFeatureEnabled) {
            ESSReasonSelectionActivity.startForResult(this, reasonId, true, 5353);
        } else {
            final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
            alert.setTitle(getString(R.string.R_1000000000093));
            alert.setMessage(getString(R.string.R_1000000000633));
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePunch("");
                            dialog.dismiss();
                        }
                    });
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alert.show();
        }
    }

    //Delete a Punch
    private void deletePunch(String reason) {
        // Builds the payload from the punch as loaded, not from the form, so unsaved on-screen
        // edits are never sent with a deletion. Only the reason can differ: a non-empty picked
        // reason replaces the stored one.
        try {
            TimecardPayload timecardPayload = new TimecardPayload();
            List<PunchActual> punchActuals = new ArrayList<>();
            PunchActual punchActual = new PunchActual();
            //Punch TYPE
            punchActual.setTransactionType(punch.getTransactionType());
            //Punch Date
            punchActual.setPunchDate(punch.getPunchDate());
            //Form an Punchtime
            punchActual.setActualTime(punch.getActualTime());
            //Set LocationId
            punchActual.setUnitId(punch.getUnitId());
            //Departemnt Id
            punchActual.setDeptId(punch.getDeptId());
            //Set ReasonId
            if (!StringUtils.isEmpty(reason)) {
                punchActual.setReasonCode(reason);
            } else {
                punchActual.setReasonCode(punch.getReasonCode());
            }
            //Set ActivityId
            punchActual.setActivityCode(punch.getActivityCode());
            //Set PunchId
            punchActual.setAdjPunchId(punch.getAdjPunchId());
            //Add it to list
            punchActuals.add(punchActual);

            // Set the PunchActual
            timecardPayload.setActuals(punchActuals);
            //Time Card Id
            timecardPayload.setTimecardId(AdvanceTimecardFragment.timecardData.getTimecardId());
            //Make the remaining call
            startDeleteTask(timecardPayload);
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }
    }

    //Start the post to business logic API
    private void startDeleteTask(TimecardPayload timecardPayload) {
        new DeletePunchTask().execute(timecardPayload);
    }

    /**
     * Same flow as SavePunchTask, but it always posts to the delete path.
     */
    @SuppressLint("StaticFieldLeak")
    private class DeletePunchTask extends AsyncTask<TimecardPayload, Void, String> {

        @Override
        protected String doInBackground(TimecardPayload... params) {
            return sendDeletePunch(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleDeleteResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                app.showProgressDialog(getActivity());
            } catch (Exception ex) {
                EssLogger.logError(logTag, ex);
            }
        }

        /**
         * Uses the same week-start date and Locale.US formatting as the save, with the current
         * date as fallback when parsing fails.
         */
        protected String sendDeletePunch(TimecardPayload... params) {
            TimecardPayload payload = params[0];
            //prepare
            Date dateToSave = new Date();
            try {
                dateToSave = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(punch.getPunchDate()));
            } catch (ParseException e) {
                EssLogger.logError(logTag, e);
            }
            String dateString = new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getWeekStartDate(dateToSave));
            String personId = String.valueOf(AdvanceTimecardCache.getEmployee().getPersonId());
            String url = getString(R.string.timecard_delete_punch) + "/" + personId + "/" + dateString;
            String dataToSend = null;
            try {
                dataToSend = ESSAddActionActivity.toJson(payload).toString();
            } catch (JSONException ex) {
                EssLogger.logError(logTag, ex);

            }
            String contentType = getString(R.string.json);
            return RwsHttpUtil.sendRequest(url, dataToSend, getString(R.string.POST), contentType, getActivity(), false);
        }

        /**
         * Unlike the save handler, a failed status with an empty message shows no dialog, and the
         * progress dialog is dismissed only while attached.
         */
        protected void handleDeleteResult(String resultData) {
            super.onPostExecute(resultData);
            try {
                if (isAdded()) {
                    ResponseStatus result = UrlBuilder.parseResponse(getActivity(), resultData);
                    if (result != null) {
                        // On success, the screen closes once the user acknowledges the dialog. An
                        // empty message still shows the dialog, with empty text.
                        if (result.getStatusCode().equals("1")) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                showResultAndClose(getResources().getString(R.string.R_1000000000130),
                                        result.getMessage());

                            } else {
                                showResultAndClose(getResources().getString(R.string.R_1000000000130),
                                        "");
                            }
                        } else if (!StringUtils.isEmpty(result.getMessage())) {
                            showMessage(getResources().getString(R.string.R_1000000000130), result.getMessage());

                        }
                    }
                    app.dismissProgressDialog();
                }
            } catch (Exception ex) {
                EssLogger.logError(logTag, ex);
            }
        }
    }

    /**
     * Opens the picker at the last chosen or loaded time. Both callbacks store the 24-hour hour
     * and minute, and only the shown text differs: 24-hour mode pads to HH:mm, so 9 and 5 show
     * "09:05", and 12-hour mode uses DateUtils.formatTime.
     */
    void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // Both -1 means no time yet, so the picker starts at the current clock time, which is
        // stored even if the dialog is cancelled.
        if (selectedHour == -1 && selectedMinute == -1) {
            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);
        }
        if (use24HourFormat) {
            new TimePickerDialog(getActivity(), R.style.ESSTimePickerStyle, new TimePickerDialog.OnTimeSetListener() {
                @SuppressLint({"SetTextI18n", "DefaultLocale"})
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    selectedHour = hourOfDay;
                    selectedMinute = minute;
                    timeView.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                }
            }, selectedHour, selectedMinute, true).show();
        } else {
            new TimePickerDialog(getActivity(), R.style.ESSTimePickerStyle, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int selhour, int minute) {
                    selectedHour = selhour;
                    selectedMinute = minute;
                    String timeString = DateUtils.formatTime(selhour, minute);
                    timeView.setText(timeString);
                }
            }, selectedHour, selectedMinute, false).show();
        }
    }

    /**
     * Fetches the departments of one unit and replaces the department choices with them.
     */
    @SuppressLint("StaticFieldLeak")
    private class DepartmentsLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchDepartments(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleDepartmentsResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                app.showProgressDialog(getActivity());
            } catch (Exception ex) {
                EssLogger.logError(logTag, ex);
            }
        }

        /**
         * Sends the unit id as the request data of a GET. The reply "NC" is turned into null, so
         * the handler treats it like an empty reply; an exception is logged and also gives null.
         */
        protected String fetchDepartments(String... params) {
            String serviceResponse = null;
            try {
                String urlDepartmentList = getString(R.string.department_list);
                String unitId = params[0];
                String contentType = getString(R.string.json);
                serviceResponse = RwsHttpUtil.sendRequest(urlDepartmentList, unitId,
                        getString(R.string.GET), contentType, getActivity(), false);
                if ("NC".equals(serviceResponse)) {
                    return null;
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }

            return serviceResponse;
        }

        /**
         * Parses the reply as a JSON array of DeptInfo through Gson, sorts it by name and copies
         * it into departments in place. The department text is set only when the original punch's
         * department id is in the new list; otherwise it stays as it was, which is empty after a
         * location change. An empty reply keeps the old list.
         */
        protected void handleDepartmentsResult(String resultData) {
            super.onPostExecute(resultData);
            try {
                if (!StringUtils.isEmpty(resultData)) {
                    // Building a JSONArray first makes a reply that is not an array fail here,
                    // before Gson runs.
                    JSONArray jsonArray = new JSONArray(resultData);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<DeptInfo>>() {
                    }.getType();
                    List<DeptInfo> tempMediatorList = gson.fromJson(jsonArray.toString(), listType);
                    Collections.sort(tempMediatorList, new DepartmentComparator());
                    departments.clear();
                    departments.addAll(tempMediatorList);

                    if (!StringUtils.isEmptyList(tempMediatorList)) {
                        for (DeptInfo deptInfo : departments) {
                            if (deptInfo.getDeptId().equals(punch.getDeptId())) {
                                departmentView.setText(deptInfo.getDeptName());
                            }
                        }
                    }
                }
                // The progress dialog is dismissed on both success and error, since onPreExecute
                // always shows it.
                if (app != null) {
                    app.dismissProgressDialog();
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
                if (app != null) {
                    app.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Handles a tap on either location radio. The associate radio restores the home unit from
     * locationData and the punch's own activity and department. The alternate radio shows the
     * arrow and, except for punch types 2 and 3, unchecks the associate radio and opens the
     * location picker.
     */
    void onLocationRadioChecked(final RadioButton button) {
        try {
            boolean checked = button.isChecked();
            int id = button.getId();
            switch (id) {
                case R.id.rbAssociateLocation:
                    if (checked) {
                        locationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        alternateLocationButton.setChecked(false);
                        locationView.setFocusable(false);
                        locationView.setFocusableInTouchMode(false);
                        // A home unit missing from locationData, or mapped to null, blanks both
                        // text and id, and the required location check then refuses a save.
                        if (locationData.has(AdvanceTimecardCache.employee.getHomeUnitId()) && !locationData.isNull(AdvanceTimecardCache.employee.getHomeUnitId())) {
                            String punchLocation = locationData.getString(AdvanceTimecardCache.employee.getHomeUnitId());
                            locationView.setText(punchLocation);
                            locationId = AdvanceTimecardCache.employee.getHomeUnitId();
                        } else {
                            locationView.setText("");
                            locationId = "";
                        }
                        //Activity
                        ESSActivtyCodeData activity = AdvanceTimecardCache.findActivity(punch.getActivityCode());
                        if (activity != null && !StringUtils.isEmpty(activity.getDescription())) {
                            activityView.setText(activity.getDescription());
                            activityId = activity.getActivityCode();
                        }
                        // Going back to the home unit restores the punch's own department, undoing
                        // any department picked for an alternate unit.
                        departmentView.setText(EssCacheReader.getDeptName(punch.getDeptId()));
                        departmentId = punch.getDeptId();
                    }
                    break;
                case R.id.rbAlternateLocation:
                    if (checked) {
                        locationView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.ess_arrow_down_blck), null);
                        // Types 2 and 3 stop after the arrow is shown: the associate radio is not
                        // unchecked here and no picker opens.
                        if ((punch.getTransactionType() == 2) || (punch.getTransactionType() == 3)) {
                            break;
                        } else {
                            associateLocationButton.setChecked(false);
                            if (alternateLocationButton.isChecked()) {
                                // The current location text is passed to the picker before the
                                // fields are cleared. If the picker is cancelled, the empty
                                // location and department texts make validateRequiredFields refuse
                                // a save until new choices are made.
                                ESSTimecardLocationSelectionActivity.startForResult(this, locationView.getText().toString(), 4949);
                                //location reset
                                departmentView.setText("");
                                locationView.setText("");
                                activityView.setText("");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Nothing happens until the user taps OK. Then a SaveResult(true, msg, false) is posted on the
     * default EventBus, and the host activity gets RESULT_OK with an empty intent and finishes.
     */
    private void showResultAndClose(String title, String msg) {
        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, (CharSequence) getString(R.string.R_1000000000087),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new SaveResult(true, msg, false));
                        Intent intent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
        alert.show();
    }

    /**
     * Types 2, 3 and 5 are not editable, and every other id is; 1 and 4 return true, 3 returns
     * false. applyFeatureFlags uses this to lock the department picker and location radios.
     */
    public static boolean isEditablePunchType(int punchType) {
        return ((punchType != 2) && (punchType != 3) && (punchType != 5));
    }

    /**
     * Looks up every form view and routes their clicks to this fragment's onClick.
     * applyFeatureFlags runs afterwards and replaces or removes the department listener set here.
     */
    private void bindViews(View view) {
        dateView = (TextView) view.findViewById(R.id.tvDateSelection);
        timeView = (TextView) view.findViewById(R.id.tvTimeSelection);
        locationGroup = (RadioGroup) view.findViewById(R.id.rgLocation);
        associateLocationButton = (RadioButton) view.findViewById(R.id.rbAssociateLocation);
        alternateLocationButton = (RadioButton) view.findViewById(R.id.rbAlternateLocation);
        locationDivider = view.findViewById(R.id.rbDivider);
        locationView = (TextView) view.findViewById(R.id.tvLocationSelection);
        departmentView = (TextView) view.findViewById(R.id.tvDepartmentSelection);
        activityLayout = (LinearLayout) view.findViewById(R.id.llActivity);
        activityView = (TextView) view.findViewById(R.id.tvActivitySelection);
        activityDivider = view.findViewById(R.id.activityDivider);
        reasonLayout = (LinearLayout) view.findViewById(R.id.llReason);
        reasonView = (TextView) view.findViewById(R.id.tvReasonSelection);
        reasonDivider = view.findViewById(R.id.reasonDivider);
        reasonLabel = (TextView) view.findViewById(R.id.tvReason);
        deleteButton = (Button) view.findViewById(R.id.punchDelete);
        timeDot = (ImageView) view.findViewById(R.id.ivTimeDot);
        locationDot = (ImageView) view.findViewById(R.id.ivLocationDot);
        departmentDot = (ImageView) view.findViewById(R.id.ivDepartmentDot);
        activityDot = (ImageView) view.findViewById(R.id.ivActivityDot);
        reasonDot = (ImageView) view.findViewById(R.id.ivReasonDot);


        timeView.setOnClickListener(this);
        associateLocationButton.setOnClickListener(this);
        alternateLocationButton.setOnClickListener(this);
        locationView.setOnClickListener(this);
        departmentView.setOnClickListener(this);
        activityView.setOnClickListener(this);
        reasonView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }


}
