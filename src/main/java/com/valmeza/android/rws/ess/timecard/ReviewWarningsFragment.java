package com.valmeza.android.rws.ess.timecard;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.timecard.adapter.TimeCardDetailsAdapter;
import com.valmeza.android.rws.ess.timecard.model.WarningData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Warnings tab: one row per warning of the week, drawn with the warning row of
 * TimeCardDetailsAdapter. Tapping a row opens ESSWarningsDetails. The self-edit screens fill the
 * public fields directly instead of using newInstance.
 */
public class ReviewWarningsFragment extends TimecardListTab {

    public String weekStartDate;
    public List<WarningData> warningList = new ArrayList<>();
    public ESSMeetingAndTaskArray meetingAndTaskData;
    /** Warning settings of the loaded timecard; the rows read their texts from the config maps. */
    public JSONObject warningConfig;

    public static ReviewWarningsFragment newInstance(String title, String weekStartDate, List<WarningData> warnings, ESSMeetingAndTaskArray meetingAndTasks) {
        ReviewWarningsFragment fragment = new ReviewWarningsFragment();
        fragment.setValue(title);
        fragment.weekStartDate = weekStartDate;
        if (warnings != null) {
            fragment.warningList = warnings;
        }
        fragment.meetingAndTaskData = meetingAndTasks;
        return fragment;
    }

    @Override
    protected void buildRows() {
        for (WarningData warning : warningList) {
            Map<String, Object> row = new HashMap<>();
            row.put("isTimeCardData", false);
            row.put("isAuditData", false);
            row.put("isWarningData", true);
            row.put("warning_no_info", false);
            row.put("audit_no_info", false);
            row.put("isMultipleWarning", false);
            row.put("warningData", warning);
            rows.add(row);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new TimeCardDetailsAdapter(getActivity(), rows);
    }

    @Override
    protected void onRowClicked(int position) {
        Intent intent = new Intent(getActivity(), ESSWarningsDetails.class);
        intent.putExtra("warningsData", (WarningData) rows.get(position).get("warningData"));
        startActivity(intent);
    }
}
