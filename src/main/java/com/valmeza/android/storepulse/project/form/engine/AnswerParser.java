package com.valmeza.android.storepulse.project.form.engine;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerOption;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerSet;
import com.valmeza.android.storepulse.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads the answer text the server keeps for a question.
 */
public final class AnswerParser {

    private AnswerParser() {
    }

    /**
     * The text is an answer set in JSON: "response", "comment", "attachmentResponse". Matrix
     * questions (X, V) answer with one list of options per row, the others with one list of
     * options. Text that is not a JSON object is a plain answer: one option holding it as key and
     * value. Returns null for text that cannot be read.
     */
    public static AnswerSet parseAnswers(String type, String answerText) {
        try {
            JsonElement root = JsonParser.parseString(answerText);
            if (!root.isJsonObject()) {
                return plainAnswer(answerText);
            }
            JsonObject object = root.getAsJsonObject();
            AnswerSet set = AppUtils.getGson().fromJson(object, AnswerSet.class);
            if (object.has("response")) {
                Type responseType = "X".equals(type) || "V".equals(type)
                        ? new TypeToken<ArrayList<ArrayList<AnswerOption>>>() {}.getType()
                        : new TypeToken<ArrayList<AnswerOption>>() {}.getType();
                set.setResponses(AppUtils.getGson().<ArrayList<?>>fromJson(object.get("response"), responseType));
            }
            return set;
        } catch (Exception e) {
            return plainAnswer(answerText);
        }
    }

    private static AnswerSet plainAnswer(String answerText) {
        if (answerText == null) {
            return null;
        }
        AnswerOption option = new AnswerOption();
        option.setKey(answerText);
        option.setValue(answerText);
        ArrayList<AnswerOption> responses = new ArrayList<>();
        responses.add(option);
        AnswerSet set = new AnswerSet();
        set.setResponses(responses);
        return set;
    }
}
