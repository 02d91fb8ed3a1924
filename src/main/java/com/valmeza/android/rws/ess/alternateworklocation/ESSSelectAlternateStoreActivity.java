/*
 * Store picker. It reads the caller's current selection from RfxGlobalData and lists the stores in
 * AlternateWorkLocationFragment.storeOptions through StoreListAdapter, with the search field
 * filtering that list. The adapter reports selection changes through its listener, which swaps its
 * map in as selectedStores. Done writes that map back under SessionKey.SELECTED_STORES and returns
 * RESULT_OK with an empty Intent, while Cancel writes nothing. When the fragment has no store
 * options, an empty message replaces the list and the search box.
 */
package com.valmeza.android.rws.ess.alternateworklocation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.reflexisutils.datamanager.RfxGlobalData;
import com.valmeza.android.rws.ess.alternateworklocation.adapter.StoreListAdapter;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * This class shows the Selection of Alternate Store screen.
 */
public class ESSSelectAlternateStoreActivity extends BaseActivity {
    /**
     * Store picker. The chosen stores go back to the caller through RfxGlobalData under
     * SessionKey.SELECTED_STORES, not in the result Intent.
     */
    private static final String TAG = "$" + ESSSelectAlternateStoreActivity.class.getSimpleName() + "$";

    /**
     * Stays null when there are no store options. The search watcher checks for that before
     * filtering.
     */
    private StoreListAdapter storeAdapter;

    private EditText searchField;

    private HashMap<String, String> selectedStores = new HashMap<String, String>();
    /**
     * unselectedStores and storeOptions are handed to StoreListAdapter together with
     * selectedStores. This activity never reads them itself.
     */
    private HashMap<String, String> unselectedStores = new HashMap<String, String>();
    private HashMap<String, String> storeOptions = new HashMap<String, String>();

    /**
     * Called whenever this is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ess_activity_select_alternate_store);

        try {
            final TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
            this.searchField = (EditText) findViewById(R.id.et_search);

            final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
            final Button btnDone = (Button) findViewById(R.id.btn_done);
            final ImageButton btnCancelSearch = (ImageButton) findViewById(R.id.btn_cancel_search);

            final RecyclerView storeList = (RecyclerView) findViewById(R.id.recycler_view_store);

            storeList.setLayoutManager(new LinearLayoutManager(ESSSelectAlternateStoreActivity.this));
            storeList.addItemDecoration(new DividerItemDecoration(ESSSelectAlternateStoreActivity.this, 1));

            // Hidden until stores are known to exist, so an empty screen shows no search box.
            this.searchField.setVisibility(View.GONE);

            // Get the preselected values from Global Data Manager
            getIntent().getExtras();

            Type typeJSONObject = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // Reads the map the caller stored just before launching this screen. The adapter
            // receives it as the starting selection.
            this.selectedStores = (HashMap<String, String>) RfxGlobalData.getInstance()
                    .get(typeJSONObject, SessionKey.SELECTED_STORES.name());

            // Set the listeners
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    finish();
                }
            });

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();

                    // Put the Selected Stores values to Global Data Manager
                    Type typeJSONObject = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    // The map is written back on every Done, even without changes, so the caller's
                    // read of this key gets the latest selection.
                    RfxGlobalData.getInstance().put(typeJSONObject, SessionKey.SELECTED_STORES.name(), selectedStores);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // Reset the search criteria
            btnCancelSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires the watcher below, which filters with an empty
                    // string.
                    searchField.setText("");
                }
            });

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Filter the store list
                    if (s != null && storeAdapter != null) {
                        // The adapter's Filter does the matching. filter() queues the work and
                        // publishes results later, so the list updates after this call returns.
                        storeAdapter.getFilter()
                                .filter(s.toString());
                    }
                }
            });

            // Show the stores, if any are available
            if (AlternateWorkLocationFragment.storeOptions != null && AlternateWorkLocationFragment.storeOptions.size() > 0) {
                // Set the visibility of Empty Text View and List
                tvEmpty.setVisibility(View.GONE);
                searchField.setVisibility(View.VISIBLE);
                storeList.setVisibility(View.VISIBLE);

                // Fill the Work Location
                this.storeAdapter = new StoreListAdapter(this,
                        AlternateWorkLocationFragment.storeOptions,
                        this.selectedStores,
                        this.unselectedStores,
                        this.storeOptions,
                        new StoreListAdapter.OnSelectionChangedListener() {
                            @Override
                            public void onSelectionChanged(HashMap<String, String> selectedObjects) {
                                if (selectedObjects != null) {
                                    // A null report from the adapter is ignored, and the previous
                                    // selection is kept.
                                    selectedStores = selectedObjects;
                                }
                            }
                        });
                // The adapter is attached only when stores exist. Otherwise the list stays hidden
                // and has no adapter.
                storeList.setAdapter(storeAdapter);
            } else {
                searchField.setVisibility(View.GONE);

                // Show the Empty Text View
                tvEmpty.setVisibility(View.VISIBLE);
                storeList.setVisibility(View.GONE);
                tvEmpty.setText(getString(R.string.R_1000000000894));
            }
        } catch (Exception ex) {
            // Any setup failure is only logged. The screen stays open with whatever views were
            // already configured.
            EssLogger.logWarning(TAG, ex);
        }

    }
}
