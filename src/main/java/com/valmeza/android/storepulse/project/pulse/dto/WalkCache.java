/*
 * Holds a list of walks with related comments, a last fetch time and four counts, all parsed by
 * Gson; WalkCacheResponse carries one under its response key.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.pulse.comment.RspComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalkCache implements Serializable {
  // The primary name is empty; the list arrives under one of the alternate keys.
  @SerializedName(value = "", alternate = {"walkList", "modelList"})
  private ArrayList<Walk> walks;

  @SerializedName("commentDataList")
  private List<RspComment> comments;

  /**
   * Stays 0 when the key is absent and setLastFetchTime has not been called.
   */
  @SerializedName("lastFetchTime")
  private long lastFetchTime;

  /**
   * The four counts use hyphenated JSON keys, so each needs its annotation to map at all; none of
   * them has an accessor in this class.
   */
  @SerializedName("create-count")
  private int createCount;
  @SerializedName("submit-count")
  private int submitCount;
  @SerializedName("act-on-create-count")
  private int actOnCreateCount;
  @SerializedName("act-on-submit-count")
  private int actOnSubmitCount;

  public ArrayList<Walk> getWalks() {
    return walks;
  }

  public List<RspComment> getComments() {
    return comments;
  }

  public void setComments(List<RspComment> comments) {
    this.comments = comments;
  }

  public long getLastFetchTime() {
    return lastFetchTime;
  }

  public void setLastFetchTime(long lastFetchTime) {
    this.lastFetchTime = lastFetchTime;
  }

  /**
   * Keeps the caller's list reference itself, so later changes to that list show up here.
   */
  public void setWalks(ArrayList<Walk> walks) {
    this.walks = walks;
  }
}
