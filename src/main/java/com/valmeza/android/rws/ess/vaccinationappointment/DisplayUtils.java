package com.valmeza.android.rws.ess.vaccinationappointment;

import com.valmeza.android.common.StringUtils;

/**
 * How the vaccination screens show a location.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The location as "number - name", e.g. "1234 - Main St", or the number alone without a name.
     */
    public static String formatLocationName(int locationNumber, String locationName) {
        return StringUtils.isEmpty(locationName) ? String.valueOf(locationNumber) : locationNumber + " - " + locationName;
    }
}
