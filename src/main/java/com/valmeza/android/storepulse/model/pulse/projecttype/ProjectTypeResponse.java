package com.valmeza.android.storepulse.model.pulse.projecttype;

import com.valmeza.android.storepulse.model.BaseResponse;

import java.util.ArrayList;

/**
 * The type Project type response.
 */
/*
* Thsi class is the response handler for ProjecttypeList.
* In case if any projectType is returning then the returned type extracted out
* */
public class ProjectTypeResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("response")
    private ProjectTypeList response;

    /**
     * Gets project types.
     *
     * @return the project types, or an empty list when there is no response
     */
    public ArrayList<ProjectType> getProjectTypes() {

        // A missing response object gives an empty list, but a response without projectTypes still
        // returns null.
        if (response != null) {
            return response.getProjectTypes();
        } else {
            // A new list on each call, so adding to it changes nothing stored here.
            return new ArrayList<>(0);
        }
    }


}
