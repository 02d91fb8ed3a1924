/*
 * Base holder for the search screen rows: it takes the Context from the item view and holds the
 * filter, callback and viewType that subclasses fill in their constructors and in configureHolder.
 */
package com.valmeza.android.storepulse.project.search.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.storepulse.project.search.callback.SearchCallback;
import com.valmeza.android.storepulse.project.search.model.ItemKey;
import com.valmeza.android.storepulse.project.search.model.SearchFilter;
import com.valmeza.android.storepulse.util.Logger;

public class SmartSearchViewHolder extends RecyclerView.ViewHolder {

    protected SearchFilter searchFilter;
    protected SearchCallback searchCallback;
    Context context;
    int viewType;

    SmartSearchViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * Subclasses override this; the base version only logs and binds nothing.
     */
    public void configureHolder(SearchFilter searchFilter, SearchCallback searchCallback, ItemKey itemKey) {
        Logger.d("BaseSmartSearchViewHolder", "configureHolder not implemented");
    }
}
