/*
 * Groups the two lists a linked-forms payload carries: the linked forms under modelLinkedFormList
 * and the valid access keys under validAccessKeyList.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LinkedFormsData implements Serializable {
  @SerializedName("modelLinkedFormList")
  private List<LinkedForm> linkedForms;

  @SerializedName("validAccessKeyList")
  private List<ValidAccessKey> validAccessKeys;

  /**
   * Gives null rather than an empty list when modelLinkedFormList was absent.
   */
  public List<LinkedForm> getLinkedForms() {
    return linkedForms;
  }

  public List<ValidAccessKey> getValidAccessKeys() {
    return validAccessKeys;
  }
}
