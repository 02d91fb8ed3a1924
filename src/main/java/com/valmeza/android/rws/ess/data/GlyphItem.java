package com.valmeza.android.rws.ess.data;

/**
 * A time-off request row: the status icon's theme attribute, the date text and the time range
 * text. The icon reads 0 and both texts null until set.
 */
@SuppressWarnings("unused")
public class GlyphItem extends BaseItem {

    private int statusIcon;
    private String date;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
