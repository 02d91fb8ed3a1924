package com.valmeza.android.storepulse.model.pulse.search;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

/**
 * The type Search response.
 */
/*
* Here we are handling the response class for search
* */
public class SearchResponse extends BaseResponse {
    /**
     * The Response.
     */
    @SerializedName("response")
    private SearchData response;
    /**
     * The Search reference.
     */
    @SerializedName("searchReference")
    private String searchReference;

    /**
     * Gets response.
     *
     * @return the response
     */
    public SearchData getResponse() {
        // Null when the JSON has no response object; the list inside may also be null.
        return response;
    }

    /**
     * Sets response.
     *
     * @param response the response
     */
    public void setResponse(SearchData response) {
        this.response = response;
    }

    /**
     * Gets search reference.
     *
     * @return the search reference
     */
    public String getSearchReference() {
        // searchReference is read from the top level of the JSON beside response, not from inside
        // it.
        return searchReference;
    }

    /**
     * Sets search reference.
     *
     * @param searchReference the search reference
     */
    public void setSearchReference(String searchReference) {
        this.searchReference = searchReference;
    }
}
