/*
 * Backs a searchable RecyclerView list of mobile carriers: each row shows a carrier name, the row
 * whose name equals the preselected one shows a check icon, and a tap reports that row's carrier
 * to the listener. Two lists are kept: carriers is what the adapter shows and counts, while
 * filteredCarriers is a copy of the list as passed in and is the source every search filters from.
 * The Filter computes matches off the UI thread, and publishResults swaps carriers for the result
 * and redraws, so binding and clicks index the list currently on screen.
 */
package com.valmeza.android.rws.ess.profile;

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
import com.valmeza.android.rws.ess.model.ESSMobile_Carrier;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

public class MobileCarrierAdapter extends RecyclerView.Adapter<MobileCarrierAdapter.CarrierViewHolder> implements Filterable {

    private static final String TAG = "$" + MobileCarrierAdapter.class.getSimpleName() + "$";
    private final Context context;
    /**
     * Displayed list; it starts as the caller's own list object and is replaced by each published
     * filter result.
     */
    private List<ESSMobile_Carrier> carriers;
    /**
     * Full copy taken in the constructor and only read afterwards, so clearing the search always
     * brings every carrier back.
     */
    private List<ESSMobile_Carrier> filteredCarriers;
    /**
     * Name compared with each row's carrier name to decide which row gets the check icon.
     */
    private String selectedCarrier;
    private final OnCarrierSelectedListener listener;
    private Filter searchFilter;

    public MobileCarrierAdapter(List<ESSMobile_Carrier> carriers, String selectedCarrier, Context context, OnCarrierSelectedListener listener) {
        this.carriers = carriers;
        this.filteredCarriers = new ArrayList<>(carriers);
        this.selectedCarrier = selectedCarrier;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    public CarrierViewHolder createCarrierViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_select_mobile_carrier_item, parent, false);
        return new CarrierViewHolder(view);
    }

    public void bindCarrierViewHolder(@NonNull CarrierViewHolder holder, int position) {
        try {
            ESSMobile_Carrier carrier = carriers.get(position);
            holder.carrierName.setText(carrier.getMobileCarrier());
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is checked. Any exception is logged and the row keeps whatever was already
            // set on it.
            if (selectedCarrier.equals(carrier.getMobileCarrier())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }

    }

    @Override
    public int getItemCount() {
        return carriers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MobileCarrierAdapter.CarrierViewHolder holder, int position) {
        bindCarrierViewHolder(holder, position);
    }

    @NonNull
    @Override
    public MobileCarrierAdapter.CarrierViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCarrierViewHolder(parent, viewType);
    }

    class CarrierViewHolder extends RecyclerView.ViewHolder {
        TextView carrierName;
        ImageView checkIcon;

        public CarrierViewHolder(@NonNull View itemView) {
            super(itemView);
            carrierName = itemView.findViewById(R.id.TV_associate);
            checkIcon = itemView.findViewById(R.id.im_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition returns NO_POSITION (-1) while the list is being
                        // rebuilt; get then throws, the catch only logs it, and the tap is
                        // dropped.
                        int position = getAdapterPosition();
                        // Reads from carriers, the filtered list, so the position matches the row
                        // the user sees.
                        ESSMobile_Carrier selectedCarrier = carriers.get(position);
                        listener.onCarrierSelected(selectedCarrier);
                    } catch (Exception ex) {
                        EssLogger.logWarning(TAG, ex);
                    }
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // The Filter is built once and reused for every search typed afterwards.
        if (searchFilter != null) {
            return searchFilter;
        }
        searchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                try {
                    List<ESSMobile_Carrier> filteredData = new ArrayList<>(0);
                    // A null or empty query returns the full copy, for example after the user
                    // clears the search box.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = filteredCarriers.size();
                        results.values = filteredCarriers;
                    } else {
                        for (ESSMobile_Carrier carrier : filteredCarriers) {
                            // Case-insensitive substring test: query "NE" matches "Lines" and
                            // "One" but not "Alpha".
                            if (carrier.getMobileCarrier().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredData.add(carrier);
                            }
                        }
                        results.count = filteredData.size();
                        results.values = filteredData;
                    }
                } catch (Exception ex) {
                    EssLogger.logWarning(TAG, ex);
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Android calls publishResults on the UI thread, so carriers is only swapped
                    // there. A result StringUtils.isEmpty reports as empty is replaced by a fresh
                    // empty list before notifyDataSetChanged redraws all rows.
                    carriers = (ArrayList<ESSMobile_Carrier>) results.values;
                    if (StringUtils.isEmpty(carriers)) {
                        carriers = new ArrayList<>(0);
                    }
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    EssLogger.logWarning(TAG, ex);
                }
            }
        };
        return searchFilter;
    }

    /**
     * Receives the carrier object of the tapped row.
     */
    public interface OnCarrierSelectedListener {
        void onCarrierSelected(ESSMobile_Carrier selectedCarrier);
    }
}
