/*
 * Plain text question type that takes all fields and behaviour from BaseQuestion unchanged.
 */
package com.valmeza.android.storepulse.project.form.data.question;

public class TextQuestion extends BaseQuestion {
}
