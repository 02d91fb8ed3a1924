package com.valmeza.android.storepulse.project.settings;

import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.util.AppConstants;
import com.valmeza.android.storepulse.util.AppUtils;

/**
 * Project-wide feed settings the server sends at sign-in, read from GlobalData.
 */
public class ProjectSettings {

    private static ProjectSettings instance;

    private ProjectSettings() {
    }

    public static synchronized ProjectSettings getInstance() {
        if (instance == null) {
            instance = new ProjectSettings();
        }
        return instance;
    }

    /** Whether finished items still show their due time. */
    public boolean isShowTime() {
        return GlobalData.getInstance().getBoolean(GlobalData.SHOW_FEED_DUE_BY);
    }

    /** The default priority level, NO_PRIORITY when none is set. */
    public int getPriority() {
        String priority = GlobalData.getInstance().getString(GlobalData.DEFAULT_PRIORITY);
        return AppUtils.isEmpty(priority) ? AppConstants.NO_PRIORITY : AppUtils.parsePriority(priority);
    }
}
