/*
 * Wraps a status string and the top-level menu list from a JSON reply; each item may carry its own
 * sub-menus.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuResponse implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private ArrayList<MenuItem> response;

    public ArrayList<MenuItem> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
