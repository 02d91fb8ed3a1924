/*
 * Shows the share requests for alternate work locations of the employee whose personId is in
 * AppConfig, and prepares the list of stores a new request may target. Each resume or
 * swipe-to-refresh runs LoadRequestsTask, which fetches the request context on a background
 * thread. Back on the main thread it fills the static store options, from either a sorted unit
 * hierarchy or a flat eligible-unit map, and rebuilds the request list. The list is built by hand
 * into a LinearLayout: one header per share group, one row per unit and a separator, and tapping a
 * header or row opens the details screen. The static fields hold state beyond a single fragment
 * instance and are overwritten on every eligible load.
 */
package com.valmeza.android.rws.ess.alternateworklocation;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestContextData;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestsData;
import com.valmeza.android.rws.ess.model.ESSShareRequestDetailsData;
import com.valmeza.android.rws.ess.model.ESSStoreData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsHierarchyList;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself so the menu and add buttons share one handler, which
 * dispatches on view id.
 */
public class AlternateWorkLocationFragment extends BaseFragment2 implements View.OnClickListener{

    private View rootView;
    private ESSApplication app;
    private TextView emptyText;
    private ImageButton addButton;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout requestsLayout;
    private NestedScrollView scrollView;

    private static final String logTag = "$"+ AlternateWorkLocationFragment.class.getSimpleName()+"$";

    /**
     * Choices for a new request's target store, rebuilt on each eligible load. It is null when the
     * hierarchy is off and there are no eligible units; otherwise it is a list that, when
     * non-empty, starts with the ALL and NONE entries.
     */
    protected static List<ESSStoreData> storeOptions;

    /**
     * True only when uicMap.shareRequestConfig has a non-null showStoreHierarchy set to true and a
     * non-null orgLvl. It decides whether storeOptions comes from the unit hierarchy or from the
     * eligible-unit map.
     */
    public static boolean hierarchyEnabled;

    /**
     * Hierarchy units keyed by parentUnitId, filled only in hierarchy mode; addHierarchyStores
     * looks up a unit's id here to find its children.
     */
    public static Map<String, List<ESSUnitBasicDetailsHierarchyList>> unitsByParent;

    /**
     * Largest unitOrgLevel among hierarchy units. It is set only in hierarchy mode, so in flat
     * mode the ALL and NONE entries get whatever the last hierarchy load left, or 0.
     */
    public static int maxOrgLevel = 0;

    /**
     * Parsed from the orgLvl string. It is the level whose units start the store tree and the
     * lowest level addHierarchyStores accepts.
     */
    public static int orgLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to parent
        // itself; rootView must be set before initViews looks up children in it.
        rootView = inflater.inflate(R.layout.ess_fragment_alternate_work_location, parent, false);
        initViews();
        return rootView;
    }

    /**
     * Initializes the views of this fragment.
     */
    private void initViews() {
        try{
            // Skips setup when the fragment is detached, since getActivity would then be null and
            // the cast to ESSApplication could not run.
            if(isAdded() && getActivity()!=null){
                app = (ESSApplication)getActivity().getApplicationContext();

                ImageButton menuButton = rootView.findViewById(R.id.ib_nav_lines);
                addButton = rootView.findViewById(R.id.btn_add_share_request);
                requestsLayout = rootView.findViewById(R.id.ll_share_requests_list);
                scrollView = rootView.findViewById(R.id.sv_share_request);
                emptyText = rootView.findViewById(R.id.empty);
                swipeRefresh = rootView.findViewById(R.id.swipe);

                //attach click listener to action views
                menuButton.setOnClickListener(this);
                addButton.setOnClickListener(this);

                // Pull-to-refresh starts a fresh load; onPreExecute then stops the swipe spinner
                // and shows the progress dialog in its place.
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        AlternateWorkLocationFragment.LoadRequestsTask task = new AlternateWorkLocationFragment.LoadRequestsTask();
                        task.execute();
                    }
                });
            }
        } catch(Exception e){
            EssLogger.logWarning(logTag,e);
        }

    }

    /**
     * Handle click listener on View. This is the listener function needed for View.OnClickListener Interface.
     *
     * @param view view on which click is performed.
     */
    @Override
    public void onClick(View view) {
        try{
            if(isAdded() && getActivity()!=null){
                // Only the menu and add buttons register this listener, so these two ids are the
                // only cases.
                if(view.getId() == R.id.ib_nav_lines){
                    // A host that is not a DrawerActivity raises ClassCastException here, which is
                    // logged and leaves the tap without effect.
                    try {
                        ((DrawerActivity)getActivity()).toggleDrawer(view);
                    } catch (Exception e) {
                        EssLogger.logError(logTag, e);
                    }
                }else if(view.getId() == R.id.btn_add_share_request){
                    // The list is refreshed after the add screen closes because onResume runs
                    // again when this fragment returns.
                    Intent intent = new Intent(hostActivity, ESSAddAlternateWorkLocationRequestActivity.class);
                    startActivityForResult(intent,100);
                    hostActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        } catch(Exception e){
            EssLogger.logWarning(logTag,e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try{
            if(isAdded() && getActivity()!=null) {
                // Reloads on every resume, including first display and each return from the add or
                // details screens, so changes made there show up.
                LoadRequestsTask task = new LoadRequestsTask();
                task.execute();
            }
        } catch(Exception e){
            EssLogger.logWarning(logTag,e);
        }
    }

    /**
     * loadRequestContext runs off the main thread and returns the raw body, then handleResponse
     * updates the static state and views on the main thread. An empty string stands for no data.
     */
    private class LoadRequestsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            return loadRequestContext(voids);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResponse(response);
        }

        @Override
        protected void onPreExecute() {
            // A dismiss comes before each show, so a new load starts by clearing any dialog an
            // earlier one opened.
            if(isAdded() && getActivity()!=null) {
                if(swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
                app.dismissProgressDialog();
                app.showProgressDialog(getActivity());
            }
        }

        protected String loadRequestContext(Void... params) {
            try {
                if(isAdded() && getActivity()!=null) {
                    //preparing request
                    String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                    // The personId from the cached associate details is the only URL parameter,
                    // and the call is a GET with an empty body.
                    ArrayList<String> params1 = new ArrayList<>();
                    params1.add(personId);
                    String serviceUrl = UrlBuilder.buildUrl(getActivity(), R.string.alternate_work_location_request_context, params1);
                    String requestFormat = getString(R.string.json);
                    String requestData = "";

                    //calling service
                    String response = RwsHttpUtil.callService(serviceUrl, requestData, getString(R.string.GET), requestFormat, getActivity());
                    // An NC reply becomes the empty string, the same as a thrown exception below,
                    // so handleResponse treats both as no data.
                    if ("NC".equals(response))
                        return "";
                    else
                        return response;
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return "";
        }

        protected void handleResponse(String response) {
            if (isAdded() && getActivity()!=null) {
                app.dismissProgressDialog();
                try {
                    // An empty response skips every view change. The previous list stays on screen
                    // and only the progress dialog closes.
                    if (!StringUtils.isEmpty(response)) {
                        // The parser's result is cast to the context type. Any parse or cast
                        // failure lands in the catch, which shows the same message as an
                        // ineligible employee.
                        ESSEmployeeShareRequestContextData shareRequestContextData = (ESSEmployeeShareRequestContextData) new ResponseParser().parseResponse(response, 44, "JSON", getContext());
                        if(shareRequestContextData.isEmployeeEligible()) {
                            // Reset before the config is read, so a missing or null setting means
                            // flat mode.
                            hierarchyEnabled=false;
                            JSONObject uicMap = (JSONObject)AppConfig.config.get("uicMap");
                            if(uicMap.has("shareRequestConfig") && !uicMap.isNull("shareRequestConfig")
                                    && (uicMap.getJSONObject("shareRequestConfig").has("showStoreHierarchy") && !uicMap.getJSONObject("shareRequestConfig").isNull("showStoreHierarchy"))){

                                JSONObject requestConfig = uicMap.getJSONObject("shareRequestConfig");
                                hierarchyEnabled = requestConfig.getBoolean("showStoreHierarchy");
                                // Hierarchy mode needs both keys. showStoreHierarchy without
                                // orgLvl falls back to flat mode and leaves orgLevel unchanged,
                                // and a non-numeric orgLvl throws NumberFormatException into the
                                // catch below.
                                if(requestConfig.has("orgLvl") && !requestConfig.isNull("orgLvl"))
                                    orgLevel = Integer.parseInt(requestConfig.getString("orgLvl"));
                                else
                                    hierarchyEnabled = false;
                            }

                            storeOptions = new ArrayList<>();
                            if (hierarchyEnabled) {

                                List<ESSUnitBasicDetailsHierarchyList> list = shareRequestContextData.getUnitBasicDetailsHierarchyList();

                                // Every unit not at org level 1 is flagged as having a parent,
                                // treating level 1 as the top of the tree.
                                for (ESSUnitBasicDetailsHierarchyList unit : shareRequestContextData.getUnitBasicDetailsHierarchyList()) {
                                    if (unit.getUnitOrgLevel() != 1) {
                                        unit.setHasParent(true);
                                    }
                                }

                                List<ESSUnitBasicDetailsHierarchyList> orgLevelUnits = shareRequestContextData.getUnitBasicDetailsHierarchyList();
                                Map<Integer, List<ESSUnitBasicDetailsHierarchyList>> unitsByOrgLevel = RfxCollectionUtils.getHashMapFromListGroupedByProperty(list, "unitOrgLevel");
                                // The highest level present becomes maxOrgLevel, which is later
                                // stored on the ALL and NONE entries.
                                maxOrgLevel = Collections.max(unitsByOrgLevel.keySet());
                                unitsByParent = RfxCollectionUtils.getHashMapFromListGroupedByProperty(orgLevelUnits, "parentUnitId");

                                String host = "";
                                String property = "unitName";
                                // The home unit id is passed as host so that addHierarchyStores
                                // leaves the employee's own unit out of the choices.
                                host = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                                // The sort key is taken from the first unit of the whole list:
                                // unitDisplayName if it is non-empty, otherwise unitName.
                                if (!RfxStringUtils.isNullOrEmpty(orgLevelUnits.get(0).getUnitDisplayName())) {
                                    property = "unitDisplayName";
                                }
                                // Only units at exactly orgLevel seed the tree; deeper units enter
                                // only as descendants found through unitsByParent.
                                orgLevelUnits = RfxCollectionUtils.sort(unitsByOrgLevel.get(orgLevel), property);
                                addHierarchyStores(orgLevelUnits, host);
                            }
                            else if (shareRequestContextData.getEligibleUnits() != null && shareRequestContextData.getEligibleUnits().size() > 0) {
                                String homeUnit = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                                HashMap<String, String> storeIds = shareRequestContextData.getEligibleUnits();
                                Set<String> set = storeIds.keySet();
                                for (String storeId : set) {
                                    if (!(storeId.equals(homeUnit))) {
                                        ESSStoreData storeData = new ESSStoreData();
                                        storeData.setUnitId(storeId);
                                        storeData.setDisplayText(storeIds.get(storeId));
                                        storeOptions.add(storeData);
                                    }
                                }
                            }else {
                                // Null rather than an empty list when neither source supplies
                                // stores.
                                storeOptions = null;
                            }

                            // ALL and NONE are inserted only when real options exist, at indexes 0
                            // and 1. For options [X, Y] the result is [ALL, NONE, X, Y].
                            if (!RfxCollectionUtils.isEmpty(storeOptions)) {
                                ESSStoreData storeData = new ESSStoreData();
                                storeData.setUnitId("ALL");
                                storeData.setDisplayText(getString(R.string.R_1000000000774));
                                storeData.setUnitOrgLevel(maxOrgLevel);
                                storeData.setUnitLevel("");
                                storeOptions.add(0, storeData);

                                ESSStoreData noneStoreData = new ESSStoreData();
                                noneStoreData.setUnitId("NONE");
                                noneStoreData.setDisplayText(getString(R.string.R_1000000000775));
                                noneStoreData.setUnitOrgLevel(maxOrgLevel);
                                noneStoreData.setUnitLevel("");
                                storeOptions.add(1, noneStoreData);
                            }

                            // Any eligible employee sees the add button, whether or not requests
                            // exist; when the list is null or empty, the no-requests text replaces
                            // the scroll view.
                            if (shareRequestContextData.getEmployeeShareRequestsList() != null && shareRequestContextData.getEmployeeShareRequestsList().size() > 0) {
                                showRequests(shareRequestContextData.getEmployeeShareRequestsList());

                                addButton.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.GONE);
                            } else {
                                addButton.setVisibility(View.VISIBLE);
                                requestsLayout.removeAllViews();

                                scrollView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText(getString(R.string.R_1000000000893));
                            }
                        } else{
                            // An ineligible employee gets no add button and sees the ineligible
                            // message; the catch below builds the same state for any failure.
                            addButton.setVisibility(View.GONE);
                            requestsLayout.removeAllViews();
                            scrollView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(getString(R.string.R_1000000000892));
                        }
                    }
                }catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                    if (isAdded() && getActivity()!=null) {
                        addButton.setVisibility(View.GONE);
                        requestsLayout.removeAllViews();
                        scrollView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getString(R.string.R_1000000000892));
                    }
                }
                EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
            }
        }

        /**
         * A depth-first walk appends each accepted unit followed by its sorted children, so a
         * parent always comes before its subtree. A unit is skipped, along with its whole subtree,
         * if its level is below orgLevel or it is the host unit. Example: with orgLevel 2, unit A
         * at level 2 with children B and C at level 3, and host B, the options gain A then C and
         * nothing under B.
         */
        private void addHierarchyStores(List<ESSUnitBasicDetailsHierarchyList> orgLevelUnits, String host) {
            for (ESSUnitBasicDetailsHierarchyList unit : orgLevelUnits) {
                if (unit.getUnitOrgLevel() >= orgLevel) {
                    if (!(unit.getUnitId().equals(host))) {
                        storeOptions.add(ESSStoreData.createHiraechyObject(unit));
                        if (unitsByParent.containsKey(unit.getUnitId()) && unitsByParent.get(unit.getUnitId()) != null) {
                            List<ESSUnitBasicDetailsHierarchyList> childrenList;
                            String property="unitName";
                            // The sort key for the children is chosen from the parent's own
                            // display name, not from the children's.
                            if(!RfxStringUtils.isNullOrEmpty(unit.getUnitDisplayName()))
                                property="unitDisplayName";
                            childrenList = RfxCollectionUtils.sort(unitsByParent.get(unit.getUnitId()), property);
                            addHierarchyStores(childrenList, host);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds requestsLayout from scratch; each group gets a header, its unit rows and a
     * one-pixel separator. Clearing first stops repeated loads from stacking duplicate rows.
     */
    private void showRequests(HashMap<Integer, ESSEmployeeShareRequestsData> requestsHashMap){
        try{
            if(isAdded() && getActivity()!=null){
                if(requestsHashMap!=null && requestsHashMap.size()>0){
                    requestsLayout.removeAllViews();

                    // The TreeMap copy orders groups by integer key. The later sort by description
                    // is stable, so groups with equal descriptions keep key order: keys 3 to B, 1
                    // to A and 2 to B give A(1), B(2), B(3).
                    TreeMap<Integer, ESSEmployeeShareRequestsData> sortedRequests = new TreeMap<>(requestsHashMap);

                    Collection<ESSEmployeeShareRequestsData> requests = sortedRequests.values();
                    ArrayList<ESSEmployeeShareRequestsData> requestArrayList = new ArrayList<>(requests);

                    if(!StringUtils.isEmpty(requestArrayList)) {
                        Collections.sort(requestArrayList, new AlternateWorkLocationFragment.GroupDescComparator());

                        for (int i = 0; i < requestArrayList.size(); i++) {

                            final ESSEmployeeShareRequestsData shareRequests = requestArrayList.get(i);
                            View headerView = createHeaderView(R.layout.ess_alternate_request_header, shareRequests.getShareGroupDesc());
                            // A header tap passes -1, which openRequestDetails reads as no
                            // particular unit and so leaves MAPPING_NO out.
                            headerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openRequestDetails(-1,shareRequests);
                                }
                            });
                            requestsLayout.addView(headerView);

                            ArrayList<ESSShareRequestDetailsData> requestDetailsArrayList = new ArrayList<>();
                            HashMap<String, ESSShareRequestDetailsData> unitsMap = shareRequests.getShareRequestDetailsMap();

                            // Unit rows come from the values of the group's detail map and are
                            // then sorted by unit name, so map order does not matter.
                            for (Map.Entry<String, ESSShareRequestDetailsData> entry : unitsMap.entrySet()) {
                                requestDetailsArrayList.add(entry.getValue());
                            }

                            if (!StringUtils.isEmpty(requestDetailsArrayList)) {
                                Collections.sort(requestDetailsArrayList, new AlternateWorkLocationFragment.UnitNameComparator());
                                int size = requestDetailsArrayList.size();
                                for (int j = 0; j < size; j++) {

                                    final ESSShareRequestDetailsData data = requestDetailsArrayList.get(j);
                                    // Passing index and size lets createRequestView hide the
                                    // divider of the group's last row.
                                    View horizontalView = createRequestView(R.layout.ess_alternate_request_list_item, data, j, size);
                                    horizontalView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openRequestDetails(data.getMappingNo(),shareRequests);
                                        }
                                    });

                                    requestsLayout.addView(horizontalView);
                                }
                            }

                            // create view separator
                            final View separatorView = new View(getActivity());
                            // A full-width view one pixel tall serves as the dark gray line
                            // between groups.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            separatorView.setLayoutParams(params);
                            separatorView.setBackgroundColor(Color.DKGRAY);
                            requestsLayout.addView(separatorView);

                        }
                    }
                }
            }
        } catch(Exception e){
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Raw Comparator that casts to ESSShareRequestDetailsData. String.compareTo is case-sensitive
     * and orders by UTF-16 code unit, so Zeta sorts before alpha.
     */
    private class UnitNameComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareUnitNames((ESSShareRequestDetailsData) first, (ESSShareRequestDetailsData) second);
        }

        public int compareUnitNames(ESSShareRequestDetailsData unit1, ESSShareRequestDetailsData unit2) {
            String unit1Name = unit1.getUnitName();
            String unit2Name = unit2.getUnitName();

            return unit1Name.compareTo(unit2Name);
        }
    }

    /**
     * Applies the same case-sensitive ordering to share group descriptions, which sets the header
     * order.
     */
    private class GroupDescComparator implements Comparator {

        @Override
        public int compare(Object first, Object second) {
            return compareGroupDescs((ESSEmployeeShareRequestsData) first, (ESSEmployeeShareRequestsData) second);
        }

        public int compareGroupDescs(ESSEmployeeShareRequestsData group1, ESSEmployeeShareRequestsData group2) {
            String group1Desc = group1.getShareGroupDesc();
            String group2Desc = group2.getShareGroupDesc();

            return group1Desc.compareTo(group2Desc);
        }
    }

    /**
     * Inflated without a parent, so the root's layout_ attributes are not applied and
     * requestsLayout supplies default params on addView. The layout's root must be a LinearLayout,
     * because the cast sits outside the try.
     */
    private View createHeaderView(int layoutId, String reasonDesc) {
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        LinearLayout layout = (LinearLayout)inflater.inflate(layoutId, null, false);
        try {
            TextView reasonTv = layout.findViewById(R.id.tv_share_request_header);
            reasonTv.setText(reasonDesc);
        }catch(Exception e) {
            EssLogger.logError(logTag, e);
        }
        return layout;
    }

    /**
     * Fills one unit row with the unit name, status text from the source store status, the
     * effective-to-end date range, a status icon and a divider.
     */
    private View createRequestView(int layoutId, ESSShareRequestDetailsData requestData, int index, int size) {
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        LinearLayout layout = (LinearLayout)inflater.inflate(layoutId, null, false);
        try {
            TextView unitTv = layout.findViewById(R.id.tv_unit_name);
            TextView statusTv = layout.findViewById(R.id.tv_status);
            TextView requestDateTv = layout.findViewById(R.id.tv_request_date);
            ImageView statusImgIv = layout.findViewById(R.id.iv_status);
            View rowView = layout.findViewById(R.id.row_view);

            unitTv.setText(requestData.getUnitName());

            // Statuses other than N, W, A, D and C, such as R, keep this default text.
            String statusText = getString(R.string.R_1000000000886);
            // N, W, A, D and C each pick their own string, and N's is the same as the default.
            if("N".equals(requestData.getSourceStoreStatus())) {
                statusText = getString(R.string.R_1000000000886);
            } else if("W".equals(requestData.getSourceStoreStatus())) {
                statusText = getString(R.string.R_1000000000887);
            } else if("A".equals(requestData.getSourceStoreStatus())) {
                statusText = getString(R.string.R_1000000000227);
            } else if("D".equals(requestData.getSourceStoreStatus())) {
                statusText = getString(R.string.R_1000000000224);
            } else if("C".equals(requestData.getSourceStoreStatus())) {
                statusText = getString(R.string.R_1000000000228);
            }
            statusTv.setText(statusText);

            String requestDateText;
            Date tempEffDate = new Date(0);
            Date tempEndDate = new Date(0);

            // Date keys are integers read as yyyyMMdd digits. A zero key falls back to Date(0),
            // the epoch, so a missing date prints as that instant instead of failing. A parse
            // failure is caught after the name and status are already set, leaving the date, icon
            // and divider untouched.
            Date effDate =  (requestData.getEffDateSkey()!=0) ? new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(requestData.getEffDateSkey())) : tempEffDate;
            Date endDate =  (requestData.getEndDateSkey()!=0) ? new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(requestData.getEndDateSkey())) : tempEndDate;

            // Both ends use AppConfig.displayDateFormat and are joined by a spaced hyphen.
            requestDateText = (new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(effDate)) + " - " + (new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(endDate));


            requestDateTv.setText(requestDateText);

            // A gets a check, W and D the rejected mark, and C the cancel mark; every other
            // status, including R and N, gets the pending icon.
            if("A".equals(requestData.getSourceStoreStatus())) {
                statusImgIv.setImageResource(R.drawable.ess_aqua_blue_check);
            } else if("W".equals(requestData.getSourceStoreStatus()) ||
                    "D".equals(requestData.getSourceStoreStatus())) {
                statusImgIv.setImageResource(R.drawable.ess_rejected);
            } else if("C".equals(requestData.getSourceStoreStatus())) {
                statusImgIv.setImageResource(R.drawable.ess_cancel_status);
            } else if ("R".equals(requestData.getSourceStoreStatus()) ||
                    "N".equals(requestData.getSourceStoreStatus())) {
                statusImgIv.setImageResource(R.drawable.ess_pending);
            }else{
                statusImgIv.setImageResource(R.drawable.ess_pending);
            }

            // hide the divider on the last row
            if(index == size - 1) {
                // INVISIBLE keeps the divider's space, so the last row keeps the same height as
                // the others. For size 3, only index 2 is hidden.
                rowView.setVisibility(View.INVISIBLE);
            } else {
                rowView.setVisibility(View.VISIBLE);
            }

        }catch(Exception e) {
            EssLogger.logError(logTag, e);
        }
        return layout;
    }

    /**
     * Opens the details screen with the whole group as an extra, which putExtra accepts only
     * because the type is Serializable or Parcelable. A header tap passes -1 so no MAPPING_NO is
     * sent, while a unit row sends its own mapping number.
     */
    private void openRequestDetails(int mappingNo, ESSEmployeeShareRequestsData shareRequests){
        try{
            if(isAdded() && getActivity()!=null){
                Intent intent = new Intent(getActivity(), ESSAlternateWorkLocationRequestDetailsActivity.class);
                intent.putExtra("EMPLOYEE_SHARE_REQUEST_DATA", shareRequests);
                if(mappingNo!=-1){
                    intent.putExtra("MAPPING_NO", mappingNo);
                }
                getActivity().startActivity(intent);
                // Uses the same slide animation as opening the add screen.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } catch(Exception e){
            EssLogger.logError(logTag,e);
        }
    }

    /**
     * A task still running at this point does no harm, because each of its callbacks checks
     * isAdded and getActivity before touching views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
