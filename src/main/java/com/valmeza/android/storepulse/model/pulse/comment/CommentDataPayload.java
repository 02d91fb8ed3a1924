/*
 * Carries the RspComment list of a comment-data response under "commentDataList"; the field has no
 * initializer, so getCommentDataList returns null when that key is missing.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentDataPayload {
    @SerializedName("commentDataList")
    private List<RspComment> commentDataList;
    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    public List<RspComment> getCommentDataList() {
        return commentDataList;
    }
}
