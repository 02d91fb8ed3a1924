package com.valmeza.android.account.managers.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Turns preference keys and file names into their hex form (two upper-case digits per UTF-8
 * byte), so the names stored on the device are not plain words.
 */
public class StringHex {

    public static String toHex(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return hex.toString();
    }
}
