package com.valmeza.android.rws.ess.data;

import android.graphics.drawable.Drawable;

/**
 * A drawer or dashboard item. Each field keeps its Java default until set: no icon, null texts, a
 * position of 0 and selected false. A new item therefore reports itself unselected.
 */
public class MenuItemData {

    private Drawable icon;
    private String caption;
    private String tooltip;
    private int position;
    private boolean selected;

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Keeps the given Drawable itself, not a copy.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
