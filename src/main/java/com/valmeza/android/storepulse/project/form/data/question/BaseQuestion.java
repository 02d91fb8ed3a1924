package com.valmeza.android.storepulse.project.form.data.question;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.pulse.Attachment;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerOption;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerSet;
import com.valmeza.android.storepulse.project.form.data.option.OptionItem;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a form as the server sends it in "questionList", with the answer given to it.
 * Question types with checks of their own extend it; any other type is read as this class.
 */
public class BaseQuestion implements Serializable {
    @SerializedName("questionId")
    private int questionId;
    @SerializedName("questionType")
    protected String questionType;
    @SerializedName("readOnly")
    protected String readOnly;
    @SerializedName("required")
    protected String required;
    @SerializedName("attachmentRequired")
    protected String attachmentRequired;
    @SerializedName("orientation")
    protected String orientation;
    @SerializedName("subQuestionData")
    protected String subQuestionData;
    @SerializedName("allowDefault")
    private String allowDefault;
    @SerializedName("defaultValue")
    private String defaultValue;
    @SerializedName("answerText")
    private String answerText;
    @SerializedName("optionList")
    private ArrayList<OptionItem> options;

    /** Messages of the last validate; null when it passed. */
    protected ArrayList<String> errors;
    private AnswerSet answerSet;
    private String answerJson;
    private ArrayList<Attachment> attachments;

    /**
     * Checks common to every type: none. Clears the messages of the last run, so a type's own
     * checks start from an empty slate.
     */
    public boolean validate(Context context) {
        errors = null;
        return true;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public AnswerSet getAnswerSet() {
        return answerSet;
    }

    public void setAnswerSet(AnswerSet answerSet) {
        this.answerSet = answerSet;
    }

    /** Takes the given responses as the answer, keeping the comment and attachments. */
    public void setSelectedAnswers(ArrayList<?> responses) {
        if (answerSet == null) {
            answerSet = new AnswerSet();
        }
        answerSet.setResponses(responses);
    }

    public void setRowAnswers(ArrayList<Attachment> rows) {
        setAttachments(rows);
    }

    public String getAnswerJson() {
        return answerJson;
    }

    public void setAnswerJson(String answerJson) {
        this.answerJson = answerJson;
    }

    public String getAnswerText() {
        return answerText;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * One answer per option, keyed by the option label; an option whose default is "true" starts
     * chosen.
     */
    public ArrayList<?> buildAnswers(Context context) {
        ArrayList<AnswerOption> answers = new ArrayList<>();
        ArrayList<OptionItem> items = getOptions(context);
        if (items != null) {
            for (OptionItem item : items) {
                AnswerOption option = new AnswerOption();
                option.setOptionId(item.getId());
                option.setKey(item.getLabel());
                option.setOptionPoint(AppUtils.parseNumber(item.getPoints()).floatValue());
                option.setValue("true".equals(item.getDefaultValue()) ? item.getKey() : "");
                answers.add(option);
            }
        }
        return answers;
    }

    /** Sum of the points of every answered option. */
    public float computeScore(Context context) {
        float score = 0;
        if (answerSet != null && answerSet.getResponses() != null) {
            for (Object response : answerSet.getResponses()) {
                if (response instanceof AnswerOption && !TextUtils.isEmpty(((AnswerOption) response).getValue())) {
                    score += ((AnswerOption) response).getOptionPoint();
                }
            }
        }
        return score;
    }

    public ArrayList<OptionItem> getOptions(Context context) {
        return options;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getSubQuestionData() {
        return subQuestionData;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getAllowDefault() {
        return allowDefault;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isMandatory() {
        return "Y".equals(required);
    }
}
