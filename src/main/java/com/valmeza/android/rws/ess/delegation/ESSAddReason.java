package com.valmeza.android.rws.ess.delegation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the delegation reasons of the config (codeset DELEGATION_REASONS) sorted by text and
 * returns the tapped one as REASON (text) and REASON_CODE (code). The reason equal to the
 * incoming REASON carries the check mark.
 */
public class ESSAddReason extends BaseActivity {

    private static final String logTag = "$" + ESSAddReason.class.getSimpleName() + "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_select_option);
        try {
            ImageButton homeButton = findViewById(R.id.btn_home);
            TextView emptyText = findViewById(R.id.tv_empty);
            RecyclerView list = findViewById(R.id.recycler_view_selection);
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.delegation_reason_title));
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            final String selectedReason = getIntent().getStringExtra("REASON");
            final HashMap<String, String> reasons = EssCacheReader.getDelegationReasons();
            final List<String> codes = new ArrayList<>(reasons.keySet());
            Collections.sort(codes, (left, right) -> String.valueOf(reasons.get(left)).compareTo(String.valueOf(reasons.get(right))));
            if (codes.isEmpty()) {
                emptyText.setText(getString(R.string.select_option_empty));
                emptyText.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                return;
            }
            emptyText.setVisibility(View.GONE);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ess_selected_item, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    final String code = codes.get(position);
                    final String reason = reasons.get(code);
                    ((TextView) holder.itemView.findViewById(R.id.TV_associate)).setText(reason);
                    holder.itemView.findViewById(R.id.im_check).setVisibility(
                            reason != null && reason.equals(selectedReason) ? View.VISIBLE : View.INVISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent result = new Intent();
                            result.putExtra("REASON", reason);
                            result.putExtra("REASON_CODE", code);
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return codes.size();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
