/*
 * Maps a reply's META block and its DATA object, parsed as one ProjectReport; both are exposed
 * through getters.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.ResponseMeta;

public class ProjectDetailsResponse {

    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private ProjectReport data;

    public ProjectReport getData() {
        return data;
    }

    public ResponseMeta getMeta() {
        return meta;
    }
}
