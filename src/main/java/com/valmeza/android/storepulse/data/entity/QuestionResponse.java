/*
 * Room entity for the questionResponse table, also mapped by Gson, holding one answer per question
 * id along with its type, subtype and attachment text; equality in collections depends on qnId
 * alone.
 */
package com.valmeza.android.storepulse.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "questionResponse")
public class QuestionResponse {
    public QuestionResponse() {
    }

    @Ignore
    public QuestionResponse(int qnId) {
        this.qnId = qnId;
    }

    @NonNull
    @SerializedName("qnId")
    @PrimaryKey
    @ColumnInfo(name = "qnId")
    private int qnId;

    /**
     * Text fields start empty, so a response built from an id alone has no null strings until a
     * setter stores one.
     */
    @NonNull
    @SerializedName("answer")
    @ColumnInfo(name = "answer")
    private String answer = "";

    @NonNull
    @SerializedName("questionType")
    @ColumnInfo(name = "questionType")
    private String questionType = "";

    @NonNull
    @SerializedName("questionSubType")
    @ColumnInfo(name = "questionSubType")
    private String questionSubType = "";

    @NonNull
    @SerializedName("attachments")
    @ColumnInfo(name = "attachments")
    private String attachments = "";

    public int getQnId() {
        return qnId;
    }

    public void setQnId(int qnId) {
        this.qnId = qnId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionSubType() {
        return questionSubType;
    }

    public void setQuestionSubType(String questionSubType) {
        this.questionSubType = questionSubType;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * Compares only qnId and exact class, so two responses for question 7 are equal even with
     * different answers; a HashSet keeps just the first one added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuestionResponse that = (QuestionResponse) o;

        return qnId == that.qnId;
    }

    /**
     * Uses the id itself as the hash, so qnId 7 hashes to 7, consistent with equals.
     */
    @Override
    public int hashCode() {
        return qnId;
    }
}
