/*
 * Shows one month of absences on a grid and, for a tapped day, a list of the people absent.
 * FetchAbsencesTask loads the month's absences from a REST service. It keeps only those whose
 * department, request type and status appear in a filter list stored in the "Absence filter"
 * preferences, then hands them to AbsenceCalendarAdapter. A tap collects the absences starting on
 * that day into parallel lists and starts FetchReasonCodesTask and FetchPersonDetailsTask, whose
 * results fill the ListView sorted by department. Arrows and swipes move three month trackers in
 * step: calendar for the grid, selectedMonth for the title and monthOffser for the fetched date
 * range.
 */
package com.valmeza.android.rws.ess.absence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.common.SwipeGestureListener;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.EssAbsenceCalendar;
import com.valmeza.android.rws.ess.model.EssAbsenceMonthList;
import com.valmeza.android.rws.ess.model.EssProfileDetails;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Absence Calendar Fragment
 * <p/>
 * Shows the absences of a month on a grid and the details of the
 * absences of a tapped day in a list below it.
 */
public class AbsenceCalendarFragment extends BaseFragment2 {
    private static final String logTag = "$" + AbsenceCalendarFragment.class.getSimpleName() + "$";
    /**
     * Preferences file "Absence filter": key "filtered" holds the chosen filter values as the text
     * of a list's toString, and key "filter" holds a boolean flag; both are read by onResume and
     * FetchAbsencesTask.
     */
    private SharedPreferences filterPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Saved filter text, set in onResume; it is an empty string when nothing is saved, so later
     * equalsIgnoreCase calls have a non-null receiver.
     */
    private String filteredJson;
    /**
     * Filled from AppConfig in onCreateView; these stay null if that lookup throws, and the
     * default-filter code checks each one for null before use.
     */
    private JSONArray departments;
    private JSONObject requestTypeCodes;
    private JSONObject codesetMap;
    private JSONObject requestStatusCodes;
    private GridView gridView;
    private ImageButton navLinesButton;
    /**
     * calendar decides which month the grid draws; only advanceCalendarMonth and
     * rewindCalendarMonth move it, and each new adapter receives it.
     */
    private GregorianCalendar calendar, gc;
    /**
     * Replaced after every successful fetch; null until the first one, which refreshMonthGrid
     * checks for.
     */
    private AbsenceCalendarAdapter adapter;
    private Button IBMonthRight, IBMonthLeft;
    private TextView textView_Month, emptyView;
    private ListView listItems;
    private EssAbsenceCalendar entity;
    private ESSApplication app;
    private View view, headerView;
    private AbsenceMarker listener;
    private ProfileDetailsAdapter profileDetailsAdapter;
    private ImageButton BTN_legend, BTN_filter;
    private String personId, reason;
    /**
     * First day of the shown month, used only to render the "MMMM yyyy" title.
     */
    private Date selectedMonth = null;
    /**
     * Months between the current month and the shown one, e.g. -2 after two moves back;
     * FetchAbsencesTask adds it to today to pick the month it requests.
     */
    private int monthOffser = 0;
    /**
     * Day key of the last tapped cell, in the yyyyMMdd layout that buildAccrualParams slices by
     * position.
     */
    private String selectedDate;
    /**
     * personIds and reasons, together with requestType, startTimeList and endTimeList below, are
     * parallel lists: index j in each describes the same absence, so they are cleared and appended
     * together in the tap handler.
     */
    ArrayList<String> personIds;
    ArrayList<String> reasons;
    /**
     * Rows of the details list, rebuilt from each person-details response.
     */
    private ArrayList<EssProfileDetails> entities = new ArrayList<>();
    /**
     * Unfiltered absences of the last fetched month.
     */
    private ArrayList<EssAbsenceCalendar> monthList;
    private ArrayList<String> headers;

    /**
     * reasonCd and reasonName are parallel: a code and its display name share one index, because
     * FetchReasonCodesTask appends both in the same loop step.
     */
    private ArrayList<String> reasonCd = new ArrayList<>();
    private ArrayList<String> reasonName = new ArrayList<>();
    private ArrayList<String> requestType = new ArrayList<>();
    private ArrayList<Integer> startTimeList = new ArrayList<>();
    private ArrayList<Integer> endTimeList = new ArrayList<>();

    public AbsenceCalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.ess_absencecalendar_fragment, container, false);

        filterPrefs = getContext().getSharedPreferences("Absence filter", Context.MODE_PRIVATE);
        prefsEditor = filterPrefs.edit();

        // If any lookup throws, the fields after it keep their earlier value (null on first
        // creation), and the stack trace is printed.
        try {
            departments = AppConfig.config.getJSONArray("departments");
            codesetMap = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");
            requestStatusCodes = codesetMap.optJSONObject("ESS_REQ_STATUS");
            requestTypeCodes = codesetMap.optJSONObject("ESS_REQ_TYPE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        personIds = new ArrayList<>();
        reasons = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gridview);
        navLinesButton = (ImageButton) view.findViewById(R.id.ib_nav_lines);
        IBMonthRight = (Button) view.findViewById(R.id.IB_month_right);
        IBMonthLeft = (Button) view.findViewById(R.id.IB_month_left);
        textView_Month = (TextView) view.findViewById(R.id.title);
        emptyView = (TextView) view.findViewById(R.id.empty);
        BTN_legend = (ImageButton) view.findViewById(R.id.BTN_legend);
        app = (ESSApplication) getContext().getApplicationContext();

        listItems = (ListView) view.findViewById(R.id.userdetails);
        BTN_filter = (ImageButton) view.findViewById(R.id.BTN_filter);
        headerView = view.findViewById(R.id.header2);
        // Initialize calendar for current month
        calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        gc = (GregorianCalendar) calendar.clone();

        headers = new ArrayList<>();
        String[] weekDays = DateUtils.getDayHeaders(getActivity());

        // Each header gets zero width and weight 1, so the labels share the header row equally; a
        // null array from DateUtils adds no headers.
        for (int i = 0; weekDays != null && i < weekDays.length; i++) {
            TextView textView = new TextView(hostActivity);
            textView.setText(weekDays[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.ess_text_grey));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 4, 0, 4);
            ((ViewGroup) headerView).addView(textView);
        }

        // Keeping selectedMonth on day 1 means the later Calendar.add month steps never clamp to
        // the last day of a shorter month.
        selectedMonth = DateUtils.getMonthStart(new Date());

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String yearMonth = dateFormat.format(selectedMonth);
        textView_Month.setText(yearMonth);

        // Swipes on the fragment's root view; the grid gets an identical listener further down.
        view.setOnTouchListener(new SwipeGestureListener(hostActivity) {

            private boolean swipeNavEnabled;
            private String[] swipeDirections;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both settings are re-read from resources on every touch, before super.onTouch,
                // so the swipe callbacks see values set on this touch.
                swipeNavEnabled = getResources().getBoolean(R.bool.ESS_ENABLE_SWIPE_WEEK_NAV);
                swipeDirections = getResources().getString(R.string.ESS_SWIPE_PREFERENCE).split(",");
                return super.onTouch(v, event);
            }

            @Override
            public void onSwipeRight() {
                // ESS_SWIPE_PREFERENCE is a comma-separated list checked by each entry's first
                // character: entries starting with 'T' are ignored, and one starting with 'W'
                // moves back a month if swipe navigation is enabled. The loop stops at the first
                // entry that handles the swipe, so "T,W" moves one month and "W,W" still moves
                // only one.
                boolean swipeHandled = false;
                for (String swipeDirection : swipeDirections) {
                    switch (swipeDirection.charAt(0)) {
                        case 'T':
                            break;
                        case 'W':
                            if (swipeNavEnabled) {
                                moveToPreviousMonth();
                                swipeHandled = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (swipeHandled) {
                        break;
                    }
                }
            }

            @Override
            public void onSwipeLeft() {
                // Same rules as onSwipeRight, but a handled 'W' entry moves forward a month.
                boolean swipeHandled = false;
                for (String swipeDirection : swipeDirections) {
                    switch (swipeDirection.charAt(0)) {
                        case 'T':
                            break;
                        case 'W':
                            if (swipeNavEnabled) {
                                moveToNextMonth();
                                swipeHandled = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (swipeHandled) {
                        break;
                    }
                }
            }
        });

        // Same swipe handling as the root view's listener, attached to the grid itself.
        gridView.setOnTouchListener(new SwipeGestureListener(hostActivity) {

            private boolean swipeNavEnabled;
            private String[] swipeDirections;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeNavEnabled = getResources().getBoolean(R.bool.ESS_ENABLE_SWIPE_WEEK_NAV);
                swipeDirections = getResources().getString(R.string.ESS_SWIPE_PREFERENCE).split(",");
                return super.onTouch(v, event);
            }

            @Override
            public void onSwipeRight() {
                boolean swipeHandled = false;
                for (String swipeDirection : swipeDirections) {
                    switch (swipeDirection.charAt(0)) {
                        case 'T':
                            break;
                        case 'W':
                            if (swipeNavEnabled) {
                                moveToPreviousMonth();
                                swipeHandled = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (swipeHandled) {
                        break;
                    }
                }
            }

            @Override
            public void onSwipeLeft() {
                boolean swipeHandled = false;
                for (String swipeDirection : swipeDirections) {
                    switch (swipeDirection.charAt(0)) {
                        case 'T':
                            break;
                        case 'W':
                            if (swipeNavEnabled) {
                                moveToNextMonth();
                                swipeHandled = true;
                            }
                            break;
                        default:
                            break;
                    }
                    if (swipeHandled) {
                        break;
                    }
                }
            }
        });

        // The legend button calls showFilterDialog, which shows AbsenceLegendDialog.
        BTN_legend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        BTN_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen is a separate activity; when the user comes back, onResume
                // reloads the saved filter and fetches again.
                openFilterScreen();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                try {
                    // getDayKeys is a static list indexed by grid position; an empty key skips the
                    // lookup, and the details list keeps what it showed.
                    selectedDate = AbsenceCalendarAdapter.getDayKeys().get(position);
                    EssLogger.logDebug(logTag, "Details for :" + selectedDate);
                    if (!StringUtils.isEmpty(selectedDate)) {
                        // All five parallel lists are cleared together so that their indexes stay
                        // aligned for the new day.
                        personIds.clear();
                        reasons.clear();
                        requestType.clear();
                        startTimeList.clear();
                        endTimeList.clear();

                        // Only absences whose start date key equals the tapped key are collected.
                        // startDateKey and endDateKey end up holding the keys of the last match,
                        // and FetchPersonDetailsTask sends that range.
                        for (int i = 0; i < filteredAbsences.size(); i++) {
                            if (filteredAbsences.get(i).getStartDateSkey().equals(selectedDate)) {
                                personId = String.valueOf(filteredAbsences.get(i).getPersonId());
                                personIds.add(personId);
                                startDateKey = filteredAbsences.get(i).getStartDateSkey();
                                endDateKey = filteredAbsences.get(i).getEndDateSkey();
                                reason = filteredAbsences.get(i).getReason();
                                reasons.add(reason);
                                requestType.add(filteredAbsences.get(i).getRequestType());
                                startTimeList.add(filteredAbsences.get(i).getStartTime());
                                endTimeList.add(filteredAbsences.get(i).getEndTime());
                            }
                        }
                        // The reason-code task is started first because the details task maps each
                        // reason code to a name through reasonCd and reasonName. When nothing
                        // matched, neither task runs and the list keeps its previous rows.
                        if (reasons.size() != 0)
                            new FetchReasonCodesTask().execute();
                        if (personIds.size() != 0)
                            new FetchPersonDetailsTask().execute();
                    }
                } catch (Exception e) {
                    // Any failure, such as a position beyond the key list, is only logged.
                    EssLogger.logWarning(logTag, e);
                }

            }
        });

        navLinesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((DrawerActivity) getActivity()).toggleDrawer(v);
            }
        });

        IBMonthLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToPreviousMonth();
            }
        });

        IBMonthRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextMonth();
            }
        });


        return view;
    }

    /**
     * Builds the request parameters for fetching the leave reason codes of the selected day
     */
    private JSONObject buildAccrualParams() {
        // selectedDate is split by position: characters 0-3 are the year, 4-5 the month and 6-7
        // the day. It is rebuilt as month/day/year, parsed with AppConfig.displayDateFormat and written
        // back as yyyyMMdd. effDate and endDate are both that single day.
        JSONObject paramsMap = new JSONObject();
        try {
            String year = selectedDate.substring(0, 4);
            String month = selectedDate.substring(4, 6);
            String date = selectedDate.substring(6, 8);
            String dateformat = month + "/" + date + "/" + year;
            Log.e("dateformatfinal", "" + dateformat);
            // The parse only works if AppConfig.displayDateFormat reads month/day/year with
            // slashes. If it fails, ParseException is caught before any put, so an empty JSON
            // object is returned and still sent by FetchReasonCodesTask.
            SimpleDateFormat simpleDateFormatnow = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
            Date now = simpleDateFormatnow.parse(dateformat);
            Log.e("effDate", "" + now);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String dateformatfinal = simpleDateFormat.format(now);
            // A missing associateBasicDetailsBO or homeUnitId throws JSONException, which the same
            // catch absorbs; the map is still empty at that point.
            String unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
            paramsMap.put("effDate", dateformatfinal);
            paramsMap.put("endDate", dateformatfinal);
            paramsMap.put("startTime", -1);
            paramsMap.put("endTime", -1);
            paramsMap.put("fetchAllReasonCodes", true);
            paramsMap.put("fetchAllBalances", true);
            paramsMap.put("fetchReasonCdBalance", false);
            paramsMap.put("fetchDuration", false);
            paramsMap.put("fetchConflicts", false);
            paramsMap.put("reasonCd", "");
            paramsMap.put("unitId", unitId);
            Log.e("paramsMap", "" + paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsMap;
    }

    /**
     * Reloads the saved filter selection and the absences of the shown month
     */
    @Override
    public void onResume() {
        super.onResume();

        // contains() is checked before getString, so a missing key gives an empty string instead
        // of the null default.
        if (filterPrefs.contains("filtered")) {
            filteredJson = filterPrefs.getString("filtered", null);//getting saved filter data from shared preferences
        } else {
            filteredJson = "";
        }
        // With a saved filter, the details list is emptied, since the rows of the last tapped day
        // may not pass the reloaded filter.
        if (!filteredJson.equalsIgnoreCase("")) {
            listItems.setAdapter(null);
        }
        Log.e("filteredlist", "" + filteredJson);

        // Refetches on every resume, including a return from the filter screen, so a changed
        // filter is applied to the shown month.
        new FetchAbsencesTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called by the fragment when it is detached from its parent activity
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // listener is only ever set to null in the shown code.
        listener = null;
    }

    /**
     * Show legend screen
     */
    private void showFilterDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
        Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        new AbsenceLegendDialog().show(ft, "dialog");
    }

    /**
     * Open filter screen
     */
    private void openFilterScreen() {
        Intent intent = new Intent(getContext(), AbsenceFilterActivity.class);
        // The filter activity is started without a result callback; its choice reaches this
        // fragment only through the preferences read in onResume.
        startActivity(intent);
    }

    /**
     * Advance calendar month by one after a user taps the right arrow
     */
    private void advanceCalendarMonth() {
        // December rolls over to January of the next year on day 1. Other months move the MONTH
        // field and go to day 1.
        if (calendar.get(GregorianCalendar.MONTH) == calendar
                .getActualMaximum(GregorianCalendar.MONTH)) {
            calendar.set((calendar.get(GregorianCalendar.YEAR) + 1), calendar
                    .getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            calendar.set(calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH) + 1, 1);
        }
        // Rebinding the current adapter and clearing the details list drops rows that belong to
        // the old month; refreshMonthGrid redraws the grid afterwards.
        gridView.setAdapter(adapter);
        listItems.setAdapter(null);
    }

    /**
     * Rewind calendar month by one after a user taps the left arrow
     */
    private void rewindCalendarMonth() {
        // January rolls back to December of the previous year on day 1. Other months move the
        // MONTH field and go to day 1.
        if (calendar.get(GregorianCalendar.MONTH) == calendar
                .getActualMinimum(GregorianCalendar.MONTH)) {
            calendar.set((calendar.get(GregorianCalendar.YEAR) - 1), calendar
                    .getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            calendar.set(calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH) - 1, 1);
        }
        // Same rebinding as advanceCalendarMonth, for the previous month.
        gridView.setAdapter(adapter);
        listItems.setAdapter(null);
    }

    /**
     * Moves the grid calendar first, then redraws with the old data, then shifts monthOffser and
     * selectedMonth, updates the title and starts a fetch. The three trackers must stay one month
     * apart from each other in step, or the grid, the title and the fetched range disagree.
     */
    private void moveToPreviousMonth() {
        rewindCalendarMonth();
        refreshMonthGrid();
        monthOffser--;
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedMonth);
        cal.add(Calendar.MONTH, -1);
        selectedMonth = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String yearMonth = dateFormat.format(selectedMonth);
        textView_Month.setText(yearMonth);
        // The fetch runs asynchronously, so the setAdapter below rebinds the old adapter; the new
        // one is bound in onPostExecute.
        new FetchAbsencesTask().execute();
        gridView.setAdapter(adapter);
    }

    /**
     * Mirror of moveToPreviousMonth, moving every tracker one month forward.
     */
    private void moveToNextMonth() {
        advanceCalendarMonth();
        refreshMonthGrid();
        monthOffser++;
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedMonth);
        cal.add(Calendar.MONTH, 1);
        selectedMonth = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String yearMonth = dateFormat.format(selectedMonth);
        textView_Month.setText(yearMonth);
        new FetchAbsencesTask().execute();
        gridView.setAdapter(adapter);
    }

    /**
     * Draw appropriate markings for the current month
     */
    private void refreshMonthGrid() {
        // refresh the month calendar
        if (adapter == null) {
            return;
        }
        adapter.buildGrid();
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads one month of absences, filters them and rebuilds the grid adapter; the month arrows
     * stay disabled while it runs.
     */
    private class FetchAbsencesTask extends AsyncTask<Void, Void, EssAbsenceMonthList> {

        @Override
        protected void onPreExecute() {
            // Dismissing first keeps a single progress dialog when tasks overlap.
            app.dismissProgressDialog();
            app.showProgressDialog(getActivity());
            // The arrows are re-enabled at the end of onPostExecute on every path, including the
            // exception path.
            if (IBMonthRight != null) {
                IBMonthRight.setClickable(false);
                IBMonthRight.setEnabled(false);
            }
            if (IBMonthLeft != null) {
                IBMonthLeft.setClickable(false);
                IBMonthLeft.setEnabled(false);
            }
        }

        @Override
        protected EssAbsenceMonthList doInBackground(Void... params) {

            // The requested range is today's month shifted by monthOffser, e.g. an offset of -1
            // requests the first through last day of the previous month.
            Date now = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            cal.add(Calendar.MONTH, monthOffser);
            now = cal.getTime();

            final List<String> args = new ArrayList<>();

            // Locale.US keeps ASCII digits in the yyyyMMdd URL arguments whatever the device
            // locale is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String firstDayOfMonth = dateFormat.format(DateUtils.getMonthStart(now));
            String lastDayOfMonth = dateFormat.format(DateUtils.getMonthEnd(now));

            Context context = getContext();
            // A detached fragment has no context; returning null sends onPostExecute to the empty
            // view.
            if (context == null) {
                return null;
            }
            String contentType = context.getString(R.string.json);
            String httpMethod = context.getString(R.string.GET);

            args.add(firstDayOfMonth);
            args.add(lastDayOfMonth);
            Log.e("args",""+args);
            // absence_calendar_url gets the first and last day as arguments and is called with an
            // empty body.
            String urlString = UrlBuilder.buildUrl(context.getApplicationContext(), R.string.absence_calendar_url, args);
            String resStr = RwsHttpUtil.callService(urlString, "", httpMethod, contentType, context);
            ResponseParser parser = new ResponseParser();
            EssAbsenceMonthList absenceMonthList = (EssAbsenceMonthList) parser.parse(resStr,
                    42, "JSON", context);
            return absenceMonthList;
        }

        @Override
        protected void onPostExecute(EssAbsenceMonthList absenceMonthList) {
            try {
                // New lists are made on every result, and the tap handler reads filteredAbsences,
                // so taps always use the latest filtered month.
                monthList = new ArrayList<>();
                filteredAbsences = new ArrayList<>();
                monthList.clear();
                filteredAbsences.clear();
                if (absenceMonthList != null) {

                    // The saved text is a list's toString, so "[Sales, Approved, Day-Off]" becomes
                    // "Sales,Approved,Day-Off" and splits below into three values.
                    String OnjsonObject = filteredJson.replace("[", "").replace("]", "").replace(", ", ",");
                    Log.e("filtedatalist", "" + OnjsonObject);

                    monthList = absenceMonthList.getEssAbsenceMonthList();
                    Log.e("GridList", "" + monthList);
                    // A null or empty month hides the grid and its header and shows the empty view
                    // instead.
                    if (!StringUtils.isEmpty(monthList)) {
                        emptyView.setVisibility(View.GONE);
                        headerView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                        StringUtils.scrollToTop(gridView);
                        Log.e("gridList", "" + monthList);
                        // There are three cases: no saved text with the "filter" flag stored, no
                        // flag at all (the defaults are built and saved), or saved text, which is
                        // split and matched.
                        if (OnjsonObject.equalsIgnoreCase("")) {
                            // If the flag is stored as false, nothing is added, and the adapter
                            // built after this block gets an empty list.
                            if (filterPrefs.contains("filter")) {
                                if (filterPrefs.getBoolean("filter", false)) {
                                    List<String> myList = new ArrayList<String>(Arrays.asList(OnjsonObject.split(",")));
                                    Log.e("myList", "" + myList);
                                    for (int i = 0; i < monthList.size(); i++) {
                                        String deptId = monthList.get(i).getEmployeeHomeDeptId();
                                        String requestType = monthList.get(i).getRequestType();
                                        String requestStatus = monthList.get(i).getRequestStatus();
                                        String deptName = EssCacheReader.getDeptName(deptId);
                                        String requests = null;
                                        // Type codes map to fixed labels and status codes to fixed
                                        // words; any other code leaves the label null, and a null
                                        // label never matches the filter list.
                                        if (requestType.equalsIgnoreCase("DO")) {
                                            requests = "Day-Off";
                                        } else if (requestType.equalsIgnoreCase("TO")) {
                                            requests = "Time-Off";
                                        } else if (requestType.equalsIgnoreCase("SW")) {
                                            requests = "Swap-Shifts";
                                        } else if (requestType.equalsIgnoreCase("AB")) {
                                            requests = "Availablity";
                                        }

                                        String request = null;
                                        if (requestStatus.equalsIgnoreCase("A")) {
                                            request = "Approved";
                                        } else if (requestStatus.equalsIgnoreCase("C")) {
                                            request = "Canceled";
                                        } else if (requestStatus.equalsIgnoreCase("D")) {
                                            request = "Denied";
                                        } else if (requestStatus.equalsIgnoreCase("R")) {
                                            request = "Not Reviewed";
                                        }
                                        // An absence is kept only if its department name, type
                                        // label and status label are all in the filter list.
                                        if (myList.contains(deptName) && myList.contains(requests) && myList.contains(request)) {
                                            entity = monthList.get(i);
                                            filteredAbsences.add(entity);
                                        }

                                    }
                                    adapter = new AbsenceCalendarAdapter(getActivity(), calendar, filteredAbsences);


                                }

                            } else {
                                // no filter saved yet: all departments, approved requests and all request types
                                ArrayList<String> myList = new ArrayList<String>();
                                if (departments != null && departments.length() > 0) {
                                    for (int i = 0; i < departments.length(); i++) {
                                        String deptName = departments.optJSONObject(i).optString("deptName");
                                        myList.add(deptName);
                                    }
                                }
                                // The defaults hold codeset descriptions, which are compared with
                                // the fixed labels above. An absence therefore passes only if, for
                                // example, the description stored for status "A" is exactly
                                // "Approved".
                                if (requestStatusCodes != null) {
                                    String requestStatusCode = requestStatusCodes.optString("A");
                                    myList.add(requestStatusCode);
                                }
                                if (requestTypeCodes != null) {
                                    String requestTypeCode_AB = requestTypeCodes.optString("AB");
                                    String requestTypeCode_DO = requestTypeCodes.optString("DO");
                                    String requestTypeCode_SW = requestTypeCodes.optString("SW");
                                    String requestTypeCode_TO = requestTypeCodes.optString("TO");
                                    myList.add(requestTypeCode_AB);
                                    myList.add(requestTypeCode_DO);
                                    myList.add(requestTypeCode_SW);
                                    myList.add(requestTypeCode_TO);
                                }
                                for (int i = 0; i < monthList.size(); i++) {
                                    String deptId = monthList.get(i).getEmployeeHomeDeptId();
                                    String requestType = monthList.get(i).getRequestType();
                                    String requestStatus = monthList.get(i).getRequestStatus();
                                    String deptName = EssCacheReader.getDeptName(deptId);
                                    String requests = null;

                                    if (requestType.equalsIgnoreCase("DO")) {
                                        requests = "Day-Off";
                                    } else if (requestType.equalsIgnoreCase("TO")) {
                                        requests = "Time-Off";
                                    } else if (requestType.equalsIgnoreCase("SW")) {
                                        requests = "Swap-Shifts";
                                    } else if (requestType.equalsIgnoreCase("AB")) {
                                        requests = "Availablity";
                                    }

                                    String request = null;
                                    if (requestStatus.equalsIgnoreCase("A")) {
                                        request = "Approved";
                                    } else if (requestStatus.equalsIgnoreCase("C")) {
                                        request = "Canceled";
                                    } else if (requestStatus.equalsIgnoreCase("D")) {
                                        request = "Denied";
                                    } else if (requestStatus.equalsIgnoreCase("R")) {
                                        request = "Not Reviewed";
                                    }
                                    if (myList.contains(deptName) && myList.contains(requests) && myList.contains(request)) {
                                        entity = monthList.get(i);
                                        filteredAbsences.add(entity);
                                    }
                                    Log.e("filtergridList", "" + filteredAbsences);

                                }
                                // The defaults are saved with commit, a synchronous write. The
                                // next onResume then finds non-empty text and takes the split
                                // branch.
                                prefsEditor.putString("filtered", myList.toString());
                                prefsEditor.commit();


                            }
                            // Both branches without saved text end here, so the adapter is rebuilt
                            // from whatever filteredAbsences now holds.
                            adapter = new AbsenceCalendarAdapter(getActivity(), calendar, filteredAbsences);


                        } else {
                            // Each comma-separated value of the saved text becomes one accepted
                            // department name, type label or status label.
                            List<String> myList = new ArrayList<>(Arrays.asList(OnjsonObject.split(",")));
                            Log.e("myList", "" + myList);
                            for (int i = 0; i < monthList.size(); i++) {
                                String deptId = monthList.get(i).getEmployeeHomeDeptId();
                                String requestType = monthList.get(i).getRequestType();
                                String requestStatus = monthList.get(i).getRequestStatus();
                                String deptName = EssCacheReader.getDeptName(deptId);
                                String requests = null;
                                if (requestType.equalsIgnoreCase("DO")) {
                                    requests = "Day-Off";
                                } else if (requestType.equalsIgnoreCase("TO")) {
                                    requests = "Time-Off";
                                } else if (requestType.equalsIgnoreCase("SW")) {
                                    requests = "Swap-Shifts";
                                } else if (requestType.equalsIgnoreCase("AB")) {
                                    requests = "Availablity";
                                }

                                String request = null;
                                if (requestStatus.equalsIgnoreCase("A")) {
                                    request = "Approved";
                                } else if (requestStatus.equalsIgnoreCase("C")) {
                                    request = "Canceled";
                                } else if (requestStatus.equalsIgnoreCase("D")) {
                                    request = "Denied";
                                } else if (requestStatus.equalsIgnoreCase("R")) {
                                    request = "Not Reviewed";
                                }
                                if (myList.contains(deptName) && myList.contains(requests) && myList.contains(request)) {
                                    entity = monthList.get(i);
                                    filteredAbsences.add(entity);
                                }

                            }
                            adapter = new AbsenceCalendarAdapter(getActivity(), calendar, filteredAbsences);


                        }
                    gridView.setAdapter(adapter);
                    app.dismissProgressDialog();

                    }
                    else {
                    // A month with no absences shows only the empty view.
                    app.dismissProgressDialog();
                        headerView.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);

                        emptyView.setVisibility(View.VISIBLE);
                }
                    }
                    else {
                    app.dismissProgressDialog();
                        headerView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                }
            }catch(
            Exception e)

            {
            app.dismissProgressDialog();
                EssLogger.logWarning(logTag, e);
            }
            // Always reached, so the arrows disabled in onPreExecute come back even after an
            // exception.
            if(IBMonthRight !=null)

            {
                IBMonthRight.setClickable(true);
                IBMonthRight.setEnabled(true);
            }
            if(

            IBMonthLeft !=null)

            {
                IBMonthLeft.setClickable(true);
                IBMonthLeft.setEnabled(true);
            }

        }
    }

    public interface AbsenceMarker {
    }

    /**
     * Fetches display details for the people collected by the last tap and turns them into list
     * rows.
     */
    private class FetchPersonDetailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            app.dismissProgressDialog();
            app.showProgressDialog(getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<String> requestParams = new ArrayList<>();
            // The range is the start and end key of the last absence matched in the tap handler.
            requestParams.add(startDateKey);
            requestParams.add(endDateKey);
            String url = UrlBuilder.buildUrl(getContext(), R.string.get_basic_persons_info, requestParams);
            String contentType = getString(R.string.json);
            String httpMethod = getString(R.string.POST);
            // The body is personIds.toString(), e.g. "[101, 205]"; the raw response is kept in
            // profileJson for onPostExecute.
            profileJson = RwsHttpUtil.callService(url, personIds.toString(), httpMethod, contentType, getContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            entities.clear();
            if (profileJson != null) {
                try {

                    JSONArray jsonArray = new JSONArray(profileJson);
                    // An empty array shows a toast and clears the list.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(app, "No details found", Toast.LENGTH_SHORT).show();
                        listItems.setAdapter(null);
                    } else {


                        EssProfileDetails entity = null;
                        String reason = null;
                        String timeOff = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            Log.e("reason", "" + object.optString("reason"));

                            // Looks up this person among the tapped absences; if one person has
                            // several, the last index wins. Only "TO" absences get a "start - end"
                            // text built by DateUtils.formatTime, and other types get an empty
                            // string.
                            for (int j = 0; j < personIds.size(); j++)
                                if (personIds.get(j).equalsIgnoreCase(object.getString("personId"))) {

                                    if (requestType.get(j).equalsIgnoreCase("TO")) {
                                        int startHours = startTimeList.get(j);
                                        int endHours = endTimeList.get(j);
                                        Log.e("starttime", "" + startHours);
                                        Log.e("endtime", "" + endHours);

                                        String startDateTime = DateUtils.formatTime(startHours, getContext());
                                        String endDateTime = DateUtils.formatTime(endHours, getContext());
                                        Log.e("start", "" + startDateTime);
                                        Log.e("end", "" + endDateTime);
                                        timeOff = startDateTime + " - " + endDateTime;

                                    } else
                                        timeOff = "";
                                    reason = reasons.get(j);


                                }

                            // A known reason code is shown by the name at the same index in
                            // reasonName, and an unknown code is shown as it is. If the reason
                            // codes have not arrived yet, reasonCd is empty and the raw code
                            // appears.
                            if (reasonCd != null) {
                                // show the reason's name when its code is known
                                if (reasonCd.contains(reason)) {
                                    Log.e("index", "" + reasonCd.indexOf(reason));
                                    int index = reasonCd.indexOf(reason);

                                    entity = new EssProfileDetails(object.optString("displayName"), object.optString("profileImageURL"), reasonName.get(index), object.optString("department"), timeOff, object.optString("genderCd"));


                                } else {
                                    entity = new EssProfileDetails(object.optString("displayName"), object.optString("profileImageURL"), reason, object.optString("department"), timeOff, object.optString("genderCd"));


                                }
                            }

                            entities.add(entity);
                        }
                        if (entities != null && entities.size() > 0) {
                            // Rows are sorted by department name, ignoring case.
                            Collections.sort(entities, new Comparator<EssProfileDetails>() {

                                @Override
                                public int compare(EssProfileDetails firstDetails, EssProfileDetails secondDetails) {
                                    return compareByDepartment(firstDetails, secondDetails);
                                }

                                public int compareByDepartment(EssProfileDetails firstDetails, EssProfileDetails secondDetails) {
                                    return firstDetails.getDepartment().compareToIgnoreCase(secondDetails.getDepartment());
                                }
                            });
                        }

                        profileDetailsAdapter = new ProfileDetailsAdapter(getContext(), R.layout.ess_absenceprofiledetails_model, entities);
                        listItems.setAdapter(profileDetailsAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Reached after a null response or a caught JSONException too, so the dialog is always
            // dismissed.
            app.dismissProgressDialog();
        }
    }

    /**
     * The absences shown on the grid, rebuilt by FetchAbsencesTask and read by the grid tap
     * handler.
     */
    private ArrayList<EssAbsenceCalendar> filteredAbsences = new ArrayList<>();
    /**
     * startDateKey and endDateKey come from the tap handler; profileJson holds the raw
     * person-details response.
     */
    private String startDateKey, endDateKey, profileJson;

    /**
     * Fetches the leave reason codes for the tapped day and fills the parallel reasonCd and
     * reasonName lists.
     */
    private class FetchReasonCodesTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            app.showProgressDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            String resStr = "";
            try {
                // The request body from buildAccrualParams is sent even when it came back empty.
                JSONObject paramsMap = buildAccrualParams();
                String url1 = getString(R.string.fetch_accrual_data);
                String payloadData = paramsMap.toString();
                String contentType = getString(R.string.json);
                String httpMethod = getString(R.string.POST);
                // POSTs JSON to fetch_accrual_data; any exception is logged and leaves an empty
                // string as the result.
                resStr = RwsHttpUtil.callServiceMode(url1, payloadData, httpMethod, contentType, getActivity(), false);
                Log.e("resStr", "" + resStr);
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return resStr;
        }

        @Override
        protected void onPostExecute(String leaCodeList) {
            // The lists are cleared before parsing so that codes from an earlier day do not
            // linger. An empty or unparsable response throws JSONException, and both lists stay
            // empty.
            reasonCd.clear();
            reasonName.clear();
            app.dismissProgressDialog();

            if (leaCodeList != null) {
                try {
                    JSONObject jsonObject = new JSONObject(leaCodeList);
                    // Each entry adds its name and code in the same step, which keeps the two
                    // lists index-aligned for the details task.
                    JSONArray jsonArray = jsonObject.getJSONArray("rwsLeaveReasonCodes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        reasonName.add(object.optString("requestTypeName"));
                        reasonCd.add(object.optString("requestTypeCode"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }
}
