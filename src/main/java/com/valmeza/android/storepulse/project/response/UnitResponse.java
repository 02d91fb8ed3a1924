/*
 * Maps a reply whose DATA object holds units grouped under the key "All Units", each unit with an
 * id and name. Reaching a unit takes getData, then getAllUnits.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.ResponseMeta;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitResponse implements Serializable {
    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private UnitGroup data;

    public class UnitGroup implements Serializable{
        /**
         * The key contains a space, which no Java identifier can, so the annotation supplies it.
         */
        @SerializedName("All Units")
        private ArrayList<Unit> allUnits;

        public ArrayList<Unit> getAllUnits() {
            return allUnits;
        }
    }

    /**
     * Unit is a sibling inner class of UnitGroup, not nested in it; both need an enclosing
     * UnitResponse.
     */
    public class Unit implements Serializable{
        @SerializedName("unitId")
        private String unitId;

        @SerializedName("unitName")
        private String unitName;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }
    }

    public UnitGroup getData() {
        return data;
    }
}
