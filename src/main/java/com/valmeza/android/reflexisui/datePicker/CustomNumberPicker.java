package com.valmeza.android.reflexisui.datePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * The wheel used by the date and time pickers: a {@link NumberPicker} with styling setters for the
 * divider lines, the selected item (drawn by the picker's input field) and the other items (drawn
 * by the wheel), a format string formatter, and {@link #changeValueByOne(boolean)} declared here so
 * the pickers can roll a neighbouring wheel through reflection. The platform wheel always shows
 * three items centred, so the wheel item count and the wheel text alignment are kept as values.
 * Alignments are {@link Paint.Align} ordinals: 0 left, 1 centre, 2 right. As in the number-picker
 * library whose API this follows, a new wheel runs from 1 to 100 (RUITimePicker only sets maxima
 * and counts its values from 1).
 */
public class CustomNumberPicker extends NumberPicker {

    private static final int SELECTION_DIVIDERS_DISTANCE_DP = 48;

    private OnValueChangeListener onValueChangeListener;
    private final Paint dividerPaint = new Paint();
    private boolean dividerColorSet;
    @ColorRes
    private int dividerColorResource;
    @ColorInt
    private int selectedTextColor;
    private boolean selectedTextColorSet;
    @ColorRes
    private int selectedTextColorResource;
    @ColorRes
    private int textColorResource;
    private float selectedTextSize;
    private int wheelItemCount = 3;
    private int textAlign = Paint.Align.CENTER.ordinal();
    private int selectedTextAlign = Paint.Align.CENTER.ordinal();
    private boolean left;

    public CustomNumberPicker(Context context) {
        super(context);
        setLibraryRange();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLibraryRange();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLibraryRange();
    }

    private void setLibraryRange() {
        setMaxValue(100);
        setMinValue(1);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        this.onValueChangeListener = onValueChangedListener;
        super.setOnValueChangedListener(onValueChangedListener);
    }

    /**
     * Moves the wheel one step up or down (wrapping when the wheel wraps) and tells the value
     * change listener, as a scroll by the user would: the step lands once the caller's own
     * listener has returned, the way the wheel's scroll animation lands after it.
     */
    private void changeValueByOne(boolean increment) {
        new Handler(Looper.getMainLooper()).post(() -> stepByOne(increment));
    }

    private void stepByOne(boolean increment) {
        int current = getValue();
        int next = increment ? current + 1 : current - 1;
        if (next > getMaxValue()) {
            next = getWrapSelectorWheel() ? getMinValue() : getMaxValue();
        } else if (next < getMinValue()) {
            next = getWrapSelectorWheel() ? getMaxValue() : getMinValue();
        }
        if (next != current) {
            setValue(next);
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(this, current, next);
            }
        }
    }

    public int getDividerColor() {
        return dividerPaint.getColor();
    }

    public void setDividerColor(@ColorInt int color) {
        dividerPaint.setColor(color);
        dividerColorSet = true;
        invalidate();
    }

    public int getDividerColorResource() {
        return dividerColorResource;
    }

    public void setDividerColorResource(@ColorRes int colorId) {
        dividerColorResource = colorId;
        setDividerColor(ContextCompat.getColor(getContext(), colorId));
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(@ColorInt int color) {
        selectedTextColor = color;
        selectedTextColorSet = true;
        applySelectedTextStyle();
    }

    public int getSelectedTextColorResource() {
        return selectedTextColorResource;
    }

    public void setSelectedTextColorResource(@ColorRes int colorId) {
        selectedTextColorResource = colorId;
        setSelectedTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        applySelectedTextStyle();
    }

    public int getTextColorResource() {
        return textColorResource;
    }

    public void setTextColorResource(@ColorRes int colorId) {
        textColorResource = colorId;
        setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        applySelectedTextStyle();
    }

    public void setTextSize(@DimenRes int dimenId) {
        setTextSize(getResources().getDimension(dimenId));
    }

    public float getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(float textSize) {
        selectedTextSize = textSize;
        applySelectedTextStyle();
    }

    public void setSelectedTextSize(@DimenRes int dimenId) {
        setSelectedTextSize(getResources().getDimension(dimenId));
    }

    public int getWheelItemCount() {
        return wheelItemCount;
    }

    public void setWheelItemCount(int count) {
        wheelItemCount = count;
    }

    public void setFadingEdgeEnabled(boolean fadingEdgeEnabled) {
        setVerticalFadingEdgeEnabled(fadingEdgeEnabled);
    }

    /**
     * Shows every value through the format string of the given resource, e.g. "%d".
     */
    public void setFormatter(@StringRes int stringId) {
        final String format = getResources().getString(stringId);
        setFormatter(value -> String.format(format, value));
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    public void setSelectedTextAlign(int align) {
        selectedTextAlign = align;
        applySelectedTextStyle();
    }

    /**
     * Places the selected item at the left (start) edge of the wheel.
     */
    public void setLeft(boolean left) {
        this.left = left;
        applySelectedTextStyle();
    }

    private void applySelectedTextStyle() {
        EditText inputText = getInputText();
        if (inputText == null) {
            return;
        }
        if (selectedTextColorSet) {
            inputText.setTextColor(selectedTextColor);
        }
        if (selectedTextSize > 0) {
            inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        }
        int align = left ? Paint.Align.LEFT.ordinal() : selectedTextAlign;
        inputText.setGravity(Gravity.CENTER_VERTICAL | (align == Paint.Align.LEFT.ordinal() ? Gravity.START
                : align == Paint.Align.RIGHT.ordinal() ? Gravity.END : Gravity.CENTER_HORIZONTAL));
        invalidate();
    }

    private EditText getInputText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    /**
     * Draws the two selection dividers in the divider colour over the platform ones, at the
     * platform's place for them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerColorSet && getSelectionDividerHeight() > 0) {
            int dividerHeight = getSelectionDividerHeight();
            int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    SELECTION_DIVIDERS_DISTANCE_DP, getResources().getDisplayMetrics());
            int top = (getHeight() - distance) / 2 - dividerHeight;
            int bottom = top + 2 * dividerHeight + distance;
            canvas.drawRect(0, top, getWidth(), top + dividerHeight, dividerPaint);
            canvas.drawRect(0, bottom - dividerHeight, getWidth(), bottom, dividerPaint);
        }
    }
}
