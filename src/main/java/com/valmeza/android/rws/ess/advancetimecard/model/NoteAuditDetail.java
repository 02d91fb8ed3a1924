/*
 * One entry in a note's change history: the previous and new text, the action, the user and the
 * time, all read-only once Gson fills them. toString prints every field in braces as key=value
 * pairs, with strings in single quotes; TimecardNote.toString embeds a list of these entries.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoteAuditDetail implements Serializable {

    @SerializedName("notePrevValue")
    private String notePrevValue;

    @SerializedName("noteNewValue")
    private String noteNewValue;

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("auditUserId")
    private String auditUserId;

    /**
     * Boxed, so it is null when the key is missing, and toString then prints auditTime=null.
     */
    @SerializedName("auditTime")
    private Long auditTime;

    public String getNotePrevValue() {
        return notePrevValue;
    }

    public String getNoteNewValue() {
        return noteNewValue;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAuditUserId() {
        return auditUserId;
    }

    public Long getAuditTime() {
        return auditTime;
    }

    @Override
    public String toString() {
        return "{" +
                "notePrevValue='" + notePrevValue + '\'' +
                ", noteNewValue='" + noteNewValue + '\'' +
                ", actionType='" + actionType + '\'' +
                ", auditUserId='" + auditUserId + '\'' +
                ", auditTime=" + auditTime +
                '}';
    }
}
