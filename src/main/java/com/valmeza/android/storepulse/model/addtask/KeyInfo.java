/*
 * A coded option such as a priority entry, read by Gson, that sorts by its code taken as a number
 * and URL-decodes its description on read.
 */
package com.valmeza.android.storepulse.model.addtask;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

public class KeyInfo implements Serializable, Comparable {
    @SerializedName(value = "keyCode")
    private String code;
    @SerializedName(value = "keyDesc")
    private String description;
    @SerializedName(value = "keySelected")
    private Boolean selected;
    @SerializedName(value = "keyColor")
    private String color;
    @SerializedName(value = "count")
    private Integer count;
    @SerializedName(value = "view")
    private String view;
    @SerializedName(value = "link")
    private String link;

    @Override
    public int compareTo(Object o) {
        return compareKey((KeyInfo) o);
    }


    public String getCode() {
        return code;
    }

    /**
     * Decodes percent escapes and plus signs as UTF-8, so Low%20Priority becomes Low Priority. If
     * decoding throws, for example on a null or malformed value, the raw text is returned.
     */
    public String getDescription() {
        try {
            return URLDecoder.decode(description, "UTF-8");
        } catch (Exception e) {
           return description;
        }

    }

    public Boolean getSelected() {
        return selected;
    }

    /**
     * Compares the codes as numbers, so code 2 sorts before 10. If either code is null or not an
     * integer, the exception is swallowed and the two keys count as equal.
     */
    public int compareKey(KeyInfo key) {
        try {
            return Integer.valueOf(this.getCode()).compareTo(Integer.valueOf(key.getCode()));
        } catch (Exception e) {
        }
        return 0;
    }
}
