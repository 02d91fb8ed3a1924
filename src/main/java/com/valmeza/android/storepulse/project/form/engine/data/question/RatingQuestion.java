package com.valmeza.android.storepulse.project.form.engine.data.question;

import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

/**
 * Rating answer (type R). Validation and scoring are inherited unchanged from BaseQuestion.
 */
public class RatingQuestion extends BaseQuestion {
}
