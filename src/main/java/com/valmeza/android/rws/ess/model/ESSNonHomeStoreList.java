/*
 * Adds an ordered list of non-home contact records to ESSResponseData, stored and returned by
 * reference, null until set.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class ESSNonHomeStoreList extends ESSResponseData{

    private ArrayList<ESSNonHomeContactInfoData> nonHomeStoreList;

    public ArrayList<ESSNonHomeContactInfoData> getNonHomeStoreList() {
        return nonHomeStoreList;
    }

    public void setNonHomeStoreList(ArrayList<ESSNonHomeContactInfoData> nonHomeStoreList) {
        this.nonHomeStoreList = nonHomeStoreList;
    }
}
