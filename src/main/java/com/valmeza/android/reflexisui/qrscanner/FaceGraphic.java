package com.valmeza.android.reflexisui.qrscanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.face.Face;

/**
 * Graphic of a tracked face: forwards each detection to the listener and draws a box around the
 * face on the overlay.
 */
class FaceGraphic extends TrackedGraphic<Face> {

    private final Paint mBoxPaint;
    /**
     * Written on the detector's thread by updateItem and read on the UI thread by draw.
     */
    private volatile Face mFace;
    /**
     * Fixed when the graphic is built, like BarcodeGraphic's listener.
     */
    private final RfxQrReaderView.FaceIdListener mListner;

    FaceGraphic(GraphicOverlay overlay, RfxQrReaderView.FaceIdListener listner) {
        super(overlay);
        this.mListner = listner;
        mBoxPaint = new Paint();
        mBoxPaint.setColor(Color.GREEN);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(5.0f);
    }

    @Override
    void updateItem(Face face) {
        mFace = face;
        if (mListner != null)
            mListner.onFaceDetected(face);
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Face face = mFace;
        if (face == null) {
            return;
        }
        RectF box = new RectF(translateX(face.getPosition().x), translateY(face.getPosition().y),
                translateX(face.getPosition().x + face.getWidth()), translateY(face.getPosition().y + face.getHeight()));
        // Mirroring for the front camera swaps left and right.
        box.sort();
        canvas.drawRect(box, mBoxPaint);
    }
}
