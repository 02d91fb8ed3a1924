package com.valmeza.android.storepulse.project.leadership.cache;

import com.valmeza.android.components.data.DataFactory;

/**
 * Drops the stored leadership report, so that only the projects of the report being read remain.
 */
public class ReportRefresher {

    public void refresh() {
        DataFactory.getInstance().getLeadershipStore().clear();
    }
}
