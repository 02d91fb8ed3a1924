/*
 * Turns the week's pay results into rows for the shared list tab: one header per date, each
 * followed by one row per result in input order. TimecardListTab calls buildRows on each view
 * creation, after newInstance has stored the week start and the list. PayResultAdapter then
 * renders the rows by their map keys. Taps on result rows send that result to the details screen,
 * and header taps are ignored.
 */
package com.valmeza.android.rws.ess.timecard;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.timecard.adapter.PayResultAdapter;
import com.valmeza.android.rws.ess.timecard.model.PayResult;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pay results tab: the week's pay results grouped under one header per date, oldest date first.
 * Tapping a result opens ESSPayResultDetails.
 */
public class PayResultsFragment extends TimecardListTab {

    private String weekStartDate;
    private List<PayResult> payResults = new ArrayList<>();

    public static PayResultsFragment newInstance(String title, String weekStartDate, List<PayResult> payResults) {
        PayResultsFragment fragment = new PayResultsFragment();
        fragment.setValue(title);
        fragment.weekStartDate = weekStartDate;
        if (payResults != null) {
            fragment.payResults = payResults;
        }
        return fragment;
    }

    @Override
    protected void buildRows() {
        // Results without a date are listed under the week start.
        TreeMap<String, List<PayResult>> byDate = new TreeMap<>();
        for (PayResult payResult : payResults) {
            // A segmentDate of 0 counts as no date, so that result is grouped under weekStartDate
            // instead.
            String date = payResult.getSegmentDate() != 0 ? String.valueOf(payResult.getSegmentDate()) : weekStartDate;
            if (!byDate.containsKey(date)) {
                byDate.put(date, new ArrayList<PayResult>());
            }
            byDate.get(date).add(payResult);
        }
        // TreeMap walks its keys in ascending string order, which is date order because yyyyMMdd
        // strings all have eight digits.
        for (Map.Entry<String, List<PayResult>> entry : byDate.entrySet()) {
            Map<String, Object> header = new HashMap<>();
            header.put("isHeader", true);
            header.put("defaultDate", entry.getKey());
            header.put("schDayText", DateUtils.formatDate(entry.getKey(), "yyyyMMdd", AppConfig.shortDayMonthFormat, getActivity()));
            rows.add(header);
            for (PayResult payResult : entry.getValue()) {
                Map<String, Object> row = new HashMap<>();
                row.put("isHeader", false);
                row.put("payResultData", payResult);
                rows.add(row);
            }
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new PayResultAdapter(getActivity(), rows);
    }

    @Override
    protected void onRowClicked(int position) {
        // Every row built here sets isHeader, so the unboxing always finds a value.
        if (!(Boolean) rows.get(position).get("isHeader")) {
            Intent intent = new Intent(getActivity(), ESSPayResultDetails.class);
            // The whole PayResult goes as a Serializable extra under payResultsData.
            intent.putExtra("payResultsData", (PayResult) rows.get(position).get("payResultData"));
            startActivity(intent);
        }
    }
}
