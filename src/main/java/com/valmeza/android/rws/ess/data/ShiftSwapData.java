package com.valmeza.android.rws.ess.data;

/**
 * An availability request row: the status icon's theme attribute, the date text and the
 * availability type text, added to the sub-header flag, tag and label inherited from BaseItem.
 * The icon reads 0 until it is set.
 */
public class ShiftSwapData extends BaseItem {

    private int statusIcon;

    private String date;
    private String availType;

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvailType() {
        return availType;
    }

    public void setAvailType(String availType) {
        this.availType = availType;
    }
}
