/*
 * BaseResponse subtype whose response member holds Perspectives, reached through
 * getResponse().getPerspectiveData() for the list of records.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class PerspectivesResponse extends BaseResponse {
    @SerializedName("response") private Perspectives response;

    public Perspectives getResponse() {
        return response;
    }
}
