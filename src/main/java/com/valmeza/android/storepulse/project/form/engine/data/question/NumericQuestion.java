package com.valmeza.android.storepulse.project.form.engine.data.question;

import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

/**
 * Number answer (type N). Validation and scoring are inherited unchanged from BaseQuestion.
 */
public class NumericQuestion extends BaseQuestion {
}
