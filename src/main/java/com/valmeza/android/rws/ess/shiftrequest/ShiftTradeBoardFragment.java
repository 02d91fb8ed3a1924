/*
 * Shows one week of the signed-in associate's own shifts and of other people's open shift
 * requests, with a tab for each view, week arrows, a date picker, a legend and a store filter.
 * Loading runs as a chain of AsyncTasks: ContextLoadTask fetches the schedule context,
 * SummaryLoadTask the week's day summaries, ScheduleLoadTask the shifts and unit details, and
 * loadSchedule then starts OtherRequestsLoadTask, whose onPostExecute calls refreshSchedule to
 * draw the checked tab. Each task stores its result in fragment fields that later steps and the
 * render methods read, so a step sees only what earlier steps stored. A week change clears the
 * cached lists and restarts the chain at ContextLoadTask. Taps on rows open request screens with
 * intent extras built from the day summary and the shift.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.events.EventMapBuilder;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSAdvancedMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequest;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequestList;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsMap;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.OtherShiftRequestAdapter;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own View.OnClickListener, so every header control registered in onCreateView
 * goes through one onClick that dispatches on view ID. Shared mutable state lives in the fields
 * below and is written by the AsyncTask callbacks on the main thread and, in doInBackground, from
 * a worker thread, so a field can change between when a task starts and when a render reads it.
 */
public class ShiftTradeBoardFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Tag passed to every EssLogger call in this class; it is the class's simple name wrapped in
     * dollar signs.
     */
    private static final String logTag = '$' + ShiftTradeBoardFragment.class.getSimpleName() + '$';
    /**
     * Shown only on the open-requests tab for a version-2 floater; buildRequestParams swaps its
     * icon between the plain and the selected filter drawable depending on whether a store set was
     * sent.
     */
    private ImageButton filterButton;
    // My Requests
    private RadioButton myRequestsRadio;
    // Open Requests
    private RadioButton otherRequestsRadio;
    /**
     * weekHeader shows the week label and opens the date picker when tapped; weekHeaderInvisible
     * is handed to DatePickerHelper as its text view and is preloaded with the current week start
     * in AppConfig.displayDateFormat just before the picker opens.
     */
    private TextView weekHeader,weekHeaderInvisible;
    /**
     * Layout toggle shown on the my-requests tab; a tap flips shiftLayoutCode between S and D and
     * redraws, and showMyRequests sets its label from the layout that will be drawn.
     */
    private TextView myRequestPopup;
    /**
     * Home or other-store toggle on the open-requests tab; a tap flips isHomeStore and rebuilds
     * the list, and showOtherRequests decides whether it is visible at all.
     */
    private TextView otherRequestPopup;
    /**
     * Scroll container for the my-requests schedule rows; every empty or failure path hides it
     * together with otherRequestsLayout before showing emptyView.
     */
    private ScrollView requestDetailsScroll;
    /**
     * Row container filled by renderSimpleSchedule or renderDetailedSchedule. The simple path
     * clears it itself; the detailed path relies on showMyRequests, which refreshSchedule calls
     * first, to clear it, so rows do not pile up across redraws.
     */
    private LinearLayout scheduleLayout;
    /**
     * Wrapper around the open-requests list; shown by showOtherRequests and hidden on the
     * my-requests tab and on empty states.
     */
    private LinearLayout otherRequestsLayout;

    /**
     * RecyclerView for open requests, set up once in onCreateView with a vertical
     * LinearLayoutManager and a divider, and given a new OtherShiftRequestAdapter each time
     * populateOtherRequests finds items.
     */
    private RecyclerView requestDetailsList;
    /**
     * The one message view for every empty or failure state; callers set its text from a string
     * resource and hide the schedule and request containers around it.
     */
    private TextView emptyView;
    /**
     * Start of the displayed week. Each time it changes it is snapped with DateUtils.getWeekStart
     * and weekEndDate is recomputed from it with DateUtils.getWeekEnd, so the pair always
     * describes the same week; both are formatted as yyyyMMdd for the service URLs.
     */
    private Date weekStartDate;
    private Date weekEndDate;
    /**
     * Shifts for the week from ScheduleLoadTask; the render methods pair its entries with day
     * summaries by equal start date.
     */
    private ESSMeetingAndTaskArray meetingAndTaskArray;
    /**
     * Day summaries from SummaryLoadTask, read by index 0 to 6 in the render loops. It is set to
     * null on every week change so a failed reload cannot draw days from the previous week.
     */
    private ESSAdvancedMonthSummaryArray monthSummary;
    /**
     * Details of units other than the home unit that appear in the week's shifts. ScheduleLoadTask
     * refreshes it only when such units exist, so otherwise it keeps whatever an earlier week
     * loaded.
     */
    private ESSUnitBasicDetailsMap unitBasicDetails;
    /**
     * Open requests by others, split into available, extra-work, advertised and swap lists.
     * Cleared at the start of each OtherRequestsLoadTask and on each week change; null makes
     * populateOtherRequests show an empty message.
     */
    private ESSOtherShiftRequestList otherShiftRequestList;
    private LinearLayout[] scheduleRows = null;
    /**
     * Application object used for session values and for the shared progress dialog that every
     * load task shows in onPreExecute and dismisses in onPostExecute.
     */
    private ESSApplication app;
    /**
     * Secured preferences; the tab color methods read PRIMARY_COLOR from them.
     */
    private SharedPreferences prefs;
    /**
     * Written false by the empty and failure paths and true when a scheduled day is rendered.
     */
    private boolean hasSchedule = true;
    /**
     * Home unit ID from associateBasicDetailsBO in AppConfig.config, compared with each request's
     * and shift's unit ID. It stays empty when the config lacks that object, and then no non-empty
     * unit ID matches it.
     */
    private String homeUnitId = "";
    /**
     * Passed to ShiftRowViews.buildScheduleDayRow as its last argument; the simple layout sets it
     * to false and the detailed layout to true just before the call.
     */
    private boolean forOtherRequests = false;
    /**
     * S selects the simple layout and D the detailed one; any other value, including the initial
     * empty string, falls back to the ESS_WK_SCHD_LAYOUT_CODE integer resource. Set from the
     * schdLayout argument and flipped by the layout toggle.
     */
    private String shiftLayoutCode = "";
    /**
     * Basic details of the requestors in otherShiftRequestList, handed to the request adapter;
     * replaced only when at least one requestor ID was collected.
     */
    private ESSPersonDetailsList personDetailsList;
    /**
     * True lists requests for the home unit, false those for other stores. showMyRequests resets
     * it to true, and showOtherRequests resets it to true whenever the toggle is hidden.
     */
    private boolean isHomeStore = true;
    /**
     * Parsed schedule context for the week, source of preferred stores, non-home store details,
     * events, blackout and special days and meeting details. An empty or NC reply leaves the
     * previous value in place.
     */
    private ESSScheduleContextData scheduleContext;
    /**
     * Preferred store IDs copied from scheduleContext. For a version-2 floater a null or empty set
     * makes loadSchedule show the store prompt instead of loading requests; otherwise
     * buildRequestParams may send it.
     */
    private HashSet<String> preferredStores;
    /**
     * Replaced as a whole by the filter screen's result for request code 19; when non-empty,
     * buildRequestParams sends it in place of preferredStores.
     */
    private HashSet<String> filteredStores; // Selected stores (filtered out from preferred )
    /**
     * Location taken from the result for request code 20 and passed to the request adapter; null
     * until such a result arrives.
     */
    private Location location;
    /**
     * Read once in onCreateView from the ENABLE_CROSS_SITE session value and used by the toggle
     * and the request filters.
     */
    private boolean crossSiteEnabled = false;
    /**
     * Non-home stores for the week, fetched by OtherRequestsLoadTask only when cross-site is
     * enabled and set to null after a failed fetch. Its key set decides which units count as
     * non-home stores in populateOtherRequests.
     */
    private ESSNonHomeStoreDetailsMap nonHomeStoreDetailsMap;
    /**
     * Computed in showOtherRequests from scheduleContext's non-home map, not from
     * nonHomeStoreDetailsMap. With cross-site on and no such stores, it lets every other-unit
     * request into the home view.
     */
    private boolean hasNonHomeStores = false;
    /**
     * Floater flag from associateBasicDetailsBO; together with floaterVersion 2 it switches the
     * request endpoint, the filter button and the store filter rules.
     */
    private boolean isFloater = false;
    /**
     * Stays -1 unless productFeatures.FLOATER_VERSION is present and numeric. Only the value 2,
     * combined with isFloater, changes behaviour anywhere in this class.
     */
    private int floaterVersion = -1;

    /**
     * Set when the store filter screen is cancelled so the next onResume resets the checked tab's
     * views before the reload.
     */
    private boolean reloadOnResume = false;
    /**
     * From the HideAdditionalWorkRequests UIC setting, default false; when true the extra-work
     * section is left out of the list and openExtraWorkRequest does nothing.
     */
    private boolean hideAdditionalWork = false;
    /**
     * Set after the location result (request code 20) so the onResume that follows skips the
     * reload; onResume clears it again.
     */
    private boolean skipNextResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and listeners set inside the try below. If anything throws, the inflated
        // view is still returned, but the later steps, including the config reads and
        // initArguments, are skipped and the screen stays unloaded.
        View rootView = inflater.inflate(R.layout.ess_fragment_shift_trade_board, container, false);
        try {
            if (isAdded() && getActivity() != null) {
                app = (ESSApplication) getActivity().getApplicationContext();
                // Casting the session value to Boolean unboxes it, so a missing value throws and
                // sends control to the outer catch, skipping the rest of setup.
                crossSiteEnabled = (Boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE);
                prefs = ESSApplication.getInstance().getSecuredPreferences();
                Button leftWeekButton = rootView.findViewById(R.id.IB_week_left);
                Button rightWeekButton = rootView.findViewById(R.id.IB_week_right);
                LinearLayout leftWeekLayout = rootView.findViewById(R.id.ll_arrow_left);
                LinearLayout rightWeekLayout = rootView.findViewById(R.id.ll_arrow_right);
                ImageButton navButton = rootView.findViewById(R.id.ib_nav_lines);
                ImageButton legendButton = rootView.findViewById(R.id.BTN_legend);
                filterButton = rootView.findViewById(R.id.BTN_filter);
                myRequestsRadio = rootView.findViewById(R.id.seg_rb_my_requests);
                otherRequestsRadio = rootView.findViewById(R.id.seg_rb_other_requests);
                weekHeader = rootView.findViewById(R.id.TV_week_hdr);
                weekHeaderInvisible = rootView.findViewById(R.id.TV_week_hdr_invis);
                myRequestPopup = rootView.findViewById(R.id.my_request_popup);
                otherRequestPopup = rootView.findViewById(R.id.other_request_popup);
                requestDetailsScroll = rootView.findViewById(R.id.SV_req_details);
                scheduleLayout = rootView.findViewById(R.id.LL_sch_main);
                otherRequestsLayout = rootView.findViewById(R.id.LL_other_req);
                requestDetailsList = rootView.findViewById(R.id.LV_req_details);
                emptyView = rootView.findViewById(R.id.tv_empty);
                // The list gets its layout manager and divider once here; populateOtherRequests
                // later only swaps the adapter.
                requestDetailsList.setLayoutManager(new LinearLayoutManager(getActivity()));
                requestDetailsList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                // Every clickable control shares this fragment as its listener; onClick tells them
                // apart by view ID. The arrow buttons and the layouts around them both move the
                // week, so either tap target works.
                weekHeader.setOnClickListener(this);
                navButton.setOnClickListener(this);
                legendButton.setOnClickListener(this);
                filterButton.setOnClickListener(this);
                leftWeekButton.setOnClickListener(this);
                rightWeekButton.setOnClickListener(this);
                leftWeekLayout.setOnClickListener(this);
                rightWeekLayout.setOnClickListener(this);
                myRequestsRadio.setOnClickListener(this);
                otherRequestsRadio.setOnClickListener(this);
                myRequestPopup.setOnClickListener(this);
                otherRequestPopup.setOnClickListener(this);
                // The open-requests colors are painted first; initArguments then checks the right
                // tab, and showMyRequests repaints with the my-requests colors when that tab is
                // chosen.
                applyOtherTabColors();
                try {
                    // Config reads sit in their own try so a JSON error only leaves the defaults
                    // (empty homeUnitId, not a floater, version -1, additional work shown) and
                    // initArguments still runs. A non-numeric FLOATER_VERSION throws
                    // NumberFormatException instead, which this catch does not take, so it skips
                    // to the outer catch and initArguments is not called.
                    if (AppConfig.config != null) {
                        if (AppConfig.config.has("associateBasicDetailsBO")) {
                            homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                            if (AppConfig.config.getJSONObject("associateBasicDetailsBO").has("floater")) {
                                isFloater = AppConfig.config.getJSONObject("associateBasicDetailsBO").getBoolean("floater");
                            }
                        }
                        if (AppConfig.config.has("productFeatures")
                                && AppConfig.config.getJSONObject("productFeatures")
                                .has("FLOATER_VERSION")) {
                            floaterVersion = Integer.parseInt(AppConfig.config.getJSONObject("productFeatures")
                                    .getString("FLOATER_VERSION"));
                        }
                        // Reads the UIC flag with false as its default; it is only reached when
                        // AppConfig.config is present.
                        hideAdditionalWork = EssCacheReader.getUicBoolean("HideAdditionalWorkRequests", "HIDE_ADDITIONAL_WORK_TAB", false);
                    }
                } catch (JSONException jsonEx) {
                    EssLogger.logError(logTag, jsonEx);
                }
                // Runs after the config reads because showOtherRequests, which it may call,
                // depends on isFloater and floaterVersion.
                initArguments();
                if ((Boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE)) {
                }
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
        return rootView;
    }

    /**
     * Reads the fragment arguments schdLayout, ess_sel_date, isHomeStore and isOtherRequests,
     * snaps the chosen date to its week, writes the header and selects the starting tab. It starts
     * no loading; onResume does that once the fragment resumes.
     */
    private void initArguments() {
        try {
            if (isAdded() && getActivity() != null) {
                Bundle extras = getArguments();

                if (extras != null && extras.containsKey("schdLayout"))
                    shiftLayoutCode = extras.getString("schdLayout");


                // ess_sel_date must be yyyy-MM-dd; an unparsable value falls back to today and is
                // logged as a warning. Any day inside a week works, because it is snapped to the
                // week start below.
                if (extras != null && extras.containsKey("ess_sel_date")) {
                    String ssdate = extras.getString("ess_sel_date");
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date date = sdf.parse(ssdate);
                        weekStartDate = date;

                    } catch (ParseException ex) {
                        weekStartDate = new Date();
                        EssLogger.logWarning(logTag, ex);
                    }
                } else {
                    weekStartDate = new Date();
                }

                // Defaults to the home-store view when the argument is absent.
                if (extras != null && extras.containsKey("isHomeStore")) {
                    isHomeStore = extras.getBoolean("isHomeStore");
                } else {
                    isHomeStore = true;
                }

                // Defaults to the open-requests tab when the argument is absent.
                boolean isOtherRequests = true;
                if (extras != null && extras.containsKey("isOtherRequests")) {
                    isOtherRequests = extras.getBoolean("isOtherRequests");
                }

                // Snap first, then compute the end from the snapped start. The header is resource
                // text R_1000000000075 followed by the start in AppConfig.dayMonthYearFormat.
                weekStartDate = DateUtils.getWeekStart(weekStartDate);
                weekEndDate = DateUtils.getWeekEnd(weekStartDate);
                weekHeader.setText(getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate));

                // ESSSliderActivity.sliderOpen is a static one-shot flag: it forces the
                // my-requests tab and is reset here so only one creation consumes it. In this
                // branch the radios are checked but showMyRequests is not called, so the other
                // views keep their state until refreshSchedule runs at the end of the load chain.
                if (ESSSliderActivity.sliderOpen) {
                    myRequestsRadio.setChecked(true);
                    otherRequestsRadio.setChecked(false);
                    ESSSliderActivity.sliderOpen = false;
                } else if (isOtherRequests) {
                    otherRequestsRadio.setChecked(true);
                    myRequestsRadio.setChecked(false);
                    showOtherRequests();
                } else {
                    myRequestsRadio.setChecked(true);
                    otherRequestsRadio.setChecked(false);
                    showMyRequests();
                }
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Each resume restarts the whole load chain from ContextLoadTask unless skipNextResume was set
     * by the location result. A pending reloadOnResume first resets the checked tab's views.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // reloadOnResume is cleared before use so it acts once per cancelled filter.
            if (reloadOnResume) {
                reloadOnResume = false;
                if (myRequestsRadio.isChecked()) {
                    showMyRequests();
                } else {
                    showOtherRequests();
                }
            }
            // skipNextResume only suppresses one resume; it is cleared here so the following
            // resume loads again.
            if (!skipNextResume) {
                new ContextLoadTask().execute();
            } else {
                skipNextResume = false;
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Last step of the load chain, also called by the tab and layout toggles: redraws the checked
     * tab from the cached fields without any network call. The layout code comes from the
     * ESS_WK_SCHD_LAYOUT_CODE resource, overridden by S to 1 or D to 2, and 1 draws the simple
     * layout while any other value draws the detailed one. Example: shiftLayoutCode empty and
     * resource 2 gives schLayout 2, so renderDetailedSchedule runs.
     */
    private void refreshSchedule() {
        if (isAdded() && getActivity() != null) {
            if (myRequestsRadio.isChecked()) {
                // showMyRequests clears scheduleLayout and sets the toggle label, so it must run
                // before either render method adds rows.
                showMyRequests();
                String schLayout = String.valueOf(getActivity().getResources().getInteger(R.integer.ESS_WK_SCHD_LAYOUT_CODE));
                if ("S".equals(shiftLayoutCode)) {
                    schLayout = "1";
                } else if ("D".equals(shiftLayoutCode)) {
                    schLayout = "2";
                }
                if ("1".equals(schLayout)) {
                    renderSimpleSchedule();
                } else {
                    renderDetailedSchedule();
                }
            } else {
                // Reruns showOtherRequests so the toggle text and filter button match the current
                // flags, then rebuilds the list from otherShiftRequestList.
                showOtherRequests();
                populateOtherRequests();
            }

        }
    }

    /**
     * Dispatches on view ID; an exception from any handler is logged and swallowed, leaving the
     * screen as it was.
     */
    @Override
    public void onClick(View view) {
        try {
            if(view.getId() == R.id.IB_week_left) {
                moveWeekBack();
            }else if(view.getId() == R.id.ll_arrow_left) {
                moveWeekBack();
            }else if(view.getId() == R.id.IB_week_right) {
                moveWeekForward();
            } else if(view.getId() == R.id.ll_arrow_right) {
                moveWeekForward();
            }  else if(view.getId() == R.id.ib_nav_lines) {
                // The host activity must be a DrawerActivity; any other host throws
                // ClassCastException, which the catch logs.
                if (isAdded() && getActivity() != null) {
                    ((DrawerActivity) getActivity()).toggleDrawer(view);
                }
            }  else if(view.getId() == R.id.BTN_filter) {
                openFloaterFilter();
            } else if(view.getId() == R.id.BTN_legend) {
                // Only an explicit D selects the detailed legend; an empty code gives the other
                // legend whatever the resource default draws.
                if(shiftLayoutCode.equals("D"))
                    showLegend(true);
                else
                    showLegend(false);
            } else if(view.getId() == R.id.my_request_popup) {
                if (isAdded() && getActivity() != null) {
                    // Flips D to S and every other value to D. Example: from the initial empty
                    // code the taps give D, then S, then D again.
                    if(shiftLayoutCode.equals("D")) {
                        shiftLayoutCode = "S";
                    } else {
                        shiftLayoutCode = "D";
                    }
                    refreshSchedule();
                }
            }else if(view.getId() == R.id.other_request_popup) {
                // Flips between home-store and other-store requests and rebuilds the list from
                // cached data; nothing is reloaded.
                isHomeStore = !isHomeStore;
                showOtherRequests();
                populateOtherRequests();
            }else if(view.getId() == R.id.seg_rb_my_requests) {
                // Tab switches only redraw; the data from the last load chain is reused, so an
                // open tab whose data never loaded shows its empty message.
                showMyRequests();
                refreshSchedule();
            }else if(view.getId() == R.id.seg_rb_other_requests) {
                showOtherRequests();
                refreshSchedule();
            }else if(view.getId() == R.id.TV_week_hdr) {
                // The hidden view is preloaded with the current week start so the picker opens on
                // it; the selected text is parsed back with the same displayDateFormat.
                weekHeaderInvisible.setText(new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault()).format(weekStartDate));
                new DatePickerHelper(getContext(), weekHeaderInvisible, 1, new DatePickerHelper.DateSelectionListener() {
                    @Override
                    public void onDateSelected(String selectedDate) {
                        if (isAdded() && getActivity() != null) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat,Locale.getDefault());
                                weekStartDate = sdf.parse(selectedDate);
                                weekStartDate = DateUtils.getWeekStart(weekStartDate);
                                weekEndDate = DateUtils.getWeekEnd(weekStartDate);
                                // The cached request and summary lists are cleared before the
                                // reload, so a failure in the new chain cannot draw the old week's
                                // data.
                                otherShiftRequestList = null;
                                monthSummary = null;
                                weekHeader.setText(getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate));
                                new ContextLoadTask().execute();
                            } catch (ParseException e) {
                                // A parse failure only prints the stack trace; weekStartDate is
                                // assigned only after a successful parse, so the week stays
                                // unchanged and no reload starts.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Opens the store selection screen with the preferred and filtered sets and the week start
     * under request code 19; onActivityResult handles the reply.
     */
    private void openFloaterFilter() {
        try {
            if (isAdded() && getActivity() != null) {
                Intent i = new Intent(getActivity(), ESSSelectFloaterStoreActivity.class);
                i.putExtra("PREFERRED_FLOATER_STORE_DATA", preferredStores);
                i.putExtra("FILTERED_FLOATER_STORE_DATA", filteredStores);
                i.putExtra("WEEK_START_DATE",weekStartDate);
                startActivityForResult(i, 19);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Removes any fragment tagged dialog in the same transaction before showing the legend, so
     * only one legend is open at a time. isMyRequests comes from the checked tab and isDetailed
     * from the caller.
     */
    private void showLegend(boolean isDetailed) {
        try {
            if (isAdded() && getActivity() != null) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment dialogPrev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if (dialogPrev != null) {
                    ft.remove(dialogPrev);
                }
                DialogFragment legendFrag = new TradeboardLegendFragment();
                Bundle arg = new Bundle();
                if (myRequestsRadio.isChecked()) {
                    arg.putBoolean("isMyRequests", true);
                } else {
                    arg.putBoolean("isMyRequests", false);
                }
                arg.putBoolean("isDetailed", isDetailed);
                legendFrag.setArguments(arg);
                legendFrag.show(ft, "dialog");
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Sets up the views for the my-requests tab but draws no rows: it clears scheduleLayout,
     * labels the layout toggle and hides the request list, filter button and empty view. It also
     * forces isHomeStore to true, so returning to the open tab starts on the home view.
     */
    private void showMyRequests() {
        try {
            myRequestsRadio.setChecked(true);
            applyMyTabColors();
            otherRequestsRadio.setChecked(false);
            requestDetailsScroll.setVisibility(View.VISIBLE);
            requestDetailsList.setVisibility(View.GONE);
            myRequestPopup.setVisibility(View.VISIBLE);
            // Same layout code rule as refreshSchedule; here it chooses the toggle label,
            // R_1000000000293 for the simple layout and R_1000000000291 otherwise.
            String schLayout = String.valueOf(getResources().getInteger(R.integer.ESS_WK_SCHD_LAYOUT_CODE));
            if ("S".equals(shiftLayoutCode)) {
                schLayout = "1";
            } else if ("D".equals(shiftLayoutCode)) {
                schLayout = "2";
            }
            scheduleLayout.removeAllViews();
            if("1".equals(schLayout) ) {
                myRequestPopup.setText(getString(R.string.R_1000000000293));
            } else {
                myRequestPopup.setText(getString(R.string.R_1000000000291));
            }
            isHomeStore = true;
            otherRequestPopup.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.VISIBLE);
            otherRequestsLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Sets up the open-requests tab views and decides whether the home or other-store toggle is
     * offered; populateOtherRequests fills the list afterwards.
     */
    private void showOtherRequests() {
        try {
            otherRequestsRadio.setChecked(true);
            applyOtherTabColors();
            myRequestsRadio.setChecked(false);
            requestDetailsScroll.setVisibility(View.GONE);
            requestDetailsList.setVisibility(View.VISIBLE);
            myRequestPopup.setVisibility(View.GONE);
            otherRequestPopup.setVisibility(View.VISIBLE);
            // The filter button is only for version-2 floaters, whose requests are loaded for
            // chosen stores.
            if(isFloater && floaterVersion == 2) {
                filterButton.setVisibility(View.VISIBLE);
            } else {
                filterButton.setVisibility(View.GONE);
            }
            // hasNonHomeStores reflects the context map loaded by ContextLoadTask; with no
            // context, or an empty map, it is false.
            if( scheduleContext != null
                    && scheduleContext.getNonHomeStoreDetailsMap() != null
                    && scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null
                    && scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() > 0) {
                hasNonHomeStores = true;
            } else {
                hasNonHomeStores = false;
            }
            // The toggle appears when cross-site is on and at least one non-home store exists, or
            // for a version-2 floater. Otherwise isHomeStore is reset to true, so the list falls
            // back to home-store requests while the toggle is hidden.
            if(  (crossSiteEnabled && hasNonHomeStores) ||
                    (isFloater && floaterVersion == 2) ) {
                otherRequestPopup.setVisibility(View.VISIBLE);
                // The label names the view the toggle leads to: R_1000000000298 while on the home
                // view, R_1000000000295 while on the other-store view.
                if(isHomeStore) {
                    otherRequestPopup.setText(getString(R.string.R_1000000000298));
                } else {
                    otherRequestPopup.setText(getString(R.string.R_1000000000295));
                }
            } else {
                isHomeStore = true;
                otherRequestPopup.setVisibility(View.GONE);
            }
            scheduleLayout.setVisibility(View.GONE);
            otherRequestsLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Paints the open-requests tab with tinted text on a white-filtered background and the
     * my-requests tab with white text on a tinted background. The tint is PRIMARY_COLOR from
     * preferences when set, else ess_main_blue; a value that Color.parseColor cannot read throws
     * IllegalArgumentException to the caller's catch.
     */
    private void applyOtherTabColors() {
        String colorCode = prefs.getString("PRIMARY_COLOR", "");
        int tintColor;
        if (!StringUtils.isEmpty(colorCode)) {
            tintColor = Color.parseColor(colorCode);
        } else {
            tintColor = getResources().getColor(R.color.ess_main_blue);
        }
        otherRequestsRadio.setTextColor(tintColor);
        otherRequestsRadio.getBackground().setColorFilter(getResources().getColor(R.color.ess_white_color), PorterDuff.Mode.SRC_IN);

        myRequestsRadio.setBackgroundColor(getResources().getColor(R.color.ess_white_color));
        myRequestsRadio.setTextColor(getResources().getColor(R.color.ess_white_color));
        myRequestsRadio.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        myRequestsRadio.setBackgroundColor(tintColor);
    }

    /**
     * Mirror of applyOtherTabColors with the roles of the two tabs swapped, used when the
     * my-requests tab is shown.
     */
    private void applyMyTabColors() {
        String colorCode = prefs.getString("PRIMARY_COLOR", "");
        int tintColor;
        if (!StringUtils.isEmpty(colorCode)) {
            tintColor = Color.parseColor(colorCode);
        } else {
            tintColor = getResources().getColor(R.color.ess_main_blue);
        }
        myRequestsRadio.setTextColor(tintColor);
        myRequestsRadio.getBackground().setColorFilter(getResources().getColor(R.color.ess_white_color), PorterDuff.Mode.SRC_IN);

        otherRequestsRadio.setBackgroundColor(getResources().getColor(R.color.ess_white_color));
        otherRequestsRadio.setTextColor(getResources().getColor(R.color.ess_white_color));
        otherRequestsRadio.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        otherRequestsRadio.setBackgroundColor(tintColor);
    }

    /**
     * Adds seven days and snaps again, so even a start date that was not a week start lands on a
     * week boundary. Cached request and summary lists are cleared, the header is rewritten and the
     * whole load chain restarts.
     */
    private void moveWeekForward() {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(weekStartDate);
            c.add(Calendar.DATE, 7);
            weekStartDate = c.getTime();
            weekStartDate = DateUtils.getWeekStart(weekStartDate);
            weekEndDate = DateUtils.getWeekEnd(weekStartDate);
            otherShiftRequestList = null;
            monthSummary = null;
            weekHeader.setText(getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate));
            new ContextLoadTask().execute();
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Same steps as moveWeekForward with minus seven days.
     */
    private void moveWeekBack() {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(weekStartDate);
            c.add(Calendar.DATE, -7);
            weekStartDate = c.getTime();
            weekStartDate = DateUtils.getWeekStart(weekStartDate);
            weekEndDate = DateUtils.getWeekEnd(weekStartDate);
            otherShiftRequestList = null;
            monthSummary = null;
            weekHeader.setText(getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate));
            new ContextLoadTask().execute();
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Builds the POST body for version-2 floaters: homeFlag B, a crossSiteStores array and the
     * week bounds. A non-empty filteredStores wins over a non-empty preferredStores; with neither,
     * only the current unit is sent. The filter icon shows the selected drawable whenever a store
     * set was used. An error is logged and the partly filled object is still returned.
     */
    private JSONObject buildRequestParams() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("homeFlag", "B");
            JSONArray storeArray = new JSONArray();
            // Only filtered IDs containing the letter S are sent, while preferred IDs are sent as
            // they are. Example: a filtered set of S12 and 34 sends S12 plus the current unit.
            if (filteredStores != null && !filteredStores.isEmpty()) {
                for (String storeId : filteredStores.toArray(new String[filteredStores.size()])) {
                    if (storeId.contains("S")) {
                        storeArray.put(storeId);
                    }
                }
                // Icon changes sit in their own try so a drawable failure is only a warning and
                // the body is still built.
                try {
                    filterButton.setImageDrawable(ContextCompat.getDrawable(ESSApplication.getInstance(), R.drawable.ic_action_filter_selected));
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
            } else if (preferredStores != null && !preferredStores.isEmpty()) {
                String[] preferredArray = preferredStores.toArray(new String[preferredStores.size()]);
                storeArray = new JSONArray(Arrays.asList(preferredArray));
                try {
                    filterButton.setImageDrawable(ContextCompat.getDrawable(ESSApplication.getInstance(), R.drawable.ic_action_filter_selected));
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
            } else {
                try {
                    filterButton.setImageDrawable(ContextCompat.getDrawable(ESSApplication.getInstance(), R.drawable.ic_action_filter));
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
            }
            // The current unit from EssCacheReader is appended in each case, so the array always
            // ends with it, and it appears twice if it was also in the chosen set.
            storeArray.put(EssCacheReader.getUnitBasicDetails().getUnitId());
            requestJson.put("crossSiteStores", storeArray);
            // The pattern's hour is the literal 04, while minutes, seconds and milliseconds come
            // from the date and Z is literal text; the date is formatted in the default time zone.
            // Example: a week start at midnight gives T04:00:00.000Z.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'04:mm:ss.SSS'Z'", Locale.US);
            requestJson.put("weekStartDate", format.format(weekStartDate));
            requestJson.put("weekEndDate", format.format(weekEndDate));
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
        return requestJson;
    }

    /**
     * Third link of the chain: loads the person's shifts for the week, then details for any
     * non-home units they touch, and on success calls loadSchedule. doInBackground returns 1 on
     * success and -1 on an HTML reply, a -1 or unparsable status, a detached fragment or any
     * exception.
     */
    private class ScheduleLoadTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Status reply parsed in doInBackground when the body contains statusCode.
         */
        private ESSStandardResponse statusResponse;

        @Override
        protected void onPreExecute() {
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                // Shown only while the fragment is attached; onPostExecute dismisses it before the
                // next link opens its own.
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                    String startDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate);
                    String endDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate);
                    String personId = null;
                    try {
                        // A missing personId is only logged; the URL is then built with a null
                        // first parameter.
                        personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                    } catch (JSONException e) {
                        EssLogger.logError(logTag, e);
                    }
                    List<String> paramList = new ArrayList<>();
                    paramList.add(personId);
                    paramList.add(startDate);
                    paramList.add(endDate);
                    String weeklySchUrl = UrlBuilder.buildUrl(getActivity().getApplicationContext(), R.string.weekly_schedule_url, paramList);
                    String contentType = ShiftTradeBoardFragment.this.getString(R.string.json);
                    String responseTxt = RwsHttpUtil.callService(weeklySchUrl, "", ShiftTradeBoardFragment.this.getString(R.string.GET), contentType, getActivity());
                    // A body containing <html counts as failure before any JSON parsing.
                    if (responseTxt.contains("<html")) {
                        return -1;
                    }
                    // Only bodies containing statusCode are checked as a status reply; a status
                    // other than -1 falls through and the same text is parsed as the shift list.
                    if (responseTxt.contains("statusCode")) {
                        statusResponse = (ESSStandardResponse) new ResponseParser().parse(responseTxt, 17, "JSON", getContext());
                        if (statusResponse == null) {
                            return -1;
                        }
                        if ("-1".equals(statusResponse.getStatusCode())) {
                            return -1;
                        }
                    }
                    meetingAndTaskArray = (ESSMeetingAndTaskArray) new ResponseParser().parse(responseTxt, 16, "JSON", getContext());
                    // Collects unit IDs of shifts outside the home unit; repeated IDs are kept and
                    // shifts with an empty unit ID are skipped.
                    JSONArray unitIdArr = new JSONArray();
                    if (meetingAndTaskArray != null && !StringUtils.isEmpty(meetingAndTaskArray.getMeetingAndTaskList())) {
                        for (int i = 0; i < meetingAndTaskArray.getMeetingAndTaskList().size(); i++) {
                            ESSMeetingAndTasksBO meetingAndTasksBO = meetingAndTaskArray.getMeetingAndTaskList().get(i);
                            if (!StringUtils.isEmpty(meetingAndTasksBO.getUnitId()) && !homeUnitId.equals(meetingAndTasksBO.getUnitId())) {
                                unitIdArr.put(meetingAndTasksBO.getUnitId());
                            }
                        }
                    }
                    // The unit-details POST is skipped when every shift is at the home unit,
                    // leaving unitBasicDetails as an earlier week left it.
                    if (unitIdArr.length() > 0) {
                        String unitsUrl = ShiftTradeBoardFragment.this.getString(R.string.fetch_unit_details);
                        String unitJson = unitIdArr.toString();
                        contentType = ShiftTradeBoardFragment.this.getString(R.string.json);
                        String unitResp = RwsHttpUtil.callService(unitsUrl, unitJson, ShiftTradeBoardFragment.this.getString(R.string.POST), contentType, getActivity());
                        unitBasicDetails = (ESSUnitBasicDetailsMap) new ResponseParser().parse(unitResp, 24, "JSON", getContext());
                    }
                    return 1;
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer status) {
            // On success the dialog is dismissed before loadSchedule starts OtherRequestsLoadTask,
            // which opens its own. On failure the empty message R_1000000000405 replaces the
            // content and the chain ends here.
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                try {
                    app.dismissProgressDialog();
                    if (status == 1) {
                        loadSchedule();
                    } else {
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    }
                } catch (Exception e) {
                    EssLogger.logError(logTag, e);
                    if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {

                        app.dismissProgressDialog();
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    }
                }
            }

        }
    }

    /**
     * Draws one row per day of the week into scheduleLayout from monthSummary, plus one row per
     * shift on scheduled days from meetingAndTaskArray. Taps on unscheduled days lead to the
     * extra-work flow or a message, taps on shifts open the shift detail. A null monthSummary or
     * an empty list shows R_1000000000405 instead.
     */
    private void renderSimpleSchedule() {
        try {
            if (isAdded() && getActivity() != null) {
                emptyView.setVisibility(View.GONE);
                requestDetailsScroll.setVisibility(View.VISIBLE);
                if (monthSummary != null) {
                    if (monthSummary.getMonthSummaryList() == null || monthSummary.getMonthSummaryList().isEmpty()) {
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    } else {
                        // The theme attribute ess_wk_sch_divider colors the layout background,
                        // falling back to the ess_wk_sch_divider color resource; the TypedArray is
                        // recycled after the loop.
                        TypedArray ta = getActivity().obtainStyledAttributes(new int[]{R.attr.ess_wk_sch_divider});
                        scheduleLayout.setBackgroundColor(ta.getColor(0, ContextCompat.getColor(getActivity(), R.color.ess_wk_sch_divider)));

                        // Cleared here so a redraw of the simple layout starts from an empty
                        // container.
                        scheduleLayout.removeAllViews();
                        ArrayList<ESSMeetingAndTasksBO> meetingAndTaskList = null;
                        if (meetingAndTaskArray != null && meetingAndTaskArray.getMeetingAndTaskList() != null) {
                            meetingAndTaskList = meetingAndTaskArray.getMeetingAndTaskList();
                        }
                        final ArrayList<ESSAdvancedDaySummary> monthSummaryList = monthSummary.getMonthSummaryList();
                        scheduleRows = new LinearLayout[monthSummaryList.size()];
                        // The loop always reads indices 0 to 6, so the summary list must hold at
                        // least seven days; a shorter list throws IndexOutOfBoundsException, which
                        // the outer catch logs after the earlier days' rows were added.
                        for (int i = 0; i < 7; i++) {
                            View scheduleItemView;
                            final ESSAdvancedDaySummary daySummary = monthSummaryList.get(i);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                            // Dates are compared as yyyyMMdd integers, which sort like the dates.
                            // The flag is true only when the day is after today, so it marks
                            // future days. Example: if today's integer equals the day's, currentDt
                            // >= startDt holds and the flag is false.
                            int startDt = daySummary.getStartDate();
                            boolean isPastDateShift = false;
                            int currentDt = Integer.parseInt(sdf.format(new Date()));
                            if (currentDt >= startDt)
                                isPastDateShift = false;
                            else
                                isPastDateShift = true;


                            final boolean isPastDateShiftFin = isPastDateShift;
                            // The first day with an unpublished schedule replaces everything with
                            // R_1000000000424 and ends the loop; rows already added for earlier
                            // days stay in the now hidden layout.
                            if (daySummary.isSchedulePublished()) {
                                if ("I".equals(daySummary.getEmployeeStatus().toUpperCase())) {
                                    scheduleItemView = ShiftRowViews.buildDayOffRow(R.layout.ess_thm2_111_sch_hdr_2, daySummary, scheduleLayout,getActivity());
                                    scheduleItemView.setClickable(false);
                                    scheduleLayout.addView(scheduleItemView);
                                } else {
                                    // Days without a schedule get a day row whose tap behaviour
                                    // depends on the future-day flag.
                                    if (!daySummary.isSchedule()) {
                                        forOtherRequests = false;
                                        scheduleItemView = ShiftRowViews.buildScheduleDayRow(R.layout.ess_my_request_sch_hdr, daySummary, scheduleLayout, getActivity(), forOtherRequests);
                                        scheduleLayout.addView(scheduleItemView);
                                        scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Future day: a day off shows a message, any other
                                                // day opens extra work with false. Today or earlier:
                                                // existing extra-work requests open with true, and
                                                // without any a message shows instead.
                                                if (isPastDateShiftFin) {
                                                    if (daySummary.isDayOff()) {
                                                        showDayOffMessage();
                                                    } else {
                                                        openExtraWorkRequest(daySummary, false);
                                                    }
                                                } else {
                                                    if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                                                        openExtraWorkRequest(daySummary, true);
                                                    } else {
                                                        showNoShiftMessage();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // A scheduled day gets one row per shift whose start date
                                        // equals the day's, so two shifts give two rows; an empty
                                        // or null shift list adds nothing for that day.
                                        hasSchedule = true;
                                        if (!RfxCollectionUtils.isEmpty(meetingAndTaskList)) {
                                            for (int j = 0; j < meetingAndTaskList.size(); j++) {
                                                if (daySummary.getStartDate() == meetingAndTaskList.get(j).getStartDate()) {
                                                    final ESSMeetingAndTasksBO meetingAndTasksBO = meetingAndTaskList.get(j);

                                                    scheduleItemView = ShiftRowViews.buildScheduleShiftRow(R.layout.ess_my_request_sch_hdr, daySummary, meetingAndTasksBO, unitBasicDetails, scheduleContext, getActivity(), scheduleLayout);
                                                    scheduleLayout.addView(scheduleItemView);
                                                    scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // openShiftDetail receives the inverse of the flag:
                                                            // true for today or earlier, false for future days.
                                                            if (isPastDateShiftFin) {
                                                                openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                            } else {
                                                                openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    }
                                }
                            } else {
                                // Same unpublished-schedule exit as renderDetailedSchedule: the
                                // message replaces the content and the loop stops.
                                requestDetailsScroll.setVisibility(View.GONE);
                                otherRequestsLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(getString(R.string.R_1000000000424));
                                hasSchedule = false;
                                break;
                            }
                        }
                        ta.recycle();
                    }


                } else {
                    // monthSummary is null when the summary load failed or the week just changed,
                    // so the default empty message shows.
                    requestDetailsScroll.setVisibility(View.GONE);
                    otherRequestsLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.R_1000000000405));
                    hasSchedule = false;
                }
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Detailed layout: for each day it adds a day row, time-off and day-off notes, and for
     * scheduled days one block per shift with its tasks, meal and break rows, the meeting row,
     * notes and the day's store events. Events come from scheduleContext and are merged per day
     * into formattedEventsMap before the loop. Every row of a shift block opens the same shift
     * detail when tapped.
     */
    private void renderDetailedSchedule() {
        try {
            if (isAdded() && getActivity() != null) {
                emptyView.setVisibility(View.GONE);
                requestDetailsScroll.setVisibility(View.VISIBLE);
                if (monthSummary != null) {
                    if (monthSummary.getMonthSummaryList() == null || monthSummary.getMonthSummaryList().isEmpty()) {
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    } else {
                        View scheduleItemView;
                        final ArrayList<ESSAdvancedDaySummary> monthSummaryList;
                        ArrayList<ESSMeetingAndTasksBO> meetingAndTaskList = null;
                        // Background comes from the ess_section_title_bg theme attribute, falling
                        // back to ess_light_blue; recycled after the loop.
                        TypedArray ta = getActivity().obtainStyledAttributes(new int[]{R.attr.ess_section_title_bg});
                        scheduleLayout.setBackgroundColor(ta.getColor(0, getResources().getColor(R.color.ess_light_blue)));
                        if (meetingAndTaskArray != null && meetingAndTaskArray.getMeetingAndTaskList() != null) {
                            meetingAndTaskList = meetingAndTaskArray.getMeetingAndTaskList();
                        }
                        monthSummaryList = monthSummary.getMonthSummaryList();
                        // Events are keyed by yyyyMMdd within the week; special events go in
                        // first, then blackout days as B and special days as A, each step
                        // returning the updated map. Without scheduleContext the map stays empty
                        // and no event rows are drawn.
                        Map<String, ArrayList<ESSDisplayEventsData>> formattedEventsMap = new HashMap<>();
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                        String startDate = format.format(weekStartDate);
                        String endDate = format.format(weekEndDate);
                        if (scheduleContext != null && scheduleContext.getUnitEventsMap() != null && scheduleContext.getUnitEventsMap().getEventsMap() != null) {
                            formattedEventsMap = EventMapBuilder.addSpecialEvents(scheduleContext.getUnitEventsMap(), formattedEventsMap, startDate, endDate);
                        }
                        if (scheduleContext != null && scheduleContext.getBlackoutDayList() != null && scheduleContext.getBlackoutDayList().getBlackoutDayList() != null) {
                            formattedEventsMap = EventMapBuilder.addBlackoutEvents(scheduleContext.getBlackoutDayList(), "B", formattedEventsMap, startDate, endDate, scheduleContext.getDayTypeByCategoryMap());
                        }
                        if (scheduleContext != null && scheduleContext.getSpecialDayList() != null && scheduleContext.getSpecialDayList().getBlackoutDayList() != null) {
                            formattedEventsMap = EventMapBuilder.addBlackoutEvents(scheduleContext.getSpecialDayList(), "A", formattedEventsMap, startDate, endDate, scheduleContext.getDayTypeByCategoryMap());
                        }


                        scheduleRows = new LinearLayout[monthSummaryList.size()];
                        for (int i = 0; i < 7; i++) {
                            final ESSAdvancedDaySummary daySummary = monthSummaryList.get(i);
                            // mapKey is weekStartDate plus i days, not the summary's own start
                            // date, so summary entry i is matched with day i of the week for
                            // events.
                            final Calendar c = Calendar.getInstance();
                            c.setTime(weekStartDate);
                            c.add(Calendar.DAY_OF_YEAR, i);
                            Date dayformat = c.getTime();
                            final String mapKey = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(dayformat);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                            // Same future-day flag as in renderSimpleSchedule: true only for days
                            // after today.
                            int startDt = daySummary.getStartDate();
                            boolean isPastDateShift = false;
                            int currentDt = Integer.parseInt(sdf.format(new Date()));
                            if (currentDt >= startDt)
                                isPastDateShift = false;
                            else
                                isPastDateShift = true;
                            final boolean isPastDateShiftFin = isPastDateShift;
                            if (daySummary.isSchedulePublished()) {
                                if ("I".equals(daySummary.getEmployeeStatus().toUpperCase())) {
                                    scheduleItemView = ShiftRowViews.buildSimpleDayRow(R.layout.ess_thm2_111_sch_hdr, daySummary, scheduleLayout, getActivity());
                                    scheduleLayout.addView(scheduleItemView);
                                    scheduleItemView = ShiftRowViews.buildPlainHeaderRow(R.layout.ess_thm2_111_sch_task_notif_item, getActivity());
                                    scheduleItemView.setClickable(false);
                                    scheduleLayout.addView(scheduleItemView);
                                    if (daySummary.getTimeOff() != null) {
                                        // The time-off text is R_1000000000271 followed by the
                                        // range from DateUtils.formatTimeRange.
                                        scheduleItemView = ShiftRowViews.buildHeaderRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary, getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity()), false, getActivity(), false,true);
                                        scheduleItemView.setClickable(false);
                                        scheduleLayout.addView(scheduleItemView);
                                    } else if (daySummary.isDayOff()) {
                                        scheduleItemView = ShiftRowViews.buildHeaderRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary, getString(R.string.R_1000000000180), false, getActivity(), false,true);
                                        scheduleItemView.setClickable(false);
                                        scheduleLayout.addView(scheduleItemView);
                                    }
                                } else {
                                    // Unscheduled days get the day row, an optional time-off row
                                    // and a status row, all with the same tap rules as the simple
                                    // layout.
                                    if (!daySummary.isSchedule()) {
                                        forOtherRequests = true;
                                        scheduleItemView = ShiftRowViews.buildScheduleDayRow(R.layout.ess_my_request_sch_hdr_2, daySummary, scheduleLayout, getActivity(), forOtherRequests);
                                        scheduleLayout.addView(scheduleItemView);
                                        scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (isPastDateShiftFin) {
                                                    if (daySummary.isDayOff()) {
                                                        showDayOffMessage();
                                                    } else {
                                                        openExtraWorkRequest(daySummary, false);
                                                    }
                                                } else {
                                                    if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                                                        openExtraWorkRequest(daySummary, true);
                                                    } else {
                                                        showNoShiftMessage();
                                                    }
                                                }
                                            }
                                        });
                                        if (daySummary.getTimeOff() != null) {
                                            scheduleItemView = ShiftRowViews.buildHeaderRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary, getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity()), false, getActivity(), false,true);
                                            scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (isPastDateShiftFin) {
                                                        if (daySummary.isDayOff()) {
                                                            showDayOffMessage();
                                                        } else {
                                                            openExtraWorkRequest(daySummary, false);
                                                        }
                                                    } else {
                                                        if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                                                            openExtraWorkRequest(daySummary, true);
                                                        } else {
                                                            showNoShiftMessage();
                                                        }
                                                    }
                                                }
                                            });
                                            scheduleLayout.addView(scheduleItemView);
                                        }
                                        // The status row shows R_1000000000180 with the day-type
                                        // style for a day off, otherwise R_1000000000267 with the
                                        // past-date style taken from the future-day flag.
                                        boolean isPastDate = false;
                                        boolean isDayType = false;
                                        String textMessage = "";
                                        if (daySummary.isDayOff()) {
                                            textMessage = getString(R.string.R_1000000000180);
                                            isPastDate = false;
                                            isDayType = true;
                                        } else {
                                            textMessage = getString(R.string.R_1000000000267);
                                            isPastDate = isPastDateShiftFin;
                                            isDayType = false;
                                        }
                                        scheduleItemView = ShiftRowViews.buildHeaderRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary, textMessage, isPastDate, getActivity(), false,isDayType);
                                        scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (isPastDateShiftFin) {
                                                    if (daySummary.isDayOff()) {
                                                        showDayOffMessage();
                                                    } else {
                                                        openExtraWorkRequest(daySummary, false);
                                                    }
                                                } else {
                                                    if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                                                        openExtraWorkRequest(daySummary, true);
                                                    } else {
                                                        showNoShiftMessage();
                                                    }
                                                }
                                            }
                                        });
                                        scheduleLayout.addView(scheduleItemView);
                                    } else {
                                        // A scheduled day with no shift list is skipped with
                                        // continue, so no row at all is added for it, not even a
                                        // day row.
                                        hasSchedule = true;
                                        if (meetingAndTaskList == null) {
                                            continue;
                                        }
                                        // Each shift whose start date equals the day's gets a full
                                        // block; the day's notes and events are added inside each
                                        // block, so they repeat under every matching shift.
                                        for (int j = 0; j < meetingAndTaskList.size(); j++) {
                                            if (daySummary.getStartDate() == meetingAndTaskList.get(j).getStartDate()) {
                                                final ESSMeetingAndTasksBO meetingAndTasksBO = meetingAndTaskList.get(j);
                                                scheduleItemView = ShiftRowViews.buildScheduleShiftRow(R.layout.ess_my_request_sch_hdr_2, daySummary, meetingAndTasksBO, unitBasicDetails, scheduleContext, getActivity(), scheduleLayout);
                                                scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (isPastDateShiftFin) {
                                                            openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                        } else {
                                                            openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                        }
                                                    }
                                                });
                                                scheduleLayout.addView(scheduleItemView);

                                                // The task loop below calls size on this list, so
                                                // getwTasks must return a list; null throws and the
                                                // outer catch ends the render.
                                                final ArrayList<ESSMeetingTask> taskList = meetingAndTasksBO.getwTasks();

                                                // Time-off rows inside a shift block open the shift
                                                // detail rather than the extra-work flow.
                                                if (daySummary.getTimeOff() != null) {
                                                    String timeOffString = getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity());
                                                    scheduleItemView = ShiftRowViews.buildHeaderRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary, timeOffString, false, getActivity(), false,true);
                                                    scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (isPastDateShiftFin) {
                                                                openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                            } else {
                                                                openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                            }
                                                        }
                                                    });
                                                    scheduleLayout.addView(scheduleItemView);

                                                }
                                                // State for merging runs of meal tasks when task
                                                // details are hidden: mealTimeMinutes sums their
                                                // durations and firstMealStartTime keeps the start
                                                // of the first one in the run.
                                                int mealTimeMinutes = 0;
                                                int firstMealStartTime = -1;
                                                boolean hideTaskDetails = false;
                                                ArrayList<ESSMeetingTask> taskListAfterMealsRemoved = new ArrayList<>();
                                                try {
                                                    // A missing uicMap or shiftDetailsConfig key is
                                                    // logged and leaves hideTaskDetails false, so tasks
                                                    // are drawn in full. The config is read again for
                                                    // every shift.
                                                    hideTaskDetails = AppConfig.config.getJSONObject("uicMap").getJSONObject("shiftDetailsConfig").getBoolean("hideTaskDetails");
                                                } catch (JSONException e) {
                                                    EssLogger.logError(logTag, e);
                                                }
                                                for (int k = 0; k < taskList.size(); k++) {
                                                    ESSMeetingTask task = taskList.get(k);
                                                    // Hidden-details mode: M and L tasks are summed, not
                                                    // drawn. A B or R task, or any other task, first
                                                    // flushes a pending sum as one R_1000000000174 row,
                                                    // then draws itself as R_1000000000991 for B and R
                                                    // or R_1000000000997 for the rest. Example: M 30 and
                                                    // L 30 followed by B give one meal row of 60
                                                    // starting at the M task's start, then the break
                                                    // row.
                                                    if (hideTaskDetails) {
                                                        if (!task.getActivityType().equalsIgnoreCase("M") && !task.getActivityType().equalsIgnoreCase("L")) {
                                                            if (task.getActivityType().equalsIgnoreCase("B") || task.getActivityType().equalsIgnoreCase("R")) {
                                                                if (mealTimeMinutes != 0) {
                                                                    scheduleItemView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item_big, firstMealStartTime, mealTimeMinutes, R.string.R_1000000000174, getContext());
                                                                    scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            if (isPastDateShiftFin) {
                                                                                openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                            } else {
                                                                                openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                            }
                                                                        }
                                                                    });
                                                                    scheduleLayout.addView(scheduleItemView);
                                                                    mealTimeMinutes = 0;
                                                                }
                                                                scheduleItemView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item_big, task.getStartTime(), task.getDuration(), R.string.R_1000000000991, getContext());
                                                                scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        if (isPastDateShiftFin) {
                                                                            openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                        } else {
                                                                            openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                        }
                                                                    }
                                                                });
                                                                scheduleLayout.addView(scheduleItemView);
                                                            } else {
                                                                // The start is taken only while the sum is zero,
                                                                // that is at the first meal of a run.
                                                                if (mealTimeMinutes == 0) {
                                                                    firstMealStartTime = task.getStartTime();
                                                                }
                                                                mealTimeMinutes += task.getDuration();
                                                            }
                                                        } else {
                                                            if (mealTimeMinutes != 0) {
                                                                scheduleItemView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item_big, firstMealStartTime, mealTimeMinutes, R.string.R_1000000000174, getContext());
                                                                scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        if (isPastDateShiftFin) {
                                                                            openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                        } else {
                                                                            openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                        }
                                                                    }
                                                                });
                                                                scheduleLayout.addView(scheduleItemView);
                                                                mealTimeMinutes = 0;
                                                            }
                                                            scheduleItemView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item_big, task.getStartTime(), task.getDuration(), R.string.R_1000000000997, getContext());
                                                            scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    if (isPastDateShiftFin) {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                    } else {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                    }
                                                                }
                                                            });
                                                            scheduleLayout.addView(scheduleItemView);
                                                        }
                                                    } else {
                                                        // Full-details mode: M, L, B and R count as
                                                        // meal-like. B always shows, M and L need
                                                        // SHOWMEALBREAK and R needs SHOWRESTPERIOD. With
                                                        // SHOWMEALDURATION, shown ones are held in
                                                        // taskListAfterMealsRemoved and drawn after the
                                                        // meeting row; without it they are drawn in task
                                                        // order. Hidden ones get no row.
                                                        if ("mlbr".contains(task.getActivityType().toLowerCase())) {
                                                            if ((EssCacheReader.isShiftDispMealVisible("SHOWMEALBREAK") && (task.getActivityType().equalsIgnoreCase("M") || task.getActivityType().equalsIgnoreCase("L")))
                                                                    || (EssCacheReader.isShiftDispMealVisible("SHOWRESTPERIOD") && (task.getActivityType().equalsIgnoreCase("R")))
                                                                    || task.getActivityType().equalsIgnoreCase("B")) {
                                                                if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION")) {
                                                                    taskListAfterMealsRemoved.add(task);
                                                                } else {
                                                                    scheduleItemView = ShiftRowViews.buildTaskRow(R.layout.ess_thm2_111_sch_task_item, daySummary, task, isPastDateShiftFin, meetingAndTasksBO, scheduleContext != null ? scheduleContext.getMeetingsDetailsMap() : null, getActivity());
                                                                    scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            if (isPastDateShiftFin) {
                                                                                openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                            } else {
                                                                                openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                            }
                                                                        }
                                                                    });
                                                                    scheduleLayout.addView(scheduleItemView);
                                                                }
                                                            }
                                                        } else {
                                                            task.getActivityType().equalsIgnoreCase("U");
                                                            // Types outside M, L, B and R get a task row at
                                                            // once, in task order.
                                                            scheduleItemView = ShiftRowViews.buildTaskRow(R.layout.ess_thm2_111_sch_task_item, daySummary, task, isPastDateShiftFin, meetingAndTasksBO, scheduleContext != null ? scheduleContext.getMeetingsDetailsMap() : null, getActivity());
                                                            scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    if (isPastDateShiftFin) {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                    } else {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                    }
                                                                }
                                                            });
                                                            scheduleLayout.addView(scheduleItemView);
                                                        }
                                                    }
                                                }
                                                // After the loop a meal run still pending at the end
                                                // of the task list is flushed, so trailing meals are
                                                // shown.
                                                if (hideTaskDetails) {
                                                    if (mealTimeMinutes != 0) {
                                                        scheduleItemView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item_big, firstMealStartTime, mealTimeMinutes, R.string.R_1000000000174, getContext());
                                                        scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                if (isPastDateShiftFin) {
                                                                    openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                } else {
                                                                    openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                }
                                                            }
                                                        });
                                                        scheduleLayout.addView(scheduleItemView);
                                                    }
                                                } else {
                                                    // In full mode the meeting row comes after the task
                                                    // rows drawn in the loop and before the held
                                                    // meal-like tasks.
                                                    scheduleItemView = ShiftRowViews.buildMeetingRow(R.layout.ess_thm2_111_sch_task_item, daySummary, meetingAndTasksBO, getActivity());
                                                    scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (isPastDateShiftFin) {
                                                                openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                            } else {
                                                                openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                            }
                                                        }
                                                    });
                                                    scheduleLayout.addView(scheduleItemView);

                                                    if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION") && taskListAfterMealsRemoved.size() > 0) {
                                                        for (int l = 0; l < taskListAfterMealsRemoved.size(); l++) {
                                                            scheduleItemView = ShiftRowViews.buildTaskRow(R.layout.ess_thm2_111_sch_task_item, daySummary, taskListAfterMealsRemoved.get(l), isPastDateShiftFin, meetingAndTasksBO, scheduleContext != null ? scheduleContext.getMeetingsDetailsMap() : null, getActivity());
                                                            scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    if (isPastDateShiftFin) {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                    } else {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                    }
                                                                }
                                                            });
                                                            scheduleLayout.addView(scheduleItemView);
                                                        }
                                                    }
                                                }
                                                // Notes need the NOTES READ flag and a non-empty
                                                // list; each note gets its own row.
                                                if (EssCacheReader.isFlagSet("NOTES", "READ") && !StringUtils.isEmpty(daySummary.getShiftNotesList())) {
                                                    for (int notesCount = 0; notesCount < daySummary.getShiftNotesList().size(); notesCount++) {
                                                        scheduleItemView = ShiftRowViews.buildNotesRow(R.layout.ess_sch_note_item, daySummary.getShiftNotesList().get(notesCount), getActivity());
                                                        scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                if (isPastDateShiftFin) {
                                                                    openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                } else {
                                                                    openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                }
                                                            }
                                                        });
                                                        scheduleLayout.addView(scheduleItemView);
                                                    }
                                                }
                                                // Category E events are collected, ST01 as the
                                                // opening one and any other E as the closing one,
                                                // and shown together in one time row after the other
                                                // events; a later E event of the same kind replaces
                                                // an earlier one. Other categories each get a row
                                                // when buildEventRow returns one.
                                                if (formattedEventsMap != null && formattedEventsMap.containsKey(mapKey)) {
                                                    ArrayList<ESSDisplayEventsData> eventsData = formattedEventsMap.get(mapKey);
                                                    ESSDisplayEventsData openShift = null;
                                                    ESSDisplayEventsData closeShift = null;
                                                    for (int k = 0; k < eventsData.size(); k++) {
                                                        ESSDisplayEventsData eventItem = eventsData.get(k);
                                                        if ("E".equals(eventItem.getCategory())) {
                                                            if ("ST01".equals(eventItem.getStoreEventCategory())) {
                                                                openShift = eventItem;
                                                            } else {
                                                                closeShift = eventItem;
                                                            }
                                                        } else {
                                                            scheduleItemView = ShiftRowViews.buildEventRow(R.layout.ess_thm2_111_sch_event_item, eventItem, getActivity());
                                                            if (scheduleItemView != null) {
                                                                scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        if (isPastDateShiftFin) {
                                                                            openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                        } else {
                                                                            openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                        }
                                                                    }
                                                                });
                                                                scheduleLayout.addView(scheduleItemView);
                                                            }
                                                        }
                                                    }
                                                    if (openShift != null || closeShift != null) {
                                                        scheduleItemView = ShiftRowViews.buildEventTimeRow(R.layout.ess_thm2_111_sch_event_item, openShift, closeShift, getActivity());
                                                        if (scheduleItemView != null) {
                                                            scheduleItemView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    if (isPastDateShiftFin) {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, false);
                                                                    } else {
                                                                        openShiftDetail(daySummary, meetingAndTasksBO, true);
                                                                    }
                                                                }
                                                            });
                                                            scheduleLayout.addView(scheduleItemView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An unpublished day shows R_1000000000424 and stops the loop, as
                                // in the simple layout.
                                requestDetailsScroll.setVisibility(View.GONE);
                                otherRequestsLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(getString(R.string.R_1000000000424));
                                hasSchedule = false;
                                break;
                            }
                        }
                        ta.recycle();
                    }


                } else {
                    requestDetailsScroll.setVisibility(View.GONE);
                    otherRequestsLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.R_1000000000405));
                    hasSchedule = false;
                }
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Opens the extra-work screen for a day without a schedule and does nothing when
     * hideAdditionalWork is set. With existing extra-work requests it opens ESSMainMyShiftRequest
     * for the first request, marked as not requested by the user; with none it opens
     * ESSAddExtraWorkRequest. The isPastDateShift argument is forwarded only on the first path.
     */
    private void openExtraWorkRequest(ESSAdvancedDaySummary daySummary, boolean isPastDateShift) {
        try {
            if (isAdded() && getActivity() != null && !hideAdditionalWork) {
                String notificationId = "";
                boolean requestedByLoggedInUser = true;
                boolean isShiftAdvertised = false;
                String notes = "";
                // Only the first request supplies the request number and notes; later ones are
                // ignored.
                if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                    // Logged in user didn't apply for this shift
                    requestedByLoggedInUser = false;
                    isShiftAdvertised = true;
                    if (daySummary.getExtraWorkRequests() != null) {
                        notificationId = "" + daySummary.getExtraWorkRequests().get(0).getRequestNo();
                        notes = daySummary.getExtraWorkRequests().get(0).getRequestorNotes();
                    }
                }

                if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                    Intent intent = new Intent(getActivity(), ESSMainMyShiftRequest.class);
                    intent.putExtra("requestType", "MyEW");
                    intent.putExtra("genShiftID", "" + daySummary.getGenShiftId());
                    intent.putExtra("loggedInUserRequested", requestedByLoggedInUser);
                    intent.putExtra("isShiftAdv", isShiftAdvertised);
                    intent.putExtra("notes", notes);
                    intent.putExtra("requestNo", notificationId);
                    intent.putExtra("weekStartDate", weekStartDate);
                    intent.putExtra("withdraw", false);
                    intent.putExtra("date", "" + daySummary.getStartDate());
                    intent.putExtra("isPastDateShift", isPastDateShift);
                    if (scheduleContext != null && scheduleContext.getMeetingsDetailsMap() != null)
                        intent.putExtra("meetingsDetailsMap", scheduleContext.getMeetingsDetailsMap());
                    if (daySummary.getExtraWorkRequests() != null) {
                        // The first request is sent as a Serializable extra; the cast fails if its
                        // type is not serializable.
                        intent.putExtra("extraWorkRequests", (Serializable) daySummary.getExtraWorkRequests().get(0));
                    }
                    if (daySummary.getTimeOff() != null) {
                        String timeOffString = getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity());
                        intent.putExtra("timeOff", timeOffString);
                    }
                    // AppConfig.releaseToStoreMap is replaced only when this day has entries, so a
                    // value from an earlier day remains otherwise. AppConfig.transferUnit is
                    // overwritten on every call.
                    if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0) {
                        AppConfig.releaseToStoreMap = daySummary.getReleaseToStore();
                    }
                    AppConfig.transferUnit = daySummary.getTransferUnit();
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    // The add-request path sends the same identifying extras but no week start,
                    // isPastDateShift or request object; requestNo and notes stay empty here.
                    Intent intent = new Intent(getActivity(), ESSAddExtraWorkRequest.class);
                    intent.putExtra("requestType", "MyEW");
                    intent.putExtra("genShiftID", "" + daySummary.getGenShiftId());
                    intent.putExtra("loggedInUserRequested", requestedByLoggedInUser);
                    intent.putExtra("isShiftAdv", isShiftAdvertised);
                    intent.putExtra("notes", notes);
                    intent.putExtra("requestNo", notificationId);
                    intent.putExtra("withdraw", false);
                    intent.putExtra("date", "" + daySummary.getStartDate());
                    if (scheduleContext != null && scheduleContext.getMeetingsDetailsMap() != null)
                        intent.putExtra("meetingsDetailsMap", scheduleContext.getMeetingsDetailsMap());

                    if (daySummary.getTimeOff() != null) {
                        String timeOffString = getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity());
                        intent.putExtra("timeOff", timeOffString);
                    }
                    if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0) {
                        AppConfig.releaseToStoreMap = daySummary.getReleaseToStore();
                    }
                    AppConfig.transferUnit = daySummary.getTransferUnit();
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }

            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Short snackbar on the activity's content view with a white background, shown when a future
     * day off is tapped.
     */
    private void showDayOffMessage() {
        try {
            if (isAdded() && getActivity() != null) {
                Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(android.R.id.content), getString(R.string.R_1000000000403), Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.ess_white_color));
                snackbar.show();
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Same snackbar style with R_1000000000402, shown when today or an earlier unscheduled day has
     * no extra-work requests.
     */
    private void showNoShiftMessage() {
        try {
            if (isAdded() && getActivity() != null) {
                Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(android.R.id.content), getString(R.string.R_1000000000402), Snackbar.LENGTH_SHORT);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.ess_white_color));
                snackbar.show();
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Opens ESSMainMyShiftRequest for one shift. requestType is taken from the first non-empty
     * list among swap (MySW), advertised (MyAD), responses to swap (MySWO) and responses to extra
     * work (MyEWO), and stays empty when all are empty. The release flag needs release-to-store
     * entries and status X; the shift counts as sharable whenever scheduleContext has a non-home
     * store.
     */
    private void openShiftDetail(ESSAdvancedDaySummary daySummary, ESSMeetingAndTasksBO meetingAndTasksBO, boolean isPastDateShift) {
        try {
            if (isAdded() && getActivity() != null) {
                boolean requestedByLoggedInUser = false;
                String requestType = "";
                boolean isShiftAdvertised = false;
                String notificationId = "";
                boolean releasedToOtherStore = false;
                boolean isShiftSharable = false;
                // Shift has its own swap or advertise request
                if ((daySummary.getSwapShiftRequest() != null && daySummary.getSwapShiftRequest().size() > 0 && daySummary.getSwapShiftRequest().get(0).getShiftSequenceNo() == meetingAndTasksBO.getShiftSeqNo()) ||
                        (daySummary.getAdvertisedShiftRequests() != null && daySummary.getAdvertisedShiftRequests().size() > 0 && daySummary.getAdvertisedShiftRequests().get(0).getShiftSequenceNo() == meetingAndTasksBO.getShiftSeqNo())) {
                    // Logged in user didn't apply for this shift
                    requestedByLoggedInUser = false;
                    isShiftAdvertised = true;
                } else {
                    // Only the first swap and first advertised entries are compared by sequence
                    // number above, so a match further down a list still counts as requested by
                    // the user.
                    requestedByLoggedInUser = true;
                }

                // The request number is taken from the first entry whose sequence number matches
                // this shift; with no match it stays empty while requestType is still set.
                if (daySummary.getSwapShiftRequest() != null && daySummary.getSwapShiftRequest().size() > 0) {
                    for (int k = 0; k < daySummary.getSwapShiftRequest().size(); k++) {
                        // match the request to this shift by its sequence number
                        if (meetingAndTasksBO.getShiftSeqNo() == daySummary.getSwapShiftRequest().get(k).getShiftSequenceNo()) {
                            notificationId = "" + daySummary.getSwapShiftRequest().get(k).getRequestNo();
                            break;
                        }
                    }

                    requestType = "MySW";
                } else if (daySummary.getAdvertisedShiftRequests() != null && daySummary.getAdvertisedShiftRequests().size() > 0) {
                    for (int k = 0; k < daySummary.getAdvertisedShiftRequests().size(); k++) {
                        // match the request to this shift by its sequence number
                        if (meetingAndTasksBO.getShiftSeqNo() == daySummary.getAdvertisedShiftRequests().get(k).getShiftSequenceNo()) {
                            notificationId = "" + daySummary.getAdvertisedShiftRequests().get(k).getRequestNo();
                            break;
                        }
                    }
                    requestType = "MyAD";
                } else if (daySummary.getResponsesToSwapShiftRequests() != null && daySummary.getResponsesToSwapShiftRequests().size() > 0) {
                    notificationId = "" + daySummary.getResponsesToSwapShiftRequests().get(0).getRequestNo();
                    requestType = "MySWO";
                    isShiftAdvertised = true;
                } else if (daySummary.getResponsesToExtraWorkRequests() != null && daySummary.getResponsesToExtraWorkRequests().size() > 0) {
                    notificationId = "" + daySummary.getResponsesToExtraWorkRequests().get(0).getRequestNo();
                    requestType = "MyEWO";
                    isShiftAdvertised = true;
                }
                // X is the only status treated as released to another store.
                if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0 && !StringUtils.isEmpty(daySummary.getEmployeeStatus()) && daySummary.getEmployeeStatus().equals("X")) {
                    releasedToOtherStore = true;
                }
                if (scheduleContext != null
                        && scheduleContext.getNonHomeStoreDetailsMap() != null
                        && scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null
                        && scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() > 0) {
                    isShiftSharable = true;
                }

                Intent intent = new Intent(getActivity(), ESSMainMyShiftRequest.class);
                intent.putExtra("requestType", requestType);
                intent.putExtra("shiftUnitId", meetingAndTasksBO.getUnitId());
                intent.putExtra("genShiftID", "" + daySummary.getGenShiftId());
                intent.putExtra("shiftSeqNo", "" + meetingAndTasksBO.getShiftSeqNo());
                intent.putExtra("loggedInUserRequested", requestedByLoggedInUser);
                intent.putExtra("isShiftAdv", isShiftAdvertised);
                intent.putExtra("requestNo", notificationId);
                intent.putExtra("withdraw", false);
                intent.putExtra("startTime", meetingAndTasksBO.getStartTime());
                intent.putExtra("duration", meetingAndTasksBO.getDuration());
                intent.putExtra("personId", meetingAndTasksBO.getAssignedTo());
                intent.putExtra("date", "" + daySummary.getStartDate());
                intent.putExtra("weekStartDate", weekStartDate);
                intent.putExtra("isPastDateShift", isPastDateShift);
                intent.putExtra("meetingTask", meetingAndTasksBO);
                if (scheduleContext != null && scheduleContext.getMeetingsDetailsMap() != null)
                    intent.putExtra("meetingsDetailsMap", scheduleContext.getMeetingsDetailsMap());
                // One request object is attached, from the same list that chose requestType, and
                // it is always that list's first entry even when a later one matched the shift.
                if (daySummary.getSwapShiftRequest() != null && daySummary.getSwapShiftRequest().size() > 0) {
                    intent.putExtra("swapShiftRequests", (Serializable) daySummary.getSwapShiftRequest().get(0));
                } else if (daySummary.getAdvertisedShiftRequests() != null && daySummary.getAdvertisedShiftRequests().size() > 0) {
                    intent.putExtra("advertisedShiftRequests", (Serializable) daySummary.getAdvertisedShiftRequests().get(0));
                } else if (daySummary.getResponsesToSwapShiftRequests() != null && daySummary.getResponsesToSwapShiftRequests().size() > 0) {
                    intent.putExtra("swapShiftRequestsResponse", (Serializable) daySummary.getResponsesToSwapShiftRequests().get(0));
                } else if (daySummary.getResponsesToExtraWorkRequests() != null && daySummary.getResponsesToExtraWorkRequests().size() > 0) {
                    intent.putExtra("extraWorkRequests", (Serializable) daySummary.getResponsesToExtraWorkRequests().get(0));
                }
                intent.putExtra("isReleasedTo", releasedToOtherStore);
                intent.putExtra("isSharable", isShiftSharable);
                if (daySummary.getTimeOff() != null) {
                    String timeOffString = getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity());
                    intent.putExtra("timeOff", timeOffString);
                }
                // Same release-to-store rule as openExtraWorkRequest: the static map is replaced
                // only when this day has entries.
                if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0) {
                    AppConfig.releaseToStoreMap = daySummary.getReleaseToStore();
                }
                if (daySummary.getShiftNotesList() != null && daySummary.getShiftNotesList().size()>0) {
                    intent.putExtra("shiftNotes", daySummary.getShiftNotesList());
                }
                // transferUnit is written on each call, even when the day has none.
                AppConfig.transferUnit = daySummary.getTransferUnit();
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Last network link: loads open requests by others for the week, then the requestors' basic
     * details, and when cross-site is on the non-home stores. Results go to otherShiftRequestList,
     * personDetailsList and nonHomeStoreDetailsMap; onPostExecute checks for a status reply and
     * redraws through refreshSchedule.
     */
    private class OtherRequestsLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the last raw reply. When cross-site is on that is the non-home store reply, not
         * the request list, and onPostExecute inspects whichever is held.
         */
        private String responseText = "";
        /**
         * Sent as the first URL parameter on the GET path; buildRequestParams sends the same B in
         * its body.
         */
        String homeFlag = "B";

        @Override
        protected void onPreExecute() {
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                    // Cleared first so a failed call leaves no list from an earlier week.
                    otherShiftRequestList = null;
                    List<String> paramList = new ArrayList<String>();
                    String startDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate);
                    String endDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate);
                    String shiftRequestUrl;
                    String method;
                    String jsonAsString = "";
                    // Version-2 floaters POST the chosen stores from buildRequestParams to the
                    // selected-units endpoint; everyone else uses GET with homeFlag and the week
                    // bounds in the URL.
                    if(isFloater && floaterVersion == 2) {
                        shiftRequestUrl = UrlBuilder.buildUrl(getActivity(), R.string.weekly_other_shift_request_selected_units);
                        method = getString(R.string.POST);
                        jsonAsString = buildRequestParams().toString();
                    } else {
                        paramList.add(homeFlag);
                        paramList.add(startDate);
                        paramList.add(endDate);
                        shiftRequestUrl = UrlBuilder.buildUrl(getActivity(), R.string.weekly_other_shift_request_url, paramList);
                        method = getString(R.string.GET);
                    }
                    responseText = RwsHttpUtil.callService(shiftRequestUrl, jsonAsString, method, getString(R.string.json), getActivity());
                    otherShiftRequestList = (ESSOtherShiftRequestList) new ResponseParser().parse(responseText, 13, "JSON", getContext());
                    // A HashSet drops requestors repeated across the four lists, so each person is
                    // fetched once.
                    Set<Integer> personIds = new HashSet<>();
                    if (otherShiftRequestList != null) {
                        if (!StringUtils.isEmpty(otherShiftRequestList.getadvertisedShiftList())) {
                            for (int i = 0; i < otherShiftRequestList.getadvertisedShiftList().size(); i++) {
                                personIds.add(otherShiftRequestList.getadvertisedShiftList().get(i).getRequestorId());
                            }
                        }
                        if (!StringUtils.isEmpty(otherShiftRequestList.getavailShiftList())) {
                            for (int i = 0; i < otherShiftRequestList.getavailShiftList().size(); i++) {
                                personIds.add(otherShiftRequestList.getavailShiftList().get(i).getRequestorId());
                            }
                        }
                        if (!StringUtils.isEmpty(otherShiftRequestList.getextraWorkList())) {
                            for (int i = 0; i < otherShiftRequestList.getextraWorkList().size(); i++) {
                                personIds.add(otherShiftRequestList.getextraWorkList().get(i).getRequestorId());
                            }
                        }
                        if (!StringUtils.isEmpty(otherShiftRequestList.getswapShiftList())) {
                            for (int i = 0; i < otherShiftRequestList.getswapShiftList().size(); i++) {
                                personIds.add(otherShiftRequestList.getswapShiftList().get(i).getRequestorId());

                            }
                        }

                    }

                    // personIds.toString gives bracketed, comma-separated IDs, which are posted as
                    // the body. With no requestors the call is skipped and personDetailsList keeps
                    // its earlier value.
                    if (!RfxCollectionUtils.isEmpty(personIds)) {
                        List<String> personListParams = new ArrayList<>();
                        personListParams.add(startDate);
                        personListParams.add(endDate);
                        String personInfoUrl = UrlBuilder.buildUrl(getActivity(), R.string.get_basic_persons_info, personListParams);
                        String personIdJson = personIds.toString();
                        String contentType = getString(R.string.json);
                        String personInfoResp = RwsHttpUtil.callService(personInfoUrl, personIdJson, getString(R.string.POST), contentType, getActivity());
                        personDetailsList = (ESSPersonDetailsList) new ResponseParser().parse(personInfoResp, 30, "JSON", getContext());

                    }
                    // Reads the session value again instead of crossSiteEnabled. A failure here is
                    // only a warning and sets nonHomeStoreDetailsMap to null without failing the
                    // task.
                    if ((Boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE)) {
                        try {
                            String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                            List<String> nonHomeUrlParams = new ArrayList<>();
                            nonHomeUrlParams.add(personId);
                            String startDate1 = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate);
                            String endDate1 = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate);
                            nonHomeUrlParams.add(startDate1);
                            nonHomeUrlParams.add(endDate1);
                            String nonHomeUrl = UrlBuilder.buildUrl(getContext(), R.string.fetch_non_home_store_url, nonHomeUrlParams);
                            String contentType = getString(R.string.json);
                            responseText = RwsHttpUtil.callService(nonHomeUrl, "", getString(R.string.GET), contentType, getContext());
                            // An empty reply leaves the map from the previous load.
                            if (!StringUtils.isEmpty(responseText)) {
                                nonHomeStoreDetailsMap = (ESSNonHomeStoreDetailsMap) new ResponseParser().parse(responseText, 36, "JSON", getContext());
                            }
                        } catch (Exception e) {
                            EssLogger.logWarning(logTag, e);
                            nonHomeStoreDetailsMap = null;
                        }
                    }
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // A reply without statusCode, or with a status other than -1, redraws the tab. Status
            // -1 shows a non-cancelable alert with the server's message and does not redraw, so
            // the views keep their previous content. A JSON or other error shows R_1000000000405.
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                try {
                    if (StringUtils.isEmpty(responseText) || !responseText.contains("statusCode")) {
                        refreshSchedule();
                    } else {
                        if (!StringUtils.isEmpty(responseText) && new JSONObject(responseText).getInt("statusCode") == -1) {
                            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {

                                final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                                alert.setMessage(new JSONObject(responseText).getString("message"));
                                alert.setTitle(getString(R.string.R_1000000000379));
                                alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        alert.dismiss();
                                    }
                                });
                                alert.setCancelable(false);
                                alert.show();
                            }
                        } else {
                            refreshSchedule();
                        }
                    }
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                    if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                        app.dismissProgressDialog();
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    }
                } catch (Exception e) {
                    EssLogger.logError(logTag, e);
                    if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                        app.dismissProgressDialog();
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    }
                }
                // The dialog is dismissed on every path, including after the alert is shown.
                EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
                app.dismissProgressDialog();
            }
        }
    }

    /**
     * Orders requests by shift date, then by start time, both compared as Integer values. Example:
     * two requests on the same date starting at 540 and 480 sort with 480 first. As a raw
     * Comparator, compare casts both arguments to ESSOtherShiftRequest.
     */
    private class RequestDateComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareRequests((ESSOtherShiftRequest) arg0, (ESSOtherShiftRequest) arg1);
        }

        public int compareRequests(ESSOtherShiftRequest o1, ESSOtherShiftRequest o2) {

            Integer dm1 = Integer.valueOf(o1.getShiftDate());
            Integer dm2 = Integer.valueOf(o2.getShiftDate());
            int value1 = dm1.compareTo(dm2);

            if (value1 == 0) {

                Integer dm3 = Integer.valueOf(o1.getStartTime());
                Integer dm4 = Integer.valueOf(o2.getStartTime());
                return dm3.compareTo(dm4);

            } else {
                return value1;
            }


        }
    }

    /**
     * Builds the open-requests list from otherShiftRequestList in four sections: available (AV),
     * extra work (EW, left out when hideAdditionalWork), advertised (AD, only when
     * ess_allow_advertise_shifts is true) and swap (SW). Each is sorted, filtered for the home or
     * other-store view and, when anything remains, preceded by a header item with setSubHdr true
     * and the section type. The adapter then gets the flat list, or the empty message shows.
     */
    private void populateOtherRequests() {
        try {
            final List<ESSOtherShiftRequest> listOfRequests = new ArrayList<>();
            if (otherShiftRequestList != null) {
                // A fresh header object is made for each section, since each one is added to the
                // list as its own item.
                ESSOtherShiftRequest essOtherShiftRequest = new ESSOtherShiftRequest();
                if (!StringUtils.isEmpty(otherShiftRequestList.getavailShiftList())) {
                    List<ESSOtherShiftRequest> firstList = otherShiftRequestList.getavailShiftList();
                    List<ESSOtherShiftRequest> finalList = new ArrayList<>();
                    // The list the getter returns is sorted before filtering, so the filtered list
                    // keeps date and time order.
                    Collections.sort(firstList, new RequestDateComparator());
                    // Home view: requests with no unit ID or the home unit are kept. Version-2
                    // floaters drop every other unit. Otherwise, with cross-site on, another unit
                    // is kept when it is not a known non-home store, or when no non-home stores
                    // were found; with cross-site off it is dropped.
                    if(isHomeStore) {
                        for (int i = 0; i < firstList.size(); i++) {
                            ESSOtherShiftRequest essOtherRequest = firstList.get(i);
                            if (StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                finalList.add(essOtherRequest);
                            } else if (homeUnitId.equals(essOtherRequest.getUnitId())) {
                                finalList.add(essOtherRequest);
                            } else if(isFloater && floaterVersion == 2) {
                                // Store shifts not shown in homeStore for version 2
                            } else  {
                                // The first test needs the non-home map to be loaded; when it is
                                // null, the second test falls back to hasNonHomeStores from
                                // scheduleContext.
                                if(crossSiteEnabled && nonHomeStoreDetailsMap!= null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                        && !nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                    finalList.add(essOtherRequest);
                                } else if(crossSiteEnabled && !hasNonHomeStores) {
                                    finalList.add(essOtherRequest);
                                }
                            }
                        }
                    } else {
                        // Other-store view: version-2 floaters keep every request whose unit
                        // differs from homeUnitId; everyone else keeps only requests with a
                        // non-empty, non-home unit ID that is a key of the non-home store map.
                        for (int i = 0; i < firstList.size(); i++) {
                            ESSOtherShiftRequest essOtherRequest = firstList.get(i);
                            if(isFloater && floaterVersion == 2) {
                                // Show all stores except home store
                                if(!homeUnitId.equals(essOtherRequest.getUnitId())) {
                                    finalList.add(essOtherRequest);
                                }
                            } else if (!StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                if (!homeUnitId.equals(essOtherRequest.getUnitId())) {
                                    if (nonHomeStoreDetailsMap != null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                            && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                        finalList.add(essOtherRequest);
                                    }
                                }
                            }
                        }
                    }
                    if (!StringUtils.isEmpty(finalList)) {
                        essOtherShiftRequest.setSubHdr(true);
                        essOtherShiftRequest.setRequestType("AV");
                        listOfRequests.add(essOtherShiftRequest);
                        listOfRequests.addAll(finalList);
                    }
                }
                // Extra-work section, with the same home and other-store rules as the available
                // section.
                if(!hideAdditionalWork) {
                    essOtherShiftRequest = new ESSOtherShiftRequest();
                    if (!StringUtils.isEmpty(otherShiftRequestList.getextraWorkList())) {
                        List<ESSOtherShiftRequest> secondList = otherShiftRequestList.getextraWorkList();
                        List<ESSOtherShiftRequest> finalList = new ArrayList<>();
                        Collections.sort(secondList, new RequestDateComparator());
                        if (isHomeStore) {
                            for (int i = 0; i < secondList.size(); i++) {
                                ESSOtherShiftRequest essOtherRequest = secondList.get(i);
                                if (StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                    finalList.add(essOtherRequest);
                                } else if (homeUnitId.equals(essOtherRequest.getUnitId())) {
                                    finalList.add(essOtherRequest);
                                } else if(isFloater && floaterVersion == 2) {
                                    // Other store work not shown in Home for select stores type.
                                } else {
                                    if(crossSiteEnabled && nonHomeStoreDetailsMap!= null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                            && !nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                        finalList.add(essOtherRequest);
                                    } else if(crossSiteEnabled && !hasNonHomeStores) {
                                        finalList.add(essOtherRequest);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < secondList.size(); i++) {
                                ESSOtherShiftRequest essOtherRequest = secondList.get(i);
                                if (isFloater && floaterVersion == 2) {
                                    // Show stores other than Home store
                                    if(!homeUnitId.equals(essOtherRequest.getUnitId())) {
                                        finalList.add(essOtherRequest);
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                        if (!homeUnitId.equals(essOtherRequest.getUnitId())) {
                                            if (nonHomeStoreDetailsMap != null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                                    && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                                finalList.add(essOtherRequest);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        if (!StringUtils.isEmpty(finalList)) {
                            essOtherShiftRequest.setSubHdr(true);
                            essOtherShiftRequest.setRequestType("EW");
                            listOfRequests.add(essOtherShiftRequest);
                            listOfRequests.addAll(finalList);
                        }
                    }
                }
                // Advertised section, controlled by the ess_allow_advertise_shifts resource and
                // filtered by the same rules.
                if (getResources().getBoolean(R.bool.ess_allow_advertise_shifts)) {
                    essOtherShiftRequest = new ESSOtherShiftRequest();
                    if (!StringUtils.isEmpty(otherShiftRequestList.getadvertisedShiftList())) {
                        List<ESSOtherShiftRequest> thirdList = otherShiftRequestList.getadvertisedShiftList();
                        List<ESSOtherShiftRequest> finalList = new ArrayList<ESSOtherShiftRequest>();
                        Collections.sort(thirdList, new RequestDateComparator());
                        if (isHomeStore) {
                            for (int i = 0; i < thirdList.size(); i++) {
                                ESSOtherShiftRequest essOtherRequest = thirdList.get(i);
                                if (StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                    finalList.add(essOtherRequest);
                                } else if (homeUnitId.equals(essOtherRequest.getUnitId())) {
                                    finalList.add(essOtherRequest);
                                } else if(isFloater && floaterVersion == 2) {
                                    // Other store work not shown in Home for select stores type.
                                } else {
                                    if(crossSiteEnabled && nonHomeStoreDetailsMap!= null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                            && !nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                        finalList.add(essOtherRequest);
                                    } else if(crossSiteEnabled && !hasNonHomeStores) {
                                        finalList.add(essOtherRequest);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < thirdList.size(); i++) {
                                ESSOtherShiftRequest essOtherRequest = thirdList.get(i);
                                if (isFloater && floaterVersion == 2) {
                                    // Show stores other than Home store
                                    if(!homeUnitId.equals(essOtherRequest.getUnitId()))
                                        finalList.add(essOtherRequest);
                                } else {
                                    if (!StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                        if (!homeUnitId.equals(essOtherRequest.getUnitId())) {
                                            if (nonHomeStoreDetailsMap != null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                                    && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                                finalList.add(essOtherRequest);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        if (!StringUtils.isEmpty(finalList)) {
                            essOtherShiftRequest.setSubHdr(true);
                            essOtherShiftRequest.setRequestType("AD");
                            listOfRequests.add(essOtherShiftRequest);
                            listOfRequests.addAll(finalList);

                        }
                    }
                }
                // Swap section, always built when swap requests exist, with the same filter rules.
                essOtherShiftRequest = new ESSOtherShiftRequest();
                if (!StringUtils.isEmpty(otherShiftRequestList.getswapShiftList())) {
                    List<ESSOtherShiftRequest> fourthList = otherShiftRequestList.getswapShiftList();
                    List<ESSOtherShiftRequest> finalList = new ArrayList<ESSOtherShiftRequest>();
                    Collections.sort(fourthList, new RequestDateComparator());
                    if (isHomeStore) {
                        for (int i = 0; i < fourthList.size(); i++) {
                            ESSOtherShiftRequest essOtherRequest = fourthList.get(i);
                            if (StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                finalList.add(essOtherRequest);
                            } else if (homeUnitId.equals(essOtherRequest.getUnitId())) {
                                finalList.add(essOtherRequest);
                            } else if(isFloater && floaterVersion == 2) {
                                // Other store work not shown in Home for select stores type.
                            } else {
                                if(crossSiteEnabled && nonHomeStoreDetailsMap!= null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                        && !nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                    finalList.add(essOtherRequest);
                                } else if(crossSiteEnabled && !hasNonHomeStores) {
                                    finalList.add(essOtherRequest);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < fourthList.size(); i++) {
                            ESSOtherShiftRequest essOtherRequest = fourthList.get(i);
                            if (isFloater && floaterVersion == 2) {
                                // Show stores other than home store
                                if(!homeUnitId.equals(essOtherRequest.getUnitId()))
                                    finalList.add(essOtherRequest);
                            } else {
                                if (!StringUtils.isEmpty(essOtherRequest.getUnitId())) {
                                    if (!homeUnitId.equals(essOtherRequest.getUnitId())) {
                                        if (nonHomeStoreDetailsMap != null && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap() != null
                                                && nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap().containsKey(essOtherRequest.getUnitId())) {
                                            finalList.add(essOtherRequest);
                                        }

                                    }
                                }
                            }
                        }
                    }
                    if (!StringUtils.isEmpty(finalList)) {
                        essOtherShiftRequest.setSubHdr(true);
                        essOtherShiftRequest.setRequestType("SW");
                        listOfRequests.add(essOtherShiftRequest);
                        listOfRequests.addAll(finalList);

                    }
                }
                // The adapter receives the non-home store map only when it was loaded, together
                // with the requestor details, isHomeStore and location for its rows.
                if (!StringUtils.isEmpty(listOfRequests)) {
                    emptyView.setVisibility(View.GONE);
                    otherRequestsLayout.setVisibility(View.VISIBLE);
                    requestDetailsList.setVisibility(View.VISIBLE);
                    OtherShiftRequestAdapter requestAdapter;
                    if (nonHomeStoreDetailsMap != null) {
                        requestAdapter = new OtherShiftRequestAdapter(getActivity(), listOfRequests, weekStartDate, personDetailsList, nonHomeStoreDetailsMap.getNonHomeUnitDetailsDataMap(), isHomeStore,location);
                    } else {
                        requestAdapter = new OtherShiftRequestAdapter(getActivity(), listOfRequests, weekStartDate, personDetailsList, null, isHomeStore,location);
                    }
                    requestDetailsList.setAdapter(requestAdapter);
                } else {
                    // Every section ended up empty after filtering, so R_1000000000406 shows.
                    requestDetailsScroll.setVisibility(View.GONE);
                    otherRequestsLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.R_1000000000406));
                }
            } else {
                // With no request list at all, R_1000000000406 shows when the week has day
                // summaries and R_1000000000405 otherwise.
                if(monthSummary != null && monthSummary.getMonthSummaryList().size() > 0)
                    emptyView.setText(getString(R.string.R_1000000000406));
                else
                    emptyView.setText(getString(R.string.R_1000000000405));
                requestDetailsScroll.setVisibility(View.GONE);
                otherRequestsLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }

    }

    /**
     * Asks a version-2 floater with no preferred stores to choose stores; OK dismisses the dialog
     * and opens the store filter, whose result then reloads the requests.
     */
    private void showFloaterStoreDialog() {
        try {
            if(isAdded() && getActivity() != null) {
                AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                alert.setTitle(getString(R.string.R_1000000000126) );
                alert.setMessage(getString(R.string.R_1000000000442) );
                alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        openFloaterFilter();
                    }
                });
                alert.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
    /**
     * Decides whether open requests can load: a version-2 floater needs at least one preferred
     * store and otherwise gets the store prompt, while everyone else loads at once.
     * FLOATER_VERSION is read again into a local that shadows the field; a config without
     * productFeatures throws JSONException and no load starts.
     */
    private void loadSchedule() {
        try {
            if (isAdded() && getActivity() != null) {
                int floaterVersion = -1;
                if(AppConfig.config.getJSONObject("productFeatures")
                        .has("FLOATER_VERSION")) {
                    floaterVersion = Integer.parseInt(AppConfig.config.getJSONObject("productFeatures")
                            .getString("FLOATER_VERSION"));
                }

                if(isFloater && floaterVersion == 2) {
                    if(preferredStores != null && preferredStores.size() > 0) {
                        // Load Other Requests
                        new OtherRequestsLoadTask().execute();
                    } else {
                        // Show Dialog
                        showFloaterStoreDialog();
                    }
                } else {
                    // Load Other Requests
                    new OtherRequestsLoadTask().execute();
                }
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * First link of the chain: fetches the schedule context for the home unit, the person and the
     * week. A reply of NC or [] becomes null, which leaves scheduleContext and preferredStores
     * unchanged; otherwise it is parsed and the preferred stores are copied out. SummaryLoadTask
     * then starts unless onPostExecute throws.
     */
    private class ContextLoadTask extends AsyncTask<Void, Void, String> {

        private String startDate;
        private String endDate;
        @Override
        protected void onPreExecute() {
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = "NC";
            try {
                if (isAdded() && getActivity() != null) {
                    // Falls back to the current week when the dates were never set.
                    if(weekStartDate == null || weekEndDate == null) {
                        weekStartDate = DateUtils.getWeekStart(new Date());
                        weekEndDate = DateUtils.getWeekEnd(weekStartDate);
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    startDate = format.format(weekStartDate);
                    endDate = format.format(weekEndDate);
                    String personId = "";
                    // Local personId and homeUnitId are read from the config here; both stay empty
                    // when associateBasicDetailsBO is missing, and the URL is then built with
                    // empty parameters.
                    String homeUnitId = "";
                    if(AppConfig.config != null &&
                            AppConfig.config.has("associateBasicDetailsBO")) {
                        personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                        homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    }
                    List<String> paramList = new ArrayList<>();
                    paramList.add(homeUnitId);
                    paramList.add(personId);
                    paramList.add(startDate);
                    paramList.add(endDate);
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.fetch_schedule_context_data_url, paramList);
                    String contentType = getString(R.string.json);
                    // Uses callServiceMode with false as its last argument, where the other tasks
                    // use callService.
                    res = RwsHttpUtil.callServiceMode(url, "", getString(R.string.GET), contentType, getActivity(),false);
                    if (!(("NC".equals(res)) || ("[]".equals(res)))) {
                        return res;
                    }else{
                        return null;
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }
            return res;
        }

        @Override
        protected void onPostExecute(String responseStr) {
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                try {
                    if(!StringUtils.isEmpty(responseStr)) {
                        scheduleContext = (ESSScheduleContextData) new ResponseParser().parse(responseStr, 39, "JSON", getContext());
                    }
                    if(scheduleContext != null) {
                        preferredStores = scheduleContext.getPreferredStoreSet();
                    }
                    // The dialog is dismissed before SummaryLoadTask opens its own, so each link
                    // shows it only while it runs.
                    app.dismissProgressDialog();
                    new SummaryLoadTask().execute();
                } catch (Exception e) {
                    EssLogger.logError(logTag, e);
                    if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                        app.dismissProgressDialog();
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    }
                }
            }
        }
    }


    /**
     * Second link: fetches the week's advanced day summaries into monthSummary. Only a non-empty
     * parsed list whose first day is published starts ScheduleLoadTask; the other outcomes show an
     * empty message or leave the views and end the chain.
     */
    private class SummaryLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }
        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the fragment is detached or the call throws; onPostExecute treats
            // null like an empty reply and shows R_1000000000405.
            String summaryResponse = null;
            try {
                if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                    String startDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate);
                    String endDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate);
                    List<String> paramList = new ArrayList<>();
                    paramList.add(startDate);
                    paramList.add(endDate);
                    String weeklySummaryUrl = UrlBuilder.buildUrl(getActivity(), R.string.weekly_advanced_summary_url, paramList);

                    String contentType = getString(R.string.json);
                    summaryResponse = RwsHttpUtil.callService(weeklySummaryUrl, "", getString(R.string.GET), contentType, getActivity());
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return summaryResponse;
        }

        @Override
        protected void onPostExecute(String responseTxt) {
            if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                try {
                    app.dismissProgressDialog();
                    if (!StringUtils.isEmpty(responseTxt)) {
                        if (responseTxt.contains("<html")) {
                            requestDetailsScroll.setVisibility(View.GONE);
                            otherRequestsLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(getString(R.string.R_1000000000405));
                            hasSchedule = false;
                        } else if (responseTxt.contains("statusCode")) {
                            ESSStandardResponse statusResponse = (ESSStandardResponse) new ResponseParser().parse(responseTxt, 17, "JSON", getContext());
                            if (statusResponse != null && "-1".equals(statusResponse.getStatusCode())) {
                                requestDetailsScroll.setVisibility(View.GONE);
                                otherRequestsLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(getString(R.string.R_1000000000405));
                                hasSchedule = false;
                            }
                        } else {
                            monthSummary = (ESSAdvancedMonthSummaryArray) new ResponseParser().parse(responseTxt, 15, "JSON", getContext());
                            if (monthSummary == null || RfxCollectionUtils.isEmpty(monthSummary.getMonthSummaryList())) {
                                requestDetailsScroll.setVisibility(View.GONE);
                                otherRequestsLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(getString(R.string.R_1000000000424));
                                hasSchedule = false;
                            } else {
                                // Only the first day's published flag is checked here; the render
                                // loops check each day again and stop at the first unpublished
                                // one.
                                if (monthSummary.getMonthSummaryList().get(0).isSchedulePublished()) {
                                    new ScheduleLoadTask().execute();
                                } else {
                                    requestDetailsScroll.setVisibility(View.GONE);
                                    otherRequestsLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyView.setText(getString(R.string.R_1000000000424));
                                    hasSchedule = false;
                                }
                            }
                        }
                    } else {
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                    if (ShiftTradeBoardFragment.this.isAdded() && ShiftTradeBoardFragment.this.getActivity() != null) {
                        app.dismissProgressDialog();
                        requestDetailsScroll.setVisibility(View.GONE);
                        otherRequestsLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000405));
                        hasSchedule = false;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Store filter result. On OK the returned set replaces filteredStores and requests
            // reload through loadSchedule, reusing the current context and summaries. A null data
            // intent throws at getExtras and is logged as a warning.
            case 19:
                try {
                    if (resultCode == Activity.RESULT_OK) {

                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if(bundle.containsKey("FILTERED_FLOATER_STORE_DATA_PARAM")) {
                                filteredStores = new HashSet<>();
                                filteredStores = (HashSet<String>)bundle.getSerializable("FILTERED_FLOATER_STORE_DATA_PARAM");
                            }
                        }
                        loadSchedule();
                    } else if(resultCode == Activity.RESULT_CANCELED) {
                        try {
                            reloadOnResume = true;
                            if (otherRequestsRadio.isChecked()) {
                                int floaterVersion = -1;
                                if (AppConfig.config.getJSONObject("productFeatures")
                                        .has("FLOATER_VERSION")) {
                                    floaterVersion = Integer.parseInt(AppConfig.config.getJSONObject("productFeatures")
                                            .getString("FLOATER_VERSION"));
                                }
                                if (isFloater && floaterVersion == 2 && (preferredStores == null || preferredStores.size() == 0)) {
                                    requestDetailsScroll.setVisibility(View.GONE);
                                    otherRequestsLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyView.setText(getString(R.string.R_1000000000442));
                                }
                            }
                        } catch (Exception ex) {EssLogger.logError(logTag, ex);}
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                break;
            // Location result: stores the LOCATION parcelable when present and always sets
            // skipNextResume, so the resume that follows does not restart the load chain.
            case 20:
                try {
                    if (data != null) {
                        if( data.getExtras() != null) {
                            Bundle bundle = data.getExtras();
                            location = (Location) bundle.getParcelable("LOCATION");
                        }
                    }
                    skipNextResume = true;
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                break;
        }


    }

}
