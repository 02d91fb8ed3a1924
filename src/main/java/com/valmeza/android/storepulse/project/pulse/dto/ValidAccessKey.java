/*
 * Describes one entry of the valid access key list as Gson parses it, with equality defined by
 * name and formAccessKey together.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidAccessKey implements Serializable {
  @SerializedName("name")
  private String name;

  @SerializedName("description")
  private String description;

  /**
   * An int here, while Walk keeps its domainId as a long.
   */
  @SerializedName("domainId")
  private int domainId;

  @SerializedName("modelId")
  private String modelId;

  @SerializedName("formAccessKey")
  private String formAccessKey;

  @SerializedName("linkedFormTraceId")
  private String linkedFormTraceId;

  @SerializedName("linkedClusterChildId")
  private String linkedClusterChildId;

  @SerializedName("txnCategory")
  private String txnCategory;

  public String getDescription() {
    return description;
  }

  public String getName() {
    return name;
  }

  public String getFormAccessKey() {
    return formAccessKey;
  }

  public String getLinkedFormTraceId() {
    return linkedFormTraceId;
  }

  public String getLinkedClusterChildId() {
    return linkedClusterChildId;
  }

  /**
   * Equal when both name and formAccessKey match; description, ids and txnCategory are ignored, so
   * two entries differing only in those collapse to one in a set.
   */
  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // instanceof also accepts subclasses, unlike the getClass checks in Tab and Walk.
    if (!(obj instanceof ValidAccessKey)) {
      return false;
    }
    ValidAccessKey validAccessKey = (ValidAccessKey) obj;
    if (validAccessKey.name.equals(name) && validAccessKey.formAccessKey.equals
        (formAccessKey)) { return true; }
    return false;
  }

  /**
   * Uses the same two fields as equals, so equal entries hash alike; a null field adds 0, e.g.
   * null name and key k give 31 * 0 + k.hashCode().
   */
  @Override public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (formAccessKey != null ? formAccessKey.hashCode() : 0);
    return result;
  }

}
