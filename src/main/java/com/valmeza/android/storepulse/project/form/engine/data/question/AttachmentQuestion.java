package com.valmeza.android.storepulse.project.form.engine.data.question;

import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

/**
 * Answer given as attachments (type A). Validation and scoring are inherited unchanged from BaseQuestion.
 */
public class AttachmentQuestion extends BaseQuestion {
}
