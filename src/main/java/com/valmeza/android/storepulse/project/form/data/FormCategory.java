/*
 * Gson-mapped, serializable form category whose JSON keys categoryId, categoryName, categoryDesc
 * and domainId fill public fields; only id and name have getters.
 */
package com.valmeza.android.storepulse.project.form.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormCategory implements Serializable {
  @SerializedName("categoryId")
  public String id;
  @SerializedName("categoryName")
  public String name;
  @SerializedName("categoryDesc")
  public String description;
  @SerializedName("domainId")
  public long domainId;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
