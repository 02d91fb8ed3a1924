/*
 * Wraps a server reply as a message code, a message and a data block, which Gson fills from the
 * matching keys.
 */
package com.valmeza.android.storepulse.model.addtask;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiResponse {

    @SerializedName(value = "messageCode")
    private String messageCode;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "data")
    private ResponseData data;

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessage() {
        return message;
    }

    public ResponseData getData() {
        return data;
    }

    /**
     * This non-static inner class carries the unit display strings and the deleted unit ids, the
     * ids held as a single string rather than a list.
     */
    public class ResponseData {
        @SerializedName(value = "unitDispList")
        private ArrayList<String> unitDispList;

        @SerializedName(value = "delUnitIds")
        private String delUnitIds;

        public ArrayList<String> getUnitDispList() {
            return unitDispList;
        }

        public String getDelUnitIds() {
            return delUnitIds;
        }
    }
}
