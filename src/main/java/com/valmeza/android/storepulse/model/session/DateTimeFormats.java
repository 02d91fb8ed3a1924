/*
 * Maps the JSON array keyed DATE_TIME_FORMAT to a list of KeyValue pairs for date and time
 * formats.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateTimeFormats {
    @SerializedName("DATE_TIME_FORMAT") private List<KeyValue> dateTimeFormats;

    public List<KeyValue> getDateTimeFormats() {
        return dateTimeFormats;
    }
}
