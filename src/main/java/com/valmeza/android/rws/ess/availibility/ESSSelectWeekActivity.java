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

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks the week an availability starts or ends (OP "SELWK"). It lists the next WEEK_COUNT weeks
 * from the current one; for the end week (isStartWeek false) the list starts at the effective week
 * passed in SEL_WEEK. A tap returns, with RESULT_OK, SEL_WEEK in AppConfig.displayDateFormat (the
 * first day of a start week, the last day of an end week) and isStartWeek as received.
 */
public class ESSSelectWeekActivity extends BaseActivity {

    private static final String TAG = "$" + ESSSelectWeekActivity.class.getSimpleName() + "$";
    private static final int WEEK_COUNT = 52;

    private final List<Date> weekStarts = new ArrayList<>();
    private boolean isStartWeek;
    private String selectedWeek = "";
    private SimpleDateFormat displayFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_thm2_111_selector);
        try {
            displayFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
            isStartWeek = getIntent().getBooleanExtra("isStartWeek", true);
            CharSequence selWeek = getIntent().getCharSequenceExtra("SEL_WEEK");
            if (selWeek != null) {
                selectedWeek = selWeek.toString();
            }
            Date firstWeek = DateUtils.getWeekStartDate(new Date());
            if (!isStartWeek && selectedWeek.length() > 0) {
                try {
                    firstWeek = DateUtils.getWeekStartDate(displayFormat.parse(selectedWeek));
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstWeek);
            for (int i = 0; i < WEEK_COUNT; i++) {
                weekStarts.add(calendar.getTime());
                calendar.add(Calendar.DATE, 7);
            }

            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.R_1000000000342));
            findViewById(R.id.et_search).setVisibility(View.GONE);
            findViewById(R.id.tv_empty).setVisibility(View.GONE);
            findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_selection);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
            recyclerView.setAdapter(new WeekAdapter());
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * The date a row stands for: the week's first day for a start week, its last day for an end
     * week.
     */
    private String weekValue(Date weekStart) {
        return displayFormat.format(isStartWeek ? weekStart : DateUtils.getWeekEndDate(weekStart));
    }

    private class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

        @NonNull
        @Override
        public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WeekViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_selected_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
            Date weekStart = weekStarts.get(position);
            holder.title.setText(displayFormat.format(weekStart) + " - " + displayFormat.format(DateUtils.getWeekEndDate(weekStart)));
            holder.checkIcon.setVisibility(weekValue(weekStart).equals(selectedWeek) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return weekStarts.size();
        }

        class WeekViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView checkIcon;

            WeekViewHolder(View itemView) {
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
                        intent.putExtra("SEL_WEEK", weekValue(weekStarts.get(position)));
                        intent.putExtra("isStartWeek", isStartWeek);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }
}
