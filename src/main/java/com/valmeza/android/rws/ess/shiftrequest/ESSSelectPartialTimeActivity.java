/*
 * Shows a picker of partial shift times that arrive as JSON maps, and returns the integer key of
 * the tapped time to the caller. onCreate decodes the first-half and second-half maps from intent
 * extras and copies one of them into availableTimes. It then feeds that map's values to
 * TimeAdapter as display strings. Each row's view holder maps the tapped string back to its key
 * through availableTimes and finishes with result code 9090. The previously selected value, read
 * from the intent, only decides which row shows the check mark.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.reflexisinc.dasess4110.R;

import com.google.gson.Gson;
import com.valmeza.android.rws.ess.core.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the partial times of the first half (or, if there are none, the second half)
 * and returns the key of the picked time.
 */

public class ESSSelectPartialTimeActivity extends BaseActivity {

    /**
     * Key-to-label maps decoded from the intent; as LinkedHashMaps they keep the order of the
     * JSON, so rows appear in the order they were sent.
     */
    private LinkedHashMap<Integer, String> firstHalfTimes;
    private LinkedHashMap<Integer, String> secondHalfTimes;
    /**
     * The map actually shown; the row labels and the reverse lookup in onItemClick both read it,
     * so they must stay the same map.
     */
    private LinkedHashMap<Integer, String> availableTimes;
    /**
     * Label, not key, of the current choice, compared against row text in onBindViewHolder; it
     * becomes null when the SELECTED_PARTIAL_TIME extra is absent.
     */
    private String selectedTime = "";
    private static final String TAG = "$" + ESSSelectPartialTimeActivity.class.getSimpleName() + "$";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partial_time);

        RecyclerView timeRecyclerView = findViewById(R.id.partialTimeRecyclerView);
        TextView errorView = findViewById(R.id.timeErrorTv);

        ImageButton btn_home = findViewById(R.id.btn_home);
        btn_home.setOnClickListener(view -> onHomeClick(view));

        Intent intent = getIntent();
        if (intent!= null){
            String fh = intent.getStringExtra("FIRST_HALF_TIME");
            String sh = intent.getStringExtra("SECOND_HALF_TIME");
            selectedTime = intent.getStringExtra("SELECTED_PARTIAL_TIME");
            Gson jsonHelper = new Gson();

            // The TypeToken lets Gson build Integer keys and String values; JSON object keys
            // arrive as strings and are converted to Integer here.
            firstHalfTimes = (LinkedHashMap<Integer, String>) jsonHelper.fromJson(fh, new com.google.gson.reflect.TypeToken<LinkedHashMap<Integer, String>>(){}.getType());
            secondHalfTimes = (LinkedHashMap<Integer, String>) jsonHelper.fromJson(sh, new com.google.gson.reflect.TypeToken<LinkedHashMap<Integer, String>>(){}.getType());
        }
        // The first half wins whenever RfxCollectionUtils.isEmpty reports entries; the second half
        // is only the fallback, and either one is copied into a new map.
        if (!RfxCollectionUtils.isEmpty(firstHalfTimes)){
            availableTimes = new LinkedHashMap<>(firstHalfTimes);
        }else{
            // A null second-half map yields an empty map, so values() below always has a map to
            // read.
            availableTimes = secondHalfTimes != null ? new LinkedHashMap<Integer, String>(secondHalfTimes) : new LinkedHashMap<Integer, String>();
        }

        // Only the labels go to the adapter, and keys are recovered later by matching label text;
        // with no labels the error text replaces the list.
        List<String> itemsListCopy = new ArrayList<>(availableTimes.values());
        if (!RfxCollectionUtils.isEmpty(itemsListCopy)) {
            errorView.setVisibility(View.GONE);
            timeRecyclerView.setVisibility(View.VISIBLE);
            timeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            timeRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            timeRecyclerView.setAdapter(new TimeAdapter(itemsListCopy));
        }else{
            errorView.setVisibility(View.VISIBLE);
            timeRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Binds each label to a row and shows the check icon on the row whose label equals
     * selectedTime.
     */
    public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {

        private List<String> items;

        TimeAdapter(List<String> items) {
            try {
                this.items = items;

            } catch (Exception e) {
                ValmezaLogger.error(TAG,e);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
            try {
                holder.titleView.setText(items.get(position));
                // The null check covers a missing SELECTED_PARTIAL_TIME extra; if labels repeat,
                // every matching row gets a check mark.
                if (selectedTime != null && selectedTime.equals(items.get(position))){
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }catch (Exception e){
                ValmezaLogger.error(TAG,e);
            }
        }

        @NonNull
        @Override
        public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated from ess_selected_item without attaching to the parent, as
            // RecyclerView requires.
            return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_selected_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class TimeViewHolder extends RecyclerView.ViewHolder {
            protected TextView titleView;
            ImageView checkIcon;

            public TimeViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.TV_associate);
                checkIcon = view.findViewById(R.id.im_check);
                view.setOnClickListener(this::onItemClick);
            }
            /**
             * Reverse lookup by label: with {3:"09:00", 5:"13:00"}, tapping "13:00" scans both
             * entries and returns 5. If labels repeat, the last matching key wins; if none
             * matches, 0 is returned.
             */
            private void onItemClick(View v){

                try {
                    Intent intent = new Intent();
                    int selected = 0;
                    for (Map.Entry<Integer, String> timeEntries:availableTimes.entrySet()) {
                        if (timeEntries.getValue().equals(items.get(getAdapterPosition()))){
                            selected = timeEntries.getKey();
                        }
                    }
                    intent.putExtra("SELECTED_TIME", selected);
                    // The caller recognises this result by code 9090 and reads the chosen key from
                    // SELECTED_TIME.
                    setResult(9090, intent);
                    finish();
                } catch (Exception e) {
                    ValmezaLogger.error(TAG,e);
                }
            }

        }
    }

    /**
     * Finishes without setResult, so the caller gets RESULT_CANCELED and no SELECTED_TIME.
     */
    private void onHomeClick(View view) {
        this.finish();
    }
}
