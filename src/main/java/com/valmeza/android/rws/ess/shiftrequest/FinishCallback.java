package com.valmeza.android.rws.ess.shiftrequest;

/**
 * Host of the shift request tabs: closes the screen once a request has been sent, changed or
 * withdrawn. Tabs and tasks call it on their activity (or context).
 */
public interface FinishCallback {
    void onFinish();
}
