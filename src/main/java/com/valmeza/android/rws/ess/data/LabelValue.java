/*
 * Holds one key and one value as strings; both start null and setters store any text unchecked.
 */
package com.valmeza.android.rws.ess.data;

public class LabelValue {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
