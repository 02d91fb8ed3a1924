/*
 * Maps the JSON array under perspectiveData to a list of Perspective records; the getter returns
 * that list itself.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Perspectives {
    @SerializedName("perspectiveData") private ArrayList<Perspective> perspectiveData;

    public ArrayList<Perspective> getPerspectiveData() {
        return perspectiveData;
    }
}
