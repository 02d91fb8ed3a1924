/*
 * One selectable reason code, a display label paired with a key, which Gson reads from the "label"
 * and "key" entries of each list item.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReasonCode implements Serializable {
    @SerializedName("label")
    private String label;

    @SerializedName("key")
    private String key;

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }
}
