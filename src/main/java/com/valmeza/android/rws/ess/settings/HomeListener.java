/*
 * Callback through which a page asks its host to navigate home.
 */
package com.valmeza.android.rws.ess.settings;

public interface HomeListener {

    public void onHome();

}
