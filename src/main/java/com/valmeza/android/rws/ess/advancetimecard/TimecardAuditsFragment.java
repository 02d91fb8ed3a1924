/*
 * Lists one week's timecard audits, grouped under day headers, and lets the employee approve or
 * disapprove the selected ones. newInstance passes the week start, the timecards and a refresh
 * callback in as plain fields. onCreateView sets the approve and disapprove buttons from config,
 * calls buildRows to flatten the audits into header and audit row maps for AuditAdapter, and wires
 * the adapter callbacks. Selection changes rebuild pendingReviews, and each button runs
 * SubmitReviewTask, which POSTs those reviews off the main thread and then calls
 * onDone.refreshTimecard. The static showAll and selectedDate are shared by every instance and
 * choose between all days and a single day.
 */
package com.valmeza.android.rws.ess.advancetimecard;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.advancetimecard.model.AuditReview;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.timecard.TimecardRefreshListener;
import com.valmeza.android.rws.ess.timecard.adapter.AuditAdapter;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimecardAuditsFragment  extends BaseValueHolder {
    private static final String LOG_TAG = "$" + TimecardAuditsFragment.class.getSimpleName() + "$";
    public static TimecardData timecardState = new TimecardData();
    /**
     * Static, so it applies to every instance at once. True lists every grouped day; false keeps
     * only the group whose key equals selectedDate. It also picks which empty message appears.
     */
    public static boolean showAll = true;

    private TextView emptyMessage;
    private RecyclerView auditsRecycler;
    private ESSApplication app;

    /**
     * Compared as a string with the yyyyMMdd group keys when showAll is false; null matches no
     * group.
     */
    public static String selectedDate;
    public String weekStartDate;
    /**
     * Replaced by newInstance. buildRows reads the audit details of each timecard, while
     * SubmitReviewTask takes the timecard id from the first one only.
     */
    public List<TimecardData> timecards = new ArrayList<>();
    /**
     * Flat list shared with AuditAdapter. Each entry is a map with isHeader and isAudit flags,
     * plus schDayText for a header or auditsData for an audit.
     */
    List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
    private TimecardRefreshListener onDone;
    /**
     * Passed unchanged to ESSAuditsDetails when an audit is opened.
     */
    String unitIdNameMap="";
    private ArrayList<TimecardAudit> reviewAudits = new ArrayList<>();
    private List<AuditReview> pendingReviews = new ArrayList<>();/** the pending reviews to be sent */
    private AuditAdapter auditsAdapter;

    public TimecardAuditsFragment() {
    }

    /**
     * Values are set on fields, not put into arguments. A fragment recreated through the empty
     * constructor therefore has a null weekStartDate and onDone, and buildRows then produces no
     * rows.
     */
    public static TimecardAuditsFragment newInstance(String value, String weekStartDate, ArrayList<TimecardData> dates,
                                                     ArrayList<TimecardAudit> reviewAudits, String unitIdNameMap, TimecardRefreshListener onDone) {
        TimecardAuditsFragment instance = new TimecardAuditsFragment();
        instance.setValue(value);
        instance.weekStartDate = weekStartDate;
        instance.timecards = dates;
        instance.unitIdNameMap = unitIdNameMap;
        instance.reviewAudits = reviewAudits;
        instance.unitIdNameMap = unitIdNameMap;
        instance.onDone = onDone;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ess_timecard_audits, container, false);
        // Kept so SubmitReviewTask can show and dismiss the progress dialog.
        app = (ESSApplication) getActivity().getApplicationContext();

        auditsRecycler = (RecyclerView) v.findViewById(R.id.audits_recycler_view);
        emptyMessage = (TextView) v.findViewById(R.id.emptyMessage_audit);

        MyButton approveBTN = (MyButton) v.findViewById(R.id.BTN_approve);
        ButtonStyler.getInstance().applyStyle(getActivity(), approveBTN);

        MyButton disapproveBTN = (MyButton) v.findViewById(R.id.BTN_disapprove);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        auditsRecycler.setLayoutManager(linearLayoutManager);
        auditsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Cleared before buildRows so a recreated view does not append a second copy of every day.
        rows.clear();

        try{
            // The buttons keep their layout visibility unless the AUDIT_REVIEW_SELF flag is set.
            // If it is, the TCARD_AUDITS_EMP_APPROVE value decides: B shows both buttons, N hides
            // both, A shows only approve, D shows only disapprove. INVISIBLE keeps the hidden
            // button's space in the layout. Any other value, or a missing key, leaves both buttons
            // as laid out.
            if (EssCacheReader.isFlagSet("TIMECARD", "AUDIT_REVIEW_SELF")) {
                if (com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE") && com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("B")) {
                    approveBTN.setVisibility(View.VISIBLE);
                    disapproveBTN.setVisibility(View.VISIBLE);
                }
                if (com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE") && com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("N")) {
                    approveBTN.setVisibility(View.INVISIBLE);
                    disapproveBTN.setVisibility(View.INVISIBLE);
                }
                if (com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE") && com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("A")) {
                    approveBTN.setVisibility(View.VISIBLE);
                    disapproveBTN.setVisibility(View.INVISIBLE);
                }
                if (com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE") && com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("D")) {
                    disapproveBTN.setVisibility(View.VISIBLE);
                    approveBTN.setVisibility(View.INVISIBLE);
                }
            }
        }catch (JSONException e){
            // A missing productFeatures object throws here, skipping the remaining checks and
            // leaving the buttons as they are.
            e.printStackTrace();
        }
        // Must fill rows before the adapter below is built on that same list, and before the empty
        // check at the end.
        buildRows();

        auditsRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        auditsAdapter = new AuditAdapter(getActivity(), rows, new AuditAdapter.AuditListener() {
            @Override
            public void onAuditsChanged(Map<Integer, TimecardAudit> data) {
                // Each callback rebuilds the reviews from data, the audits selected now: one
                // review per entry, all of them sent on submit.
                pendingReviews.clear();
                for(Integer i : data.keySet()) {
                    AuditReview review = new AuditReview();
                    TimecardAudit audit = data.get(i);
                    review.setAuditId(audit.getAuditId());
                    review.setSeqNo(audit.getSeqNo());
                    // The current status is copied, but buildReviewPayload overwrites it with the
                    // action of the button pressed.
                    review.setEeReviewStatus(audit.getEeReviewStatus());
                    pendingReviews.add(review);
                }
            }

            @Override
            public void onAuditClicked(TimecardAudit timecardAuditData) {
                // Opens the details screen with the tapped audit, the unit map string and the full
                // reviewAudits list, sliding the new screen in from the left.
                Intent startTimecardAuditsDetails = new Intent(getActivity(), ESSAuditsDetails.class);
                startTimecardAuditsDetails.putExtra("auditsData", timecardAuditData);
                startTimecardAuditsDetails.putExtra("unitIdNameMap", unitIdNameMap);
                startTimecardAuditsDetails.putExtra("reviewAudits", reviewAudits);
                getActivity().startActivity(startTimecardAuditsDetails);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });
        auditsRecycler.setAdapter(auditsAdapter);

        approveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "A" and "D" are the only actions buildReviewPayload turns into a status.
                submitReview("A");
            }
        });

        disapproveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReview("D");
            }
        });

        // Checked after buildRows. An empty result hides the list and shows one of two messages,
        // chosen by showAll.
        if(rows.size() == 0) {
            auditsRecycler.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
            if(showAll)
                emptyMessage.setText(getResources().getText(R.string.R_1000000000559));
            else
                emptyMessage.setText(getResources().getText(R.string.R_1000000000560));
        }

        return v;
    }

    /**
     * Starts a new task on each click, with the status passed as params[0].
     */
    private void submitReview(String status) {
        new SubmitReviewTask().execute(status);
    }

    /**
     * Reports taps and long presses on RecyclerView children to a ClickListener.
     * onInterceptTouchEvent feeds every event to the GestureDetector. onSingleTapUp returns true,
     * so only the up event of a single tap triggers onItemClick, while long presses arrive through
     * onLongPress. It always returns false, so the RecyclerView and its children still receive
     * every event.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the child under the press point. Pressing empty space gives null, so
                    // no callback fires.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callbacks RecyclerTouchListener invokes with the touched child view and its adapter
     * position.
     */
    public interface ClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Flattens the audits into rows in two passes. First, each audit of each timecard is stamped
     * with its timecard's home unit, org unit, person and status, and audits whose tcStartDate
     * equals weekStartDate are grouped by a day key. Then the groups are walked in key order, each
     * adding a header row before its audits. Nothing is added when weekStartDate is null or there
     * are no timecards.
     */
    public void buildRows(){
        if(weekStartDate != null) {
            if(timecards != null && timecards.size() > 0){
                Map<String, ArrayList<TimecardAudit>> groupedAudits = new HashMap<>();
                for(int k=0; k<timecards.size(); k++){
                    for(int i=0; i<timecards.get(k).getAuditDetails().size(); i++) {
                        TimecardAudit item = timecards.get(k).getAuditDetails().get(i);
                        item.setLocationId(timecards.get(k).getHomeUnitId());
                        // Every audit is stamped, including those outside the week, because this
                        // happens before the week filter below.
                        item.setOrgUnitId(Long.valueOf(timecards.get(k).getOrgUnitId()));
                        item.setPersonId(timecards.get(k).getPersonId());
                        item.setTimecardStatus(timecards.get(k).getStatus());
                        // Compared as strings, so weekStartDate must use the same digit form as
                        // tcStartDate for any audit to match.
                        if(weekStartDate.equals(String.valueOf(item.getTcStartDate()))) {
                            String key = "";
                            // The key is the first nonzero of segmentDateP, segmentDateN and
                            // tcStartDate. For example, an audit with segmentDateP 0 and
                            // segmentDateN set is grouped under its segmentDateN.
                            if (item.getSegmentDateP() != 0)
                                key = String.valueOf(item.getSegmentDateP());
                            else if (item.getSegmentDateN() != 0)
                                key = String.valueOf(item.getSegmentDateN());
                            else if (item.getTcStartDate() != 0)
                                key = String.valueOf(item.getTcStartDate());
                            ArrayList<TimecardAudit> listOfTimecardAudits;
                            // Whichever branch runs, the item ends up appended to the list stored
                            // under its key.
                            if (!StringUtils.isEmpty(groupedAudits))
                                if (groupedAudits.containsKey(key)) {
                                    listOfTimecardAudits = groupedAudits.get(key);
                                    if (!StringUtils.isEmpty(listOfTimecardAudits))
                                        listOfTimecardAudits.add(item);
                                    else {
                                        listOfTimecardAudits = new ArrayList<>();
                                        listOfTimecardAudits.add(item);
                                    }
                                    groupedAudits.put(key, listOfTimecardAudits);
                                } else {
                                    listOfTimecardAudits = new ArrayList<>();
                                    listOfTimecardAudits.add(item);
                                    groupedAudits.put(key, listOfTimecardAudits);
                                }
                            else {
                                groupedAudits = new HashMap<>();
                                listOfTimecardAudits = new ArrayList<>();
                                listOfTimecardAudits.add(item);
                                groupedAudits.put(key, listOfTimecardAudits);
                            }
                        }
                    }
                }

                /*sort groupedAudits map by its date keys*/

                if(!StringUtils.isEmpty(groupedAudits)){
                    // TreeMap sorts the keys as strings. For equal-length yyyyMMdd keys that is
                    // also date order, so days are listed earliest first.
                    TreeMap<String, ArrayList<TimecardAudit>> sorted = new TreeMap<String, ArrayList<TimecardAudit>>(groupedAudits);
                    for (Map.Entry<String, ArrayList<TimecardAudit>> entry : sorted.entrySet()) {
                        String key = entry.getKey();
                        ArrayList<TimecardAudit> value = entry.getValue();
                        // The first audit of each group is preceded by a header row whose
                        // schDayText is the key converted from yyyyMMdd to
                        // AppConfig.dayMonthYearFormat. A group of two audits yields three rows:
                        // header, audit, audit.
                        if(showAll){
                            if(!StringUtils.isEmpty(value)){
                                for (int j = 0; j < value.size(); j++) {
                                    TimecardAudit timecardAuditsData = value.get(j);
                                    if (j == 0) {
                                        Map<String, Object> mapHeader = new HashMap<>(3);
                                        mapHeader.put("isHeader", true);
                                        mapHeader.put("isAudit", false);
                                        String convertedDate = DateUtils.formatDate(key, "yyyyMMdd", com.valmeza.android.rws.ess.util.AppConfig.dayMonthYearFormat, getActivity());
                                        mapHeader.put("schDayText", convertedDate);
                                        rows.add(mapHeader);
                                    }
                                    Map<String, Object> map = new HashMap<>(3);
                                    map.put("isHeader", false);
                                    map.put("isAudit", true);
                                    map.put("auditsData", timecardAuditsData);
                                    rows.add(map);
                                }
                            }
                        } else {
                            if(!StringUtils.isEmpty(value)){
                                // Same header-then-audits shape, but only for the group keyed by
                                // selectedDate; every other day is dropped.
                                if(key.equals(selectedDate)) {

                                    for (int j = 0; j < value.size(); j++) {
                                        TimecardAudit timecardAuditsData = value.get(j);
                                        if (j == 0) {
                                            Map<String, Object> mapHeader = new HashMap<>(3);
                                            mapHeader.put("isHeader", true);
                                            mapHeader.put("isAudit", false);
                                            String convertedDate = DateUtils.formatDate(key, "yyyyMMdd", com.valmeza.android.rws.ess.util.AppConfig.dayMonthYearFormat, getActivity());
                                            mapHeader.put("schDayText", convertedDate);
                                            rows.add(mapHeader);
                                        }
                                        Map<String, Object> map = new HashMap<>(3);
                                        map.put("isHeader", false);
                                        map.put("isAudit", true);
                                        map.put("auditsData", timecardAuditsData);
                                        rows.add(map);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Shows a progress dialog, posts the review payload in the background, then dismisses the
     * dialog and asks onDone to refresh, whether or not the POST ran.
     */
    private class SubmitReviewTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            if(isAdded() && getActivity()!=null) {
                // Dismissed first so only one progress dialog is left showing.
                app.dismissProgressDialog();
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            String action = params[0];
            // getString and getContext need an attached fragment, so the POST is skipped once
            // detached, and also when there is no timecard to review. The service result is not
            // read here.
            if(isAdded() && getActivity()!=null && timecards != null && !timecards.isEmpty()) {
                String url = UrlBuilder.buildUrl(getContext(),
                        R.string.timecard_review_audits);
                JSONObject jsonObject = buildReviewPayload(action);
                String jsonReq = jsonObject.toString();
                String type = getString(R.string.json);
                RwsHttpUtil.callService(url, jsonReq, getString(R.string.POST), type, getActivity());
            }
            return null;
        }

        /**
         * Builds personId, timecardId and weekStartDate plus a reviewAudits array of auditId,
         * seqNo and eeReviewStatus objects. personId comes from associateBasicDetailsBO in
         * AppConfig.config, and timecardId from the first timecard only. A JSONException is logged
         * and the partly filled payload is still returned and sent.
         */
        private JSONObject buildReviewPayload(String action) {
            JSONObject payload = new JSONObject();
            try {
                payload.put("personId", com.valmeza.android.rws.ess.util.AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId"));
                TimecardData tc = timecards.get(0);
                payload.put("timecardId", tc.getTimecardId());
                payload.put("weekStartDate", weekStartDate);

                /* apply the chosen status to every pending review */
                if ("A".equals(action)) {
                    // Overwrites the status on the pendingReviews objects themselves, so they keep
                    // A after the call. For example, two selected audits with any prior status are
                    // both sent as A.
                    for (AuditReview pr : pendingReviews) {
                        pr.setEeReviewStatus("A");
                    }
                } else if ("D".equals(action)) {
                    for (AuditReview pr : pendingReviews) {
                        pr.setEeReviewStatus("D");
                    }
                }

                // With nothing selected the array is empty, and the POST still carries the
                // personId, timecardId and weekStartDate fields.
                JSONArray reviews = new JSONArray();
                for (AuditReview pr : pendingReviews) {
                    JSONObject review = new JSONObject();
                    review.put("auditId", pr.getAuditId());
                    review.put("seqNo", pr.getSeqNo());
                    review.put("eeReviewStatus", pr.getEeReviewStatus());
                    reviews.put(review);
                }
                payload.put("reviewAudits", reviews);

            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG, e);
            }
            return payload;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs even when the POST was skipped. onDone is null in a recreated fragment, so the
            // refresh is skipped then.
            app.dismissProgressDialog();
            if(onDone != null)
                onDone.refreshTimecard();
        }

    }
}
