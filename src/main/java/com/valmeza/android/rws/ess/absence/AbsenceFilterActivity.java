/*
 * Shows the absence filter as an expandable list of three groups, departments, status and request
 * type, built from the app's JSON config. onCreate pulls the departments array and the two code
 * maps, then initViews builds the group and child lists, hands them to AbsenceFilterAdapter and
 * wires the buttons. Selections live as a list string under the key filtered in the Absence filter
 * preferences, the same store the adapter reads and writes. Only one group stays expanded at a
 * time, and reset writes a default selection and reopens the screen.
 */
package com.valmeza.android.rws.ess.absence;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsenceFilterActivity extends BaseActivity {
    ExpandableListView listView;
    List<String> groupNames;
    HashMap<String, List<String>> childrenByGroup;
    AbsenceFilterAdapter adapter;
    private TextView closeButton;
    private MyButton applyButton;
    private Button resetButton;
    private int expandedGroup = -1;
    JSONArray departments;
    JSONObject codesetMap, statusCodes, requestTypeCodes;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essabsence_calender_popup);
        try {
             // A missing departments array or status or type map leaves only its own field null; a
             // missing codeset map leaves both code fields null.
             departments = AppConfig.config.optJSONArray("departments");
             codesetMap = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");
             statusCodes = codesetMap.optJSONObject("ESS_REQ_STATUS");
             requestTypeCodes = codesetMap.optJSONObject("ESS_REQ_TYPE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViews();
    }

    public void initViews() {
        // Same preference name as the adapter, so both work on one stored filter.
        prefs = getSharedPreferences("Absence filter", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        listView = (ExpandableListView) findViewById(R.id.lvExp);
        closeButton = (TextView) findViewById(R.id.BTN_close);
        applyButton = (MyButton) findViewById(R.id.BTN_apply);
        resetButton = (Button) findViewById(R.id.BTN_reset);
        ButtonStyler.getInstance().applyStyle(AbsenceFilterActivity.this, applyButton);

        // Must run before the adapter is built, since the adapter takes the lists it fills.
        populateGroups();
        adapter = new AbsenceFilterAdapter(AbsenceFilterActivity.this, groupNames, childrenByGroup, applyButton, resetButton);
        listView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter sets its own listener on this button each time it binds a child row, which
        // replaces this empty one.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously open group; -1 means none has been opened yet.
                if (expandedGroup != -1 && groupPosition != expandedGroup) {
                    listView.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });
    }

    public void resetFilters(){
        // clear drops every key in the store, including the filter flag the adapter sets on apply,
        // before the default selection is written.
        prefsEditor.clear();
        prefsEditor.commit();
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);

        // The default selection is every department, the status A description and the four request
        // types, saved in List.toString form such as [a, b], which the adapter's loadFilter splits
        // back.
        List<String> filterData = new ArrayList<>();
        if (departments != null && departments.length() > 0) {
            for (int i = 0; i < departments.length(); i++) {
                filterData.add(departments.optJSONObject(i).optString("deptName"));
            }
        }
        if (statusCodes != null) {
            filterData.add(statusCodes.optString("A"));
        }

        if (requestTypeCodes != null) {
            filterData.add(requestTypeCodes.optString("AB"));
            filterData.add(requestTypeCodes.optString("DO"));
            filterData.add(requestTypeCodes.optString("SW"));
            filterData.add(requestTypeCodes.optString("TO"));
        }
        prefsEditor.putString("filtered", filterData.toString());
        prefsEditor.commit();

        // The adapter reads the stored filter only when built or clicked, so the screen is
        // restarted to show the new default.
        startActivity(new Intent(AbsenceFilterActivity.this, AbsenceFilterActivity.class));
        finish();
    }

    /**
     * Child lists are attached by index 0 to 2, so they must match the order of the names added
     * here. optString yields an empty string for a missing code, so each map that is present
     * always adds four entries.
     */
    private void populateGroups() {
        groupNames = new ArrayList<String>();
        childrenByGroup = new HashMap<String, List<String>>();

        groupNames.add("Departments");
        groupNames.add("Status");
        groupNames.add("Request Type");

        List<String> department = new ArrayList<String>();
        if (departments != null && departments.length() > 0) {
            for (int i = 0; i < departments.length(); i++) {
                department.add(departments.optJSONObject(i).optString("deptName"));
            }
        }

        List<String> status = new ArrayList<String>();
        if (statusCodes != null) {
            status.add(statusCodes.optString("A"));
            status.add(statusCodes.optString("C"));
            status.add(statusCodes.optString("D"));
            status.add(statusCodes.optString("R"));
        }

        List<String> requestTypes = new ArrayList<String>();
        if (requestTypeCodes != null) {
            requestTypes.add(requestTypeCodes.optString("AB"));
            requestTypes.add(requestTypeCodes.optString("DO"));
            requestTypes.add(requestTypeCodes.optString("SW"));
            requestTypes.add(requestTypeCodes.optString("TO"));
        }

        childrenByGroup.put(groupNames.get(0), department);
        childrenByGroup.put(groupNames.get(1), status);
        childrenByGroup.put(groupNames.get(2), requestTypes);
    }
}
