package com.valmeza.android.storepulse.project.form.engine.factory;

import com.valmeza.android.storepulse.model.pulse.Attachment;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerSet;
import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps, for the whole process, the answers given to each question (by question id), so that a
 * form read again can take them over.
 */
public class AnswerFactory {

    private static final HashMap<Integer, QuestionAnswers> ANSWERS = new HashMap<>();

    /** The answers kept for this question, empty at first. */
    public QuestionAnswers forQuestion(BaseQuestion question) {
        synchronized (ANSWERS) {
            QuestionAnswers answers = ANSWERS.get(question.getQuestionId());
            if (answers == null) {
                answers = new QuestionAnswers();
                ANSWERS.put(question.getQuestionId(), answers);
            }
            return answers;
        }
    }

    /**
     * Answers of one question: the chosen responses and the attached files (one row each).
     */
    public static class QuestionAnswers {
        private AnswerSet answerSet;
        private ArrayList<Attachment> attachments;

        public QuestionAnswers withAnswerSet(AnswerSet answerSet) {
            this.answerSet = answerSet;
            return this;
        }

        public QuestionAnswers withAttachments(ArrayList<Attachment> attachments) {
            this.attachments = attachments;
            return this;
        }

        /** The responses kept, null when none. */
        public ArrayList<?> getSelectedAnswers() {
            return answerSet == null ? null : answerSet.getResponses();
        }

        public ArrayList<Attachment> getRowAnswers() {
            return attachments;
        }
    }
}
