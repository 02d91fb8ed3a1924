/*
 * Loads the signed-in employee's delegations off the main thread and lists them. Every load is a
 * new LoadDelegationsTask: onPreExecute swaps the pull spinner for the application's progress
 * dialog, doInBackground builds the service URL from the employee id in AppConfig.config and
 * parses the reply, and onPostExecute stores the lookups, sorts the rows and sets a fresh adapter.
 * Each stage checks isAdded and getActivity, as a task can finish after the fragment has left its
 * activity. Rows and the add button both lead to the same add/edit activity, told apart by whether
 * a delegation extra is passed.
 */
package com.valmeza.android.rws.ess.delegation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegation;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegationData;
import com.valmeza.android.rws.ess.model.ESSAssociateList;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ESSResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drawer's delegation screen: the employee's delegations (fetch_associate_delegation_url),
 * newest start first, reloaded on every resume and on pull. A row opens
 * ESSAddEditDelegationActivity with DELEGATION_DATA, the add button opens it empty. The associates
 * the response names go to AppConfig.associateArray and the home unit to AppConfig.unitNames, where
 * the add/edit screens look names up and offer them.
 */
public class DelegationFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String logTag = "$" + DelegationFragment.class.getSimpleName() + "$";
    /**
     * Set in onCreateView and used by the load task for the progress dialog, so a load must not
     * start before the view exists.
     */
    private ESSApplication app;
    private TextView emptyText;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView delegationList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ess_fragment_delegation, parent, false);
        try {
            // The application object must be an ESSApplication; the cast fails otherwise and the
            // rest of the view setup is skipped.
            app = (ESSApplication) getActivity().getApplicationContext();
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(getString(R.string.R_1000000000123));
            ImageButton menuButton = rootView.findViewById(R.id.ib_nav_lines);
            ImageButton addButton = rootView.findViewById(R.id.btn_add_delegation);
            emptyText = rootView.findViewById(R.id.empty);
            swipeRefresh = rootView.findViewById(R.id.swipe);
            delegationList = rootView.findViewById(R.id.rv_delegations);
            delegationList.setLayoutManager(new LinearLayoutManager(getActivity()));
            delegationList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            menuButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull always starts a new load; the spinner is stopped at once in
                    // onPreExecute and the progress dialog shown instead.
                    new LoadDelegationsTask().execute();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, and not only in onCreateView, refreshes the list each time the fragment
        // comes back, e.g. after the add/edit screen closes.
        if (isAdded() && getActivity() != null) {
            new LoadDelegationsTask().execute();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_nav_lines) {
            ((DrawerActivity) getActivity()).toggleDrawer(view);
        } else if (view.getId() == R.id.btn_add_delegation) {
            // Null means the add/edit screen opens with no delegation extra.
            openDelegation(null);
        }
    }

    private void openDelegation(ESSAssociateDelegationData delegation) {
        Intent intent = new Intent(getActivity(), ESSAddEditDelegationActivity.class);
        // Only an existing delegation is passed; the data class must be serialisable into an
        // Intent extra for putExtra to accept it.
        if (delegation != null) {
            intent.putExtra("DELEGATION_DATA", delegation);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Yields the parsed response, or null when the fragment was detached or the call or parsing
     * failed.
     */
    private class LoadDelegationsTask extends AsyncTask<Void, Void, ESSAssociateDelegation> {

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                swipeRefresh.setRefreshing(false);
                // Any dialog still up from an earlier load is dismissed before a new one is shown.
                app.dismissProgressDialog();
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected ESSAssociateDelegation doInBackground(Void... voids) {
            try {
                // Checked again on the background thread, since the fragment may have been
                // detached after onPreExecute.
                if (isAdded() && getActivity() != null) {
                    List<String> params = new ArrayList<>();
                    // A missing associateBasicDetailsBO or employeeId throws a JSONException,
                    // which ends in a null result.
                    params.add(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId"));
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.fetch_associate_delegation_url, params);
                    // A GET with an empty body, asking for JSON.
                    String response = RwsHttpUtil.callService(url, "", getString(R.string.GET), getString(R.string.json), getActivity());
                    return new ESSResponseParser().parseAssociateDelegation(response, getActivity());
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            // Null reaches onPostExecute, which then shows the empty list.
            return null;
        }

        @Override
        protected void onPostExecute(ESSAssociateDelegation result) {
            // A result arriving after the fragment has left its activity is dropped, since its
            // views and getString need the activity.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            app.dismissProgressDialog();
            // Runs even for a null result, so the home-unit names are still refreshed.
            keepLookups(result);
            // A missing response or list becomes an empty list, which shows the empty message.
            List<ESSAssociateDelegationData> delegations = result != null && result.getAssociateDelegationDataList() != null
                    ? result.getAssociateDelegationDataList() : new ArrayList<ESSAssociateDelegationData>();
            // Sorts in place, newest effective date first; yyyyMMdd numbers order the same way as
            // the days they spell, so a larger number is a later day.
            java.util.Collections.sort(delegations, (left, right) -> Long.compare(right.getEffectiveDate(), left.getEffectiveDate()));
            emptyText.setText(getString(R.string.delegation_none));
            emptyText.setVisibility(delegations.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter on each load replaces the old rows outright.
            delegationList.setAdapter(new DelegationAdapter(delegations));
        }
    }

    /**
     * The associates (employee id to name) of the response and the home unit, for the add/edit
     * screens.
     */
    private void keepLookups(ESSAssociateDelegation result) {
        // Associate names are replaced only when the response carries a map; otherwise the
        // previous AppConfig.associateArray stays as it was.
        if (result != null && result.getAssociateDataMap() != null) {
            ArrayList<ESSAssociateList> associates = new ArrayList<>();
            for (Map.Entry<String, String> entry : result.getAssociateDataMap().entrySet()) {
                ESSAssociateList associate = new ESSAssociateList();
                associate.setEmpId(entry.getKey());
                associate.setDispName(entry.getValue());
                associates.add(associate);
            }
            ESSAssociateArray associateArray = new ESSAssociateArray();
            associateArray.setAssociateList(associates);
            AppConfig.associateArray = associateArray;
        }
        // unitNames is rebuilt on every load and holds at most the home unit, whose name falls
        // back to its id when blank.
        ESSUnitBasicDetailsData homeUnit = EssCacheReader.getUnitBasicDetails();
        HashMap<String, String> unitNames = new HashMap<>();
        if (!StringUtils.isEmpty(homeUnit.getUnitId())) {
            unitNames.put(homeUnit.getUnitId(), StringUtils.isEmpty(homeUnit.getUnitName()) ? homeUnit.getUnitId() : homeUnit.getUnitName());
        }
        AppConfig.unitNames = unitNames;
    }

    private String formatDate(long yyyyMMdd) {
        // Zero stands for no date and prints "", so a delegation with an end date of 0 shows as
        // the start followed by " - ". A value that fails to parse also prints "", via
        // DateUtils.formatDate.
        return yyyyMMdd == 0 ? "" : DateUtils.formatDate(String.valueOf(yyyyMMdd), "yyyyMMdd", AppConfig.displayDateFormat, getActivity());
    }

    private class DelegationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list sorted in onPostExecute, bound by position.
         */
        private final List<ESSAssociateDelegationData> delegations;

        DelegationAdapter(List<ESSAssociateDelegationData> delegations) {
            this.delegations = delegations;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ess_delegation_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Final so the row's click listener opens this very delegation.
            final ESSAssociateDelegationData delegation = delegations.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_delegation_dates)).setText(
                    formatDate(delegation.getEffectiveDate()) + " - " + formatDate(delegation.getEndDate()));
            ((TextView) holder.itemView.findViewById(R.id.tv_reason)).setText(delegation.getReason());
            // Counts delegatee entries, 0 when there are none; the count is shown only for a
            // delegation marked as delegated.
            int functions = delegation.getDelegateeDetails() == null ? 0 : delegation.getDelegateeDetails().size();
            ((TextView) holder.itemView.findViewById(R.id.tv_functions)).setText(delegation.isDelegated()
                    ? getString(R.string.delegation_functions_on, functions) : getString(R.string.delegation_off));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reopens the row's delegation in the add/edit screen for editing.
                    openDelegation(delegation);
                }
            });
        }

        @Override
        public int getItemCount() {
            return delegations.size();
        }
    }
}
