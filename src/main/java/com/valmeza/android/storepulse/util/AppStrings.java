package com.valmeza.android.storepulse.util;

/**
 * Names of the module's preference files and stored keys. Each name is stored under itself, as
 * the account library stores "TempUserPerm".
 */
public final class AppStrings {

    private AppStrings() {
    }

    /** Name of a preference file. */
    public static String resolve(String name) {
        return name;
    }

    /** Key a value is stored under. */
    public static String keyFor(String name) {
        return name;
    }
}
