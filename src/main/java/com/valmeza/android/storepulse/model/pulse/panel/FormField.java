package com.valmeza.android.storepulse.model.pulse.panel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The type Form field.
 */
/*
* This basically captures the desired form from the regula jsonstring elements.Used to represent formfield Jsonelements
* */
public class FormField implements Serializable {

    /**
     * Settable as well as parsed, so a message set later replaces the one from the JSON.
     */
    @SerializedName("errorMessage")
    private String errorMessage;
    /**
     * JSON keys use a fld prefix that the Java names drop: fldSeq to seq, fldId to id, fldType to
     * type, fldDefValue to defaultValue.
     */
    @SerializedName("fldSeq")
    private String seq;
    /**
     * The Field id.
     */
    @SerializedName("fldId")
    private String id;
    /**
     * The Field type.
     */
    @SerializedName("fldType")
    private String type;
    /**
     * The Field name.
     */
    @SerializedName("fldName")
    private String name;
    /**
     * size, range, charSizeRange and decimal are kept as the raw JSON strings; nothing here parses
     * or checks them.
     */
    @SerializedName("fldSize")
    private String size;
    /**
     * The implicit no-arg constructor runs under Gson, so mandatory, image and imageMandatory are
     * "" when their keys are missing, while the other strings stay null.
     */
    @SerializedName("fldMandatory")
    private String mandatory = "";
    @SerializedName("fldRange")
    private String range;
    /**
     * charSizeRange has no fld prefix, unlike range above it.
     */
    @SerializedName("charSizeRange")
    private String charSizeRange;
    @SerializedName("fldDefValue")
    private String defaultValue;
    /**
     * The Field mask.
     */
    @SerializedName("fldMask")
    private String mask;
    @SerializedName("fldComment")
    private String comment;
    @SerializedName("fldOptions")
    private String options;
    /**
     * answerValue, attachFilePath and attachmentAdded also have setters, so their values can
     * differ from what was parsed.
     */
    @SerializedName("answerValue")
    private String answerValue;
    /**
     * The Field external.
     */
    @SerializedName("fldExternal")
    private String external;
    /**
     * The Field image.
     */
    @SerializedName("fldImage")
    private String image = "";
    @SerializedName("fldImgMandatory")
    private String imageMandatory = "";
    @SerializedName("attachFilePath")
    private String attachFilePath;
    @SerializedName("fldDecimal")
    private String decimal;
    @SerializedName("boxId")
    private String boxId;
    /**
     * A primitive boolean, so it is false when the key is absent.
     */
    @SerializedName("attachmentAdded")
    private boolean attachmentAdded;

    /**
     * Sets error message.
     *
     * @param message the message
     */
    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    /**
     * Gets error message.
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCharSizeRange() {
        return charSizeRange;
    }

    /**
     * Gets decimal.
     *
     * @return the decimal
     */
    public String getDecimal() {
        return decimal;
    }

    /**
     * Gets seq.
     *
     * @return the seq
     */
    public String getSeq() {
        return seq;
    }

    /**
     * Sets seq.
     *
     * @param seqNo the seq no
     */
    public void setSeq(String seqNo) {
        this.seq = seqNo;
    }

    /**
     * Gets mandatory.
     *
     * @return the mandatory
     */
    public String getMandatory() {
        return mandatory;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets size.
     *
     * @return the size
     */
    public String getSize() {
        return size;
    }

    /**
     * Gets range.
     *
     * @return the range
     */
    public String getRange() {
        return range;
    }

    /**
     * Gets default value.
     *
     * @return the default value
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Gets mask.
     *
     * @return the mask
     */
    public String getMask() {
        return mask;
    }

    /**
     * Gets options.
     *
     * @return the options
     */
    public String getOptions() {
        return options;
    }

    /**
     * Gets image.
     *
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * Gets external.
     *
     * @return the external
     */
    public String getExternal() {
        return external;
    }

    /**
     * Gets image mandatory.
     *
     * @return the image mandatory
     */
    public String getImageMandatory() {
        return imageMandatory;
    }

    /**
     * Gets attach file path.
     *
     * @return the attach file path
     */
    public String getAttachFilePath() {
        return attachFilePath;
    }

    /**
     * Sets attach file path.
     *
     * @param attachFilePath the attach file path
     */
    public void setAttachFilePath(String attachFilePath) {
        this.attachFilePath = attachFilePath;
    }

    /**
     * Gets answer value.
     *
     * @return the answer value
     */
    public String getAnswerValue() {
        return answerValue;
    }

    /**
     * Sets answer value.
     *
     * @param answerValue the answer value
     */
    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }

    /**
     * Is attachment added boolean.
     *
     * @return the boolean
     */
    public boolean isAttachmentAdded() {
        return attachmentAdded;
    }

    /**
     * Sets attachment added.
     *
     * @param attachmentAdded the attachment added
     */
    public void setAttachmentAdded(boolean attachmentAdded) {
        this.attachmentAdded = attachmentAdded;
    }
}
