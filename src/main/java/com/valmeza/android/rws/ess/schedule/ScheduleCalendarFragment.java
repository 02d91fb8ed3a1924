/*
 * Shows one month of schedule data in a calendar grid and, for a tapped day, draws that day's
 * shifts, tasks, time off, events and notes below it. Loading is a chain of AsyncTasks:
 * MonthSummaryLoadTask fetches the month's day summaries. ContextLoadTask then fetches schedule
 * context, builds the per-day event map and rebuilds the grid adapter. WeekDataLoadTask fetches
 * the picked day's week and calls renderSchedule. The tasks leave their results in fields that the
 * UI thread reads afterwards, and a month change by button, swipe or title picker clears
 * pickedDate and restarts the chain from the month summary.
 */
package com.valmeza.android.rws.ess.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.common.SwipeGestureListener;
import com.valmeza.android.rws.ess.events.EventMapBuilder;
import com.valmeza.android.rws.ess.commons.CalendarGridAdapter;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSAdvancedMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsData;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSReleaseToStore;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSSimpleDaySummary;
import com.valmeza.android.rws.ess.model.ESSSimpleMonthSummaryArray;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.shiftrequest.ESSAddExtraWorkRequest;
import com.valmeza.android.rws.ess.shiftrequest.ESSMainMyShiftRequest;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Fragment showing the monthly schedule calendar and the schedule details of a selected day.
 *
 */
public class ScheduleCalendarFragment extends BaseFragment2 implements View.OnClickListener, View.OnTouchListener {
    /**
     * Tag passed to every EssLogger call in this class, built as the simple class name wrapped in
     * dollar signs, e.g. "$ScheduleCalendarFragment$".
     */
    private static final String logTag = "$" + ScheduleCalendarFragment.class.getSimpleName() + "$";
    /**
     * Application object, cast in onCreateView and used to show and dismiss the shared progress
     * dialog around each background task.
     */
    private ESSApplication app;
    private View rootView;
    private GridView gridView;
    private LinearLayout dayContainer;
    /**
     * One vertical container per rendered day, indexed by position in the week; renderSchedule
     * reallocates it on each run and fills only the slot of the selected day.
     */
    private LinearLayout[] dayLayouts = null;
    /**
     * Holds the month currently displayed. nextMonth and previousMonth move it, the grid adapter
     * is built from it, and MonthSummaryLoadTask derives the month range from it.
     */
    private GregorianCalendar calendar;
    public CalendarGridAdapter adapter;
    /**
     * Simple day summaries of the displayed month, keyed by their integer start date in the same
     * yyyyMMdd digits as selectedDateKey; filled by cacheMonthSummaries and handed to the grid
     * adapter.
     */
    private HashMap<Integer, ESSSimpleDaySummary> daySummaryMap;
    /**
     * Date the fragment opened on, from the SELECTED_DATE argument or today; it only seeds the
     * calendar and the adapter's first highlight.
     */
    private Date selectedDate;
    /**
     * First day of the month being fetched. It is recomputed from calendar in
     * MonthSummaryLoadTask.onPreExecute and read by both month-level tasks to build their date
     * ranges.
     */
    private Date anchorDate = null;
    /**
     * First day of the week around pickedDate, set on the background thread by WeekDataLoadTask.
     * It is then used for the day offsets in renderSchedule, the empty-view text and the extras of
     * the request screens.
     */
    private Date weekStartDate = null;
    /**
     * Written by each inflateTaskRow call and read by inflateTimeRow. In renderSchedule the time
     * row runs after the task rows of the same shift, so it sees the value the last task row set.
     */
    private boolean use24HourFormat = false;
    /**
     * Display events keyed by yyyyMMdd day strings. refreshCalendar empties it, ContextLoadTask
     * rebuilds it, and renderSchedule looks it up for each day of the week.
     */
    Map<String, ArrayList<ESSDisplayEventsData>> eventsByDate = new HashMap<String, ArrayList<ESSDisplayEventsData>>();
    /**
     * yyyyMMdd bounds of the fetched month, written by MonthSummaryLoadTask on its background
     * thread and passed to EventMapBuilder so only events inside the month are added.
     */
    private String fromDateKey = "";
    private String toDateKey = "";
    /**
     * Display preferences read from the STORE_HOURS and SPECIAL_EVENTS arguments. ContextLoadTask
     * uses them to decide which event kinds go into eventsByDate, and showDisplayPrefsDialog
     * passes them back out.
     */
    private boolean showStoreHours = true;
    private boolean showSpecialEvents = true;
    /**
     * Read in onCreateView from the cached UIC flag; when true, openExtraWorkRequest returns
     * without opening anything.
     */
    private boolean hideAdditionalWork = false;
    /**
     * Context for the fetched month: non-home units, meeting details, unit events, blackout and
     * special days. It is replaced only when ContextLoadTask receives a non-empty response, so an
     * earlier value can remain otherwise.
     */
    private ESSScheduleContextData scheduleContext;
    /**
     * Home unit id from the app config. It stays empty if the lookup fails, and
     * inflateMeetingHeader then treats every non-empty unit id as a non-home unit.
     */
    private String homeUnitId = "";
    private ScrollView detailsScroll;
    private TextView emptyView;
    /**
     * Advanced summaries for the picked week and the meetings with their tasks. WeekDataLoadTask
     * writes both in the background, and renderSchedule reads them on the UI thread.
     */
    private ESSAdvancedMonthSummaryArray monthSummaryArray;
    private ESSMeetingAndTaskArray meetingAndTaskArray;
    /**
     * Picked day as yyyyMMdd digits; renderSchedule parses it to an int and draws details only for
     * the day summary whose start date equals it.
     */
    private String selectedDateKey;
    /**
     * Day tapped in the grid, or null when none is chosen; every month change resets it, so
     * ContextLoadTask then skips the week reload.
     */
    private Date pickedDate;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the inflated view reference once the fragment is destroyed.
        rootView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // View setup runs only while the fragment is attached to an activity; otherwise
            // rootView keeps its earlier value, possibly null, and that is returned.
            if (isAdded() && getActivity() != null) {
                rootView = inflater.inflate(R.layout.ess_thm2_111_calendar, container, false);
                Locale.setDefault(Locale.getDefault());
                app = (ESSApplication) getActivity().getApplicationContext();
                try {
                    // Both config reads share one try, so if the homeUnitId lookup throws, the
                    // hide flag is never read and keeps its default false.
                    homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    hideAdditionalWork = EssCacheReader.getUicBoolean("HideAdditionalWorkRequests","HIDE_ADDITIONAL_WORK_TAB",false);
                } catch (JSONException e) {
                    EssLogger.logWarning(logTag, e);
                }
                // initViews looks everything up through rootView, so it has to follow the
                // inflation above.
                initViews();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        try {
            if (isAdded() && getActivity() != null) {
                anchorDate = new Date();
                // Normalizes to the first day of the current month; MonthSummaryLoadTask
                // recomputes it from calendar before any fetch.
                anchorDate = DateUtils.getMonthStart(anchorDate);

                ImageButton leftNavButton = (ImageButton) rootView.findViewById(R.id.ib_nav_lines);
                calendar = (GregorianCalendar) GregorianCalendar.getInstance();

                ImageView share = (ImageView) rootView.findViewById(R.id.IV_rflx_logo);
                ImageButton popup_legend = (ImageButton) rootView.findViewById(R.id.BTN_legend);
                ImageButton openMenu = (ImageButton) rootView.findViewById(R.id.BTN_display_pref);
                dayContainer = (LinearLayout) rootView.findViewById(R.id.LL_sch_main);
                emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
                detailsScroll = (ScrollView) rootView.findViewById(R.id.SV_req_details);
                // The fragment is the click handler for the share, drawer, legend and
                // display-preference views; onClick routes them by view id.
                share.setOnClickListener(this);
                leftNavButton.setOnClickListener(this);
                popup_legend.setOnClickListener(this);
                openMenu.setOnClickListener(this);

                Bundle bundle = getArguments();
                // SELECTED_DATE must be in yyyy-MM-dd form; a missing key and an unparseable
                // string both fall back to today.
                if (bundle != null && bundle.containsKey("SELECTED_DATE")) {
                    String str_selected_date = bundle.getString("SELECTED_DATE");
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        selectedDate = sdf.parse(str_selected_date);
                    } catch (ParseException e) {
                        selectedDate = new Date();
                        EssLogger.logWarning(logTag, e);
                    }
                } else {
                    selectedDate = new Date();
                }
                // The calendar starts on the month of the selected date, so the grid and the title
                // open on that month.
                calendar.setTime(selectedDate);

                if (bundle != null) {
                    if (bundle.containsKey("STORE_HOURS")) {
                        showStoreHours = bundle.getBoolean("STORE_HOURS");
                    }
                    if (bundle.containsKey("SPECIAL_EVENTS")) {
                        showSpecialEvents = bundle.getBoolean("SPECIAL_EVENTS");
                    }
                }

                // First adapter, used until ContextLoadTask replaces it with one that carries the
                // month's summaries and events.
                adapter = new CalendarGridAdapter(hostActivity, calendar);
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                final String formattedSelectedDate = sdf.format(selectedDate);
                // Highlights the opening date in the grid using the yyyy-MM-dd form, unlike the
                // yyyyMMdd keys used elsewhere in this class.
                adapter.selectedDateKey = formattedSelectedDate;
                gridView = (GridView) rootView.findViewById(R.id.gridview);
                gridView.setAdapter(adapter);

                //set up the month heading
                final TextView titleView = (TextView) rootView.findViewById(R.id.title);
                // Title shows the month as MMMM yyyy, a full month name followed by the four-digit
                // year; the picker callback below parses this same text back.
                titleView.setText(DateFormat.format("MMMM yyyy", calendar));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAdded() && getActivity() != null) {
                            // Tapping the title opens DatePickerHelper bound to the title view,
                            // but only while attached, since it needs the fragment's context.
                            new DatePickerHelper(getContext(), titleView, 3, new DatePickerHelper.DateSelectionListener() {
                                @Override
                                public void onDateSelected(String selectedDate) {
                                    //get month and year and refresh calendar
                                    pickedDate = null;
                                    // A new month is coming, so any day details drawn below the
                                    // grid are cleared, and pickedDate was reset just above so the
                                    // week is not reloaded.
                                    dayContainer.removeAllViews();
                                    try {
                                        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                                        // The month is read back from the title text rather than
                                        // from the callback's argument. The text must parse as
                                        // MMMM yyyy under the default locale; otherwise the
                                        // calendar keeps its month, a warning is logged and the
                                        // current month is refreshed.
                                        calendar.setTime(sdf.parse(titleView.getText().toString()));
                                    } catch (ParseException e) {
                                        EssLogger.logWarning(logTag, e);
                                    }
                                    refreshCalendar();
                                }
                            });
                        }
                    }
                });

                Button buttonLeft = (Button) rootView.findViewById(R.id.IB_week_left);
                buttonLeft.setOnClickListener(this);

                Button buttonRight = (Button) rootView.findViewById(R.id.IB_week_right);
                buttonRight.setOnClickListener(this);

                // Swipes on the grid change month. Each swipe handler walks the configured swipe
                // codes in order and stops after the first one that acts.
                gridView.setOnTouchListener(new SwipeGestureListener(hostActivity) {
                    // Comma-separated swipe codes and the enable flag, reloaded from resources on
                    // every touch in onTouch below, so they are set before the base listener
                    // reports a swipe.
                    String[] swipeOrder;
                    boolean swipeMonthNav;

                    @Override
                    public void onSwipeRight() {
                        boolean swiped = false;
                        // Each code is judged by its first character: 'T' does nothing here, 'W'
                        // changes month if month swiping is enabled, and any other character is
                        // ignored. For example, the preference "T,W" skips T and acts on W.
                        for (String swipeOrder1 : swipeOrder) {
                            char swipeCode = swipeOrder1.charAt(0);
                            switch (swipeCode) {
                                case 'T':
                                    break;
                                case 'W':
                                    if (swipeMonthNav) {
                                        //get month and year and refresh calendar
                                        pickedDate = null;
                                        emptyView.setVisibility(View.GONE);
                                        dayContainer.removeAllViews();
                                        // Swiping right moves back one month. The order matters
                                        // because refreshCalendar reads calendar for the title and
                                        // for the month fetch.
                                        previousMonth();
                                        refreshCalendar();
                                        swiped = true;
                                    }
                                    break;
                            }
                            if (swiped)
                                break;
                        }
                    }

                    @Override
                    public void onSwipeLeft() {
                        boolean swiped = false;
                        for (String swipeOrder1 : swipeOrder) {
                            char swipeCode = swipeOrder1.charAt(0);
                            switch (swipeCode) {
                                case 'T':
                                    break;
                                case 'W':
                                    if (swipeMonthNav) {
                                        //get month and year and refresh calendar
                                        pickedDate = null;
                                        emptyView.setVisibility(View.GONE);
                                        dayContainer.removeAllViews();
                                        // Swiping left moves forward one month, then
                                        // refreshCalendar reloads the grid for it.
                                        nextMonth();
                                        refreshCalendar();
                                        swiped = true;
                                    }
                                    break;
                            }
                            if (swiped)
                                break;
                        }
                    }

                    @Override
                    public void onSwipeDown() {
                    }

                    @Override
                    public void onSwipeUp() {
                    }

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Reads the settings just before delegating, so a change in resources
                        // takes effect on the next touch. Returning super's value leaves the
                        // decision on consuming the event to the base listener.
                        swipeMonthNav = getResources().getBoolean(R.bool.ESS_ENABLE_SWIPE_MONTH_NAV);
                        String preference = getResources().getString(R.string.ESS_SWIPE_PREFERENCE);
                        swipeOrder = preference.split(",");
                        return super.onTouch(v, event);
                    }
                });

                View headerView = rootView.findViewById(R.id.header2);
                DateUtils dateUtils = new DateUtils();
                // Adds one weighted TextView per weekday name so the names share the header width
                // evenly; a null name array adds nothing.
                String[] days = DateUtils.getWeekDayNames(getActivity());
                for (int i = 0; days != null && i < days.length; i++) {
                    TextView textView = new TextView(hostActivity);
                    textView.setText(days[i]);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Width 0 with weight 1 splits the row equally; with seven names, each gets a
                    // seventh of the width.
                    params.weight = 1;
                    textView.setLayoutParams(params);
                    textView.setTextColor(getResources().getColor(R.color.ess_text_grey));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    // Padding values are in pixels: 4 above and 4 below each name.
                    textView.setPadding(0, 4, 0, 4);
                    ((ViewGroup) headerView).addView(textView);
                }

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            if (isAdded() && getActivity() != null) {
                                ((CalendarGridAdapter) adapterView.getAdapter()).setSelectedView(view);
                                // Grid positions map to date keys through the adapter's static
                                // list, so i must index the same keys the adapter drew; each key
                                // is in yyyy-MM-dd form.
                                String key = CalendarGridAdapter.getDateKeys().get(i);
                                ((CalendarGridAdapter) adapterView.getAdapter()).setSelectedView(view);

                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    // The picked day is kept twice: as a Date for the week range
                                    // and as yyyyMMdd digits for matching day summaries. A parse
                                    // failure picks today but leaves selectedDateKey at its
                                    // previous value.
                                    pickedDate = sdf.parse(key);

                                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
                                    selectedDateKey = simpleDate.format(pickedDate);
                                    Log.d("Selected Date", "Selected Date : " + selectedDateKey);
                                } catch (Exception e) {
                                    pickedDate = new Date();
                                    EssLogger.logWarning(logTag, e);
                                }

                                // Fetches and draws the week that contains the picked day.
                                loadWeek();
                            }
                        } catch (Exception e) {
                            EssLogger.logWarning(logTag, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }

    }

    /**
     * on resume process by calling MonthSummaryLoadTask!!
     */
    @Override
    public void onResume() {
        super.onResume();
        try{
            // Every resume starts the load chain again from the month summary; ContextLoadTask
            // then reloads the week as well when a day is still picked.
            new MonthSummaryLoadTask().execute();
        } catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
    }

    /**
     * method to load the schedule data of the week containing the picked date
     */
    private void loadWeek() {
        try{
            // Clears the old day details and hides both the details and the empty message while
            // the week is fetched; WeekDataLoadTask.onPostExecute shows one of them again.
            dayContainer.removeAllViews();
            detailsScroll.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            new WeekDataLoadTask().execute();
        } catch (Exception others) { EssLogger.logError(logTag, others); }
    }

    private void cacheMonthSummaries(ESSSimpleMonthSummaryArray summaryArray) {
        try {
            // A null or empty response returns early and leaves the previous map in place instead
            // of clearing it.
            if (summaryArray == null || summaryArray.getMonthSummaryList().size() == 0) {
                return;
            }

            daySummaryMap = new HashMap<Integer, ESSSimpleDaySummary>();
            for (int i = 0; i < summaryArray.getMonthSummaryList().size(); i++) {
                // Keyed by the summary's start date; if two summaries share a start date, the
                // later one in the list replaces the earlier.
                daySummaryMap.put(summaryArray.getMonthSummaryList().get(i).getStartDate(), summaryArray.getMonthSummaryList().get(i));
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    private void nextMonth() {
        try{
            // At the last month of the year the calendar moves to the first month of the next
            // year, day 1. Otherwise only MONTH is increased and the day of month is kept.
            if (calendar.get(GregorianCalendar.MONTH) == calendar.getActualMaximum(GregorianCalendar.MONTH)) {
                calendar.set((calendar.get(GregorianCalendar.YEAR) + 1), calendar.getActualMinimum(GregorianCalendar.MONTH), 1);
            } else {
                calendar.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH) + 1);
            }
        } catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
    }

    private void previousMonth() {
        try{
            // Mirror of nextMonth: from the first month it goes to the last month of the previous
            // year, day 1; otherwise MONTH is decreased by one.
            if (calendar.get(GregorianCalendar.MONTH) == calendar.getActualMinimum(GregorianCalendar.MONTH)) {
                calendar.set((calendar.get(GregorianCalendar.YEAR) - 1), calendar.getActualMaximum(GregorianCalendar.MONTH), 1);
            } else {
                calendar.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH) - 1);
            }
        } catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
    }

    private void refreshCalendar() {
        try{
            // Drops the grid selection, redraws the title from calendar and clears eventsByDate
            // before the month fetch, so old events are gone until ContextLoadTask rebuilds them.
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            final TextView title = (TextView) rootView.findViewById(R.id.title);
            title.setText(DateFormat.format("MMMM yyyy", calendar));
            eventsByDate = new HashMap<String, ArrayList<ESSDisplayEventsData>>();
            new MonthSummaryLoadTask().execute();
        } catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
    }

    private void showShareDialog() {
        try{
            FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
            // All dialogs here share the tag "dialog", so any dialog already shown under it is
            // removed in the same transaction before the new one is shown.
            Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            DialogFragment shareFragment = new SchedulePopupFragment();
            Bundle bundle = new Bundle();
            // The share dialog gets layout code M, no email option and a US yyyyMMdd date: the
            // picked day if there is one, else calendar's current time.
            bundle.putString("schdLayout", "M");
            bundle.putBoolean("show_email", false);
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String dateStr = simpleDate.format(pickedDate != null ? pickedDate : calendar.getTime());
            bundle.putString("ess_sel_date", dateStr);
            shareFragment.setArguments(bundle);
            shareFragment.show(ft, "dialog");
        } catch (Exception others){ EssLogger.logError(logTag, others); }
    }

    private void showLegendDialog() {
        try{
            FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
            Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // The legend dialog is built with true and shown under the shared tag.
            DialogFragment LegendFragment = new LegendDialogFragment2(true);
            LegendFragment.show(ft, "dialog");
        }catch (Exception others){
            EssLogger.logError(logTag, others);
        }
    }

    private void showDisplayPrefsDialog(){
        try{
            FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
            Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            DialogFragment displayPrefFragment = new DisplayPrefDialogFragment();
            Bundle args = new Bundle();
            // The week start is passed only once a week has been loaded, in yyyy-MM-dd form,
            // together with the current store-hours and special-events switches.
            args.putString("SCHEDULE_VIEW", "M");
            if(weekStartDate != null){
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateStr = simpleDate.format(weekStartDate);
                args.putString("ess_sel_date", dateStr);
            }
            args.putBoolean("STORE_HOURS", showStoreHours);
            args.putBoolean("SPECIAL_EVENTS", showSpecialEvents);
            displayPrefFragment.setArguments(args);
            displayPrefFragment.show(ft, "dialog");

        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        try{
            if (isAdded() && getActivity() != null) {
                // Routes clicks by view id; the guard above skips all of them while the fragment
                // is detached.
                if( v.getId() == R.id.IV_rflx_logo )
                    showShareDialog();
                else if (v.getId() == R.id.IB_week_left) {
                    try {
                        // The two month buttons work like the swipes: reset the picked day, clear
                        // the details, move the month, reload.
                        pickedDate = null;
                        dayContainer.removeAllViews();
                        previousMonth();
                        refreshCalendar();
                    } catch (Exception others) { EssLogger.logError(logTag, others); }
                } else if (v.getId() == R.id.IB_week_right) {
                    try {
                        pickedDate = null;
                        dayContainer.removeAllViews();
                        nextMonth();
                        refreshCalendar();
                    } catch (Exception others) { EssLogger.logError(logTag, others); }
                } else if (v.getId() == R.id.ib_nav_lines) {
                    try {
                        if (isAdded() && getActivity() != null) {
                            // The host activity must be a DrawerActivity; otherwise the cast
                            // throws and the error is logged.
                            DrawerActivity activity = (DrawerActivity) getActivity();
                            activity.toggleDrawer(v);
                        }
                    } catch (Exception others) {
                        EssLogger.logError(logTag, others);
                    }
                }else if( v.getId() == R.id.BTN_legend){
                    showLegendDialog();
                } else if( v.getId() == R.id.BTN_display_pref ){
                    showDisplayPrefsDialog();
                }
            }
        }catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN performs a click and returns false, leaving the gesture unconsumed.
        // ACTION_UP performs another click and returns true, as do all other actions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.performClick();
                return false;
            }
            case MotionEvent.ACTION_UP: {
                v.performClick();
                break;
            }
        }
        return true;
    }

    /**
     * Draws the picked day's details from the week data WeekDataLoadTask fetched. It runs on the
     * UI thread after that task and reads monthSummaryArray, meetingAndTaskArray, weekStartDate
     * and selectedDateKey.
     */
    public void renderSchedule() {
        try {
            dayContainer.removeAllViews();
            detailsScroll.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // With no summaries for the week, the details are hidden and the empty view shows
            // R_1000000000420 followed by the week start in the configured day-month-year format.
            if (monthSummaryArray.getMonthSummaryList() == null || monthSummaryArray.getMonthSummaryList().isEmpty()) {
                detailsScroll.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                String deviceFormat = AppConfig.dayMonthYearFormat;
                String dateRange = getString(R.string.R_1000000000420) + " " + new SimpleDateFormat(deviceFormat, Locale.getDefault()).format(weekStartDate);
                emptyView.setText(dateRange);
                return;
            }
            ArrayList<ESSMeetingAndTasksBO> meetingAndTasksList = null;
            // Meetings are optional; without them, scheduled days draw nothing below the grid.
            if (meetingAndTaskArray != null && meetingAndTaskArray.getMeetingAndTaskList() != null) {
                meetingAndTasksList = meetingAndTaskArray.getMeetingAndTaskList();
            }

            ArrayList<ESSAdvancedDaySummary> daySummaries = monthSummaryArray.getMonthSummaryList();
            // The array is sized to the summary count, but the loop below uses only the first
            // seven slots.
            dayLayouts = new LinearLayout[daySummaries.size()];
            // Entry i of the summary list is paired with weekStartDate plus i days, walking one
            // week from its start.
            for (int i = 0; i < 7; i++) {
                ESSAdvancedDaySummary daySummary = daySummaries.get(i);

                Calendar cal = Calendar.getInstance();
                cal.setTime(weekStartDate);
                cal.add(Calendar.DAY_OF_YEAR, i);
                Date calendarDate = cal.getTime();

                SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                // dateKey is the yyyyMMdd key for eventsByDate; matching against the picked day
                // uses selectedDateKey instead.
                String dateKey = myDateFormat.format(calendarDate);

                Date currentDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                // Today's yyyyMMdd digits as an int, so day keys compare numerically in calendar
                // order.
                int currentDateValue = Integer.parseInt(sdf.format(currentDate));

                // True only when the day's start date is after today: today's key plus one gives
                // true, and today's key gives false. The click handlers below pass the opposite
                // value to the request screens as isPastDateShift.
                boolean pastDate = currentDateValue >= daySummary.getStartDate() ? false : true;

                // An unpublished day ends the loop. The details are hidden and the empty message
                // is shown with the week start, so days drawn earlier in the loop are hidden as
                // well.
                if (daySummary.isSchedulePublished()) {

                    // Status I, in any case: the selected day gets the plain header, a schedule
                    // label row, then a time-off row, or a day-off row when there is no time off;
                    // no click handler is set.
                    if ("I".equals(daySummary.getEmployeeStatus().toUpperCase())) {
                        if (daySummary.getStartDate() == Integer.parseInt(selectedDateKey)) {
                            View header = inflateDayHeader(R.layout.ess_thm2_111_sch_hdr, daySummary);
                            dayContainer.addView(header);

                            dayLayouts[i] = new LinearLayout(hostActivity);
                            dayLayouts[i].setOrientation(LinearLayout.VERTICAL);
                            dayLayouts[i].setPadding(0, 0, 0, 25);
                            dayContainer.addView(dayLayouts[i]);

                            View simpleHeader = inflateSimpleHeader(R.layout.ess_thm2_111_sch_task_notif_item);
                            simpleHeader.setClickable(false);
                            dayLayouts[i].addView(simpleHeader);

                            // inflating time off row
                            if (daySummary.getTimeOff() != null) {
                                View timeOffRow = inflateLabelRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary,
                                        getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity()),
                                        false, true);
                                timeOffRow.setClickable(false);
                                dayLayouts[i].addView(timeOffRow);
                            } else if (daySummary.isDayOff()) {
                                View noTaskFoundRow = inflateLabelRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary, getString(R.string.R_1000000000180), false, true);
                                noTaskFoundRow.setClickable(false);
                                dayLayouts[i].addView(noTaskFoundRow);
                            }
                        }
                        continue;
                    }
                    // Published but without a shift: the selected day gets a summary header, an
                    // optional time-off row and one label row saying no task or day off, and
                    // tapping the details opens the extra-work flow.
                    if (!daySummary.isSchedule()) {
                        if (daySummary.getStartDate() == Integer.parseInt(selectedDateKey)) {

                            View header = inflateDaySummaryRow(R.layout.ess_thm2_111_sch_hdr_2, daySummary);
                            dayContainer.addView(header);

                            dayLayouts[i] = new LinearLayout(hostActivity);
                            dayLayouts[i].setOrientation(LinearLayout.VERTICAL);
                            dayLayouts[i].setPadding(0, 0, 0, 25);
                            dayContainer.addView(dayLayouts[i]);

                            if (daySummary.getTimeOff() != null) {
                                View timeOffRow = inflateLabelRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary,
                                        getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity()),
                                        false, true);
                                dayLayouts[i].addView(timeOffRow);
                            }

                            // The default label is R_1000000000267. A day off switches it to
                            // R_1000000000180 and colours the row with the day-off legend instead
                            // of the extra-work legend.
                            String taskType = getString(R.string.R_1000000000267);
                            boolean isDayOff = false;

                            if (daySummary.isDayOff()) {
                                taskType = getString(R.string.R_1000000000180);
                                isDayOff = true;
                            }
                            View noTaskRow = inflateLabelRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary, taskType,
                                    pastDate, isDayOff);
                            dayLayouts[i].addView(noTaskRow);

                            boolean finalAction = pastDate;
                            ESSAdvancedDaySummary finalDaySummary = daySummary;
                            // If the day is after today, tapping opens the extra-work screen with
                            // isPastDateShift false. On other days it opens only when the day
                            // already has extra-work requests, with true, and otherwise shows the
                            // no-details snackbar. Each call replaces the container's previous
                            // listener.
                            dayContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (finalAction) {
                                        openExtraWorkRequest(finalDaySummary, false);
                                    }else if( finalDaySummary.getExtraWorkRequests()!= null && finalDaySummary.getExtraWorkRequests().size()>0){
                                        openExtraWorkRequest(finalDaySummary, true);
                                    }else{
                                        showNoDetailsSnackbar();
                                    }
                                }
                            });
                        }
                        continue;
                    }

                    // Scheduled days: only the selected day is drawn, and only when meetings were
                    // fetched.
                    if (daySummary.getStartDate() != Integer.parseInt(selectedDateKey)) {
                        continue;
                    }
                    if (meetingAndTasksList == null) {
                        continue;
                    }

                    for (int j = 0; j < meetingAndTasksList.size(); j++) {
                        // Each meeting with the same start date as the day gets its own header and
                        // detail block, so a day with two shifts draws two blocks.
                        if (daySummary.getStartDate() == meetingAndTasksList.get(j).getStartDate()) {
                            ESSMeetingAndTasksBO meetingAndTasksBO = meetingAndTasksList.get(j);

                            View header = inflateMeetingHeader(R.layout.ess_thm2_111_sch_hdr_2, meetingAndTasksBO, daySummary);
                            dayContainer.addView(header);

                            ArrayList<ESSMeetingTask> tasks = meetingAndTasksBO.getwTasks();

                            // dayLayouts[i] is replaced for each meeting, so only the last block
                            // stays in the array, while every block stays in dayContainer.
                            dayLayouts[i] = new LinearLayout(hostActivity);
                            dayLayouts[i].setOrientation(LinearLayout.VERTICAL);
                            dayLayouts[i].setPadding(0, 0, 0, 25);
                            dayContainer.addView(dayLayouts[i]);

                            if (daySummary.getTimeOff() != null) {
                                View timeOffRow = inflateLabelRow(R.layout.ess_thm2_111_sch_task_notif_item, daySummary,
                                        getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(), daySummary.getTimeOff().getEndTime(), getActivity()),
                                        false, true);
                                dayLayouts[i].addView(timeOffRow);
                            }

                            ArrayList<ESSMeetingTask> mealModuleTask = new ArrayList<>();
                            // Tasks whose type is not m, l, b or r are drawn at once, in list
                            // order. Meal and break tasks follow the display flags below.
                            for (int k = 0; k < tasks.size(); k++) {
                                ESSMeetingTask task = tasks.get(k);
                                // contains on "mlbr" tests single-letter membership: "L"
                                // lowercases to "l" and matches. An empty type also matches, since
                                // every string contains the empty string.
                                if (!("mlbr".contains(task.getActivityType().toLowerCase()))) {
                                    task.getActivityType().equalsIgnoreCase("U");
                                    View taskRow = inflateTaskRow(R.layout.ess_thm2_111_sch_cal_item, daySummary, task, pastDate, meetingAndTasksBO);
                                    dayLayouts[i].addView(taskRow);
                                } else {
                                    // Because && binds tighter than ||, this is true for M or L
                                    // when SHOWMEALBREAK is set, for R when SHOWRESTPERIOD is set,
                                    // and for B whatever the flags.
                                    if (EssCacheReader.isShiftDispMealVisible("SHOWMEALBREAK") && (task.getActivityType().equalsIgnoreCase("M") || task.getActivityType().equalsIgnoreCase("L")) ||
                                            EssCacheReader.isShiftDispMealVisible("SHOWRESTPERIOD") && task.getActivityType().equalsIgnoreCase("R") || task.getActivityType().equalsIgnoreCase("B")) {
                                        // With SHOWMEALDURATION set, qualifying meal and break
                                        // tasks are held back and drawn after the end-time row as
                                        // durations; without it they are drawn in place as start
                                        // times.
                                        if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION")) {
                                            mealModuleTask.add(task);
                                        } else {
                                            View taskRow = inflateTaskRow(R.layout.ess_thm2_111_sch_cal_item, daySummary, task, pastDate, meetingAndTasksBO);
                                            dayLayouts[i].addView(taskRow);
                                        }
                                    }
                                }
                            }


                            // The end-time row comes after the task rows and reads
                            // use24HourFormat, which the task rows have just set.
                            View timeRow = inflateTimeRow(R.layout.ess_thm2_111_sch_cal_item, daySummary, meetingAndTasksBO);
                            dayLayouts[i].addView(timeRow);

                            if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION")) {
                                if (mealModuleTask.size() > 0) {
                                    for (int k = 0; k < mealModuleTask.size(); k++) {
                                        View taskRow = inflateTaskRow(R.layout.ess_thm2_111_sch_cal_item, daySummary, mealModuleTask.get(k), pastDate, meetingAndTasksBO);
                                        dayLayouts[i].addView(taskRow);
                                    }
                                }
                            }

                            // A location row is added only when the meeting names a unit, the day
                            // has no release-to-store map, and that unit is in the context's
                            // non-home unit map.
                            if (!StringUtils.isEmpty(meetingAndTasksBO.getUnitId()) && (daySummary.getReleaseToStore() == null)) {
                                if (scheduleContext != null && scheduleContext.getNonHomeStoreDetailsMap() != null && scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null) {
                                    HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetailsDataHashMap = scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap();
                                    if (nonHomeUnitDetailsDataHashMap.containsKey(meetingAndTasksBO.getUnitId())) {
                                        View locationRow = inflateLocationRow(R.layout.ess_sch_location_item, nonHomeUnitDetailsDataHashMap.get(meetingAndTasksBO.getUnitId()));
                                        dayLayouts[i].addView(locationRow);
                                    }
                                }

                            }

                            // Each non-E event gets its own row, while E events fold into one pair
                            // row. The last ST01 event becomes the ENW entry and the last other E
                            // event the plain one.
                            if (eventsByDate != null && eventsByDate.containsKey(dateKey)) {
                                if (dayLayouts[i] == null) {
                                    dayLayouts[i] = new LinearLayout(hostActivity);
                                }
                                ArrayList<ESSDisplayEventsData> displayENWList = eventsByDate.get(dateKey);
                                ESSDisplayEventsData displayEnw = null;
                                ESSDisplayEventsData displayEvent = null;
                                for (int x = 0; x < displayENWList.size(); x++) {
                                    ESSDisplayEventsData inputEventsData = displayENWList.get(x);

                                    if ("E".equals(inputEventsData.getCategory())) {
                                        if ("ST01".equals(inputEventsData.getStoreEventCategory())) {
                                            displayEnw = inputEventsData;
                                        } else {
                                            displayEvent = inputEventsData;
                                        }
                                    } else {
                                        View eventRow = inflateEventRow(R.layout.ess_thm2_111_sch_event_item, inputEventsData);
                                        dayLayouts[i].addView(eventRow);
                                    }
                                }
                                if (displayEnw != null || displayEvent != null) {
                                    View savedEventRow = inflateEventPairRow(R.layout.ess_thm2_111_sch_event_item, displayEnw, displayEvent);
                                    // The pair-row builder returns null when it has nothing to
                                    // show, and then no row is added.
                                    if (savedEventRow != null)
                                        dayLayouts[i].addView(savedEventRow);
                                }
                            }

                            // Notes show only when the NOTES READ flag is set and the day has
                            // notes, one row per note in list order.
                            if (EssCacheReader.isFlagSet("NOTES", "READ") && !StringUtils.isEmpty(daySummary.getShiftNotesList())) {
                                for (int n = 0; n < daySummary.getShiftNotesList().size(); n++) {
                                    View noteRow = inflateNoteRow(R.layout.ess_sch_note_item, daySummary.getShiftNotesList().get(n));
                                    dayLayouts[i].addView(noteRow);
                                }
                            }

                            boolean finalPastDate = pastDate;
                            ESSMeetingAndTasksBO finalMeetingAndTasksBO = meetingAndTasksBO;
                            ESSAdvancedDaySummary finalDaySummary1 = daySummary;
                            // Tapping the details opens the shift request screen for this meeting,
                            // with isPastDateShift true unless the day is after today; a later
                            // meeting on the same day replaces this listener.
                            dayContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (finalPastDate) {
                                        openShiftRequest(finalDaySummary1, finalMeetingAndTasksBO, false);
                                    } else {
                                        openShiftRequest(finalDaySummary1, finalMeetingAndTasksBO, true);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    detailsScroll.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    String deviceFormat = AppConfig.dayMonthYearFormat;
                    String dateRange = getString(R.string.R_1000000000420) + " " + new SimpleDateFormat(deviceFormat, Locale.getDefault()).format(weekStartDate);
                    emptyView.setText(dateRange);
                    break;
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Shows a short snackbar on the activity's content view with message R_1000000000402 and a
     * white background.
     */
    private void showNoDetailsSnackbar() {
        try{
            Snackbar mSnackBar =
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            getString(R.string.R_1000000000402), Snackbar.LENGTH_SHORT);
            View mView = mSnackBar.getView();
            mView.setBackgroundColor(getResources().getColor(R.color.ess_white_color));
            mSnackBar.show();
        } catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
    }


    /***** START - method for opening shift request *******/
    private void openShiftRequest(ESSAdvancedDaySummary daySummary, ESSMeetingAndTasksBO meetingAndTasks, boolean pastDate) {
        try{
            // Builds the intent for ESSMainMyShiftRequest from the day summary and one of its
            // meetings; the request type and number stay empty when the day has no request lists.
            String requestType = "";
            String requestNo = "";
            boolean loggedInUserRequested = true;
            boolean isShiftAdv = false;


            // The user is treated as not having raised the request when the first swap request or
            // the first advertised request is for this shift's sequence number; both flags flip
            // then.
            if ((daySummary.getSwapShiftRequest() != null && daySummary.getSwapShiftRequest().size() > 0) && daySummary.getSwapShiftRequest().get(0).getShiftSequenceNo() == meetingAndTasks.getShiftSeqNo() ||
                    (daySummary.getAdvertisedShiftRequests() != null && daySummary.getAdvertisedShiftRequests().size() > 0) && daySummary.getAdvertisedShiftRequests().get(0).getShiftSequenceNo() == meetingAndTasks.getShiftSeqNo()) {
                loggedInUserRequested = false;
                isShiftAdv = true;
            }


            // The request type comes from the first non-empty list in this order: swap requests
            // (MySW), advertised shifts (MyAD), responses to swap requests (MySWO), responses to
            // extra-work requests (MyEWO).
            if (daySummary.getSwapShiftRequest() != null && daySummary.getSwapShiftRequest().size() > 0) {
                for (int k = 0; k < daySummary.getSwapShiftRequest().size(); k++) {
                    // The number is taken from the first request matching this shift, appended to
                    // the empty string; with no match the type is still set but requestNo stays
                    // empty.
                    if (meetingAndTasks.getShiftSeqNo() == daySummary.getSwapShiftRequest().get(k).getShiftSequenceNo()) {
                        requestNo += String.valueOf(daySummary.getSwapShiftRequest().get(k).getRequestNo());
                        break;
                    }
                }

                requestType = "MySW";
            } else if (daySummary.getAdvertisedShiftRequests() != null && daySummary.getAdvertisedShiftRequests().size() > 0) {
                for (int k = 0; k < daySummary.getAdvertisedShiftRequests().size(); k++) {
                    if (meetingAndTasks.getShiftSeqNo() == daySummary.getAdvertisedShiftRequests().get(k).getShiftSequenceNo()) {
                        requestNo += String.valueOf(daySummary.getAdvertisedShiftRequests().get(k).getRequestNo());
                        break;
                    }
                }

                requestType = "MyAD";
            } else if (daySummary.getResponsesToSwapShiftRequests() != null && daySummary.getResponsesToSwapShiftRequests().size() > 0) {
                // Responses use the first entry's number without matching the shift, and mark the
                // shift as advertised.
                requestNo += String.valueOf(daySummary.getResponsesToSwapShiftRequests().get(0).getRequestNo());
                requestType = "MySWO";
                isShiftAdv = true;
            } else if (daySummary.getResponsesToExtraWorkRequests() != null && daySummary.getResponsesToExtraWorkRequests().size() > 0) {
                requestNo += String.valueOf(daySummary.getResponsesToExtraWorkRequests().get(0).getRequestNo());
                requestType = "MyEWO";
                isShiftAdv = true;
            }

            // Released to another store only when the day has release entries and the employee
            // status is exactly X.
            boolean isReleasedTo = daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0 && !StringUtils.isEmpty(daySummary.getEmployeeStatus()) && daySummary.getEmployeeStatus().equals("X");

            boolean isSharable = true;
            // Shareable only when the context holds at least one non-home unit.
            if (scheduleContext == null || scheduleContext.getNonHomeStoreDetailsMap() == null ||
                    scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() == null ||
                    scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() <= 0) {
                isSharable = false;
            }

            Intent i = new Intent(getActivity(), ESSMainMyShiftRequest.class);
            i.putExtra("requestType", requestType);
            i.putExtra("shiftUnitId", meetingAndTasks.getUnitId());
            // Ids, sequence number and date are sent as strings; for example, an int start date
            // becomes its digits through "" + value.
            i.putExtra("genShiftID", "" + daySummary.getGenShiftId());
            i.putExtra("shiftSeqNo", "" + meetingAndTasks.getShiftSeqNo());
            i.putExtra("loggedInUserRequested", loggedInUserRequested);
            i.putExtra("isShiftAdv", isShiftAdv);
            i.putExtra("requestNo", requestNo);
            i.putExtra("withdraw", false);
            i.putExtra("startTime", meetingAndTasks.getStartTime());
            i.putExtra("duration", meetingAndTasks.getDuration());
            i.putExtra("personId", meetingAndTasks.getAssignedTo());
            i.putExtra("date", "" + daySummary.getStartDate());
            i.putExtra("weekStartDate", weekStartDate);
            i.putExtra("meetingTask", meetingAndTasks);

            if (scheduleContext != null && scheduleContext.getMeetingsDetailsMap() != null) {
                i.putExtra("meetingsDetailsMap", scheduleContext.getMeetingsDetailsMap());
            }

            i.putExtra("isPastDateShift", pastDate);

            // Only the first entry of the same list chosen above is passed, under a key named for
            // that list.
            if (daySummary.getSwapShiftRequest() != null && daySummary.getSwapShiftRequest().size() > 0) {
                i.putExtra("swapShiftRequests", daySummary.getSwapShiftRequest().get(0));
            } else if (daySummary.getAdvertisedShiftRequests() != null && daySummary.getAdvertisedShiftRequests().size() > 0) {
                i.putExtra("advertisedShiftRequests", daySummary.getAdvertisedShiftRequests().get(0));
            } else if (daySummary.getResponsesToSwapShiftRequests() != null && daySummary.getResponsesToSwapShiftRequests().size() > 0) {
                i.putExtra("swapShiftRequestsResponse", daySummary.getResponsesToSwapShiftRequests().get(0));
            } else if (daySummary.getResponsesToExtraWorkRequests() != null && daySummary.getResponsesToExtraWorkRequests().size() > 0) {
                i.putExtra("extraWorkRequests", daySummary.getResponsesToExtraWorkRequests().get(0));
            }

            i.putExtra("isReleasedTo", isReleasedTo);

            i.putExtra("isSharable", isSharable);

            if (daySummary.getTimeOff() != null) {
                // Time off is sent as a ready-made label: R_1000000000271 followed by the
                // formatted start-end range.
                i.putExtra("timeOff", getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(),
                        daySummary.getTimeOff().getEndTime(), getActivity()));
            }

            // releaseToStoreMap and transferUnit are static AppConfig fields written just before
            // the screen starts. releaseToStoreMap is written only when this day has entries, so
            // otherwise the value from an earlier day stays.
            if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0)
                AppConfig.releaseToStoreMap = daySummary.getReleaseToStore();

            if (daySummary.getShiftNotesList() != null && daySummary.getShiftNotesList().size() > 0)
                i.putExtra("shiftNotes", daySummary.getShiftNotesList());

            AppConfig.transferUnit = daySummary.getTransferUnit();
            getActivity().startActivity(i);
            // Uses the platform slide-in-left and slide-out-right animation pair.
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
    }
    /***** END - method for opening shift request *******/

    private void openExtraWorkRequest(ESSAdvancedDaySummary daySummary, boolean pastDate) {
        try{
            // The whole flow is skipped when additional work requests are hidden.
            if(!hideAdditionalWork) {
                boolean loggedInUserRequested = true;
                boolean isShiftAdv = false;
                String requestNo = "";
                String notes = "";
                // With existing extra-work requests, the first one's number and requestor notes
                // are sent and the user is marked as not the requester.
                if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                    if (daySummary.getExtraWorkRequests() != null) {
                        requestNo += String.valueOf(daySummary.getExtraWorkRequests().get(0).getRequestNo());
                        notes = daySummary.getExtraWorkRequests().get(0).getRequestorNotes();
                    }
                    loggedInUserRequested = false;
                    isShiftAdv = true;
                }

                // Existing requests open the request detail screen with type MyEW. Otherwise the
                // add screen opens without the week start, the past flag or a request object.
                if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                    Intent i = new Intent(getActivity(), ESSMainMyShiftRequest.class);
                    i.putExtra("requestType", "MyEW");
                    i.putExtra("genShiftID", "" + daySummary.getGenShiftId());
                    i.putExtra("loggedInUserRequested", loggedInUserRequested);
                    i.putExtra("isShiftAdv", isShiftAdv);
                    i.putExtra("notes", notes);
                    i.putExtra("requestNo", requestNo);
                    i.putExtra("weekStartDate", weekStartDate);
                    i.putExtra("withdraw", false);
                    i.putExtra("date", "" + daySummary.getStartDate());
                    i.putExtra("isPastDateShift", pastDate);

                    if (scheduleContext != null && scheduleContext.getMeetingsDetailsMap() != null) {
                        i.putExtra("meetingsDetailsMap", scheduleContext.getMeetingsDetailsMap());
                    }

                    if (daySummary.getExtraWorkRequests() != null) {
                        i.putExtra("extraWorkRequests", daySummary.getExtraWorkRequests().get(0));
                    }

                    if (daySummary.getTimeOff() != null) {
                        i.putExtra("timeOff", getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(),
                                daySummary.getTimeOff().getEndTime(), getActivity()));
                    }

                    if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0)
                        AppConfig.releaseToStoreMap = daySummary.getReleaseToStore();

                    AppConfig.transferUnit = daySummary.getTransferUnit();
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    // In this branch requestNo and notes are still empty and the two flags keep
                    // their defaults.
                    Intent i = new Intent(getActivity(), ESSAddExtraWorkRequest.class);
                    i.putExtra("requestType", "MyEW");
                    i.putExtra("genShiftID", "" + daySummary.getGenShiftId());
                    i.putExtra("loggedInUserRequested", loggedInUserRequested);
                    i.putExtra("isShiftAdv", isShiftAdv);
                    i.putExtra("notes", notes);
                    i.putExtra("requestNo", requestNo);
                    i.putExtra("withdraw", false);
                    i.putExtra("date", "" + daySummary.getStartDate());

                    if (scheduleContext != null && scheduleContext.getMeetingsDetailsMap() != null) {
                        i.putExtra("meetingsDetailsMap", scheduleContext.getMeetingsDetailsMap());
                    }

                    if (daySummary.getTimeOff() != null) {
                        i.putExtra("timeOff", getString(R.string.R_1000000000271) + " " + DateUtils.formatTimeRange(daySummary.getTimeOff().getStartTime(),
                                daySummary.getTimeOff().getEndTime(), getActivity()));
                    }

                    if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0)
                        AppConfig.releaseToStoreMap = daySummary.getReleaseToStore();

                    AppConfig.transferUnit = daySummary.getTransferUnit();
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        } catch ( Exception others ) {
            EssLogger.logError(logTag, others);
        }
    }

    /***** START - methods to inflating Layouts for schedule *******/

    private View inflateDayHeader(int layoutId, ESSAdvancedDaySummary daySummary) {
        // Header for a day with status I: the day in short format and the label R_1000000000268.
        // It is inflated against dayContainer with attachToRoot false, so the container's layout
        // params apply but the caller adds the row.
        RelativeLayout headerRow = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(layoutId, dayContainer, false);
        try{
            TextView dayText = (TextView) headerRow.findViewById(R.id.TV_sch_day);
            TextView storeName = (TextView) headerRow.findViewById(R.id.TV_shift_time);
            Button legendColor = (Button) headerRow.findViewById(R.id.legend_color);
            TextView storeCode = (TextView) headerRow.findViewById(R.id.TV_store);
            TextView responseCount = (TextView) headerRow.findViewById(R.id.tv_response_count);
            TextView reqType = (TextView) headerRow.findViewById(R.id.TV_shift_request);

            LinearLayout requestContainer = (LinearLayout) headerRow.findViewById(R.id.ll_shift_request);

            // The legend view may be absent from the layout; when present it gets the day-off
            // colour or transparent.
            if (legendColor != null) {
                setLegendColor(legendColor, daySummary);
            }

            // The shift-time field carries the label R_1000000000268 here instead of a time.
            storeName.setText(getString(R.string.R_1000000000268));

            try {
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd", Locale.US);
                // Start dates are yyyyMMdd ints, so prefixing "" and parsing with a US yyyyMMdd
                // format yields the day, which is then shown in AppConfig.shortDayMonthFormat.
                Date date = s.parse("" + daySummary.getStartDate());
                SimpleDateFormat format2 = new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault());
                String finalDay = format2.format(date);
                dayText.setText(finalDay);
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(logTag, e);
            }
            responseCount.setVisibility(View.GONE);
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return headerRow;
    }

    /**
     * Header for a published day without a shift. It shows where the person is released or
     * transferred, plus the extra-work label and legend.
     */
    private View inflateDaySummaryRow(int layoutId, ESSAdvancedDaySummary daySummary) {
        RelativeLayout headerRow = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(layoutId, dayContainer, false);
        try{
            TextView dayText = (TextView) headerRow.findViewById(R.id.TV_sch_day);
            TextView storeName = (TextView) headerRow.findViewById(R.id.TV_shift_time);
            Button legendColor = (Button) headerRow.findViewById(R.id.legend_color);
            TextView storeCode = (TextView) headerRow.findViewById(R.id.TV_store);
            TextView responseCount = (TextView) headerRow.findViewById(R.id.tv_response_count);
            TextView reqType = (TextView) headerRow.findViewById(R.id.TV_shift_request);

            LinearLayout requestContainer = (LinearLayout) headerRow.findViewById(R.id.ll_shift_request);

            storeName.setEllipsize(TextUtils.TruncateAt.END);
            storeCode.setEllipsize(TextUtils.TruncateAt.END);

            // storeCode starts hidden, and each branch below decides whether to show it.
            storeCode.setVisibility(View.GONE);
            // Day off: the main text says day off. storeCode shows, in order of precedence, the
            // release target, the released unit id, or the transfer unit.
            if (daySummary.isDayOff()) {
                storeName.setText(getString(R.string.R_1000000000180));
                if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0) {
                    // A single release target shows its unit name, or its key when the name is
                    // empty, after the R_1000000000274 label. Several targets show R_1000000000272
                    // instead.
                    if (daySummary.getReleaseToStore().size() == 1) {
                        HashMap<String, ESSReleaseToStore> map = daySummary.getReleaseToStore();
                        // The map has exactly one key here, so the first element of keySet is that
                        // key.
                        ESSReleaseToStore store = map.get(map.keySet().toArray()[0]);

                        if (!StringUtils.isEmpty(store.getUnitName())) {
                            storeCode.setText(getString(R.string.R_1000000000274) + " " + store.getUnitName());
                        } else {
                            storeCode.setText(getString(R.string.R_1000000000274) + " " + map.keySet().toArray()[0]);
                        }
                        storeCode.setVisibility(View.VISIBLE);
                    } else {
                        storeCode.setText(getString(R.string.R_1000000000272));
                        storeCode.setVisibility(View.VISIBLE);
                    }
                } else if (daySummary.isReleased() && !StringUtils.isEmpty(daySummary.getUnitId())) {
                    storeCode.setText(daySummary.getUnitId());
                    storeCode.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(daySummary.getTransferUnit())) {
                    storeCode.setText(getString(R.string.R_1000000000851) + " " + daySummary.getTransferUnit());
                    storeCode.setVisibility(View.VISIBLE);
                } else {
                    storeCode.setVisibility(View.GONE);
                }
            } else if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0) {
                // Not a day off: the release, released-unit and transfer texts go into the main
                // text with storeCode hidden; with none of them the main text is R_1000000000267.
                if (daySummary.getReleaseToStore().size() == 1) {
                    HashMap<String, ESSReleaseToStore> map = daySummary.getReleaseToStore();
                    ESSReleaseToStore store = map.get(map.keySet().toArray()[0]);

                    if (!StringUtils.isEmpty(store.getUnitName())) {
                        storeName.setText(getString(R.string.R_1000000000274) + " " + store.getUnitName());
                    } else {
                        storeName.setText(getString(R.string.R_1000000000274) + " " + map.keySet().toArray()[0]);
                    }
                } else {
                    storeName.setText(getString(R.string.R_1000000000272));
                }
                storeCode.setVisibility(View.GONE);
            } else if (daySummary.isReleased() && !StringUtils.isEmpty(daySummary.getUnitId())) {
                storeName.setText(getString(R.string.R_1000000000274) + " " + daySummary.getUnitId());
                storeCode.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(daySummary.getTransferUnit())) {
                storeName.setText(getString(R.string.R_1000000000851) + " " + daySummary.getTransferUnit());
                storeCode.setVisibility(View.GONE);
            } else {
                storeName.setText(getString(R.string.R_1000000000267));
                storeCode.setVisibility(View.GONE);
            }

            // A day off or time off uses the day-off colour; otherwise the extra-work colour
            // applies when the day has extra-work requests.
            if (legendColor != null) {
                if (daySummary.isDayOff() || daySummary.getTimeOff() != null) {
                    setLegendColor(legendColor, daySummary);
                } else {
                    setExtraWorkLegendColor(legendColor, daySummary);
                }
            }

            setExtraWorkLabel(reqType, daySummary);

            // Shows the response count of the first extra-work request, but only when it is not
            // zero.
            if (!StringUtils.isEmpty(daySummary.getExtraWorkRequests())) {
                if (daySummary.getExtraWorkRequests().get(0).getNumResponses() != 0) {
                    responseCount.setText("" + daySummary.getExtraWorkRequests().get(0).getNumResponses());
                    responseCount.setVisibility(View.VISIBLE);
                } else {
                    responseCount.setVisibility(View.GONE);
                }
            } else {
                responseCount.setVisibility(View.GONE);
            }
            // The request strip shows when any of its three parts is visible. INVISIBLE does not
            // count as visible, so an empty label alone leaves the strip hidden.
            if (reqType.getVisibility() == View.VISIBLE || storeCode.getVisibility() == View.VISIBLE || responseCount.getVisibility() == View.VISIBLE) {
                requestContainer.setVisibility(View.VISIBLE);
            } else {
                requestContainer.setVisibility(View.GONE);
            }
            // set day header and format before set!
            try {
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Date date = s.parse("" + daySummary.getStartDate());
                SimpleDateFormat format2 = new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault());
                String finalDay = format2.format(date);
                dayText.setText(finalDay);
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(logTag, e);
            }
            responseCount.setVisibility(View.GONE);
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return headerRow;
    }

    /**
     * Header for one shift: the store line, response count, request label, legend colour, the day,
     * and the shift's start-end time.
     */
    private View inflateMeetingHeader(int layoutId, ESSMeetingAndTasksBO meetingAndTasks, ESSAdvancedDaySummary daySummary) {
        RelativeLayout taskRow = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(layoutId, dayContainer, false);
        try{
            TextView dayText = (TextView) taskRow.findViewById(R.id.TV_sch_day);
            TextView shiftTimeText = (TextView) taskRow.findViewById(R.id.TV_shift_time);
            Button legendColor = (Button) taskRow.findViewById(R.id.legend_color);
            TextView storeCode = (TextView) taskRow.findViewById(R.id.TV_store);
            TextView responseCount = (TextView) taskRow.findViewById(R.id.tv_response_count);
            TextView reqType = (TextView) taskRow.findViewById(R.id.TV_shift_request);

            LinearLayout requestContainer = (LinearLayout) taskRow.findViewById(R.id.ll_shift_request);

            storeCode.setEllipsize(TextUtils.TruncateAt.END);
            // storeCode precedence: released with a unit id, then transfer unit, then a non-home
            // meeting unit, then a released day's own non-home unit; otherwise hidden.
            if (daySummary.isReleased() && !StringUtils.isEmpty(meetingAndTasks.getUnitId())) {
                storeCode.setVisibility(View.VISIBLE);
                if (daySummary.getReleaseToStore() != null && daySummary.getReleaseToStore().size() > 0) {
                    HashMap<String, ESSReleaseToStore> releaseToStoreHashMap = daySummary.getReleaseToStore();
                    // Looks up the release entry by the meeting's unit id and shows its name, or
                    // the id when the name is empty.
                    ESSReleaseToStore store = releaseToStoreHashMap.get(meetingAndTasks.getUnitId());
                    if (!StringUtils.isEmpty(store.getUnitName())) {
                        storeCode.setText(getString(R.string.R_1000000000274) + " " + store.getUnitName());
                    } else {
                        storeCode.setText(getString(R.string.R_1000000000274) + " " + meetingAndTasks.getUnitId());
                    }
                } else {
                    storeCode.setText(getString(R.string.R_1000000000274) + " " + meetingAndTasks.getUnitId());
                }
            } else if (!StringUtils.isEmpty(daySummary.getTransferUnit())) {
                storeCode.setText(getString(R.string.R_1000000000851) + " " + daySummary.getTransferUnit());
                storeCode.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(meetingAndTasks.getUnitId())) {
                // only for non-home unit meeting!
                if (!homeUnitId.equals(meetingAndTasks.getUnitId())) {
                    // Only units other than the home unit are shown: by name from the context's
                    // non-home map when present, else by id.
                    storeCode.setVisibility(View.VISIBLE);
                    if (scheduleContext != null && scheduleContext.getNonHomeStoreDetailsMap() != null && scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null && scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() > 0) {
                        ESSNonHomeUnitDetailsData storeDetails = scheduleContext.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().get(meetingAndTasks.getUnitId());
                        if (storeDetails != null && !StringUtils.isEmpty(storeDetails.getUnitName()))
                            storeCode.setText(storeDetails.getUnitName());
                        else {
                            storeCode.setText(meetingAndTasks.getUnitId());
                        }
                    } else {
                        storeCode.setText(meetingAndTasks.getUnitId());
                    }
                } else {
                    storeCode.setVisibility(View.GONE);
                }
            } else if (daySummary.isReleased() && !StringUtils.isEmpty(daySummary.getUnitId())) {
                if (!homeUnitId.equals(daySummary.getUnitId())) {
                    storeCode.setVisibility(View.VISIBLE);
                    storeCode.setText(daySummary.getUnitId());
                } else {
                    storeCode.setVisibility(View.GONE);
                }
            } else {
                storeCode.setVisibility(View.GONE);
            }

            // The count comes from the first advertised request or, failing that, the first swap
            // request, and shows only when non-zero.
            if (!StringUtils.isEmpty(daySummary.getAdvertisedShiftRequests())) {
                if (daySummary.getAdvertisedShiftRequests().get(0).getNumResponses() != 0) {
                    responseCount.setText("" + daySummary.getAdvertisedShiftRequests().get(0).getNumResponses());
                    responseCount.setVisibility(View.VISIBLE);
                } else {
                    responseCount.setVisibility(View.GONE);
                }
            } else if (!StringUtils.isEmpty(daySummary.getSwapShiftRequest())) {
                if (daySummary.getSwapShiftRequest().get(0).getNumResponses() != 0) {
                    responseCount.setText("" + daySummary.getSwapShiftRequest().get(0).getNumResponses());
                    responseCount.setVisibility(View.VISIBLE);
                } else {
                    responseCount.setVisibility(View.GONE);
                }
            } else {
                responseCount.setVisibility(View.GONE);
            }

            setShiftRequestLabel(reqType, daySummary, meetingAndTasks);

            if (legendColor != null) {
                if (daySummary.isDayOff() || daySummary.getTimeOff() != null) {
                    setLegendColor(legendColor, daySummary);
                    legendColor.setVisibility(View.VISIBLE);
                } else {
                    // Without day off or time off, the colour follows the shift's first task.
                    setTaskLegendColor(legendColor, daySummary, meetingAndTasks.getwTasks().get(0));
                }
            }

            if (reqType.getVisibility() == View.VISIBLE || storeCode.getVisibility() == View.VISIBLE || responseCount.getVisibility() == View.VISIBLE) {
                requestContainer.setVisibility(View.VISIBLE);
            } else {
                requestContainer.setVisibility(View.GONE);
            }

            // set day header and format before set!
            try {
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Date date = s.parse("" + daySummary.getStartDate());
                SimpleDateFormat format2 = new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault());
                String finalDay = format2.format(date);
                dayText.setText(finalDay);
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(logTag, e);
            }
            // Times are minutes from midnight, 1440 per day. An end past midnight wraps: start
            // 1380 with duration 120 gives 1500, shown as 60. An end of exactly 1440 is not
            // wrapped.
            int endTime = meetingAndTasks.getStartTime() + meetingAndTasks.getDuration();
            if (endTime > 1440) {
                endTime = endTime - 1440;
            }
            //check for next day for formatTime of header displays
            if(meetingAndTasks.getStartTime()%1440 < AppConfig.dayStartTime){
                // The day-flip icon marks a start, taken modulo 1440, that falls before the
                // configured day start. A start of 1500 gives 60, so the icon shows whenever
                // dayStartTime is above 60.
                taskRow.findViewById(R.id.dayFlipIV).setVisibility(View.VISIBLE);
            }

            shiftTimeText.setText(DateUtils.formatTimeRange(meetingAndTasks.getStartTime(), endTime, getActivity()));

            responseCount.setVisibility(View.GONE);
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return taskRow;
    }

    /**
     * The label is made visible, then set to R_1000000000466 when the day has extra-work requests;
     * otherwise it becomes INVISIBLE, keeping its space in the layout.
     */
    public void setExtraWorkLabel(TextView reqType, ESSAdvancedDaySummary daySummary) {
        try{
            reqType.setVisibility(View.VISIBLE);

            if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                reqType.setText(getResources().getString(R.string.R_1000000000466));
            } else {
                reqType.setVisibility(View.INVISIBLE);
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
    }

    public void setShiftRequestLabel(TextView reqType, ESSAdvancedDaySummary daySummary, ESSMeetingAndTasksBO meetingAndTasks) {
        try{
            reqType.setVisibility(View.VISIBLE);

            // Precedence: an advertised request for this shift, then any extra-work request, then
            // a swap request for this shift, then responses to extra work or swaps (both
            // R_1000000000471). Advertised and swap count only when their first entry matches the
            // shift's sequence number.
            if (daySummary.getAdvertisedShiftRequests() != null && daySummary.getAdvertisedShiftRequests().size() > 0 && (daySummary.getAdvertisedShiftRequests().get(0).getShiftSequenceNo() == meetingAndTasks.getShiftSeqNo())) {
                reqType.setText(getResources().getString(R.string.R_1000000000476));
            } else if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                reqType.setText(getResources().getString(R.string.R_1000000000466));
            } else if (daySummary.getSwapShiftRequest() != null && daySummary.getSwapShiftRequest().size() > 0 && daySummary.getSwapShiftRequest().get(0).getShiftSequenceNo() == meetingAndTasks.getShiftSeqNo()) {
                reqType.setText(getResources().getString(R.string.R_1000000000474));
            } else if (daySummary.getResponsesToExtraWorkRequests() != null && daySummary.getResponsesToExtraWorkRequests().size() > 0) {
                reqType.setText(getResources().getString(R.string.R_1000000000471));
            } else if (daySummary.getResponsesToSwapShiftRequests() != null && daySummary.getResponsesToSwapShiftRequests().size() > 0) {
                reqType.setText(getResources().getString(R.string.R_1000000000471));
            } else {
                reqType.setVisibility(View.INVISIBLE);
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

    }

    private View inflateLocationRow(int layoutId, ESSNonHomeUnitDetailsData storeDetails) {
        // Inflated with a null parent, so the root's layout attributes are not applied until the
        // row is added to a container.
        LinearLayout locationRow = (LinearLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView location = (TextView) locationRow.findViewById(R.id.TV_location);
            TextView map_it = (TextView) locationRow.findViewById(R.id.TV_map_it);

            // Shows "unitId - unitName"; a store without an id leaves the layout's own text.
            if (storeDetails != null && !StringUtils.isEmpty(storeDetails.getUnitId())) {
                location.setText(storeDetails.getUnitId() + " - " + storeDetails.getUnitName());
            }
            // The map link shows only when both map checks pass; otherwise it is hidden.
            if (StringUtils.isMapSupported(getActivity())) {
                if (StringUtils.canOpenMap(getActivity())) {
                    map_it.setVisibility(View.VISIBLE);
                    map_it.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Locale.ENGLISH keeps "." as the decimal mark, so the geo URI stays
                            // parseable whatever the device locale is.
                            // The map opens at the unit's own position.
                            String uri = String.format(Locale.ENGLISH, "geo:%f,%f", Double.valueOf(storeDetails.getLatitude()), Double.valueOf(storeDetails.getLongitude()));
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    map_it.setVisibility(View.GONE);
                }
            } else {
                map_it.setVisibility(View.GONE);
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }
        return locationRow;
    }

    private View inflateNoteRow(int layoutId, ESSShiftNotes note) {
        LinearLayout noteRow = (LinearLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView textViewNote = (TextView) noteRow.findViewById(R.id.TV_note);
            if (note != null && !StringUtils.isEmpty(note.getNoteText())) {
                // The first replaceAll matches real newline characters and the second matches the
                // two-character sequence backslash-n, so both forms end up as the platform line
                // separator.
                String noteText = note.getNoteText().replaceAll("\\n", System.getProperty("line.separator")).replaceAll("\\\\n", System.getProperty("line.separator"));
                textViewNote.setText(noteText);
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return noteRow;
    }

    /**
     * Row showing the shift's end time, with the legend colour taken from the first task.
     */
    private View inflateTimeRow(int layoutId, ESSAdvancedDaySummary daySummary, ESSMeetingAndTasksBO meetingAndTasksBO) {

        LinearLayout timeRow = (LinearLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView hr = (TextView) timeRow.findViewById(R.id.TV_hrs);
            TextView min = (TextView) timeRow.findViewById(R.id.TV_mins);

            TextView ampm = (TextView) timeRow.findViewById(R.id.TV_ampm);

            TextView activityDesc = (TextView) timeRow.findViewById(R.id.TV_activity);
            TextView dept = (TextView) timeRow.findViewById(R.id.TV_dept);

            ImageView mealBreakIcon = (ImageView) timeRow.findViewById(R.id.IV_meal_break);

            Button legendColor = (Button) timeRow.findViewById(R.id.legend_color);

            setTaskLegendColor(legendColor, daySummary, meetingAndTasksBO.getwTasks().get(0));

            // Same wrap as the header: 1500 becomes 60, giving hour 1 and minute 0, shown as 01
            // and 00 with R_1000000000085 in 12-hour mode.
            int endTime = meetingAndTasksBO.getStartTime() + meetingAndTasksBO.getDuration();
            if (endTime > 1440) {
                endTime = endTime - 1440;
            }
            int endHour = endTime / 60;
            int endMin = endTime % 60;
            if (use24HourFormat) {
                // 24-hour mode pads hour and minute to two digits with the ess_zero string and
                // hides the suffix without removing its space.
                if (endHour >= 0 && endHour < 10) {

                    hr.setText(getString(R.string.ess_zero) + endHour);
                } else {
                    hr.setText("" + endHour);
                }
                if (endMin < 10)
                    min.setText(getString(R.string.ess_zero) + endMin);
                else
                    min.setText("" + endMin);
                ampm.setVisibility(View.INVISIBLE);
            } else {
                // In 12-hour mode, hour 24 (an end of exactly 1440) and hours 0 to 11 get
                // R_1000000000085, with 0 and 24 shown as 12. Hours 12 to 23 get R_1000000000086,
                // and 13 to 23 are reduced by 12, so 18 shows as 06.
                if (endHour >= 24) {
                    endHour = endHour - 24;
                    if (endHour == 0) {
                        hr.setText("12");
                    } else if (endHour < 10) {
                        hr.setText(getString(R.string.ess_zero) + endHour);
                    } else {
                        hr.setText("" + endHour);
                    }
                    ampm.setText(getString(R.string.R_1000000000085));
                } else if (endHour > 12) {
                    endHour = endHour - 12;
                    if (endHour < 10) {
                        hr.setText(getString(R.string.ess_zero) + endHour);
                    } else {
                        hr.setText("" + endHour);
                    }
                    ampm.setText(getString(R.string.R_1000000000086));
                } else if (endHour == 12) {
                    hr.setText("" + endHour);
                    ampm.setText(getString(R.string.R_1000000000086));
                } else {
                    if (endHour == 0) {
                        hr.setText("12");
                    } else if (endHour < 10) {
                        hr.setText(getString(R.string.ess_zero) + endHour);
                    } else {
                        hr.setText("" + endHour);
                    }

                    ampm.setText(getString(R.string.R_1000000000085));
                }
                if (endMin < 10)
                    min.setText(getString(R.string.ess_zero) + endMin);
                else
                    min.setText("" + endMin);
            }

            // The activity text is R_1000000000590, and the department and meal icon are hidden.
            activityDesc.setText(getString(R.string.R_1000000000590));
            dept.setVisibility(View.GONE);

            mealBreakIcon.setVisibility(View.GONE);

        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return timeRow;
    }

    private View inflateTaskRow(int layoutId, ESSAdvancedDaySummary daySummary, ESSMeetingTask task, Boolean pastDate, ESSMeetingAndTasksBO meetingAndTasksBO) {
        LinearLayout scheduleRow = (LinearLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView hr = (TextView) scheduleRow.findViewById(R.id.TV_hrs);
            TextView min = (TextView) scheduleRow.findViewById(R.id.TV_mins);

            TextView ampm = (TextView) scheduleRow.findViewById(R.id.TV_ampm);

            TextView activityDesc = (TextView) scheduleRow.findViewById(R.id.TV_activity);
            TextView dept = (TextView) scheduleRow.findViewById(R.id.TV_dept);

            ImageView mealBreakIcon = (ImageView) scheduleRow.findViewById(R.id.IV_meal_break);

            Button legendColor = (Button) scheduleRow.findViewById(R.id.legend_color);

            setTaskLegendColor(legendColor, daySummary, task);

            // Only the exact value "Y" enables 24-hour mode; any other value or a missing property
            // gives 12-hour.
            use24HourFormat = "Y".equals(properties.getProperty(getString(R.string.USE_24HR_FMT)));

            int startTimeConverted = 0;

            // Starts past one day are reduced by 1440, so 1500 becomes 60. A start of exactly 1440
            // is kept and gives hour 24, which the 12-hour branch handles. The minute uses the raw
            // start, which gives the same result because 1440 is a multiple of 60.
            if (task.getStartTime() <= 1440) {
                startTimeConverted = task.getStartTime();
            } else {
                startTimeConverted = task.getStartTime() - 1440;
            }

            int startHour = startTimeConverted / 60;
            int startMin = task.getStartTime() % 60;

            // With SHOWMEALDURATION set and a meal or break type, the row shows the task's
            // duration instead of its start: 75 minutes shows as 1h, 15, m, and 30 minutes as 0h,
            // 30, m.
            if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION") && (task.getActivityType().equalsIgnoreCase("M") || task.getActivityType().equalsIgnoreCase("L") || task.getActivityType().equalsIgnoreCase("B") || task.getActivityType().equalsIgnoreCase("R"))) {
                int hrs = task.getDuration() / 60;
                int mins = task.getDuration() % 60;
                if (hrs != 0) {
                    hr.setText(hrs + "h");
                    min.setVisibility(View.VISIBLE);
                    ampm.setVisibility(View.VISIBLE);
                    min.setText((mins < 10 ? "0" : "") + mins);
                    ampm.setText("m");
                } else {
                    hr.setText(hrs + "h");
                    min.setText((mins < 10 ? "0" : "") + mins);
                    ampm.setVisibility(View.VISIBLE);
                    ampm.setText("m");
                }
            } else {
                if (use24HourFormat) {
                    if (startHour >= 0 && startHour < 10) {
                        hr.setText(getString(R.string.ess_zero) + startHour + "");
                    } else {
                        hr.setText("" + startHour);
                    }
                    if (startMin < 10)
                        min.setText(getString(R.string.ess_zero) + startMin);
                    else
                        min.setText("" + startMin);
                    ampm.setVisibility(View.INVISIBLE);
                } else {
                    // Same 12-hour mapping as inflateTimeRow: hours 0 and 24 show as 12, hours 0
                    // to 11 and 24 get R_1000000000085, and hours 12 to 23 get R_1000000000086.
                    if (startHour >= 24) {
                        startHour = startHour - 24;
                        if (startHour == 0) {
                            hr.setText("12");
                        } else if (startHour < 10) {
                            hr.setText(getString(R.string.ess_zero) + startHour);
                        } else {
                            hr.setText("" + startHour);
                        }
                        ampm.setText(getString(R.string.R_1000000000085));
                    } else if (startHour > 12) {
                        startHour = startHour - 12;
                        if (startHour < 10) {
                            hr.setText(getString(R.string.ess_zero) + startHour);
                        } else {
                            hr.setText("" + startHour);
                        }
                        ampm.setText(getString(R.string.R_1000000000086));
                    } else if (startHour == 12) {
                        hr.setText("" + startHour);
                        ampm.setText(getString(R.string.R_1000000000086));
                    } else {
                        if (startHour == 0) {
                            hr.setText("12");
                        } else if (startHour < 10) {
                            hr.setText(getString(R.string.ess_zero) + startHour);
                        } else {
                            hr.setText("" + startHour);
                        }
                        ampm.setText(getString(R.string.R_1000000000085));
                    }
                    if (startMin < 10)
                        min.setText(getString(R.string.ess_zero) + startMin);
                    else
                        min.setText("" + startMin);
                }
            }

            // Task id 0 skips the description lookup. Otherwise the config's
            // taskIdVsDescriptionMap wins, and if the id is missing there, P, N and T tasks fall
            // back to the meeting's pre-assigned name from the context. The text is set as HTML
            // and is empty when neither source has it.
            if (task.getTaskId() != 0) {
                try {
                    String taskDesc = "";
                    if (AppConfig.config.getJSONObject("taskIdVsDescriptionMap").has("" + task.getTaskId())) {
                        taskDesc = AppConfig.config.getJSONObject("taskIdVsDescriptionMap").getString("" + task.getTaskId());
                    } else {
                        if (task.getActivityType().equalsIgnoreCase("P") || task.getActivityType().equalsIgnoreCase("N") || task.getActivityType().equalsIgnoreCase("T")) {
                            if (scheduleContext != null && scheduleContext.getMeetingsDetailsMap() != null) {
                                HashMap<String, ESSMeetingsDetailsData> meetingsDetailsDataHashMap = scheduleContext.getMeetingsDetailsMap().getMeetingsDetailsMap();
                                if (meetingsDetailsDataHashMap.containsKey("" + task.getTaskId())) {
                                    taskDesc = meetingsDetailsDataHashMap.get("" + task.getTaskId()).getPreAsgnName();
                                }
                            }
                        }
                    }
                    activityDesc.setText(Html.fromHtml(taskDesc));
                } catch (JSONException e) {
                    EssLogger.logWarning(logTag, e);
                }
            }

            dept.setVisibility(View.GONE);
            // Types U, M, L, B and R replace the description with the codeset text under
            // RWS_TASK_GROUP_SEC. Meal types M, L and B and rest type R also show their grey
            // icons.
            if (task.getActivityType().equalsIgnoreCase("U")) {
                try {
                    activityDesc.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_TASK_GROUP_SEC").getString(task.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logWarning(logTag, e);
                }
            } else if (task.getActivityType().equalsIgnoreCase("M") || task.getActivityType().equalsIgnoreCase("L") || task.getActivityType().equalsIgnoreCase("B")) {
                try {
                    activityDesc.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_TASK_GROUP_SEC").getString(task.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logWarning(logTag, e);
                }
                mealBreakIcon.setVisibility(View.VISIBLE);
                mealBreakIcon.setBackground(getResources().getDrawable(R.drawable.ess_ess_meal_break_grey));
            } else if (task.getActivityType().equalsIgnoreCase("R")) {
                try {
                    activityDesc.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_TASK_GROUP_SEC").getString(task.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logWarning(logTag, e);
                }
                mealBreakIcon.setVisibility(View.VISIBLE);
                mealBreakIcon.setBackground(getResources().getDrawable(R.drawable.ess_break_grey));
            } else {
                mealBreakIcon.setVisibility(View.GONE);
            }

            try {
                String homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                homeUnitId.equals(meetingAndTasksBO.getUnitId());
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return scheduleRow;
    }

    /**
     * Header row reusing the task item layout: label R_1000000000268, table header hidden, legend
     * transparent.
     */
    private View inflateSimpleHeader(int layoutId) {
        LinearLayout headerRow = (LinearLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView labelText = (TextView) headerRow.findViewById(R.id.TV_activity);
            Button legendColor = (Button) headerRow.findViewById(R.id.legend_color);
            TableRow tableRowHeader = (TableRow) headerRow.findViewById(R.id.tableRowHeader);
            labelText.setText(getString(R.string.R_1000000000268));
            tableRowHeader.setVisibility(View.GONE);
            legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return headerRow;
    }

    /**
     * Single text row; the last flag picks the day-off legend or the extra-work legend.
     */
    private View inflateLabelRow(int layoutId, ESSAdvancedDaySummary daySummary, String type, Boolean pastDate, Boolean day_off_time_off) {
        LinearLayout headerRow = (LinearLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView labelText = (TextView) headerRow.findViewById(R.id.TV_activity);
            Button legendColor = (Button) headerRow.findViewById(R.id.legend_color);
            TableRow tableRowHeader = (TableRow) headerRow.findViewById(R.id.tableRowHeader);

            labelText.setText(type);

            if (day_off_time_off == true) {
                setLegendColor(legendColor, daySummary);
            } else {
                setExtraWorkLegendColor(legendColor, daySummary);
            }

        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return headerRow;
    }

    /**
     * Row for one non-E event. A category name wins; otherwise B and A use fixed labels without a
     * time, while M uses the pre-assigned name and E a fixed label, both with their start-end
     * time.
     */
    private View inflateEventRow(int layoutId, ESSDisplayEventsData eventsData) {
        RelativeLayout headerRow = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView eventName = (TextView) headerRow.findViewById(R.id.TV_event_desc);
            TextView eventDuration = (TextView) headerRow.findViewById(R.id.TV_event_duration);
            Button legendColor = (Button) headerRow.findViewById(R.id.legend_color);

            if (!StringUtils.isEmpty(eventsData.getCategoryName())) {
                eventName.setText(eventsData.getCategoryName());
                eventDuration.setVisibility(View.GONE);
            } else if (eventsData.getCategory().equals("B")) {
                eventName.setText(getString(R.string.R_1000000000719));
                eventDuration.setVisibility(View.GONE);
            } else if (eventsData.getCategory().equals("A")) {
                eventName.setText(getString(R.string.R_1000000000721));
                eventDuration.setVisibility(View.GONE);
            } else if (eventsData.getCategory().equals("M")) {
                eventName.setText(eventsData.getPreAsgnName());
                eventDuration.setVisibility(View.VISIBLE);
                eventDuration.setText(DateUtils.formatTimeRange(eventsData.getStartTime(), eventsData.getStartTime() + eventsData.getDuration(), getActivity()));
            } else if (eventsData.getCategory().equals("E")) {
                eventName.setText(getString(R.string.R_1000000000724));
                eventDuration.setVisibility(View.VISIBLE);
                eventDuration.setText(DateUtils.formatTimeRange(eventsData.getStartTime(), eventsData.getStartTime() + eventsData.getDuration(), getActivity()));
            }
            legendColor.setVisibility(View.INVISIBLE);
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return headerRow;
    }

    /**
     * One row for the ENW event and the other E event together; the ENW entry is tried first.
     */
    private View inflateEventPairRow(int layoutId, ESSDisplayEventsData displayEnw, ESSDisplayEventsData displayEvent) {
        RelativeLayout headerRow = (RelativeLayout) LayoutInflater.from(hostActivity).inflate(layoutId, null, false);
        try{
            TextView eventName = (TextView) headerRow.findViewById(R.id.TV_event_desc);
            TextView eventDuration = (TextView) headerRow.findViewById(R.id.TV_event_duration);
            Button legendColor = (Button) headerRow.findViewById(R.id.legend_color);

            eventDuration.setVisibility(View.VISIBLE);
            legendColor.setVisibility(View.INVISIBLE);
            if (displayEnw != null) {
                // An event from 0 covering the full 1440 minutes shows the all-day text
                // R_1000000000348. One that neither starts at 0 nor ends at 1440 shows its range
                // with the end wrapped, so 1380 plus 120 shows 1380 to 60.
                if (displayEnw.getStartTime() == 0 && ((displayEnw.getStartTime() + displayEnw.getDuration()) == 1440)) {
                    eventDuration.setText(getString(R.string.R_1000000000348));
                    eventName.setText(getString(R.string.R_1000000000724));
                } else if (displayEnw.getStartTime() != 0 && ((displayEnw.getStartTime() + displayEnw.getDuration()) != 1440)) {
                    int eventEndTime = displayEnw.getStartTime() + displayEnw.getDuration();
                    if (eventEndTime > 1440)
                        eventEndTime = eventEndTime - 1440;

                    eventDuration.setText(DateUtils.formatTimeRange(displayEnw.getStartTime(), eventEndTime, getActivity()));
                    eventName.setText(getString(R.string.R_1000000000724));
                } else if (displayEvent != null) {
                    if (displayEvent.getStartTime() == 0 && ((displayEvent.getStartTime() + displayEvent.getDuration()) == 1440)) {
                        eventDuration.setText(getString(R.string.R_1000000000348));
                        eventName.setText(getString(R.string.R_1000000000725));
                    } else if (displayEvent.getStartTime() != 0 && ((displayEvent.getStartTime() + displayEvent.getDuration()) != 1440)) {
                        int eventEndTime = displayEvent.getStartTime() + displayEvent.getDuration();
                        if (eventEndTime > 1440)
                            eventEndTime = eventEndTime - 1440;
                        eventDuration.setText(DateUtils.formatTimeRange(displayEvent.getStartTime(), eventEndTime, getActivity()));
                        eventName.setText(getString(R.string.R_1000000000725));
                    } else
                        return null;
                }
            } else if (displayEvent != null) {
                // With no ENW entry the other event is used alone; if it fits neither case the row
                // keeps only the layout's own text. With both null the method returns null.
                if (displayEvent.getStartTime() == 0 && ((displayEvent.getStartTime() + displayEvent.getDuration()) == 1440)) {
                    eventDuration.setText(getString(R.string.R_1000000000348));
                    eventName.setText(getString(R.string.R_1000000000725));
                } else if (displayEvent.getStartTime() != 0 && ((displayEvent.getStartTime() + displayEvent.getDuration()) != 1440)) {
                    int eventEndTime = displayEvent.getStartTime() + displayEvent.getDuration();
                    if (eventEndTime > 1440)
                        eventEndTime = eventEndTime - 1440;
                    eventDuration.setText(DateUtils.formatTimeRange(displayEvent.getStartTime(), eventEndTime, getActivity()));
                    eventName.setText(getString(R.string.R_1000000000725));
                }
            } else
                return null;
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

        return headerRow;
    }

    /***** END - methods to inflating Layouts for schedule *******/

    /***** Start - methods for setting color *******/

    private void setLegendColor(Button legendColor, ESSAdvancedDaySummary daySummary) {
        try{
            // Day off or time off gets the ess_avail_day_off colour; anything else is transparent.
            if (daySummary.isDayOff() || daySummary.getTimeOff() != null) {
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_avail_day_off));
            } else {
                legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

    }

    private void setExtraWorkLegendColor(Button legendColor, ESSAdvancedDaySummary daySummary) {
        try{
            // Any extra-work request on the day gives the extra-work colour, without checking
            // which shift it belongs to.
            if (daySummary.getExtraWorkRequests() != null && daySummary.getExtraWorkRequests().size() > 0) {
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_extra_work_color));
            } else {
                legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

    }

    private void setTaskLegendColor(Button legendColor, ESSAdvancedDaySummary daySummary, ESSMeetingTask task) {
        try{
            // Starts visible and transparent. Only the first non-empty list among advertised,
            // extra-work and swap requests is checked, and its colour is set only if an entry's
            // sequence number matches the task's; otherwise the legend stays transparent but
            // visible.
            legendColor.setVisibility(View.VISIBLE);
            legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            if (daySummary.getAdvertisedShiftRequests().size() > 0) {
                for (int i = 0; i < daySummary.getAdvertisedShiftRequests().size(); i++) {
                    if (task.getShiftSeqNo() == daySummary.getAdvertisedShiftRequests().get(i).getShiftSequenceNo()) {
                        legendColor.setBackgroundColor(getResources().getColor(R.color.ess_advertised_color));
                    }
                }
            } else if (daySummary.getExtraWorkRequests().size() > 0) {
                for (int i = 0; i < daySummary.getExtraWorkRequests().size(); i++) {
                    if (task.getShiftSeqNo() == daySummary.getExtraWorkRequests().get(i).getShiftSequenceNo()) {
                        legendColor.setBackgroundColor(getResources().getColor(R.color.ess_extra_work_color));
                    }
                }
            } else if (daySummary.getSwapShiftRequest().size() > 0) {
                for (int i = 0; i < daySummary.getSwapShiftRequest().size(); i++) {
                    if (task.getShiftSeqNo() == daySummary.getSwapShiftRequest().get(i).getShiftSequenceNo()) {
                        legendColor.setBackgroundColor(getResources().getColor(R.color.ess_swap_shift_color));
                    }
                }
            } else if (daySummary.getResponsesToExtraWorkRequests() != null && daySummary.getResponsesToExtraWorkRequests().size() > 0) {
                // Responses to extra-work or swap requests give the offered colour to every task
                // of the day. With nothing at all, the legend is hidden but keeps its space.
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_offered_color));
            } else if (daySummary.getResponsesToSwapShiftRequests() != null && daySummary.getResponsesToSwapShiftRequests().size() > 0) {
                legendColor.setBackgroundColor(getResources().getColor(R.color.ess_offered_color));
            } else {
                legendColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                legendColor.setVisibility(View.INVISIBLE);
            }
        }catch ( Exception others ){
            EssLogger.logError(logTag, others);
        }

    }

    /***** End - methods for setting color *******/

    /***** START - Inner classes to load data for display *******/

    private class MonthSummaryLoadTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Fetches the simple day summaries for the month in calendar, then always starts
         * ContextLoadTask.
         */
        @Override
        protected void onPreExecute() {
            try{
                if (isAdded() && getActivity() != null) {
                    // Dismisses first so repeated loads do not stack dialogs. It then recomputes
                    // the month start from calendar on the UI thread before the background step
                    // reads it.
                    app.dismissProgressDialog();
                    app.showProgressDialog(getActivity());
                    anchorDate = calendar.getTime();
                    anchorDate = DateUtils.getMonthStart(anchorDate);
                }
            } catch ( Exception others ){
                EssLogger.logError(logTag, others);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                if (isAdded() && getActivity() != null) {
                    List<String>    parameters = new ArrayList<String>();

                    // Month bounds as yyyyMMdd with US digits; they become the URL parameters and
                    // are kept for EventMapBuilder.
                    fromDateKey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getMonthStart(anchorDate));
                    toDateKey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getMonthEnd(anchorDate));
                    parameters.add(fromDateKey);
                    parameters.add(toDateKey);
                    String url = UrlBuilder.build(getActivity(), R.string.monthly_summary_url, parameters);

                    String contentType = getString(R.string.json);
                    String result = RwsHttpUtil.callService(url, "", getString(R.string.GET),
                            contentType, hostActivity);
                    // The response is parsed with parser type 18 into simple month summaries, then
                    // cached into daySummaryMap for the grid.
                    ESSSimpleMonthSummaryArray summaryArray = (ESSSimpleMonthSummaryArray) new ResponseParser().parse(result, 18, "JSON", getContext());

                    cacheMonthSummaries(summaryArray);

                    // Returns 1 on success and -1 on failure or when detached; onPostExecute does
                    // not look at this value.
                    return 1;
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isAdded() && getActivity() != null) {
                app.dismissProgressDialog();
                try {
                    // The context fetch always follows, even after a failed summary fetch.
                    new ContextLoadTask().execute();
                } catch (Exception e) {
                    EssLogger.logError(logTag, e);
                }
            }

        }
    }

    /**
     * Fetches the schedule context for the displayed month. It turns the context's unit events,
     * blackout days and special days into eventsByDate, rebuilds the grid adapter and, if a day is
     * still picked, reloads its week.
     */
    private class ContextLoadTask extends AsyncTask<Void, Void, String> {

        /**
         * Month bounds for this request, computed from anchorDate the same way as fromDateKey and
         * toDateKey.
         */
        private String startDateKey;
        private String endDateKey;

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // NC is the default. A detached fragment returns it unchanged, an exception returns
            // whatever result held at that moment, and a response of NC or [] becomes null.
            String result = "NC";
            try {
                if (isAdded() && getActivity() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    startDateKey = sdf.format(DateUtils.getMonthStart(anchorDate));
                    endDateKey = sdf.format(DateUtils.getMonthEnd(anchorDate));

                    String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                    String unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");


                    ArrayList<String> scheduleParams = new ArrayList<String>();
                    // Parameters go in the order home unit, person, start key, end key.
                    scheduleParams.add(unitId);
                    scheduleParams.add(personId);
                    scheduleParams.add(startDateKey);
                    scheduleParams.add(endDateKey);
                    String url = UrlBuilder.build(getActivity(), R.string.fetch_schedule_context_data_url, scheduleParams);
                    String type = getString(R.string.json);
                    result = RwsHttpUtil.callServiceMode(url, "", getString(R.string.GET), type,
                            getActivity(), false);
                    if (!"NC".equals(result) && !"[]".equals(result)) {
                        return result;
                    }
                    return null;
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (isAdded() && getActivity() != null) {
                app.dismissProgressDialog();
                try {
                    // An empty result leaves the previous scheduleContext in place; otherwise it
                    // is parsed with type 39.
                    if (!StringUtils.isEmpty(result))
                        scheduleContext = (ESSScheduleContextData) new ResponseParser().parse(result, 39, "JSON", getContext());

                    // Starts a fresh map. Unit events are added only with store hours on, and
                    // blackout days as B and special days as A only with special events on, all
                    // limited to fromDateKey through toDateKey.
                    eventsByDate = new HashMap<String, ArrayList<ESSDisplayEventsData>>();
                    if (showStoreHours && scheduleContext != null && scheduleContext.getUnitEventsMap() != null && scheduleContext.getUnitEventsMap().getEventsMap() != null) {
                        eventsByDate = EventMapBuilder.addSpecialEvents(scheduleContext.getUnitEventsMap(), eventsByDate, fromDateKey, toDateKey);
                    }
                    if (showSpecialEvents) {
                        if (scheduleContext != null && scheduleContext.getBlackoutDayList() != null && scheduleContext.getBlackoutDayList().getBlackoutDayList() != null) {
                            eventsByDate = EventMapBuilder.addBlackoutEvents(scheduleContext.getBlackoutDayList(), "B", eventsByDate, fromDateKey, toDateKey, scheduleContext.getDayTypeByCategoryMap());
                        }

                        if (scheduleContext != null && scheduleContext.getSpecialDayList() != null && scheduleContext.getSpecialDayList().getBlackoutDayList() != null) {
                            eventsByDate = EventMapBuilder.addBlackoutEvents(scheduleContext.getSpecialDayList(), "A", eventsByDate, fromDateKey, toDateKey, scheduleContext.getDayTypeByCategoryMap());
                        }
                    }

                    // A new adapter with the month's summaries and events replaces the old one.
                    // Its selection key is empty, so the opening-date highlight from initViews is
                    // not carried over.
                    adapter = new CalendarGridAdapter(hostActivity, calendar);
                    adapter.selectedDateKey = "";
                    adapter.setDaySummaries(daySummaryMap);
                    adapter.setEventsByDate(eventsByDate);
                    gridView.setAdapter(adapter);

                    // After the grid is rebuilt, a still-picked day reloads its week. A picked day
                    // survives only a resume, since every month change here clears it.
                    app.dismissProgressDialog();

                    if( pickedDate != null)
                        loadWeek();

                } catch (Exception e) {
                    EssLogger.logError(logTag, e);
                }
                EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
            }
        }
    }

    /**
     * Fetches the picked day's week in two calls, the advanced summaries and then the meetings
     * with tasks. On success it hands off to renderSchedule; otherwise it shows the load-failure
     * message.
     */
    private class WeekDataLoadTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Parsed status response, kept only to check its status code.
         */
        private ESSStandardResponse response;

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }


        @Override
        protected Integer doInBackground(Void... params) {


            String result = "NC";
            try {
                if (isAdded() && getActivity() != null) {
                    // The week bounds come from pickedDate, which must be set. weekStartDate is
                    // shared with the UI thread for rendering and for the request screens.
                    weekStartDate = DateUtils.getWeekStart(pickedDate);
                    Date weekEndDate = DateUtils.getWeekEnd(pickedDate);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    String startDateKey = simpleDateFormat.format(weekStartDate);
                    String endDateKey = simpleDateFormat.format(weekEndDate);

                    // A missing person id is only logged, and null is then added to the meeting
                    // request parameters.
                    String personId = null;
                    try {
                        personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                    } catch (JSONException e) {
                        EssLogger.logWarning(logTag, e);
                    }
                    List<String> parameters = new ArrayList<String>();
                    parameters.add(startDateKey);
                    parameters.add(endDateKey);
                    String url = UrlBuilder.build(getActivity(), R.string.weekly_advanced_summary_url, parameters);
                    String contentType = getString(R.string.json);
                    result = RwsHttpUtil.callService(url, "", getString(R.string.GET), contentType, getActivity());
                    // A response carrying statusCode is first read as a status response. Status -1
                    // or a failed parse stops here with -1; otherwise the response is still parsed
                    // as summaries.
                    if (result.contains("statusCode")) {
                        response = (ESSStandardResponse) new ResponseParser().parse(result, 17, "JSON", getContext());
                        if (response != null) {
                            if ("-1".equals(response.getStatusCode()))
                                return -1;
                        } else {
                            return -1;
                        }
                    }
                    // Parser type 15 reads the advanced summaries of the week.
                    monthSummaryArray = (ESSAdvancedMonthSummaryArray) new ResponseParser().parse(result, 15, "JSON", getContext());

                    List<String> parameters1 = new ArrayList<String>();
                    parameters1.add(personId);
                    parameters1.add(startDateKey);
                    parameters1.add(endDateKey);
                    // Meetings are fetched for person, start and end, in that order, with the same
                    // week bounds, and parsed with type 16.
                    url = UrlBuilder.build(getActivity().getApplicationContext(), R.string.weekly_schedule_url, parameters1);

                    result = RwsHttpUtil.callService(url, "", "GET", "json", getActivity());
                    meetingAndTaskArray = (ESSMeetingAndTaskArray) new ResponseParser().parse(result, 16, "JSON", getContext());

                    return 1;
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isAdded() && getActivity() != null) {
                app.dismissProgressDialog();
                // On failure, the message R_1000000000421 and the week start replace the details.
                if (result == 1) {
                    renderSchedule();
                } else {
                    try {
                        detailsScroll.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        String deviceFormat = AppConfig.dayMonthYearFormat;
                        String dateRange = getString(R.string.R_1000000000421) + " " + new SimpleDateFormat(deviceFormat, Locale.getDefault()).format(weekStartDate);
                        emptyView.setText(dateRange);
                    } catch (Exception e) {
                        EssLogger.logError(logTag, e);
                    }
                }

                EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
            }
        }
    }

    /***** END - Inner classes to load data for display *******/
}
