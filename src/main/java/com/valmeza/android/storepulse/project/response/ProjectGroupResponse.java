/*
 * Maps a reply with a META block and a DATA list of project groups, each with an id, name, level
 * and a default marker.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.ResponseMeta;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectGroupResponse implements Serializable {

    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private ArrayList<ProjectGroup> data;

    public ResponseMeta getMeta() {
        return meta;
    }

    public ArrayList<ProjectGroup> getData() {
        return data;
    }

    public class ProjectGroup implements Serializable {

        @SerializedName("grpId")
        private String grpId;

        @SerializedName("grpName")
        private String grpName;

        @SerializedName("grpLevel")
        private String grpLevel;

        @SerializedName("isDefault")
        private String isDefault;

        /**
         * Never returns the raw field; the name always passes through AppUtils.decodeRemoteUnicode
         * with false as its second argument.
         */
        public String getGrpName() {
            return AppUtils.decodeRemoteUnicode(grpName, false);
        }

        public String getGrpLevel() {
            return grpLevel;
        }

        public boolean isDefault() {
            // True only for "Y" in either case; "N", an empty string or a missing value give
            // false.
            return "Y".equalsIgnoreCase(isDefault);
        }

        @Override
        public String toString() {
            return getGrpLevel();
        }
    }
}
