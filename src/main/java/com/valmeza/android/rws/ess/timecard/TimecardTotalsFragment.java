/*
 * Turns the week's special pay amounts into rows for the shared list tab: one header per date,
 * each followed by one row per amount in input order. buildRows runs on each view creation, after
 * newInstance has stored the week start and the list, and PayResultAdapter2 renders the rows.
 * Unlike the pay results tab, headers here carry only the formatted date text, with no raw date
 * key.
 */
package com.valmeza.android.rws.ess.timecard;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.timecard.adapter.PayResultAdapter2;
import com.valmeza.android.rws.ess.timecard.model.SpecialPay;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Totals tab: the week's special pay amounts grouped under one header per date, oldest date
 * first. Tapping an amount opens ESSSpecialPayDetails.
 */
public class TimecardTotalsFragment extends TimecardListTab {

    private String weekStartDate;
    private List<SpecialPay> totals = new ArrayList<>();

    public static TimecardTotalsFragment newInstance(String title, String weekStartDate, List<SpecialPay> totals) {
        TimecardTotalsFragment fragment = new TimecardTotalsFragment();
        fragment.setValue(title);
        fragment.weekStartDate = weekStartDate;
        if (totals != null) {
            fragment.totals = totals;
        }
        return fragment;
    }

    @Override
    protected void buildRows() {
        // Amounts without a date are listed under the week start.
        TreeMap<String, List<SpecialPay>> byDate = new TreeMap<>();
        for (SpecialPay specialPay : totals) {
            // A segmentDate of 0 counts as no date, so that amount joins the group keyed by
            // weekStartDate and may share a header with amounts dated on the week start.
            String date = specialPay.getSegmentDate() != 0 ? String.valueOf(specialPay.getSegmentDate()) : weekStartDate;
            if (!byDate.containsKey(date)) {
                byDate.put(date, new ArrayList<SpecialPay>());
            }
            byDate.get(date).add(specialPay);
        }
        // Ascending string order of eight-digit yyyyMMdd keys is date order, oldest first.
        for (Map.Entry<String, List<SpecialPay>> entry : byDate.entrySet()) {
            Map<String, Object> header = new HashMap<>();
            header.put("isHeader", true);
            header.put("schDayText", DateUtils.formatDate(entry.getKey(), "yyyyMMdd", AppConfig.shortDayMonthFormat, getActivity()));
            rows.add(header);
            for (SpecialPay specialPay : entry.getValue()) {
                Map<String, Object> row = new HashMap<>();
                row.put("isHeader", false);
                row.put("specialPayData", specialPay);
                rows.add(row);
            }
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new PayResultAdapter2(getActivity(), rows);
    }

    @Override
    protected void onRowClicked(int position) {
        // Header rows are passed to onRowClicked too, so they are skipped here.
        if (!(Boolean) rows.get(position).get("isHeader")) {
            startActivity(new Intent(getActivity(), ESSSpecialPayDetails.class));
        }
    }
}
