/*
 * Holds a panel id and box id read from JSON by Gson; only the panel id is exposed, through
 * getPanelId.
 */
package com.valmeza.android.storepulse.model.pulse.panel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PanelRef implements Serializable {

    @SerializedName("panelId")
    private String panelId;
    @SerializedName("boxId")
    private String boxId;

    public String getPanelId() {
        return panelId;
    }
}
