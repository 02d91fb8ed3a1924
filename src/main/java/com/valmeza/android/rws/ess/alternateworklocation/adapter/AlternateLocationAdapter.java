/*
 * Binds each ESSShareRequestDetailsData of a share request to a row showing the unit name, a
 * status text and icon chosen from the source store status, and a start-to-end date range. items
 * is public and is the very list handed in, so code elsewhere that removes or edits entries must
 * also notify this adapter.
 */
package com.valmeza.android.rws.ess.alternateworklocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSShareRequestDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stores of one share request: unit name, status text and icon, and the date range. items is
 * the caller's list itself, so the screens remove or change rows through it.
 */
public class AlternateLocationAdapter extends RecyclerView.Adapter<AlternateLocationAdapter.LocationViewHolder> {

    private static final String logTag = "$" + AlternateLocationAdapter.class.getSimpleName() + "$";
    /**
     * Read and changed directly by SwipeCallback and the screens; getItemCount treats null as an
     * empty list.
     */
    public List<ESSShareRequestDetailsData> items;
    private final Context context;

    public AlternateLocationAdapter(List<ESSShareRequestDetailsData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ess_alternate_request_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        // Any failure while binding, such as a date that does not parse, is logged, and the row
        // keeps whatever it showed before.
        try {
            ESSShareRequestDetailsData data = items.get(position);
            holder.unitText.setText(data.getUnitName());
            // the same status texts and icons as the request list
            String status = data.getSourceStoreStatus();
            // These are the defaults: any status other than W, A, D or C, null included, keeps
            // this text and the ess_pending icon.
            String statusText = context.getString(R.string.R_1000000000886);
            int statusIcon = R.drawable.ess_pending;
            if ("W".equals(status)) {
                statusText = context.getString(R.string.R_1000000000887);
                statusIcon = R.drawable.ess_rejected;
            } else if ("A".equals(status)) {
                statusText = context.getString(R.string.R_1000000000227);
                statusIcon = R.drawable.ess_aqua_blue_check;
            } else if ("D".equals(status)) {
                statusText = context.getString(R.string.R_1000000000224);
                statusIcon = R.drawable.ess_rejected;
            } else if ("C".equals(status)) {
                statusText = context.getString(R.string.R_1000000000228);
                statusIcon = R.drawable.ess_cancel_status;
            }
            holder.statusText.setText(statusText);
            holder.statusIcon.setImageResource(statusIcon);
            // Both ends go through formatSkey, which reads a yyyyMMdd number and writes it back in
            // AppConfig.displayDateFormat.
            holder.dateText.setText(formatSkey(data.getEffDateSkey()) + " - " + formatSkey(data.getEndDateSkey()));
            // Only the last row hides rowView; INVISIBLE keeps its space, so that row stays the
            // same height as the others.
            holder.rowView.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private String formatSkey(long skey) throws java.text.ParseException {
        // A zero skey skips parsing and formats the epoch instant instead. Any other value must
        // read as yyyyMMdd, or parse throws, which onBindViewHolder catches.
        Date date = skey != 0 ? new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(skey)) : new Date(0);
        return new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(date);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Each holder looks up its five views once per inflated row, so binding does not search the
     * layout again.
     */
    static class LocationViewHolder extends RecyclerView.ViewHolder {
        final TextView unitText;
        final TextView statusText;
        final TextView dateText;
        final ImageView statusIcon;
        final View rowView;

        LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            unitText = itemView.findViewById(R.id.tv_unit_name);
            statusText = itemView.findViewById(R.id.tv_status);
            dateText = itemView.findViewById(R.id.tv_request_date);
            statusIcon = itemView.findViewById(R.id.iv_status);
            rowView = itemView.findViewById(R.id.row_view);
        }
    }
}
