/*
 * Date question that checks its first response against the date pattern in format. validate runs
 * the base check first. Unless readOnly is "Y", it adds a mandatory error when no response exists
 * and a format error when the text fails to parse or its length differs from the pattern's. Errors
 * go into the inherited errors list, which is set to null on success.
 */
package com.valmeza.android.storepulse.project.form.data.question;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerOption;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DateQuestion extends BaseQuestion {
    @SerializedName("format")
    private String format;

    public String getFormat() {
        return format;
    }

    @Override
    public boolean validate(final Context context) {
        super.validate(context);
        // Reuses an existing list so entries added before this point are kept.
        if (errors == null) {
            errors = new ArrayList<>();
        }

        if (!"Y".equals(readOnly)) {
            if (isMandatory()) {
                if (getAnswerSet() == null || getAnswerSet().getResponses() == null ||
                        getAnswerSet().getResponses().size() <= 0) {

                    // An unanswered mandatory date gets both the mandatory message and the format
                    // hint.
                    errors.add(context.getString(R.string.FIELD_MANDATORY));
                    errors.add(String.format(context.getString(R.string.DATE_TYPE_ERROR),
                            format));
                }
            }
            if (getAnswerSet() != null && getAnswerSet().getResponses() != null &&
                    getAnswerSet().getResponses().size() > 0) {
                String value = ((AnswerOption) getAnswerSet().getResponses().get(0)).getValue();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // A null or malformed pattern makes the constructor throw, and the catch
                        // below turns that into the same format error.
                        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale
                                .getDefault());
                        final Date date = sdf.parse(value);
                        // The length check rejects lenient parses: with pattern dd/MM/yyyy,
                        // "1/2/2024" parses but has 8 characters against 10, so it is flagged.
                        if (date == null || value.length() != format.length()) {
                            errors.add(String.format(context.getString(R.string.DATE_TYPE_ERROR),
                                    format));
                        }
                    } catch (Exception e) {
                        errors.add(String.format(context.getString(R.string.DATE_TYPE_ERROR),
                                format));
                    }
                }
            }
        }

        if (errors.size() > 0) {
            return false;
        } else {
            // Null rather than an empty list signals that the question passed.
            errors = null;
        }
        return true;
    }
}
