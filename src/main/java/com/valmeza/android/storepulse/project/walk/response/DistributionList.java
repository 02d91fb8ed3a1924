/*
 * Gson wrapper whose "distributionList" array becomes the distributions list; the list is null
 * when that key is absent.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistributionList {
    @SerializedName("distributionList")
    ArrayList<Distribution> distributions;

    public ArrayList<Distribution> getDistributions() {
        return distributions;
    }
}
