/*
 * Read-only Gson pair of key and value strings, used here as the element type of DateTimeFormats.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;

public class KeyValue {
    @SerializedName("key") private String key;
    @SerializedName("value") private String value;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
