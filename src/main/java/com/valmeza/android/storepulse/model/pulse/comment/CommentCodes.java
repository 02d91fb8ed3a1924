/*
 * Holds the two option lists of a comment-codes response, reason codes and recipients, which Gson
 * reads from the JSON keys "Reason Code" and "Sent To", keys that contain spaces.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentCodes implements Serializable {
    @SerializedName("Reason Code")
    private List<ReasonCode> reasonCodes = new ArrayList<>();

    @SerializedName("Sent To")
    private List<Recipient> sentTo = new ArrayList<>();

    public List<ReasonCode> getReasonCodes() {
        return reasonCodes;
    }

    public List<Recipient> getSentTo() {
        return sentTo;
    }
}
