/*
 * Lets the user pick stores from a floater store hierarchy for one week, then either hand the
 * selection back to the calling screen or save it on the server as preferred stores. onCreate
 * calls initViews, which reads the preferred set, the current selection and the week start from
 * the intent extras, wires the buttons and the search box, and starts FetchShiftsTask. That task's
 * response is turned into a list of divisions, each followed by the units under its zones, and
 * given to AlternateStoreAdapter, whose callback writes every selection change back into
 * selectedStores. Apply returns selectedStores through setResult. Save runs FetchAlertsTask, which
 * posts the selected ids and, on success, rebuilds preferredStores and shows a dialog whose button
 * also returns the selection.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.AlternateStoreAdapter;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen to select floater stores and save them as preferred stores.
 */
public class ESSSelectFloaterStoreActivity extends BaseActivity {

    /**
     * Tag passed to every EssLogger call in this activity; its value is the simple name of
     * StringUtils between dollar signs.
     */
    private static final String TAG = "$" + StringUtils.class.getSimpleName() + "$";
    /**
     * Stays null until the hierarchy response has been shown, so the reset and search listeners
     * check it before use.
     */
    private AlternateStoreAdapter adapter;
    private ESSApplication app;
    private EditText searchEditText;
    private TextView emptyView;
    /**
     * Unit ids currently chosen. The adapter callback and the reset button replace the whole set
     * rather than changing it, and apply and save read whatever set the field holds at click time.
     */
    private HashSet<String> selectedStores = new HashSet<>();
    /**
     * Last known preferred stores; reset rebuilds the selection from this set, and a successful
     * save rebuilds this set from the selection.
     */
    private HashSet<String> preferredStores = new HashSet<>();
    /**
     * The end date is always derived from the start date, and both are formatted into the
     * hierarchy request.
     */
    private Date weekStartDate, weekEndDate;
    private RecyclerView recyclerView;
    private LinearLayout searchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_select_floater_store);
        // Any exception during setup is only logged, so the layout stays on screen even if wiring
        // fails part way.
        try {
            if (!isFinishing()) {
                // The application object owns the progress dialog that both tasks show and
                // dismiss.
                app = (ESSApplication) getApplicationContext();
                initViews();
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * initViews it contain id of all views of layout
     */
    private void initViews() {
        try {
            emptyView = findViewById(R.id.tv_empty);
            searchEditText = findViewById(R.id.et_search);
            Button cancelBtn = findViewById(R.id.btn_cancel);
            Button applyBtn = findViewById(R.id.BTN_apply);
            MyButton saveBtn = findViewById(R.id.BTN_save);
            Button resetBtn = findViewById(R.id.BTN_reset);
            ImageButton cancelSearchBtn = findViewById(R.id.btn_cancel_search);
            searchLayout = findViewById(R.id.ll_search);
            recyclerView = findViewById(R.id.recycler_view_store);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
            ButtonStyler.getInstance().applyTheme(this, saveBtn);
            // The two sets arrive as Serializable extras and are cast to HashSet without a check;
            // a missing key leaves the field's initial empty set in place.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("PREFERRED_FLOATER_STORE_DATA")) {
                    preferredStores = (HashSet<String>) extras.getSerializable("PREFERRED_FLOATER_STORE_DATA");
                }
                if (extras.containsKey("FILTERED_FLOATER_STORE_DATA")) {
                    selectedStores = (HashSet<String>) extras.getSerializable("FILTERED_FLOATER_STORE_DATA");
                }
                if (extras.containsKey("WEEK_START_DATE")) {
                    weekStartDate = (Date) extras.getSerializable("WEEK_START_DATE");
                } else {
                    // Without a week start extra, the week containing today is used, as computed
                    // by DateUtils.getWeekStartDate.
                    weekStartDate = new Date();
                    weekStartDate = DateUtils.getWeekStartDate(weekStartDate);
                }
            } else {
                weekStartDate = new Date();
                weekStartDate = DateUtils.getWeekStartDate(weekStartDate);
                selectedStores = new HashSet<>();
                preferredStores = new HashSet<>();
            }

            weekEndDate = DateUtils.getWeekEndDate(weekStartDate);


            // A set that StringUtils.isEmpty reports as empty is replaced by a fresh HashSet, so
            // later code can call methods on it.
            if (StringUtils.isEmpty(preferredStores)) {
                preferredStores = new HashSet<>();
            }
            // With no incoming selection, the screen starts from the preferred stores; for example
            // preferred {A, B} and no filtered extra gives a selection of {A, B}.
            if (StringUtils.isEmpty(selectedStores)) {
                selectedStores = new HashSet<>();
                if (!StringUtils.isEmpty(preferredStores)) {
                    selectedStores.addAll(preferredStores);
                }
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onBackPressed also reports RESULT_CANCELED, so cancel and the hardware back
                    // key give the caller the same result.
                    onBackPressed();
                    finish();
                }
            });

            //To reset store selection to the preferred stores
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new set is built instead of clearing the old one, because the field may be
                    // holding the set last passed in by the adapter callback.
                    if (!isFinishing()) {
                        //we are reset the our selected store set
                        selectedStores = new HashSet<>();
                        if (!StringUtils.isEmpty(preferredStores)) {
                            selectedStores.addAll(preferredStores);
                        }
                        // The adapter is updated only when the list has loaded and the rebuilt
                        // selection is non-empty.
                        if (!StringUtils.isEmpty(selectedStores) && adapter != null) {
                            adapter.setSelectedUnitIds(selectedStores);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            //To apply store selection and return the selected store set
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        // Apply needs at least one selected store; otherwise an alert is shown and
                        // the screen stays open.
                        if (!StringUtils.isEmpty(selectedStores)) {
                            returnSelection();
                        } else {
                            showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000441));
                        }
                    }
                }
            });

            /**
             * To save selected stores as preferred stores on the server
             */
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        // Save has the same non-empty rule as apply and shows the same alert.
                        if (selectedStores != null && !selectedStores.isEmpty()) {
                            // A new task is created on each click because an AsyncTask instance
                            // can be executed only once.
                            FetchAlertsTask fetchAlertsTask = new ESSSelectFloaterStoreActivity.FetchAlertsTask();
                            fetchAlertsTask.execute();
                        } else {
                            showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000441));
                        }
                    }
                }
            });

            //To cancel current search
            cancelSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged, which filters with an empty
                    // string.
                    searchEditText.setText("");
                }
            });

            //To search store based on entered data
            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable newText) {
                    // Filtering runs after every edit; text typed before the list has loaded is
                    // ignored because the adapter is still null.
                    if (null != newText) {
                        if (adapter != null) {
                            adapter.getFilter().filter(newText.toString());
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s,
                                          int start, int before, int count) {
                }
            });

            // The request starts after all listeners are in place, so the adapter built from its
            // result is the first thing the search and reset handlers can act on.
            FetchShiftsTask fetchShiftsTask = new ESSSelectFloaterStoreActivity.FetchShiftsTask();
            fetchShiftsTask.execute();
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * method to return the selected stores in the FILTERED_FLOATER_STORE_DATA_PARAM extra
     */
    private void returnSelection() {
        // Results are sent only while the activity is not already finishing.
        try {
            if (!isFinishing()) {
                Intent intent = new Intent();
                // The result key differs from the FILTERED_FLOATER_STORE_DATA key read at start,
                // so the caller must read the _PARAM key.
                intent.putExtra("FILTERED_FLOATER_STORE_DATA_PARAM", selectedStores);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception ex) {
            EssLogger.logError(TAG, ex);
        }
    }

    /**
     * method for show dialog box to logged user; closing it returns the selection
     *
     * @param title   , title of message box
     * @param message , message body
     */
    public void showDialog(String title, String message) {
        // In this class it is called only after a successful save, so closing the dialog finishes
        // the screen with RESULT_OK and the saved selection.
        if (!isFinishing()) {
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                returnSelection();
                            }
                        });
                alertDialog.show();
            } catch (Exception exception) {
                EssLogger.logWarning(TAG, exception);
            }
        }
    }

    /**
     * method for building json data that we need to send on server for update Preferred filter data of logged user.
     *
     * @return it return json formatted data
     */
    private JSONObject buildPreferredStoreJson() {
        // Only ids containing the letter "S" are sent; for example a selection of {"S10", "D2"}
        // gives {"preferredStoreList":["S10"]}. Element order follows HashSet iteration, so it is
        // not fixed.
        JSONObject param = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            if (selectedStores != null && !selectedStores.isEmpty()) {
                String[] stores = selectedStores.toArray(new String[(selectedStores.size())]);
                List<String> list = new ArrayList<>();
                for (String string : stores) {
                    if(string.contains("S")) {
                        list.add(string);
                    }
                }
                array = new JSONArray(list);
            }
            // The key is always written, so an empty or null selection posts an empty array.
            param.put("preferredStoreList", array);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return param;
    }

    /**
     * method for override backpress of android phone that is executed when user press back button of mobile.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and RESULT_CANCELED is then set as the result
        // the caller receives.
        try {
            super.onBackPressed();
            setResult(Activity.RESULT_CANCELED);
        } catch (Exception exception) {
            EssLogger.logError(TAG, exception);
        }
    }

    /**
     * Task to fetch the floater store hierarchy for the current week from RWS.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchShiftsTask extends AsyncTask<Void, Void, String> {

        /**
         * Holds the raw response of the last request; it is assigned here but not read elsewhere
         * in this class.
         */
        String responseJson;

        @Override
        protected void onPreExecute() {
            // Any dialog the application is already showing is dismissed before this task shows
            // its own.
            if (!isFinishing()) {
                app.dismissProgressDialog();
                app.showProgressDialog(ESSSelectFloaterStoreActivity.this);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (!isFinishing()) {
                    ArrayList<String> params = new ArrayList<>();
                    int personId = 0;
                    try {
                        // The person id comes from the app configuration; if it cannot be read,
                        // the error is logged and 0 is sent.
                        personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getInt("personId");
                    } catch (JSONException e) {
                        EssLogger.logError(TAG, e);
                    }
                    // Locale.US keeps the yyyyMMdd digits in ASCII whatever the device locale is.
                    String startDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekStartDate);
                    String endDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekEndDate);
                    // Order matters: person id, week start, week end are substituted into the
                    // floater_hierarchy URL in this order.
                    params.add(String.valueOf(personId));
                    params.add(startDate);
                    params.add(endDate);
                    String rwsUrl = UrlBuilder.buildUrlWithParams(ESSSelectFloaterStoreActivity.this, R.string.floater_hierarchy, params);
                    String FORMAT = getString(R.string.json);
                    // Null is returned when the activity is finishing or the call throws, which
                    // displayHierarchy treats as an empty result.
                    return responseJson = RwsHttpUtil.callService(rwsUrl, "", getString(R.string.GET), FORMAT, ESSSelectFloaterStoreActivity.this);
                }
            } catch (Exception ex) {
                EssLogger.logError(TAG, ex);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            displayHierarchy(result);
        }

        /**
         * Use to display alternate store of user
         */
        protected void displayHierarchy(String result) {
            try {
                if (!isFinishing()) {
                    if (!StringUtils.isNullOrEmpty(result)) {
                        JSONArray resultArray = new JSONArray(result);
                        List<ESSUnitBasicDetailsData> stores = new ArrayList<ESSUnitBasicDetailsData>();
                        if (resultArray.length() > 0) {
                            List<ESSUnitBasicDetailsData> divisions = new ArrayList<>();

                            JSONObject eachChild;

                            ESSUnitBasicDetailsData essUnitBasicDetailsData;
                            Map<String, String> divisionZoneMap = new LinkedHashMap<>();
                            List<ESSUnitBasicDetailsData> zonesBasicDetails = new ArrayList<>();
                            // The user's own unit is left out of the list.
                            String currentStore = EssCacheReader.getUnitBasicDetails().getUnitId();
                            for (int i = 0; i < resultArray.length(); i++) {
                                essUnitBasicDetailsData = new ESSUnitBasicDetailsData();
                                eachChild = resultArray.getJSONObject(i);
                                if (eachChild != null) {
                                    // The skip happens before any other field is read, so the
                                    // user's own unit never reaches the maps or lists.
                                    if (eachChild.has("unitId")) {
                                        essUnitBasicDetailsData.setUnitId(eachChild.getString("unitId"));
                                        if (essUnitBasicDetailsData.getUnitId().equals(currentStore)) {
                                            continue;
                                        }
                                    }
                                    if (eachChild.has("unitName")) {
                                        essUnitBasicDetailsData.setUnitName(eachChild.getString("unitName"));
                                    }
                                    // Fields absent from the JSON keep the model's defaults;
                                    // getString and getInt throw on values of the wrong type,
                                    // which sends the whole response to the empty state.
                                    if (eachChild.has("unitSkey")) {
                                        essUnitBasicDetailsData.setUnitSkey(eachChild.getInt("unitSkey"));
                                    }
                                    if (eachChild.has("parentUnitId")) {
                                        essUnitBasicDetailsData.setParentUnitId(eachChild.getString("parentUnitId"));
                                    }
                                    if (eachChild.has("unitOrgLevel")) {
                                        essUnitBasicDetailsData.setUnitOrgLevel(eachChild.getInt("unitOrgLevel"));
                                    }
                                    if (eachChild.has("unitCategory")) {
                                        essUnitBasicDetailsData.setUnitCategory(eachChild.getString("unitCategory"));
                                    }
                                    if (eachChild.has("unitCategoryDescription")) {
                                        essUnitBasicDetailsData.setUnitCategoryDescription(eachChild.getString("unitCategoryDescription"));
                                    }
                                    // Every kept unit goes into this list, whatever its level, so
                                    // zonesByParent can return the units below any zone.
                                    zonesBasicDetails.add(essUnitBasicDetailsData);
                                    // Level 5 ids are joined with commas under their parent id;
                                    // for example zones Z1 then Z2 under division D give D mapped
                                    // to "Z1,Z2".
                                    if (essUnitBasicDetailsData.getUnitOrgLevel() == 5) {
                                        if (!divisionZoneMap.containsKey(essUnitBasicDetailsData.getParentUnitId())) {
                                            divisionZoneMap.put(essUnitBasicDetailsData.getParentUnitId(), essUnitBasicDetailsData.getUnitId());
                                        } else {
                                            String currentVal = divisionZoneMap.get(essUnitBasicDetailsData.getParentUnitId());
                                            currentVal += ("," + essUnitBasicDetailsData.getUnitId());
                                            divisionZoneMap.put(essUnitBasicDetailsData.getParentUnitId(), currentVal);

                                        }
                                    }
                                    if (essUnitBasicDetailsData.getUnitOrgLevel() == 4) {
                                        divisions.add(essUnitBasicDetailsData);
                                    }
                                }
                            }
                            // Units are sorted by level, parent id and name before grouping; the
                            // result is looked up below by zone id to get the units under each
                            // zone.
                            Map<String, List<ESSUnitBasicDetailsData>> zonesByParent = EssCacheReader.groupUnitsByParent(RfxCollectionUtils.sort(zonesBasicDetails,
                                    "unitOrgLevel",
                                    "parentUnitId",
                                    "unitName"));

                            List<ESSUnitBasicDetailsData> tempList;
                            String zoneKey;
                            for (ESSUnitBasicDetailsData divisionDetails : divisions) {
                                if (divisionDetails.getUnitId().equals(EssCacheReader.getUnitBasicDetails().getUnitId())) {
                                    continue;
                                }
                                // A division with no level 5 entries gets an empty array, so only
                                // the division row itself is added.
                                zoneKey = divisionZoneMap.get(divisionDetails.getUnitId());
                                String[] zoneKeyArr = zoneKey == null ? new String[0] : zoneKey.split(",");
                                // The HashSet drops repeated zone ids but loses their order, which
                                // is why tempList is sorted afterwards.
                                HashSet<String> zoneUnitIds = new HashSet<String>(Arrays.asList(zoneKeyArr));
                                // The division is added first and then the units under its zones.
                                // The zone rows themselves are not added here, so the list
                                // alternates between division rows and their stores.
                                stores.add(divisionDetails);
                                tempList = new ArrayList<>();
                                for (String zoneUnitId : zoneUnitIds) {
                                    if (!StringUtils.isNullOrEmpty(zoneUnitId) && zonesByParent.get(zoneUnitId) != null) {
                                        tempList.addAll(zonesByParent.get(zoneUnitId));
                                    }
                                }
                                // The units under all zones of one division are sorted together by
                                // name, not zone by zone.
                                Collections.sort(tempList, new MeetingTimeComparator());
                                if (!StringUtils.isEmpty(tempList)) {
                                    stores.addAll(tempList);
                                }
                            }
                        }
                        // An empty list hides the list and the search box and shows the empty
                        // view.
                        if (RfxCollectionUtils.isEmpty(stores)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.GONE);
                        } else {
                            //remove duplicate stores by unit id
                            Map<String, ESSUnitBasicDetailsData> map = new LinkedHashMap<>();
                            for (ESSUnitBasicDetailsData store : stores) {
                                map.put(store.getUnitId(), store);
                            }
                            stores.clear();
                            // Insertion order keeps each division followed by its sorted children,
                            // which the adapter's parent links are built from. When two entries
                            // share a unitId, the one added later replaces the earlier one.
                            stores.addAll(map.values());
                            // The adapter gets the current selection and reports changes through
                            // the callback, which keeps the field pointing at the adapter's latest
                            // set so that apply, save and reset see it.
                            adapter = new AlternateStoreAdapter(selectedStores, stores, new AlternateStoreAdapter.OnSelectionChangedListener() {
                                @Override
                                public void onSelectionChanged(HashSet<String> updatedSelection) {
                                    // A null update is ignored and the previous selection is kept.
                                    if (updatedSelection != null) {
                                        selectedStores = new HashSet<>();
                                        selectedStores = updatedSelection;
                                    }
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            emptyView.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.GONE);
                    }
                    // The progress dialog is dismissed on both the list path and the empty path.
                    app.dismissProgressDialog();
                }
            } catch (Exception e) {
                // Any JSON or cast error lands here and leads to the same empty state as an empty
                // response.
                EssLogger.logError(TAG, e);
                app.dismissProgressDialog();
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
            // Runs after every call, whatever the outcome.
            EssLogger.logDebug(TAG, getString(R.string.R_1000000000936));
        }
    }

    /**
     * Orders units by unit name.
     */
    private class MeetingTimeComparator implements Comparator {
        /**
         * Raw Comparator, so each argument is cast to ESSUnitBasicDetailsData; any other type
         * throws ClassCastException.
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            ESSUnitBasicDetailsData t1 = (ESSUnitBasicDetailsData) obj1;
            ESSUnitBasicDetailsData t2 = (ESSUnitBasicDetailsData) obj2;
            return compareUnits(t1, t2);
        }

        public int compareUnits(ESSUnitBasicDetailsData t1, ESSUnitBasicDetailsData t2) {
            // String.compareTo is case sensitive, so "Zeta" sorts before "alpha". A null unit name
            // throws NullPointerException, which displayHierarchy catches and turns into the empty
            // view.
            return t1.getUnitName().compareTo(t2.getUnitName());
        }
    }

    /**
     * Task to save the selected stores as preferred floater stores in RWS.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchAlertsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                // Unlike FetchShiftsTask, this does not dismiss an existing dialog first.
                app.showProgressDialog(ESSSelectFloaterStoreActivity.this);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Starts as "NC". A service result equal to "NC" is turned into null, while a
            // finishing activity or an exception before the call leaves "NC" to be returned as it
            // is.
            String jsonString = "NC";
            try {
                if (!isFinishing()) {
                    String rwsUrl = UrlBuilder.buildUrl(ESSSelectFloaterStoreActivity.this, R.string.save_floater_preferred_filter);
                    // The body comes from buildPreferredStoreJson, so only ids containing "S" are
                    // saved.
                    String param = buildPreferredStoreJson().toString();
                    String FORMAT = getString(R.string.json);
                    jsonString = RwsHttpUtil.callServiceMode(rwsUrl, param, getString(R.string.POST), FORMAT, ESSSelectFloaterStoreActivity.this, false);
                    if ("NC".equals(jsonString)) {
                        return null;
                    }
                }
            } catch (Exception ex) {
                EssLogger.logError(TAG, ex);
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where the dialogs and field updates below are allowed.
            handleSaveResponse(result);
        }

        /**
         * Handles the response of saving the preferred stores.
         */
        protected void handleSaveResponse(String jsonString) {
            // A null or empty result dismisses the progress dialog and shows no message.
            if (!isFinishing()) {
                app.dismissProgressDialog();
                try {
                    if (!StringUtils.isNullOrEmpty(jsonString)) {
                        ResponseParser parser = new ResponseParser();
                        ESSStandardResponse essStandardResponse = (ESSStandardResponse) parser.parse(jsonString, 17,
                                "JSON", ESSSelectFloaterStoreActivity.this);
                        if (essStandardResponse != null) {
                            // Status "1" means success. preferredStores is rebuilt from the
                            // selection with the same "S" filter as the request, so a later reset
                            // restores exactly what was sent.
                            if ("1".equals(essStandardResponse.getStatusCode())) {
                                preferredStores = new HashSet<>();
                                if (selectedStores != null && !selectedStores.isEmpty()) {
                                    String[] stores = selectedStores.toArray(new String[(selectedStores.size())]);
                                    for (String string : stores) {
                                        if(string.contains("S")) {
                                            preferredStores.add(string);
                                        }
                                    }
                                }
                                // The server's message is shown when present, otherwise a default
                                // text; closing either dialog returns the selection.
                                if (!StringUtils.isNullOrEmpty(essStandardResponse.getMessage())) {
                                    showDialog(getString(R.string.R_1000000000121), essStandardResponse.getMessage());
                                } else {
                                    showDialog(getString(R.string.R_1000000000121), getString(R.string.R_1000000000521));
                                }

                            } else if ("-1".equals(essStandardResponse.getStatusCode())) {
                                // For status "-1", the server's message is shown when present.
                                // Other codes and a null parse result show a fixed alert, and the
                                // screen stays open.
                                if (!StringUtils.isNullOrEmpty(essStandardResponse.getMessage())) {
                                    showAlert(getString(R.string.R_1000000000121), essStandardResponse.getMessage());
                                } else {
                                    showAlert(getString(R.string.R_1000000000121), getString(R.string.R_1000000000522));
                                }
                            } else {
                                showAlert(getString(R.string.R_1000000000121), getString(R.string.R_1000000000522));
                            }
                        } else {
                            showAlert(getString(R.string.R_1000000000121), getString(R.string.R_1000000000522));
                        }
                    }
                } catch (Exception ex) {
                    // A parse failure is logged and shows the same fixed alert as an unknown
                    // status.
                    EssLogger.logError(TAG, ex);
                    showAlert(getString(R.string.R_1000000000121), getString(R.string.R_1000000000522));
                }
                EssLogger.logDebug(TAG, getString(R.string.R_1000000000936));
            }
        }
    }
}
