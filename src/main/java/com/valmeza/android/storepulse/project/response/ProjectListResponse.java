/*
 * Maps a reply's META block and a DATA list of ProjectPeriod entries; only the list has a getter,
 * and it is returned as parsed, not sorted.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.ResponseMeta;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectListResponse implements Serializable {
    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private ArrayList<ProjectPeriod> data;

    public ArrayList<ProjectPeriod> getData() {
        return data;
    }
}
