/*
 * Carries a list of departments, each an id and description read from JSON keys of the same names.
 * The list given to the constructor is stored and returned as the same reference, not copied.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DeptListResponse implements Serializable {

    @SerializedName("deptDataArrayList")
    private ArrayList<DeptData> deptDataArrayList;

    /**
     * Non-static inner class, so each instance is tied to an enclosing DeptListResponse.
     */
    public class DeptData implements Serializable{
        @SerializedName("deptId")
        private String deptId;

        @SerializedName("description")
        private String description;

        public String getDeptId() {
            return deptId;
        }

        public String getDescription() {
            return description;
        }
    }

    public DeptListResponse(ArrayList<DeptData> deptDataArrayList) {
        this.deptDataArrayList = deptDataArrayList;
    }

    public ArrayList<DeptData> getDeptDataArrayList() {
        return deptDataArrayList;
    }
}
