/*
 * Lists the audit changes of one punch by joining the punch's audit references to the week's audit
 * groups on audit id. buildRows copies each matching group's user, time, source and profile onto
 * each of its changes, so a row holds all it displays. The inherited rows list feeds
 * TimeCardDetailsAdapter and is read back in onRowClicked.
 */
package com.valmeza.android.rws.ess.advancetimecard.punch.details;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.advancetimecard.ESSAuditsDetails;
import com.valmeza.android.rws.ess.timecard.TimecardListTab;
import com.valmeza.android.rws.ess.timecard.adapter.TimeCardDetailsAdapter;
import com.valmeza.android.rws.ess.timecard.model.AuditEntry;
import com.valmeza.android.rws.ess.timecard.model.AuditGroup;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Audit tab of one punch: the changes of every audit group the punch refers to, drawn with the
 * audit rows of TimeCardDetailsAdapter, or its "no audit" row. Tapping a change opens
 * ESSAuditsDetails.
 */
public class AuditPageFragment extends TimecardListTab {

    private List<AuditGroup> timecardAudits = new ArrayList<>();
    private List<AuditEntry> entryAudits = new ArrayList<>();
    private JSONObject unitIdNameMap;

    /**
     * Null lists keep the empty defaults, and a null name map becomes an empty object so that
     * onRowClicked can always call toString on it.
     */
    public static AuditPageFragment newInstance(List<AuditGroup> timecardAudits, List<AuditEntry> entryAudits, JSONObject unitIdNameMap, String title) {
        AuditPageFragment fragment = new AuditPageFragment();
        fragment.setValue(title);
        if (timecardAudits != null) {
            fragment.timecardAudits = timecardAudits;
        }
        if (entryAudits != null) {
            fragment.entryAudits = entryAudits;
        }
        fragment.unitIdNameMap = unitIdNameMap != null ? unitIdNameMap : new JSONObject();
        return fragment;
    }

    @Override
    protected void buildRows() {
        boolean first = true;
        for (AuditEntry entryAudit : entryAudits) {
            for (AuditGroup group : timecardAudits) {
                // An audit id referenced twice by the punch adds its group's changes twice.
                if (group.getAuditId() == entryAudit.getAuditId() && group.getAuditList() != null) {
                    for (TimecardAudit audit : group.getAuditList()) {
                        // The group details are written onto the shared audit objects themselves,
                        // so they persist beyond this fragment.
                        audit.setAuditUserName(group.getAuditUserName());
                        audit.setAuditTime(group.getAuditTime());
                        audit.setAuditSource(group.getAuditSource());
                        audit.setProfileId(group.getAuditUserProfileId());
                        Map<String, Object> row = auditRow(false);
                        // As in ESSTimecardDetails, only the first change shows the audit header.
                        row.put("auditHeaderVisibility", !first);
                        row.put("auditsData", audit);
                        rows.add(row);
                        first = false;
                    }
                }
            }
        }
        // When no group matched, one no-info row with null data is added, and onRowClicked ignores
        // it.
        if (rows.isEmpty()) {
            Map<String, Object> row = auditRow(true);
            row.put("auditsData", null);
            rows.add(row);
        }
    }

    /**
     * The flags mark a map as an audit row for the shared adapter, with noInfo choosing the "no
     * audit" variant.
     */
    private Map<String, Object> auditRow(boolean noInfo) {
        Map<String, Object> row = new HashMap<>();
        row.put("isTimeCardData", false);
        row.put("isAuditData", true);
        row.put("isWarningData", false);
        row.put("audit_no_info", noInfo);
        row.put("warning_no_info", false);
        return row;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new TimeCardDetailsAdapter(getActivity(), rows);
    }

    @Override
    protected void onRowClicked(int position) {
        // Only rows built from a real change carry audit data; the no-info row yields null and
        // opens nothing.
        TimecardAudit audit = (TimecardAudit) rows.get(position).get("auditsData");
        if (audit != null) {
            Intent intent = new Intent(getActivity(), ESSAuditsDetails.class);
            intent.putExtra("auditsData", audit);
            intent.putExtra("unitIdNameMap", unitIdNameMap.toString());
            startActivity(intent);
        }
    }
}
