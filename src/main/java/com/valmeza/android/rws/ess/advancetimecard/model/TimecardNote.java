/*
 * One timecard note for a person on a date key, with its type, text, last editor and edit time,
 * plus its change history as NoteAuditDetail entries. toString nests the history by calling each
 * entry's own toString, so a whole note prints as one line of nested braces.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimecardNote implements Serializable {
    @SerializedName("personId")
    private int personId;

    @SerializedName("dateSkey")
    private int dateSkey;

    @SerializedName("noteType")
    private String noteType;

    @SerializedName("noteValue")
    private String noteValue;

    /**
     * Has no accessor and appears only in toString.
     */
    @SerializedName("lastEditUserId")
    private String lastEditUserId;

    @SerializedName("lastEditTime")
    private long lastEditTime;

    /**
     * Has no setter, so only Gson fills it; it is null when the JSON has no auditDetails key, and
     * toString then prints auditDetails=null.
     */
    @SerializedName("auditDetails")
    private List<NoteAuditDetail> auditDetails;

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public int getDateSkey() {
        return dateSkey;
    }

    public void setDateSkey(int dateSkey) {
        this.dateSkey = dateSkey;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getNoteValue() {
        return noteValue;
    }

    public void setNoteValue(String noteValue) {
        this.noteValue = noteValue;
    }

    public long getLastEditTime() {
        return lastEditTime;
    }

    public List<NoteAuditDetail> getAuditDetails() {
        return auditDetails;
    }

    @Override
    public String toString() {
        return "{" +
                "personId=" + personId +
                ", dateSkey=" + dateSkey +
                ", noteType='" + noteType + '\'' +
                ", noteValue='" + noteValue + '\'' +
                ", lastEditUserId='" + lastEditUserId + '\'' +
                ", lastEditTime=" + lastEditTime +
                ", auditDetails=" + auditDetails +
                '}';
    }
}
