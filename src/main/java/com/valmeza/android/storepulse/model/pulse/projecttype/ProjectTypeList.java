package com.valmeza.android.storepulse.model.pulse.projecttype;

import java.util.ArrayList;

/**
 * The type Project type list.
 */
/*
* This pojo class contains the list of projectType.
* */
public class ProjectTypeList {

    @com.google.gson.annotations.SerializedName("projectTypes")
    private ArrayList<ProjectType> projectTypes;

    /**
     * Gets project types.
     *
     * @return the project types
     */
    public ArrayList<ProjectType> getProjectTypes() {
        // Null when projectTypes is absent; ProjectTypeResponse passes this value through
        // unchanged.
        return projectTypes;
    }


}
