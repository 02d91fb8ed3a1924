/*
 * A fragment base holding one string that callers set and read. It is null until set.
 */
package com.valmeza.android.rws.ess.core;

public abstract class BaseValueHolder extends BaseFragment2 {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
