/*
 * Binds each ESSBidDetailsData to a row showing its rank, week start, slot and award status. The
 * adapter holds the caller's list and reads it on every bind, so the caller must notify the
 * adapter after changing the list.
 */
package com.valmeza.android.rws.ess.annualvacation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSBidDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.List;

/**
 * The employee's vacation bids in preference order: the place in the list, the week start, the
 * slot type with its number of units, and the award status. The list is the caller's, so a drag
 * that reorders it shows here at once.
 */
public class BidDetailsAdapter extends RecyclerView.Adapter<BidDetailsAdapter.BidViewHolder> {

    private static final String logTag = "$" + BidDetailsAdapter.class.getSimpleName() + "$";
    private final Activity activity;
    private final List<ESSBidDetailsData> bids;

    public BidDetailsAdapter(Activity activity, List<ESSBidDetailsData> bids) {
        this.activity = activity;
        this.bids = bids;
    }

    @NonNull
    @Override
    public BidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BidViewHolder(LayoutInflater.from(activity).inflate(R.layout.ess_bid_details_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BidViewHolder holder, int position) {
        // A failure is logged, and the row keeps its previous texts.
        try {
            ESSBidDetailsData bid = bids.get(position);
            // The rank comes from the position, not from the bid, so after a reorder and rebind
            // the 1-based numbers follow the new order.
            holder.rankText.setText(String.valueOf(position + 1));
            // A zero week-start skey shows blank; other values are read as yyyyMMdd and shown in
            // AppConfig.dayMonthYearFormat.
            holder.weekText.setText(bid.getWeekStartDateSkey() != 0
                    ? DateUtils.formatDate(String.valueOf(bid.getWeekStartDateSkey()), "yyyyMMdd",
                    AppConfig.dayMonthYearFormat, activity) : "");
            // The slot code and unit count are joined by a space; for example, code "F" with 2
            // units gives "F 2", and a null code gives just "2".
            holder.slotText.setText((bid.getSlotTypeCd() != null ? bid.getSlotTypeCd() + " " : "") + bid.getNumUnits());
            // A null award status shows an empty text.
            holder.statusText.setText(bid.getAwardStatus() != null ? bid.getAwardStatus() : "");
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public int getItemCount() {
        return bids.size();
    }

    static class BidViewHolder extends RecyclerView.ViewHolder {
        final TextView rankText;
        final TextView weekText;
        final TextView slotText;
        final TextView statusText;

        BidViewHolder(@NonNull View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_rank);
            weekText = itemView.findViewById(R.id.tv_week_start);
            slotText = itemView.findViewById(R.id.tv_slot_details);
            statusText = itemView.findViewById(R.id.tv_award_status);
        }
    }
}
