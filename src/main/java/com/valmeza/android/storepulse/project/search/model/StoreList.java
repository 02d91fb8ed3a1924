/*
 * Gson wrapper around the storeDetails array; the list is null when the JSON has no such key.
 */
package com.valmeza.android.storepulse.project.search.model;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.StoreDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreList implements Serializable {
    @SerializedName("storeDetails")
    private ArrayList<StoreDetail> storeDetails;

    public ArrayList<StoreDetail> getStoreDetails() {
        return storeDetails;
    }
}
