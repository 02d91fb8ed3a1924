/*
 * Holds a tag's resource key, name and id, all set once in the constructor with no setters
 * afterwards; only the name has a getter.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable {

  @SerializedName("resourceKey")
  private String resourceKey;

  @SerializedName("tagName")
  private String tagName;

  @SerializedName("tagId")
  private String tagId;


  public Tag(String resourceKey, String tagName, String tagId) {
    this.resourceKey = resourceKey;
    this.tagName = tagName;
    this.tagId = tagId;
  }

  public String getTagName() {
    return tagName;
  }

}
