/*
 * Gson-mapped wrapper around a single notes string, Serializable so it can be put into a Bundle or
 * an Intent.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimecardNotes implements Serializable {

    @SerializedName("notes")
    private String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
