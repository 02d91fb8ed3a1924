/*
 * Activity that lets the user pick departments and scheduled or not-scheduled status filters for a
 * store schedule, then returns them as a result. initViews reads the incoming choices from intent
 * extras and falls back to the home department from AppConfig when none were passed. It also sorts
 * departments by name, puts an "ALL" entry first when missing, and hands the list and id set to
 * DepartmentListAdapter. Department taps come back through onDepartmentClick, which edits the set
 * and selected flags. Apply returns the current state, while reset recomputes defaults from
 * AppConfig's uicMap and returns those instead.
 */
package com.valmeza.android.rws.ess.storeschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.model.ESSDepartmentData;
import com.valmeza.android.rws.ess.storeschedule.adapters.DepartmentListAdapter;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSStoreScheduleFilterPopup extends BaseActivity implements View.OnClickListener,
        DepartmentListAdapter.DepartmentClickListener {

    private static final String logTag = "$" + com.valmeza.android.rws.ess.storeschedule.ESSStoreScheduleFilterPopup.class.getSimpleName() + "$";
    private RecyclerView departmentRecycler;
    private ArrayList<ESSDepartmentData> departments = new ArrayList<>();
    private DepartmentListAdapter adapter;
    /**
     * Holds department ids plus the "ALL" marker id when every department is chosen.
     */
    private HashSet<String> selectedDepartmentIds = new HashSet<>();
    /**
     * Stays empty when the config has no home department. Every default path then yields an empty
     * selection.
     */
    private String homeDeptId = "";

    private ImageView scheduledIcon;
    private ImageView notScheduledIcon;

    private boolean scheduledOnly = false;
    private boolean notScheduledOnly = false;
    /**
     * Reported to the caller as IS_ALL_SELECTED. It is set from the incoming set at load and
     * updated by taps and reset.
     */
    private boolean allSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ess_store_schedule_filter_popup);

        initViews();
    }

    private void initViews() {
        try {
            TextView closeBtn = (TextView) findViewById(R.id.BTN_close);
            MyButton applyBtn = (MyButton) findViewById(R.id.BTN_apply);
            Button resetBtn = (Button) findViewById(R.id.BTN_reset);
            RelativeLayout scheduledView = (RelativeLayout) findViewById(R.id.RL_scheduled);
            RelativeLayout notScheduledView = (RelativeLayout) findViewById(R.id.RL_not_scheduled);
            scheduledIcon = (ImageView) findViewById(R.id.scheduled_iv);
            notScheduledIcon = (ImageView) findViewById(R.id.not_scheduled_iv);

            departmentRecycler = (RecyclerView) findViewById(R.id.LV_department);
            LinearLayoutManager llmr = new LinearLayoutManager(this);
            departmentRecycler.setLayoutManager(llmr);
            departmentRecycler.setItemAnimator(new DefaultItemAnimator());
            departmentRecycler.addItemDecoration(new DividerItemDecoration(this, 1));


            // Style the apply button
            ButtonStyler.getInstance().apply(this, applyBtn);

            // Cleared so the null check below can tell whether SELECTED_DEPARTMENTS was passed.
            // Only when it was not does the home department default apply.
            selectedDepartmentIds = null;

            try {
                if (AppConfig.config != null) {
                    if (AppConfig.config.has("associateBasicDetailsBO")) {
                        // A JSONException here is logged and leaves homeDeptId empty, and setup
                        // continues.
                        homeDeptId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeDeptId");
                    }
                }
            } catch (JSONException je) {
                EssLogger.logError(logTag, je);
            }


            departments = new ArrayList<>();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("DEPARTMENT_LIST")) {
                    // Both extras are expected to hold serialized ArrayList and HashSet values,
                    // which the casts rely on.
                    departments = (ArrayList<ESSDepartmentData>) extras.getSerializable("DEPARTMENT_LIST");
                }
                if (extras.containsKey("SELECTED_DEPARTMENTS")) {
                    selectedDepartmentIds = (HashSet<String>) extras.getSerializable("SELECTED_DEPARTMENTS");
                }
                if (extras.containsKey("SCHEDULED")) {
                    scheduledOnly = extras.getBoolean("SCHEDULED");
                    // Each icon is only turned visible here. Its visibility then stands for the
                    // flag in onClick.
                    if (scheduledOnly) {
                        scheduledIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (extras.containsKey("NOT_SCHEDULED")) {
                    notScheduledOnly = extras.getBoolean("NOT_SCHEDULED");
                    if (notScheduledOnly) {
                        notScheduledIcon.setVisibility(View.VISIBLE);
                    }
                }

            }
            // Example: with no SELECTED_DEPARTMENTS extra and home department "D7", the set
            // becomes {"D7"}. With no home department, it stays empty.
            if (selectedDepartmentIds == null) {
                selectedDepartmentIds = new HashSet<>();
                if (!StringUtils.isEmpty(homeDeptId)) {
                    selectedDepartmentIds.add(homeDeptId);
                }
            }
            allSelected = selectedDepartmentIds.contains("ALL");
            // Sorting happens before the "ALL" entry is inserted, so that entry stays at index 0
            // whatever its label.
            Collections.sort(departments, new DepartmentNameComparator());

            // The scan stops a second "ALL" entry from being added when the caller's list already
            // has one.
            boolean found = false;
            for (int i = 0; i < departments.size(); i++) {
                ESSDepartmentData dataObj = departments.get(i);
                if ("ALL".equals(dataObj.getDeptId())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                ESSDepartmentData dataObj = new ESSDepartmentData();
                dataObj.setDeptName(getString(R.string.R_1000000000774));
                dataObj.setDeptId("ALL");
                dataObj.setSelected(false);
                departments.add(0, dataObj);
            }

            // The selected flags are synced to the id set. A set holding only "ALL" flags just the
            // "ALL" row.
            for (int i = 0; i < departments.size(); i++) {
                ESSDepartmentData dataObject = departments.get(i);
                if (selectedDepartmentIds.contains(dataObject.getDeptId())) {
                    dataObject.setSelected(true);
                } else {
                    dataObject.setSelected(false);
                }
            }

            // The adapter is given the set held at this moment and reports taps back through
            // onDepartmentClick.
            adapter = new DepartmentListAdapter(this, departments, selectedDepartmentIds, this);
            departmentRecycler.setAdapter(adapter);

            scheduledView.setOnClickListener(this);
            notScheduledView.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
            applyBtn.setOnClickListener(this);
            resetBtn.setOnClickListener(this);

        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

    }

    @Override
    public void onClick(final View v) {
        try {
            if (v.getId() == R.id.RL_scheduled) {
                // The icon's visibility is what gets tested, and the flag is kept in step with it.
                // Both status filters can be on at once.
                if (scheduledIcon.getVisibility() == View.VISIBLE) {
                    scheduledOnly = false;
                    scheduledIcon.setVisibility(View.INVISIBLE);
                } else {
                    scheduledOnly = true;
                    scheduledIcon.setVisibility(View.VISIBLE);
                }

            } else if (v.getId() == R.id.RL_not_scheduled) {
                if (notScheduledIcon.getVisibility() == View.VISIBLE) {
                    notScheduledOnly = false;
                    notScheduledIcon.setVisibility(View.INVISIBLE);
                } else {
                    notScheduledOnly = true;
                    notScheduledIcon.setVisibility(View.VISIBLE);
                }

            } else if (v.getId() == R.id.BTN_apply) {
                applyFilter();

            } else if (v.getId() == R.id.BTN_reset) {
                resetFilter();

            } else if (v.getId() == R.id.BTN_close) {
                this.onBackPressed();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private void applyFilter() {
        try {
            // The result keys match the extras read in initViews, so the caller can pass them
            // straight back on the next launch.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("SELECTED_DEPARTMENTS", selectedDepartmentIds);
            returnIntent.putExtra("SCHEDULED", scheduledOnly);
            returnIntent.putExtra("NOT_SCHEDULED", notScheduledOnly);
            returnIntent.putExtra("IS_ALL_SELECTED", allSelected);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Any picks made on screen are ignored. The defaults are recomputed and returned at once,
     * without redrawing the list.
     */
    private void resetFilter() {
        try {
            loadDefaultFilters();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("SELECTED_DEPARTMENTS", selectedDepartmentIds);
            returnIntent.putExtra("SCHEDULED", scheduledOnly);
            returnIntent.putExtra("NOT_SCHEDULED", notScheduledOnly);
            returnIntent.putExtra("IS_ALL_SELECTED", allSelected);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private void loadDefaultFilters() {
        try {
            // A null AppConfig.config throws here and lands in the catch, which applies the same
            // defaults as the missing-key branches.
            if (AppConfig.config.has("uicMap")) {

                if (AppConfig.config.getJSONObject("uicMap").has("essStoreSchedule")) {
                    JSONObject essStoreScheduleObj = AppConfig.config.getJSONObject("uicMap").
                            getJSONObject("essStoreSchedule");

                    if (essStoreScheduleObj.has("defaultDepartmentFilter")) {
                        String value = essStoreScheduleObj.getString("defaultDepartmentFilter");
                        // The comparison ignores case. "all" selects the "ALL" marker plus every
                        // department id in the list.
                        if ("all".equals(value.toLowerCase())) {
                            selectedDepartmentIds = new HashSet<>();
                            selectedDepartmentIds.add("ALL");
                            allSelected = true;
                            for (int i = 0; i < departments.size(); i++) {
                                ESSDepartmentData dataObj = departments.get(i);
                                selectedDepartmentIds.add(dataObj.getDeptId());
                            }
                        } else {
                            selectedDepartmentIds = new HashSet<>();
                            if (!StringUtils.isEmpty(homeDeptId)) {
                                selectedDepartmentIds.add(homeDeptId);
                            }
                            allSelected = false;
                        }

                    } else {
                        selectedDepartmentIds = new HashSet<>();
                        if (!StringUtils.isEmpty(homeDeptId)) {
                            selectedDepartmentIds.add(homeDeptId);
                        }
                        allSelected = false;
                    }

                    // Each entry containing "non", ignoring case, turns on not-scheduled, and any
                    // other entry turns on scheduled. A single-entry array also turns the other
                    // flag off. Example: ["Scheduled"] gives scheduled only, and ["Scheduled",
                    // "Non Scheduled"] turns both on. With two or more entries, a flag no entry
                    // names keeps its earlier value.
                    if (essStoreScheduleObj.has("defaultStatusFilter")) {
                        JSONArray dataObj = essStoreScheduleObj.getJSONArray("defaultStatusFilter");
                        if (dataObj != null) {
                            for (int i = 0; i < dataObj.length(); i++) {
                                String value = dataObj.getString(i);
                                if (value.toLowerCase().contains("non")) {
                                    notScheduledOnly = true;
                                    if (dataObj.length() == 1) {
                                        scheduledOnly = false;
                                    }
                                }
                                if (!value.toLowerCase().contains("non")) {
                                    scheduledOnly = true;
                                    if (dataObj.length() == 1) {
                                        notScheduledOnly = false;
                                    }
                                }
                            }
                        } else {
                            scheduledOnly = true;
                            notScheduledOnly = false;
                        }

                    } else {
                        // When no status default is configured, only scheduled is shown.
                        scheduledOnly = true;
                        notScheduledOnly = false;
                    }
                } else {
                    scheduledOnly = true;
                    notScheduledOnly = false;
                    selectedDepartmentIds = new HashSet<>();
                    if (!StringUtils.isEmpty(homeDeptId)) {
                        selectedDepartmentIds.add(homeDeptId);
                    }
                    allSelected = false;
                }
            } else {
                scheduledOnly = true;
                notScheduledOnly = false;
                selectedDepartmentIds = new HashSet<>();
                if (!StringUtils.isEmpty(homeDeptId)) {
                    selectedDepartmentIds.add(homeDeptId);
                }
                allSelected = false;
            }

        } catch (Exception e) {
            // Any failure falls back to scheduled only plus the home department.
            EssLogger.logError(logTag, e);
            scheduledOnly = true;
            notScheduledOnly = false;
            selectedDepartmentIds = new HashSet<>();
            if (!StringUtils.isEmpty(homeDeptId)) {
                selectedDepartmentIds.add(homeDeptId);
            }
            allSelected = false;
        }
    }

    @Override
    public void onDepartmentClick(final String deptId) {
        // Tapping "ALL" while unselected makes the set just {"ALL"} and flags every row. Tapping
        // it again empties the set and unflags every row.
        if ("ALL".equals(deptId)) {
            if (!selectedDepartmentIds.contains(deptId)) {
                selectedDepartmentIds = new HashSet<>();
                selectedDepartmentIds.add(deptId);
                for (int i = 0; i < departments.size(); i++) {
                    ESSDepartmentData item = departments.get(i);
                    item.setSelected(true);

                }
                allSelected = true;
            } else {
                selectedDepartmentIds = new HashSet<>();
                allSelected = false;
                for (int i = 0; i < departments.size(); i++) {
                    ESSDepartmentData item = departments.get(i);
                    item.setSelected(false);
                }
            }
        } else {
            if (selectedDepartmentIds != null && selectedDepartmentIds.size() != 0) {
                if (selectedDepartmentIds != null) {
                    // Tapping one department while "ALL" is on means every department except this
                    // one. Example: rows ALL, D1, D2, D3 with {"ALL"} and D2 tapped give {D1, D3},
                    // since "ALL" is then removed.
                    if (selectedDepartmentIds.contains("ALL")) {
                        for (int i = 0; i < departments.size(); i++) {
                            selectedDepartmentIds.add(departments.get(i).getDeptId());
                        }
                        selectedDepartmentIds.remove(deptId);
                    } else if (!selectedDepartmentIds.contains(deptId)) {
                        selectedDepartmentIds.add(deptId);
                    } else {
                        selectedDepartmentIds.remove(deptId);
                    }
                    if (selectedDepartmentIds.contains("ALL")) {
                        selectedDepartmentIds.remove("ALL");
                    }
                }
            } else {
                // A null or empty set starts over with just the tapped department.
                selectedDepartmentIds = new HashSet<>();
                selectedDepartmentIds.add(deptId);
            }
            // Any single-department tap clears the all-selected state.
            allSelected = false;
        }
        // All rows are redrawn from the updated state.
        adapter.notifyDataSetChanged();
    }

    public class DepartmentNameComparator implements Comparator {
        @Override
        public int compare(final Object arg0, final Object arg1) {
            return compareByName((ESSDepartmentData) arg0, (ESSDepartmentData) arg1);
        }

        public int compareByName(final ESSDepartmentData department1, final ESSDepartmentData department2) {
            // String.valueOf turns a null name into "null" instead of throwing. compareTo is
            // case-sensitive, so "Deli" sorts before "bakery".
            final String value1 = String.valueOf(department1.getDeptName());
            final String value2 = String.valueOf(department2.getDeptName());
            return value1.compareTo(value2);
        }
    }
}
