/*
 * Shows a searchable list from which the user picks either a unit or an associate, and hands the
 * choice back to the launching activity through setResult. The "SEL_OP" extra picks the mode:
 * "SSC" loads units from either a floater hierarchy service or a non-home store service, depending
 * on two config values, while "SAC" posts a request for associates. Each load runs in an AsyncTask
 * that writes an activity field in the background and builds an adapter on the UI thread. The
 * search field's watcher then filters whichever adapter that mode created. Picking a unit or
 * contact returns at once, while picking an associate first fetches that associate's shifts and
 * returns only when some exist.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSAssociateList;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSNonHomeContactInfoData;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared between background tasks and UI callbacks: each doInBackground
 * writes a result field such as nonHomeStoreDetails, associateArray or meetingAndTaskArray, and
 * the matching onPostExecute reads it on the main thread.
 */
public class ESSSelectorActivity extends BaseActivity {
    private static final String TAG = "$" + ESSSelectorActivity.class.getSimpleName() + "$";
    /**
     * Read from the "SEL_OP" extra. If the intent has no extras it stays null, neither "SSC" nor
     * "SAC" matches, and no list is loaded.
     */
    private String selectorType;
    /**
     * Alias for the activity itself, used as the Context for adapters and service calls made
     * inside the nested task classes.
     */
    private BaseActivity context = this;
    private RecyclerView recyclerView;
    private EditText searchField;
    private TextView emptyView;
    private ESSNonHomeStoreDetailsMap nonHomeStoreDetails;
    private ESSAssociateArray associateArray;
    private String genShiftId;
    private String shiftSeqNo;
    private String selectedAssociateId;
    private String selectedAssociateName;
    private String selectedEmpId;
    private String shiftUnitId;
    /**
     * Defaults to an empty string, but in "SAC" mode it is overwritten from the extras and becomes
     * null if the key is absent.
     */
    private String selNonHomeStoreItemCode = "";
    /**
     * Set only when extras exist; the current time is used when "SEL_DATE" is missing.
     */
    private Date selectedDate;
    private ContactSelectionAdapter contactAdapter;
    private AssociateSelectionAdapter associateAdapter;
    private UnitSelectionAdapter unitAdapter;
    /**
     * Filled from the int "date" extra as its decimal string and passed as the single URL
     * parameter of the associate lookup; it stays empty when the extra is absent.
     */
    private String dateValue = "";
    private boolean isNonHomeStoreSelected;
    private ESSApplication app;
    private TextView titleView;
    /**
     * The unit-hierarchy path is used only when floater is true and floaterVersion equals 2. With
     * the defaults true and -1, a config lacking FLOATER_VERSION therefore falls back to the
     * non-home store path.
     */
    private boolean floater = true;
    private int floaterVersion = -1;
    private ESSMeetingAndTaskArray meetingAndTaskArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_thm2_111_selector);

        // Any exception during setup is logged as a warning; the steps after the failing one are
        // skipped and the screen stays partly initialised.
        try {
            app = ((ESSApplication) getApplicationContext());
            titleView = findViewById(R.id.tv_title);
            emptyView = findViewById(R.id.tv_empty);
            searchField = findViewById(R.id.et_search);

            recyclerView = findViewById(R.id.recycler_view_selection);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
            // A separate try so that a missing config object only leaves the floater defaults in
            // place and data loading still happens.
            try {
                if (AppConfig.config.getJSONObject("associateBasicDetailsBO").has("floater")) {
                    floater = AppConfig.config.getJSONObject("associateBasicDetailsBO").getBoolean("floater");
                }

                if (AppConfig.config.getJSONObject("productFeatures").has("FLOATER_VERSION")) {
                    // The config holds the version as a string, so it is parsed: "2" becomes 2 and
                    // selects the unit hierarchy path.
                    floaterVersion = Integer.parseInt(AppConfig.config.getJSONObject("productFeatures").getString("FLOATER_VERSION"));
                }
            } catch (JSONException e) {
                EssLogger.logError(TAG, e);
            }

            // Starts an asynchronous load, so the adapters the search watcher uses are created
            // later, in the tasks' onPostExecute methods.
            loadSelectionData();
            ImageButton homeButton = findViewById(R.id.btn_home);

            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the normal back handling and then finishes explicitly, closing the
                    // selector without setting a result.
                    ESSSelectorActivity.this.onBackPressed();
                    ESSSelectorActivity.this.finish();
                }
            });

            //Search Filter
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Filtering runs for every change, including cleared text. The branches must mirror
                    // loadSelectionData: the unit adapter exists only when floater is true and
                    // FLOATER_VERSION is 2, the contact adapter otherwise for "SSC", and the
                    // associate adapter for "SAC".
                    if (searchField.getText() != null) {
                        if ("SSC".equals(selectorType)) {
                            if (floater && floaterVersion == 2) {
                                if (editable != null) {
                                    // The unit adapter filters through an android Filter, which
                                    // runs performFiltering off the main thread and publishes the
                                    // results back on it; the contact and associate filters below
                                    // run synchronously on the main thread.
                                    unitAdapter.getFilter().filter(editable.toString());
                                }
                            } else {
                                // The argument is read from the field here; filterContacts itself
                                // reads searchField again.
                                contactAdapter.filterContacts(searchField.getText().toString());
                            }
                        } else if ("SAC".equals(selectorType)) {
                            associateAdapter.filterAssociates(searchField.getText().toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Copies the launch extras into fields, sets the title, and starts the task for the chosen
     * mode. Extras must be read first because every task uses these fields.
     */
    private void loadSelectionData() {
        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                selectorType = extras.getString("SEL_OP");

                // The date travels as a Serializable and is cast back to Date.
                if (extras.containsKey("SEL_DATE")) {
                    selectedDate = (Date) extras.getSerializable("SEL_DATE");
                } else {
                    selectedDate = new Date();
                }

                if (extras.containsKey("genShiftID")) {
                    genShiftId = extras.getString("genShiftID");
                }

                if (extras.containsKey("shiftSeqNo")) {
                    shiftSeqNo = extras.getString("shiftSeqNo");
                }

                if (extras.containsKey("shiftUnitId")) {
                    shiftUnitId = extras.getString("shiftUnitId");
                }

                if (extras.containsKey("date")) {
                    // The containsKey guard keeps getInt's default of 0 from being turned into
                    // "0".
                    dateValue = String.valueOf(extras.getInt("date"));
                }
            }

            if ("SSC".equals(selectorType)) {
                titleView.setText(getString(R.string.R_1000000000407));

                // The same condition appears in afterTextChanged; the two must stay in step, or
                // the watcher will address an adapter that was never built.
                if (floater && floaterVersion == 2) {
                    new FloaterHierarchyTask().execute();
                } else {
                    new NonHomeStoreTask().execute();
                }
            } else if ("SAC".equals(selectorType)) {
                titleView.setText(getString(R.string.R_1000000000461));

                if (extras != null) {
                    // The flag defaults to false when absent, which makes IndividualAssociateTask
                    // treat the request as a home store one.
                    isNonHomeStoreSelected = extras.getBoolean("isNonHomeStoreSelected");
                    selNonHomeStoreItemCode = extras.getString("selNonHomeStoreItemCode");
                }

                new IndividualAssociateTask().execute();
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Fetches the non-home store contacts for the selected day and fills contactAdapter, or shows
     * the empty message.
     */
    private class NonHomeStoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * Keeps "NC" if the request is skipped because the activity is finishing or fails before
         * the service call.
         */
        String response = "NC";

        @Override
        protected void onPreExecute() {
            // No dialog is shown for an activity that is already closing.
            if (!isFinishing()) {
                app.showProgressDialog(ESSSelectorActivity.this);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (!isFinishing()) {
                    Date selectedDateStart = DateUtils.getStartDate(selectedDate);
                    // The end date is derived from the computed start date, not directly from
                    // selectedDate.
                    Date selectedDateEnd = DateUtils.getEndDate(selectedDateStart);
                    // Locale.US keeps the yyyyMMdd digits in ASCII whatever the device locale is.
                    String selectedDateStartFormatted = new SimpleDateFormat("yyyyMMdd", Locale.US).format(selectedDateStart);
                    String selectedDateEndFormatted = new SimpleDateFormat("yyyyMMdd", Locale.US).format(selectedDateEnd);

                    try {
                        String personID = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                        // Parameters are added in the order personId, start date, end date, the
                        // order this URL template is built with.
                        ArrayList<String> params1 = new ArrayList<String>(3);
                        params1.add(personID);
                        params1.add(selectedDateStartFormatted);
                        params1.add(selectedDateEndFormatted);

                        String fetchNonHomeStoreUrl = UrlBuilder.buildUrl(ESSSelectorActivity.this, R.string.fetch_non_home_store_url, params1);
                        String jsonMime = context.getString(R.string.json);
                        response = RwsHttpUtil.callService(fetchNonHomeStoreUrl, "", context.getString(R.string.GET), jsonMime, context);

                        // The parser is called only for a non-empty response; otherwise
                        // nonHomeStoreDetails stays as it was and onPostExecute shows the empty
                        // message.
                        if (!StringUtils.isNullOrEmpty(response)) {
                            // The parsed object is cast to ESSNonHomeStoreDetailsMap, so the
                            // parser must return that type for the selector value 36.
                            nonHomeStoreDetails = (ESSNonHomeStoreDetailsMap) new ResponseParser().parse(response
                                    , 36, "JSON", ESSSelectorActivity.this);
                        }
                    } catch (JSONException e) {
                        EssLogger.logError(TAG, e);
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // When the activity is finishing, nothing is touched here, including the progress
            // dialog.
            if (!isFinishing()) {
                app.dismissProgressDialog();

                try {
                    if (nonHomeStoreDetails != null) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        searchField.setVisibility(View.VISIBLE);

                        // A null result, a null or empty map, an empty copied list, and any
                        // exception below all produce the same empty state: search and list
                        // hidden, message shown.
                        if (nonHomeStoreDetails.getNonHomeContactInfoDataMap() != null && nonHomeStoreDetails.getNonHomeContactInfoDataMap().size() > 0) {
                            ArrayList<ESSNonHomeContactInfoData> contactList = new ArrayList<>();

                            // The map's values are copied into a list because they are sorted next
                            // and the map's own order does not matter.
                            for (ESSNonHomeContactInfoData contactInfo : nonHomeStoreDetails.getNonHomeContactInfoDataMap().values()) {
                                contactList.add(contactInfo);
                            }

                            if (!StringUtils.isEmptyList(contactList)) {
                                // Sorting uses String.compareTo, which is case-sensitive: "Zeta"
                                // sorts before "alpha" because uppercase letters have lower code
                                // points.
                                Collections.sort(contactList, new ContactNameComparator());
                                // This is the only place contactAdapter is assigned; the search
                                // watcher relies on it in the non-floater "SSC" mode.
                                contactAdapter = new ContactSelectionAdapter(context, contactList);
                                recyclerView.setAdapter(contactAdapter);
                            } else {
                                searchField.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(getString(R.string.R_1000000000503));
                            }
                        } else {
                            searchField.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(getString(R.string.R_1000000000503));
                        }
                    } else {
                        searchField.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000503));
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                    searchField.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.R_1000000000503));
                }
            }
        }
    }

    /**
     * Async task to fetch the units for floater.
     */
    private class FloaterHierarchyTask extends AsyncTask<Void, Void, String> {
        /**
         * Raw JSON from the floater hierarchy service; doInBackground also returns it, and that
         * returned value is what onPostExecute uses.
         */
        String response;

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                // Dismissing first keeps only one progress dialog visible if one is already open.
                app.dismissProgressDialog();
                app.showProgressDialog(ESSSelectorActivity.this);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (!isFinishing()) {
                    ArrayList<String> params1 = new ArrayList<>();
                    // Stays 0 if the person id cannot be read from config, and the request is
                    // still sent with "0".
                    int loggedInPersonId = 0;

                    try {
                        loggedInPersonId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getInt("personId");
                    } catch (JSONException e) {
                        EssLogger.logError(TAG, e);
                    }

                    Date date = DateUtils.getStartDate(selectedDate);
                    // Unlike NonHomeStoreTask, the end date here is derived from selectedDate
                    // itself, not from the start date.
                    Date endDate = DateUtils.getEndDate(selectedDate);
                    String startDateFormatted = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
                    String endDateFormatted = new SimpleDateFormat("yyyyMMdd", Locale.US).format(endDate);
                    params1.add(String.valueOf(loggedInPersonId));
                    params1.add(startDateFormatted);
                    params1.add(endDateFormatted);

                    String floaterHierarchyUrl = UrlBuilder.buildUrl(ESSSelectorActivity.this, R.string.floater_hierarchy, params1);
                    String jsonMime = context.getString(R.string.json);
                    response = RwsHttpUtil.callService(floaterHierarchyUrl, "", context.getString(R.string.GET), jsonMime, context);

                    // A null is returned when the activity is finishing or an exception occurs;
                    // showFloaterUnits treats null like an empty response.
                    return response;
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showFloaterUnits(result);
        }

        /**
         * Displays the floater units, each department followed by its units.
         *
         * @param response - The JSON String to be parsed
         */
        protected void showFloaterUnits(String response) {
            // Builds the display list so that each level-4 department row is followed by the units
            // grouped under that department's level-5 unit ids, sorted by name. The progress
            // dialog is dismissed on every path that runs while the activity is not finishing.
            if (!isFinishing()) {
                try {
                    if (!StringUtils.isNullOrEmpty(response)) {
                        // A response that is not a JSON array throws JSONException, which the
                        // catch below turns into the empty message.
                        JSONArray unitsArray = new JSONArray(response);
                        List<ESSUnitBasicDetailsData> floaterUnitsList = new ArrayList<>();

                        if (unitsArray.length() > 0 && unitsArray.length() > 0) {
                            List<ESSUnitBasicDetailsData> unitBasicList = new ArrayList<>();
                            Map<String, String> concatUnitsMap = new LinkedHashMap<>();
                            List<ESSUnitBasicDetailsData> departmentList = new ArrayList<>();
                            // Stays empty if the home unit id cannot be read; the check below then
                            // excludes every unit, so the empty message is shown.
                            String parentUnitId = "";

                            try {
                                parentUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                            } catch (JSONException e) {
                                EssLogger.logError(TAG, e);
                            }

                            for (int i = 0; i < unitsArray.length(); i++) {
                                ESSUnitBasicDetailsData unitBasicDetails = new ESSUnitBasicDetailsData();
                                JSONObject unitsObject = unitsArray.getJSONObject(i);

                                if (unitsObject != null) {
                                    if (unitsObject.has("unitId")) {
                                        unitBasicDetails.setUnitId(unitsObject.getString("unitId"));
                                    }

                                    if (unitsObject.has("unitName")) {
                                        unitBasicDetails.setUnitName(unitsObject.getString("unitName"));
                                    }

                                    if (unitsObject.has("unitSkey")) {
                                        unitBasicDetails.setUnitSkey(unitsObject.getInt("unitSkey"));
                                    }

                                    if (unitsObject.has("parentUnitId")) {
                                        unitBasicDetails.setParentUnitId(unitsObject.getString("parentUnitId"));
                                    }

                                    if (unitsObject.has("unitOrgLevel")) {
                                        unitBasicDetails.setUnitOrgLevel(unitsObject.getInt("unitOrgLevel"));
                                    }

                                    if (unitsObject.has("unitCategory")) {
                                        unitBasicDetails.setUnitCategory(unitsObject.getString("unitCategory"));
                                    }

                                    if (unitsObject.has("unitCategoryDescription")) {
                                        unitBasicDetails.setUnitCategoryDescription(unitsObject.getString("unitCategoryDescription"));
                                    }

                                    // Units whose id equals the home unit id are left out of the
                                    // list.
                                    if (!StringUtils.isNullOrEmpty(parentUnitId) && !parentUnitId.equals(unitBasicDetails.getUnitId())) {
                                        unitBasicList.add(unitBasicDetails);

                                        // Level-5 ids are collected per parent as a comma-joined
                                        // string: units "U7" and "U9" with parent "D1" give "D1"
                                        // -> "U7,U9". The LinkedHashMap keeps the order in which
                                        // parents first appear.
                                        if (unitBasicDetails.getUnitOrgLevel() == 5) {
                                            if (!(concatUnitsMap.containsKey(unitBasicDetails.getParentUnitId()))) {
                                                concatUnitsMap.put(unitBasicDetails.getParentUnitId(), unitBasicDetails.getUnitId());
                                            } else {
                                                concatUnitsMap.put(unitBasicDetails.getParentUnitId(), concatUnitsMap.get(unitBasicDetails.getParentUnitId()) + "," + unitBasicDetails.getUnitId());
                                            }
                                        }

                                        // Level-4 units act as department rows; their order here,
                                        // which is the order in the response, is the order in
                                        // which departments appear on screen.
                                        if (unitBasicDetails.getUnitOrgLevel() == 4) {
                                            departmentList.add(unitBasicDetails);
                                        }
                                    }
                                }
                            }

                            // Orders the collected units by org level, then parent id, then name
                            // before they are grouped.
                            unitBasicList = RfxCollectionUtils.sort(unitBasicList, "unitOrgLevel", "parentUnitId", "unitName");
                            Map<String, List<ESSUnitBasicDetailsData>> groupedByParent = EssCacheReader.groupUnitsByParent(unitBasicList);

                            for (ESSUnitBasicDetailsData departments : departmentList) {
                                String concatIds = concatUnitsMap.get(departments.getUnitId());
                                // A department with no level-5 ids gets an empty array, so its row
                                // is still added but with nothing below it.
                                String[] groupIds = concatIds != null ? concatIds.split(",") : new String[0];
                                floaterUnitsList.add(departments);
                                List<ESSUnitBasicDetailsData> allChildUnitsList = new ArrayList<>();

                                // The lookup key is each level-5 unit id, so what lands under a
                                // department is the grouped map's entries for those ids, not the
                                // level-5 units themselves.
                                for (String parentIDs : groupIds) {
                                    if (!StringUtils.isNullOrEmpty(parentIDs) && groupedByParent.get(parentIDs) != null) {
                                        allChildUnitsList.addAll(groupedByParent.get(parentIDs));
                                    }
                                }

                                // A case-sensitive name sort across all groups under one
                                // department, so the children of different level-5 units are
                                // interleaved alphabetically.
                                Collections.sort(allChildUnitsList, new UnitNameComparator());

                                if (!StringUtils.isEmptyList(allChildUnitsList)) {
                                    floaterUnitsList.addAll(allChildUnitsList);
                                }
                            }
                        }

                        // unitAdapter is assigned only when the list is non-empty; otherwise the
                        // search field is hidden along with the list.
                        if (!RfxCollectionUtils.isEmpty(floaterUnitsList)) {
                            unitAdapter = new UnitSelectionAdapter(context, (ArrayList<ESSUnitBasicDetailsData>) floaterUnitsList);
                            recyclerView.setAdapter(unitAdapter);
                        } else {
                            searchField.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(getString(R.string.R_1000000000503));
                        }
                    } else {
                        searchField.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000503));
                    }

                    // Reached after both the adapter branch and the empty branches, so the dialog
                    // closes on success and on no data.
                    app.dismissProgressDialog();
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);

                    // The activity can start finishing while parsing runs, so the check is
                    // repeated before touching views.
                    if (!isFinishing()) {
                        app.dismissProgressDialog();
                        searchField.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.R_1000000000503));
                    }
                }

                EssLogger.logDebug(TAG, getString(R.string.R_1000000000936));
            }
        }
    }

    /**
     * Keeps the full list in units and the rows on screen in filteredUnits; filtering replaces
     * filteredUnits and leaves units unchanged.
     */
    public class UnitSelectionAdapter extends RecyclerView.Adapter implements Filterable {
        private List<ESSUnitBasicDetailsData> units = null;
        private List<ESSUnitBasicDetailsData> filteredUnits = null;
        private Filter searchFilter;
        private LayoutInflater layoutInflater;

        UnitSelectionAdapter(Context context, ArrayList<ESSUnitBasicDetailsData> unitList) {
            try {
                // The passed list is kept as it is; filtering reads from it on a worker thread and
                // never changes it.
                this.units = unitList;
                filteredUnits = new ArrayList<>();
                // Starts with every unit visible, in the order built by showFloaterUnits.
                this.filteredUnits.addAll(units);
                layoutInflater = LayoutInflater.from(context);
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        @NonNull
        public UnitViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ess_selected_item, parent, false);

            return new UnitViewHolder(view);
        }

        public void bindItem(@NonNull UnitViewHolder holder, final int position) {
            try {
                ESSUnitBasicDetailsData unit = filteredUnits.get(position);
                holder.nameView.setText(unit.getUnitName());

                // Rows with category "F" get the header background colour; all other rows are
                // white.
                if ("F".equals(unit.getUnitCategory())) {
                    holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.ess_default_hdr_background_color));
                } else {
                    holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.ess_white_color));
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent
                , int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem(((UnitViewHolder) holder), position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the item's hashCode.
            return filteredUnits.get(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return filteredUnits.size();
        }

        @Override
        public Filter getFilter() {
            // The filter is created on first use and reused, so the same Filter instance serves
            // every keystroke.
            if (searchFilter != null) {
                return searchFilter;
            }
            searchFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();

                    try {
                        List<ESSUnitBasicDetailsData> filteredUnitsList = new ArrayList<>(0);

                        if (charSequence == null || charSequence.length() == 0) {
                            // An empty constraint shows every unit again.
                            filterResults.count = units.size();
                            // A copy is published so that filteredUnits never aliases the full
                            // units list.
                            filterResults.values = new ArrayList<>(units);
                        } else {
                            for (ESSUnitBasicDetailsData unit : units) {
                                // A case-insensitive substring match on the unit name: "st"
                                // matches "Main Street" and "STORE 12".
                                if (unit.getUnitName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                    filteredUnitsList.add(unit);
                                }
                            }

                            filterResults.count = filteredUnitsList.size();
                            filterResults.values = filteredUnitsList;
                        }
                    } catch (Exception e) {
                        EssLogger.logWarning(TAG, e);
                    }

                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                    try {
                        filteredUnits = (ArrayList<ESSUnitBasicDetailsData>) filterResults.values;

                        // An empty result is replaced by a new empty list before the adapter is
                        // notified.
                        if (StringUtils.isEmptyList(filteredUnits)) {
                            filteredUnits = new ArrayList<>(0);
                        }

                        // Redraws every row because the visible list was swapped as a whole.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        EssLogger.logWarning(TAG, e);
                    }
                }
            };
            return searchFilter;
        }

        class UnitViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            RelativeLayout itemLayout;

            public UnitViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.TV_associate);
                itemLayout = itemView.findViewById(R.id.rl_select_item);

                // Handles the row being selected
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // If the row is no longer bound, the position is
                            // RecyclerView.NO_POSITION and get throws; the catch logs it and the
                            // click does nothing.
                            int position = getAdapterPosition();
                            ESSUnitBasicDetailsData unit = filteredUnits.get(position);

                            // Only category "S" units can be picked; clicking any other row, such
                            // as an "F" department row, leaves the screen open.
                            if (unit.getUnitCategory().equals("S")) {
                                Intent intent = new Intent();
                                // Uses the same result keys as the contact adapter, so the caller
                                // reads an "SSC" result the same way on either path.
                                intent.putExtra("SEL_ITEM", unit.getUnitName());
                                intent.putExtra("SEL_ITEM_CODE", unit.getUnitId());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (Exception e) {
                            EssLogger.logWarning(TAG, e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a request for associates for the shift's unit and fills associateAdapter, or shows the
     * associate empty message.
     */
    private class IndividualAssociateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            app.showProgressDialog(ESSSelectorActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject indAssociateBody;

            try {
                if (!isFinishing()) {
                    indAssociateBody = new JSONObject();

                    // The unit id comes from shiftUnitId, or from the home unit id when
                    // shiftUnitId is empty, unless a non-home store was chosen, in which case the
                    // selected store code is used.
                    if (!isNonHomeStoreSelected) {  // Home Store
                        if (!StringUtils.isNullOrEmpty(shiftUnitId)) {
                            indAssociateBody.put("unitId", shiftUnitId);
                        } else {
                            indAssociateBody.put("unitId", AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId"));
                        }
                    } else {    // Non Home Store
                        indAssociateBody.put("unitId", selNonHomeStoreItemCode);
                    }

                    indAssociateBody.put("checkDeptCompatibility", true);
                    indAssociateBody.put("checkTaskEligibility", true);
                    indAssociateBody.put("loggedInPersonId", AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId"));
                    // org.json's put with a null value removes the key, so a missing genShiftId or
                    // shiftSeqNo is left out of the body rather than sent as null.
                    indAssociateBody.put("genShiftId", genShiftId);
                    indAssociateBody.put("shiftSeqNo", shiftSeqNo);

                    Date date = new Date();
                    String dateString = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);

                    // The URL template takes a single parameter, the "date" extra's text.
                    ArrayList<String> params1 = new ArrayList<String>(1);
                    params1.add(dateValue);

                    String url;

                    // The non-home store case uses a different URL template with the same body.
                    if (isNonHomeStoreSelected) {
                        url = UrlBuilder.buildUrl(ESSSelectorActivity.this, R.string.ind_associate_crossStore, params1);
                    } else {
                        url = UrlBuilder.buildUrl(ESSSelectorActivity.this, R.string.ind_associate, params1);
                    }

                    String requestBody = indAssociateBody.toString();
                    String jsonMime = getString(R.string.json);
                    String response = RwsHttpUtil.callServiceMode(url, requestBody, getString(R.string.POST), jsonMime, ESSSelectorActivity.this, false);
                    // The response is cast to ESSAssociateArray, so the parser must return that
                    // type for selector 20.
                    associateArray = (ESSAssociateArray) new ResponseParser().parse(response
                            , 20, "JSON", ESSSelectorActivity.this);
                }
            } catch (JSONException e) {
                EssLogger.logError(TAG, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showAssociates(result);
        }

        protected void showAssociates(Void result) {
            try {
                // The list is shown only when it is non-empty; the null and empty cases share the
                // message.
                if (associateArray != null && associateArray.getAssociateList() != null && associateArray.getAssociateList().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    searchField.setVisibility(View.VISIBLE);
                    // The parsed list is sorted in place and handed to the adapter without a copy,
                    // so the adapter's full list is the sorted one.
                    Collections.sort(associateArray.getAssociateList(), new AssociateNameComparator());
                    associateAdapter = new AssociateSelectionAdapter(context, associateArray.getAssociateList());
                    recyclerView.setAdapter(associateAdapter);
                } else {
                    searchField.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.R_1000000000504));
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
                searchField.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(getString(R.string.R_1000000000504));
            }

            // Reached on every outcome, after the success branch, the empty branch or the catch,
            // so the dialog always closes here.
            app.dismissProgressDialog();
        }
    }

    /**
     * Started by an associate row click; it checks whether the chosen associate has shifts before
     * returning the selection.
     */
    private class AssociateShiftsTask extends AsyncTask<Void, Void, Void> {
        String response = "NC";

        @Override
        protected void onPreExecute() {
            try {
                if (!isFinishing()) {
                    app.showProgressDialog(ESSSelectorActivity.this);
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> shiftReqParams = new ArrayList<String>();

            try {
                if (!isFinishing()) {
                    String personID = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");

                    // Writes the home unit id into the shiftUnitId field itself, so any later use
                    // of the field in this activity sees it too.
                    if (StringUtils.isNullOrEmpty(shiftUnitId)) {
                        shiftUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    }

                    // The five parameters are added in this order for the fetch_associate_shifts
                    // template: shift id, logged-in person, unit, sequence number, chosen
                    // associate.
                    shiftReqParams.add(genShiftId);
                    shiftReqParams.add(personID);
                    shiftReqParams.add(shiftUnitId);
                    shiftReqParams.add(shiftSeqNo);
                    shiftReqParams.add(selectedAssociateId);

                    String associateShiftsUrl = UrlBuilder.buildUrl(ESSSelectorActivity.this, R.string.fetch_associate_shifts, shiftReqParams);
                    String jsonMime = context.getString(R.string.json);
                    response = RwsHttpUtil.callService(associateShiftsUrl, "", context.getString(R.string.GET), jsonMime, context);
                    // The response is cast to ESSMeetingAndTaskArray, so the parser must return
                    // that type for selector 16.
                    meetingAndTaskArray = (ESSMeetingAndTaskArray) new ResponseParser().parse(response
                            , 16, "JSON", ESSSelectorActivity.this);
                }

            } catch (JSONException e) {
                EssLogger.logError(TAG, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showShiftResult(result);
        }

        protected void showShiftResult(Void result) {
            if (!isFinishing()) {
                app.dismissProgressDialog();

                try {
                    // The selection is returned only when the list has at least one entry; a null
                    // result and an empty list show the same alert, and the selector stays open.
                    if (meetingAndTaskArray != null) {
                        if (meetingAndTaskArray.getMeetingAndTaskList() != null && meetingAndTaskArray.getMeetingAndTaskList().size() > 0) {
                            if (!isFinishing()) {
                                Intent intent = new Intent();
                                intent.putExtra("SEL_ITEM", selectedAssociateName);
                                intent.putExtra("SEL_ITEM_CODE", selectedAssociateId);
                                // Associate results carry the employee code in addition to the two
                                // keys used by unit results.
                                intent.putExtra("SEL_ITEM_EMP_CODE", selectedEmpId);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000505));
                        }
                    } else {
                        showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000505));
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
            }
        }
    }

    /**
     * Holds the full associate list and the visible filteredAssociates; filterAssociates rebuilds
     * the visible list from the full one on every call.
     */
    public class AssociateSelectionAdapter extends RecyclerView.Adapter {
        private List<ESSAssociateList> associates = null;
        private List<ESSAssociateList> filteredAssociates = null;
        private LayoutInflater layoutInflater;

        AssociateSelectionAdapter(Context context, ArrayList<ESSAssociateList> associateList) {
            try {
                // The sorted list from showAssociates is kept by reference.
                this.associates = associateList;
                filteredAssociates = new ArrayList<>();
                this.filteredAssociates.addAll(associates);
                layoutInflater = LayoutInflater.from(context);
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        @NonNull
        public AssociateViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ess_selected_item, parent, false);

            return new AssociateViewHolder(view);
        }

        public void bindItem(@NonNull AssociateViewHolder holder, final int position) {
            try {
                ESSAssociateList associate = filteredAssociates.get(position);
                holder.nameView.setText(associate.getDispName());
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent
                , int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem(((AssociateViewHolder) holder), position);
        }

        @Override
        public long getItemId(int position) {
            return filteredAssociates.get(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return filteredAssociates.size();
        }

        void filterAssociates(String searchKey) {
            try {
                // The incoming argument is replaced by the search field's current text, so the
                // field is what decides the match.
                searchKey = searchField.getText().toString();
                int searchKeyLength = searchKey.length();
                // The visible list is rebuilt from scratch; an empty key matches every name,
                // because contains("") is true, so clearing the search shows everyone again.
                filteredAssociates.clear();

                if (searchKeyLength == 0) {
                    filteredAssociates.clear();
                }

                for (ESSAssociateList associate : associates) {

                    String dispName = associate.getDispName();

                    // A key longer than the name can never match, so it is rejected before the
                    // case-insensitive contains: "an" matches "Dana" and "ANDERSON".
                    if (searchKeyLength <= dispName.length() && dispName.toLowerCase().contains(searchKey.toLowerCase())) {
                        filteredAssociates.add(associate);
                    }
                }

                notifyDataSetChanged();
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        class AssociateViewHolder extends RecyclerView.ViewHolder {
            protected TextView nameView;

            public AssociateViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.TV_associate);

                // Handles the row being selected
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int position = getAdapterPosition();
                            ESSAssociateList associate = filteredAssociates.get(position);
                            // The choice is stored in fields because AssociateShiftsTask reads
                            // them when it builds its URL and the result intent.
                            selectedAssociateId = associate.getId();
                            selectedAssociateName = associate.getDispName();
                            selectedEmpId = associate.getEmpId();
                            // Each click starts its own task, so tapping again before a response
                            // arrives starts a second request.
                            new AssociateShiftsTask().execute();
                        } catch (Exception e) {
                            EssLogger.logWarning(TAG, e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows non-home store contacts as "unitId - unitName" and returns the picked one directly.
     */
    public class ContactSelectionAdapter extends RecyclerView.Adapter {
        private List<ESSNonHomeContactInfoData> contacts = null;
        private List<ESSNonHomeContactInfoData> filteredContacts = null;
        private LayoutInflater layoutInflater;

        ContactSelectionAdapter(Context context, ArrayList<ESSNonHomeContactInfoData> contactList) {
            try {
                this.contacts = contactList;
                filteredContacts = new ArrayList<>();
                this.filteredContacts.addAll(contacts);
                layoutInflater = LayoutInflater.from(context);
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        @NonNull
        public ContactViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ess_selected_item, parent, false);

            return new ContactViewHolder(view);
        }

        public void bindItem(@NonNull ContactViewHolder holder, final int position) {
            try {
                ESSNonHomeContactInfoData contact = filteredContacts.get(position);
                // A row with unit id "S12" and name "North" reads "S12 - North".
                holder.nameView.setText(contact.getUnitId() + " - " + contact.getUnitName());
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent
                , int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem(((ContactViewHolder) holder), position);
        }

        @Override
        public long getItemId(int position) {
            return filteredContacts.get(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return filteredContacts.size();
        }

        /**
         * Rebuilds the visible list from the search field's current text each time.
         */
        void filterContacts(String searchKey) {
            try {
                searchKey = searchField.getText().toString();
                int searchKeyLength = searchKey.length();
                filteredContacts.clear();

                if (searchKeyLength == 0) {
                    filteredContacts.clear();
                }

                for (ESSNonHomeContactInfoData contact : contacts) {

                    // Matching uses only the unit name, so typing the unit id shown at the start
                    // of a row matches only if the name also contains it.
                    String dispName = contact.getUnitName();

                    if (searchKeyLength <= dispName.length() && dispName.toLowerCase().contains(searchKey.toLowerCase())) {
                        filteredContacts.add(contact);
                    }
                }

                notifyDataSetChanged();
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
            }
        }

        class ContactViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;

            public ContactViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.TV_associate);

                // Handles the row being selected
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int position = getAdapterPosition();
                            ESSNonHomeContactInfoData contact = filteredContacts.get(position);
                            Intent intent = new Intent();
                            // The result uses the same "SEL_ITEM" and "SEL_ITEM_CODE" keys as a
                            // unit selection.
                            intent.putExtra("SEL_ITEM", contact.getUnitName());
                            intent.putExtra("SEL_ITEM_CODE", contact.getUnitId());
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

    /**
     * A raw Comparator: compare casts both arguments, so it must only be used on lists of
     * ESSUnitBasicDetailsData.
     */
    private class UnitNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareUnits((ESSUnitBasicDetailsData) o1, (ESSUnitBasicDetailsData) o2);
        }

        public int compareUnits(ESSUnitBasicDetailsData u1, ESSUnitBasicDetailsData u2) {
            // A case-sensitive comparison of names; a unit with a null name throws here and stops
            // the sort.
            return u1.getUnitName().compareTo(u2.getUnitName());
        }
    }

    private class ContactNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareContacts((ESSNonHomeContactInfoData) o1, (ESSNonHomeContactInfoData) o2);
        }

        public int compareContacts(ESSNonHomeContactInfoData e1, ESSNonHomeContactInfoData e2) {
            // A case-sensitive comparison by unit name, matching the field that filterContacts
            // searches.
            return e1.getUnitName().compareTo(e2.getUnitName());
        }
    }

    private class AssociateNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareAssociates((ESSAssociateList) o1, (ESSAssociateList) o2);
        }

        public int compareAssociates(ESSAssociateList a1, ESSAssociateList a2) {
            // Orders associates by their display name, the same text each row shows and the search
            // matches.
            return a1.getDispName().compareTo(a2.getDispName());
        }
    }
}
