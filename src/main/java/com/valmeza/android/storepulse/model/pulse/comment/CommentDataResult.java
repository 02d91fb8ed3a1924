/*
 * Adds to BaseResponse a "response" object read as CommentDataPayload, through which callers reach
 * the list of RspComment records.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class CommentDataResult extends BaseResponse {
    @SerializedName("response")
    private CommentDataPayload response;

    public CommentDataPayload getResponse() {
        return response;
    }
}
