/*
 * onCreate turns the cached denial-reason map (code to description) into a list and sorts it by
 * description, ignoring case. It then hands the list and the current code to a ReasonAdapter shown
 * in a RecyclerView. The search box passes each text change to the adapter's filter. A tapped row
 * reaches onReasonSelected, which closes the screen with the result; Home goes back without one.
 */
package com.valmeza.android.rws.ess.availibility;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.availibility.adapter.ReasonAdapter;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Picks the reason of an availability request from the cached AVL_DEN_RSN_CD codeset, sorted by
 * description and searchable. AVAIL_REASON (a code) marks the current one; a tap returns SEL_ITEM
 * (description) and SEL_ITEM_CODE (code) with RESULT_OK.
 */
public class ESSAddAvailReasonActivity extends BaseActivity implements ReasonAdapter.ReasonSelectListener {

    private static final String TAG = "$" + ESSAddAvailReasonActivity.class.getSimpleName() + "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_thm2_111_selector);
        try {
            // When the extra is absent, the code is an empty string rather than the null that
            // getStringExtra would return.
            String reasonCode = getIntent().hasExtra("AVAIL_REASON") ? getIntent().getStringExtra("AVAIL_REASON") : "";
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.R_1000000000328));
            findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            List<ESSAccrualReasonData> reasons = new ArrayList<>();
            // Each cache entry becomes one row; an empty cache leaves the list empty.
            for (Map.Entry<String, String> entry : EssCacheReader.getDenialReasons().entrySet()) {
                ESSAccrualReasonData reason = new ESSAccrualReasonData();
                reason.setReasonCode(entry.getKey());
                reason.setReasonDesc(entry.getValue());
                reasons.add(reason);
            }
            Collections.sort(reasons, new Comparator<ESSAccrualReasonData>() {
                @Override
                public int compare(ESSAccrualReasonData o1, ESSAccrualReasonData o2) {
                    // Case-insensitive, so "break" and "Break" sort next to each other; a null
                    // description throws here, and the catch below only logs it.
                    return o1.getReasonDesc().compareToIgnoreCase(o2.getReasonDesc());
                }
            });

            TextView emptyView = (TextView) findViewById(R.id.tv_empty);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_selection);
            // Set once from the full list; later filtering does not change it.
            emptyView.setVisibility(reasons.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
            final ReasonAdapter adapter = new ReasonAdapter(reasons, reasonCode, this, this);
            recyclerView.setAdapter(adapter);

            ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke refilters through the adapter's Filter, which runs
                    // asynchronously and then publishes the narrowed rows.
                    adapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            // Setup failures are only logged; the screen stays open.
            EssLogger.logError(TAG, e);
        }
    }

    @Override
    public void onReasonSelected(ESSAccrualReasonData reasonData) {
        Intent intent = new Intent();
        intent.putExtra("SEL_ITEM", reasonData.getReasonDesc());
        intent.putExtra("SEL_ITEM_CODE", reasonData.getReasonCode());
        // Calling finish right after setResult hands the chosen reason back to the activity that
        // opened this one.
        setResult(RESULT_OK, intent);
        finish();
    }
}
