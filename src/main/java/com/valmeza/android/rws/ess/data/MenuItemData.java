package com.valmeza.android.rws.ess.data;

import android.graphics.drawable.Drawable;

/**
 * Each field keeps its Java default until set: no icon, null texts, a badge count of 0 and visible
 * false. A new item therefore reports itself hidden.
 */
public class MenuItemData {

    private Drawable icon;
    private String caption;
    private String tooltip;
    private int badgeCount;
    private boolean visible;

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

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
