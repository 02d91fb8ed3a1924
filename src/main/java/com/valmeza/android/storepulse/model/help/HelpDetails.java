/*
 * Gson payload holding a list of FeedDetail items under howDetails; lastFetchTime is parsed from
 * the same object but has no getter here.
 */
package com.valmeza.android.storepulse.model.help;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.FeedDetail;

import java.util.ArrayList;

public class HelpDetails {

    @SerializedName("lastFetchTime") private long lastFetchTime;
    @SerializedName("howDetails") private ArrayList<FeedDetail> howDetails;

    public ArrayList<FeedDetail> getHowDetails() {
        return howDetails;
    }

}
