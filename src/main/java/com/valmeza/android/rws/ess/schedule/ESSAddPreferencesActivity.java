/*
 * Lists the route bids offered for one day and lets the user add them to their preferences, with
 * an optional filter. onCreate reads LIST_SIZE and SELECTED_DATE from the launching intent, shows
 * the date in the header and wires the back and filter buttons. LoadPreferencesTask runs from
 * onResume (only while no filter is active) and after each OK result from the filter screen. It
 * posts the filter parameters and builds a fresh RouteAdapter from the reply. Each add tap runs
 * AddPreferenceTask, which posts the bid with the current listSize; on success a dialog confirms,
 * and its OK button applies the result through applyAddedBids. listSize, selectedDate and the
 * filter fields are shared by the UI thread and both tasks.
 */
package com.valmeza.android.rws.ess.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSPreferencePostData;
import com.valmeza.android.rws.ess.schedule.bid.model.RouteBid;
import com.reflexisinc.dasess4110.R;

import com.valmeza.android.rws.ess.core.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ESSAddPreferencesActivity extends BaseActivity {
    private static final String logTag = "$" +
            ESSAddPreferencesActivity.class.getSimpleName() + "$";
    /** Request code used to open the preference filter screen */
    private static final int FILTER_REQUEST_CODE = 9999;
    private ESSApplication app;
    private ImageButton filterButton;
    private RecyclerView recyclerView;
    private TextView headerText, emptyText;
    private RouteAdapter adapter;
    /**
     * Stays null until the filter screen returns one, and is handed back to that screen on the
     * next filter tap.
     */
    private ESSPreferencePostData filterPostData;
    /**
     * Position sent as the value of each new preference; it starts from the intent's LIST_SIZE and
     * then becomes one past the position the server reports for the last added bid.
     */
    private int listSize = 0;
    /**
     * Day in yyyyMMdd form; it is used in the list URL and returned to the caller on back.
     */
    private String selectedDate = "";
    private boolean filterApplied = false;

    /**
     * Gson fills RouteBid objects from the map values only, so each map key is copied into its
     * bid's id before the bid is listed; the list follows the map's iteration order.
     */
    private List<RouteBid> buildBidList(Map<Integer, RouteBid> tempMap) {
        List<RouteBid> tempList = new ArrayList<>(tempMap.size());
        for (Integer bidId : tempMap.keySet()) {
            tempMap.get(bidId).setId(bidId);
            tempList.add(tempMap.get(bidId));
        }
        return tempList;
    }

    /**
     * With no filter, the body is {"timeOfDay":[],"distance":"","keywords":"","sortBy":"ES,DLH"};
     * with a filter, every field comes from filterPostData. If a put throws, the error is logged
     * and the partly built object is still returned.
     */
    private JSONObject buildFilterParams() {
        JSONObject requestJSON = new JSONObject();
        try {
            JSONArray toDArray = new JSONArray();
            if (filterApplied) {
                for (Integer toDFilter : filterPostData.getTimeOfDay())
                    toDArray.put(toDFilter.intValue());
                requestJSON.put("timeOfDay", toDArray);
                requestJSON.put("distance", filterPostData.getDistance());
                requestJSON.put("keywords", filterPostData.getKeywords());
                requestJSON.put("sortBy", filterPostData.getSortBy());
            } else {
                requestJSON.put("timeOfDay", toDArray);
                requestJSON.put("distance", "");
                requestJSON.put("keywords", "");
                requestJSON.put("sortBy", "ES,DLH");
            }
        } catch (Exception e) {
            ValmezaLogger.error(logTag, e);
        }
        return requestJSON;
    }

    /**
     * Builds a single-entry body that maps the bid id to the current listSize. For example, bid id
     * 42 with listSize 3 gives {"42":3}.
     */
    private JSONObject buildAddParams(RouteBid data) {
        JSONObject param = new JSONObject();
        try {
            param.put(String.valueOf(data.getId()), listSize);
        } catch (Exception e) {
            ValmezaLogger.error(logTag, e);
        }
        return param;
    }

    /**
     * The server reply maps bid ids to their assigned positions. Only the first entry is used:
     * {"42":3} sets listSize to 4 and tells the adapter bid 42 was added. An empty map makes
     * next() throw, which is logged, and nothing changes.
     */
    private void applyAddedBids(JSONObject bidData) {
        try {
            Gson helper = new Gson();
            Map<String, Integer> addedBids = (Map<String, Integer>)
                    helper.fromJson(bidData.toString(), new TypeToken<Map<String, Integer>>(){}.getType());
            /** Only the first added bid is applied */
            Map.Entry<String, Integer> pair = addedBids.entrySet().iterator().next();
            listSize = pair.getValue() + 1;
            adapter.onPreferenceAdded(listSize, String.valueOf(pair.getKey()));
            // If adding the bid left the adapter empty, the list is swapped for a different
            // empty-list message than the one used when loading.
            if (adapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.R_1000000003575));
            }
        } catch(Exception e) {
            ValmezaLogger.error(logTag, e);
        }
    }

    /**
     * Shows the dialog only while the activity is not finishing. bidData is applied only when OK
     * is pressed, so listSize and the list stay as they were until the user confirms.
     */
    public void showResultDialog(String header, String msg, boolean bidApplied, JSONObject bidData) {
        try {
            if (!isFinishing()) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(header);
                alertDialog.setMessage(msg);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), (dialog, which) -> {
                    if (bidApplied) applyAddedBids(bidData);
                    dialog.dismiss();
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            ValmezaLogger.error(logTag, e);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen is handled. A null intent clears the filter
        // flag; an intent without extras leaves both filter fields unchanged. In every handled
        // case the list is reloaded with the current filter state.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == FILTER_REQUEST_CODE) {
            try {
                if (data != null) {
                    final Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        filterApplied = bundle.getBoolean("FILTER_APPLIED");
                        // The filter screen returns the data under FILTER_POST, while it is sent
                        // under FILTER_POST_DATA.
                        filterPostData = (ESSPreferencePostData) bundle.getSerializable("FILTER_POST");
                        if (filterApplied) filterButton.setImageResource(R.drawable.ess_filter_selected);
                        else filterButton.setImageResource(R.drawable.ess_filter_unselected);
                    }
                } else {
                    filterApplied = false;
                    filterButton.setImageResource(R.drawable.ess_filter_unselected);
                }

                LoadPreferencesTask loadPrefTaskData = new LoadPreferencesTask();
                loadPrefTaskData.execute();

            } catch (final Exception e) {
                ValmezaLogger.error(logTag, e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_preferences_activity);
        try {
            app = (ESSApplication) getApplicationContext();
            ImageButton backButton = findViewById(R.id.btn_back);
            filterButton = findViewById(R.id.btn_filter);
            recyclerView = findViewById(R.id.prefRecyclerView);
            headerText = findViewById(R.id.tv_pref_hdr);
            emptyText = findViewById(R.id.tv_pref_empty);

            // Without extras, listSize stays 0 and selectedDate stays empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                listSize = bundle.getInt("LIST_SIZE");
                selectedDate = bundle.getString("SELECTED_DATE");
            }

            // Reformats the yyyyMMdd string into a long weekday form for the header. A
            // ParseException is only logged, which leaves the header blank while setup continues.
            try {
                SimpleDateFormat strToDate = new SimpleDateFormat("yyyyMMdd",
                        Locale.getDefault());
                Date dateObj = strToDate.parse(selectedDate);
                SimpleDateFormat dateToStr = new SimpleDateFormat("EEEE, dd MMMM yyyy",
                        Locale.getDefault());
                headerText.setText(dateToStr.format(dateObj));
            } catch (ParseException e) {
                ValmezaLogger.error(logTag, e);
            }

            /** Back button click event */
            backButton.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("SELECTED_DATE", selectedDate);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });

            /** Filter button click event */
            filterButton.setOnClickListener(v -> {
                Intent intent = new Intent(ESSAddPreferencesActivity.this,
                        ESSPreferenceFilterActivity.class);
                Bundle filterBundle = new Bundle();
                filterBundle.putSerializable("FILTER_POST_DATA", filterPostData);
                intent.putExtras(filterBundle);
                startActivityForResult(intent, FILTER_REQUEST_CODE);
            });

            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(ESSAddPreferencesActivity.this);
            recyclerView.setLayoutManager(layoutManager);

        } catch (final Exception e) {
            ValmezaLogger.error(logTag, e);
        }
    }

    /**
     * onResume runs on first display and on every return from another screen. While a filter is
     * active, the list is refreshed only by onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /** Do not reload this activity data if filters were applied */
        if (!filterApplied) {
            LoadPreferencesTask loadPrefTaskData = new LoadPreferencesTask();
            loadPrefTaskData.execute();
        }
    }

    /**
     * Fetches the bid list for selectedDate. A progress dialog opens in onPreExecute and closes at
     * the end of onPostExecute, whatever the outcome.
     */
    private class LoadPreferencesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            app.showProgressDialog(ESSAddPreferencesActivity.this);
        }

        @Override
        protected String doInBackground(Void... arg) {
            String preferenceDataStr = "";
            try {
                // The homeUnitId from the app config is the first URL input and the date is the
                // second, in that order.
                JSONObject jsonObject = AppConfig.config.getJSONObject("associateBasicDetailsBO");
                String empId = jsonObject.getString("homeUnitId");
                JSONObject param = buildFilterParams();

                List<String> inputList = new ArrayList<>();
                inputList.add(empId);
                inputList.add(selectedDate);
                String url = UrlBuilder.buildUrl(ESSAddPreferencesActivity.this,
                           R.string.fetchPreferenceList, inputList);
                String requestBody = param.toString();
                String contentType = getString(R.string.json);
                String methodType = getString(R.string.POST);
                preferenceDataStr = RwsHttpUtil.callServiceMode(url, requestBody, methodType,
                        contentType, ESSAddPreferencesActivity.this, false);

                // The "NC" and "{}" replies become null. An exception leaves the empty string.
                // onPostExecute treats both null and empty as no data.
                if ("NC".equals(preferenceDataStr) || "{}".equals(preferenceDataStr)) {
                    preferenceDataStr = null;
                }

            } catch (Exception e) {
                ValmezaLogger.error(logTag, e);
            }
            return preferenceDataStr;
        }

        @Override
        protected void onPostExecute(String preferenceDataStr) {
            super.onPostExecute(preferenceDataStr);
            try {
                if (RfxStringUtils.isNullOrEmpty(preferenceDataStr)) {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.R_1000000003574));

                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    JSONObject tmpData = new JSONObject(preferenceDataStr);
                    // A reply carrying statusCode "-1" gets the same empty message as no data.
                    if (tmpData.has("statusCode") && "-1".equals(tmpData.getString("statusCode"))) {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getString(R.string.R_1000000003574));

                    } else {
                        Gson helper = new Gson();
                        // The reply is a JSON object keyed by bid id. Each successful load
                        // replaces the adapter, passing the listSize current at that moment.
                        Map<Integer, RouteBid> bidPrefMap = (Map<Integer, RouteBid>)
                                helper.fromJson(preferenceDataStr, new TypeToken<Map<Integer, RouteBid>>(){}.getType());
                        adapter = new RouteAdapter(ESSAddPreferencesActivity.this, new RouteAdapter.RouteClickListener() {
                            @Override
                            public void onRouteClick(RouteBid data) {
                                Intent intent = new Intent(ESSAddPreferencesActivity.this, ESSRouteDetailsActivity.class);
                                intent.putExtra("routeBidData", data);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            } @Override
                            public void onAddClick(RouteBid data) {
                                // Each add tap starts its own task, so repeated taps send repeated
                                // requests.
                                AddPreferenceTask addPrefTaskData = new AddPreferenceTask(data);
                                addPrefTaskData.execute();
                            }
                        }, buildBidList(bidPrefMap), listSize);
                        recyclerView.setAdapter(adapter);
                    }
                }
            } catch (final Exception e) {
                ValmezaLogger.error(logTag, e);
            }
            app.dismissProgressDialog();
        }
    }

    /**
     * Posts one bid to the add-preference service and reports the server's answer in a dialog.
     */
    private class AddPreferenceTask extends AsyncTask<Void, Void, String> {
        private final RouteBid bid;

        /**
         * Constructor
         */
        public AddPreferenceTask(RouteBid data) {
            bid = data;
        }

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) app.showProgressDialog(ESSAddPreferencesActivity.this);
        }

        @Override
        protected String doInBackground(Void... arg) {
            try {
                // When the activity is closing, the request is skipped and null is returned.
                if (!isFinishing()) {
                    List<String> inputList = new ArrayList<>();
                    // The bid's bidId goes into the URL, while buildAddParams keys the body by its
                    // id field.
                    inputList.add(String.valueOf(bid.getBidId()));
                    JSONObject param = buildAddParams(bid);
                    String url = UrlBuilder.buildUrl(ESSAddPreferencesActivity.this,
                            R.string.addPreference, inputList);
                    String requestBody = param.toString();
                    String contentType = getString(R.string.json);
                    String methodType = getString(R.string.POST);
                    String statusData = RwsHttpUtil.callServiceMode(url, requestBody, methodType,
                            contentType, ESSAddPreferencesActivity.this, false);
                    // "NC" is turned into null, so onPostExecute shows no dialog for it.
                    return "NC".equals(statusData) ? null : statusData;
                }
            } catch (Exception e) {
                ValmezaLogger.error(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String statusData) {
            // When the activity is finishing, nothing is shown and the progress dialog is not
            // dismissed here.
            if (!isFinishing()) {
                try {
                    if (!RfxStringUtils.isNullOrEmpty(statusData)) {
                        JSONObject tmpData = new JSONObject(statusData);
                        // statusCode "1" passes metaInfo.addedBids to a success dialog that
                        // applies it on OK. "-1" shows the server message without applying
                        // anything. Any other code shows no dialog. A missing statusCode or
                        // metaInfo throws and is logged.
                        if ("1".equals(tmpData.getString("statusCode"))) {
                            JSONObject bidData = tmpData.getJSONObject("metaInfo")
                                    .getJSONObject("addedBids");
                            showResultDialog(getString(R.string.R_1000000003563),
                                    tmpData.getString("message"), true, bidData);

                        } else if ("-1".equals(tmpData.getString("statusCode"))) {
                            showResultDialog(getString(R.string.R_1000000000379),
                                    tmpData.getString("message"), false, null);
                        }
                    }
                } catch (Exception e) {
                    ValmezaLogger.error(logTag, e);
                }
                // Dismissed only after the dialog is built, so the progress indicator covers the
                // whole request.
                app.dismissProgressDialog();
            }
        }
    }
}
