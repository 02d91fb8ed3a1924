/*
 * Shows the filter's category list in a nested RecyclerView, built by a new SearchAdapter on every
 * bind.
 */
package com.valmeza.android.storepulse.project.search.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.storepulse.project.ui.DividerDecoration;
import com.valmeza.android.storepulse.project.search.adapter.SearchAdapter;
import com.valmeza.android.storepulse.project.search.callback.SearchCallback;
import com.valmeza.android.storepulse.project.search.model.ItemKey;
import com.valmeza.android.storepulse.project.search.model.SearchFilter;
import com.reflexisinc.dasess4110.R;

public class NestedListViewHolder extends SmartSearchViewHolder {

    private RecyclerView recyclerView;

    public NestedListViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        recyclerView = view.findViewById(R.id.recyclerView);
        // Decoration and layout manager are set once here; addItemDecoration adds another divider
        // on each call, so doing this in configureHolder would stack dividers on a recycled
        // holder.
        recyclerView.addItemDecoration(new DividerDecoration(context, R.drawable.bg_diver));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void configureHolder(SearchFilter searchFilter, SearchCallback searchCallback, ItemKey itemKey) {
        this.searchFilter = searchFilter;
        this.searchCallback = searchCallback;

        // The list is hidden when there is no filter or no category list; a non-null but empty
        // list is still shown.
        if (searchFilter != null && searchFilter.getApplicationCategory() != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new SearchAdapter(context, searchFilter));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
