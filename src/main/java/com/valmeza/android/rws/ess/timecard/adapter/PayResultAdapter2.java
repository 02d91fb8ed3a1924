/*
 * Shows special pay results in a RecyclerView, where each list entry is a map that is either a day
 * header or a pay row. getItemViewType reads the entry's "isHeader" flag and returns 0 or 1. Both
 * createPayViewHolder and bindPayItem switch on that value to pick the layout and decide what to
 * fill. Header rows show "schDayText". Pay rows take a SpecialPay from "specialPayData", map its
 * pay code to a description through the "payCodes" array in AppConfig.config, and show its amount
 * as hours and minutes followed by the unit.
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
import com.valmeza.android.rws.ess.timecard.model.SpecialPay;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PayResultAdapter2 extends RecyclerView.Adapter<PayResultAdapter2.PayViewHolder> {

    private static final String logTag = "$" + PayResultAdapter2.class.getSimpleName() + "$";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each map must hold a Boolean under "isHeader"; if the key is missing, unboxing null in
     * getItemViewType throws a NullPointerException.
     */
    private List<Map<String, Object>> items;

    @Override
    @NonNull
    public PayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPayViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PayViewHolder holder, int position) {
        bindPayItem(holder, position);
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy, and getItemCount reads its
     * size on every call.
     */
    public PayResultAdapter2(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a header and 1 for anything else.
        if (((Boolean)items.get(position).get("isHeader")) || (((Boolean)items.get(position).get("isHeader")))) {
            return 0;
        }
        return 1;
    }

    @NonNull
    public PayViewHolder createPayViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        // View types come only from getItemViewType, so only 0 and 1 reach this switch.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.ess_pay_result_hdr, null);
                break;
            case 1:
                v = inflater.inflate(R.layout.ess_special_pay_list_item, null);
                break;
        }
        return new PayViewHolder(v);
    }

    public void bindPayItem(@NonNull final PayViewHolder holder, int position) {
        try {
            int type = getItemViewType(position);
            Map<String, Object> item = items.get(position);
            // The cast runs for header rows too; it passes when "specialPayData" is absent because
            // casting null succeeds.
            SpecialPay srSpecialPay = (SpecialPay) item.get("specialPayData");
            switch (type) {
                case 0:
                    holder.dayView.setText((String) item.get("schDayText"));
                    break;
                case 1:
                    if (!StringUtils.isEmpty(srSpecialPay.getPayCode())) {
                        try {
                            String description = srSpecialPay.getPayCode();

                            // The description falls back to the raw pay code, and the first
                            // "payCodes" entry with an equal code wins. For example, code "X" with
                            // no matching entry is shown as "X".
                            if (AppConfig.config.getJSONArray("payCodes").length() != 0)
                                for (int i = 0; i < AppConfig.config.getJSONArray("payCodes").length(); i++) {
                                    if (srSpecialPay.getPayCode().equals(AppConfig.config.getJSONArray("payCodes").getJSONObject(i).getString("payCode"))) {
                                        description = AppConfig.config.getJSONArray("payCodes").getJSONObject(i).getString("description");
                                        break;
                                    }
                                }

                            holder.descriptionView.setText(description);
                            // When the unit is empty or the amount is 0, durationView keeps
                            // whatever text its layout gives it.
                            if (!StringUtils.isEmpty(srSpecialPay.getUnitUsage()) && srSpecialPay.getAmount() != 0) {
                                // The amount is split into whole hours and two-digit minutes.
                                // After zero-padding below 10 hours and swapping '.' for ':', 8.0
                                // becomes "08:00" and 7.25 becomes "07:15".
                                long totalMinutes = Math.round(srSpecialPay.getAmount() * 60);
                                // totalMinutes is rounded to the nearest minute, so 1.999 hours
                                // gives 120 minutes and "2.00" instead of a minutes part of 60.
                                String hourText = String.format("%d.%02d", totalMinutes / 60, totalMinutes % 60);
                                if (!StringUtils.isEmpty(hourText)) {
                                    if (totalMinutes < 600)
                                        hourText = "0" + hourText;

                                    hourText = hourText.replace('.', ':');
                                    // The unit is lowercased and appended after a space, so unit
                                    // "HOURS" with 8.0 displays as "08:00 hours".
                                    holder.durationView.setText(hourText + " " + srSpecialPay.getUnitUsage().toLowerCase());
                                }
                            }
                        } catch (JSONException e) {
                            // A missing "payCodes" array or a missing key throws before setText
                            // runs, so nothing in this row is filled.
                            EssLogger.logError(logTag, e);
                        }
                    }
                    break;
            }

            // Marking the holder non-recyclable stops RecyclerView from reusing it, so text that
            // is set only under some conditions never carries over from another row.
            holder.setIsRecyclable(false);
        } catch (Exception e) {
            // Any other failure while binding, such as a failed cast, is logged as a warning, and
            // the row stays partly bound.
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of both layouts. Views that are not in the inflated layout come back null
     * from findViewById, so each is used only by its own view type.
     */
    public class PayViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        TextView descriptionView;
        TextView dayView;

        public PayViewHolder(View v) {
            super(v);
            durationView = (TextView) v.findViewById(R.id.TV_Special_Pay_Duration);
            descriptionView = (TextView) v.findViewById(R.id.TV_Special_Pay_Description);
            dayView = (TextView) itemView.findViewById(R.id.TV_sch_day);
        }
    }
}
