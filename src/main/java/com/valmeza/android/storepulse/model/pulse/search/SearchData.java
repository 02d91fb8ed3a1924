package com.valmeza.android.storepulse.model.pulse.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type Search data.
 */
/*
* This is the base class for handling data for search
* */
public class SearchData {

    /**
     * The Search data list.
     */
    @SerializedName("searchDataList")
    private List<com.valmeza.android.storepulse.project.search.model.SearchData> searchDataList;

    /**
     * Gets search data list.
     *
     * @return the search data list
     */
    public List<com.valmeza.android.storepulse.project.search.model.SearchData> getSearchDataList() {
        // Elements are the project search model SearchData, a different class with the same simple
        // name as this wrapper, hence the fully qualified type. Null when searchDataList is
        // absent.
        return searchDataList;
    }

    /**
     * Sets search data list.
     *
     * @param searchDataList the search data list
     */
    public void setSearchDataList(List<com.valmeza.android.storepulse.project.search.model.SearchData> searchDataList) {
        this.searchDataList = searchDataList;
    }
}
