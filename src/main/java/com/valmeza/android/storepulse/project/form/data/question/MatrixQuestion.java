/*
 * Grid question whose columns come from the sub-question JSON and whose cells come from the option
 * list. buildAnswers makes one row of AnswerOption per column and one cell per option, presetting
 * values by the column type when orientation is "V" and by the question type otherwise.
 * computeScore sums the points of cells that have a value. validate requires every row to pass
 * isRowValid when the question is mandatory and not read-only. The columns field is shared:
 * buildAnswers always reparses it, and allRowsValid reparses it for vertical grids just before
 * isRowValid reads it.
 */
package com.valmeza.android.storepulse.project.form.data.question;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerOption;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerSet;
import com.valmeza.android.storepulse.project.form.data.option.OptionItem;
import com.valmeza.android.storepulse.util.AppUtils;
import com.valmeza.android.storepulse.util.Logger;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

public class MatrixQuestion extends BaseQuestion {
    @SerializedName("size")
    private String size;
    @SerializedName("stepStart")
    private String stepStart;
    @SerializedName("stepEnd")
    private String stepEnd;
    @SerializedName("stepSize")
    private String stepSize;
    @SerializedName("minNum")
    private String minNum;
    @SerializedName("maxNum")
    private String maxNum;
    @SerializedName("defaultParams")
    private String defaultParams;
    /**
     * Has no annotation, so Gson may also fill it from a JSON key named columns; buildAnswers and
     * allRowsValid overwrite it from the sub-question data.
     */
    private ArrayList<MatrixColumn> columns;

    public String getSize() {
        return size;
    }

    public String getStepStart() {
        return stepStart;
    }

    public String getStepEnd() {
        return stepEnd;
    }

    public String getStepSize() {
        return stepSize;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getMinNum() {
        return minNum;
    }

    @Override
    public AnswerSet getAnswerSet() {
        return super.getAnswerSet();
    }

    @Override
    public boolean validate(final Context context) {
        super.validate(context);
        if (errors == null) {
            errors = new ArrayList<>();
        }

        // Short-circuit order means allRowsValid runs only for editable, mandatory questions; any
        // errors already in the list are kept.
        if (!"Y".equals(readOnly) && isMandatory() && !allRowsValid()) {
            errors.add(context.getString(R.string.QN_ALL_MANDATORY));
        }

        if (errors.size() > 0) {
            return false;
        } else {
            errors = null;
        }
        return true;
    }


    @Override
    public ArrayList<?> buildAnswers(final Context context) {
        final ArrayList<OptionItem> options = getOptions(context);
        final ArrayList<ArrayList<AnswerOption>> list = new ArrayList<>();

        // Reparsed on every call; Gson returns null for null or empty JSON, and in that case the
        // method returns an empty list.
        columns = new Gson().fromJson(getSubQuestionData(),
                new TypeToken<ArrayList<MatrixColumn>>() {}.getType());
        if (columns != null && options != null) {
            for (MatrixColumn column : columns) {
                // Rows follow column order and cells follow option order, so response i lines up
                // with column i when isRowValid looks up a column type.
                ArrayList<AnswerOption> row = new ArrayList<>(0);
                for (OptionItem item : options) {
                    final AnswerOption option = new AnswerOption();
                    option.setOptionId(item.getId());
                    option.setSubQnId(column.getId());
                    option.setSubQnText(column.getText());
                    option.setSubType(column.getType());
                    // The points text becomes a float through AppUtils.parseNumber; OptionItem
                    // defaults it to "0".
                    option.setOptionPoint(AppUtils.parseNumber(item.getPoints()).floatValue());
                    // The label becomes the key, which alone decides AnswerOption equality.
                    option.setKey(item.getLabel());

                    // A vertical matrix takes each column's type, otherwise the
                    // question's own type decides the value.

                    if (getOrientation().equals("V")) {
                        // For O and M the option key is preset only when the default is "true", so
                        // default "true" with key "A" gives value "A" and the cell counts as
                        // answered. G and T copy the default text, which may be null, and any
                        // other type starts empty.
                        switch (column.getType()) {
                            case "O":
                            case "M":
                                option.setValue(
                                        "true".equals(item.getDefaultValue()) ? item.getKey() : "");
                                break;
                            case "G":
                            case "T":
                                option.setValue(item.getDefaultValue());
                                break;
                            default:
                                option.setValue("");
                                break;
                        }
                    } else {
                        // The same mapping, keyed on the question type for grids that are not
                        // vertical.
                        switch (getQuestionType()) {
                            case "O":
                            case "M":
                                option.setValue(
                                        "true".equals(item.getDefaultValue()) ? item.getKey() : "");
                                break;
                            case "G":
                            case "T":
                                option.setValue(item.getDefaultValue());
                                break;
                            default:
                                option.setValue("");
                                break;
                        }
                    }
                    row.add(option);
                }
                list.add(row);
            }
        }
        return list;
    }


    @Override
    public float computeScore(final Context context) {
        // Example: two rows with cells worth 2 and 3, where only the 3-point cell has a value,
        // score 3. Empty cells add nothing, and a missing answer set gives 0.
        float score = 0;
        final AnswerSet answerSet = getAnswerSet();
        if (answerSet != null) {
            final ArrayList<?> responses = answerSet.getResponses();
            if (responses != null && responses.size() > 0) {
                for (int i = 0; i < responses.size(); i++) {
                    // Expects each response to be a row list as built by buildAnswers; any other
                    // element type throws ClassCastException, and this method does not catch it.
                    ArrayList<AnswerOption> row = (ArrayList<AnswerOption>) responses.get(i);
                    for (int j = 0; j < row.size(); j++) {
                        AnswerOption element = row.get(j);
                        if (!TextUtils.isEmpty(element.getValue())) {
                            score += element.getOptionPoint();
                        }
                    }
                }
            }
        }
        return score;
    }

    /**
     * This method to validate the no of rows in the question.
     *
     * @return boolean - true- if all rows are valid.
     */
    private boolean allRowsValid() {
        // Any exception, such as a cast failure or a row index past the parsed columns, is logged
        // and the result becomes false.
        try {
            final AnswerSet answerSet = getAnswerSet();
            // Only vertical grids need a column type per row, so only they reparse columns here.
            if (getOrientation().equals("V")) {
                columns = new Gson().fromJson(subQuestionData,
                        new TypeToken<ArrayList<MatrixColumn>>() {
                        }.getType());
            }
            if (answerSet != null) {
                final ArrayList<?> responses = answerSet.getResponses();
                // A missing answer set or an empty response list falls through to false, so a
                // mandatory matrix with no rows fails.
                if (responses != null && responses.size() > 0) {
                    boolean[] rowValidationPassed = new boolean[responses.size()];
                    for (int i = 0; i < responses.size(); i++) {
                        ArrayList<AnswerOption> row = (ArrayList<AnswerOption>) responses.get(i);
                        // A null or empty row is invalid without calling isRowValid.
                        boolean isValid =
                                null != row && row.size() > 0 && isRowValid(row, i);
                        rowValidationPassed[i] = isValid;
                    }
                    // Every row is checked before counting, and the result is true only when no
                    // row failed.
                    int invalidCount = 0;
                    for (boolean valid : rowValidationPassed) {
                        if (!valid) {
                            invalidCount++;
                        }
                    }
                    return invalidCount == 0;
                }
            }
        } catch (Exception e) {
            Logger.logException("MatrixQuestion", e);
        }
        return false;
    }

    /**
     * This method validates one row of answers. A row of object/multiple type needs
     * at least one answered cell, any other row needs every cell answered.
     *
     * @param row   for each row  need to validate
     * @param index of the current row
     * @return boolean - true if the row is answered as its type requires.
     */
    private boolean isRowValid(ArrayList<AnswerOption> row, int index) {
        // Starts from the question type; in vertical grids it switches to the type of the column
        // at the row's index.
        boolean isObjectOrMultiple =
                questionType.equals("O") || questionType.equals("M");

        // Get the columns row type.
        if (orientation.equals("V") && columns != null) {
            // Expects a column for every row index; fewer columns throws
            // IndexOutOfBoundsException, which allRowsValid catches and treats as invalid.
            MatrixColumn column = columns.get(index);
            isObjectOrMultiple =
                    column.getType().equals("O") || column.getType().equals("M");
        }

        for (int i = 0; i < row.size(); i++) {
            AnswerOption element = row.get(i);
            // Object/multiple rows need one answer, other rows need every cell
            if (!isObjectOrMultiple) {
                if (element == null || TextUtils.isEmpty(element.getValue())) {
                    return false;
                }
            } else {
                if (element != null && !TextUtils.isEmpty(element.getValue())) {
                    return true;
                }
            }
        }

        // Reached only when the loop did not return. For choice rows that means no cell had a
        // value, so false; for other rows every cell had one, so true. Example: choice row ["",
        // "B"] returns true at the second cell, and text row ["x", ""] returns false at the
        // second.
        return !isObjectOrMultiple;
    }
}
