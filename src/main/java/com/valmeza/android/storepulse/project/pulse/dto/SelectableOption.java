/*
 * One option with a key, a description read from desc and a selected flag; the fields are public,
 * so they can be set directly as well as read through the getters.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;

public class SelectableOption {
  @SerializedName("selected")
  public boolean selected;
  @SerializedName("desc")
  public String description;
  @SerializedName("key")
  public String key;

  public boolean isSelected() {
    return selected;
  }

  public String getDescription() {
    return description;
  }

  public String getKey() {
    return key;
  }
}
