/*
 * Splits the tab list into read tabs under key R and create tabs under key C, the same letters
 * that Tab.actOnTabCode and Tab.formTabCode return.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

import java.util.ArrayList;

public class TabListData extends BaseResponse {
  @SerializedName("R")
  ArrayList<Tab> readTabs;
  @SerializedName("C")
  ArrayList<Tab> createTabs;

  public ArrayList<Tab> getReadTabs() {
    return readTabs;
  }

  public ArrayList<Tab> getCreateTabs() {
    return createTabs;
  }
}
