/*
 * Slider question carrying its range and step settings as text from JSON. Its validate runs the
 * base check, then adds a mandatory error when the question is mandatory, not read-only and has no
 * responses. With no errors it sets the list to null and returns true.
 */
package com.valmeza.android.storepulse.project.form.data.question;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

public class SliderQuestion extends BaseQuestion {
    @SerializedName("needSmooth")
    private String needSmooth;
    @SerializedName("stepStart")
    private String stepStart;
    @SerializedName("stepEnd")
    private String stepEnd;
    @SerializedName("stepSize")
    private String stepSize;
    @SerializedName("showPosition")
    private String showPosition;
    @SerializedName("updatePosition")
    private String updatePosition;

    public String getStepStart() {
        return stepStart;
    }

    public String getStepEnd() {
        return stepEnd;
    }

    public String getStepSize() {
        return stepSize;
    }

    @Override
    public boolean validate(final Context context) {
        super.validate(context);
        // Reuses an existing list so entries added before this point are kept.
        if (errors == null) {
            errors = new ArrayList<>();
        }

        if (!"Y".equals(readOnly)) {
            if (isMandatory() && (getAnswerSet() == null || getAnswerSet().getResponses() == null ||
                    getAnswerSet().getResponses().size() <= 0)) {
                errors.add(context.getString(R.string.FIELD_MANDATORY));
            }
        }

        // Null rather than an empty list signals that the question passed.
        if (errors.size() > 0) {
            return false;
        } else {
            errors = null;
        }
        return true;

    }
}
