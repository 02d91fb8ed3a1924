package com.valmeza.android.rws.ess.data;

/**
 * Common base of ShiftSwapData, SlotData and GlyphItem. Items start inactive, with a null tag and
 * a null label.
 */
public class BaseItem {

    private boolean active;
    private String tag;
    private String label;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
