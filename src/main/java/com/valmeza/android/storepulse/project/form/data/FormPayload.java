/*
 * Response wrapper that extends BaseResponse with the form tree from formQuestionData and a
 * separate string from the raw key, each with a plain getter and setter.
 */
package com.valmeza.android.storepulse.project.form.data;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class FormPayload extends BaseResponse {
    @SerializedName("formQuestionData")
    FormData formData;

    @SerializedName("raw")
    String raw;

    public FormData getFormData() {
        return formData;
    }

    public void setFormData(FormData formData) {
        this.formData = formData;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
