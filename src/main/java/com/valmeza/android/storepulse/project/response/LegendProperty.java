/*
 * Holds display settings for a legend, such as colors, spans and a border, all kept as raw strings
 * from upper-case JSON keys; only the two colors and M_SPAN are exposed, with no parsing into
 * numbers or colors.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

public class LegendProperty {

    @SerializedName("BORDER_WIDTH")
    private String borderWidth;

    @SerializedName("FG_COLOR")
    private String fgColor;

    @SerializedName("BG_COLOR")
    private String bgColor;

    @SerializedName("A_SPAN")
    private String aSpan;

    @SerializedName("M_SPAN")
    private String mSpan;

    @SerializedName("HAS_BORDER")
    private String hasBorder;


    public String getFgColor() {
        return fgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getMSpan() {
        return mSpan;
    }
}
