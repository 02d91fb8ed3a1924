package com.valmeza.android.rws.ess.timecard;

/**
 * Implemented by the weekly timecard screen. An audits tab calls it once a review has been sent,
 * so the week is loaded again and shows the new review statuses.
 */
public interface ReviewCallback {
    void reloadData();
}
