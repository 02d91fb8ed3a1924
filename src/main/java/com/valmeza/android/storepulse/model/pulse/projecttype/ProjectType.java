package com.valmeza.android.storepulse.model.pulse.projecttype;

import com.valmeza.android.storepulse.util.AppUtils;

/**
 * The type Project type.
 */
/*
* This pojo class breaks the Json value of project type.
* */
public class ProjectType {

    /**
     * Either typeName or PROJTYPEDESC fills this field, so both payload shapes map here; typeId
     * likewise accepts PROJTYPE.
     */
    @com.google.gson.annotations.SerializedName(value = "typeName", alternate = "PROJTYPEDESC")
    private String typeName;
    @com.google.gson.annotations.SerializedName(value = "typeId", alternate = "PROJTYPE")
    private String typeId;
    @com.google.gson.annotations.SerializedName("typeImage")
    private String typeImage;

    /**
     * Gets type name.
     *
     * @return the type name
     */
//Getting project type description
    public String getTypeName() {
        // Passed through AppUtils.translate on every call, so the raw JSON value is never
        // returned.
        return AppUtils.translate(typeName);
    }

    /**
     * Gets type id.
     *
     * @return the type id
     */
//Getting type id of a project
    public String getTypeId() {
        return typeId;
    }


}
