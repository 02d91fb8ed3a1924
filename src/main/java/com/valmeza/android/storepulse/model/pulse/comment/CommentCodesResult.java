/*
 * Adds to BaseResponse a "response" object, read as CommentCodesHolder, through which callers
 * reach the CommentCodes lists.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class CommentCodesResult extends BaseResponse {
    @SerializedName("response")
    private CommentCodesHolder response;

    public CommentCodesHolder getResponse() {
        return response;
    }
}
