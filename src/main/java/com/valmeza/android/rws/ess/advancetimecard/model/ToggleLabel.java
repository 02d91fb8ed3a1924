/*
 * A plain pair of a label and an enabled flag with no Gson annotations, so any JSON mapping uses
 * the field names; a new instance starts disabled, with a null label.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import java.io.Serializable;

public class ToggleLabel implements Serializable {
    private boolean enabled;
    private String  label;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
