/*
 * Room entity for the broadcastMessage table that Gson can also fill from JSON, keyed by
 * broadcastId, with a nested listener interface for handing one message to a receiver.
 */
package com.valmeza.android.storepulse.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "broadcastMessage")
public class BroadcastMessage {
    public static interface BroadcastMessageListener {
        void onBroadcastMessage(BroadcastMessage message);
    }

    /**
     * Starts as an empty string so a new message has non-null text; the setter still stores
     * whatever it is given.
     */
    @NonNull
    @SerializedName("broadcastMsgTitle")
    @ColumnInfo(name = "broadcastMsgTitle")
    private String broadcastMsgTitle = "";

    @NonNull
    @SerializedName("broadcastId")
    @PrimaryKey
    @ColumnInfo(name = "broadcastId")
    private int broadcastId;

    @NonNull
    @SerializedName("broadcastMsgDesc")
    @ColumnInfo(name = "broadcastMsgDesc")
    private String broadcastMsgDesc = "";

    public void setBroadcastMsgTitle(String broadcastMsgTitle) {
        this.broadcastMsgTitle = broadcastMsgTitle;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setBroadcastMsgDesc(String broadcastMsgDesc) {
        this.broadcastMsgDesc = broadcastMsgDesc;
    }

    public String getBroadcastMsgTitle() {
        return broadcastMsgTitle;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public String getBroadcastMsgDesc() {
        return broadcastMsgDesc;
    }

    /**
     * Returns only the id, so a message with broadcastId 42 prints as "42".
     */
    @Override
    public String toString() {
        return String.valueOf(broadcastId);
    }
}
