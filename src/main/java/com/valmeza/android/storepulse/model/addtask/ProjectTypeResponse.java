/*
 * The top-level reply, whose DATA block Gson maps to a UnitHierarchy. The META block is parsed
 * into ResponseMeta, but only the data has a getter.
 */
package com.valmeza.android.storepulse.model.addtask;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectTypeResponse implements Serializable {


    @SerializedName("META")
    private ResponseMeta meta;
    @SerializedName("DATA")
    private UnitHierarchy data;

    public UnitHierarchy getData() {
        return data;
    }

    public class ResponseMeta implements Serializable{
        @SerializedName("status")
        private String status;

        @SerializedName("message")
        private String message;
    }

}
