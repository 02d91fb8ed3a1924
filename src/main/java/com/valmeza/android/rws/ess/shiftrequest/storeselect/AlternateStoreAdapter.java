/*
 * Shows units in a RecyclerView where each unit of category "F" heads the units listed after it,
 * and lets the user toggle selections kept as a set of unit ids. The constructor walks the list
 * once to map each non-"F" unit to the last "F" unit before it. The click logic relies on that
 * map: toggling a header cascades to its children, and a header is added or dropped as its
 * children change. Binding reads the shared set to show check marks, and the filter swaps the
 * displayed list for a name-matching subset of the full copy. After each click the adapter redraws
 * and hands the current set to the listener.
 */
package com.valmeza.android.rws.ess.shiftrequest.storeselect;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * class to represent adapter for recycler view to display alternate stores
 * with functionality to select and filter data.
 *
 */
public class AlternateStoreAdapter extends RecyclerView.Adapter<AlternateStoreAdapter.AlternateStoreViewHolder>
        implements Filterable {
    private static final String logTag = "$" + AlternateStoreAdapter.class.getSimpleName() + "$";
    /**
     * Held by reference, so in-place adds and removes show up in the caller's set. A click that
     * starts from an empty set replaces it with a new set, which reaches the caller only through
     * the listener.
     */
    private HashSet<String> selectedUnitIds;
    /**
     * Maps each non-"F" unit id to the id of the "F" unit that came before it in the constructor's
     * list. "F" units are never keys, so this map is the only link from a header to its children.
     */
    private Map<String, String> parentUnitIds;
    /**
     * Unfiltered copy that the filter searches and the click handler scans, so header toggles also
     * reach children hidden by the current filter.
     */
    private List<ESSUnitBasicDetailsData> allUnits;
    /**
     * Rows bind to this list. It starts as the caller's own list and is replaced by each filter
     * result.
     */
    private List<ESSUnitBasicDetailsData> displayedUnits;
    private final OnSelectionChangedListener listener;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private Filter searchFilter;

    /**
     * constructor.
     *
     * @param selectedStores  ids of selected stores
     * @param unitDetailsList list of unit details data
     * @param listener        callback to notify selection change
     */
    public AlternateStoreAdapter(final HashSet<String> selectedStores,
                                 final List<ESSUnitBasicDetailsData> unitDetailsList,
                                 final OnSelectionChangedListener listener) {
        this.selectedUnitIds = selectedStores;
        this.parentUnitIds = new HashMap<>();
        // Children that appear before any "F" unit get the empty string as their parent id.
        String parentUnitId = "";
        // Example: the order F1, A, B, F2, C maps A and B to F1 and C to F2.
        for (ESSUnitBasicDetailsData item : unitDetailsList) {
            if (item.getUnitCategory().equals("F")) {
                parentUnitId = item.getUnitId();
            } else {
                // The parent id is stored on the item as well as in the map.
                item.setParentUnitId(parentUnitId);
                parentUnitIds.put(item.getUnitId(), parentUnitId);
            }
        }
        this.displayedUnits = unitDetailsList;
        // A new ArrayList, so replacing displayedUnits during filtering never changes this list.
        this.allUnits = new ArrayList<ESSUnitBasicDetailsData>(unitDetailsList);
        this.listener = listener;
    }

    /**
     * override.
     *
     * @param parent view
     * @return the alternate store view holder
     */
    @NonNull
    @Override
    public AlternateStoreViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new AlternateStoreViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.ess_select_alternate_store_item, parent, false));
    }

    /**
     * override.
     *
     * @param holder   alternate store view holder
     * @param position in the list
     */
    @Override
    public void onBindViewHolder(@NonNull final AlternateStoreViewHolder holder,
                                 final int position) {
        // Any failure while binding is logged, and the row keeps whatever it showed before.
        try {
            ESSUnitBasicDetailsData unitDetails = displayedUnits.get(position);
            holder.titleView.setText(unitDetails.getUnitName());
            // INVISIBLE keeps the icon's layout space, so rows with and without a check mark take
            // the same room.
            if (selectedUnitIds.contains(unitDetails.getUnitId())) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
            // Both branches set a color, so a recycled row never keeps a header's gray background.
            if (unitDetails.getUnitCategory().equals("F")) {
                holder.backgroundView.setBackgroundColor(Color.LTGRAY);
            } else {
                holder.backgroundView.setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * override.
     *
     * @return size of the list
     */
    @Override
    public int getItemCount() {
        // Counts the filtered list, not allUnits.
        return displayedUnits.size();
    }

    @Override
    public Filter getFilter() {
        if (searchFilter != null) {
            return searchFilter;
        }
        searchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                // Runs on the Filter's worker thread. If an exception is caught, the results stay
                // empty with null values.
                FilterResults results = new FilterResults();
                try {
                    ArrayList<ESSUnitBasicDetailsData> filteredList = new ArrayList<ESSUnitBasicDetailsData>(0);
                    // The match is a case-insensitive substring test on the unit name, so "ma"
                    // matches "Main St". Header rows appear only when their own name matches.
                    if (constraint != null && constraint.length() != 0) {
                        for (ESSUnitBasicDetailsData unitItem : allUnits) {
                            if (unitItem.getUnitName().toLowerCase().
                                    contains(constraint.toString().toLowerCase())) {
                                filteredList.add(unitItem);
                            }
                        }
                        results.count = filteredList.size();
                        results.values = filteredList;
                    } else {
                        // A null or empty constraint restores every unit.
                        results.count = allUnits.size();
                        results.values = allUnits;
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                return results;
            }

            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                try {
                    // Runs on the UI thread. The list is swapped before notifyDataSetChanged, so
                    // the redraw uses the new rows.
                    displayedUnits = (ArrayList<ESSUnitBasicDetailsData>) results.values;
                    // When StringUtils reports the result empty, an empty list is used instead, so
                    // getItemCount has a list to size.
                    if (StringUtils.isEmpty(displayedUnits)) {
                        displayedUnits = new ArrayList<ESSUnitBasicDetailsData>(0);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
            }
        };
        return searchFilter;
    }

    /**
     * interface to handle callback when selection changes
     */
    public interface OnSelectionChangedListener {

        /**
         * method to indicate that the selection changed
         *
         * @param selectedUnitIds ids of unit being selected
         */
        void onSelectionChanged(final HashSet<String> selectedUnitIds);
    }

    /**
     * class to represent view holder with functionalities of selectable alternate stores
     */
    class AlternateStoreViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView checkView;
        LinearLayout backgroundView;

        /**
         * Cache the row's views once so binding does not look them up again.
         */
        public AlternateStoreViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_alternate_store);
            this.checkView = itemView.findViewById(R.id.im_check);
            this.backgroundView = itemView.findViewById(R.id.ll_select_store_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try {
                        // When the row is no longer in the adapter, the position is not a valid
                        // index. The get then throws, and the catch below logs it.
                        int position = getAdapterPosition();
                        ESSUnitBasicDetailsData item = displayedUnits.get(position);
                        String id = item.getUnitId();

                        // Header clicks act on the whole group. Child clicks act on one unit and
                        // may then add or drop its header.
                        if ("F".equals(item.getUnitCategory())) {
                            // The header's own state decides the direction: a selected header
                            // clears the group, and an unselected one fills it.
                            if (selectedUnitIds.contains(id)) {
                                // Deselect pass: the clicked "F" id is removed, along with every
                                // child mapped to the clicked id.
                                for (int i = 0; i < allUnits.size(); i++) {
                                    ESSUnitBasicDetailsData dataObj = allUnits.get(i);
                                    String entityId = dataObj.getUnitId();
                                    if ("F".equals(dataObj.getUnitCategory())) {
                                        if (selectedUnitIds != null && selectedUnitIds.size() > 0) {
                                            if (id.equals(entityId) && selectedUnitIds.contains(entityId)) {
                                                selectedUnitIds.remove(entityId);
                                            }
                                        } else {
                                            selectedUnitIds = new HashSet<>();
                                        }

                                    } else {
                                        if (!RfxCollectionUtils.isEmpty(parentUnitIds)
                                                && parentUnitIds.containsKey(entityId)) {
                                            if (id.equals(parentUnitIds.get(entityId))) {
                                                if (selectedUnitIds != null && selectedUnitIds.size() > 0) {
                                                    if (selectedUnitIds.contains(entityId)) {
                                                        selectedUnitIds.remove(entityId);
                                                    }
                                                } else {
                                                    selectedUnitIds = new HashSet<>();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Select pass: the clicked "F" id is added, along with every child
                                // mapped to the clicked id. When the set is empty, a new set is
                                // created first.
                                for (int j = 0; j < allUnits.size(); j++) {
                                    ESSUnitBasicDetailsData dataObj = allUnits.get(j);
                                    String entityId = dataObj.getUnitId();
                                    if ("F".equals(dataObj.getUnitCategory())) {
                                        if (selectedUnitIds != null && selectedUnitIds.size() > 0) {
                                            if (id.equals(entityId) && !selectedUnitIds.contains(entityId)) {
                                                selectedUnitIds.add(entityId);
                                            }
                                        } else {
                                            selectedUnitIds = new HashSet<>();
                                            if (id.equals(entityId)) {
                                                selectedUnitIds.add(entityId);
                                            }
                                        }

                                    } else {
                                        if (!RfxCollectionUtils.isEmpty(parentUnitIds)
                                                && parentUnitIds.containsKey(entityId)) {
                                            if (id.equals(parentUnitIds.get(entityId))) {
                                                if (selectedUnitIds != null && selectedUnitIds.size() > 0) {
                                                    if (!selectedUnitIds.contains(entityId)) {
                                                        selectedUnitIds.add(entityId);
                                                    }
                                                } else {
                                                    selectedUnitIds = new HashSet<>();
                                                    selectedUnitIds.add(entityId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            if (selectedUnitIds != null && selectedUnitIds.size() > 0) {
                                if (selectedUnitIds.contains(id)) {
                                    // Deselecting a child also deselects its header, since the
                                    // group is no longer complete. Example: {F1, A, B} with A
                                    // clicked becomes {B}.
                                    selectedUnitIds.remove(id);
                                    if (!RfxCollectionUtils.isEmpty(parentUnitIds) && parentUnitIds.containsKey(id)) {
                                        String parentId = parentUnitIds.get(id);
                                        if (selectedUnitIds.contains(parentId)) {
                                            selectedUnitIds.remove(parentId);
                                        }
                                    }
                                } else {
                                    selectedUnitIds.add(id);
                                    if (parentUnitIds != null && !parentUnitIds.isEmpty()) {
                                        // A child with no mapped parent keeps the empty string.
                                        // The isEmpty check further down stops the empty string
                                        // from being added as a parent id.
                                        String parentString = "";
                                        if (parentUnitIds.containsKey(id)) {
                                            parentString = parentUnitIds.get(id);
                                        }
                                        // the parent is selected only when all of its children are selected
                                        boolean add = false;
                                        for (Map.Entry<String, String> entry : parentUnitIds.entrySet()) {
                                            if (parentString.equals(entry.getValue())) {
                                                if (!selectedUnitIds.contains(entry.getKey())) {
                                                    // The flag turns true as soon as one sibling is
                                                    // found unselected, and that blocks adding the
                                                    // parent. Example: F1 with children A and B and the
                                                    // set {A}: clicking B adds B, finds no unselected
                                                    // sibling, and adds F1.
                                                    add = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!add && !parentString.isEmpty()) {
                                            selectedUnitIds.add(parentString);
                                        }
                                    }
                                }
                            } else {
                                // From an empty selection, the child is added, and its parent too
                                // when the child is the only one in its group.
                                selectedUnitIds = new HashSet<>();
                                selectedUnitIds.add(id);
                                // The frequency counts how many children map to this parent.
                                // Example: F1 with the single child A, clicked from empty, gives
                                // {A, F1}.
                                String onlyParent = parentUnitIds.get(id);
                                if (onlyParent != null && !onlyParent.isEmpty()
                                        && Collections.frequency(parentUnitIds.values(), onlyParent) == 1) {
                                    selectedUnitIds.add(onlyParent);
                                }
                            }
                        }
                        // Every row is redrawn because a click can change the check marks on both
                        // the header row and its child rows.
                        notifyDataSetChanged();
                        // The listener gets the set held now, which after a reset from empty is a
                        // new instance.
                        listener.onSelectionChanged(selectedUnitIds);
                    } catch (Exception e) {
                        EssLogger.logWarning(logTag, e);
                    }
                }
            });
        }
    }

    /**
     * setter for selected stores
     *
     * @param selectedUnitIds ids of stores being selected
     */
    public void setSelectedUnitIds(final HashSet<String> selectedUnitIds) {
        // Nothing is redrawn here, so the caller must notify the adapter before the new set shows.
        this.selectedUnitIds = selectedUnitIds;
    }
}
