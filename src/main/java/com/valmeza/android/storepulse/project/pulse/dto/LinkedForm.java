/*
 * Carries the data of one linked form as Gson parses it, on top of whatever it inherits from
 * BaseQuestion, with each field bound to the JSON key in its annotation. The getters expose the
 * form and linked access keys, the trace and cluster-child ids, the display date, the linked model
 * name and the two unlink flags. The remaining fields are filled during parsing but have no
 * accessor in this class.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

public class LinkedForm extends BaseQuestion {
  @SerializedName("formAccessKey")
  private String formAccessKey;

  @SerializedName("displayDate")
  private String displayDate;

  @SerializedName("linkedFormTraceId")
  private String linkedFormTraceId;

  @SerializedName("linkedClusterChildId")
  private String linkedClusterChildId;

  /**
   * Primitive flags such as this one stay false when their key is absent from the JSON.
   */
  @SerializedName("unlinkFlag")
  private boolean unlinkFlag;

  @SerializedName("linkedAccessKey")
  private String linkedAccessKey;
  @SerializedName("linkedModelName")
  private String linkedModelName;

  @SerializedName("unlinkEnable")
  private boolean unlinkEnable;

  @SerializedName("linkedModelDesc")
  private String linkedModelDesc;

  @SerializedName("creationTime")
  private String creationTime;

  /**
   * The key read is orginatorFlag exactly as written; the field name itself plays no part in the
   * mapping.
   */
  @SerializedName("orginatorFlag")
  private String originatorFlag;

  @SerializedName("type")
  private String type;

  @SerializedName("linkedResponseEnable")
  private boolean linkedResponseEnable;

  @SerializedName("linkedResponseFlag")
  private boolean linkedResponseFlag;

  public boolean isUnlinkFlag() {
    return unlinkFlag;
  }

  public String getLinkedAccessKey() {
    return linkedAccessKey;
  }

  public String getLinkedModelName() {
    return linkedModelName;
  }

  public boolean isUnlinkEnable() {
    return unlinkEnable;
  }

  public String getFormAccessKey() {
    return formAccessKey;
  }

  public String getDisplayDate() {
    return displayDate;
  }

  public String getLinkedFormTraceId() {
    return linkedFormTraceId;
  }

  public String getLinkedClusterChildId() {
    return linkedClusterChildId;
  }
}
