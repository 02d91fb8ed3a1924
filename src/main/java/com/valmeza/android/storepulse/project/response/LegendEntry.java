/*
 * Describes one legend entry as strings for type, id, description, text and priority, plus display
 * properties held both as a single LegendProperty and as a list. Only some fields have getters;
 * the single property also has a setter, so it can be filled in after parsing.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LegendEntry implements Serializable {
    @SerializedName("legendType")
    private String legendType;

    @SerializedName("legendTypeDesc")
    private String legendTypeDesc;

    @SerializedName("legendId")
    private String legendId;

    @SerializedName("legendDescription")
    private String legendDescription;

    @SerializedName("legendText")
    private String legendText;

    @SerializedName("priority")
    private String priority;

    @SerializedName("legendProperty")
    private LegendProperty legendProperty;

    /**
     * Stays null when the JSON has no legendProps key.
     */
    @SerializedName("legendProps")
    private List<LegendProperty> legendProps = null;

    public String getLegendTypeDesc() {
        return legendTypeDesc;
    }

    public String getLegendId() {
        return legendId;
    }

    public String getLegendText() {
        return legendText;
    }

    public List<LegendProperty> getLegendProps() {
        return legendProps;
    }

    public LegendProperty getLegendProperty() {
        return legendProperty;
    }

    public void setLegendProperty(LegendProperty legendProperty) {
        this.legendProperty = legendProperty;
    }
}
