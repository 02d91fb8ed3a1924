/*
 * Shows a filterable, indented list of stores with a check on each picked one, and keeps three
 * unit-id maps in step: options (every real store), selected and unselected. A tap goes through
 * toggle, which changes selected (ALL, NONE, or a unit and its descendants through setPicked),
 * rebuilds unselected from options, redraws and hands selected to the listener. The search filter
 * swaps shownStores for a subset of allStores, while picking always walks allStores. options and
 * unselected are the caller's maps and are changed in place.
 */
package com.valmeza.android.rws.ess.alternateworklocation.adapter;

import android.app.Activity;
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

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSStoreData;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stores an alternate work location request can go to, with a check mark on each picked one.
 * The maps are keyed by unit id and hold the shown name: options gets every store, selected the
 * picked ones and unselected the rest. The rows ALL and NONE pick every store or none; picking a
 * unit of a hierarchy picks the units under it too. Every change goes to the listener.
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> implements Filterable {

    private static final String logTag = "$" + StoreListAdapter.class.getSimpleName() + "$";
    private static final String ALL = "ALL";
    private static final String NONE = "NONE";
    private final List<ESSStoreData> allStores;
    private List<ESSStoreData> shownStores;
    /**
     * Not final because a null argument is replaced by a new map, which is then not the caller's.
     * The listener is handed this same map on every change.
     */
    private HashMap<String, String> selected;
    private final HashMap<String, String> unselected;
    private final HashMap<String, String> options;
    private final OnSelectionChangedListener listener;
    private final int indent;
    /**
     * The smallest org level among the real stores, found in the constructor; indentation is
     * measured from it.
     */
    private int topLevel = Integer.MAX_VALUE;
    /**
     * Built on the first getFilter call and reused after that.
     */
    private Filter searchFilter;

    public StoreListAdapter(Activity activity, List<ESSStoreData> stores, HashMap<String, String> selected,
                            HashMap<String, String> unselected, HashMap<String, String> options,
                            OnSelectionChangedListener listener) {
        this.allStores = stores;
        this.shownStores = stores;
        this.selected = selected != null ? selected : new HashMap<String, String>();
        this.unselected = unselected;
        this.options = options;
        this.listener = listener;
        // 16 dp converted to pixels; at density 2.0 this is 32 px per level.
        this.indent = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        // ALL and NONE rows are skipped, so options and topLevel reflect real stores only. Entries
        // are added to options, which is not cleared first.
        for (ESSStoreData store : stores) {
            if (!isAction(store)) {
                options.put(store.getUnitId(), store.getDisplayText());
                topLevel = Math.min(topLevel, store.getUnitOrgLevel());
            }
        }
        // Must run after options is filled, since unselected is derived from it.
        updateUnselected();
    }

    private static boolean isAction(ESSStoreData store) {
        return ALL.equals(store.getUnitId()) || NONE.equals(store.getUnitId());
    }

    private void updateUnselected() {
        // Rebuilt from scratch as every option key missing from selected, together with its
        // display name.
        unselected.clear();
        for (String unitId : options.keySet()) {
            if (!selected.containsKey(unitId)) {
                unselected.put(unitId, options.get(unitId));
            }
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ess_select_alternate_store_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        try {
            ESSStoreData store = shownStores.get(position);
            holder.nameText.setText(store.getDisplayText());
            boolean checked;
            if (ALL.equals(store.getUnitId())) {
                // For example, with 3 options all selected, ALL is checked and NONE is not. With
                // no options at all, ALL stays unchecked and NONE is checked.
                checked = !options.isEmpty() && unselected.isEmpty();
            } else if (NONE.equals(store.getUnitId())) {
                checked = selected.isEmpty();
            } else {
                checked = selected.containsKey(store.getUnitId());
            }
            holder.checkIcon.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            // The level is relative: with topLevel 2, a store at level 4 gets 2 × indent of left
            // padding. ALL and NONE stay flush, and a negative level is clamped to 0.
            int level = isAction(store) ? 0 : Math.max(0, store.getUnitOrgLevel() - topLevel);
            holder.itemLayout.setPadding(level * indent, holder.itemLayout.getPaddingTop(),
                    holder.itemLayout.getPaddingRight(), holder.itemLayout.getPaddingBottom());
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public int getItemCount() {
        return shownStores.size();
    }

    private void toggle(ESSStoreData store) {
        if (ALL.equals(store.getUnitId())) {
            // ALL copies every option into selected and NONE empties it. Neither looks at
            // shownStores, so stores hidden by the search are included too.
            selected.putAll(options);
        } else if (NONE.equals(store.getUnitId())) {
            selected.clear();
        } else {
            // A tap flips the tapped unit, and its descendants are set the same way rather than
            // each being flipped on its own state.
            boolean pick = !selected.containsKey(store.getUnitId());
            setPicked(store.getUnitId(), pick);
        }
        // Order matters: unselected must be rebuilt before the redraw, because the ALL row reads
        // it in onBindViewHolder.
        updateUnselected();
        notifyDataSetChanged();
        // The listener receives the live selected map, not a copy.
        listener.onSelectionChanged(selected);
    }

    /**
     * Picks or drops the unit and, walking parentUnitId, every unit under it.
     */
    private void setPicked(String unitId, boolean pick) {
        if (pick) {
            // The stored value is the display name taken from options.
            selected.put(unitId, options.get(unitId));
        } else {
            selected.remove(unitId);
        }
        // Scans allStores, not shownStores, so units hidden by the search are picked too; each
        // level of the walk costs a full scan. For example, if A is the parent of B and B of C,
        // picking A puts A, then B, then C.
        for (ESSStoreData child : allStores) {
            // The self check stops a store that lists itself as its own parent from recursing on
            // itself.
            if (!isAction(child) && unitId.equals(child.getParentUnitId()) && !unitId.equals(child.getUnitId())) {
                setPicked(child.getUnitId(), pick);
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (searchFilter != null) {
            return searchFilter;
        }
        searchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ESSStoreData> found = new ArrayList<>();
                // Matching is a case-insensitive substring search on the display text. A null or
                // empty query returns every store, ALL and NONE included; stores with null text
                // are dropped when the query is not empty.
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                for (ESSStoreData store : allStores) {
                    if (query.isEmpty() || (store.getDisplayText() != null
                            && store.getDisplayText().toLowerCase().contains(query))) {
                        found.add(store);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // allStores stays unchanged, so clearing the query brings every row back.
                shownStores = (List<ESSStoreData>) results.values;
                notifyDataSetChanged();
            }
        };
        return searchFilter;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(HashMap<String, String> selectedStores);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView checkIcon;
        final LinearLayout itemLayout;

        StoreViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_alternate_store);
            checkIcon = itemView.findViewById(R.id.im_check);
            itemLayout = itemView.findViewById(R.id.ll_select_store_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the list is being laid out again, and the tap is
                    // dropped then. A valid position indexes shownStores, which matches the rows
                    // as bound.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(shownStores.get(position));
                    }
                }
            });
        }
    }
}
