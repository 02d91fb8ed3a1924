package com.valmeza.android.rws.ess.data;

/**
 * Common base of ShiftSwapData, SlotData and GlyphItem, the rows of the request lists. A sub-header
 * row holds its header text as tag; other rows hold their request type there. Items start as no
 * sub-header, with a null tag and a null label.
 */
public class BaseItem {

    private boolean subHeader;
    private String tag;
    private String label;

    public boolean isSubHeader() {
        return subHeader;
    }

    public void setSubHeader(boolean subHeader) {
        this.subHeader = subHeader;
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
