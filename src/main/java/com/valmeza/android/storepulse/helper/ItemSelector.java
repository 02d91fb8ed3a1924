package com.valmeza.android.storepulse.helper;

import com.valmeza.android.storepulse.data.entity.FeedDetail;

/**
 * Marks a feed item as the one selected in a list.
 */
public class ItemSelector {

    private final FeedDetail item;

    public ItemSelector(FeedDetail item) {
        this.item = item;
    }

    public void setSelected(boolean selected) {
        item.setSelected(selected);
    }
}
