/*
 * Lays out the loaded week as one header per TimecardDay, holding the formatted date and the
 * scheduled and actual durations. Each header is followed by one row per punch entry, in the order
 * the model returns them. Rows are rebuilt from the timecard field every time the view is created,
 * so a tab whose field was reassigned shows the new week on its next view. Header taps do nothing,
 * and entry taps start detailsActivity.
 */
package com.valmeza.android.rws.ess.timecard;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.timecard.adapter.TimecardAdapter;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;
import com.valmeza.android.rws.ess.timecard.model.TimecardDay;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Summary tab: every day of the loaded week with its scheduled and actual durations, followed by
 * the day's punches. Tapping a punch opens detailsActivity with the punch and the unit name map.
 * newInstance shows TimecardFragment's week and opens the read-only ESSTimecardDetails; the
 * self-edit timecard sets both fields to its own week and editor.
 */
public class TimecardSummaryFragment extends TimecardListTab {

    private JSONObject unitNameMap;
    public TimecardData timecard;
    public Class<?> detailsActivity = ESSTimecardDetails.class;

    public static TimecardSummaryFragment newInstance(String title, JSONObject unitNameMap) {
        TimecardSummaryFragment fragment = new TimecardSummaryFragment();
        fragment.setValue(title);
        // A null map becomes an empty JSONObject, so the extra sent on a tap is "{}" rather than a
        // failed toString call.
        fragment.unitNameMap = unitNameMap != null ? unitNameMap : new JSONObject();
        // Only the reference is taken here; if TimecardFragment.timecardData later points to
        // another object, this tab keeps the old one.
        fragment.timecard = TimecardFragment.timecardData;
        return fragment;
    }

    @Override
    protected void buildRows() {
        // No timecard or no days leaves rows empty, so the base class shows the empty message.
        if (timecard == null || timecard.getDays() == null) {
            return;
        }
        for (TimecardDay day : timecard.getDays()) {
            Map<String, Object> header = new HashMap<>();
            header.put("isHeader", true);
            header.put("schDayText", DateUtils.formatDate(String.valueOf(day.getDayDate()), "yyyyMMdd", AppConfig.shortDayMonthFormat, getActivity()));
            header.put("scheduleDuration", (long) day.getScheduleDuration());
            header.put("actualDuration", (long) day.getActualDuration());
            rows.add(header);
            // A day with no entry list still gets its header.
            if (day.getEntries() != null) {
                for (TimecardEntry entry : day.getEntries()) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("isHeader", false);
                    row.put("timecardData", entry);
                    rows.add(row);
                }
            }
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new TimecardAdapter(getActivity(), rows);
    }

    @Override
    protected void onRowClicked(int position) {
        if (!(Boolean) rows.get(position).get("isHeader")) {
            Intent intent = new Intent(getActivity(), detailsActivity);
            intent.putExtra("timeCardData", (TimecardEntry) rows.get(position).get("timecardData"));
            intent.putExtra("unitIdNameMap", unitNameMap.toString());
            startActivity(intent);
        }
    }
}
