/*
 * Shows one week of the associate's schedule, either as a compact list or as a detailed list with
 * tasks, locations, events and notes. onCreateView reads settings from AppConfig.config and
 * initViews wires the widgets. onResume and every week change start WeeklySummaryTask, which
 * fetches day summaries and shifts for weekStartDate..weekEndDate and on success chains
 * ScheduleContextTask; that task fetches context data and calls renderCompactWeek or
 * renderDetailedWeek according to scheduleView. The display-preference result re-renders the
 * cached data without fetching, and tapped rows open request screens through Intent extras plus
 * static AppConfig fields.
 */
package com.valmeza.android.rws.ess.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.common.SwipeGestureListener;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.events.EventMapBuilder;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSAdvancedMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSExtraWorkRequests;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsData;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSReleaseToStore;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.shiftrequest.ESSAddExtraWorkRequest;
import com.valmeza.android.rws.ess.shiftrequest.ESSMainMyShiftRequest;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.MyTextView;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class WeeklyScheduleFragment extends BaseFragment2 implements View.OnClickListener, View.OnTouchListener {

    /**
     * Tag passed to every EssLogger call in this class.
     */
    private final static String logTag = "$" + WeeklyScheduleFragment.class.getSimpleName() + "$";
    /**
     * Set in onCreateView and cleared in onDestroy; every widget field below is looked up from it
     * in initViews, so those fields stay null if initViews never runs.
     */
    private View rootView = null;
    private ESSApplication app;
    private TextView                emptyText;
    private LinearLayout            infoBar, publishedDataLayout;
    private ScrollView              detailsScroll;
    /**
     * monthSummary and meetingAndTasks are written by WeeklySummaryTask.doInBackground and
     * contextData by ScheduleContextTask.onPostExecute; the render methods, showDetailDialog and
     * the click handlers read whatever the most recent fetch left here.
     */
    private ESSAdvancedMonthSummaryArray monthSummary;
    private ESSMeetingAndTaskArray  meetingAndTasks;
    private ESSScheduleContextData  contextData;
    private TextView                weekHeader              = null;
    private TextView                weekHeaderHidden        = null;
    private TextView                scheduledHoursText,     publishedDateText;
    private LinearLayout            scheduleContainer       = null;
    private MyTextView              findWorkButton;
    /**
     * First day of the displayed week, always passed through DateUtils.getWeekStartDate before
     * use; weekEndDate is derived from it and is recomputed at every assignment, because the
     * find-work check and both fetch ranges read the pair.
     */
    private Date                    weekStartDate             = null;
    private Date                    weekEndDate;
    private ImageView               logoView                = null;

    private LinearLayout[]          dayLayouts              = null;
    /**
     * Also overwritten by the SCHEDULE_VIEW argument and by onActivityResult; when it is neither S
     * nor D, ScheduleContextTask falls back to the ESS_WK_SCHD_LAYOUT_CODE integer resource.
     */
    private String                  scheduleView            = "";    // S - Simple, D - Detailed

    /**
     * Chosen in onCreateView; drives the hand-built clock labels in task rows and the HH:mm versus
     * hh:mm a choice for the publish time.
     */
    private boolean                 use24Hour               = false;
    private boolean                 hasMissingSchedule      = false;

    /**
     * Overwritten with each day's value as the render loops run, so after a render it holds the
     * value of the last day processed; showDetailDialog passes that value on.
     */
    private int                     genShiftId              = 0;
    /**
     * Read from associateBasicDetailsBO and compared with each shift's unit id in
     * inflateMeetingRowView. If the config read fails it stays empty, so every non-empty unit id
     * then counts as a non-home unit.
     */
    private String                  homeUnitId              = "";

    /**
     * yyyyMMdd bounds written by WeeklySummaryTask before its network calls; renderDetailedWeek
     * passes them to EventMapBuilder and showDetailDialog forwards them, so they describe the last
     * fetch rather than the week currently in weekStartDate.
     */
    private String                  selectedStartDate       = "";
    private String                  selectedEndDate         = "";
    /**
     * Detailed-view filters, both shown by default; set from arguments in initViews and from the
     * display-preference result in onActivityResult.
     */
    private boolean                 showStoreHours          = true;
    private boolean                 showSpecialEvents       = true;
    /**
     * True when the selected unit's org level is below AppConfig.maxOrgLevel. No click handlers
     * are then attached to missing-schedule, time-off and store-hours rows.
     */
    private boolean            readOnly                = false;
    /**
     * When true, openExtraWorkRequest returns without opening any screen, so taps on unscheduled
     * days do nothing.
     */
    private boolean hideAdditionalWork         = false;

    /**
     * Together with floaterVersion decides the find-work button: it is hidden only for a floater
     * whose FLOATER_VERSION is 2. floaterVersion stays -1 when the key is absent.
     */
    private boolean floater = true;
    private int floaterVersion = -1;

    /**
     * One instance shared by both render paths: the compact view sets weight 0 and the detailed
     * view weight 1 before applying it to detailsScroll, so it carries whichever mode rendered
     * last.
     */
    private LinearLayout.LayoutParams dayLayoutParams       = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    /**
     * Inflates the layout and, only while attached, reads the time format, read-only and floater
     * flags and the default view before initViews wires the widgets. If AppConfig.config is
     * missing it shows a non-cancelable dialog whose button broadcasts IS_LOGOUT to
     * UtilsLogoutReceiver and returns the view unwired; scheduleContainer then stays null and
     * onResume broadcasts a logout instead of fetching. Other exceptions are logged and the partly
     * set-up view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.ess_thm2_111_sch_week, container, false);

        try {
            if (isAdded() && getActivity() != null) {
                app = (ESSApplication) getActivity().getApplicationContext();

                // Use 24 Hour
                String use24HourFormat = properties.getProperty(getString(R.string.USE_24HR_FMT));
                // Only the exact value Y selects 24-hour times; an absent property gives null,
                // which compares false and keeps 12-hour format.
                use24Hour = "Y".equals(use24HourFormat);
                if (AppConfig.config == null) {
                    if (isAdded() && getActivity() != null) {
                        // Shown only while still attached, since building the dialog needs the
                        // activity.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setCancelable(false);
                        builder.setTitle(R.string.R_1000000000541);
                        builder.setMessage(R.string.R_1000000000543);
                        builder.setNegativeButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(), UtilsLogoutReceiver.class);
                                        intent.setAction("IS_LOGOUT");
                                        getActivity().sendBroadcast(intent);
                                    }
                                });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    // Returning here skips initViews, so no listeners, header text or fetch are
                    // set up for this view.
                    return rootView;
                }

                // readOnly is only ever set to true, never reset, so it holds for the life of this
                // fragment instance once a low org level is seen.
                if (EssCacheReader.getUnitBasicDetails().getUnitOrgLevel() < AppConfig.maxOrgLevel) {
                    readOnly = true;
                }
                // These reads share one try block, so a failure stops the later ones: a missing
                // floater key, for example, leaves floaterVersion at -1 and hideAdditionalWork at
                // false while homeUnitId keeps the value read just before.
                try {
                    homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    floater = AppConfig.config.getJSONObject("associateBasicDetailsBO").getBoolean("floater");
                    if(AppConfig.config.getJSONObject("productFeatures").has("FLOATER_VERSION")){
                        // FLOATER_VERSION is stored as a string; a non-numeric value throws
                        // NumberFormatException, which the catch below logs like any other config
                        // error.
                        floaterVersion = Integer.parseInt(AppConfig.config.getJSONObject("productFeatures").getString("FLOATER_VERSION"));
                    }
                    hideAdditionalWork = EssCacheReader.getUicBoolean("HideAdditionalWorkRequests", "HIDE_ADDITIONAL_WORK_TAB", false);

                } catch (Exception e) {
                    EssLogger.logError(logTag, e);
                }
                // Update schedule view preference
                if (AppConfig.config.has("uicMap") && AppConfig.config.get("uicMap") != null) {
                    // Only when uicMap holds essSchDisplayPrefBasicMode with showDetailedView is
                    // scheduleView set here: true gives D and false gives S. Otherwise it stays
                    // empty until arguments or ScheduleContextTask decide.
                    final JSONObject uicMap = (JSONObject) AppConfig.config.get("uicMap");

                    if (uicMap.has("essSchDisplayPrefBasicMode") && !uicMap.isNull("essSchDisplayPrefBasicMode")) {
                        final JSONObject essSchDisplayPrefBasicMode = (JSONObject) uicMap.get("essSchDisplayPrefBasicMode");

                        if (essSchDisplayPrefBasicMode.has("showDetailedView") && essSchDisplayPrefBasicMode.get("showDetailedView") != null) {
                            final boolean showDetailedView = essSchDisplayPrefBasicMode.getBoolean("showDetailedView");
                            if (showDetailedView) { scheduleView = "D"; }
                            else                  { scheduleView = "S"; }
                        }
                    }
                }

                // initViews runs after the UIC preference, so a SCHEDULE_VIEW argument overrides
                // it.
                initViews();
            }
        } catch (final Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }

        return rootView;
    }

    /**
     * Reads the fragment arguments, snaps the week to its start, looks up widgets, attaches click
     * and swipe listeners and writes the header. It neither fetches nor renders; the first load
     * starts in onResume.
     */
    private void initViews() {
        try {
            if (isAdded() && getActivity() != null) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    // The four argument keys read here are the same ones showDisplayPrefDialog
                    // puts into its bundle.
                    if (arguments.containsKey("SCHEDULE_VIEW")) {
                        scheduleView = arguments.getString("SCHEDULE_VIEW");
                    }
                }

                // SELECTED_DATE is parsed as yyyy-MM-dd; an unparsable value falls back to today,
                // logged as a warning, and a missing key also means today.
                if (arguments != null && arguments.containsKey("SELECTED_DATE")) {
                    String selectedDate = arguments.getString("SELECTED_DATE");

                    try {
                        weekStartDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(selectedDate);
                    } catch (ParseException e) {
                        weekStartDate = new Date();
                        EssLogger.logWarning(logTag, e);
                    }
                } else {
                    weekStartDate = new Date();
                }

                if(arguments!=null){
                    // Each filter changes only when its key is present, otherwise the field
                    // initialiser (true) stands.
                    if(arguments.containsKey("STORE_HOURS")){
                        showStoreHours = arguments.getBoolean("STORE_HOURS");
                    }
                    if(arguments.containsKey("SPECIAL_EVENTS")){
                        showSpecialEvents = arguments.getBoolean("SPECIAL_EVENTS");
                    }
                }

                // Any day of a week is snapped to that week's first day, and the end is derived
                // from the snapped start, so the two always describe the same week.
                weekStartDate = DateUtils.getWeekStartDate(weekStartDate);
                weekEndDate   = DateUtils.getWeekEndDate(weekStartDate);
                weekHeader = (TextView) rootView.findViewById(R.id.TV_week_hdr);
                weekHeaderHidden = (TextView) rootView.findViewById(R.id.TV_week_hdr_invis);
                scheduleContainer = (LinearLayout) rootView.findViewById(R.id.LL_sch_main);
                Button moveLeftButton = (Button) rootView.findViewById(R.id.IB_week_left);
                Button moveRightButton = (Button) rootView.findViewById(R.id.IB_week_right);
                ImageButton navigationButton = (ImageButton) rootView.findViewById(R.id.ib_nav_lines);
                logoView = (ImageView) rootView.findViewById(R.id.IV_rflx_logo);
                ImageButton legendButton = (ImageButton) rootView.findViewById(R.id.BTN_legend);
                ImageButton displayPrefButton = (ImageButton) rootView.findViewById(R.id.BTN_display_pref);
                publishedDateText   = (TextView)        rootView.findViewById(R.id.tv_published_date_time);
                publishedDataLayout = (LinearLayout)    rootView.findViewById(R.id.ll_published_data);
                emptyText       = (TextView)        rootView.findViewById(R.id.tv_empty);
                detailsScroll   = (ScrollView)      rootView.findViewById(R.id.SV_req_details);
                scheduledHoursText  = (TextView)    rootView.findViewById(R.id.tv_scheduled_hrs);
                infoBar         = (LinearLayout)    rootView.findViewById(R.id.info_bar);
                findWorkButton = (MyTextView) rootView.findViewById(R.id.tv_find_work);
                // The find-work button shares this fragment's onClick, which dispatches on view
                // id.
                findWorkButton.setOnClickListener(this);

                // add listeners.
                weekHeader.setOnClickListener(this);

                // add touch listener in the screen for swipe
                rootView.setOnTouchListener(new SwipeGestureListener(WeeklyScheduleFragment.this.getActivity()) {

                    // Swipe settings are re-read from resources on every touch, just before the
                    // event is handed to SwipeGestureListener.
                    private String[] swipeDirections;
                    private boolean swipeEnabled;

                    @Override
                    public boolean onTouch(final View v, final MotionEvent event) {
                        swipeEnabled = WeeklyScheduleFragment.this.getResources().getBoolean(R.bool.ESS_ENABLE_SWIPE_WEEK_NAV);
                        // ESS_SWIPE_PREFERENCE is a comma-separated list; only entries whose first
                        // character is W trigger week navigation, while T and any other entry are
                        // skipped.
                        swipeDirections = WeeklyScheduleFragment.this.getResources().getString(R.string.ESS_SWIPE_PREFERENCE).split(",");
                        return super.onTouch(v, event);
                    }

                    @Override
                    public void onSwipeRight() {
                        // Scans the list up to the first W entry; a right swipe goes to the
                        // previous week, but only when ESS_ENABLE_SWIPE_WEEK_NAV is true. val
                        // stops the scan after that first W even when swiping is disabled.
                        boolean val = false;
                        for (final String swipe : swipeDirections) {
                            switch (swipe.charAt(0)) {
                                case 'W':
                                    val = true;
                                    if (swipeEnabled) { moveToPreviousWeek(); }
                                    break;
                                case 'T': default:
                            }

                            if (val) { break; }
                        }
                    }

                    @Override
                    public void onSwipeLeft() {
                        // Mirror of onSwipeRight: the first W entry makes a left swipe move to the
                        // next week, if swiping is enabled.
                        boolean val = false;
                        for (final String swipe : swipeDirections) {
                            switch (swipe.charAt(0)) {
                                case 'W':
                                    val = true;
                                    if (swipeEnabled) { moveToNextWeek(); }
                                    break;
                                case 'T': default:
                            }

                            if (val) { break; }
                        }
                    }

                    @Override
                    public void onSwipeUp() { }

                    @Override
                    public void onSwipeDown() { }
                });
                logoView.setOnClickListener(this);
                moveLeftButton.setOnClickListener(this);
                moveRightButton.setOnClickListener(this);
                navigationButton.setOnClickListener(this);
                legendButton.setOnClickListener(this);
                displayPrefButton.setOnClickListener(this);

                // The header is the week label followed by weekStartDate in
                // AppConfig.dayMonthYearFormat. Every navigation path rebuilds it the same way.
                final String weekHeaderText = getString(R.string.R_1000000000075) + " " +
                        new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate);
                weekHeader.setText(weekHeaderText);
            }
        } catch (final Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }
    }

    /**
     * Builds the compact view: an inactive day or a day without a schedule gets one header row,
     * and a scheduled day gets one row per shift whose startDate equals the day's, with effective
     * durations summed into the hours label. It needs monthSummary to be non-null
     * (ScheduleContextTask checks this) and the widget fields from initViews. The first
     * unpublished day switches the screen to the empty text and stops the loop.
     */
    private void renderCompactWeek() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            // Sum of getEffectiveDuration over every shift row added, formatted at the end by
            // DateUtils.formatDuration; days without shifts add nothing.
            int weeklyDuration = 0;

            emptyText.setVisibility(View.GONE);
            detailsScroll.setVisibility(View.VISIBLE);

            if (hasShareOptions()) {
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
            }
            // compareTo is positive when now is after weekEndDate, which hides find work for a
            // finished week. Otherwise it shows only with the ESS_SHIFTBIDDING READ flag and when
            // the user is not a floater on FLOATER_VERSION 2. INVISIBLE keeps the button's space
            // in the layout.
            Date tdyDate = Calendar.getInstance().getTime();
            int weekComparator = tdyDate.compareTo(weekEndDate);


            if (weekComparator > 0) {
                findWorkButton.setVisibility(View.INVISIBLE);
            } else if (EssCacheReader.isFlagSet("ESS_SHIFTBIDDING", "READ") && (!floater || (floater && floaterVersion != 2))) {
                findWorkButton.setVisibility(View.VISIBLE);
            } else{
                findWorkButton.setVisibility(View.INVISIBLE);
            }

            // An absent or empty day list hides the bar, logo, scroll area and publish line and
            // shows emptyText; this runs after the find-work decision, so the button keeps the
            // visibility just set.
            if (monthSummary.getMonthSummaryList() == null || monthSummary.getMonthSummaryList().isEmpty()) {
                infoBar.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                detailsScroll.setVisibility(View.GONE);
                publishedDataLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                return;
            }
            final int[] attributes = new int[] { R.attr.ess_wk_sch_divider };
            // Index 0 is the single requested attribute; the colour resource is the fallback when
            // the theme does not define it, and the array is recycled as soon as the colour is
            // read.
            final TypedArray typeArray = getActivity().obtainStyledAttributes(attributes);

            // Display the background as divider. COLOR
            scheduleContainer.setBackgroundColor(
                typeArray.getColor(
                    0,
                    ContextCompat.getColor(getActivity(), R.color.ess_wk_sch_divider)
                )
            );
            typeArray.recycle();
            // Clears rows from any earlier render, since onActivityResult can render again over
            // the same container.
            scheduleContainer.removeAllViews();
            ArrayList<ESSMeetingAndTasksBO> meetingAndTasksData = null;

            // A missing task list is allowed; scheduled days then add no rows.
            if (meetingAndTasks != null && meetingAndTasks.getMeetingAndTaskList() != null) {
                meetingAndTasksData = meetingAndTasks.getMeetingAndTaskList();
            }

            ArrayList<ESSAdvancedDaySummary> summaryData =
                    monthSummary.getMonthSummaryList();
            dayLayouts = new LinearLayout[summaryData.size()];

            // Reads indexes 0 to 6 only, so the summary list must hold at least seven entries;
            // extra entries are ignored, and a shorter list throws IndexOutOfBoundsException,
            // which the outer catch logs after the earlier days were added.
            for (int i = 0; i < 7; i++) {
                final ESSAdvancedDaySummary summary = summaryData.get(i);

                // Today's yyyyMMdd with Locale.US keeps plain digits for Integer.parseInt.
                final SimpleDateFormat currentFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                final Date currentDate = new Date();
                final String formattedDateString = currentFormat.format(currentDate);
                // Compared with the day's startDate as integers, so startDate is expected in the
                // same yyyyMMdd integer form. Only a strictly later day is future; equal values
                // give false, so today is handled as a past day.
                final boolean isFutureDate = (Integer.parseInt(formattedDateString) >= summary.getStartDate()) ? false : true;

                genShiftId = summary.getGenShiftId();
                if (summary.isSchedulePublished()) {
                    // Publish information comes from the first day only; the info bar is shown and
                    // detailsScroll gets weight 0 for the compact layout.
                    if (i == 0) {
                        infoBar.setVisibility(View.VISIBLE);
                        dayLayoutParams.weight = 0.0f;
                        detailsScroll.setLayoutParams(dayLayoutParams);

                        try {
                            // The publish line needs a non-empty yyyyMMddHHmmss timestamp on the
                            // first day and showSchPublishDate not turned off; it joins string
                            // R_1000000000415, the MMM dd date, string R_1000000000484 and the
                            // time. A conversion error is logged without stopping the render.
                            if (!StringUtils.isEmpty(summary.getSchedulePublishTime())) {
                                boolean showPublishDate = EssCacheReader.getUicBoolean("essSchUIOptions", "showSchPublishDate", true);
                                if (showPublishDate) {
                                    String publishDate = DateUtils.convertDateFormat(summary.getSchedulePublishTime(), "yyyyMMddHHmmss", "MMM dd", getActivity());
                                    String publishTime = use24Hour
                                            ?
                                            DateUtils.convertDateFormat(summary.getSchedulePublishTime(), "yyyyMMddHHmmss", "HH:mm", getActivity())
                                            :
                                            DateUtils.convertDateFormat(summary.getSchedulePublishTime(), "yyyyMMddHHmmss", "hh:mm a", getActivity());
                                    publishedDataLayout.setVisibility(View.VISIBLE);
                                    String displayValue = getString(R.string.R_1000000000415) + " " + publishDate + " " + getString(R.string.R_1000000000484) + " " + publishTime;
                                    publishedDateText.setText(displayValue);
                                } else {
                                    publishedDataLayout.setVisibility(View.GONE);
                                }
                            } else {
                                publishedDataLayout.setVisibility(View.GONE);
                            }
                        } catch (final Exception exception) {
                            EssLogger.logError(logTag, exception);
                        }
                    }

                    if ("I".equals(summary.getEmployeeStatus().toUpperCase())) {
                        // Inactive Days
                        View daySchHeaderLayout = inflateDayHeaderView(R.layout.ess_thm2_111_sch_hdr_2, summary);
                        daySchHeaderLayout.setClickable(false);
                        scheduleContainer.addView(daySchHeaderLayout);
                    } else if (!summary.isSchedule()) {
                        hasMissingSchedule = false;
                        // Unscheduled days get a header from inflateDayView; it becomes tappable
                        // only when the fragment is not read-only.
                        View daySchHeaderLayout = inflateDayView(R.layout.ess_thm2_111_sch_hdr_2, summary);
                        scheduleContainer.addView(daySchHeaderLayout);

                        if (!readOnly) {
                            // Rule for tapping an unscheduled day: a future day off shows the
                            // day-off snackbar and any other future day opens openExtraWorkRequest
                            // to create or view a request. A current or past day opens existing
                            // extra-work requests in past mode, otherwise the no-action snackbar.
                            // The detailed view repeats this rule on its missing-schedule rows and
                            // store-hours row.
                            daySchHeaderLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isFutureDate) {
                                        if (summary.isDayOff()) {
                                            showDayOffMessage();
                                        } else {
                                            openExtraWorkRequest(summary, false);
                                        }
                                    } else {
                                        // Ask for extra work if there are no responses to be viewed.
                                        if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                                            openExtraWorkRequest(summary, true);
                                        } else {
                                            showNoActionMessage();
                                        }
                                    }
                                }
                            });

                            daySchHeaderLayout.setClickable(true);
                        } else {
                            daySchHeaderLayout.setClickable(false);
                        }
                    } else if (meetingAndTasksData != null && !RfxCollectionUtils.isEmpty(meetingAndTasksData)) {
                        // One row per task-list entry whose startDate equals the day's, so two
                        // shifts on a day give two rows and a day with no matching entry adds
                        // nothing. Only these rows count towards the weekly hours.
                        for (int j = 0; j < meetingAndTasksData.size(); j++) {
                            if (summary.getStartDate() == meetingAndTasksData.get(j).getStartDate()) {
                                final ESSMeetingAndTasksBO meetingAndTasksData1 = meetingAndTasksData.get(j);
                                // Only for shift display.
                                View daySchHeaderLayout = inflateMeetingRowView(R.layout.ess_thm2_111_sch_hdr_2, meetingAndTasksData1, summary);
                                scheduleContainer.addView(daySchHeaderLayout);

                                // Shift rows get a listener even in read-only mode; a future day
                                // opens the request screen with isPastDateShift false, any other
                                // day with true.
                                daySchHeaderLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isFutureDate) {
                                            openShiftRequest(summary, meetingAndTasksData1, false);
                                        } else {
                                            openShiftRequest(summary, meetingAndTasksData1, true);
                                        }
                                    }
                                });

                                weeklyDuration += meetingAndTasksData1.getEffectiveDuration();
                            }
                        }
                    }
                } else {
                    // An unpublished day blanks the whole schedule area and breaks out, so later
                    // days are not examined.
                    infoBar.setVisibility(View.GONE);
                    logoView.setVisibility(View.GONE);
                    detailsScroll.setVisibility(View.GONE);
                    publishedDataLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // Also reached after a break, so the label reflects only the rows added before the
            // loop stopped.
            scheduledHoursText.setText("" + DateUtils.formatDuration(weeklyDuration));

        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Both snackbar helpers return early when the activity is gone or finishing, since they need
     * its content view; the snackbar background is forced to ess_white_color.
     */
    private void showDayOffMessage() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            final Snackbar mSnackbar;
            final String text = getString(R.string.R_1000000000403);
            mSnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
            mSnackbar.getView().setBackgroundColor(getResources().getColor(R.color.ess_white_color));
            mSnackbar.show();
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Same as showDayOffMessage but with string R_1000000000402.
     */
    private void showNoActionMessage() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            final Snackbar mSnackbar;
            final String text = getString(R.string.R_1000000000402);
            mSnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
            mSnackbar.getView().setBackgroundColor(getResources().getColor(R.color.ess_white_color));
            mSnackbar.show();
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Packs one shift's data into Intent extras for ESSMainMyShiftRequest. The request type
     * follows a fixed precedence: the day's swap requests give MySW, then advertised requests
     * MyAD, then responses to swap requests MySWO, then responses to extra-work requests MyEWO;
     * with none, requestType and requestNo stay empty. The same precedence picks the single
     * request object attached below.
     */
    private void openShiftRequest(final ESSAdvancedDaySummary summary, final ESSMeetingAndTasksBO taskObj1, final boolean isPastDateShift) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            // Defaults describe a plain shift with no open request; the checks below switch them
            // off or on.
            boolean isLoggedInUserRequest = true;
            boolean isShiftAdv = false;
            String requestType      = "";
            String requestNumber    = "";

            // Check whether the shift is advertised or offered for swap.
            if (summary.getSwapShiftRequest() != null && summary.getSwapShiftRequest().size() > 0 &&
                summary.getSwapShiftRequest().get(0).getShiftSequenceNo() == taskObj1.getShiftSeqNo()) {
                // The shift counts as already offered only when the first swap entry, or failing
                // that the first advertised entry, has this shift's sequence number; later entries
                // are not compared here.
                isLoggedInUserRequest = false;
                isShiftAdv = true;
            } else if (summary.getAdvertisedShiftRequests() != null && summary.getAdvertisedShiftRequests().size() > 0 &&
                 summary.getAdvertisedShiftRequests().get(0).getShiftSequenceNo() == taskObj1.getShiftSeqNo()) {
                isLoggedInUserRequest = false;
                isShiftAdv = true;
            }

            // Set the logged in user request
            if (summary.getSwapShiftRequest() != null && summary.getSwapShiftRequest().size() > 0) {
                // requestType depends only on which list is non-empty, not on a match: a swap list
                // holding sequence 2 with this shift at sequence 1 still gives MySW, with
                // requestNumber left empty.
                for (int requestCounter = 0; requestCounter < summary.getSwapShiftRequest().size(); requestCounter++) {
                    if (taskObj1.getShiftSeqNo() == summary.getSwapShiftRequest().get(requestCounter).getShiftSequenceNo()) {
                        requestNumber = summary.getSwapShiftRequest().get(requestCounter).getRequestNo() + "";
                        break;
                    }
                }
                requestType = "MySW";
            } else if (summary.getAdvertisedShiftRequests() != null && summary.getAdvertisedShiftRequests().size() > 0) {
                for (int requestCounter = 0; requestCounter < summary.getAdvertisedShiftRequests().size(); requestCounter++) {
                    if (taskObj1.getShiftSeqNo() == summary.getAdvertisedShiftRequests().get(requestCounter).getShiftSequenceNo()) {
                        requestNumber = summary.getAdvertisedShiftRequests().get(requestCounter).getRequestNo() + "";
                        break;
                    }
                }
                requestType = "MyAD";
            } else if (summary.getResponsesToSwapShiftRequests() != null && summary.getResponsesToSwapShiftRequests().size() > 0) {
                // For responses the first entry's request number is used without a sequence check,
                // and isShiftAdv is set while loggedInUserRequested keeps its earlier value.
                requestType = "MySWO";
                isShiftAdv = true;
                requestNumber = summary.getResponsesToSwapShiftRequests().get(0).getRequestNo() + "";
            } else if (summary.getResponsesToExtraWorkRequests() != null && summary.getResponsesToExtraWorkRequests().size() > 0) {
                isShiftAdv = true;
                requestType = "MyEWO";
                requestNumber = summary.getResponsesToExtraWorkRequests().get(0).getRequestNo() + "";
            }

            // Needs a non-empty release-to-store map and an employee status exactly equal to X.
            boolean isReleasedTo = (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0 &&
                    !StringUtils.isEmpty(summary.getEmployeeStatus()) && summary.getEmployeeStatus().equals("X")) ?
                    true : false;

            // Same test as the isShared extra in the find-work click: true only when the context
            // data lists at least one non-home unit.
            boolean isSharable = (contextData != null &&
                    contextData.getNonHomeStoreDetailsMap() != null &&
                    contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null &&
                    contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() > 0)
                    ?
                    true :
                    false;

            final Intent intent = new Intent(getActivity(),
                    ESSMainMyShiftRequest.class);
            intent.putExtra("requestType", requestType);
            intent.putExtra("shiftUnitId", taskObj1.getUnitId());
            intent.putExtra("genShiftID",summary.getGenShiftId() + "");
            intent.putExtra("shiftSeqNo", taskObj1.getShiftSeqNo()+"");
            intent.putExtra("loggedInUserRequested", isLoggedInUserRequest);
            intent.putExtra("isShiftAdv", isShiftAdv);
            intent.putExtra("requestNo", requestNumber);
            intent.putExtra("withdraw", false);
            intent.putExtra("startTime",taskObj1.getStartTime()); // minutes
            intent.putExtra("duration", taskObj1.getDuration()); // minutes
            intent.putExtra("personId", taskObj1.getAssignedTo());
            intent.putExtra("date",  summary.getStartDate()+"");// yyyyMMdd
            // Date travels as a Serializable extra.
            intent.putExtra("weekStartDate", weekStartDate);
            intent.putExtra("isPastDateShift", isPastDateShift);

            // Passing meeting/task to shift request main activity.
            intent.putExtra("meetingTask", taskObj1);
            // Meeting details are sent only when context data has been fetched.
            if(contextData!=null && contextData.getMeetingsDetailsMap() != null){
                intent.putExtra("meetingsDetailsMap", contextData.getMeetingsDetailsMap());
            }

            // Only the first request of the chosen kind is attached, in the same order as the
            // request type above.
            if (summary.getSwapShiftRequest() != null && summary.getSwapShiftRequest().size() > 0) {
                intent.putExtra("swapShiftRequests", (Serializable) summary.getSwapShiftRequest().get(0));
            } else if (summary.getAdvertisedShiftRequests() != null && summary.getAdvertisedShiftRequests().size() > 0) {
                intent.putExtra("advertisedShiftRequests", (Serializable) summary.getAdvertisedShiftRequests().get(0));
            } else if (summary.getResponsesToSwapShiftRequests() != null && summary.getResponsesToSwapShiftRequests().size() > 0) {
                intent.putExtra("swapShiftRequestsResponse", (Serializable) summary.getResponsesToSwapShiftRequests().get(0));
            } else if(summary.getResponsesToExtraWorkRequests() != null && summary.getResponsesToExtraWorkRequests().size() > 0 ){
                intent.putExtra("extraWorkRequests", (Serializable) summary.getResponsesToExtraWorkRequests().get(0));

            }

            intent.putExtra("isReleasedTo", isReleasedTo);
            intent.putExtra("isSharable", isSharable);

            // Time off is sent as preformatted text: string R_1000000000271, a space, then
            // DateUtils.formatTimeRange over the time-off start and end.
            if (summary.getTimeOff() != null) {
                intent.putExtra("timeOff", getString(R.string.R_1000000000271) + " "
                        + DateUtils.formatTimeRange(summary.getTimeOff().getStartTime(),
                        summary.getTimeOff().getEndTime(), getActivity()));
            }

            // The release-to-store map and transfer unit travel through static AppConfig fields,
            // not extras. releaseToStoreMap is only overwritten when this day has entries, so it
            // can still hold an earlier day's map; transferUnit is overwritten on every call.
            if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                AppConfig.releaseToStoreMap = summary.getReleaseToStore();
            }

            if (summary.getShiftNotesList() != null && summary.getShiftNotesList().size() > 0) {
                intent.putExtra("shiftNotes", summary.getShiftNotesList());
            }

            AppConfig.transferUnit = summary.getTransferUnit();
            getActivity().startActivity(intent);
            // Called straight after startActivity so the slide animation applies to this launch.
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Opens the extra-work flow for a day. With at least one existing extra-work request it opens
     * ESSMainMyShiftRequest to view the first one, otherwise ESSAddExtraWorkRequest to create one;
     * both use requestType MyEW and the static AppConfig hand-off of openShiftRequest.
     */
    private void openExtraWorkRequest(final ESSAdvancedDaySummary summary, final boolean isPastDateShift) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            // Checked before any intent is built, so a hidden feature also silences the taps that
            // would reach here.
            if(hideAdditionalWork){
                return;
            }

            ArrayList<ESSExtraWorkRequests> extraWorkRequestList = summary.getExtraWorkRequests();

            boolean isLoggedInUserRequest = true;
            boolean isShowView = false;
            String requestNotes     = "";
            String requestNo        = "";

            // With existing requests, the first one supplies requestNo and notes,
            // loggedInUserRequested becomes false and isShiftAdv true; with none, the create
            // screen gets empty notes and number and the default flags.
            if (extraWorkRequestList != null && summary.getExtraWorkRequests().size() > 0) {
                isLoggedInUserRequest = false;
                isShowView = true;

                if (summary.getExtraWorkRequests() != null) {
                    requestNo = summary.getExtraWorkRequests().get(0).getRequestNo() + "";
                    requestNotes = summary.getExtraWorkRequests().get(0).getRequestorNotes();
                }
            }

            // Only the view path sends weekStartDate and the first request object; the create path
            // below sends neither.
            if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                Intent intent = new Intent(getActivity(), ESSMainMyShiftRequest.class);
                intent.putExtra("requestType", "MyEW");
                intent.putExtra("genShiftID", summary.getGenShiftId() + "");
                intent.putExtra("loggedInUserRequested", isLoggedInUserRequest);
                intent.putExtra("isShiftAdv", isShowView);
                intent.putExtra("notes", requestNotes);
                intent.putExtra("requestNo", requestNo);
                intent.putExtra("withdraw", false);
                intent.putExtra("weekStartDate", weekStartDate);
                intent.putExtra("date", summary.getStartDate()+"");// yyyyMMdd
                if(contextData!=null && contextData.getMeetingsDetailsMap()!=null){
                    intent.putExtra("meetingsDetailsMap", contextData.getMeetingsDetailsMap());
                }
                intent.putExtra("isPastDateShift", isPastDateShift);

                if (summary.getExtraWorkRequests() != null) {
                    intent.putExtra("extraWorkRequests", (Serializable) summary.getExtraWorkRequests().get(0));
                }

                if (summary.getTimeOff() != null) {
                    intent.putExtra("timeOff", getString(R.string.R_1000000000271) + " " +
                            DateUtils.formatTimeRange(summary.getTimeOff().getStartTime(), summary.getTimeOff().getEndTime(), getActivity()));
                }

                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    AppConfig.releaseToStoreMap = summary.getReleaseToStore();
                }

                AppConfig.transferUnit = summary.getTransferUnit();
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } else {
                // The create screen gets the same day, meeting details, time off and static
                // hand-off, but no request object.
                Intent intent = new Intent(getActivity(), ESSAddExtraWorkRequest.class);
                intent.putExtra("requestType", "MyEW");
                intent.putExtra("genShiftID", summary.getGenShiftId() + "");
                intent.putExtra("loggedInUserRequested", isLoggedInUserRequest);
                intent.putExtra("isShiftAdv", isShowView);
                intent.putExtra("notes", requestNotes);
                intent.putExtra("requestNo", requestNo);
                intent.putExtra("withdraw", false);
                intent.putExtra("date", summary.getStartDate()+"");// yyyyMMdd
                if(contextData!=null && contextData.getMeetingsDetailsMap()!=null){
                    intent.putExtra("meetingsDetailsMap", contextData.getMeetingsDetailsMap());
                }

                if (summary.getTimeOff() != null) {
                    intent.putExtra("timeOff", getString(R.string.R_1000000000271) + " " +
                            DateUtils.formatTimeRange(summary.getTimeOff().getStartTime(), summary.getTimeOff().getEndTime(), getActivity()));
                }

                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    AppConfig.releaseToStoreMap = summary.getReleaseToStore();
                }

                AppConfig.transferUnit = summary.getTransferUnit();
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }


        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Builds the detailed view. It first gathers a per-day event map for
     * selectedStartDate..selectedEndDate, then walks seven days: inactive days get a plain header,
     * a blank row and a time-off or day-off note; unscheduled days get a header, optional time off
     * and a status row; scheduled days get, per matching shift, a header, time off, task rows, a
     * non-home location, the day's events and shift notes. The first unpublished day blanks the
     * screen and stops the loop.
     */
    private void renderDetailedWeek() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            emptyText.setVisibility(View.GONE);
            detailsScroll.setVisibility(View.VISIBLE);

            if (hasShareOptions()) {
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
            }
            final Properties props = AppConfig.properties;
            Date tdyDate = Calendar.getInstance().getTime();
            final int weekComparator = tdyDate.compareTo(weekEndDate);
            if (weekComparator > 0) {
                findWorkButton.setVisibility(View.INVISIBLE);
            } else if (EssCacheReader.isFlagSet("ESS_SHIFTBIDDING", "READ") && (!floater || (floater && floaterVersion != 2))) {
                findWorkButton.setVisibility(View.VISIBLE);
            } else {
                findWorkButton.setVisibility(View.INVISIBLE);
            }

            if (monthSummary.getMonthSummaryList() == null || monthSummary.getMonthSummaryList().isEmpty()) {
                infoBar.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                detailsScroll.setVisibility(View.GONE);
                publishedDataLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                return;
            }
            final int[] attributes = new int[] { R.attr.ess_wk_sch_divider };
            final TypedArray typeArray = getActivity().obtainStyledAttributes(attributes);

            // Display the background as divider. COLOR
            scheduleContainer.setBackgroundColor(typeArray.getColor(0, ContextCompat.getColor(getActivity(), R.color.ess_wk_sch_divider)));
            typeArray.recycle();
            scheduleContainer.removeAllViews();
            ArrayList<ESSMeetingAndTasksBO> meetingAndTasksData = null;

            if (meetingAndTasks != null && meetingAndTasks.getMeetingAndTaskList() != null) {
                meetingAndTasksData = meetingAndTasks.getMeetingAndTaskList();
            }

            int weeklyDuration = 0;

            ArrayList<ESSAdvancedDaySummary> summaryData = monthSummary.getMonthSummaryList();

            // Starts empty so days without events simply have no key; each EventMapBuilder call
            // takes the current map and returns the one to keep, so later calls add to earlier
            // results. It is looked up below with yyyyMMdd strings.
            Map<String, ArrayList<ESSDisplayEventsData>> eventMap = new HashMap<>();

            // Add store hours.
            if(showStoreHours){
                // Store hours come from the unit events map and are skipped entirely when the
                // display preference turns them off.
                if (contextData != null && contextData.getUnitEventsMap() != null && contextData.getUnitEventsMap().getEventsMap() != null) {
                    eventMap = EventMapBuilder.addSpecialEvents(contextData.getUnitEventsMap(), eventMap, selectedStartDate, selectedEndDate);
                }
            }

            // Add blackout days and special day events.
            if(showSpecialEvents){
                // Blackout days are added as category B and special days as category A;
                // inflateEventView later maps those letters to their labels.
                if (contextData != null && contextData.getBlackoutDayList() != null && contextData.getBlackoutDayList().getBlackoutDayList() != null) {
                    eventMap = EventMapBuilder.addBlackoutEvents(contextData.getBlackoutDayList(), "B", eventMap, selectedStartDate, selectedEndDate, contextData.getDayTypeByCategoryMap());
                }
                if (contextData != null && contextData.getSpecialDayList() != null && contextData.getSpecialDayList().getBlackoutDayList() != null) {
                    eventMap = EventMapBuilder.addBlackoutEvents(contextData.getSpecialDayList(), "A", eventMap, selectedStartDate, selectedEndDate, contextData.getDayTypeByCategoryMap());
                }
            }

            // Both lists, not only the render, need seven entries: the loop below reads indexes 0
            // to 6 and a shorter list throws, logged by the outer catch.
            dayLayouts = new LinearLayout[summaryData.size()];

            for (int i = 0; i < 7; i++) {
                final ESSAdvancedDaySummary summary = summaryData.get(i);

                // dateStr is built from weekStartDate plus i days, not from
                // summary.getStartDate(), so the event lookup assumes the i-th summary is the i-th
                // day of the week.
                final Calendar c = Calendar.getInstance();
                c.setTime(weekStartDate);
                c.add(Calendar.DAY_OF_YEAR, i);
                Date date = c.getTime();
                String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);

                genShiftId = summary.getGenShiftId();
                if (summary.isSchedulePublished()) {
                    if (i == 0) {
                        infoBar.setVisibility(View.VISIBLE);
                        // The detailed layout gives detailsScroll weight 1, against 0 in the
                        // compact view.
                        dayLayoutParams.weight = 1.0f;
                        detailsScroll.setLayoutParams(dayLayoutParams);
                        try {
                            if (!StringUtils.isEmpty(summary.getSchedulePublishTime())) {
                                boolean showPublishDate = EssCacheReader.getUicBoolean("essSchUIOptions", "showSchPublishDate", true);
                                if (showPublishDate) {
                                    String publishDate = DateUtils.convertDateFormat(summary.getSchedulePublishTime(), "yyyyMMddHHmmss", "MMM dd", getActivity());
                                    String publishTime = use24Hour
                                            ?
                                            DateUtils.convertDateFormat(summary.getSchedulePublishTime(), "yyyyMMddHHmmss", "HH:mm", getActivity())
                                            :
                                            DateUtils.convertDateFormat(summary.getSchedulePublishTime(), "yyyyMMddHHmmss", "hh:mm a", getActivity());
                                    publishedDataLayout.setVisibility(View.VISIBLE);
                                    String displayValue = getString(R.string.R_1000000000415) + " " + publishDate + " " + getString(R.string.R_1000000000484) + " " + publishTime;
                                    publishedDateText.setText(displayValue);
                                } else {
                                    publishedDataLayout.setVisibility(View.GONE);
                                }
                            } else {
                                publishedDataLayout.setVisibility(View.GONE);
                            }
                        } catch (final Exception exception) {
                            EssLogger.logError(logTag, exception);
                        }
                    }

                    final SimpleDateFormat currentFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    final Date currentDate = new Date();
                    final String formattedDateString = currentFormat.format(currentDate);
                    // Same strict comparison as the compact view: today is not future.
                    final boolean isFutureDate = (Integer.parseInt(formattedDateString) >= summary.getStartDate()) ? false : true;

                    if (summary.isSchedulePublished()) {
                        // Inactive days render a plain header, a blank spacer row, and then either
                        // time off or day off (time off first), none of them clickable.
                        if ("I".equals(summary.getEmployeeStatus().toUpperCase())) {
                            // Inactive Days.
                            final View daySchHeaderPlainLayout = inflateDayHeaderPlainView(R.layout.ess_thm2_111_sch_hdr, summary);
                            scheduleContainer.addView(daySchHeaderPlainLayout);

                            // Add blank row to the daily detailed view of layout before the notification is displayed.
                            final View blankRowLayout = inflateBlankView(R.layout.ess_thm2_111_sch_task_notif_item);
                            blankRowLayout.setClickable(false);
                            scheduleContainer.addView(blankRowLayout);

                            // If time off is provided then add the information
                            if (summary.getTimeOff() != null) {
                                String timeOff = getString(R.string.R_1000000000271) + " " +
                                        DateUtils.formatTimeRange(summary.getTimeOff().getStartTime(), summary.getTimeOff().getEndTime(), getActivity());
                                final View timeOffLayout = inflateNotifView(R.layout.ess_thm2_111_sch_task_notif_item, summary, timeOff, false, true);
                                timeOffLayout.setClickable(false);
                                scheduleContainer.addView(timeOffLayout);
                            }   else if (summary.isDayOff()) {
                                final View daySchDayOffLayout = inflateNotifView(R.layout.ess_thm2_111_sch_task_notif_item, summary, getString(R.string.R_1000000000180), false, true);
                                daySchDayOffLayout.setClickable(false);
                                scheduleContainer.addView(daySchDayOffLayout);
                            }
                        } else if (!summary.isSchedule()) {
                            // Missing Schedule
                            hasMissingSchedule = true;
                            // The header, the optional time-off row and the status row below all
                            // follow the unscheduled-day tap rule described in renderCompactWeek,
                            // unless read-only.
                            final View daySchHeaderLayout = inflateDayView(R.layout.ess_thm2_111_sch_hdr, summary);
                            scheduleContainer.addView(daySchHeaderLayout);

                            if (!readOnly) {
                                daySchHeaderLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isFutureDate) {
                                            if (summary.isDayOff()) {
                                                showDayOffMessage();
                                            } else {
                                                openExtraWorkRequest(summary, false);
                                            }
                                        } else {
                                            // Ask for extra work if there are no responses to be viewed.
                                            if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                                                openExtraWorkRequest(summary, true);
                                            } else {
                                                showNoActionMessage();
                                            }
                                        }
                                    }
                                });

                                daySchHeaderLayout.setClickable(true);
                            } else {
                                daySchHeaderLayout.setClickable(false);
                            }

                            // Time Off
                            if (summary.getTimeOff() != null) {
                                // Time-off text is built the same way as the extra sent by
                                // openShiftRequest.
                                String timeOff = getString(R.string.R_1000000000271) + " " +
                                        DateUtils.formatTimeRange(summary.getTimeOff().getStartTime(), summary.getTimeOff().getEndTime(), getActivity());
                                final View timeOffLayout = inflateNotifView(R.layout.ess_thm2_111_sch_task_notif_item, summary, timeOff, false, true);

                                if (!readOnly) {
                                    timeOffLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (isFutureDate) {
                                                if (summary.isDayOff()) {
                                                    showDayOffMessage();
                                                } else {
                                                    openExtraWorkRequest(summary, false);
                                                }
                                            } else {
                                                // Ask for extra work if there are no responses to be viewed.
                                                if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                                                    openExtraWorkRequest(summary, true);
                                                } else {
                                                    showNoActionMessage();
                                                }
                                            }
                                        }
                                    });

                                    timeOffLayout.setClickable(true);
                                } else {
                                    timeOffLayout.setClickable(false);
                                }

                                scheduleContainer.addView(timeOffLayout);
                            }

                            String dayText;
                            boolean is_enabled;
                            boolean showDayOffStyle;

                            // A day off shows string R_1000000000180 coloured by setDayOffColor;
                            // any other unscheduled day shows R_1000000000267 coloured by
                            // setExtraWorkButton, which shows the marker only when extra-work
                            // requests exist.
                            if (summary.isDayOff()) {
                                is_enabled = false;
                                showDayOffStyle = true;
                                dayText = getString(R.string.R_1000000000180);
                            } else {
                                is_enabled = isFutureDate;
                                showDayOffStyle = false;
                                dayText = getString(R.string.R_1000000000267);
                            }

                            // Not Scheduled
                            final View daySchNoTaskLayout = inflateNotifView(R.layout.ess_thm2_111_sch_task_notif_item, summary, dayText, is_enabled, showDayOffStyle);

                            // Unlike the header, this row gets the tap rule for a day off too,
                            // where a future day shows the day-off snackbar.
                            if (!readOnly) {
                                daySchNoTaskLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isFutureDate) {
                                            if (summary.isDayOff()) {
                                                showDayOffMessage();
                                            } else {
                                                openExtraWorkRequest(summary, false);
                                            }
                                        } else {
                                            // Ask for extra work if there are no responses to be viewed.
                                            if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                                                openExtraWorkRequest(summary, true);
                                            } else {
                                                showNoActionMessage();
                                            }
                                        }
                                    }
                                });

                                daySchNoTaskLayout.setClickable(true);
                            } else {
                                daySchNoTaskLayout.setClickable(false);
                            }
                            scheduleContainer.addView(daySchNoTaskLayout);
                        } else if (meetingAndTasksData != null) {
                            // Unlike the compact view there is no emptiness check, which is
                            // harmless since an empty list runs zero iterations.
                            for (int j = 0; j < meetingAndTasksData.size(); j++) {
                                if (summary.getStartDate() != meetingAndTasksData.get(j).getStartDate()) {
                                    continue;
                                }

                                final ESSMeetingAndTasksBO meetingAndTasksData1 = meetingAndTasksData.get(j);
                                // One listener per shift is shared by every row belonging to it,
                                // so tapping its header, tasks, location, events or notes opens
                                // the same shift request; only the store-hours row uses the
                                // unscheduled-day rule.
                                final View.OnClickListener shiftRequestListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isFutureDate) {
                                            openShiftRequest(summary, meetingAndTasksData1, false);
                                        } else {
                                            openShiftRequest(summary, meetingAndTasksData1, true);
                                        }
                                    }
                                };

                                // Shift header.
                                View daySchHeaderLayout = inflateMeetingRowView(R.layout.ess_thm2_111_sch_hdr, meetingAndTasksData1, summary);
                                // Header rows are clickable in read-only mode too, like in the
                                // compact view.
                                daySchHeaderLayout.setOnClickListener(shiftRequestListener);
                                scheduleContainer.addView(daySchHeaderLayout);
                                weeklyDuration += meetingAndTasksData1.getEffectiveDuration();

                                // Time off on a working day shows under each shift header and
                                // opens the shift request when tapped.
                                if (summary.getTimeOff() != null) {
                                    String timeOff = getString(R.string.R_1000000000271) + " " +
                                            DateUtils.formatTimeRange(summary.getTimeOff().getStartTime(), summary.getTimeOff().getEndTime(), getActivity());
                                    final View timeOffLayout = inflateNotifView(R.layout.ess_thm2_111_sch_task_notif_item, summary, timeOff, false, true);
                                    timeOffLayout.setOnClickListener(shiftRequestListener);
                                    scheduleContainer.addView(timeOffLayout);
                                }

                                final ArrayList<ESSMeetingTask> perTasks = meetingAndTasksData1.getwTasks();
                                // Meal and break tasks shown after the shift end when their duration is displayed
                                final ArrayList<ESSMeetingTask> taskTypeArrsMeal = new ArrayList<ESSMeetingTask>();

                                // Task rows appear only for shifts that have tasks; an empty task
                                // list leaves just the header and the sections after this block.
                                if (perTasks != null && perTasks.size() > 0) {
                                    boolean isCombineTask;
                                    try {
                                        // hideTaskDetails under uicMap.shiftDetailsConfig selects
                                        // combined mode; a missing key is logged and per-task mode
                                        // is used.
                                        isCombineTask = AppConfig.config.getJSONObject("uicMap")
                                                .getJSONObject("shiftDetailsConfig").getBoolean("hideTaskDetails");
                                    } catch (final JSONException jsonException) {
                                        EssLogger.logError(logTag, jsonException);
                                        isCombineTask = false;
                                    }

                                    // In combined mode, taskBeg and taskTmp track a run of
                                    // consecutive work tasks: the first task's start and the
                                    // summed duration. The run becomes one row when a meal, lunch,
                                    // break or rest task interrupts it, and once more after the
                                    // loop. Example: work 480 for 60, work 540 for 60, break 600
                                    // for 15, work 615 for 45 gives rows 480+120, 600+15 and
                                    // 615+45.
                                    int taskBeg = -1;
                                    int taskTmp = 0;

                                    for (int k = 0; k < perTasks.size(); k++) {
                                        ESSMeetingTask typeTask = perTasks.get(k);

                                        if (isCombineTask) {
                                            // Working tasks are combined into one row; meals and breaks are shown separately.
                                            if (!typeTask.getActivityType().equalsIgnoreCase("M")
                                                    && !typeTask.getActivityType().equalsIgnoreCase("L")) {
                                                // M and L reach the outer else with label
                                                // R_1000000000997; B and R take this else with
                                                // R_1000000000991; every other type extends the work
                                                // run.
                                                if (!typeTask.getActivityType().equalsIgnoreCase("B")
                                                        && !typeTask.getActivityType().equalsIgnoreCase("R")) {
                                                    if (taskTmp == 0) {
                                                        taskBeg = typeTask.getStartTime();
                                                    }
                                                    taskTmp += typeTask.getDuration();
                                                } else {
                                                    if (taskTmp != 0) {
                                                        final View taskTmpLayout = ShiftRowViews.buildTimeRangeRow
                                                                (R.layout.ess_shift_task_hidden_item_big, taskBeg, taskTmp, R.string.R_1000000000174, getContext());
                                                        taskTmpLayout.setOnClickListener(shiftRequestListener);
                                                        scheduleContainer.addView(taskTmpLayout);
                                                        taskTmp = 0;
                                                    }
                                                    final View breakLayout = ShiftRowViews.buildTimeRangeRow
                                                            (R.layout.ess_shift_task_hidden_item_big,
                                                                    typeTask.getStartTime(), typeTask.getDuration(),
                                                                    R.string.R_1000000000991, getContext());
                                                    breakLayout.setOnClickListener(shiftRequestListener);
                                                    scheduleContainer.addView(breakLayout);
                                                }
                                            } else {
                                                if (taskTmp != 0) {
                                                    final View taskTmpLayout = ShiftRowViews.buildTimeRangeRow
                                                            (R.layout.ess_shift_task_hidden_item_big, taskBeg, taskTmp, R.string.R_1000000000174, getContext());
                                                    taskTmpLayout.setOnClickListener(shiftRequestListener);
                                                    scheduleContainer.addView(taskTmpLayout);
                                                    taskTmp = 0;
                                                }
                                                final View mealLayout = ShiftRowViews.buildTimeRangeRow
                                                        (R.layout.ess_shift_task_hidden_item_big,
                                                                typeTask.getStartTime(), typeTask.getDuration(),
                                                                R.string.R_1000000000997, getContext());
                                                mealLayout.setOnClickListener(shiftRequestListener);
                                                scheduleContainer.addView(mealLayout);
                                            }
                                        } else {
                                            // contains on the lower-cased activity type marks m,
                                            // l, b and r as meal or break types; everything else
                                            // is shown in place as a task row.
                                            boolean isMealOrBreak = "mlbr".contains(typeTask.getActivityType().toLowerCase());
                                            if (isMealOrBreak) {
                                                final boolean showMealBreak = EssCacheReader.isShiftDispMealVisible("SHOWMEALBREAK");
                                                // Meals and lunches need SHOWMEALBREAK and rest
                                                // periods need SHOWRESTPERIOD, while B tasks always
                                                // pass; a meal or break that fails its switch adds
                                                // no row.
                                                if ((showMealBreak && (typeTask.getActivityType().equalsIgnoreCase("M")
                                                        || typeTask.getActivityType().equalsIgnoreCase("L")))
                                                        || (EssCacheReader.isShiftDispMealVisible("SHOWRESTPERIOD")
                                                        && typeTask.getActivityType().equalsIgnoreCase("R"))
                                                        || typeTask.getActivityType().equalsIgnoreCase("B")) {
                                                    // With SHOWMEALDURATION the row is deferred until
                                                    // after the shift end row, where inflateTaskView
                                                    // shows its duration instead of a clock time.
                                                    if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION")) {
                                                        taskTypeArrsMeal.add(typeTask);
                                                    } else {
                                                        final View taskLayout = inflateTaskView(R.layout.ess_thm2_111_sch_task_item, summary, typeTask, isFutureDate, meetingAndTasksData1);
                                                        taskLayout.setOnClickListener(shiftRequestListener);
                                                        scheduleContainer.addView(taskLayout);
                                                    }
                                                }
                                            } else {
                                                typeTask.getActivityType().equalsIgnoreCase("U");
                                                final View taskLayout = inflateTaskView(R.layout.ess_thm2_111_sch_task_item, summary, typeTask, isFutureDate, meetingAndTasksData1);
                                                taskLayout.setOnClickListener(shiftRequestListener);
                                                scheduleContainer.addView(taskLayout);
                                            }
                                        }
                                    }

                                    // Combined mode flushes the last work run and adds no
                                    // shift-end row; per-task mode adds the end row and then the
                                    // deferred meal and break rows.
                                    if (isCombineTask) {
                                        if (taskTmp != 0) {
                                            final View taskTmpLayout = ShiftRowViews.buildTimeRangeRow
                                                    (R.layout.ess_shift_task_hidden_item_big, taskBeg, taskTmp, R.string.R_1000000000174, getContext());
                                            taskTmpLayout.setOnClickListener(shiftRequestListener);
                                            scheduleContainer.addView(taskTmpLayout);
                                        }
                                    } else {
                                        // Shift end row
                                        final View shiftEndLayout = inflateTaskTimeView(R.layout.ess_thm2_111_sch_task_item, summary, meetingAndTasksData1);
                                        // The end row takes its colour from the shift's first
                                        // task, which exists because this block runs only for a
                                        // non-empty task list.
                                        shiftEndLayout.setOnClickListener(shiftRequestListener);
                                        scheduleContainer.addView(shiftEndLayout);

                                        // The flag is read again rather than reusing the per-task
                                        // decision; both reads come from the same cache.
                                        if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION") && taskTypeArrsMeal.size() > 0) {
                                            for (int m = 0; m < taskTypeArrsMeal.size(); m++) {
                                                final View mealLayout = inflateTaskView(R.layout.ess_thm2_111_sch_task_item, summary, taskTypeArrsMeal.get(m), isFutureDate, meetingAndTasksData1);
                                                mealLayout.setOnClickListener(shiftRequestListener);
                                                scheduleContainer.addView(mealLayout);
                                            }
                                        }
                                    }
                                }

                                // Non home location
                                if (!StringUtils.isEmpty(meetingAndTasksData1.getUnitId()) && summary.getReleaseToStore() == null
                                        && contextData != null && contextData.getNonHomeStoreDetailsMap() != null
                                        && contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null) {
                                    // The location row is skipped when the day has a
                                    // release-to-store map and shown only when the shift's unit is
                                    // a key of the non-home unit map.
                                    final HashMap<String, ESSNonHomeUnitDetailsData> nonHomeLocationMap = contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap();
                                    if (nonHomeLocationMap.containsKey(meetingAndTasksData1.getUnitId())) {
                                        final View nonHomeInfoLayout = inflateLocationView(R.layout.ess_sch_location_item, nonHomeLocationMap.get(meetingAndTasksData1.getUnitId()));
                                        nonHomeInfoLayout.setOnClickListener(shiftRequestListener);
                                        scheduleContainer.addView(nonHomeInfoLayout);
                                    }
                                }

                                // Events of the day
                                if (eventMap != null && eventMap.containsKey(dateStr)) {
                                    // Events and notes sit inside the per-shift loop, so a day
                                    // with two shifts repeats them after each shift header.
                                    final ArrayList<ESSDisplayEventsData> dayEvents = eventMap.get(dateStr);
                                    ESSDisplayEventsData storeHoursData = null;
                                    ESSDisplayEventsData exceptionHoursData = null;
                                    // Category E events are store hours: the ST01 one becomes
                                    // storeHoursData and any other E becomes exceptionHoursData, a
                                    // later entry replacing an earlier one of the same kind. Every
                                    // other category gets its own row, in list order.
                                    for (int e = 0; e < dayEvents.size(); e++) {
                                        final ESSDisplayEventsData eventData = dayEvents.get(e);
                                        if ("E".equals(eventData.getCategory())) {
                                            if ("ST01".equals(eventData.getStoreEventCategory())) {
                                                storeHoursData = eventData;
                                            } else {
                                                exceptionHoursData = eventData;
                                            }
                                        } else {
                                            final View eventLayout = inflateEventView(R.layout.ess_thm2_111_sch_event_item, eventData);
                                            if (eventLayout != null) {
                                                eventLayout.setOnClickListener(shiftRequestListener);
                                                scheduleContainer.addView(eventLayout);
                                            }
                                        }
                                    }

                                    // inflateEventPairView can return null when the hours cannot
                                    // be shown, in which case no row is added.
                                    if (storeHoursData != null || exceptionHoursData != null) {
                                        final View eventPairLayout = inflateEventPairView(R.layout.ess_thm2_111_sch_event_item, storeHoursData, exceptionHoursData);
                                        if (eventPairLayout != null) {
                                            // The store-hours row follows the unscheduled-day tap
                                            // rule, not the shift listener, and is inert in
                                            // read-only mode.
                                            if (!readOnly) {
                                                eventPairLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (isFutureDate) {
                                                            if (summary.isDayOff()) {
                                                                showDayOffMessage();
                                                            } else {
                                                                openExtraWorkRequest(summary, false);
                                                            }
                                                        } else {
                                                            // Ask for extra work if there are no responses to be viewed.
                                                            if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                                                                openExtraWorkRequest(summary, true);
                                                            } else {
                                                                showNoActionMessage();
                                                            }
                                                        }
                                                    }
                                                });
                                                eventPairLayout.setClickable(true);
                                            } else {
                                                eventPairLayout.setClickable(false);
                                            }
                                            scheduleContainer.addView(eventPairLayout);
                                        }
                                    }
                                }

                                // Shift notes
                                if (EssCacheReader.isFlagSet("NOTES","READ") && !StringUtils.isEmptyList(summary.getShiftNotesList())) {
                                    // Notes need the NOTES READ flag and a non-empty list; each
                                    // note becomes its own row with the shift's listener.
                                    for (int noteCounter = 0; noteCounter < summary.getShiftNotesList().size(); noteCounter++) {
                                        final View noteLayout = inflateNoteView(R.layout.ess_sch_note_item, summary.getShiftNotesList().get(noteCounter));
                                        noteLayout.setOnClickListener(shiftRequestListener);
                                        scheduleContainer.addView(noteLayout);
                                    }
                                }
                            }
                        }
                    } else {
                        infoBar.setVisibility(View.GONE);
                        logoView.setVisibility(View.GONE);
                        detailsScroll.setVisibility(View.GONE);
                        publishedDataLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    // An unpublished day blanks the whole schedule area and breaks out; rows added
                    // for earlier days stay in the now hidden container.
                    infoBar.setVisibility(View.GONE);
                    logoView.setVisibility(View.GONE);
                    detailsScroll.setVisibility(View.GONE);
                    publishedDataLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // Reached after a break too, so the label holds only the hours of shifts rendered
            // before the loop stopped.
            scheduledHoursText.setText("" + DateUtils.formatDuration(weeklyDuration));
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Builds the non-home location row: IS_UNIT_ID_PART_OF_UNIT_NAME true shows the unit name
     * alone, false prefixes the unit id and a dash. The map link is shown only when maps are
     * enabled and a map app is available.
     */
    private View inflateLocationView(int layoutId, ESSNonHomeUnitDetailsData dateData) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent, so the root's layout_ attributes are dropped and the
        // container's default params apply when the row is added; the other row builders that pass
        // null behave the same way.
        final LinearLayout llLayout = (LinearLayout) inflater.inflate(layoutId, null, false);
        try {
            final TextView tvLocation = (TextView) llLayout.findViewById(R.id.TV_location);
            final TextView tvMapIt = (TextView) llLayout.findViewById(R.id.TV_map_it);
            final boolean id_part_of_name = EssCacheReader.getUicBoolean("essSchCommonConfig", "IS_UNIT_ID_PART_OF_UNIT_NAME", true);
            if (dateData != null && !StringUtils.isEmpty(dateData.getUnitId())) {
                if (id_part_of_name) {
                    tvLocation.setText(dateData.getUnitName());
                } else {
                    tvLocation.setText(dateData.getUnitId() + " - " + dateData.getUnitName());
                }
            }
            // Set visibility for mapIt
            if (!StringUtils.isMapEnabled(getActivity())) {
                // Both map checks come from StringUtils; a disabled map feature hides the link
                // before availability is even tested.
                tvMapIt.setVisibility(View.GONE);
            } else if (StringUtils.isMapAppAvailable(getActivity())) {
                // Open the location in a maps app
                tvMapIt.setVisibility(View.VISIBLE);
                tvMapIt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAdded() && getActivity() != null) {
                            // The map opens at the unit's own position.
                            String uri = String.format(Locale.ENGLISH, "geo:%f,%f", dateData.getLatitude(), dateData.getLongitude());
                            // Locale.ENGLISH keeps a dot as decimal separator so the geo URI
                            // parses, and %f gives six decimals of each coordinate.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            getActivity().startActivity(intent);
                        }
                    }
                });
            } else {
                tvMapIt.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return llLayout;
    }

    private View inflateNoteView(int layoutId, ESSShiftNotes notes) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final LinearLayout llLayout = (LinearLayout) inflater.inflate(layoutId, null, false);

        try {
            final TextView tvNote = (TextView) llLayout.findViewById(R.id.TV_note);
            if (notes != null && !StringUtils.isEmpty(notes.getNoteText())) {
                // The first replace turns real newline characters into the platform separator and
                // the second turns the literal two-character sequence backslash-n into it as well.
                tvNote.setText(notes.getNoteText().replaceAll("\\n", System.getProperty("line.separator")).replaceAll("\\\\n", System.getProperty("line.separator")));
            }
        } catch (Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return llLayout;
    }

    // Row showing the end time of the shift
    private View inflateTaskTimeView(int layoutId, ESSAdvancedDaySummary summary, ESSMeetingAndTasksBO taskObj) {
        // Builds the shift-end row: clock time from start plus duration, label R_1000000000590,
        // with unit and meal icon hidden.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final LinearLayout llLayout = (LinearLayout) inflater.inflate(layoutId, null, false);

        try {
            // Reading values from control
            final TextView tvHrs = (TextView) llLayout.findViewById(R.id.TV_hrs);
            final TextView tvMins = (TextView) llLayout.findViewById(R.id.TV_mins);
            final TextView tvAmPm = (TextView) llLayout.findViewById(R.id.TV_ampm);
            final TextView tvActivity = (TextView) llLayout.findViewById(R.id.TV_activity);
            final TextView tvUnit = (TextView) llLayout.findViewById(R.id.TV_dept);
            final ImageView ivMealBreak = (ImageView) llLayout.findViewById(R.id.IV_meal_break);
            final Button legendColor = (Button) llLayout.findViewById(R.id.legend_color);

            // Colour comes from the shift's first task; the only caller runs for non-empty task
            // lists.
            setTaskButtonColor(legendColor, summary, taskObj.getwTasks().get(0));


            // Start plus duration in minutes, reduced by one day past 1440. Example: start 1320,
            // duration 180 gives 1500, reduced to 60, so hours 1 and minutes 0, each under 10 and
            // prefixed with ess_zero. An end of exactly 1440 is not reduced and reaches hours 24.
            int endTimeInt = (taskObj.getStartTime() + taskObj.getDuration());
            if (endTimeInt > 1440) {
                endTimeInt = endTimeInt - 1440;
            }
            int hours = endTimeInt / 60;
            int mins = endTimeInt % 60;

            // Hours
            if (use24Hour) {
                // 24-hour mode pads single-digit hours and minutes with ess_zero and hides the
                // AM/PM view; hours 24 prints as 24.
                if (hours >= 0 && hours < 10) {
                    tvHrs.setText(getString(R.string.ess_zero) + hours);
                } else {
                    tvHrs.setText("" + hours);
                }
                if (mins < 10) {
                    tvMins.setText(getString(R.string.ess_zero) + mins);
                } else {
                    tvMins.setText("" + mins);
                }
                tvAmPm.setVisibility(View.INVISIBLE);
            } else {
                if (hours >= 24) {
                    // 12-hour mode: 24 and above wraps with string R_1000000000085 and 0 shown as
                    // 12; 13 to 23 subtract 12 with R_1000000000086; 12 stays with
                    // R_1000000000086; 0 to 11 use R_1000000000085 with 0 shown as 12. Example:
                    // 1020 minutes is hour 17, shown as 5 padded with ess_zero and
                    // R_1000000000086.
                    hours = hours - 24;
                    if (hours == 0) {
                        tvHrs.setText("12");
                    } else if (hours < 10) {
                        tvHrs.setText(getString(R.string.ess_zero) + hours);
                    } else {
                        tvHrs.setText("" + hours);
                    }
                    tvAmPm.setText(getString(R.string.R_1000000000085));
                } else if (hours > 12) {
                    hours = hours - 12;
                    if (hours < 10) {
                        tvHrs.setText(getString(R.string.ess_zero) + hours);
                    } else {
                        tvHrs.setText("" + hours);
                    }
                    tvAmPm.setText(getString(R.string.R_1000000000086));
                } else if (hours == 12) {
                    tvHrs.setText("" + hours);
                    tvAmPm.setText(getString(R.string.R_1000000000086));//pm
                } else {
                    if (hours == 0) {
                        tvHrs.setText("12");
                    } else if (hours < 10) {
                        tvHrs.setText(getString(R.string.ess_zero) + hours);
                    } else {
                        tvHrs.setText("" + hours);
                    }
                    tvAmPm.setText(getString(R.string.R_1000000000085));//am
                }

                // Minutes
                if (mins < 10) {
                    tvMins.setText(getString(R.string.ess_zero) + mins);
                } else {
                    tvMins.setText("" + mins);
                }
            }

            // Activity type
            tvActivity.setText(getString(R.string.R_1000000000590));

            // Unit and meal icon are hidden because the end row describes the whole shift.
            tvUnit.setVisibility(View.GONE);
            ivMealBreak.setVisibility(View.GONE);
        } catch (Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return llLayout;
    }


    /**
     * Builds one task row. Meal and break types with SHOWMEALDURATION show a duration, everything
     * else a start clock time; the label comes from taskIdVsDescriptionMap, then meeting names for
     * P, T and N, and is replaced by the RWS_TASK_GROUP_SEC codeset description for U, M, L, B and
     * R, which also decides the meal or break icon.
     */
    private View inflateTaskView(int layoutId, ESSAdvancedDaySummary summary, ESSMeetingTask task, Boolean enabled, ESSMeetingAndTasksBO taskObj) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final LinearLayout llLayout = (LinearLayout) inflater.inflate(layoutId, null, false);

        try {
            // Reading values from control
            final TextView tvHrs = (TextView) llLayout.findViewById(R.id.TV_hrs);
            final TextView tvMins = (TextView) llLayout.findViewById(R.id.TV_mins);
            final TextView tvAmPm = (TextView) llLayout.findViewById(R.id.TV_ampm);
            final TextView tvActivity = (TextView) llLayout.findViewById(R.id.TV_activity);
            final TextView tvUnit = (TextView) llLayout.findViewById(R.id.TV_dept);
            final ImageView ivMealBreak = (ImageView) llLayout.findViewById(R.id.IV_meal_break);
            final Button legendColor = (Button) llLayout.findViewById(R.id.legend_color);
            setTaskButtonColor(legendColor, summary, task);

            int hours;
            int mins;
            // Starts beyond 1440 belong to the next day and lose one day before hours are taken;
            // exactly 1440 is not reduced and reaches the hours >= 24 branch below.
            if (task.getStartTime() <= 1440) {
                hours = task.getStartTime() / 60;
            } else {
                hours = (task.getStartTime() - 1440) / 60;
            }
            // Minutes use the raw start; since 1440 is a multiple of 60 this equals the minutes of
            // the reduced value.
            mins = task.getStartTime() % 60;

            // Duration form: 90 minutes gives 1h, 30 and m; 45 minutes gives 0h, 45 and m; minutes
            // under 10 get a literal zero, not ess_zero.
            if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION") && (task.getActivityType().equalsIgnoreCase("M") || task.getActivityType().equalsIgnoreCase("L") || task.getActivityType().equalsIgnoreCase("B") || task.getActivityType().equalsIgnoreCase("R"))) {
                hours = task.getDuration() / 60;
                mins = task.getDuration() % 60;
                if (hours != 0) {
                    tvHrs.setText(hours + "h");
                    tvMins.setVisibility(View.VISIBLE);
                    tvAmPm.setVisibility(View.VISIBLE);
                    tvMins.setText((mins < 10 ? "0" : "") + mins);
                    tvAmPm.setText("m");
                } else {
                    tvHrs.setText(hours + "h");
                    tvMins.setText((mins < 10 ? "0" : "") + mins);
                    tvAmPm.setVisibility(View.VISIBLE);
                    tvAmPm.setText("m");
                }
            } else {

                // Hours
                if (use24Hour) {
                    // Same 24-hour padding as the end row, using the start hours computed above.
                    if (hours >= 0 && hours < 10) {
                        tvHrs.setText(getString(R.string.ess_zero) + hours + "");
                    } else {
                        tvHrs.setText("" + hours);
                    }
                    if (mins < 10) {
                        tvMins.setText(getString(R.string.ess_zero) + mins);
                    } else {
                        tvMins.setText("" + mins);
                    }
                    tvAmPm.setVisibility(View.INVISIBLE);
                } else {
                    if (hours >= 24) {
                        // Same 12-hour mapping as inflateTaskTimeView; hours 24 only occurs for a
                        // start of exactly 1440.
                        hours = hours - 24;
                        if (hours == 0) {
                            tvHrs.setText("12");
                        } else if (hours < 10) {
                            tvHrs.setText(getString(R.string.ess_zero) + hours);
                        } else {
                            tvHrs.setText("" + hours);
                        }
                        tvAmPm.setText(getString(R.string.R_1000000000085));
                    } else if (hours > 12) {
                        hours = hours - 12;
                        if (hours < 10) {
                            tvHrs.setText(getString(R.string.ess_zero) + hours);
                        } else {
                            tvHrs.setText("" + hours);
                        }
                        tvAmPm.setText(getString(R.string.R_1000000000086));
                    } else if (hours == 12) {
                        tvHrs.setText("" + hours);
                        tvAmPm.setText(getString(R.string.R_1000000000086));
                    } else {
                        if (hours == 0) {
                            tvHrs.setText("12");
                        } else if (hours < 10) {
                            tvHrs.setText(getString(R.string.ess_zero) + hours);
                        } else {
                            tvHrs.setText("" + hours);
                        }
                        tvAmPm.setText(getString(R.string.R_1000000000085));
                    }

                    // Minutes
                    if (mins < 10) {
                        tvMins.setText(getString(R.string.ess_zero) + mins);
                    } else {
                        tvMins.setText("" + mins);
                    }
                }
            }
            String activityStr = "";
            // Labels are looked up only for non-zero task ids; when neither map has the id, the
            // label is set to the empty string.
            if (task.getTaskId() != 0) {
                try {
                    JSONObject taskDesMap = AppConfig.config.getJSONObject("taskIdVsDescriptionMap");
                    boolean hasTask = taskDesMap.has(task.getTaskId()+"");
                    if(hasTask){
                        activityStr = AppConfig.config.getJSONObject("taskIdVsDescriptionMap").getString(task.getTaskId()+"");
                    } else if(task.getActivityType().equalsIgnoreCase("P") || task.getActivityType().equalsIgnoreCase("T")||task.getActivityType().equalsIgnoreCase("N")){
                        // Meeting names are the fallback only for P, T and N types and only when
                        // context data carries a meetings map.
                        if(contextData!=null && contextData.getMeetingsDetailsMap()!=null){
                            HashMap<String, ESSMeetingsDetailsData> meetingsMap = contextData.getMeetingsDetailsMap().getMeetingsDetailsMap();
                            if (meetingsMap.containsKey(task.getTaskId() + "")) {
                                activityStr = meetingsMap.get(task.getTaskId() + "").getPreAsgnName();
                            }
                        }
                    }
                    // Html.fromHtml renders any markup the description contains.
                    tvActivity.setText(Html.fromHtml(activityStr));
                } catch (final JSONException jsonException) {
                    EssLogger.logError(logTag, jsonException);
                }
            }

            tvUnit.setVisibility(View.GONE);

            // Codeset descriptions override any task-id label for these types; a missing codeset
            // key logs a JSONException and keeps the earlier label.
            if (task.getActivityType().equalsIgnoreCase("U")) {
                try {
                    activityStr = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_TASK_GROUP_SEC").getString(task.getActivityType());
                    tvActivity.setText(Html.fromHtml(activityStr));
                } catch (final JSONException jsonException) {
                    EssLogger.logError(logTag, jsonException);
                }
            } else if (task.getActivityType().equalsIgnoreCase("M") || task.getActivityType().equalsIgnoreCase("L") || task.getActivityType().equalsIgnoreCase("B")) {
                try {
                    activityStr = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_TASK_GROUP_SEC").getString(task.getActivityType());
                    tvActivity.setText(Html.fromHtml(activityStr));
                } catch (final JSONException jsonException) {
                    EssLogger.logError(logTag, jsonException);
                }
                // M, L and B show the meal-break drawable, R the break drawable, and all other
                // types hide the icon.
                ivMealBreak.setVisibility(View.VISIBLE);
                ivMealBreak.setBackground(getResources().getDrawable(R.drawable.ess_ess_meal_break_grey));
            } else if (task.getActivityType().equalsIgnoreCase("R")) {
                try {
                    activityStr = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_TASK_GROUP_SEC").getString(task.getActivityType());
                    tvActivity.setText(Html.fromHtml(activityStr));
                } catch (final JSONException jsonException) {
                    EssLogger.logError(logTag, jsonException);
                }
                ivMealBreak.setVisibility(View.VISIBLE);
                ivMealBreak.setBackground(getResources().getDrawable(R.drawable.ess_break_grey));
            } else {
                ivMealBreak.setVisibility(View.GONE);
            }

            AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId").equals(taskObj.getUnitId());
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return llLayout;
    }

    /**
     * Single-line notification row: hides the table header row, shows txt, and colours the legend
     * with setDayOffColor when timeOff is true or setExtraWorkButton otherwise.
     */
    private View inflateNotifView(int layout_id, ESSAdvancedDaySummary summary, String txt, Boolean is_enabled, Boolean timeOff) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        final LinearLayout llLayout = (LinearLayout) inflater.inflate(layout_id, null, false);

        try {

            final TextView tvActivity = (TextView) llLayout.findViewById(R.id.TV_activity);

            final Button legendColor = (Button) llLayout.findViewById(R.id.legend_color);

            final TableRow rowHeader = (TableRow) llLayout.findViewById(R.id.tableRowHeader);

            tvActivity.setText(txt);
            rowHeader.setVisibility(View.GONE);

            // Every caller in this class passes true except the not-scheduled row of a working
            // day, which gets the extra-work marker.
            if (timeOff) {
                setDayOffColor(legendColor, summary);
            } else {
                setExtraWorkButton(legendColor, summary);
            }
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return llLayout;
    }

    /**
     * Same layout as inflateNotifView with string R_1000000000268 and a transparent legend; used
     * as the spacer under an inactive day's header.
     */
    private View inflateBlankView(int layout_id) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        final LinearLayout llLayout = (LinearLayout) inflater.inflate(layout_id, null, false);

        try {
            final TextView tvActivity = (TextView) llLayout.findViewById(R.id.TV_activity);

            final Button legendColor = (Button) llLayout.findViewById(R.id.legend_color);

            final TableRow rowHeader = (TableRow) llLayout.findViewById(R.id.tableRowHeader);

            tvActivity.setText(getString(R.string.R_1000000000268));
            rowHeader.setVisibility(View.GONE);

            legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return llLayout;
    }

    /**
     * Header for an inactive day in the compact view: the shift time column shows R_1000000000268,
     * and the store column shows time off or day off, time off taking precedence, or is hidden
     * together with its strip.
     */
    private View inflateDayHeaderView(int layout_id, ESSAdvancedDaySummary summary) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflated against scheduleContainer with attachToRoot false, so the container's layout
        // params are generated without adding the view; the caller adds it.
        final RelativeLayout rlLayout = (RelativeLayout) inflater.inflate(layout_id, scheduleContainer, false);

        try {

            final TextView tvSchDay = (TextView) rlLayout.findViewById(R.id.TV_sch_day);
            final TextView tvShiftTime = (TextView) rlLayout.findViewById(R.id.TV_shift_time);
            final Button legendColor = (Button) rlLayout.findViewById(R.id.legend_color);
            final TextView tvStore = (TextView) rlLayout.findViewById(R.id.TV_store);
            final TextView tvResponseCount = (TextView) rlLayout.findViewById(R.id.tv_response_count);
            final TextView tvShiftRequest = (TextView) rlLayout.findViewById(R.id.TV_shift_request);
            final LinearLayout llShiftRequest = (LinearLayout) rlLayout.findViewById(R.id.ll_shift_request);
            final LinearLayout llShiftRequestDetails = (LinearLayout) rlLayout.findViewById(R.id.ll_shift_request_details);

            // The legend is tinted only when the layout defines it; the day-off colour is used
            // whenever the day is off or has time off.
            if (legendColor != null) {
                setDayOffColor(legendColor, summary);
            }

            tvResponseCount.setVisibility(View.GONE);
            tvShiftRequest.setVisibility(View.GONE);
            llShiftRequestDetails.setVisibility(View.GONE);
            tvShiftTime.setText(getString(R.string.R_1000000000268));

            if (summary.getTimeOff() != null) {
                tvStore.setText(getString(R.string.R_1000000000181));
                tvStore.setVisibility(View.VISIBLE);
                llShiftRequest.setVisibility(View.VISIBLE);
            } else if (summary.isDayOff()) {
                tvStore.setText(getString(R.string.R_1000000000180));
                tvStore.setVisibility(View.VISIBLE);
                llShiftRequest.setVisibility(View.VISIBLE);
            } else {
                tvStore.setVisibility(View.GONE);
                llShiftRequest.setVisibility(View.GONE);
            }

            try {
                // startDate is read as a yyyyMMdd integer and reformatted with
                // AppConfig.shortDayMonthFormat; a parse failure leaves the day label as laid out
                // and is logged.
                tvSchDay.setText(new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.US).format(
                        new SimpleDateFormat("yyyyMMdd", Locale.US).parse("" + summary.getStartDate())));
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(logTag, e);
            }
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return rlLayout;
    }

    /**
     * Plain header for an inactive day in the detailed view: shows the day, R_1000000000268 and
     * the day-off colour, hides the response count, and leaves the store and request widgets as
     * laid out.
     */
    private View inflateDayHeaderPlainView(int layout_id, ESSAdvancedDaySummary summary) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        final RelativeLayout rlLayout = (RelativeLayout) inflater.inflate(layout_id, scheduleContainer, false);

        try {
            final TextView tvSchDay = (TextView) rlLayout.findViewById(R.id.TV_sch_day);
            final TextView tvShiftTime = (TextView) rlLayout.findViewById(R.id.TV_shift_time);
            final Button legendColor = (Button) rlLayout.findViewById(R.id.legend_color);
            final TextView tvStore = (TextView) rlLayout.findViewById(R.id.TV_store);
            final TextView tvResponseCount = (TextView) rlLayout.findViewById(R.id.tv_response_count);
            final TextView tvShiftRequest = (TextView) rlLayout.findViewById(R.id.TV_shift_request);
            final LinearLayout llShiftRequest = (LinearLayout) rlLayout.findViewById(R.id.ll_shift_request);

            if (legendColor != null) {
                setDayOffColor(legendColor, summary);
            }
            tvShiftTime.setText(getString(R.string.R_1000000000268));

            try {
                tvSchDay.setText(new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.US).format(
                        new SimpleDateFormat("yyyyMMdd", Locale.US).parse("" + summary.getStartDate())));
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(logTag, e);
            }

            tvResponseCount.setVisibility(View.GONE);
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return rlLayout;
    }

    /**
     * Header for a day without a schedule. A day off or time off puts that status in the time
     * column and release or transfer details in the store column; otherwise the release or
     * transfer text goes in the time column and the store column is hidden. Legend colour,
     * extra-work label and response count then decide whether the request strip shows.
     */
    private View inflateDayView(int layout_id, ESSAdvancedDaySummary summary) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final RelativeLayout rlLayout = (RelativeLayout) inflater.inflate(layout_id, scheduleContainer, false);

        try {
            final TextView tvSchDay = (TextView) rlLayout.findViewById(R.id.TV_sch_day);
            final TextView tvShiftTime = (TextView) rlLayout.findViewById(R.id.TV_shift_time);
            final Button legendColor = (Button) rlLayout.findViewById(R.id.legend_color);
            final TextView tvStore = (TextView) rlLayout.findViewById(R.id.TV_store);
            final TextView tvResponseCount = (TextView) rlLayout.findViewById(R.id.tv_response_count);
            final TextView tvShiftRequest = (TextView) rlLayout.findViewById(R.id.TV_shift_request);
            final LinearLayout llShiftRequest = (LinearLayout) rlLayout.findViewById(R.id.ll_shift_request);

            // Long store or time texts are cut with an ellipsis at the end.
            tvStore.setEllipsize(TextUtils.TruncateAt.END);
            tvShiftTime.setEllipsize(TextUtils.TruncateAt.END);

            if (summary.isDayOff()) {
                tvShiftTime.setText(getString(R.string.R_1000000000180));
                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    // A single release-to-store entry is named by its unit name, or by its map key
                    // when the name is empty; two or more entries show the generic string
                    // R_1000000000272.
                    if (summary.getReleaseToStore().size() == 1) {
                        final HashMap<String, ESSReleaseToStore> releaseToStoreMap = summary.getReleaseToStore();
                        final ESSReleaseToStore releaseToStore = releaseToStoreMap.get(releaseToStoreMap.keySet().toArray()[0]);
                        if (!StringUtils.isEmpty(releaseToStore.getUnitName())) {
                            tvStore.setText(getString(R.string.R_1000000000274) + " " + releaseToStore.getUnitName());
                        } else {
                            tvStore.setText(getString(R.string.R_1000000000274) + " " + releaseToStoreMap.keySet().toArray()[0]);
                        }
                        tvStore.setVisibility(View.VISIBLE);
                    } else {
                        tvStore.setText(getString(R.string.R_1000000000272));
                        tvStore.setVisibility(View.VISIBLE);
                    }
                } else if (summary.isReleased() && !StringUtils.isEmpty(summary.getUnitId())) {
                    // Without release entries, a released day with a unit id shows that id;
                    // otherwise a transfer unit is shown after string R_1000000000851, or the
                    // store column is hidden.
                    tvStore.setText(summary.getUnitId());
                    tvStore.setVisibility(View.VISIBLE);
                } else {
                    if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                        tvStore.setText(getString(R.string.R_1000000000851) + " " + summary.getTransferUnit());
                        tvStore.setVisibility(View.VISIBLE);
                    } else {
                        tvStore.setVisibility(View.GONE);
                    }
                }
            } else if (summary.getTimeOff() != null) {
                // Time off uses the same store-column rules as a day off, with R_1000000000181 in
                // the time column.
                tvShiftTime.setText(getString(R.string.R_1000000000181));
                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    if (summary.getReleaseToStore().size() == 1) {
                        HashMap<String, ESSReleaseToStore> releaseToStoreMap = summary.getReleaseToStore();
                        ESSReleaseToStore releaseToStore = releaseToStoreMap.get(releaseToStoreMap.keySet().toArray()[0]);
                        if (!StringUtils.isEmpty(releaseToStore.getUnitName())) {
                            tvStore.setText(getString(R.string.R_1000000000274) + " " + releaseToStore.getUnitName());
                        } else {
                            tvStore.setText(getString(R.string.R_1000000000274) + " " + releaseToStoreMap.keySet().toArray()[0]);
                        }
                        tvStore.setVisibility(View.VISIBLE);
                    } else {
                        tvStore.setText(getString(R.string.R_1000000000272));
                        tvStore.setVisibility(View.VISIBLE);
                    }
                } else if (summary.isReleased() && !StringUtils.isEmpty(summary.getUnitId())) {
                    tvStore.setText(summary.getUnitId());
                    tvStore.setVisibility(View.VISIBLE);
                } else {
                    if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                        tvStore.setText(getString(R.string.R_1000000000851) + " " + summary.getTransferUnit());
                        tvStore.setVisibility(View.VISIBLE);
                    } else {
                        tvStore.setVisibility(View.GONE);
                    }
                }
            } else {
                // A working day without a schedule shows release, released-unit or transfer text
                // in the time column, or string R_1000000000267 when none applies.
                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    if (summary.getReleaseToStore().size() == 1) {
                        final HashMap<String, ESSReleaseToStore> releaseToStoreMap = summary.getReleaseToStore();
                        final ESSReleaseToStore releaseToStore = releaseToStoreMap.get(releaseToStoreMap.keySet().toArray()[0]);
                        if (!StringUtils.isEmpty(releaseToStore.getUnitName())) {
                            tvShiftTime.setText(getString(R.string.R_1000000000274) + " " + releaseToStore.getUnitName());
                        } else {
                            tvShiftTime.setText(getString(R.string.R_1000000000274) + " " + releaseToStoreMap.keySet().toArray()[0]);
                        }
                        tvStore.setVisibility(View.GONE);
                    } else {
                        tvShiftTime.setText(getString(R.string.R_1000000000272));
                        tvStore.setVisibility(View.GONE);
                    }
                } else if (!summary.isSchedule() && summary.isReleased() &&
                        !StringUtils.isEmpty(summary.getUnitId())) {
                    // This branch needs isSchedule false, which holds for every caller in this
                    // class since inflateDayView is only used for unscheduled days.
                    tvShiftTime.setText(getString(R.string.R_1000000000274) + " " + summary.getUnitId());
                    tvStore.setVisibility(View.GONE);
                } else if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                    tvShiftTime.setText(getString(R.string.R_1000000000851) + " " + summary.getTransferUnit());
                    tvStore.setVisibility(View.GONE);
                } else {
                    tvShiftTime.setText(getString(R.string.R_1000000000267));
                    tvStore.setVisibility(View.GONE);
                }
            }

            // A working day gets the extra-work marker; a day off or time off gets the day-off
            // colour.
            if (legendColor != null) {
                if (!summary.isDayOff() && summary.getTimeOff() == null) {
                    setExtraWorkButton(legendColor, summary);
                } else {
                    setDayOffColor(legendColor, summary);
                }
            }

            setExtraWorkLabel(tvShiftRequest, summary);

            // Shows the first extra-work request's response count only when it is non-zero.
            if (StringUtils.isEmptyList(summary.getExtraWorkRequests())) {
                tvResponseCount.setVisibility(View.GONE);
            } else {
                if (summary.getExtraWorkRequests().get(0).getNumResponses() != 0) {
                    tvResponseCount.setText("" + summary.getExtraWorkRequests().get(0).getNumResponses());
                    tvResponseCount.setVisibility(View.VISIBLE);
                } else {
                    tvResponseCount.setVisibility(View.GONE);
                }
            }

            // The strip collapses only when none of label, store and count is VISIBLE; INVISIBLE
            // counts as not visible, so setExtraWorkLabel's INVISIBLE does not keep it open.
            if (tvShiftRequest.getVisibility() != View.VISIBLE && tvStore.getVisibility() != View.VISIBLE && tvResponseCount.getVisibility() != View.VISIBLE) {
                llShiftRequest.setVisibility(View.GONE);
            } else {
                llShiftRequest.setVisibility(View.VISIBLE);
            }

            try {
                tvSchDay.setText(new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault()).format(
                        new SimpleDateFormat("yyyyMMdd", Locale.US).parse("" + summary.getStartDate())));
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(logTag, e);
            }

        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return rlLayout;
    }

    /**
     * Header for one shift: the day, the start-end range, an optional next-day marker, a store
     * label chosen by release, transfer and non-home rules, a response count, a request label and
     * a legend colour. Used by both views with different layouts.
     */
    private View inflateMeetingRowView(int layout_id, ESSMeetingAndTasksBO taskObj, ESSAdvancedDaySummary summary) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        final RelativeLayout rlLayout = (RelativeLayout) inflater.inflate(layout_id, scheduleContainer, false);

        try {
            final TextView tvSchDay = (TextView) rlLayout.findViewById(R.id.TV_sch_day);
            final TextView tvShiftTime = (TextView) rlLayout.findViewById(R.id.TV_shift_time);
            final Button legendColor = (Button) rlLayout.findViewById(R.id.legend_color);
            final TextView tvStore = (TextView) rlLayout.findViewById(R.id.TV_store);
            final TextView tvResponseCount = (TextView) rlLayout.findViewById(R.id.tv_response_count);
            final TextView tvShiftRequest = (TextView) rlLayout.findViewById(R.id.TV_shift_request);
            final LinearLayout llShiftRequest = (LinearLayout) rlLayout.findViewById(R.id.ll_shift_request);

            tvStore.setEllipsize(TextUtils.TruncateAt.END);

            // Store label precedence: a released shift at a non-home unit shows string
            // R_1000000000274 with the release unit name, else the unit id; else a transfer unit;
            // else a non-home unit by its context-data name or id; else time off when present. A
            // home-unit shift without time off hides the label.
            if (summary.isReleased() && !StringUtils.isEmpty(taskObj.getUnitId()) && !homeUnitId.equals(taskObj.getUnitId())) {
                tvStore.setVisibility(View.VISIBLE);
                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    final ESSReleaseToStore releaseToStore = summary.getReleaseToStore().get(taskObj.getUnitId());
                    if (releaseToStore != null && !StringUtils.isEmpty(releaseToStore.getUnitName())) {
                        tvStore.setText(getString(R.string.R_1000000000274) + " " + releaseToStore.getUnitName());
                    } else {
                        tvStore.setText(getString(R.string.R_1000000000274) + " " + taskObj.getUnitId());
                    }
                } else {
                    tvStore.setText(getString(R.string.R_1000000000274) + " " + taskObj.getUnitId());
                }
            } else if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                // A transfer unit wins over any unit id on the shift itself once the release case
                // is ruled out.
                tvStore.setText(getString(R.string.R_1000000000851) + " " + summary.getTransferUnit());
                tvStore.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(taskObj.getUnitId())) {
                if (!homeUnitId.equals(taskObj.getUnitId())) {
                    tvStore.setVisibility(View.VISIBLE);
                    // The context map is consulted only when it is non-empty; a missing entry or
                    // empty name falls back to the raw unit id.
                    if (contextData != null && contextData.getNonHomeStoreDetailsMap() != null &&
                        contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null &&
                        contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() > 0) {
                        ESSNonHomeUnitDetailsData unitDetailsData = contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().get(taskObj.getUnitId());
                        if (unitDetailsData != null && !StringUtils.isEmpty(unitDetailsData.getUnitName())) {
                            tvStore.setText(unitDetailsData.getUnitName());
                        } else {
                            tvStore.setText(taskObj.getUnitId());
                        }
                    } else {
                        tvStore.setText(taskObj.getUnitId());
                    }
                } else {
                    if (summary.getTimeOff() != null) {
                        tvStore.setVisibility(View.VISIBLE);
                        tvStore.setText(getString(R.string.R_1000000000181));
                    } else {
                        tvStore.setVisibility(View.GONE);
                    }
                }
            } else {
                // Shifts without a unit id fall back to the day's released unit, with the same
                // home-unit and time-off rules.
                if (summary.isReleased() && !StringUtils.isEmpty(summary.getUnitId())) {
                    if (!homeUnitId.equals(summary.getUnitId())) {
                        tvStore.setVisibility(View.VISIBLE);
                        tvStore.setText(summary.getUnitId());
                    } else {
                        if (summary.getTimeOff() != null) {
                            tvStore.setVisibility(View.VISIBLE);
                            tvStore.setText(getString(R.string.R_1000000000181));
                        } else {
                            tvStore.setVisibility(View.GONE);
                        }
                    }
                } else if (summary.getTimeOff() != null) {
                    tvStore.setVisibility(View.VISIBLE);
                    tvStore.setText(getString(R.string.R_1000000000181));
                } else {
                    tvStore.setVisibility(View.GONE);
                }
            }


            // Advertised requests take precedence for the count and swap requests are used only
            // when there are none. Only the first entry is read, with no sequence check, so every
            // shift row of a day shows the same count.
            if (StringUtils.isEmptyList(summary.getAdvertisedShiftRequests())) {
                if (StringUtils.isEmptyList(summary.getSwapShiftRequest())) {
                    tvResponseCount.setVisibility(View.GONE);
                } else {
                    if (summary.getSwapShiftRequest().get(0).getNumResponses() != 0) {
                        tvResponseCount.setText("" + summary.getSwapShiftRequest().get(0).getNumResponses());
                        tvResponseCount.setVisibility(View.VISIBLE);
                    } else {
                        tvResponseCount.setVisibility(View.GONE);
                    }
                }
            } else {
                if (summary.getAdvertisedShiftRequests().get(0).getNumResponses() != 0) {
                    tvResponseCount.setText("" + summary.getAdvertisedShiftRequests().get(0).getNumResponses());
                    tvResponseCount.setVisibility(View.VISIBLE);
                } else {
                    tvResponseCount.setVisibility(View.GONE);
                }
            }

            // Set the label value.
            setRequestLabel(tvShiftRequest, summary, taskObj);

            // A working day takes its colour from the shift's first task via setTaskButtonColor; a
            // day off or time off uses the day-off colour and forces the marker visible.
            if (legendColor != null) {
                if (!summary.isDayOff() && summary.getTimeOff() == null) {
                    setTaskButtonColor(legendColor, summary, taskObj.getwTasks().get(0));
                } else {
                    setDayOffColor(legendColor, summary);
                    legendColor.setVisibility(View.VISIBLE);
                }
            }

            // Same collapse rule as inflateDayView.
            if (tvShiftRequest.getVisibility() != View.VISIBLE && tvStore.getVisibility() != View.VISIBLE && tvResponseCount.getVisibility() != View.VISIBLE) {
                llShiftRequest.setVisibility(View.GONE);
            } else {
                llShiftRequest.setVisibility(View.VISIBLE);
            }

            try {
                // From Android N the locale comes from Locale.getDefault; earlier versions read
                // the system configuration's locale field, which N deprecated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvSchDay.setText(new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault()).format(
                            new SimpleDateFormat("yyyyMMdd", Locale.US).parse("" + summary.getStartDate())));

                } else {
                    tvSchDay.setText(new SimpleDateFormat(AppConfig.shortDayMonthFormat, Resources.getSystem().getConfiguration().locale).format(
                            new SimpleDateFormat("yyyyMMdd", Locale.US).parse("" + summary.getStartDate())));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(logTag, e);
            }

            // The end is reduced past 1440 like in inflateTaskTimeView, while the start goes to
            // formatTimeRange unchanged.
            int endTimeInt = (taskObj.getStartTime() + taskObj.getDuration());
            if( endTimeInt > 1440) {
                endTimeInt = endTimeInt - 1440;
            }
            // Taken modulo 1440 so that a start already past midnight is compared by time of day
            // against AppConfig.dayStartTime. Example: 1450 is compared as 10.
            if(taskObj.getStartTime()%1440 < AppConfig.dayStartTime) {
                // The marker is made visible but never hidden here, which works because every row
                // is freshly inflated.
                rlLayout.findViewById(R.id.dayFlipIV).setVisibility(View.VISIBLE);
            }
            tvShiftTime.setText(DateUtils.formatTimeRange(taskObj.getStartTime(), endTimeInt, getActivity()));

        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return rlLayout;
    }

    /**
     * One event row: a non-empty category name wins; otherwise B and A get fixed labels, M shows
     * the meeting's pre-assigned name and range, and E shows string R_1000000000724 with its
     * range. Other categories keep the laid-out text, and the legend is always invisible.
     */
    private View inflateEventView(int layout_id, ESSDisplayEventsData displayEventsData) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final RelativeLayout rlLayout = (RelativeLayout) inflater.inflate(layout_id, null, false);

        try {
            final TextView tvFirst = (TextView) rlLayout.findViewById(R.id.TV_event_desc);
            final TextView tvSecond = (TextView) rlLayout.findViewById(R.id.TV_event_duration);
            final Button legendColor = (Button) rlLayout.findViewById(R.id.legend_color);

            if (!StringUtils.isEmpty(displayEventsData.getCategoryName())) {
                tvFirst.setText(displayEventsData.getCategoryName());
                tvSecond.setVisibility(View.GONE);
            } else if (displayEventsData.getCategory().equals("B")) {
                tvFirst.setText(getString(R.string.R_1000000000719));
                tvSecond.setVisibility(View.GONE);

            } else if (displayEventsData.getCategory().equals("A")) {
                tvFirst.setText(getString(R.string.R_1000000000721));
                tvSecond.setVisibility(View.GONE);
            } else if (displayEventsData.getCategory().equals("M")) {
                tvFirst.setText(displayEventsData.getPreAsgnName());
                tvSecond.setVisibility(View.VISIBLE);

                // End reduced past 1440 as elsewhere; example: start 1380, duration 120 gives
                // 1500, shown as a range ending at 60.
                int endTimeInt = (displayEventsData.getStartTime() + displayEventsData.getDuration());
                if( endTimeInt > 1440) {
                    endTimeInt = endTimeInt - 1440;
                }
                tvSecond.setText(DateUtils.formatTimeRange(displayEventsData.getStartTime(), endTimeInt, getActivity()));
            } else if (displayEventsData.getCategory().equals("E")) {
                tvFirst.setText(getString(R.string.R_1000000000724));
                tvSecond.setVisibility(View.VISIBLE);

                int endTimeInt = (displayEventsData.getStartTime() + displayEventsData.getDuration());
                if( endTimeInt > 1440) {
                    endTimeInt = endTimeInt - 1440;
                }
                tvSecond.setText(DateUtils.formatTimeRange(displayEventsData.getStartTime(), endTimeInt, getActivity()));
            }

            legendColor.setVisibility(View.INVISIBLE);
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return rlLayout;
    }

    /**
     * Joins a day's store-hours and exception-hours events into one row. Start 0 with end 1440
     * shows the whole-day text R_1000000000348; a non-zero start with an end other than 1440 shows
     * the range. Example: start 540 for 720 ends 1260 and shows as a range, while start 0 for 600
     * matches neither test.
     */
    private View inflateEventPairView(int layout_id, ESSDisplayEventsData storeHoursData, ESSDisplayEventsData exceptionHoursData) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final RelativeLayout rlLayout = (RelativeLayout) inflater.inflate(layout_id, null, false);

        try {
            final TextView tvFirst = (TextView) rlLayout.findViewById(R.id.TV_event_desc);
            final TextView tvSecond = (TextView) rlLayout.findViewById(R.id.TV_event_duration);
            final Button legendColor = (Button) rlLayout.findViewById(R.id.legend_color);

            tvSecond.setVisibility(View.VISIBLE);
            legendColor.setVisibility(View.INVISIBLE);

            ESSDisplayEventsData displayEventsData;

            // Store hours are tried first; exception hours are used when store hours match neither
            // test, and null is returned when that fallback is missing or fails too.
            if (storeHoursData != null) {
                displayEventsData = storeHoursData;

                if (displayEventsData.getStartTime() == 0 && (displayEventsData.getStartTime() + displayEventsData.getDuration()) == 1440) {
                    tvSecond.setText(getString(R.string.R_1000000000348));
                    tvFirst.setText(getString(R.string.R_1000000000724));
                } else if (displayEventsData.getStartTime() != 0 && (displayEventsData.getStartTime() + displayEventsData.getDuration()) != 1440) {
                    int endTimeInt = (displayEventsData.getStartTime() + displayEventsData.getDuration());
                    if( endTimeInt > 1440) {
                        endTimeInt = endTimeInt - 1440;
                    }
                    tvSecond.setText(DateUtils.formatTimeRange(displayEventsData.getStartTime(), endTimeInt, getActivity()));
                    tvFirst.setText(getString(R.string.R_1000000000724));
                } else if (exceptionHoursData != null) {
                    displayEventsData = exceptionHoursData;
                    if (displayEventsData.getStartTime() == 0 && (displayEventsData.getStartTime() + displayEventsData.getDuration()) == 1440) {
                        tvSecond.setText(getString(R.string.R_1000000000348));
                        tvFirst.setText(getString(R.string.R_1000000000725));
                    } else if (displayEventsData.getStartTime() != 0 && (displayEventsData.getStartTime() + displayEventsData.getDuration()) != 1440) {
                        int endTimeInt = (displayEventsData.getStartTime() + displayEventsData.getDuration());
                        if( endTimeInt > 1440) {
                            endTimeInt = endTimeInt - 1440;
                        }
                        tvSecond.setText(DateUtils.formatTimeRange(displayEventsData.getStartTime(), endTimeInt, getActivity()));
                        tvFirst.setText(getString(R.string.R_1000000000725));
                    } else return null;
                } else return null;
            } else if (exceptionHoursData != null) {
                // Only exception hours exist; they are shown with string R_1000000000725 under the
                // same two tests.
                displayEventsData = exceptionHoursData;
                if (displayEventsData.getStartTime() == 0 && (displayEventsData.getStartTime() + displayEventsData.getDuration()) == 1440) {
                    tvSecond.setText(getString(R.string.R_1000000000348));
                    tvFirst.setText(getString(R.string.R_1000000000725));
                } else if (displayEventsData.getStartTime() != 0 && (displayEventsData.getStartTime() + displayEventsData.getDuration()) != 1440) {
                    int endTimeInt = (displayEventsData.getStartTime() + displayEventsData.getDuration());
                    if( endTimeInt > 1440) {
                        endTimeInt = endTimeInt - 1440;
                    }
                    tvSecond.setText(DateUtils.formatTimeRange(displayEventsData.getStartTime(), endTimeInt, getActivity()));
                    tvFirst.setText(getString(R.string.R_1000000000725));
                }
            } else return null;
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
        return rlLayout;
    }

    /**
     * Shows string R_1000000000466 when the day has extra-work requests; otherwise the label turns
     * INVISIBLE and keeps its space.
     */
    public void setExtraWorkLabel(TextView requestLabel, ESSAdvancedDaySummary reqResponse) {
        try {
            requestLabel.setVisibility(View.VISIBLE);
            if(reqResponse.getExtraWorkRequests()!=null&&reqResponse.getExtraWorkRequests().size()>0){
                requestLabel.setText(getResources().getString(R.string.R_1000000000466));
            } else{
                requestLabel.setVisibility(View.INVISIBLE);
            }
        }catch(Exception exception){
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Label precedence: advertised request for this shift, any extra-work request, swap request
     * for this shift, then responses to extra-work or swap requests, which share one text;
     * otherwise INVISIBLE. Only the first advertised or swap entry is compared with the shift's
     * sequence number, and advertised comes before swap here, the reverse of openShiftRequest's
     * type order.
     */
    public void setRequestLabel(TextView requestLabel, ESSAdvancedDaySummary reqResponse,ESSMeetingAndTasksBO meetingSummary) {
        try {
            requestLabel.setVisibility(View.VISIBLE);
            if(reqResponse.getAdvertisedShiftRequests()!=null&&reqResponse.getAdvertisedShiftRequests().size()>0&&
                    reqResponse.getAdvertisedShiftRequests().get(0).getShiftSequenceNo() == meetingSummary.getShiftSeqNo()){
                requestLabel.setText(getResources().getString(R.string.R_1000000000476));
            } else if(reqResponse.getExtraWorkRequests()!=null&&reqResponse.getExtraWorkRequests().size()>0){
                requestLabel.setText(getResources().getString(R.string.R_1000000000466));
            } else if(reqResponse.getSwapShiftRequest()!=null&&reqResponse.getSwapShiftRequest().size()>0&&
                    reqResponse.getSwapShiftRequest().get(0).getShiftSequenceNo() == meetingSummary.getShiftSeqNo()){
                requestLabel.setText(getResources().getString(R.string.R_1000000000474));
            } else if(reqResponse.getResponsesToExtraWorkRequests()!=null&&reqResponse.getResponsesToExtraWorkRequests().size()>0){
                requestLabel.setText(getResources().getString(R.string.R_1000000000471));
            } else if(reqResponse.getResponsesToSwapShiftRequests()!=null&&reqResponse.getResponsesToSwapShiftRequests().size()>0){
                requestLabel.setText(getResources().getString(R.string.R_1000000000471));
            }
            else{
                requestLabel.setVisibility(View.INVISIBLE);
            }
        }catch(Exception exception){
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * ess_avail_day_off for a day off or time off, transparent otherwise; visibility is left as it
     * was.
     */
    private void setDayOffColor(Button legendColor, ESSAdvancedDaySummary summary) {
        try {
            if (summary.isDayOff() || summary.getTimeOff() != null) {
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_avail_day_off));
            } else {
                legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Visible with ess_extra_work_color when the day has extra-work requests, otherwise invisible
     * and transparent.
     */
    private void setExtraWorkButton(Button legendColor, ESSAdvancedDaySummary summary) {
        try {
            legendColor.setVisibility(View.VISIBLE);
            if(summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_extra_work_color));
            } else {
                legendColor.setVisibility(View.INVISIBLE);
                legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Starts visible and transparent, then uses the first non-empty list among advertised,
     * extra-work and swap requests, colouring only when an entry's sequence number equals the
     * task's. Example: advertised entries only for sequence 2 and a task at sequence 1 leave it
     * visible and transparent, even if a swap request matches.
     */
    private void setTaskButtonColor(Button legendColor, ESSAdvancedDaySummary summary, ESSMeetingTask task) {
        try{
            legendColor.setVisibility(View.VISIBLE);
            legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            if(summary.getAdvertisedShiftRequests().size() > 0 ){
                for(int i=0;i<summary.getAdvertisedShiftRequests().size();i++){
                    if(task.getShiftSeqNo()== summary.getAdvertisedShiftRequests().get(i).getShiftSequenceNo()){
                        legendColor.setBackgroundColor(getResources().getColor(R.color.ess_advertised_color));
                    }
                }
            }else if(summary.getExtraWorkRequests().size() > 0 ){
                for(int i=0;i<summary.getExtraWorkRequests().size();i++){
                    if(task.getShiftSeqNo()==summary.getExtraWorkRequests().get(i).getShiftSequenceNo()){
                        legendColor.setBackgroundColor(getResources().getColor(R.color.ess_extra_work_color));
                    }
                }
            }else if(summary.getSwapShiftRequest().size() > 0){
                for(int i=0;i<summary.getSwapShiftRequest().size();i++){
                    if(task.getShiftSeqNo()==summary.getSwapShiftRequest().get(i).getShiftSequenceNo()){
                        legendColor.setBackgroundColor(getResources().getColor(R.color.ess_swap_shift_color));
                    }
                }
            } else if(summary.getResponsesToExtraWorkRequests()!=null &&
                    summary.getResponsesToExtraWorkRequests().size()>0) {
                // Responses colour the marker ess_offered_color for every task of the day, without
                // a sequence check.
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_offered_color));
            }
            else if(summary.getResponsesToSwapShiftRequests()!=null &&
                    summary.getResponsesToSwapShiftRequests().size()>0){
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_offered_color));
            } else {
                // With no requests at all the marker is hidden.
                legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                legendColor.setVisibility(View.INVISIBLE);
            }
        }catch(Exception exception){
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Opens SchedulePopupFragment under the shared dialog tag, removing any fragment already shown
     * with that tag in the same transaction. It passes the view mode, the last genShiftId, the
     * fetched date range, the task list, context maps and a map from each day's startDate to its
     * summary.
     */
    private void showDetailDialog() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment previousFragment = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }

            DialogFragment dialogFragment = new SchedulePopupFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("schdLayout", scheduleView);
            bundle.putInt("genShiftId", genShiftId);
            // The range is the yyyyMMdd strings from the last fetch rather than weekStartDate
            // formatted here.
            if (weekStartDate != null) {
                bundle.putString("ess_sel_date", selectedStartDate);
                bundle.putString("sel_end_date", selectedEndDate);
            }
            dialogFragment.setArguments(bundle);

            ArrayList<ESSAdvancedDaySummary> daySummaryData = monthSummary.getMonthSummaryList();
            HashMap<Integer, ESSAdvancedDaySummary> daySummaryList = new HashMap<Integer, ESSAdvancedDaySummary>();
            // Keyed by startDate; a duplicate startDate keeps the later summary.
            for (int i = 0; i < daySummaryData.size(); i++) {
                ESSAdvancedDaySummary summary = daySummaryData.get(i);
                daySummaryList.put(summary.getStartDate(), summary);
            }

            // Without context data the popup gets null maps for meetings and non-home units.
            if (contextData != null) {
                ((SchedulePopupFragment) dialogFragment).setScheduleData(meetingAndTasks, contextData.getMeetingsDetailsMap(), contextData.getNonHomeStoreDetailsMap(),daySummaryList);
            } else {
                ((SchedulePopupFragment) dialogFragment).setScheduleData(meetingAndTasks, null, null,daySummaryList);
            }
            dialogFragment.show(fragmentTransaction, "dialog");
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Opens DisplayPrefDialogFragment with the current mode, the week start as yyyy-MM-dd, both
     * filters and IS_WEEKLY_SCHEDULE, replacing any dialog with the same tag.
     */
    private void showDisplayPrefDialog() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment previousFragment = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }

            DialogFragment dialogFragment = new DisplayPrefDialogFragment();
            Bundle bundle = new Bundle();

            bundle.putString("SCHEDULE_VIEW", scheduleView);
            if(weekStartDate != null){
                bundle.putString("SELECTED_DATE", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(weekStartDate));
            }
            bundle.putBoolean("STORE_HOURS", showStoreHours);
            bundle.putBoolean("SPECIAL_EVENTS", showSpecialEvents);
            bundle.putBoolean("IS_WEEKLY_SCHEDULE", true);
            dialogFragment.setArguments(bundle);
            // Request code 100 is the one onActivityResult checks, so the two must stay equal.
            dialogFragment.setTargetFragment(WeeklyScheduleFragment.this, 100);
            dialogFragment.show(fragmentTransaction, "dialog");
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Every resume refetches the current week, including returns from screens opened by row taps.
     * A null scheduleContainer means initViews never ran, so a logout broadcast is sent instead of
     * a fetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (getActivity() == null) {
                return;
            }

            if (scheduleContainer != null) {
                WeeklySummaryTask eswWeeklySummaryTask = new WeeklySummaryTask();
                // Tasks started with execute run one at a time on AsyncTask's serial executor, so
                // fetches queue behind each other.
                eswWeeklySummaryTask.execute();
            } else if(isAdded() && getActivity() != null) {
                // Uses the ACTION_LOGOUT action with the isLogout extra set to true, a different
                // route from the dialog in onCreateView.
                Intent intent = new Intent();
                intent.setAction(getActivity().getString(R.string.ACTION_LOGOUT));
                intent.putExtra(getActivity().getString(R.string.isLogout), true);
                getActivity().sendBroadcast(intent);
            }
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Steps seven days back, snaps to the week start, rewrites the header as initViews does,
     * clears the rows and refetches.
     */
    private void moveToPreviousWeek() {
        try {
            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.setTime(weekStartDate);
            nextCalendar.add(Calendar.DATE, -7);
            weekStartDate = nextCalendar.getTime();

            weekStartDate = DateUtils.getWeekStartDate(weekStartDate);
            weekEndDate = DateUtils.getWeekEndDate(weekStartDate);

            final String weekHeaderText = getString(R.string.R_1000000000075) + " " +
                    new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate);
            weekHeader.setText(weekHeaderText);

            // Clearing before the fetch keeps the previous week's rows from showing under the new
            // header while loading.
            scheduleContainer.removeAllViews();

            final WeeklySummaryTask prevWeekSummaryTask = new WeeklySummaryTask();
            prevWeekSummaryTask.execute();
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Mirror of moveToPreviousWeek, seven days forward.
     */
    private void moveToNextWeek() {
        try {
            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.setTime(weekStartDate);
            nextCalendar.add(Calendar.DATE, 7);
            weekStartDate = nextCalendar.getTime();

            weekStartDate = DateUtils.getWeekStartDate(weekStartDate);
            weekEndDate = DateUtils.getWeekEndDate(weekStartDate);

            final String weekHeaderText = getString(R.string.R_1000000000075) + " " +
                    new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate);
            weekHeader.setText(weekHeaderText);

            scheduleContainer.removeAllViews();

            final WeeklySummaryTask nextWeekSummaryTask = new WeeklySummaryTask();
            nextWeekSummaryTask.execute();
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }

    /**
     * Dispatches clicks by view id; nothing happens while the fragment is detached.
     */
    @Override
    public void onClick(View view) {
        try {
            if (isAdded() && getActivity() != null) {
                if (view.getId() == R.id.IB_week_left) {
                    moveToPreviousWeek();
                } else if (view.getId() == R.id.IB_week_right) {
                    moveToNextWeek();
                } else if (view.getId() == R.id.IV_rflx_logo) {
                    showDetailDialog();
                } else if (view.getId() == R.id.ib_nav_lines) {
                    ((DrawerActivity) getActivity()).toggleDrawer(view);
                }
                else if (view.getId() == R.id.BTN_legend) {
                    // Only D gets the detailed legend; an empty scheduleView, which may still
                    // render the detailed layout through ESS_WK_SCHD_LAYOUT_CODE, gets the compact
                    // one.
                    if (scheduleView.equals("D")) {
                        showLegendDialog(true);
                    } else {
                        showLegendDialog(false);
                    }
                }
                else if(view.getId() == R.id.BTN_display_pref){
                    showDisplayPrefDialog();
                }
                else if (view.getId() == R.id.tv_find_work) {
                    try {
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        Intent findWorkActivity = new Intent(getActivity(), ESSFindWork.class);

                        // Same non-home test as isSharable in openShiftRequest.
                        if (contextData != null && contextData.getNonHomeStoreDetailsMap() != null &&
                                contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null &&
                                contextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() > 0) {
                            findWorkActivity.putExtra("isShared", true);
                        } else {
                            findWorkActivity.putExtra("isShared", false);
                        }

                        // The week start is sent as yyyyMMdd with Locale.US.
                        findWorkActivity.putExtra("weekStart", new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate));
                        getActivity().startActivity(findWorkActivity);
                    } catch (final Exception exception) {
                        EssLogger.logError(logTag, exception);
                    }
                } else if (view.getId() == R.id.TV_week_hdr) {
                    // The hidden view holds weekStartDate in AppConfig.displayDateFormat for the
                    // picker to start from, and the picked string is parsed back with the same
                    // format, so both must agree.
                    weekHeaderHidden.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(weekStartDate));

                    final DatePickerHelper datePickerHelper = new DatePickerHelper(getActivity(), weekHeaderHidden,
                            1, new DatePickerHelper.DateSelectionListener() {
                        @Override
                        public void onDateSelected(String selDate) {
                            try {
                                if (getActivity() == null || getActivity().isFinishing()) return;

                                // A parse failure is only printed; the week and the rows stay
                                // unchanged.
                                weekStartDate = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).parse(selDate);
                                weekStartDate = DateUtils.getWeekStartDate(weekStartDate);
                                weekEndDate = DateUtils.getWeekEndDate(weekStartDate);

                                final String weekHeaderText = getString(R.string.R_1000000000075) + " " +
                                        new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate);
                                weekHeader.setText(weekHeaderText);

                                scheduleContainer.removeAllViews();

                                final WeeklySummaryTask prevDateSummaryTask = new WeeklySummaryTask();
                                prevDateSummaryTask.execute();
                            } catch (final ParseException pException) {
                                pException.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (final Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }
    }

    /**
     * Opens LegendDialogFragment2 with isDetailed, replacing any dialog under the shared tag.
     */
    private void showLegendDialog(final boolean isDetailed) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) return;

            final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment previousFragment = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("isDetailed", isDetailed);
            DialogFragment dialogFragment = new LegendDialogFragment2();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(fragmentTransaction, "dialog");
        } catch (final Exception exception) {
            EssLogger.logError(logTag, exception);
        }
    }


    /**
     * Handles only request code 100 with RESULT_OK from the display-preference dialog. It replaces
     * scheduleView and both filters from the extras and re-renders from the cached data without
     * fetching.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {

                if (data != null && data.getExtras() != null) {
                    // A missing SCHEDULE_VIEW extra makes scheduleView null and a missing boolean
                    // reads as false, per Bundle defaults.
                    scheduleView = data.getExtras().getString("SCHEDULE_VIEW");
                    showSpecialEvents = data.getExtras().getBoolean("SPECIAL_EVENTS");
                    showStoreHours = data.getExtras().getBoolean("STORE_HOURS");
                }

                // Only D renders detailed; any other value, including null, renders compact.
                if ("D".equals(scheduleView))   renderDetailedWeek();
                else                            renderCompactWeek();

            } catch (final Exception exception) {
                EssLogger.logWarning(logTag, exception);
            }
        }
    }

    /**
     * Returns false on ACTION_DOWN so the down event passes on, calls performClick on ACTION_UP,
     * and consumes every other action.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int eventAction = motionEvent.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                return false;

            case MotionEvent.ACTION_UP:
                view.performClick();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * True when any of email, text, calendar sync or either weekly PDF report option is on.
     */
    private boolean hasShareOptions() {
        boolean hasOptions = true;

        try {
            if (AppConfig.config != null) {
                try {
                    boolean emailSchedule = EssCacheReader.getUicBoolean("emailTextScheduleOptions", "showEmailOption", true);
                    boolean textSchedule = EssCacheReader.getUicBoolean("emailTextScheduleOptions", "showTextOption", true);
                    boolean calendarSchedule = EssCacheReader.getUicBoolean("syncCalOption", "showSyncCalOption", true);

                    // A missing print-option key throws JSONException, which is logged and leaves
                    // the result true; a null config also yields true.
                    final boolean printWeeklySumSch = AppConfig.config.getJSONObject("uicMap").getJSONObject("printOptions").getJSONObject("PDF_REPORTS").getBoolean("weekplanScheduleSummaryPdfReport");
                    final boolean printWeeklyDetSch = AppConfig.config.getJSONObject("uicMap").getJSONObject("printOptions").getJSONObject("PDF_REPORTS").getBoolean("weekplanScheduleDetailPdfReport");

                    if (emailSchedule || textSchedule || calendarSchedule || printWeeklyDetSch || printWeeklySumSch) {
                        hasOptions = true;
                    } else {
                        hasOptions = false;
                    }
                } catch (final JSONException jsonException) {
                    EssLogger.logError(logTag, jsonException);
                }
            }
        } catch (final Exception exception) {
            EssLogger.logWarning(logTag, exception);
        }
        return hasOptions;
    }

    /**
     * Async task for fetching the schedule related information.
     */
    private class WeeklySummaryTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Parsed error response; read only within doInBackground.
         */
        private ESSStandardResponse statusResponse;

        /**
         * Any dialog already showing is dismissed before a new one, so back-to-back fetches leave
         * a single dialog.
         */
        @Override
        protected void onPreExecute() {
            if(isAdded() && getActivity() != null){
                app.dismissProgressDialog();
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                if(isAdded() && getActivity() != null){
                    // Stored in fields because renderDetailedWeek and showDetailDialog read the
                    // fetched range later.
                    selectedStartDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate);    // Start date
                    selectedEndDate   = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate);    // End date

                    // A missing personId or homeUnitId throws JSONException, which maps to -1.
                    final String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                    final String homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");

                    final List<String> monthlySummary = new ArrayList<String>();
                    monthlySummary.add(selectedStartDate);
                    monthlySummary.add(selectedEndDate);

                    String callUrl = "";
                    String resData = "";

                    // Fetch advanced monthly summary.
                    if(!getActivity().isFinishing()) {
                        callUrl = UrlBuilder.buildUrl(getActivity(), R.string.weekly_advanced_summary_url, monthlySummary);
                        String mimeType = getString(R.string.json);
                        // Any body containing <html counts as failure; a body containing
                        // statusCode is parsed as a standard response and fails only on a null
                        // result or code -1, otherwise parsing continues.
                        resData = RwsHttpUtil.callService(callUrl, "", getString(R.string.GET), mimeType, getActivity());

                        // Error Handling HTML
                        if (resData.contains("<html")) {
                            return -1;
                        }

                        // Error Handling
                        if (resData.contains("statusCode")) {
                            statusResponse = (ESSStandardResponse) new ResponseParser().parse(resData,
                                    17, "JSON", getActivity());
                            if (statusResponse != null) {
                                if ("-1".equals(statusResponse.getStatusCode())) {
                                    return -1;
                                }
                            } else {
                                return -1;
                            }
                        }

                        // The same body is parsed again as the month summary; a null result is
                        // handled later by ScheduleContextTask.
                        monthSummary = (ESSAdvancedMonthSummaryArray) new ResponseParser().parse(resData,
                                                                        15, "JSON", getActivity());

                        List<String> scheduleParams = new ArrayList<>();
                        scheduleParams.add(personId);
                        scheduleParams.add(selectedStartDate);
                        scheduleParams.add(selectedEndDate);

                        // The schedule call is skipped when the activity started finishing in
                        // between, which returns 0.
                        if(!getActivity().isFinishing()) {
                            callUrl = UrlBuilder.buildUrl(getActivity(), R.string.weekly_schedule_url, scheduleParams);
                            mimeType = getString(R.string.json);
                            resData = RwsHttpUtil.callService(callUrl, "", getString(R.string.GET), mimeType, getActivity());

                            // Error Handling HTML
                            if(resData.contains("<html")) {
                                return -1;
                            }

                            // Error Handling
                            if (resData.contains("statusCode")) {
                                statusResponse = (ESSStandardResponse) new ResponseParser().parse(
                                        resData, 17, "JSON", getActivity());
                                if (statusResponse != null) {
                                    if ("-1".equals(statusResponse.getStatusCode())) {
                                        return -1;
                                    }
                                } else {
                                    return -1;
                                }
                            }

                            // Parsed without a null check; renderers accept a missing task list.
                            meetingAndTasks = (ESSMeetingAndTaskArray) new ResponseParser().parse(resData,
                                    16, "JSON", getActivity());

                            return 1;
                        }
                    }
                }
            } catch (final JSONException exception) {
                EssLogger.logError(logTag, exception);
                return -1;
            } catch (final Exception exception) {
                EssLogger.logWarning(logTag, exception);
            }

            // Reached when detached, finishing, or after a non-JSON exception.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(isAdded() && getActivity() != null){
                try{
                    if (result == 1) {
                        final ScheduleContextTask schScheduleContextTask = new ScheduleContextTask();
                        schScheduleContextTask.execute();
                    } else if (result != 0) {
                        infoBar.setVisibility(View.GONE);
                        logoView.setVisibility(View.GONE);
                        detailsScroll.setVisibility(View.GONE);
                        publishedDataLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getString(R.string.R_1000000000405));
                        EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
                    }
                } catch (final Exception exception) {
                    EssLogger.logWarning(logTag, exception);
                }
                // Dismissed for every attached result, including 0.
                app.dismissProgressDialog();
            }
        }
    }

    /**
     * Async task for fetching the context related information.
     */
    private class ScheduleContextTask extends AsyncTask<Void, Void, String> {

        /**
         * yyyyMMdd bounds of this context fetch, computed from weekStartDate when the task runs.
         */
        private String startDate;
        private String endDate;

        /**
         * Shows the progress dialog only while the activity is live.
         */
        @Override
        protected void onPreExecute() {
            if(getActivity() != null && !getActivity().isFinishing()){
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty when detached, finishing, or on failure, which skips the parse below.
            String resData = "";

            try {
                if(getActivity() != null && !getActivity().isFinishing()){
                    startDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate);
                    endDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate);

                    final JSONObject userObj = AppConfig.config.getJSONObject("associateBasicDetailsBO"); // basicDetails JSONObject
                    final String personId = userObj.getString("personId");

                    final String orgUnitId = userObj.getString("homeUnitId");

                    // Parameter order for the context URL: home unit, person, start date, end
                    // date.
                    final List<String> paramArr = new ArrayList<String>();
                    paramArr.add(orgUnitId);
                    paramArr.add(personId);
                    paramArr.add(startDate);
                    paramArr.add(endDate);

                    final String callUrl = UrlBuilder.buildUrl(getActivity(), R.string.fetch_schedule_context_data_url, paramArr);
                    final String mimeType = getString(R.string.json);
                    resData = RwsHttpUtil.callServiceMode(callUrl, "", getString(R.string.GET), mimeType, getActivity(), false);
                    // NC and an empty JSON array are treated as no data; contextData then keeps
                    // whatever an earlier fetch set.
                    if ("NC".equals(resData) || "[]".equals(resData)) {
                        resData = null;
                    }
                }
            } catch (final Exception exception) {
                EssLogger.logError(logTag, exception);
            }

            return resData;
        }

        @Override
        protected void onPostExecute(String result) {
            if(getActivity() != null && !getActivity().isFinishing()){
                try{
                    // Only a non-empty reply replaces contextData.
                    if (!StringUtils.isEmpty(result)) {
                        contextData = (ESSScheduleContextData) new ResponseParser().parse(result, 39, "JSON", getActivity());
                    }

                    if(getActivity() == null) return;
                    // Layout choice: S forces 1 (compact) and D forces 2 (detailed); otherwise the
                    // ESS_WK_SCHD_LAYOUT_CODE integer decides, where only 1 means compact and any
                    // other value detailed.
                    String schdView = String.valueOf(getActivity().getResources().getInteger(R.integer.ESS_WK_SCHD_LAYOUT_CODE));

                    if("S".equals(scheduleView))        schdView = "1";
                    else if("D".equals(scheduleView))   schdView = "2";

                    // Cleared before rendering, though each render method also clears the
                    // container.
                    scheduleContainer.removeAllViews();
                    // A null monthSummary, for example after an unparsable summary, shows the
                    // error text instead of rendering.
                    if ("1".equals(schdView)) {
                        // Simple Week
                        if (monthSummary!= null) {
                            logoView.setVisibility(View.VISIBLE);
                            renderCompactWeek();
                        } else {
                            infoBar.setVisibility(View.GONE);
                            logoView.setVisibility(View.GONE);
                            detailsScroll.setVisibility(View.GONE);
                            publishedDataLayout.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(getString(R.string.R_1000000000405));
                        }
                    } else {
                        // Detailed Week
                        if (monthSummary != null) {
                            logoView.setVisibility(View.VISIBLE);
                            renderDetailedWeek();
                        } else {
                            infoBar.setVisibility(View.GONE);
                            logoView.setVisibility(View.GONE);
                            detailsScroll.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(getString(R.string.R_1000000000405));

                        }
                    }

                    // Dismissed after rendering so the dialog covers the whole build.
                    app.dismissProgressDialog();
                } catch (final Exception exception) {
                    EssLogger.logError(logTag, exception);
                    // On a render-time exception the dialog is closed and the error text is shown
                    // instead of a partial schedule.
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        app.dismissProgressDialog();
                        infoBar.setVisibility(View.GONE);
                        logoView.setVisibility(View.GONE);
                        detailsScroll.setVisibility(View.GONE);
                        publishedDataLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getString(R.string.R_1000000000405));
                    }
                }
                // Logged whether or not rendering succeeded.
                EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
            }

        }
    }
}
