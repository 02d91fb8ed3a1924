/*
 * Maps a JSON object with a META block and a DATA array of legend items. Each item parses six
 * string fields, but only id and text are readable through getters, and the META block has no
 * getter here.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.ResponseMeta;

import java.io.Serializable;
import java.util.ArrayList;

public class LegendListResponse implements Serializable {

    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private ArrayList<LegendItem> data;

    /**
     * Non-static inner class, so every LegendItem belongs to an enclosing LegendListResponse
     * instance.
     */
    public class LegendItem implements Serializable{
        @SerializedName("legendType")
        private String legendType;
        @SerializedName("legendId")
        private String legendId;

        @SerializedName("legendTypeDesc")
        private String legendTypeDesc;

        @SerializedName("legendText")
        private String legendText;

        @SerializedName("priority")
        private String priority;

        @SerializedName("legendDescription")
        private String legendDescription;

        public String getLegendId() {
            return legendId;
        }

        public String getLegendText() {
            return legendText;
        }
    }

    /**
     * Returns the parsed list as is, or null if the reply had no DATA key.
     */
    public ArrayList<LegendItem> getData() {
        return data;
    }
}
