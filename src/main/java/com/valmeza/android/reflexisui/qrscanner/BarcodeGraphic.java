package com.valmeza.android.reflexisui.qrscanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Graphic instance tracking a barcode's position within an associated graphic overlay view and
 * forwarding the detected value to a listener.
 */
class BarcodeGraphic extends TrackedGraphic<Barcode> {

    /**
     * Colours are handed out in turn to each new graphic so that neighbouring barcodes can be told
     * apart.
     */
    private static final int[] COLOR_CHOICES = {
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
    };
    /**
     * Shared by all instances, so the rotation continues across graphics. It is advanced before
     * use, so the first graphic gets CYAN, then GREEN, then BLUE, and the cycle repeats.
     */
    private static int mCurrentColorIndex = 0;

    private Paint mRectPaint;
    private Paint mTextPaint;
    /**
     * Volatile because updateItem writes this field on the detector's thread while draw reads it
     * on the UI thread.
     */
    private volatile Barcode mBarcode;
    /**
     * Fixed when the graphic is built. A listener set on the factory later does not reach this
     * graphic.
     */
    private RfxQrReaderView.QrCodeListener mListner;

    BarcodeGraphic(GraphicOverlay overlay, RfxQrReaderView.QrCodeListener listner) {
        super(overlay);

        this.mListner = listner;

        mCurrentColorIndex = (mCurrentColorIndex + 1) % COLOR_CHOICES.length;
        final int selectedColor = COLOR_CHOICES[mCurrentColorIndex];

        mRectPaint = new Paint();
        mRectPaint.setColor(selectedColor);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);

        mTextPaint = new Paint();
        mTextPaint.setColor(selectedColor);
        mTextPaint.setTextSize(36.0f);
    }

    /**
     * Updates the barcode instance from the detection of the most recent frame, notifies the
     * listener of its value and invalidates the overlay to trigger a redraw.
     */
    @Override
    void updateItem(Barcode barcode) {
        mBarcode = barcode;
        // Called on every update for this tracked barcode, so the same value can be reported many
        // times. displayValue may be null.
        if (mListner != null)
            mListner.onQrCodeDetected(barcode.displayValue);
        // postInvalidate rather than invalidate, because this runs off the UI thread.
        postInvalidate();
    }

    /**
     * Computes the barcode's bounding box in view coordinates; nothing is drawn on the canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // Read the field once, so the null check and the later use see the same barcode.
        Barcode barcode = mBarcode;
        if (barcode == null) {
            return;
        }

        // Translates the bounding box of the barcode into view coordinates.
        RectF rect = new RectF(barcode.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
    }
}
