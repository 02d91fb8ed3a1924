package com.valmeza.android.storepulse.project.form.engine.data.question;

import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

/**
 * Time answer (type T). Validation and scoring are inherited unchanged from BaseQuestion.
 */
public class TimeQuestion extends BaseQuestion {
}
