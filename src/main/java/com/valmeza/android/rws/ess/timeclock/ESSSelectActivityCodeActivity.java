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
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the activity codes of the store's clock context (AppConfig.clockContext) and returns the
 * tapped one as SEL_ACTIVITY (description) and SEL_ACTIVITY_CODE (code). The row whose code equals
 * the incoming SEL_ACTIVITY_CODE carries the check mark.
 */
public class ESSSelectActivityCodeActivity extends BaseActivity {

    private static final String logTag = "$" + ESSSelectActivityCodeActivity.class.getSimpleName() + "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_select_option);
        try {
            ImageButton homeButton = findViewById(R.id.btn_home);
            TextView emptyText = findViewById(R.id.tv_empty);
            RecyclerView list = findViewById(R.id.recycler_view_selection);
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.labor_activity_title));
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            final String selectedCode = getIntent().getStringExtra("SEL_ACTIVITY_CODE");
            final List<ESSActivtyCodeData> activities = new ArrayList<>();
            if (AppConfig.clockContext != null && AppConfig.clockContext.getActivtyCodeDataList() != null) {
                activities.addAll(AppConfig.clockContext.getActivtyCodeDataList());
            }
            if (activities.isEmpty()) {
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
                    final ESSActivtyCodeData activity = activities.get(position);
                    ((TextView) holder.itemView.findViewById(R.id.TV_associate)).setText(activity.getDescription());
                    ImageView check = holder.itemView.findViewById(R.id.im_check);
                    check.setVisibility(activity.getActivityCode() != null && activity.getActivityCode().equals(selectedCode)
                            ? View.VISIBLE : View.INVISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent result = new Intent();
                            result.putExtra("SEL_ACTIVITY", activity.getDescription());
                            result.putExtra("SEL_ACTIVITY_CODE", activity.getActivityCode());
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return activities.size();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
