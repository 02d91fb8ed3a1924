/*
 * Shows the carrier map passed in by the caller as a searchable list and returns the user's pick
 * to the caller. onCreate reads the map and the current selection from the intent extras and turns
 * each map entry into an ESSMobile_Carrier. It hands that list to a MobileCarrierAdapter whose
 * listener sets the result and finishes the activity. Typing in the search box drives the
 * adapter's filter, and an empty or missing map shows the empty label instead of the list.
 */
package com.valmeza.android.rws.ess.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.model.ESSMobile_Carrier;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ESSSelectMobileCarrierActivity extends BaseActivity {
    private static final String logTag = "$" + ESSSelectMobileCarrierActivity.class.getSimpleName() + "$";

    /**
     * Keys become carrier names and values become carrier emails in the list built in onCreate;
     * the map is replaced by the intent extra when that key is present.
     */
    private HashMap<String, String> carrierMap = new HashMap<>();
    /**
     * Carrier name the caller marked as current; tapping that same carrier again returns an empty
     * selection instead of the name.
     */
    private String selectedValue = "";
    /**
     * Stays null when the map is empty, because the adapter is only built in the non-empty branch.
     */
    private MobileCarrierAdapter adapter;
    private EditText searchEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_select_mobile_carrier);
        try {
            TextView title = findViewById(R.id.tv_title);
            TextView emptyLabel = findViewById(R.id.tv_empty);
            searchEditText = findViewById(R.id.et_search);
            ImageButton backButton = findViewById(R.id.btn_home);
            ImageButton cancelSearch = findViewById(R.id.btn_cancel_search);
            RecyclerView carrierList = findViewById(R.id.mobilecarrier_recycler_view);
            carrierList.setLayoutManager(new LinearLayoutManager(this));
            carrierList.addItemDecoration(new DividerItemDecoration(this, 1));
            // Search stays hidden until the map is known to hold at least one carrier.
            searchEditText.setVisibility(View.GONE);
            title.setText(getString(R.string.R_1000000000700));

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if(extras != null) {
                if(extras.containsKey("MOBILE_CARRIER_OPTION")) {
                    carrierMap = (HashMap) intent.getSerializableExtra("MOBILE_CARRIER_OPTION");
                }
                if(extras.containsKey("MOBILE_CARRIER_VALUE")) {
                    selectedValue = extras.getString("MOBILE_CARRIER_VALUE");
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
                    // Clearing the text fires afterTextChanged below with an empty string, which
                    // passes an empty query to the adapter's filter.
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
                    // The watcher is registered before the adapter exists, and no adapter is made
                    // for an empty map, so the null check keeps early or empty-list edits from
                    // failing.
                    if(s != null && adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }
            });

            if(carrierMap != null && carrierMap.size() > 0) {
                emptyLabel.setVisibility(View.GONE);
                searchEditText.setVisibility(View.VISIBLE);
                ArrayList<ESSMobile_Carrier> carriers = new ArrayList<>();

                // HashMap iteration has no defined order, so carriers appear in whatever order the
                // map yields, not sorted by name.
                Set<Map.Entry<String, String>> entrySet = carrierMap.entrySet();
                for(Map.Entry<String, String> carrier : entrySet) {
                    ESSMobile_Carrier mc = new ESSMobile_Carrier();
                    mc.setMobileCarrier(carrier.getKey());
                    mc.setMobileCarrierEmail(carrier.getValue());
                    carriers.add(mc);
                }

                carrierList.setVisibility(View.VISIBLE);
                adapter = new MobileCarrierAdapter(carriers, selectedValue, this, new MobileCarrierAdapter.OnCarrierSelectedListener() {
                    @Override
                    public void onCarrierSelected(ESSMobile_Carrier carrier) {
                        Intent i2 = new Intent();
                        // Acts as a toggle: with selectedValue "X", tapping "X" returns SEL_ITEM
                        // "" to clear the choice, while tapping "Y" returns "Y".
                        if(selectedValue.equals(carrier.getMobileCarrier())) {
                            i2.putExtra("SEL_ITEM", "");
                        } else {
                            i2.putExtra("SEL_ITEM", carrier.getMobileCarrier());
                        }
                        setResult(RESULT_OK, i2);
                        finish();

                    }
                });
                carrierList.setAdapter(adapter);
            } else {
                searchEditText.setVisibility(View.GONE);
                emptyLabel.setVisibility(View.VISIBLE);
                carrierList.setVisibility(View.GONE);
                emptyLabel.setText(getString(R.string.R_1000000000698));
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, leaving the screen as far as it got before
            // the exception.
            EssLogger.logWarning(logTag, e);
        }
    }
}
