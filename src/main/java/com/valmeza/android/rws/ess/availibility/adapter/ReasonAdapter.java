/*
 * Shows a list of accrual reasons in a RecyclerView, puts a check icon on the row whose code
 * equals a saved code, and reports taps to a listener. A copy of the full list is kept for
 * searching, while a separate displayed list drives binding, item counts and click lookups. The
 * Filter narrows the displayed list by description text, swaps the result in when it publishes,
 * and then refreshes every row.
 */
package com.valmeza.android.rws.ess.availibility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter implements Filterable {

    private static final String logTag = "$" + ReasonAdapter.class.getSimpleName() + "$";
    /**
     * Rows currently shown. This starts as the caller's own list and is replaced by each published
     * filter result, so binding and click positions index into this list.
     */
    private List<ESSAccrualReasonData> displayedReasons;
    /**
     * Unfiltered copy taken at construction. Every filter pass searches it, and an empty query
     * restores it.
     */
    private List<ESSAccrualReasonData> allReasons;
    private String selectedCode;
    private final Context context;
    private final ReasonSelectListener listener;
    private Filter filter;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ReasonViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ReasonAdapter(List<ESSAccrualReasonData> reasons, String savedCode, Context context, ReasonSelectListener reasonSelectListener) {
        this.displayedReasons = reasons;
        // Copying here keeps the filter's source intact when the displayed list is later replaced.
        this.allReasons = new ArrayList<>(reasons);
        this.selectedCode = savedCode;
        this.context = context;
        this.listener = reasonSelectListener;
    }

    @NonNull
    public ReasonViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_selected_item, parent, false);
        return new ReasonViewHolder(view);
    }

    public void bindItem(@NonNull ReasonViewHolder holder, int position) {
        try {
            final ESSAccrualReasonData reasonData = displayedReasons.get(position);
            holder.title.setText(reasonData.getReasonDesc());
            // Only the matching row shows the check. INVISIBLE keeps the icon's layout space on
            // the other rows.
            if (selectedCode.equals(reasonData.getReasonCode())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public int getItemCount() {
        return displayedReasons.size();
    }

    @Override
    public Filter getFilter() {
        // The Filter is built once and reused, so every query goes through the same instance.
        if (filter != null) {
            return filter;
        }
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                try {
                    List<ESSAccrualReasonData> filteredResults = new ArrayList<>(0);

                    // A null or empty query returns the full list, so clearing the search shows
                    // every reason again.
                    if (constraint == null || constraint.length() == 0) {
                        filterResults.count = allReasons.size();
                        filterResults.values = allReasons;
                    } else {
                        // Case-insensitive match on the reason description
                        for (ESSAccrualReasonData reasonData : allReasons) {
                            // Both sides are lower-cased and matched as a substring, e.g. "vac"
                            // keeps both "Vacation" and "Paid vacation".
                            if (reasonData.getReasonDesc().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredResults.add(reasonData);
                            }
                        }
                        filterResults.count = filteredResults.size();
                        filterResults.values = filteredResults;
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Null results leave the displayed rows unchanged.
                    if (results == null || results.values == null) {
                        return;
                    }

                    displayedReasons = (ArrayList<ESSAccrualReasonData>) results.values;
                    if (StringUtils.isEmpty(displayedReasons))
                        displayedReasons = new ArrayList<ESSAccrualReasonData>(0);
                    // A full refresh is used because the new list may differ at any position.
                    notifyDataSetChanged();

                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }

            }
        };
        return filter;
    }


    class ReasonViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView checkIcon;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.TV_associate);
            checkIcon = (ImageView) itemView.findViewById(R.id.im_check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This is the position in the displayed, possibly filtered, list. If the
                        // holder has no position, get throws and the catch logs it.
                        final int position = getAdapterPosition();
                        ESSAccrualReasonData reasonData = displayedReasons.get(position);
                        listener.onReasonSelected(reasonData);
                    } catch (Exception e) {
                        EssLogger.logWarning(logTag, e);
                    }
                }
            });
        }
    }

    /**
     * Receives the reason the user tapped. The adapter does not change its own selected code on a
     * tap, because selectedCode is only set in the constructor.
     */
    public interface ReasonSelectListener {
        void onReasonSelected(ESSAccrualReasonData reasonData);
    }
}
