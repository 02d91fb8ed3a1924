package com.valmeza.android.rws.ess.data;

/**
 * A day-off request row: the status icon's theme attribute and the date text. The icon reads 0
 * and the date null until set.
 */
public class SlotData extends BaseItem {

    private int statusIcon;
    private String date;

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

}
