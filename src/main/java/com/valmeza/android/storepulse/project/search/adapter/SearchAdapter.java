/*
 * Shows each category of the filter's application list as a multiple-choice row, checked when the
 * filter's selected list contains it. Count and bind read the SearchFilter afresh each time and
 * keep no copy. A tap in the holder builds a new selection list, toggles the tapped category,
 * writes the list back through setSelectedCategory and then redraws only that row.
 */
package com.valmeza.android.storepulse.project.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.storepulse.project.search.model.Category;
import com.valmeza.android.storepulse.project.search.model.SearchFilter;

import java.util.ArrayList;

/**
 * Lists the filter's application categories with a check mark on the selected ones; a tap
 * selects or unselects a category in the filter.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.CategoryHolder> {

    private final Context context;
    private final SearchFilter searchFilter;

    public SearchAdapter(Context context, SearchFilter searchFilter) {
        this.context = context;
        this.searchFilter = searchFilter;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        // The position indexes the same list that getItemCount sizes, so that list must not change
        // between the count and the bind.
        Category category = searchFilter.getApplicationCategory().get(position);
        holder.textView.setText(category.getDesc());
        // Membership uses Category's equals, and with a null selection every row shows unchecked.
        holder.textView.setChecked(searchFilter.getSelectedCategory() != null
                && searchFilter.getSelectedCategory().contains(category));
    }

    @Override
    public int getItemCount() {
        // A null category list counts as empty, so the list shows no rows.
        return searchFilter.getApplicationCategory() == null ? 0 : searchFilter.getApplicationCategory().size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CheckedTextView textView;

        CategoryHolder(View itemView) {
            super(itemView);
            // The cast holds because the root of simple_list_item_multiple_choice is a
            // CheckedTextView.
            textView = (CheckedTextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter position, so the tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // A new list, since after reset the selection is the category list itself.
            ArrayList<Category> selected = searchFilter.getSelectedCategory() == null
                    ? new ArrayList<Category>() : new ArrayList<>(searchFilter.getSelectedCategory());
            Category category = searchFilter.getApplicationCategory().get(position);
            // remove returns false when the category was not selected, so one call both unselects
            // and decides whether to add. Tapping a selected category drops it, and tapping an
            // unselected one appends it.
            if (!selected.remove(category)) {
                selected.add(category);
            }
            searchFilter.setSelectedCategory(selected);
            // Only this row's check mark changed, so only this row is rebound.
            notifyItemChanged(position);
        }
    }
}
