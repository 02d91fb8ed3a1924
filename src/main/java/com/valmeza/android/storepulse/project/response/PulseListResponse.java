/*
 * Maps a reply's META block and a DATA list of ProjectType items; only the list is exposed,
 * returned as the parsed reference.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.ResponseMeta;
import com.valmeza.android.storepulse.model.pulse.projecttype.ProjectType;

import java.io.Serializable;
import java.util.ArrayList;

public class PulseListResponse implements Serializable {

    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private ArrayList<ProjectType> data;

    public ArrayList<ProjectType> getData() {
        return data;
    }
}
