package com.valmeza.android.storepulse.model.pulse.comment;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Rows are keyed by feedKey and clusterId together. Both default to empty so Room's non-null key
 * columns always have a value.
 */
@Entity(tableName = "countData", primaryKeys = {"feedKey", "clusterId"})
public class CountData {
    @SerializedName("count")
    @ColumnInfo(name = "count")
    private int count;

    @SerializedName("unread")
    @ColumnInfo(name = "unread")
    private boolean unread;

    @SerializedName("clusterId")
    @ColumnInfo(name = "clusterId")
    @NonNull
    private String clusterId = "";

    @SerializedName("feedKey")
    @ColumnInfo(name = "feedKey")
    @NonNull
    private String feedKey = "";

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @NonNull
    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(@NonNull String clusterId) {
        this.clusterId = clusterId;
    }

    @NonNull
    public String getFeedKey() {
        return feedKey;
    }

    public void setFeedKey(@NonNull String feedKey) {
        this.feedKey = feedKey;
    }

    // Equality checks feedKey only. Rows for one feed under different clusterIds, counts or unread
    // flags compare equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CountData countData = (CountData) o;
        return getFeedKey().equals(countData.getFeedKey());
    }
}
