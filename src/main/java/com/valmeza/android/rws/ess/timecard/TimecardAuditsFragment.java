/*
 * Lists the timecard audits for one week under date headers and lets the employee approve or
 * disapprove the selected ones. newInstance stores the inputs, and onCreateView sets button
 * visibility from the AUDIT_REVIEW_SELF flag and the TCARD_AUDITS_EMP_APPROVE product feature. It
 * then calls buildAuditItems to flatten the audits into header and audit rows in auditItems, and
 * hands that list to AuditAdapter. Selection changes reported by the adapter rebuild
 * pendingReviews. The approve and disapprove buttons run ReviewAuditsTask, which posts
 * pendingReviews with the chosen status, then closes the progress dialog and asks the callback to
 * reload. auditItems and pendingReviews are the state shared between these steps.
 */
package com.valmeza.android.rws.ess.timecard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.advancetimecard.model.AuditReview;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.timecard.adapter.AuditAdapter;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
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

public class TimecardAuditsFragment extends BaseValueHolder {
    private static final String LOG_TAG = "$" + TimecardAuditsFragment.class.getSimpleName() + "$";
    private ESSApplication app;
    public String weekStartDate;
    public List<TimecardData> timecards = new ArrayList<>();
    /**
     * Rows for AuditAdapter: each map has isHeader and isAudit flags, plus either schDayText for a
     * header or auditsData for an audit.
     */
    List<Map<String, Object>> auditItems = new ArrayList();
    String unitIdNameMap = "";
    private ReviewCallback callback;
    private ArrayList<TimecardAudit> reviewAudits = new ArrayList<>();
    /**
     * Rebuilt by onAuditsChanged on each selection change; ReviewAuditsTask reads it and
     * overwrites each review's status when a review is submitted.
     */
    private List<AuditReview> pendingReviews = new ArrayList();

    /**
     * The lists and the unit-name string are stored by reference. reviewAudits and unitIdName are
     * only forwarded to the detail screen, and reviewCallback is invoked after a submit.
     */
    public static TimecardAuditsFragment newInstance(String title, String weekStartDate, ArrayList<TimecardData> timecards, ArrayList<TimecardAudit> audits, String unitIdName, ReviewCallback reviewCallback) {
        TimecardAuditsFragment frag = new TimecardAuditsFragment();
        frag.setValue(title);
        frag.weekStartDate = weekStartDate;
        frag.timecards = timecards;
        frag.reviewAudits = audits;
        frag.unitIdNameMap = unitIdName;
        frag.callback = reviewCallback;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ess_timecard_audits, container, false);
        try {
            // The application object is kept because ReviewAuditsTask shows and dismisses its
            // progress dialog through it.
            app = (ESSApplication) getActivity().getApplicationContext();
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.audits_recycler_view);
            TextView emptyMessage = (TextView) view.findViewById(R.id.emptyMessage_audit);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            MyButton btnApprove = (MyButton) view.findViewById(R.id.BTN_approve);
            MyButton btnDisapprove = (MyButton) view.findViewById(R.id.BTN_disapprove);
            // Only the approve button is styled through ButtonStyler.
            ButtonStyler.getInstance().applyStyle(getActivity(), btnApprove);

            // buildAuditItems only appends, so clearing first stops a recreated view from listing
            // each row twice.
            auditItems.clear();

            // With the flag set, the feature value picks the buttons: B shows both, N hides both,
            // A shows only approve and D shows only disapprove. Hidden buttons are INVISIBLE, so
            // they keep their space. If the flag is unset, the key is missing or the value is
            // anything else, the layout's own visibility stays. A missing productFeatures object
            // throws JSONException, which the outer catch logs.
            if (EssCacheReader.isFlagSet("TIMECARD", "AUDIT_REVIEW_SELF")) {
                if (AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE")
                        && AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("B")) {
                    btnApprove.setVisibility(View.VISIBLE);
                    btnDisapprove.setVisibility(View.VISIBLE);
                }
                if (AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE")
                        && AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("N")) {
                    btnApprove.setVisibility(View.INVISIBLE);
                    btnDisapprove.setVisibility(View.INVISIBLE);
                }
                if (AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE")
                        && AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("A")) {
                    btnApprove.setVisibility(View.VISIBLE);
                    btnDisapprove.setVisibility(View.INVISIBLE);
                }
                if (AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE")
                        && AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("D")) {
                    btnDisapprove.setVisibility(View.VISIBLE);
                    btnApprove.setVisibility(View.INVISIBLE);
                }
            }
            // Must run before the adapter is built, because the adapter is given auditItems
            // itself.
            buildAuditItems();

            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            recyclerView.setAdapter(new AuditAdapter(getActivity(), auditItems, new AuditAdapter.AuditListener() {
                @Override
                public void onAuditsChanged(Map<Integer, TimecardAudit> audits) {
                    // Each change callback rebuilds the reviews from the selection, one AuditReview
                    // per selected audit, copying auditId, seqNo and the current review status.
                    pendingReviews.clear();
                    // One review per entry in the selection map, in that map's key iteration
                    // order. The map holds only the current selection, which is why the list is
                    // cleared first.
                    for (Integer key : audits.keySet()) {
                        AuditReview review = new AuditReview();
                        TimecardAudit audit = audits.get(key);
                        review.setAuditId(audit.getAuditId());
                        review.setSeqNo(audit.getSeqNo());
                        review.setEeReviewStatus(audit.getEeReviewStatus());
                        pendingReviews.add(review);
                    }
                }

                @Override
                public void onAuditClicked(TimecardAudit audit) {
                    // The detail screen gets the clicked audit plus the unit-name string and the
                    // full reviewAudits list.
                    Intent notesAuditIntent = new Intent(TimecardAuditsFragment.this.getActivity(), ESSAuditsDetails.class);
                    notesAuditIntent.putExtra("auditsData", audit);
                    notesAuditIntent.putExtra("unitIdNameMap", unitIdNameMap);
                    notesAuditIntent.putExtra("reviewAudits", reviewAudits);
                    TimecardAuditsFragment.this.getActivity().startActivity(notesAuditIntent);
                    // Replaces the default transition for the activity just started with a
                    // slide-in from the left.
                    TimecardAuditsFragment.this.getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }));
            btnApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single-letter review code passed here decides the status written onto
                    // every pending review.
                    TimecardAuditsFragment.this.submitReview("A");
                }
            });
            btnDisapprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimecardAuditsFragment.this.submitReview("D");
                }
            });
            // The empty message replaces the list only when no rows were built; otherwise both
            // views keep their layout visibility.
            if (auditItems.size() == 0) {
                recyclerView.setVisibility(8);
                emptyMessage.setVisibility(0);
            }
        } catch (Exception e) {
            // Any failure is logged and the view is still returned, possibly without an adapter or
            // click listeners.
            EssLogger.logWarning(LOG_TAG, e);
        }
        return view;
    }

    private void submitReview(String reviewType) {
        // A new task instance is created on every click, because an AsyncTask can be executed only
        // once.
        new ReviewAuditsTask().execute(new String[]{reviewType});
    }

    /**
     * Only audits whose tcStartDate matches weekStartDate are kept. Each kept audit first gets its
     * timecard's status, id, home unit and employee copied onto it. Its date key is the first
     * non-zero of segmentDateN, segmentDateP and tcStartDate, or an empty string if all three are
     * zero. Groups are then emitted in key order, each as one header row followed by its audit
     * rows.
     */
    public void buildAuditItems() {
        try {
            // With a null week, or null or empty timecards, nothing is added and auditItems keeps
            // whatever it held.
            if (!(this.weekStartDate == null || this.timecards == null || this.timecards.size() <= 0)) {
                Map<String, ArrayList<TimecardAudit>> auditsItemsListMap = new HashMap();
                for (int i = 0; i < this.timecards.size(); i++) {
                    for (int j = 0; j < this.timecards.get(i).getAuditDetails().size(); j++) {
                        String schdate = "";
                        TimecardAudit audit = this.timecards.get(i).getAuditDetails().get(j);
                        audit.setTimecardStatus(this.timecards.get(i).getStatus());
                        // The timecard id is converted through Long.valueOf, so a non-numeric id
                        // throws and is logged by the catch below.
                        audit.setTimecardKey(Long.valueOf(this.timecards.get(i).getTimecardId()));
                        audit.setUnitId(this.timecards.get(i).getHomeUnitId());
                        audit.setEmployeeId(this.timecards.get(i).getEmployeeId());
                        // weekStartDate is compared as a string with the digits of tcStartDate, so
                        // it must be in the same plain digit form.
                        if (this.weekStartDate.equals(String.valueOf(audit.getTcStartDate()))) {
                            if (audit.getSegmentDateN() != 0) {
                                schdate = String.valueOf(audit.getSegmentDateN());
                            } else if (audit.getSegmentDateP() != 0) {
                                schdate = String.valueOf(audit.getSegmentDateP());
                            } else if (audit.getTcStartDate() != 0) {
                                schdate = String.valueOf(audit.getTcStartDate());
                            }
                            // All three branches end with the audit in the list stored under
                            // schdate; the first and last create that list when the map or the key
                            // is new.
                            if (StringUtils.isEmpty((Map) auditsItemsListMap)) {
                                auditsItemsListMap = new HashMap();
                                ArrayList<TimecardAudit> auditsItemsList = new ArrayList();
                                auditsItemsList.add(audit);
                                auditsItemsListMap.put(schdate, auditsItemsList);
                            } else if (auditsItemsListMap.containsKey(schdate)) {
                                ArrayList<TimecardAudit> auditsForDate = (ArrayList) auditsItemsListMap.get(schdate);
                                if (StringUtils.isEmpty((List) auditsForDate)) {
                                    ArrayList<TimecardAudit> auditsItemsList = new ArrayList();
                                    auditsItemsList.add(audit);
                                    auditsForDate = auditsItemsList;
                                } else {
                                    auditsForDate.add(audit);
                                }
                                auditsItemsListMap.put(schdate, auditsForDate);
                            } else {
                                ArrayList<TimecardAudit> auditsItemsList = new ArrayList();
                                auditsItemsList.add(audit);
                                auditsItemsListMap.put(schdate, auditsItemsList);
                            }
                        }
                    }
                }
                if (!StringUtils.isEmpty((Map) auditsItemsListMap)) {
                    // sorted by schedule date so the headers come in date order
                    Map<String, ArrayList<TimecardAudit>> treeMap = new TreeMap(auditsItemsListMap);
                    for (Map.Entry<String, ArrayList<TimecardAudit>> entry : treeMap.entrySet()) {
                        String schdateKey = entry.getKey();
                        ArrayList<TimecardAudit> auditsItem = (ArrayList) entry.getValue();
                        if (!StringUtils.isEmpty((List) auditsItem)) {
                            for (int i1 = 0; i1 < auditsItem.size(); i1++) {
                                TimecardAudit audit = auditsItem.get(i1);
                                // A header is inserted before the first audit of each date. For
                                // example, two audits under one date and one under a later date
                                // give five rows: header, audit, audit, header, audit.
                                if (i1 == 0) {
                                    Map<String, Object> headerItem = new HashMap(3);
                                    headerItem.put("isHeader", Boolean.valueOf(true));
                                    headerItem.put("isAudit", Boolean.valueOf(false));
                                    // The key is parsed as yyyyMMdd and shown in
                                    // AppConfig.shortDayMonthFormat.
                                    headerItem.put("schDayText", DateUtils.formatDate(schdateKey, "yyyyMMdd", AppConfig.shortDayMonthFormat, getActivity()));
                                    this.auditItems.add(headerItem);
                                }
                                Map auditMapItem = new HashMap(3);
                                auditMapItem.put("isHeader", Boolean.valueOf(false));
                                auditMapItem.put("isAudit", Boolean.valueOf(true));
                                auditMapItem.put("auditsData", audit);
                                this.auditItems.add(auditMapItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through leaves the rows added so far in auditItems.
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground sends the request, and
     * onPostExecute dismisses the dialog and triggers the reload.
     */
    private class ReviewAuditsTask extends AsyncTask<String, Void, Void> {
        private ReviewAuditsTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            String reviewType = params[0];
            // If the fragment is detached or has no timecards, nothing is sent, but onPostExecute
            // still runs and the callback still reloads.
            if (TimecardAuditsFragment.this.isAdded() && TimecardAuditsFragment.this.getActivity() != null
                    && TimecardAuditsFragment.this.timecards != null && !TimecardAuditsFragment.this.timecards.isEmpty()) {
                String url = UrlBuilder.buildUrl(TimecardAuditsFragment.this.getContext(), R.string.timecard_review_audits);
                String str = buildRequestBody(reviewType).toString();
                // The response is not read and the task always returns null, so finishSubmit runs
                // the same way whatever the request's outcome.
                RwsHttpUtil.sendRequest(url, str, TimecardAuditsFragment.this.getString(R.string.POST), TimecardAuditsFragment.this.getString(R.string.json), TimecardAuditsFragment.this.getActivity());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (TimecardAuditsFragment.this.isAdded() && TimecardAuditsFragment.this.getActivity() != null) {
                // Dismissing first closes any dialog still open before a new one is shown.
                TimecardAuditsFragment.this.app.dismissProgressDialog();
                TimecardAuditsFragment.this.app.showProgressDialog(TimecardAuditsFragment.this.getActivity());
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            finishSubmit(result);
        }

        /**
         * Builds the body from the person id in AppConfig.config, the first timecard's id and the
         * week start, plus one entry per pending review.
         */
        private JSONObject buildRequestBody(String reviewType) {
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("personId", AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId"));
                requestBody.put("timecardId", TimecardAuditsFragment.this.timecards.get(0).getTimecardId());
                requestBody.put("weekStartDate", TimecardAuditsFragment.this.weekStartDate);

                // A or D overwrites the status on every pending review; any other code sends the
                // statuses copied from the selection.
                if ("A".equals(reviewType)) {
                    for (AuditReview review : TimecardAuditsFragment.this.pendingReviews) {
                        review.setEeReviewStatus("A");
                    }
                } else if ("D".equals(reviewType)) {
                    for (AuditReview review : TimecardAuditsFragment.this.pendingReviews) {
                        review.setEeReviewStatus("D");
                    }
                }
                // For example, approving with two audits selected sends a reviewAudits array of
                // two objects, each with its auditId, its seqNo and eeReviewStatus A.
                JSONArray reviews = new JSONArray();
                for (AuditReview review : TimecardAuditsFragment.this.pendingReviews) {
                    JSONObject auditJson = new JSONObject();
                    auditJson.put("auditId", review.getAuditId());
                    auditJson.put("seqNo", review.getSeqNo());
                    auditJson.put("eeReviewStatus", review.getEeReviewStatus());
                    reviews.put(auditJson);
                }
                requestBody.put("reviewAudits", reviews);
            } catch (JSONException e) {
                EssLogger.logError(TimecardAuditsFragment.LOG_TAG, e);
            }
            return requestBody;
        }

        /**
         * Closes the progress dialog and, when a callback was given, asks it to reload so the list
         * reflects the submitted reviews.
         */
        protected void finishSubmit(Void result) {
            TimecardAuditsFragment.this.app.dismissProgressDialog();
            if (TimecardAuditsFragment.this.callback != null) {
                TimecardAuditsFragment.this.callback.reloadData();
            }
        }
    }
}
