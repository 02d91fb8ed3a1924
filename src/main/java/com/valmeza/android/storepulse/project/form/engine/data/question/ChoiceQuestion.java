package com.valmeza.android.storepulse.project.form.engine.data.question;

import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

/**
 * Choice among options (types O, M, Y and E). Validation and scoring are inherited unchanged from BaseQuestion.
 */
public class ChoiceQuestion extends BaseQuestion {
}
