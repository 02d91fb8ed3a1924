package com.valmeza.android.storepulse.events;

/**
 * Posted on the app bus when the session waiter's connection state changes.
 */
public class WaiterEvent {

    private final boolean connected;

    public WaiterEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
