package com.valmeza.android.rws.ess.helper;

/**
 * Marks work that a screen pause stops; the screen checks isStopped before stopping it.
 */
public class PauseHelper {

    private volatile boolean stopped;

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }
}
