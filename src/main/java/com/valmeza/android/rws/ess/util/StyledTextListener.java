package com.valmeza.android.rws.ess.util;

/**
 * A text view that ViewStyler restyles whenever its text changes: attachWatcher starts watching its own text.
 */
public interface StyledTextListener {

    void attachWatcher();
}
