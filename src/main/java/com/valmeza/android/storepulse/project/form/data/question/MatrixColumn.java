/*
 * Holds one matrix sub-question's id, text and type, which Gson fills from the JSON names in each
 * annotation and callers read through plain getters.
 */
package com.valmeza.android.storepulse.project.form.data.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sub-question (column) of a matrix question, read from its subQuestionData.
 */
public class MatrixColumn implements Serializable {
    /**
     * Gson matches on these annotation names, so renaming a field leaves the JSON mapping
     * unchanged.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    @SerializedName("type")
    private String type;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
