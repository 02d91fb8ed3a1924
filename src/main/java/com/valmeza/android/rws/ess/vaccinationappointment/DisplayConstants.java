package com.valmeza.android.rws.ess.vaccinationappointment;

/**
 * Text pieces the vaccination screens join their lines with.
 */
public final class DisplayConstants {

    /** Between a location's name and its address. */
    public static final String SEPARATOR = "\n";

    private DisplayConstants() {
    }
}
