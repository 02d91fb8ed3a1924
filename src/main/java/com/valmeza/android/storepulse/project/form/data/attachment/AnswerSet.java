/*
 * Holds a question's answers: a list of responses with no fixed element type, a comment that
 * starts as empty, and attachment entries stored as AnswerOption items.
 */
package com.valmeza.android.storepulse.project.form.data.attachment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerSet implements Serializable {
  /**
   * The wildcard type lets each question pick its shape: DateQuestion reads elements as
   * AnswerOption, and MatrixQuestion reads them as row lists of AnswerOption.
   */
  @SerializedName("response") private ArrayList<?> responses;
  @SerializedName("comment") private String comment = "";
  @SerializedName("attachmentResponse") private ArrayList<AnswerOption> attachments;

  public ArrayList<?> getResponses() {
    return responses;
  }

  public ArrayList<AnswerOption> getAttachments() {
    return attachments;
  }

  public void setAttachments(final ArrayList<AnswerOption> attachments) {
    this.attachments = attachments;
  }

  public void setResponses(final ArrayList<?> responses) {
    this.responses = responses;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(final String comment) {
    this.comment = comment;
  }
}
