/*
 * Holds filter criteria as fourteen string fields, including the date range, profile, department,
 * project types, legends and view choices, bound to JSON keys of matching names. Dates stay as
 * strings and no format is checked here. It has no accessors and no constructor taking values, so
 * its fields are only set by reflective parsing such as Gson.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

public class ProjectFilter {
    @SerializedName("fromDate")
    private String fromDate;

    @SerializedName("toDate")
    private String toDate;

    @SerializedName("profileId")
    private String profileId;

    @SerializedName("deptId")
    private String deptId;

    @SerializedName("projTypes")
    private String projTypes;

    @SerializedName("execLevel")
    private String execLevel;

    @SerializedName("priority")
    private String priority;

    @SerializedName("selLegends")
    private String selLegends;

    @SerializedName("projTitle")
    private String projTitle;

    @SerializedName("myCreatedProj")
    private String myCreatedProj;

    @SerializedName("fldCreatedProj")
    private String fldCreatedProj;

    @SerializedName("calType")
    private String calType;

    @SerializedName("selectView")
    private String selectView;

    @SerializedName("includeExtra")
    private String includeExtra;
}
