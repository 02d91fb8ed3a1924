/*
 * Maps a reply with a META block and a DATA array of parties, each a code and description string.
 * Only the party list is exposed; the META block has no getter.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.hierarchy.ResponseMeta;

import java.io.Serializable;
import java.util.ArrayList;

public class PartyResponse implements Serializable {

    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private ArrayList<Party> data;

    /**
     * Non-static inner class, bound to an enclosing PartyResponse instance.
     */
    public class Party implements Serializable{
        @SerializedName("prtyCode")
        private String prtyCode;

        @SerializedName("prtyDesc")
        private String prtyDesc;

        public String getPrtyCode() {
            return prtyCode;
        }

        public String getPrtyDesc() {
            return prtyDesc;
        }
    }

    public ArrayList<Party> getData() {
        return data;
    }
}
