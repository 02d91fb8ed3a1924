/*
 * Lets the user pick an accrual reason and returns it to the calling activity. onCreate reads the
 * effective date, the current reason code and the wanted reason type from the intent, then
 * initViews starts LoadAccrualReasonsTask. The task posts the JSON from buildRequestJson in the
 * background and parses the reply on the UI thread. showReasons then narrows the parsed reasons by
 * type, and optionally by an allowed code list, sorts them by description and hands them to
 * ReasonAdapter; when nothing is left, the list is hidden and the empty view is shown. Tapping a
 * row sets RESULT_OK with REASON_CODE and REASON_DESC and finishes.
 */
package com.valmeza.android.rws.ess.requests;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonList;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ESSSelectAccrualReasonActivity extends BaseActivity {

    private static final String TAG = "$" + ESSSelectAccrualReasonActivity.class.getSimpleName() + "$";
    /**
     * Allowed reason codes from the response; it stays null when the response has none, and then
     * the code-filtered path shows nothing.
     */
    private ArrayList<String> reasonCodes;
    /**
     * Replaced only when the response carries a reason list; otherwise this empty object stays.
     */
    private ESSAccrualReasonList reasonData = new ESSAccrualReasonList();
    private RecyclerView reasonList;
    private String effDate = "";
    /**
     * Code preselected by the caller; the row with this code shows the check icon.
     */
    private String reasonCode = "";
    private String requestType = "";
    /**
     * Reason type to keep; when it is empty and code filtering is off, no reason passes.
     */
    private String addType = "";
    private ESSApplication app;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_select_accrual_reason_activity);
        StringUtils.hideKeyboard(this);

        try {
            app = (ESSApplication) getApplicationContext();

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                if (extras.containsKey("EFF_DATE_STR")) {
                    effDate = extras.getString("EFF_DATE_STR");
                }
                if (extras.containsKey("ACCRUAL_REASON_CD")) {
                    reasonCode = extras.getString("ACCRUAL_REASON_CD");
                }
                if (extras.containsKey("REQUEST_TYPE")) {
                    requestType = extras.getString("REQUEST_TYPE");
                }
                if (extras.containsKey("ACCRUAL_ADD_TYPE")) {
                    addType = extras.getString("ACCRUAL_ADD_TYPE");
                }
            }

            initViews();
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    private void initViews() {
        try {
            Button cancelButton = (Button) findViewById(R.id.btn_cancel);
            emptyView = (TextView) findViewById(R.id.tv_empty);
            reasonList = (RecyclerView) findViewById(R.id.accrual_reason_list);

            reasonList.setLayoutManager(new LinearLayoutManager(this));
            reasonList.addItemDecoration(new DividerItemDecoration(this, 1));

            LoadAccrualReasonsTask loadAccrualReasonTask = new LoadAccrualReasonsTask();
            // The request runs on a background thread, and its result comes back through
            // handleResponse on the UI thread.
            loadAccrualReasonTask.execute();

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    private void showReasons() {
        try {
            Map<String, ESSAccrualReasonData> reasonMap = new HashMap<>();
            if (reasonData != null && reasonData.getAccrualReasonList() != null) {
                reasonList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                List<ESSAccrualReasonData> reasonDataList = reasonData.getAccrualReasonList();
                if (reasonDataList != null && reasonDataList.size() > 0) {
                    // With code filtering on, a reason must appear in reasonCodes and also have
                    // the requested type. A null reasonCodes leaves the map empty.
                    if (AppConfig.reasonCodeFilterEnabled) {
                        if (reasonCodes != null) {
                            // Each pass of the outer loop repeats the same scan, so the result
                            // equals a single pass. The map keyed by code keeps one entry per
                            // code, the last match in list order. Example: codes [A, B], reasons
                            // A/type X, B/type Y and C/type X, with addType X, leave only A.
                            for (int x = 0; x < reasonCodes.size(); x++) {
                                if (reasonDataList != null && reasonDataList.size() > 0) {
                                    for (ESSAccrualReasonData reason : reasonDataList) {
                                        if (reasonCodes.contains(reason.getReasonCode()) && reason.getReasonType().equals(addType)) {
                                            reasonMap.put(reason.getReasonCode(), reason); //using Map to eliminate duplicates.
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Without code filtering only the type is checked, and an empty addType
                        // selects nothing.
                        if (!StringUtils.isEmpty(addType)) {
                            for (ESSAccrualReasonData reason : reasonDataList) {
                                if (reason.getReasonType().equals(addType)) {
                                    reasonMap.put(reason.getReasonCode(), reason);
                                }
                            }
                        }
                    }

                    // This local list shadows the RecyclerView field, which is why the field is
                    // reached through this.reasonList.
                    List<ESSAccrualReasonData> reasonList = new ArrayList<>(reasonMap.values());
                    if (!StringUtils.isEmpty(reasonList)) {
                        // Sorted by description with plain String.compareTo, so case matters:
                        // "Zeta" comes before "alpha".
                        Collections.sort(reasonList, new ReasonDescComparator());
                        ReasonAdapter adapter = new ReasonAdapter(reasonList);
                        this.reasonList.setAdapter(adapter);
                    } else {
                        this.reasonList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.reasonList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                this.reasonList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any exception, such as one from a reason with a null type or description, lands here
            // and shows the empty view instead of a partial list.
            EssLogger.logWarning(TAG, ex);
            this.reasonList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {
        /**
         * The adapter keeps its own copy of the list passed in, so later changes to the caller's
         * list don't reach the rows.
         */
        private ArrayList<ESSAccrualReasonData> reasons = new ArrayList<>();

        ReasonAdapter(List<ESSAccrualReasonData> reasons) {
            this.reasons.addAll(reasons);
        }

        @NonNull
        public ReasonViewHolder createReasonViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_avail_selwk_item, parent, false);
            return new ReasonViewHolder(view);
        }

        public void bindReasonViewHolder(@NonNull ReasonViewHolder holder, int position) {
            try {
                ESSAccrualReasonData data = reasons.get(position);
                holder.label.setText(data.getReasonDesc());
                // GONE collapses the icon's space on unselected rows.
                if (reasonCode.equals(data.getReasonCode())) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                holder.reasonCode = data.getReasonCode();
                holder.reasonDesc = data.getReasonDesc();
            } catch (Exception ex) {
                EssLogger.logWarning(TAG, ex);
            }
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ESSSelectAccrualReasonActivity.ReasonAdapter.ReasonViewHolder holder, int position) {
            bindReasonViewHolder(holder, position);
        }

        @NonNull
        @Override
        public ESSSelectAccrualReasonActivity.ReasonAdapter.ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createReasonViewHolder(parent, viewType);
        }

        /**
         * RecylcerView view holder
         */
        class ReasonViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            ImageView checkIcon;
            String reasonDesc, reasonCode;

            public ReasonViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.TV_text);
                checkIcon = itemView.findViewById(R.id.im_check);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // NO_POSITION (-1) during a relayout makes get throw; the catch logs
                            // it and the activity stays open.
                            int position = getAdapterPosition();
                            ESSAccrualReasonData reason = reasons.get(position);
                            Intent intent = new Intent();
                            intent.putExtra("REASON_CODE", reason.getReasonCode());
                            intent.putExtra("REASON_DESC", reason.getReasonDesc());
                            // The caller reads REASON_CODE and REASON_DESC from this result;
                            // finish then returns to it.
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            EssLogger.logWarning(TAG, e);
                        }
                    }
                });
            }
        }
    }

    private static class ReasonDescComparator implements Comparator<ESSAccrualReasonData> {

        @Override
        public int compare(ESSAccrualReasonData o1, ESSAccrualReasonData o2) {
            return compareDescriptions(o1, o2);
        }

        public int compareDescriptions(ESSAccrualReasonData object1, ESSAccrualReasonData object2) {
            // Case-sensitive comparison; a null description throws and ends the sort inside the
            // try in showReasons.
            return object1.getReasonDesc().compareTo(object2.getReasonDesc());
        }
    }

    private class LoadAccrualReasonsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // The dialog is skipped when the activity is already closing, while handleResponse
            // dismisses it on every path.
            if (!isFinishing()) {
                app.showProgressDialog(ESSSelectAccrualReasonActivity.this);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchAccrualData(params);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResponse(response);
        }

        protected String fetchAccrualData(Void... params) {
            String output = "";
            try {
                // Returns an empty string when the activity is finishing or the call throws, which
                // handleResponse treats as no data.
                if (!isFinishing()) {
                    JSONObject payload = buildRequestJson();
                    String service = getString(R.string.fetch_accrual_data);
                    String data = payload.toString();
                    String contentType = getString(R.string.json);
                    // POSTs the JSON payload; the service path, method and content type all come
                    // from string resources.
                    output = RwsHttpUtil.callServiceMode(service, data, getString(R.string.POST), contentType, ESSSelectAccrualReasonActivity.this, false);
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
            return output;
        }

        protected void handleResponse(String accrualDataResponse) {
            try {
                if (!isFinishing()) {
                    if (!StringUtils.isEmpty(accrualDataResponse)) {
                        // The parser is asked for type 41 and its result is cast to
                        // ESSAccrualContextData; a result of another type throws into the catch
                        // below.
                        ESSAccrualContextData accrualContextData = (ESSAccrualContextData) new ResponseParser().parse(
                                accrualDataResponse, 41, "JSON", ESSSelectAccrualReasonActivity.this);
                        if (accrualContextData != null) {
                            // Each list replaces the stored one only when the response has it, so
                            // a missing part keeps its earlier value.
                            if (accrualContextData.getAccrualReasonList() != null) {
                                reasonData = accrualContextData.getAccrualReasonList();
                            }
                            if (accrualContextData.getReasonCodesList() != null) {
                                reasonCodes = accrualContextData.getReasonCodesList();
                            }
                            showReasons();
                        } else {
                            reasonList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        reasonList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
            // Placed outside the try so the progress dialog is dismissed on every path, including
            // failures and a finishing activity.
            app.dismissProgressDialog();
        }
    }

    private JSONObject buildRequestJson() {
        JSONObject payload = new JSONObject();
        try {
            // Defaults to the current date. A non-empty effDate must match
            // AppConfig.displayDateFormat, or parse throws.
            Date effectiveDate = new Date();
            if (!StringUtils.isEmpty(effDate)) {
                effectiveDate = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).parse(effDate);
            }
            // The same day is sent as both effDate and endDate, in yyyyMMdd form.
            String startDateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(effectiveDate);
            // The unit is the associate's home unit from the loaded configuration; a missing
            // object or key throws.
            String unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
            JSONArray arr = new JSONArray();
            arr.put("DO");
            arr.put("TO");
            payload.put("requestTypeCategories", arr);
            payload.put("effDate", startDateStr);
            payload.put("endDate", startDateStr);
            // Start and end times go out as -1, with flags asking for all reason codes and
            // balances but no reason-code balance, duration or conflicts.
            payload.put("startTime", -1);
            payload.put("endTime", -1);
            payload.put("fetchAllReasonCodes", true);
            payload.put("fetchAllBalances", true);
            payload.put("fetchReasonCdBalance", false);
            payload.put("fetchDuration", false);
            payload.put("fetchConflicts", false);
            payload.put("reasonCd", "");
            payload.put("unitId", unitId);
        } catch (Exception e) {
            // On failure the exception is only printed, and the returned payload holds just the
            // keys put so far. A date parse failure happens before any put, so in that case the
            // payload is empty.
            e.printStackTrace();
        }
        return payload;
    }
}
