/*
 * A header row that shows a label: the constructor shows the section layout and hides the card
 * once, and each bind only copies the ItemKey's label into the title.
 */
package com.valmeza.android.storepulse.project.search.holder;

import android.view.View;
import android.widget.TextView;

import com.valmeza.android.storepulse.project.search.callback.SearchCallback;
import com.valmeza.android.storepulse.project.search.model.ItemKey;
import com.valmeza.android.storepulse.project.search.model.SearchFilter;
import com.reflexisinc.dasess4110.R;

public class SectionViewHolder extends SmartSearchViewHolder {

    private TextView sectionTitle;
    private final View sectionLayout;
    private final View cardView;

    public SectionViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        sectionLayout = view.findViewById(R.id.sectionViewLayout);
        sectionTitle = view.findViewById(R.id.tvSection);
        cardView = view.findViewById(R.id.cardView);

        sectionLayout.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
    }

    @Override
    public void configureHolder(SearchFilter searchFilter, SearchCallback searchCallback, ItemKey itemKey) {
        // Ignores the filter and callback, so the inherited fields stay null; itemKey must be
        // non-null here.
        sectionTitle.setText(itemKey.getLabel());
    }
}
