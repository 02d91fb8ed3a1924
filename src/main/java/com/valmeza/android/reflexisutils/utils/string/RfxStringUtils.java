package com.valmeza.android.reflexisutils.utils.string;

import androidx.annotation.Nullable;

/**
 * String checks used by the library and the apps.
 */
public class RfxStringUtils {

    /**
     * @return true when the string is null or has no characters
     */
    public static boolean isNullOrEmpty(@Nullable String str) {
        return str == null || str.isEmpty();
    }
}
