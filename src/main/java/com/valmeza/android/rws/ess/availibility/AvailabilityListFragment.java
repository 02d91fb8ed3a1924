/*
 * Shows one week of availability requests. onResume and the week arrows start LoadWeekTask, which
 * shows a progress dialog, fetches and parses the range from weekStartDate to its week end in the
 * background, then hands the list to showWeek on the main thread. showWeek rebuilds the rows, and
 * each row goes through openWeek. weekStartDate is the shared state: the arrows move it, and the
 * request, the header and openWeek all read it.
 */
package com.valmeza.android.rws.ess.availibility;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModel;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModelList;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The availability drawer screen: one week at a time (arrows move a week), it lists the
 * availability the server holds for that week (weekly_availability_url[week start, week end]),
 * approved and requested, one row per request (its rotations share one requested-on time). A row
 * opens ESSWeekAvailDetialsActivity for the week ("dateskey"), a row that is not yet approved with
 * its "RequestedOn" too. The add button opens ESSAddAvailActivity. The week reloads on resume.
 */
public class AvailabilityListFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String TAG = "$" + AvailabilityListFragment.class.getSimpleName() + "$";

    /**
     * Starts at the week containing today, as DateUtils defines it; only the arrows change it
     * afterwards.
     */
    private Date weekStartDate = DateUtils.getWeekStartDate(new Date());
    private TextView weekHeader;
    private TextView emptyView;
    private LinearLayout listLayout;
    /**
     * Set in onCreateView and used by LoadWeekTask to show and dismiss the progress dialog.
     */
    private ESSApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ess_fragment_availability_list, container, false);
        try {
            // Views and listeners are wired only while the fragment is attached; otherwise these
            // fields stay null.
            if (isAdded() && getActivity() != null) {
                app = (ESSApplication) getActivity().getApplicationContext();
                ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.R_1000000000328));
                weekHeader = (TextView) view.findViewById(R.id.TV_week_hdr);
                emptyView = (TextView) view.findViewById(R.id.tv_empty);
                listLayout = (LinearLayout) view.findViewById(R.id.ll_avail_list);
                view.findViewById(R.id.ib_nav_lines).setOnClickListener(this);
                view.findViewById(R.id.IB_week_left).setOnClickListener(this);
                view.findViewById(R.id.IB_week_right).setOnClickListener(this);
                View addButton = view.findViewById(R.id.btn_add);
                addButton.setOnClickListener(this);
                // The add button appears only when the ESSAVAIL EDIT flag is set, and GONE frees
                // its space otherwise.
                addButton.setVisibility(EssCacheReader.isFlagSet("ESSAVAIL", "EDIT") ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the add or details screen reloads the shown
        // week.
        new LoadWeekTask().execute();
    }

    @Override
    public void onClick(View v) {
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.ib_nav_lines) {
                ((DrawerActivity) getActivity()).toggleDrawer(v);
            } else if (id == R.id.IB_week_left || id == R.id.IB_week_right) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(weekStartDate);
                // Moves the week start seven days back or forward, then reloads that week.
                calendar.add(Calendar.DATE, id == R.id.IB_week_left ? -7 : 7);
                weekStartDate = calendar.getTime();
                new LoadWeekTask().execute();
            } else if (id == R.id.btn_add) {
                startActivity(new Intent(getActivity(), ESSAddAvailActivity.class));
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    private void showWeek(List<ESSAvailWeekModel> models) {
        // One formatter serves the header and every row, so all dates share
        // AppConfig.displayDateFormat.
        SimpleDateFormat displayFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
        weekHeader.setText(displayFormat.format(weekStartDate) + " - " + displayFormat.format(DateUtils.getWeekEndDate(weekStartDate)));
        // Old rows are removed first, so a reload replaces the list rather than appending to it.
        listLayout.removeAllViews();
        Set<String> shownRequests = new HashSet<>();
        // LoadWeekTask returns null on any failure; in that case no rows are added and the empty
        // message shows.
        if (models != null) {
            for (final ESSAvailWeekModel model : models) {
                // Rotations of one request come as separate entries with the same requested-on
                // time; the request is listed once.
                if (!shownRequests.add(model.getRequestedOn() + "/" + model.getStatus())) {
                    // For example, two entries with requested-on time T and status P both give the
                    // key "T/P", so the second is skipped; an entry with time T and status A is
                    // listed on its own.
                    continue;
                }
                View row = LayoutInflater.from(getActivity()).inflate(R.layout.ess_avail_list_item, listLayout, false);
                ((TextView) row.findViewById(R.id.tv_type)).setText(getString(
                        getString(R.string.ess_perm_avail_type).equals(model.getType()) ? R.string.R_1000000000340 : R.string.R_1000000000341));
                ((TextView) row.findViewById(R.id.tv_status)).setText(statusText(model.getStatus()));
                // A date that does not parse shows as its raw number. An end skey of zero means no
                // end date, so only the start is shown.
                String dates = formatDateSkey(model.getEffDateSkey(), displayFormat);
                if (model.getEndDateSkey() != 0) {
                    dates = dates + " - " + formatDateSkey(model.getEndDateSkey(), displayFormat);
                }
                ((TextView) row.findViewById(R.id.tv_week_start)).setText(dates);
                // model is final, so each row's listener opens exactly that row's request.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWeek(model);
                    }
                });
                listLayout.addView(row);
            }
        }
        // Counted after the loop, so the empty message shows only when no row was added.
        emptyView.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        emptyView.setText(getString(R.string.R_1000000000391));
    }

    private void openWeek(ESSAvailWeekModel model) {
        try {
            if (isAdded() && getActivity() != null) {
                Intent intent = new Intent(getActivity(), ESSWeekAvailDetialsActivity.class);
                // Sends the start of the shown week rather than the row's own dates, in yyyyMMdd
                // with Locale.US so the digits do not depend on the device locale.
                intent.putExtra("dateskey", new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate));
                // Without RequestedOn the details screen shows the approved availability of the
                // week; with it, the request made at that time.
                if (!"A".equals(model.getStatus())) {
                    intent.putExtra("RequestedOn", model.getRequestedOn());
                }
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Maps one-letter status codes to texts; an unknown or null code shows nothing.
     */
    private String statusText(String status) {
        if ("A".equals(status)) return getString(R.string.R_1000000000227);
        if ("P".equals(status)) return getString(R.string.R_1000000000387);
        if ("R".equals(status)) return getString(R.string.R_1000000000390);
        if ("O".equals(status)) return getString(R.string.R_1000000000389);
        if ("C".equals(status)) return getString(R.string.R_1000000000228);
        if ("E".equals(status)) return getString(R.string.R_1000000000388);
        if ("D".equals(status)) return getString(R.string.R_1000000000226);
        return "";
    }

    /**
     * Reads the skey as yyyyMMdd; if parsing fails, the raw number is shown instead.
     */
    private String formatDateSkey(int dateSkey, SimpleDateFormat displayFormat) {
        try {
            return displayFormat.format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(String.valueOf(dateSkey)));
        } catch (Exception e) {
            return String.valueOf(dateSkey);
        }
    }

    /**
     * Each step checks isAdded, because the task can finish after the fragment has left its
     * activity; in that case the UI is left untouched.
     */
    private class LoadWeekTask extends AsyncTask<Void, Void, List<ESSAvailWeekModel>> {

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected List<ESSAvailWeekModel> doInBackground(Void... params) {
            try {
                if (isAdded() && getActivity() != null) {
                    List<String> queryParams = new ArrayList<>();
                    // Both bounds are sent as yyyyMMdd with Locale.US: the week start and
                    // DateUtils' week end for it.
                    queryParams.add(new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate));
                    queryParams.add(new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getWeekEndDate(weekStartDate)));
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.weekly_availability_url, queryParams);
                    // A GET request with an empty body, asking for JSON.
                    String response = RwsHttpUtil.callServiceMode(url, "", getString(R.string.GET), getString(R.string.json), getActivity(), false);
                    ESSAvailWeekModelList list = (ESSAvailWeekModelList) new ResponseParser().parse(response, 9, "JSON", getActivity());
                    // A response that does not parse leaves list null, and onPostExecute then
                    // receives null and shows an empty week.
                    if (list != null) {
                        return list.getAvailWeekModelList();
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ESSAvailWeekModel> models) {
            if (isAdded() && getActivity() != null) {
                // The dialog is dismissed before drawing; a drawing failure is logged, and any
                // rows already added stay.
                app.dismissProgressDialog();
                try {
                    showWeek(models);
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
            }
        }
    }
}
