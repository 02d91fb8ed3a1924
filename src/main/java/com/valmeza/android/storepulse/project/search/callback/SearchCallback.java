package com.valmeza.android.storepulse.project.search.callback;

/**
 * The smart-search screen as the search form rows know it. The rows keep it but call nothing on
 * it.
 */
public interface SearchCallback {
}
