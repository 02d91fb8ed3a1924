package com.valmeza.android.storepulse.util;

/**
 * Flag values and defaults shared by the pulse models.
 */
public final class AppConstants {

    /** Value of a walk's overdueFlag when the walk is overdue. */
    public static final String OVERDUE_FLAG_VALUE = "Y";
    /** Server flag for yes. */
    public static final String YES = "Y";
    /** Priority level meaning no priority is set. */
    public static final int NO_PRIORITY = -1;

    private AppConstants() {
    }
}
