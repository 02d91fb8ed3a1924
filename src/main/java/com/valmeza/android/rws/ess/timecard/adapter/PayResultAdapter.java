/*
 * Lists pay results in a RecyclerView as day header rows and pay rows, both built from maps in a
 * list the caller owns. An "isHeader" flag picks the row kind. A header shows its day text and the
 * total hours, as hh:mm, of every pay result in the list whose segment date matches its
 * "defaultDate". A pay row shows its pay category and job code descriptions from AppConfig.config,
 * plus its duration in decimal hours with a unit taken from the result or from the configured pay
 * codes.
 */
package com.valmeza.android.rws.ess.timecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.timecard.model.PayResult;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PayResultAdapter extends RecyclerView.Adapter {

    private static final String TAG = "$" + PayResultAdapter.class.getSimpleName() + "$";
    private LayoutInflater inflater;
    /**
     * One map per row. Every map needs a boolean "isHeader"; header maps need "schDayText" and
     * "defaultDate", and pay maps need a PayResult under "payResultData".
     */
    private List<Map<String, Object>> payResultItems;
    private Context context;

    public PayResultAdapter(Context context, List<Map<String, Object>> payResultItems) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.payResultItems = payResultItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (((boolean) payResultItems.get(position).get("isHeader"))
                && (boolean) payResultItems.get(position).get("isHeader")) {
            return 0;
        }
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public PayResultViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                // If the item view type is a header
                view = inflater.inflate(R.layout.ess_pay_result_hdr, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.ess_pay_result_list_item, null);
                break;
        }
        return new PayResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PayResultViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull PayResultViewHolder holder, int position) {
        try {

            final int viewType = getItemViewType(position);
            final Map<String, Object> payResultItems = this.payResultItems.get(position);

            // Collected from every row on each bind, so that a header can total the results of its
            // own day.
            final List<PayResult> payResultDataList = new ArrayList<>();
            for (int index = 0; index < this.payResultItems.size(); index++) {
                if (this.payResultItems.get(index).containsKey("payResultData")) {
                    payResultDataList.add((PayResult) this.payResultItems.get(index).get("payResultData"));
                }
            }

            final PayResult payResultsData = (PayResult) payResultItems.get("payResultData");

            switch (viewType) {
                case 0:
                    holder.dayText.setText((String) payResultItems.get("schDayText"));
                    double totalHours = 0.00;

                    for (int index = 0; index < payResultDataList.size(); index++) {
                        final PayResult payResultData = payResultDataList.get(index);
                        // A result belongs to this header when its segment date, turned into text,
                        // equals the header's "defaultDate", so both must be written in the same
                        // form.
                        if (String.valueOf(payResultData.getSegmentDate()).equals(payResultItems.get("defaultDate"))) {
                            totalHours += payResultData.getPayDurationDec();
                            if (!StringUtils.isEmpty(payResultData.getUnitUsage()))
                                payResultData.getUnitUsage().toLowerCase();
                        }
                    }

                    if (totalHours > 0.00) {
                        // Example: 7.5 hours is split into whole hours and two-digit minutes as
                        // "7.30", is padded to "07.30", and becomes "07:30".
                        long totalMinutes = Math.round(totalHours * 60);
                        // Rounding to whole minutes first turns 7.999 hours into 480 minutes, so
                        // it shows as "08:00" and never as a minute count of 60.
                        String decimalHours = String.format("%d.%02d", totalMinutes / 60, totalMinutes % 60);
                        if (totalMinutes < 600) {
                            decimalHours = "0" + decimalHours;
                        }
                        final String value = decimalHours.replace('.', ':');
                        holder.totalText.setText(value);
                    } else {
                        // A header with no matching results, or a zero total, shows a blank total.
                        holder.totalText.setText("");
                    }
                    break;
                case 1:
                    try {
                        // getString throws on a code missing from either map; the catch below then
                        // leaves the rest of the row unset.
                        holder.descriptionText.setText(
                                AppConfig.config.getJSONObject("payCategoryDescriptionMap")
                                        .getString(payResultsData.getPayCode()));

                        holder.departmentText.setText(payResultsData.getJobCode() + " - " +
                                AppConfig.config.getJSONObject("jobCodesDescriptionMap").getString(payResultsData.getJobCode()));

                        // Pay rows show decimal hours, not hh:mm: 7.5 becomes "7.50", padded to
                        // "07.50". String.format uses the default locale, so the decimal separator
                        // follows it.
                        String decimalHours = String.format("%.2f", payResultsData.getPayDurationDec());
                        if (payResultsData.getPayDurationDec() < 10.00) {
                            decimalHours = "0" + decimalHours;
                        }
                        String unit = "";
                        // The unit comes from the result first. Otherwise the first configured
                        // payCodes entry with the same pay code supplies it, and no match leaves
                        // it empty.
                        if (!StringUtils.isEmpty(payResultsData.getUnitUsage())) {
                            unit = payResultsData.getUnitUsage().toLowerCase();
                        } else if (AppConfig.config.getJSONArray("payCodes").length() != 0) {
                            for (int index = 0; index < AppConfig.config.getJSONArray("payCodes").
                                    length(); index++) {
                                if (payResultsData.getPayCode().equals(AppConfig
                                        .config.getJSONArray("payCodes").getJSONObject(index)
                                        .getString("payCode"))) {
                                    unit = AppConfig.config.getJSONArray("payCodes").getJSONObject(index)
                                            .getString("unitUsage").toLowerCase();
                                    break;
                                }
                            }
                        }
                        holder.durationText.setText(decimalHours + " " + unit);
                    } catch (JSONException e) {
                        EssLogger.logError(TAG, e);
                    }
                    break;
            }

            // Keeps the holder out of RecyclerView's recycled pool, so it is not reused for
            // another row.
            holder.setIsRecyclable(false);
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return payResultItems.size();
    }

    /**
     * Holds the fields for both row kinds, each found in whichever layout was inflated; only the
     * fields for the row's own kind are bound.
     */
    public class PayResultViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        TextView departmentText;
        TextView durationText;
        TextView dayText;
        TextView totalText;

        public PayResultViewHolder(@NonNull View view) {
            super(view);
            durationText = view.findViewById(R.id.TV_Pay_Result_Duration);
            descriptionText = view.findViewById(R.id.TV_Pay_Result_Description);
            departmentText = view.findViewById(R.id.TV_Pay_Result_Department);
            dayText = itemView.findViewById(R.id.TV_sch_day);
            totalText = itemView.findViewById(R.id.TV_duration);
        }
    }
}
