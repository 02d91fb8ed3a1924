/*
 * Shows the home unit's associates for one selected day of a week, grouped under department
 * headers and staff group sub-headers. onCreateView reads the home unit and department from
 * AppConfig, wires the buttons and the search box, and sets the current week with today as the
 * selected day. onResume and every week move run StoreScheduleTask, which fetches the week's
 * associates and shifts off the main thread and hands them to showDay. showDay matches shifts to
 * associates for the selected day, applies the department and scheduled filters, builds a fresh
 * adapter and reapplies the search text. Day taps and filter results only redraw from the loaded
 * lists, without a new fetch.
 */
package com.valmeza.android.rws.ess.storeschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSProfileDataList;
import com.valmeza.android.rws.ess.model.ESSProfileDayInfoData;
import com.valmeza.android.rws.ess.model.ESSScheduleCoreData;
import com.valmeza.android.rws.ess.storeschedule.adapters.StoreScheduleAdapter;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ESSResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Store schedule: the associates of the home unit and their shifts, one day of a week at a time.
 * Rows are grouped by department, then staff group, and filtered by department and by scheduled /
 * not scheduled (ESSStoreScheduleFilterPopup) and by a name search. Two GETs per week: the unit's
 * associates with their day info (store_associates_url) and the unit's shifts
 * (store_schedule_url), both with the unit id and the week's yyyyMMdd start and end.
 */
public class StoreScheduleFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String logTag = "$" + StoreScheduleFragment.class.getSimpleName() + "$";
    /**
     * Lets onActivityResult tell the filter popup's result apart from any other result this
     * fragment receives.
     */
    private static final int FILTER_REQUEST_CODE = 200;

    private ESSApplication app;
    private View rootView;
    private TextView weekHeader;
    private LinearLayout weekDaysLayout;
    private RecyclerView scheduleList;
    private TextView emptyText;
    private EditText searchText;
    private ImageButton filterButton;

    /**
     * Set only by setWeek from DateUtils. It stays null when onCreateView skips or fails before
     * setWeek, and onResume then loads nothing.
     */
    private Date weekStartDate;
    /**
     * Derived from weekStartDate in setWeek and sent as the third URL parameter of both requests.
     */
    private Date weekEndDate;
    /** The day shown, yyyyMMdd. */
    private String selectedDayKey;
    /**
     * Stays empty when the config lookup fails, and is still sent as the first URL parameter.
     */
    private String homeUnitId = "";
    /**
     * Only used to choose the starting department filter.
     */
    private String homeDeptId = "";

    /**
     * Replaced whole by StoreScheduleTask.onPostExecute on the main thread, so showDay never sees
     * a half-loaded week.
     */
    private ArrayList<ESSProfileData> associates = new ArrayList<>();
    /**
     * Holds the shifts for the whole week. showDay picks out the selected day's shifts by their
     * start date.
     */
    private ArrayList<ESSMeetingAndTasksBO> shifts = new ArrayList<>();

    /** Department ids to show; "ALL" shows every department. */
    private HashSet<String> selectedDepartmentIds;
    /**
     * Set from the popup together with notScheduledOnly. The pair filters only when exactly one of
     * the two is true.
     */
    private boolean scheduledOnly = false;
    private boolean notScheduledOnly = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.ess_store_schedule_fragment, container, false);
        try {
            if (isAdded() && getActivity() != null) {
                app = (ESSApplication) getActivity().getApplicationContext();
                try {
                    // If this lookup throws, homeDeptId stays empty and the department filter
                    // below starts on "ALL".
                    homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    homeDeptId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeDeptId");
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                // Starts on the home department, or on every department when it is not known.
                selectedDepartmentIds = new HashSet<>();
                selectedDepartmentIds.add(StringUtils.isEmpty(homeDeptId) ? "ALL" : homeDeptId);

                weekHeader = rootView.findViewById(R.id.TV_week_hdr);
                weekDaysLayout = rootView.findViewById(R.id.LL_week_days);
                scheduleList = rootView.findViewById(R.id.RV_store_schedule);
                emptyText = rootView.findViewById(R.id.tv_empty);
                searchText = rootView.findViewById(R.id.ET_search);
                filterButton = rootView.findViewById(R.id.BTN_filter);
                Button moveLeftButton = rootView.findViewById(R.id.IB_week_left);
                Button moveRightButton = rootView.findViewById(R.id.IB_week_right);
                ImageButton navigationButton = rootView.findViewById(R.id.ib_nav_lines);
                ImageButton legendButton = rootView.findViewById(R.id.BTN_legend);

                // The list needs a layout manager before showDay sets its first adapter.
                scheduleList.setLayoutManager(new LinearLayoutManager(getActivity()));
                moveLeftButton.setOnClickListener(this);
                moveRightButton.setOnClickListener(this);
                navigationButton.setOnClickListener(this);
                legendButton.setOnClickListener(this);
                filterButton.setOnClickListener(this);
                searchText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The adapter is null until the first showDay, so typing before then has
                        // no effect. showDay reapplies the search text to every new adapter.
                        if (scheduleList.getAdapter() != null) {
                            ((StoreScheduleAdapter) scheduleList.getAdapter()).getFilter().filter(s.toString());
                        }
                    }
                });

                // setWeek runs while selectedDayKey is still null, so its weekday matching is
                // skipped. Today's key is set next.
                setWeek(new Date());
                selectedDayKey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (weekStartDate != null) {
                // Every resume refetches the week, including the return from the filter popup,
                // which has already redrawn through onActivityResult.
                new StoreScheduleTask().execute();
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /** Moves to the week holding the date and redraws the header and the day tabs. */
    private void setWeek(Date date) {
        weekStartDate = DateUtils.getWeekStartDate(date);
        weekEndDate = DateUtils.getWeekEndDate(weekStartDate);
        // Header is a label string followed by the week start, formatted with
        // AppConfig.dayMonthYearFormat in the device locale.
        weekHeader.setText(getString(R.string.R_1000000000075) + " " +
                new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekStartDate));
        // A day of the new week: the same weekday as before.
        if (selectedDayKey != null) {
            try {
                Calendar previous = Calendar.getInstance();
                previous.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(selectedDayKey));
                Calendar day = Calendar.getInstance();
                day.setTime(weekStartDate);
                // Walks forward from the week start until the weekday matches the previously
                // selected day, taking at most six steps. For example, if the week starts on a
                // Sunday and the old day was a Wednesday, three days are added.
                while (day.get(Calendar.DAY_OF_WEEK) != previous.get(Calendar.DAY_OF_WEEK)) {
                    day.add(Calendar.DATE, 1);
                }
                selectedDayKey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
            } catch (Exception e) {
                // A parse failure keeps the old week's key. No day tab of the new week then
                // matches it, so none is highlighted.
                EssLogger.logWarning(logTag, e);
            }
        }
    }

    private void drawWeekDays() {
        // Clears the previous tabs. This runs at the start of every load and on every day tap.
        weekDaysLayout.removeAllViews();
        Calendar day = Calendar.getInstance();
        day.setTime(weekStartDate);
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Two-line label: the short weekday name above the day of the month.
        SimpleDateFormat labelFormat = new SimpleDateFormat("EEE\nd", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            final String dayKey = keyFormat.format(day.getTime());
            TextView dayView = new TextView(getActivity());
            // A width of 0 with weight 1 splits the row into seven equal columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            dayView.setLayoutParams(params);
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 8, 0, 8);
            dayView.setText(labelFormat.format(day.getTime()));
            if (dayKey.equals(selectedDayKey)) {
                dayView.setBackgroundColor(getResources().getColor(R.color.ess_light_blue));
            }
            // Tapping redraws the tabs to move the highlight and rebuilds the rows from the
            // already loaded lists, without any request.
            dayView.setOnClickListener(v -> {
                selectedDayKey = dayKey;
                drawWeekDays();
                showDay();
            });
            weekDaysLayout.addView(dayView);
            day.add(Calendar.DATE, 1);
        }
    }

    /**
     * Builds the rows of the selected day: a department header, a staff group sub-header and one
     * row per associate that passes the filters, in name order.
     */
    private void showDay() {
        try {
            // department id -> staff group id -> associate rows
            TreeMap<String, TreeMap<String, List<Map<String, Object>>>> groups = new TreeMap<>();
            for (ESSProfileData profile : associates) {
                String deptId = profile.getHomeDeptId() == null ? "" : profile.getHomeDeptId();
                // "ALL" anywhere in the set disables the department filter. Otherwise the
                // associate's home department must be listed.
                if (!selectedDepartmentIds.contains("ALL") && !selectedDepartmentIds.contains(deptId)) {
                    continue;
                }
                ArrayList<ESSMeetingAndTasksBO> dayShifts = new ArrayList<>();
                for (ESSMeetingAndTasksBO shift : shifts) {
                    // Nested loop over every shift for every associate. A shift belongs to the row
                    // when assignedTo equals the person id by == and its start date, as text,
                    // equals the yyyyMMdd day key.
                    if (shift.getAssignedTo() == profile.getPersonId() && String.valueOf(shift.getStartDate()).equals(selectedDayKey)) {
                        dayShifts.add(shift);
                    }
                }
                boolean scheduled = !dayShifts.isEmpty();
                // One status switch on filters by it; both or neither show everybody.
                if (scheduledOnly != notScheduledOnly && scheduled != scheduledOnly) {
                    continue;
                }
                ESSProfileDayInfoData dayInfo = null;
                if (profile.getProfileContextInfo() != null && profile.getProfileContextInfo().getDayInfoDataMap() != null) {
                    // dayInfo stays null when the profile has no context info, no map, or no entry
                    // for this day.
                    dayInfo = profile.getProfileContextInfo().getDayInfoDataMap().get(selectedDayKey);
                }
                // The row map keys are what StoreScheduleAdapter reads. Headers and sub-headers
                // set the two flags and carry only an id.
                Map<String, Object> row = new HashMap<>();
                row.put("IS_HEADER", false);
                row.put("IS_SUB_HEADER", false);
                row.put("PROFILE_DATA", profile);
                row.put("SHIFT_DATA", dayShifts);
                row.put("DAY_INFO_DATA", dayInfo);
                row.put("SCHEDULED", scheduled);
                row.put("NOT_SCHEDULED", !scheduled);
                String staffGroupId = profile.getPrimaryStaffGroupId() == null ? "" : profile.getPrimaryStaffGroupId();
                // Creates the department and staff group buckets the first time each id is seen.
                if (!groups.containsKey(deptId)) {
                    groups.put(deptId, new TreeMap<>());
                }
                if (!groups.get(deptId).containsKey(staffGroupId)) {
                    groups.get(deptId).put(staffGroupId, new ArrayList<>());
                }
                groups.get(deptId).get(staffGroupId).add(row);
            }

            List<Map<String, Object>> rows = new ArrayList<>();
            // Flattens the tree in key order: one header per department, then each of its staff
            // groups as a sub-header followed by its sorted people.
            for (String deptId : groups.keySet()) {
                Map<String, Object> header = new HashMap<>();
                header.put("IS_HEADER", true);
                header.put("IS_SUB_HEADER", false);
                header.put("DEPT_ID", deptId);
                rows.add(header);
                for (String staffGroupId : groups.get(deptId).keySet()) {
                    Map<String, Object> subHeader = new HashMap<>();
                    subHeader.put("IS_HEADER", false);
                    subHeader.put("IS_SUB_HEADER", true);
                    subHeader.put("STAFF_GROUP_ID", staffGroupId);
                    rows.add(subHeader);
                    List<Map<String, Object>> people = groups.get(deptId).get(staffGroupId);
                    // Case-insensitive sort by display name. String.valueOf turns a null name into
                    // the text "null", which then sorts among names starting with n.
                    Collections.sort(people, (a, b) -> String.valueOf(((ESSProfileData) a.get("PROFILE_DATA")).getDisplayName())
                            .compareToIgnoreCase(String.valueOf(((ESSProfileData) b.get("PROFILE_DATA")).getDisplayName())));
                    rows.addAll(people);
                }
            }

            // A new adapter replaces the old one and its filter state, so a non-empty search is
            // filtered again right after.
            StoreScheduleAdapter adapter = new StoreScheduleAdapter(getActivity(), rows);
            scheduleList.setAdapter(adapter);
            if (!StringUtils.isEmpty(searchText.getText().toString())) {
                adapter.getFilter().filter(searchText.getText().toString());
            }
            // Emptiness is checked on the unfiltered rows, so a search matching nobody still
            // leaves the list visible.
            emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            scheduleList.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Called with -7 or +7. Shifting the week start by that many days lands in the adjacent week,
     * and setWeek keeps the same weekday selected.
     */
    private void moveWeek(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(weekStartDate);
        calendar.add(Calendar.DATE, days);
        setWeek(calendar.getTime());
        new StoreScheduleTask().execute();
    }

    private void openFilter() {
        Intent intent = new Intent(getActivity(), ESSStoreScheduleFilterPopup.class);
        // The popup receives every cached department plus the current selection and switches, so
        // it opens in the current state.
        intent.putExtra("DEPARTMENT_LIST", EssCacheReader.getDepartments());
        intent.putExtra("SELECTED_DEPARTMENTS", selectedDepartmentIds);
        intent.putExtra("SCHEDULED", scheduledOnly);
        intent.putExtra("NOT_SCHEDULED", notScheduledOnly);
        startActivityForResult(intent, FILTER_REQUEST_CODE);
    }

    private void showLegend() {
        // Any earlier fragment tagged "dialog" is removed in the same transaction, so only one
        // legend is shown.
        FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
        Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        new StoreScheduleLegendPopup().show(ft, "dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == FILTER_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                HashSet<String> departmentIds = (HashSet<String>) extras.getSerializable("SELECTED_DEPARTMENTS");
                // A missing set becomes empty. That hides every row in showDay unless
                // IS_ALL_SELECTED adds "ALL" next.
                selectedDepartmentIds = departmentIds != null ? departmentIds : new HashSet<>();
                if (extras.getBoolean("IS_ALL_SELECTED")) {
                    selectedDepartmentIds.add("ALL");
                }
                scheduledOnly = extras.getBoolean("SCHEDULED");
                notScheduledOnly = extras.getBoolean("NOT_SCHEDULED");
                // The filter icon shows as selected when departments are narrowed or exactly one
                // status switch is on, the same cases where showDay drops rows.
                boolean filtered = !selectedDepartmentIds.contains("ALL") || scheduledOnly != notScheduledOnly;
                filterButton.setImageResource(filtered ? R.drawable.ess_filter_selected : R.drawable.ess_filter_unselected);
                // Redraws the same day from the loaded lists; the data is not fetched again.
                showDay();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.IB_week_left) {
                moveWeek(-7);
            } else if (v.getId() == R.id.IB_week_right) {
                moveWeek(7);
            } else if (v.getId() == R.id.ib_nav_lines) {
                ((DrawerActivity) getActivity()).toggleDrawer(v);
            } else if (v.getId() == R.id.BTN_legend) {
                showLegend();
            } else if (v.getId() == R.id.BTN_filter) {
                openFilter();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the inflated view reference when the fragment is destroyed.
        rootView = null;
    }

    /** Loads the week's associates and shifts of the home unit, then shows the selected day. */
    private class StoreScheduleTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled in the background and copied to the fragment's fields only in onPostExecute, on
         * the main thread.
         */
        private ArrayList<ESSProfileData> weekAssociates;
        private ArrayList<ESSMeetingAndTasksBO> weekShifts;

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                // The tabs are drawn before the fetch, so the new week's days show while it loads.
                // Any open progress dialog is dismissed first so only one is shown.
                drawWeekDays();
                app.dismissProgressDialog();
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                if (isAdded() && getActivity() != null) {
                    List<String> parameters = new ArrayList<>();
                    parameters.add(homeUnitId);
                    // Both requests share the same three parameters: unit id, week start and week
                    // end, as yyyyMMdd.
                    parameters.add(new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate));
                    parameters.add(new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate));
                    String contentType = getString(R.string.json);
                    ESSResponseParser parser = new ESSResponseParser();

                    String url = UrlBuilder.buildUrl(getActivity(), R.string.store_associates_url, parameters);
                    String result = RwsHttpUtil.callService(url, "", getString(R.string.GET), contentType, getActivity());
                    ESSProfileDataList profileDataList = parser.parseProfileDataList(result, getActivity());
                    // A null parse result or list becomes an empty list, so the day shows no
                    // associates rather than failing.
                    weekAssociates = profileDataList != null && profileDataList.getProfileDataList() != null
                            ? profileDataList.getProfileDataList() : new ArrayList<>();

                    url = UrlBuilder.buildUrl(getActivity(), R.string.store_schedule_url, parameters);
                    result = RwsHttpUtil.callService(url, "", getString(R.string.GET), contentType, getActivity());
                    weekShifts = new ArrayList<>();
                    // An empty reply or "NC" leaves the shift list empty, so every associate
                    // counts as not scheduled.
                    if (!StringUtils.isEmpty(result) && !"NC".equals(result)) {
                        ESSScheduleCoreData scheduleData = parser.parseScheduleCoreData(result, getActivity());
                        if (scheduleData != null && scheduleData.getMeetingAndTaskList() != null) {
                            weekShifts = scheduleData.getMeetingAndTaskList();
                        }
                    }
                    // Returns false when the fragment is detached or either request or parse
                    // throws.
                    return true;
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            if (isAdded() && getActivity() != null) {
                app.dismissProgressDialog();
                if (loaded) {
                    associates = weekAssociates;
                    shifts = weekShifts;
                } else {
                    associates = new ArrayList<>();
                    shifts = new ArrayList<>();
                }
                showDay();
            }
        }
    }
}
