/*
 * Builds a FormPayload from a form's question list response. The root status must be OK or
 * SUCCESS. The response object is read by Gson into FormData, and each questionList entry becomes
 * the question subclass chosen by its questionType code. Answers come from one of three sources.
 * An AnswerFactory supplies them when factory mode is on and the reenabler flag is off. Otherwise,
 * stored answer text is parsed with AnswerParser, and its file and upload options are turned into
 * Attachments. Failing that, time, date, numeric and slider questions get their default value. The
 * reenabler flag keeps parsed answers from being handed to the factory.
 */
package com.valmeza.android.storepulse.parse;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.storepulse.model.pulse.Attachment;
import com.valmeza.android.storepulse.project.form.engine.AnswerParser;
import com.valmeza.android.storepulse.project.form.data.FormData;
import com.valmeza.android.storepulse.project.form.data.FormPayload;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerOption;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerSet;
import com.valmeza.android.storepulse.project.form.engine.data.question.AttachmentQuestion;
import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;
import com.valmeza.android.storepulse.project.form.engine.data.question.ChoiceQuestion;
import com.valmeza.android.storepulse.project.form.data.question.DateQuestion;
import com.valmeza.android.storepulse.project.form.data.question.FileQuestion;
import com.valmeza.android.storepulse.project.form.data.question.MatrixQuestion;
import com.valmeza.android.storepulse.project.form.engine.data.question.NumericQuestion;
import com.valmeza.android.storepulse.project.form.engine.data.question.RatingQuestion;
import com.valmeza.android.storepulse.project.form.data.question.SliderQuestion;
import com.valmeza.android.storepulse.project.form.data.question.TextQuestion;
import com.valmeza.android.storepulse.project.form.engine.data.question.TimeQuestion;
import com.valmeza.android.storepulse.project.form.engine.factory.AnswerFactory;
import com.valmeza.android.storepulse.util.AppUtils;
import com.valmeza.android.storepulse.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Question deserializer class.
 *
 * @see FormPayload
 */
public class QuestionDeserializer implements JsonDeserializer<FormPayload> {
    /**
     * Supplies the server url, domain id and auth token used to build file attachment links.
     */
    Context context;

    /**
     * Deserializer for project question list response
     *
     * @param json    the response element
     * @param typeOfT the type
     * @param context the deserialization context
     * @return the form payload, or null when parsing fails
     * @throws JsonParseException on parse failure
     */
    @Override
    public FormPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseQuestions(json, typeOfT, context);
    }

    /**
     * The context is used to build attachment urls.
     */
    public QuestionDeserializer(Context context) {
        this.context = context;
    }


    /**
     * Parse the question data of the selected form
     *
     * @param json    The json element that contains the question list
     * @param typeOfT the type
     * @param context the context
     * @return the form payload object, or null on failure
     * @throws JsonParseException the exception on failure
     */

    public FormPayload parseQuestions(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        FormPayload payload = null;
        try {
            JSONObject root = new JSONObject(json.toString());
            // The Gson entry point always passes false for both flags, so stored answer text or
            // defaults are parsed and handed to the answer factory.
            payload = parseQuestionsJson(root, false, false);
        } catch (Exception e) {
            Logger.logError("QuestionDeserializer", e);
        }

        return payload;
    }


    /**
     * Parse the question json data of the selected form
     *
     * @param root             the json object that contains the "status" and the "response"
     * @param factoryMode      when set (and saveForReenabler is not), answers are taken from the answer factory
     * @param saveForReenabler when set, parsed answers are not handed to the answer factory
     * @return the form payload generated, or null when the status is not OK or SUCCESS
     * @throws Exception declared; parse errors are logged
     */
    public FormPayload parseQuestionsJson(JSONObject root, boolean factoryMode, boolean saveForReenabler) throws Exception {
        FormPayload payload = null;
        try {
            // The status must be present and equal OK or SUCCESS, ignoring case. Otherwise payload
            // stays null and null is returned.
            if (root.has("status") && (root.getString("status").equalsIgnoreCase("OK") || root.getString("status")
                    .equalsIgnoreCase("SUCCESS"))) {
                payload = new FormPayload();
                payload.setStatus(root.getString("status"));

                // A missing "response" throws here after payload and its status are already set.
                // The catch logs it, and that partly filled payload is returned without form data;
                // any later exception in the loop ends the same way.
                JSONObject resp = root.getJSONObject("response");
                // FormData is read from the whole response. When questionList exists, its
                // questions are replaced by the typed list built below; without questionList,
                // whatever Gson read is kept.
                FormData formData = AppUtils.getGson().fromJson(resp.toString(), FormData.class);
                if (resp.has("questionList")) {

                    ArrayList<BaseQuestion> questionList = new ArrayList<>();
                    JSONArray questions = resp.getJSONArray("questionList");
                    for (int i = 0; i < questions.length(); i++) {

                        JSONObject jo = questions.getJSONObject(i);

                        // getString throws when an entry has no questionType, which ends the whole
                        // parse through the catch.
                        BaseQuestion question = createQuestion(jo.getString("questionType"), jo.toString());
                        // A fresh factory is made for each question, and every use of it goes
                        // through forQuestion(question).
                        AnswerFactory factory = new AnswerFactory();

                        // In factory mode the selected answers come from the factory. Row answers
                        // also come from it for file questions (type F) or when allowDefault is Y.
                        // Stored answer text and defaults are not read in this branch.
                        if (factoryMode && !saveForReenabler) {
                            question.setSelectedAnswers(factory.forQuestion(question).getSelectedAnswers());

                            if ("F".equals(question.getQuestionType()) || "Y".equals(question.getAllowDefault())) {
                                question.setRowAnswers(factory.forQuestion(question).getRowAnswers());
                            }
                        } else if (!TextUtils.isEmpty(question.getAnswerText())) {

                            // The answer text is parsed according to the question type. The
                            // resulting set, even null, is stored on the question below.
                            AnswerSet set = AnswerParser.parseAnswers(question.getQuestionType(), question.getAnswerText());

                            if (set != null && set.getAttachments() != null) {
                                ArrayList<Attachment> attachments = new ArrayList<>();
                                ArrayList<AnswerOption> atts = set.getAttachments();
                                for (int k = 0; k < atts.size(); k++) {
                                    AnswerOption opt = atts.get(k);
                                    // Only options of type U or F become attachments. Example: an
                                    // F option with key "report.pdf" and value "k1" gets a url to
                                    // the server's openAttachment page. The url carries the domain
                                    // id, "k1" url-encoded as the file key, the auth token, and
                                    // "report.pdf" url-encoded as the file name. A U option uses
                                    // its key as both file and name.
                                    if ("U".equals(opt.getType()) || "F".equals(opt.getType())) {
                                        Attachment at = new Attachment();
                                        if ("F".equals(opt.getType())) {
                                            at.setFile(String.format("%1$s/appView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s",
                                                    AppUtils.getServerUrl(context), AppUtils.getDomainId(context), "QUESTION_RESPONSE",
                                                    AppUtils.urlEncode(opt.getValue()), AppUtils.getAuthToken(context), AppUtils.urlEncode(opt.getKey())));
                                            at.setName(opt.getKey());
                                        } else {
                                            at.setFile(opt.getKey());
                                            at.setName(opt.getKey());
                                        }
                                        at.setAttachmentKey(opt.getValue());
                                        at.setQnId(question.getQuestionId());
                                        at.setType(opt.getType());
                                        attachments.add(at);
                                    }
                                }
                                // The list is set even when it is empty because no option was of
                                // type U or F.
                                question.setAttachments(attachments);
                                if (!saveForReenabler) {
                                    factory.forQuestion(question).withAttachments(attachments);
                                }

                            }
                            question.setAnswerSet(set);
                            // The parsed set is kept both as an object and as its Gson JSON text.
                            question.setAnswerJson(AppUtils.getGson().toJson(set));
                            if (!saveForReenabler) {
                                factory.forQuestion(question).withAnswerSet(set);
                            }
                        } else if (!TextUtils.isEmpty(question.getDefaultValue()) && isTextType(question.getQuestionType())) {
                            AnswerSet set = new AnswerSet();
                            ArrayList<AnswerOption> response = new ArrayList<>();
                            AnswerOption opt = new AnswerOption();
                            opt.setKey(question.getDefaultValue());
                            opt.setValue(question.getDefaultValue());
                            response.add(opt);
                            set.setResponses(response);
                            question.setAnswerSet(set);
                            if (!saveForReenabler) {
                                factory.forQuestion(question).withAnswerSet(set);
                            }
                        }
                        // Every question is added whichever branch ran, so the list keeps the
                        // order of questionList.
                        questionList.add(question);
                    }
                    formData.setQuestions(questionList);
                }
                payload.setFormData(formData);
                // The raw root JSON is kept alongside the parsed form data.
                payload.setRaw(root.toString());
            }

        } catch (Exception e) {
            Logger.logError("QuestionDeserializer", e);
        }
        return payload;
    }

    /**
     * Creates the question class that matches the question type
     *
     * @param type   like text, numeric etc
     * @param answer the question json as string
     * @return the new Question object with answer if present
     */

    private BaseQuestion createQuestion(String type, String answer) {
        BaseQuestion baseQuestion;
        Gson gson = AppUtils.getGson();
        // O, M, Y and E share ChoiceQuestion, and X and V share MatrixQuestion. Any other code
        // falls back to BaseQuestion, so the question is still read but without subclass fields.
        switch (type) {
            case "T":
                baseQuestion = gson.fromJson(answer, TimeQuestion.class);
                break;
            case "L":
                baseQuestion = gson.fromJson(answer, TextQuestion.class);
                break;
            case "D":
                baseQuestion = gson.fromJson(answer, DateQuestion.class);
                break;
            case "N":
                baseQuestion = gson.fromJson(answer, NumericQuestion.class);
                break;
            case "O":
            case "M":
            case "Y":
            case "E":
                baseQuestion = gson.fromJson(answer, ChoiceQuestion.class);
                break;
            case "R":
                baseQuestion = gson.fromJson(answer, RatingQuestion.class);
                break;
            case "G":
                baseQuestion = gson.fromJson(answer, SliderQuestion.class);
                break;
            case "A":
                baseQuestion = gson.fromJson(answer, AttachmentQuestion.class);
                break;
            case "F":
                baseQuestion = gson.fromJson(answer, FileQuestion.class);
                break;
            case "X":
            case "V":
                baseQuestion = gson.fromJson(answer, MatrixQuestion.class);
                break;
            default:
                baseQuestion = gson.fromJson(answer, BaseQuestion.class);
                break;
        }

        return baseQuestion;
    }

    private boolean isTextType(final String type) {
        // These are the codes that createQuestion maps to time, date, numeric and slider
        // questions.
        return type.equals("T") || type.equals("D") || type.equals("N") || type.equals("G");
    }
}
