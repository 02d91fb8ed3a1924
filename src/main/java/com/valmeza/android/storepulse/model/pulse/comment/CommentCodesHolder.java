/*
 * Wraps CommentCodes one level down under the JSON key "commentCodes"; the getter returns null
 * when that key is absent.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentCodesHolder implements Serializable {
    @SerializedName("commentCodes")
    private CommentCodes commentCodes;

    public CommentCodes getCommentCodes() {
        return commentCodes;
    }
}
