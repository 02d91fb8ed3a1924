/*
 * Shows leave balances for one date chosen in a header field. onCreateView seeds the header with
 * today's date and starts a FetchAccrualTask. Picking another date writes it into the header, and
 * the header's text watcher starts a new task. Each task copies the header into selectedDate,
 * builds a JSON request with buildRequest and calls the accrual service in the background. Back on
 * the UI thread it parses the reply and either renders rows through showBalances or shows the
 * empty view. View updates happen only while the fragment is attached to an activity.
 */
package com.valmeza.android.rws.ess.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LeaveBalanceFragment extends BaseFragment2 {

    private static final String logTag = "$" + LeaveBalanceFragment.class.getSimpleName() + "$";
    /**
     * These views are found in onCreateView and used later by handleResult and showBalances. They
     * stay null if the fragment was not attached when its view was created.
     */
    private TextView nextAccrualView, balanceDate, dateHeader, emptyView;
    private LinearLayout balanceTable;
    private ScrollView detailsScroll;
    /**
     * The date in AppConfig.displayDateFormat. It is set from the header before each fetch, read
     * by buildRequest, and reset to the request's date before showBalances labels the rows.
     */
    private String selectedDate;
    /**
     * Shows the progress dialog in onPreExecute and dismisses it in handleResult.
     */
    private ESSApplication essApplication;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_fragment_leave_bal, container, false);
        try {
            if (isAdded() && getActivity() != null) {
                ImageButton navLinesIcon = rootView.findViewById(R.id.ib_nav_lines);
                balanceTable = rootView.findViewById(R.id.tl_balTable);
                balanceDate = rootView.findViewById(R.id.tv_bal_date);
                dateHeader = rootView.findViewById(R.id.tv_date_hdr);
                emptyView = rootView.findViewById(R.id.tv_empty);
                detailsScroll = rootView.findViewById(R.id.sv_balance_details);
                nextAccrualView = rootView.findViewById(R.id.TV_next_accrual);
                // The cast requires the application context to be an ESSApplication. If it is not,
                // the cast throws, the catch below logs the error, and no listeners are attached.
                essApplication = (ESSApplication) getActivity().getApplicationContext();

                // The host activity must be a DrawerActivity for this cast to work when the button
                // is tapped.
                navLinesIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DrawerActivity) getActivity()).toggleDrawer(v);
                    }
                });

                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                String strDate = sdf.format(date);
                selectedDate = strDate;
                // The header is filled before the text watcher below is added, so this setText
                // does not start a fetch. The explicit execute on the next line is the only fetch
                // for the initial date.
                dateHeader.setText(selectedDate);
                new FetchAccrualTask().execute();

                dateHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickDate(v);
                    }
                });

                dateHeader.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty header starts no fetch. Any non-empty text set on the header,
                        // including a date picked from pickDate, starts a new task.
                        if (!StringUtils.isEmpty(dateHeader.getText().toString())) {
                            new FetchAccrualTask().execute();
                        }
                    }
                });
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return rootView;
    }

    private void pickDate(View view) {
        // The listener writes the picked date into the header. That fires the watcher registered
        // in onCreateView, so choosing a date is what triggers the refetch.
        new DatePickerHelper(getContext(), (TextView) view, 2, new DatePickerHelper.DateSelectionListener() {
            @Override
            public void onDateSelected(String selectedDate) {
                ((TextView) view).setText(selectedDate);
            }
        });
    }

    /**
     * onPreExecute copies the header into selectedDate and builds the request on the UI thread.
     * doInBackground calls the service off that thread. onPostExecute updates the views back on the
     * UI thread.
     */
    private class FetchAccrualTask extends AsyncTask<Void, Void, String> {
        private JSONObject accrualRequest;
        private String requestDate;

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                // selectedDate is set and the request built here, on the UI thread, so a later
                // fetch cannot change the date this one sends or shows.
                selectedDate = dateHeader.getText().toString();
                requestDate = selectedDate;
                accrualRequest = buildRequest();
                // The dialog stays up until handleResult runs on the UI thread with this task's
                // reply.
                essApplication.showProgressDialog(getActivity());
            }
        }

        /**
         * Runs off the UI thread. It returns an empty string when the fragment is detached, when
         * onPreExecute built no request, or when the call throws, and handleResult shows the empty
         * view for that.
         */
        protected String fetchAccrualData(Void... params) {
            String fsData = "";
            try {
                if (isAdded() && getActivity() != null && accrualRequest != null) {
                    fsData = RwsHttpUtil.callServiceMode(getString(R.string.fetch_accrual_data), accrualRequest.toString(), getString(R.string.POST), getString(R.string.json), getActivity(), false);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return fsData;
        }

        protected void handleResult(String fsData) {
            // Runs on the UI thread. If the fragment was detached while the call ran, nothing is
            // touched, including the progress dialog.
            if (isAdded() && getActivity() != null) {
                essApplication.dismissProgressDialog();
                if (!StringUtils.isEmpty(fsData)) {
                    ResponseParser responseParser = new ResponseParser();
                    ESSAccrualContextData essAccrualContextData = (ESSAccrualContextData) responseParser.parse(fsData, 41, "JSON", getActivity());
                    // A null parse result leaves the views as they were. Every other failed check
                    // below hides the scroll view and shows the empty view instead.
                    if (essAccrualContextData != null) {
                        if (essAccrualContextData.getAccrualReasonList() != null && essAccrualContextData.getAccrualReasonList().getAccrualReasonList() != null && essAccrualContextData.getLeaveBalanceList() != null) {
                            ArrayList<ESSLeaveBalance> balances = essAccrualContextData.getLeaveBalanceList();
                            List<ESSAccrualReasonData> accrualReasons = essAccrualContextData.getAccrualReasonList().getAccrualReasonList();
                            // Rows appear only when both lists have entries. For example, two
                            // balances with zero accrual reasons still give the empty view.
                            if (accrualReasons.size() > 0 && balances.size() > 0) {
                                ArrayList<ESSLeaveBalance> filterList = new ArrayList<>();
                                // Copies each balance in order, so filterList ends up with the
                                // same entries as balances.
                                for (int i = 0; i < essAccrualContextData.getLeaveBalanceList().size(); i++) {
                                    filterList.add(balances.get(i));
                                }
                                if (!RfxCollectionUtils.isEmpty(filterList)) {
                                    emptyView.setVisibility(View.GONE);
                                    detailsScroll.setVisibility(View.VISIBLE);
                                    nextAccrualView.setVisibility(View.VISIBLE);
                                    // Another task's onPreExecute may have replaced selectedDate
                                    // after this request was sent. Restoring requestDate labels
                                    // the rows with the date this reply was fetched for.
                                    selectedDate = requestDate;
                                    showBalances(filterList, accrualReasons);
                                } else {
                                    detailsScroll.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                detailsScroll.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            detailsScroll.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    detailsScroll.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return fetchAccrualData(voids);
        }

        @Override
        protected void onPostExecute(String fsData) {
            handleResult(fsData);
        }
    }

    /**
     * Converts selectedDate from AppConfig.displayDateFormat to yyyyMMdd: eight digits, year then month
     * then day. The same day is sent as both effDate and endDate.
     */
    private JSONObject buildRequest() {
        JSONObject requestObject = new JSONObject();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
            // The parse needs selectedDate to be in the display format. If parsing or the config
            // lookup throws, no field is put and an empty object is returned.
            Date date = sdf.parse(selectedDate);
            SimpleDateFormat toYYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // With yyyyMMdd, the fifth of March in a given year becomes the four year digits
            // followed by 0305.
            String strDate = toYYYYMMDD.format(date);
            String homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");

            requestObject.put("effDate", strDate);
            requestObject.put("endDate", strDate);
            requestObject.put("startTime", -1);
            requestObject.put("endTime", -1);
            // Asks for all reason codes and all balances in one call and turns off the per-reason,
            // duration and conflict lookups. That is why reasonCd is left empty.
            requestObject.put("fetchAllReasonCodes", true);
            requestObject.put("fetchAllBalances", true);
            requestObject.put("fetchReasonCdBalance", false);
            requestObject.put("fetchDuration", false);
            requestObject.put("fetchConflicts", false);
            requestObject.put("reasonCd", "");
            // The unit comes from the home unit stored in AppConfig.config under
            // associateBasicDetailsBO.
            requestObject.put("unitId", homeUnitId);
        } catch (Exception e) {
            // A failure here is only printed. The caller still gets an object and sends it.
            e.printStackTrace();
        }
        return requestObject;
    }

    private void showBalances(ArrayList<ESSLeaveBalance> balances, List<ESSAccrualReasonData> accrualReasons) {
        // Old rows are removed first, so each result replaces the table instead of adding to it.
        balanceTable.removeAllViews();
        if (!StringUtils.isEmpty(selectedDate)) {
            balanceDate.setText(getString(R.string.R_1000000000260) + " " + selectedDate);
            // The balance date label gets its text but is kept hidden.
            balanceDate.setVisibility(View.GONE);
        }
        if (balances == null) {
            return;
        }
        // Groups accrual reasons into a map from reasonCode to a list of the reasons with that
        // code. It is used below to label balances that have no description of their own.
        Map essAccrualData = RfxCollectionUtils.getHashMapFromListGroupedByProperty(accrualReasons, "reasonCode");
        for (int i = 0; i < balances.size(); i++) {
            // Checked on every row, so rows stop being added if the fragment loses its activity
            // partway through.
            if (getActivity() != null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                ESSLeaveBalance leaveBalance = balances.get(i);
                View balanceRowLayout = inflater.inflate(R.layout.ess_leave_bal_row, null, false);
                TextView typeView = balanceRowLayout.findViewById(R.id.TV_type);
                TextView totalTime = balanceRowLayout.findViewById(R.id.TV_total);
                TextView usedTime = balanceRowLayout.findViewById(R.id.TV_used);
                TextView balanceTime = balanceRowLayout.findViewById(R.id.TV_balance);
                TextView unitView = balanceRowLayout.findViewById(R.id.TV_unit);
                TextView nextAccrual = balanceRowLayout.findViewById(R.id.TV_next_accrual);

                String nextAccrualDate = "";
                // A next award date of 0 means none, so the next-accrual field stays empty and is
                // hidden further down.
                if (balances.get(i).getNextAwardDate() != 0) {
                    try {
                        Calendar nextAward = DateUtils.toCalendar(balances.get(i).getNextAwardDate());
                        Date d = nextAward.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                        nextAccrualDate = sdf.format(d);
                    } catch (Exception e) {
                        EssLogger.logWarning(logTag, e);
                    }
                }

                // Formats each amount with two decimals in the default locale. For example, 7.5
                // becomes "7.50", or "7,50" in a locale that uses a comma.
                String total = String.format("%.2f", leaveBalance.getTotal());
                String used = String.format("%.2f", leaveBalance.getUsed());
                String balance = String.format("%.2f", leaveBalance.getBalance());
                totalTime.setText(total);
                usedTime.setText(used);
                balanceTime.setText(balance);
                if (!StringUtils.isEmpty(leaveBalance.getUnitUsage())) {
                    unitView.setText(leaveBalance.getUnitUsage());
                } else {
                    unitView.setText("");
                }

                // A description equal to the text "null" is treated as missing. The label then
                // falls back to the reason description, then the reason code, then the cached
                // request-type label, and stays blank if the code has no grouped reason.
                if (leaveBalance.getTmoffCdDesc().equals("null")) {
                    typeView.setText("");
                    if (!RfxCollectionUtils.isEmpty(essAccrualData) && essAccrualData.containsKey(leaveBalance.getCode()) && !RfxCollectionUtils.isEmpty((Collection) essAccrualData.get(leaveBalance.getCode()))) {
                        // Takes the first reason in the group for this balance code when several
                        // share that code.
                        ESSAccrualReasonData accrualReason = (ESSAccrualReasonData) ((List) essAccrualData.get(leaveBalance.getCode())).get(0);
                        String label = EssCacheReader.getRequestTypeLabel(leaveBalance.getCode());
                        if (accrualReason != null) {
                            if (!StringUtils.isEmpty(accrualReason.getReasonDesc())) {
                                typeView.setText(accrualReason.getReasonDesc());
                            } else if (!StringUtils.isEmpty(accrualReason.getReasonCode())) {
                                typeView.setText(accrualReason.getReasonCode());
                            } else if (!StringUtils.isEmpty(label)) {
                                typeView.setText(label);
                            }
                        } else if (!StringUtils.isEmpty(label)) {
                            typeView.setText(label);
                        }
                    }
                } else {
                    typeView.setText(leaveBalance.getTmoffCdDesc());
                }

                if (!StringUtils.isEmpty(nextAccrualDate)) {
                    nextAccrual.setText(nextAccrualDate);
                } else {
                    nextAccrual.setText("");
                }

                // The next-accrual field is shown only when a formatted date was set above.
                if (!StringUtils.isEmpty(nextAccrual.getText().toString())) {
                    nextAccrual.setVisibility(View.VISIBLE);
                } else {
                    nextAccrual.setVisibility(View.GONE);
                }

                balanceTable.addView(balanceRowLayout);
                // Adds a separator after every row, including the last one.
                View borderLayout = inflater.inflate(R.layout.ess_leave_bal_border, null, false);
                balanceTable.addView(borderLayout);
            }
        }
    }
}
