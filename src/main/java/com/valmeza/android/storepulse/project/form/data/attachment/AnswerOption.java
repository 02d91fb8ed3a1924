/*
 * One answer cell or attachment entry with key, value, option and sub-question ids, types, a point
 * weight and sub-question text. Equality and hashing depend only on key, while natural ordering
 * sorts by optionId read as an integer. Ordering and equality therefore use different fields.
 */
package com.valmeza.android.storepulse.project.form.data.attachment;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;

public class AnswerOption implements Serializable, Comparable {
  /**
   * String fields start as empty rather than null and stay so unless JSON supplies null or a
   * setter passes null.
   */
  @SerializedName("key") private String key = "";
  @SerializedName("value") private String value = "";
  @SerializedName("optionId") private String optionId = "";
  @SerializedName("subQnId") private String subQnId = "";
  @SerializedName("subType") private String subType = "";
  @SerializedName("type") private String type = "";
  @SerializedName("optionPoint") private float optionPoint = 0;
  @SerializedName("subQnText") private String subQnText = "";

  /**
   * Raw Comparable, so the argument is cast here; comparing with a non-AnswerOption throws
   * ClassCastException.
   */
  @Override public int compareTo(@NonNull final Object o) {
    return compareByOptionId((AnswerOption) o);
  }

  public String getKey() {
    return key;
  }

  public void setKey(final String key) {
    this.key = key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(final String value) {
    this.value = value;
  }

  public String getOptionId() {
    return optionId;
  }

  public void setOptionId(final String optionId) {
    this.optionId = optionId;
  }

  public void setSubQnId(final String subQnId) {
    this.subQnId = subQnId;
  }

  public void setSubType(final String subType) {
    this.subType = subType;
  }

  public float getOptionPoint() {
    return optionPoint;
  }

  public void setOptionPoint(final float optionPoint) {
    this.optionPoint = optionPoint;
  }

  public String getType() {
    return type;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public String getSubQnText() {
    return subQnText;
  }

  public void setSubQnText(final String subQnText) {
    this.subQnText = subQnText;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof AnswerOption)) return false;

    final AnswerOption that = (AnswerOption) o;

    // Only key decides equality; value, optionId and points are ignored.
    return key != null ? key.equals(that.key) : that.key == null;
  }

  @Override
  public int hashCode() {
    return key != null ? key.hashCode() : 0;
  }

  /**
   * Converts both optionIds with AppUtils.toInt and compares the numbers, so "10" sorts after "9",
   * unlike a plain string comparison.
   */
  public int compareByOptionId(@NonNull AnswerOption o2) {
    return Integer.valueOf(AppUtils.toInt(optionId))
        .compareTo(Integer.valueOf(AppUtils.toInt(o2.optionId)));
  }
}
