/*
 * Response whose "response" object carries a list of FeedDetail items under "projectData" or, as
 * an alternative, "feedDetails"; neither the payload nor its list has a getter here.
 */
package com.valmeza.android.storepulse.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.BaseResponse;

import java.util.List;

public class FeedListResponse extends BaseResponse {

    @SerializedName("response")
    private ProjectPayload response;

    class ProjectPayload {
        @SerializedName(
                value = "projectData",
                alternate = {"feedDetails"}
        )
        private List<FeedDetail> projects;
    }

}
