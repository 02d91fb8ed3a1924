/*
 * Pairs a date with a boolean flag; both are set only through the constructor, which stores the
 * date reference as passed.
 */
package com.valmeza.android.storepulse.project.response;

import java.util.Date;

public class DateWithFlag {
    private final Date date;
    private boolean flag;

    public DateWithFlag(Date date, boolean flag) {
        this.date = date;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public Date getDate() {
        return date;
    }
}
