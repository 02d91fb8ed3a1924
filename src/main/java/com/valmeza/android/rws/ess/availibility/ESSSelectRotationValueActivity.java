package com.valmeza.android.rws.ess.availibility;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.List;
import java.util.TreeMap;

/**
 * Picks the number of rotations of a permanent availability from the cached staff rotation values
 * (rotation number to label). AVAIL_ROTATION_VALUE marks the current count; a tap returns the
 * chosen rotation number as SEL_ITEM_CODE (an int) with RESULT_OK.
 */
public class ESSSelectRotationValueActivity extends BaseActivity {

    private static final String TAG = "$" + ESSSelectRotationValueActivity.class.getSimpleName() + "$";

    private final List<Integer> rotationKeys = new ArrayList<>();
    private final TreeMap<Integer, String> rotationValues = new TreeMap<>();
    private int selectedValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_thm2_111_selector);
        try {
            selectedValue = getIntent().getIntExtra("AVAIL_ROTATION_VALUE", 1);
            rotationValues.putAll(EssCacheReader.getStaffRotaMap());
            rotationKeys.addAll(rotationValues.keySet());
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.R_1000000000378));
            findViewById(R.id.et_search).setVisibility(View.GONE);
            findViewById(R.id.tv_empty).setVisibility(rotationKeys.isEmpty() ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_selection);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
            recyclerView.setAdapter(new RotationAdapter());
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    private class RotationAdapter extends RecyclerView.Adapter<RotationAdapter.RotationViewHolder> {

        @NonNull
        @Override
        public RotationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RotationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_selected_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RotationViewHolder holder, int position) {
            int key = rotationKeys.get(position);
            holder.title.setText(rotationValues.get(key));
            holder.checkIcon.setVisibility(key == selectedValue ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return rotationKeys.size();
        }

        class RotationViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView checkIcon;

            RotationViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.TV_associate);
                checkIcon = (ImageView) itemView.findViewById(R.id.im_check);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("SEL_ITEM_CODE", (int) rotationKeys.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }
}
