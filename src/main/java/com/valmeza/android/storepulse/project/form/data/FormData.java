/*
 * Holds the parsed content of one form: models, categories, question groups, the question list,
 * per-section settings, score and percentage data, linked forms and violations. Gson fills every
 * field from JSON, and several collections accept either of two key names. Serializable lets the
 * whole tree be passed through Java serialization. Only the question list has a setter. Every
 * getter returns the stored field itself, so a caller that changes a returned list or map changes
 * this object.
 */
package com.valmeza.android.storepulse.project.form.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.FormModel;
import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;
import com.valmeza.android.storepulse.project.pulse.dto.LinkedForm;
import com.valmeza.android.storepulse.project.pulse.dto.ScoreSummary;
import com.valmeza.android.storepulse.project.walk.response.ProjectDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FormData implements Serializable {

  /**
   * Gson reads this from either modelData or modelList; categories and question groups below use
   * the same two-key scheme, and the first matching key found fills the field.
   */
  @SerializedName(value = "modelData", alternate = "modelList")
  private ArrayList<FormModel> models;

  @SerializedName(value = "formCategory", alternate = "formCategoryList")
  private ArrayList<FormCategory> categories;

  @SerializedName(value = "questionGroup", alternate = "groupList")
  private ArrayList<QuestionGroup> questionGroups;

  @SerializedName("questionList")
  private ArrayList<BaseQuestion> questions;

  @SerializedName("infoMsg")
  private String infoMessage;

  @SerializedName("sectionData")
  private HashMap<String, SectionData> sections;

  /** Number from which the question numbering starts */
  @SerializedName("questionStartIndex")
  private int questionStartIndex = 1;

  @SerializedName("formTraceId")
  private String formTraceId;

  @SerializedName("violationData")
  private ArrayList<ProjectDetails> violations;

  @SerializedName("linkedFormList")
  private ArrayList<LinkedForm> linkedForms;

  @SerializedName("scoreData")
  private HashMap<String, ScoreSummary> scores;

  @SerializedName("groupPercent")
  private float groupPercent;

  @SerializedName("modelPercent")
  private float modelPercent;

  /**
   * Percent per group, keyed by a string id; null when the JSON omits groupPercentList.
   */
  @SerializedName("groupPercentList")
  private HashMap<String , Float> groupPercents;

  @SerializedName("navigateGroup")
  private ArrayList<QuestionGroup> navigateGroups;

  @SerializedName("groupCount")
  private float groupCount;

  @SerializedName("token")
  private String token;

  @SerializedName("readOnly")
  private String readOnly;

  /**
   * Returns 1 when the JSON has no questionStartIndex, because Gson runs the field initializer
   * through the implicit no-arg constructor.
   */
  public int getQuestionStartIndex() {
    return questionStartIndex;
  }

  public ArrayList<BaseQuestion> getQuestions() {
    return questions;
  }

  /**
   * Replaces the list reference; the old list is not copied or cleared.
   */
  public void setQuestions(final ArrayList<BaseQuestion> questions) {
    this.questions = questions;
  }

  public ArrayList<LinkedForm> getLinkedForms() {
    return linkedForms;
  }

  /**
   * These nullable getters return null when the matching key is absent from the JSON.
   */
  @Nullable
  public HashMap<String , Float> getGroupPercents() {
    return groupPercents;
  }

  @Nullable
  public HashMap<String, ScoreSummary> getScores() {
    return scores;
  }

  @Nullable
  public ArrayList<ProjectDetails> getViolations() {
    return violations;
  }

  public ArrayList<QuestionGroup> getQuestionGroups() {
    return questionGroups;
  }

  public String getToken() {
    return token;
  }

  public String getInfoMessage() {
    return infoMessage;
  }

  public HashMap<String, SectionData> getSections() {
    return sections;
  }

  public ArrayList<FormModel> getModels() {
    return models;
  }

  public ArrayList<FormCategory> getCategories() {
    return categories;
  }

  public ArrayList<QuestionGroup> getNavigateGroups() {
    return navigateGroups;
  }

  public float getGroupPercent() {
    return groupPercent;
  }

  public float getModelPercent() {
    return modelPercent;
  }

  /**
   * Stored as text and parsed on each call: null or "" gives 0, "12345" gives 12345L, and
   * non-numeric text makes Long.parseLong throw NumberFormatException.
   */
  public long getFormTraceId() {
    return !TextUtils.isEmpty(formTraceId) ? Long.parseLong(formTraceId) : 0;
  }

  public String getReadOnly() {
    return readOnly;
  }
}
