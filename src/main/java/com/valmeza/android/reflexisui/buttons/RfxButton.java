/*
 * Draws a two-tone button by hand: a rounded rectangle in the right color, a left-color block
 * whose right edge sits at the content bottom, a slanted quad extending that block, an optional
 * icon at each end and one line of text after the slant. Colors and icons are held as resource
 * IDs. init reads them from XML attributes and resolves the colors into Paints, and each setter
 * updates the matching Paint where one exists and invalidates. Touch handling toggles a pressed
 * flag that onDraw uses to tint the left icon, while the text paint is grayed and restored
 * directly.
 */
package com.valmeza.android.reflexisui.buttons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.valmeza.android.reflexisui.R;

@SuppressWarnings("deprecation")
public class RfxButton extends View {

    /**
     * Extra inset added on every side on top of the view's padding; at zero only the view padding
     * counts.
     */
    private static final float STRICT_PADDING = 0;
    private Paint backgroundPaint;
    /**
     * Color and drawable fields hold resource IDs, not color values; a drawable ID of 0 means no
     * icon.
     */
    private int leftColor = R.color.colorPrimaryDark;
    private int rightColor = R.color.colorPrimary;
    private int textColor = android.R.color.white;
    private int pressedStateColor = android.R.color.darker_gray;
    private Paint textPaint;
    private boolean isBtnPressed;

    private int leftDrawable = 0;
    private int rightDrawable = 0;
    private String text = "";

    /**
     * A pixel offset rather than degrees: it widens the slant's top edge and shifts the text
     * right.
     */
    private int slashAngle = 12;
    private int cornerRadius = 5;
    private int drawablePadding = 12;
    private int textPadding = 0;
    private int textSize = 16;
    private boolean enableShadow = false;
    private Paint rightDrawablePaint;
    private Paint leftEdgePaint;
    private Paint drawablePressedStatePaint;


    public static float getStrictPadding() {
        return STRICT_PADDING;
    }

    private Path slashPath = new Path();
    private Rect leftImageRect = new Rect();
    private ColorFilter colorFilter;

    public RfxButton(Context context) {
        super(context);
        init(context, null);
    }

    public RfxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RfxButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // The field initializers are passed as fallbacks, so unset attributes keep them; with both
        // default style arguments 0, values come only from the XML and the theme.
        TypedArray buttonAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.rfxButtonStyleable,0,0);
        try{
            int txtResId = R.styleable.rfxButtonStyleable_text;
            if(buttonAttributes.hasValue(txtResId)){
                // The text attribute may be a plain string or a string resource reference.
                this.text = buttonAttributes.getString(txtResId);
            }

            int txtColorResId = R.styleable.rfxButtonStyleable_textColor;
            if(buttonAttributes.hasValue(txtColorResId)){
                // Kept as a resource reference and resolved into textPaint below.
                this.textColor = buttonAttributes.getResourceId(txtColorResId,0);

            }
            // Dimensions arrive in pixels, and the defaults are likewise raw pixel counts when no
            // attribute is given.
            this.textSize       = buttonAttributes.getDimensionPixelSize(R.styleable.rfxButtonStyleable_textSize, textSize);
            this.textPadding    = buttonAttributes.getDimensionPixelSize(R.styleable.rfxButtonStyleable_textPadding, textPadding);
            this.leftDrawable   = buttonAttributes.getResourceId(R.styleable.rfxButtonStyleable_leftDrawable, leftDrawable);
            this.rightDrawable  = buttonAttributes.getResourceId(R.styleable.rfxButtonStyleable_rightDrawable, rightDrawable);
            int leftColResId = R.styleable.rfxButtonStyleable_leftColor;
            if(buttonAttributes.hasValue(leftColResId)){
                this.leftColor = buttonAttributes.getResourceId(leftColResId, leftColor);
            }
            int rightColResId = R.styleable.rfxButtonStyleable_rightColor;
            if(buttonAttributes.hasValue(rightColResId)){
                this.rightColor = buttonAttributes.getResourceId(rightColResId, rightColor);
            }
            int pressedStateColorResId = R.styleable.rfxButtonStyleable_pressedStateColor;
            if(buttonAttributes.hasValue(pressedStateColorResId)){
                this.pressedStateColor = buttonAttributes.getResourceId(pressedStateColorResId, pressedStateColor);
            }
            this.drawablePadding= buttonAttributes.getDimensionPixelSize(R.styleable.rfxButtonStyleable_drawablePadding, drawablePadding);
            // Read as plain integers, so these are pixel offsets without units.
            this.slashAngle     = buttonAttributes.getInt(R.styleable.rfxButtonStyleable_slashAngle, slashAngle);
            this.cornerRadius   = buttonAttributes.getInt(R.styleable.rfxButtonStyleable_roundedCornerRadius, cornerRadius);
            this.enableShadow   = buttonAttributes.getBoolean(R.styleable.rfxButtonStyleable_enableShadow, enableShadow);

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setColor(ContextCompat.getColor(getContext(), textColor));

            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(ContextCompat.getColor(getContext(), rightColor));

            rightDrawablePaint = new Paint();
            rightDrawablePaint.setAntiAlias(true);
            rightDrawablePaint.setColor(ContextCompat.getColor(getContext(), rightColor));

            leftEdgePaint = new Paint();
            leftEdgePaint.setAntiAlias(true);
            leftEdgePaint.setStyle(Paint.Style.FILL);
            leftEdgePaint.setColor(ContextCompat.getColor(getContext(), leftColor));

            drawablePressedStatePaint = new Paint();
            // SRC_IN keeps the icon's alpha and replaces its colors with the pressed color, giving
            // a solid silhouette.
            colorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), pressedStateColor), PorterDuff.Mode.SRC_IN);
            drawablePressedStatePaint.setColorFilter(colorFilter);

        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            // Recycled in finally so the TypedArray is released even when reading or a color
            // lookup throws.
            buttonAttributes.recycle();
        }
    }

    public void setText(@StringRes int text) {
        this.text = getContext().getResources().getString(text);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setLeftColor(@ColorRes int leftColor) {
        this.leftColor = leftColor;
        leftEdgePaint.setColor(ContextCompat.getColor(getContext(), this.leftColor));
        invalidate();
    }

    /**
     * The right color feeds the background and the right icon's paint; drawBitmap takes only that
     * paint's alpha, so the icon keeps its own colors.
     */
    public void setRightColor(@ColorRes int rightColor) {
        this.rightColor = rightColor;
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), this.rightColor));
        rightDrawablePaint.setColor(ContextCompat.getColor(getContext(), this.rightColor));
        invalidate();
    }

    public void setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        textPaint.setColor(ContextCompat.getColor(getContext(), textColor));
        invalidate();
    }

    public int getPressedStateColor() {
        return pressedStateColor;
    }

    /**
     * A new filter is built because a PorterDuffColorFilter's color is fixed when it is created.
     */
    public void setPressedStateColor(@ColorRes int pressedStateColor) {
        this.pressedStateColor = pressedStateColor;
        colorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), pressedStateColor), PorterDuff.Mode.SRC_IN);
        drawablePressedStatePaint.setColorFilter(colorFilter);
        invalidate();
    }

    public void setLeftDrawable(@DrawableRes int leftDrawable) {
        this.leftDrawable = leftDrawable;
        invalidate();
    }

    public void setRightDrawable(@DrawableRes int rightDrawable) {
        this.rightDrawable = rightDrawable;
        invalidate();
    }

    public void setSlashAngle(int slashAngle) {
        this.slashAngle = slashAngle;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
        invalidate();
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        invalidate();
    }

    /**
     * Applied in pixels, and onDraw also uses it to place the text baseline.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setEnableShadow(boolean enableShadow) {
        this.enableShadow = enableShadow;
        invalidate();
    }

    public int getLeftColor() {
        return leftColor;
    }

    public int getRightColor() {
        return rightColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLeftDrawable() {
        return leftDrawable;
    }

    public int getRightDrawable() {
        return rightDrawable;
    }

    public String getText() {
        return text;
    }

    public int getSlashAngle() {
        return slashAngle;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getDrawablePadding() {
        return drawablePadding;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isEnableShadow() {
        return enableShadow;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // Content bounds after view padding and STRICT_PADDING; the left block ends at x =
            // bottom, so it is square only when left and top padding are zero.
            float left = getPaddingLeft() + getStrictPadding();
            float top = getPaddingTop() + getStrictPadding();
            float right = getWidth() - getPaddingRight() - getStrictPadding();
            float bottom = getHeight() - getPaddingBottom() - getStrictPadding();
            // Slanted quad right of the left block, with x positions derived from bottom. Example:
            // height 100, no padding, slashAngle 12, cornerRadius 5 give points (88,0), (112,0),
            // (105,100), (88,100), so the top edge reaches 7 px farther right than the bottom.
            slashPath.reset();
            slashPath.moveTo(bottom - slashAngle, top);
            slashPath.lineTo((slashAngle + bottom), top);
            slashPath.lineTo((cornerRadius + bottom), bottom);
            slashPath.lineTo(bottom - slashAngle, bottom);
            slashPath.close();

            if (canvas != null) {
                if (isEnableShadow()) {
                    // Enabling the shadow draws a 4 px black blur around the background and moves
                    // the view to a software layer.
                    backgroundPaint.setShadowLayer(4, 0, 0, Color.BLACK);
                    setLayerType(LAYER_TYPE_SOFTWARE, backgroundPaint);
                }
                canvas.drawRoundRect(left,
                        top,
                        right,
                        bottom,
                        cornerRadius, cornerRadius,
                        backgroundPaint);
                // Set before getBitmap runs, because getBitmap sizes both icons from this
                // rectangle.
                leftImageRect.set(Math.round(left), Math.round(top), Math.round(bottom), Math.round(bottom));
                canvas.drawRoundRect(left,
                        top,
                        bottom, bottom,
                        cornerRadius, cornerRadius, leftEdgePaint);

                canvas.drawPath(slashPath, leftEdgePaint);

                // Icons are rebuilt from resources on every draw, each the left block minus
                // drawablePadding per side; a 100 px block with padding 12 gives 88x88 bitmaps.
                Bitmap leftImg = getBitmap(leftDrawable);
                Bitmap rightImg = getBitmap(rightDrawable);


                if (leftImg != null) {
                    if (isBtnPressed) {

                        // Both offsets use integer halves of the height to center the icon in the
                        // left block; height 100 and an 88 px icon put it at (6, 6).
                        canvas.drawBitmap(leftImg, getHeight() / 2 - leftImg.getHeight() / 2, getHeight() / 2 - leftImg.getHeight() / 2, drawablePressedStatePaint);
                    } else {
                        canvas.drawBitmap(leftImg, getHeight() / 2 - leftImg.getHeight() / 2, getHeight() / 2 - leftImg.getHeight() / 2, leftEdgePaint);
                    }
                }

                if (rightImg != null) {
                    // Centered in a height-sized square at the right end; width 300, height 100
                    // and an 88 px icon give x = 300 - 50 - 44 = 206.
                    canvas.drawBitmap(rightImg, getWidth() - getHeight() / 2 - rightImg.getHeight() / 2, getHeight() / 2 - rightImg.getHeight() / 2, rightDrawablePaint);
                }

                // Text starts past the slant at height + slashAngle + textPadding, and the
                // baseline is half of bottom plus textSize, less 2 px; height 100 and size 16 give
                // x 112 and y 56.
                canvas.drawText(text, (getHeight() + slashAngle + textPadding),  ((bottom + textSize) / 2) - 2f, textPaint);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for resource 0 and otherwise depends on leftImageRect set by onDraw. If
     * drawablePadding is not smaller than the block, createBitmap throws and the caller's catch
     * ends that draw.
     */
    private Bitmap getBitmap(@DrawableRes int drawableRes) {
        Bitmap bitmap = null;
        if(drawableRes != 0) {
            Drawable drawable = getResources().getDrawable(drawableRes);
            bitmap= Bitmap.createBitmap(leftImageRect.width() - drawablePadding, leftImageRect.height() - drawablePadding, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, leftImageRect.width() - drawablePadding, leftImageRect.height() - drawablePadding);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The base handler still runs for click handling, but its result is ignored; returning
            // true keeps MOVE and UP events coming after DOWN.
            super.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressed feedback: the text turns light gray and the flag makes onDraw tint
                    // the left icon.
                    textPaint.setColor(Color.LTGRAY);
                    isBtnPressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    textPaint.setColor(ContextCompat.getColor(getContext(), textColor));
                    isBtnPressed = false;
                    invalidate();
                    break;
                // Cancel restores exactly like UP, so an interrupted press does not leave the
                // button grayed.
                case MotionEvent.ACTION_CANCEL:
                    textPaint.setColor(ContextCompat.getColor(getContext(), textColor));
                    isBtnPressed = false;
                    invalidate();
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
    }
}
