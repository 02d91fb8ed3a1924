/*
 * Lists states passed in by the caller, lets the user narrow them by a case-insensitive text
 * search and returns the tapped state. onCreate reads the state list, current code and an option
 * number from the intent, then builds a StateAdapter when the list is non-empty. The search box's
 * text watcher sends each edit to the adapter's single Filter, whose results replace the adapter's
 * filtered list. A row click reads from that filtered list and returns code, value and the
 * unchanged option number as the activity result.
 */
package com.valmeza.android.rws.ess.profile;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.model.ESSCodeValueData;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

public class ESSSelectStateActivity extends BaseActivity {
    private static final String logTag = "$" + ESSSelectStateActivity.class.getSimpleName() + "$";

    private EditText searchEditText;
    private StateAdapter adapter;
    /**
     * Null unless the STATE_LIST extra is present; the emptiness check in onCreate decides between
     * the list and the empty label.
     */
    private ArrayList<ESSCodeValueData> states;
    private String selectedCode = "";
    /**
     * Passed back unchanged as STATE_OPTION in the result of every row click.
     */
    private int selectedOption = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_state_selector);

        try {
            TextView emptyLabel = findViewById(R.id.tv_empty);
            searchEditText = findViewById(R.id.et_search);
            ImageButton backButton = findViewById(R.id.btn_home);
            ImageButton cancelSearch = findViewById(R.id.btn_cancel_search);
            RecyclerView tvStateList = findViewById(R.id.rv_state_selection);
            tvStateList.setLayoutManager(new LinearLayoutManager(this));
            tvStateList.addItemDecoration(new DividerItemDecoration(this, 1));
            // Search stays hidden until the state list is known to be non-empty.
            searchEditText.setVisibility(View.GONE);

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if(extras != null) {
                if(extras.containsKey("STATE_LIST")) {
                    states = (ArrayList<ESSCodeValueData>)intent.getSerializableExtra("STATE_LIST");
                }
                if(extras.containsKey("STATE_CODE")) {
                    selectedCode = extras.getString("STATE_CODE");
                }
                if(extras.containsKey("STATE_OPTION")) {
                    selectedOption = extras.getInt("STATE_OPTION");
                }
            }

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            cancelSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged with an empty query, which makes
                    // the filter restore the full list.
                    searchEditText.setText("");
                }
            });

            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // The adapter is null until the non-empty branch below builds it, and is never
                    // built for an empty list, so the check keeps edits from failing.
                    if(s != null && adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }
            });

            if(!StringUtils.isEmpty(states)) {
                emptyLabel.setVisibility(View.GONE);
                searchEditText.setVisibility(View.VISIBLE);
                tvStateList.setVisibility(View.VISIBLE);

                // The adapter keeps a reference to states itself as its full list.
                adapter = new StateAdapter(this, states);
                tvStateList.setAdapter(adapter);
            } else {
                searchEditText.setVisibility(View.GONE);
                emptyLabel.setVisibility(View.VISIBLE);
                tvStateList.setVisibility(View.GONE);
                emptyLabel.setText(getString(R.string.R_1000000000698));
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Adapter holding the full state list and the subset currently shown; every position it
     * receives or reports refers to the filtered subset.
     */
    public class StateAdapter extends RecyclerView.Adapter implements Filterable {
        /**
         * Full list, shared with the caller's list; filtering never changes it.
         */
        private List<ESSCodeValueData> allStates = null;
        /**
         * The list actually displayed and clicked; it is replaced, not edited, each time a filter
         * result is published.
         */
        private List<ESSCodeValueData> filteredStates = null;
        private Filter stateFilter = null;

        StateAdapter(final Context context, final ArrayList<ESSCodeValueData> items) {
            try {
                allStates = items;
                filteredStates = new ArrayList<>();
                // Starts as a separate copy of the full list, so all states show before any
                // search.
                filteredStates.addAll(allStates);
            } catch(Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }

        @NonNull
        @Override
        public StateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ess_select_state_item, parent, false);
            return new StateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StateViewHolder viewHolder = (StateViewHolder)holder;
            try {
                // Positions index the filtered list, so after a search position 0 is the first
                // match, not the first state.
                ESSCodeValueData state = filteredStates.get(position);
                viewHolder.label.setText(state.getValue());
            } catch(Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is the hashCode of the state at that position in the filtered list.
            return filteredStates.get(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return filteredStates.size();
        }

        // Method to get the filter
        @Override
        public Filter getFilter() {
            // One Filter is built and reused, so queries run in order. performFiltering runs on a
            // worker thread and publishResults on the main thread, so only publishResults replaces
            // filteredStates.
            if (stateFilter != null) {
                return stateFilter;
            }
            stateFilter = new Filter() {
                // To filter the data when a query string is available
                @Override
                protected FilterResults performFiltering (CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    try {
                        List<ESSCodeValueData> newFilteredItems = new ArrayList<>(0);

                        // An empty query returns the full list itself rather than a copy, so after
                        // publishing, filteredStates and allStates are the same list.
                        if (constraint == null || constraint.length() == 0) {
                            results.count = allStates.size();
                            results.values = allStates;
                        } else {
                            // Some search constraint has been passed
                            // so let's filter accordingly
                            for (ESSCodeValueData item : allStates) {
                                // Keep the item if its value contains the constraint, ignoring case
                                if (item.getValue().toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    // Example: the query "ar" keeps values such as "Arizona" and
                                    // "Arkansas", because both sides are lowercased before
                                    // contains is checked.
                                    newFilteredItems.add(item);
                                }
                            }
                            results.count = newFilteredItems.size();
                            results.values = newFilteredItems;
                        }
                    } catch(Exception e) {
                        // On an exception the results keep their defaults, so values stays null
                        // and count stays 0.
                        EssLogger.logWarning(logTag, e);
                    }

                    return results;
                }


                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    try {
                        // Both branches of performFiltering store an ArrayList, so this cast holds
                        // for any result that has values.
                        filteredStates = (ArrayList<ESSCodeValueData>) results.values;
                        if (StringUtils.isEmpty(filteredStates)) {
                            // An empty result is swapped for a new empty list so size and get
                            // still have a list to work on.
                            filteredStates = new ArrayList<>(0);
                        }
                        // A full refresh is used because the new list can differ from the old one
                        // at any position.
                        notifyDataSetChanged();
                    } catch(Exception e) {
                        EssLogger.logWarning(logTag, e);
                    }
                }
            };
            return stateFilter;
        }

        class StateViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public StateViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tv_state);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The position is taken at click time so it matches the current
                            // filtered list; a position of -1 during a layout change makes get
                            // throw, and the catch below logs it.
                            final int pos = getAdapterPosition();
                            ESSCodeValueData data = filteredStates.get(pos);
                            Intent i = new Intent();
                            // STATE_CODE and STATE_VALUE come from the tapped item; STATE_OPTION
                            // echoes the number received in the intent.
                            i.putExtra("STATE_CODE", data.getCode());
                            i.putExtra("STATE_VALUE", data.getValue());
                            i.putExtra("STATE_OPTION", selectedOption);
                            setResult(RESULT_OK, i);
                            finish();
                        } catch (Exception e) {
                            EssLogger.logWarning(logTag, e);
                        }
                    }
                });
            }
        }
    }
}
