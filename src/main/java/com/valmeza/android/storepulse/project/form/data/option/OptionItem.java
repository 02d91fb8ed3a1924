/*
 * One selectable option from form JSON: key, label, id, a points value kept as text that defaults
 * to "0", and a default value under the JSON key default.
 */
package com.valmeza.android.storepulse.project.form.data.option;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionItem implements Serializable {
  @SerializedName("key")
  public String key;
  @SerializedName("label")
  public String label;
  @SerializedName("id")
  public String id;
  @SerializedName("points")
  public String points = "0";
  /**
   * Kept as text; MatrixQuestion presets a choice cell when this is "true" and copies it unchanged
   * into G and T cells.
   */
  @SerializedName("default")
  public String defaultValue;

  public String getKey() {
    return key;
  }

  public String getLabel() {
    return label;
  }

  public String getPoints() {
    return points;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getId() {
    return id;
  }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setId(String id) {
        this.id = id;
    }
}
