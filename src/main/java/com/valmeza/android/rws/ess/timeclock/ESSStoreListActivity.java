/*
 * Shows a searchable list of stores passed in through the launching intent and returns the store
 * the user taps. onCreate reads the list and the current store id from the extras. It builds the
 * nested adapter only when the list has items, and wires the search box so each edit re-filters
 * that adapter. The adapter keeps the full list and a separate filtered copy. Rows are bound from
 * the filtered copy, and a tap puts that row's store in the result intent with code 9090 and
 * finishes the activity.
 */
package com.valmeza.android.rws.ess.timeclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.model.ESSClockStoreData;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ESSStoreListActivity extends BaseActivity {

    private static final String logTag = "$" + ESSStoreListActivity.class.getSimpleName() + "$";

    private RecyclerView storeRecyclerView;
    private EditText storeSearchEdit;
    private StoreAdapter adapter;
    /**
     * Full list from the STORE_LIST extra; it stays null when there is no intent or no such extra.
     */
    private List<ESSClockStoreData> storeList;
    private TextView errorText;
    /**
     * Id from the STORE_ID extra; bindItem compares each row's store id with it to decide where
     * the check mark shows.
     */
    private String selectedStoreId;
    private LinearLayout storeListLayout;
    private ImageButton homeButton;
    private TextView storeErrorText;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        storeRecyclerView = findViewById(R.id.storeSearchReyclerView);
        storeSearchEdit = findViewById(R.id.edtStoreSearch);
        storeListLayout = findViewById(R.id.ll_storeList);
        errorText = findViewById(R.id.tv_error);
        homeButton = findViewById(R.id.btn_home);
        storeErrorText = findViewById(R.id.storeErrorTv);

        // The home button closes the screen without calling setResult, so the caller gets no STORE
        // extra.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The cast is unchecked, so the elements are only checked as ESSClockStoreData when
            // rows are later read from the list.
            storeList = (List<ESSClockStoreData>) intent.getSerializableExtra("STORE_LIST");
            selectedStoreId = intent.getStringExtra("STORE_ID");
        }

        // With no stores the adapter stays null, so the text watcher below does nothing and only
        // the error text is visible.
        if (!StringUtils.isEmpty(storeList)) {
            storeErrorText.setVisibility(View.GONE);
            storeRecyclerView.setVisibility(View.VISIBLE);
            storeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            storeRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
            adapter = new StoreAdapter(this, storeList);
            storeRecyclerView.setAdapter(adapter);
        } else {
            storeErrorText.setVisibility(View.VISIBLE);
            storeRecyclerView.setVisibility(View.GONE);
        }

        storeSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override public void afterTextChanged(Editable s) {
                // An empty search box also calls filterStores, which then shows every store again.
                if (adapter != null) {
                    adapter.filterStores(storeSearchEdit.getText().toString());
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Holds two lists: allStores, which is never modified here, and filteredStores, which is
     * rebuilt on each search and drives the row count, binding and clicks.
     */
    public class StoreAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private List<ESSClockStoreData> allStores = null;
        /**
         * Every position given to bindItem, getItemId and the row click handler indexes this list,
         * not allStores.
         */
        private List<ESSClockStoreData> filteredStores = null;

        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            this.bindItem((StoreViewHolder) holder, position);
        }

        @Override @NonNull public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return this.createItemHolder(parent, viewType);
        }

        /**
         * Copying into a new ArrayList lets filterStores clear and refill the shown rows without
         * touching the caller's list. A null list makes addAll throw, and the catch only logs it.
         */
        StoreAdapter(Context context, List<ESSClockStoreData> stores) {
            try {
                allStores = stores;
                filteredStores = new ArrayList<>();
                filteredStores.addAll(allStores);
                inflater = LayoutInflater.from(context);
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }

        }

        @NonNull public StoreViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoreViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_selected_item, parent, false));
        }

        public void bindItem(@NonNull StoreViewHolder holder, int position) {
            try {
                //setting the data to the view holder
                final ESSClockStoreData mTeamAssociate = this.filteredStores.get(position);

                // The flag defaults to true when the config has no entry. When it is false, a
                // store with id 101 and name Downtown is shown as "101 - Downtown".
                if (EssCacheReader.getUicBoolean("essSchCommonConfig", "IS_UNIT_ID_PART_OF_UNIT_NAME", true)) {
                    holder.nameText.setText(mTeamAssociate.getStoreName());
                } else {
                    holder.nameText.setText(mTeamAssociate.getStoreId() + " - " + mTeamAssociate.getStoreName());
                }
                // A null selectedStoreId makes equals throw here; the catch logs it and leaves the
                // row's check icon as it was.
                if (selectedStoreId.equals(mTeamAssociate.getStoreId())) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }

        @Override public long getItemId(int position) {
            // The row id is the store's hashCode widened to long, so it depends on how
            // ESSClockStoreData defines hashCode.
            return (long) this.filteredStores.get(position).hashCode();
        }

        @Override public int getItemCount() {
            return this.filteredStores.size();
        }

        /**
         * Filters by the text currently in storeSearchEdit, read directly from the view; the
         * charText argument is not read.
         */
        void filterStores(String charText) {
            try {
                String keyword = storeSearchEdit.getText().toString();
                int textLength = keyword.length();
                // The shown list is emptied first and then rebuilt from allStores, so the result
                // never keeps stale rows.
                this.filteredStores.clear();
                if (keyword.length() == 0) {
                    this.filteredStores.clear();
                }
                // keep stores whose id or name contains the search text, ignoring case
                for (ESSClockStoreData store : allStores) {
                    String name = store.getStoreId();
                    // A keyword longer than both the id and the name cannot be contained in
                    // either, so such stores are skipped. For example, "Mall" (length 4) is still
                    // tested for keyword "abc" (length 3).
                    if (textLength <= name.length() || textLength <= store.getStoreName().length()) {
                        // The id is tested first. A store matching on the id is added at the add
                        // call below. Otherwise it is added only if its name matches, so a store
                        // matching on both is added once.
                        if (!name.toLowerCase().contains(keyword.toLowerCase())) {
                            if (store.getStoreName().toLowerCase().contains(keyword.toLowerCase())) {
                                filteredStores.add(store);
                                continue;
                            }

                            continue;
                        }
                        filteredStores.add(store);
                    }
                }

                // The whole data set is refreshed because the filtered list may have changed in
                // any position.
                this.notifyDataSetChanged();

                // Swaps the list for the error text when nothing matches, and back again when a
                // later search has results.
                if (StringUtils.isEmpty(filteredStores)) {
                    storeErrorText.setVisibility(View.VISIBLE);
                    storeRecyclerView.setVisibility(View.GONE);
                } else {
                    storeErrorText.setVisibility(View.GONE);
                    storeRecyclerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }

        class StoreViewHolder extends RecyclerView.ViewHolder {
            protected TextView nameText;
            ImageView checkIcon;

            public StoreViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.TV_associate);
                checkIcon = itemView.findViewById(R.id.im_check);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            // If the row no longer has an adapter position, the index is -1 and
                            // get throws; the catch only logs it.
                            intent.putExtra("STORE", (Serializable) filteredStores.get(getAdapterPosition()));
                            // Result code 9090 with the STORE extra carries the chosen store back
                            // to the caller.
                            setResult(9090, intent);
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
