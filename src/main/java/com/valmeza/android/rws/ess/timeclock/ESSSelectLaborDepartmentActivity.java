package com.valmeza.android.rws.ess.timeclock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.model.ESSDepartmentData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the departments of the store's clock context (AppConfig.clockContext) and returns the
 * tapped one as SEL_ITEM (name) and SEL_ITEM_CODE (id). The row whose id equals the incoming
 * LABOR_DEPT_ID carries the check mark.
 */
public class ESSSelectLaborDepartmentActivity extends BaseActivity {

    private static final String logTag = "$" + ESSSelectLaborDepartmentActivity.class.getSimpleName() + "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_select_option);
        try {
            ImageButton homeButton = findViewById(R.id.btn_home);
            TextView emptyText = findViewById(R.id.tv_empty);
            RecyclerView list = findViewById(R.id.recycler_view_selection);
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.labor_department_title));
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            final String selectedId = getIntent().getStringExtra("LABOR_DEPT_ID");
            final List<ESSDepartmentData> departments = new ArrayList<>();
            if (AppConfig.clockContext != null && AppConfig.clockContext.getDepartmentList() != null) {
                departments.addAll(AppConfig.clockContext.getDepartmentList());
            }
            if (departments.isEmpty()) {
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
                public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                    final ESSDepartmentData department = departments.get(position);
                    ((TextView) holder.itemView.findViewById(R.id.TV_associate)).setText(department.getDeptName());
                    ImageView check = holder.itemView.findViewById(R.id.im_check);
                    check.setVisibility(department.getDeptId() != null && department.getDeptId().equals(selectedId)
                            ? View.VISIBLE : View.INVISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent result = new Intent();
                            result.putExtra("SEL_ITEM", department.getDeptName());
                            result.putExtra("SEL_ITEM_CODE", department.getDeptId());
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return departments.size();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
