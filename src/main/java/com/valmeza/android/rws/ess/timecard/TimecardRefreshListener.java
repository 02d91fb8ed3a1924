package com.valmeza.android.rws.ess.timecard;

/**
 * Implemented by the self-edit timecard screen. Called after a change was sent from one of its
 * tabs, so the week is loaded again.
 */
public interface TimecardRefreshListener {
    void refreshTimecard();
}
