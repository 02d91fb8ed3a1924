package com.valmeza.android.rws.ess.core;

/**
 * Keys of the session values ESSApplication holds (getValue/setValue) and, by name, of
 * RfxGlobalData entries.
 */
public enum SessionKey {
    ALLOW_MY_WORK_INTEGRATION,
    AUTHORIZATION_RESOURCE_CONTROL_LIST,
    AUTH_TOKEN,
    COOKIE_MAP,
    DISPLAY_BASE_AVAILABILITY,
    DISPLAY_ON_CALL_AVAILABILITY,
    DISPLAY_PREFERRED_AVAILABILITY,
    ENABLE_CROSS_SITE,
    SECONDARY_KEY,
    SELECTED_STORES,
    USER_ID,
    WAITER_THREAD
}
