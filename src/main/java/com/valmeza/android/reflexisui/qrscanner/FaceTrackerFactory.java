package com.valmeza.android.reflexisui.qrscanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new face.  The
 * multi-processor uses this factory to create face trackers as needed -- one for each individual.
 */
class FaceTrackerFactory implements MultiProcessor.Factory<Face> {

    private GraphicOverlay mGraphicOverlay;
    /**
     * Handed to each FaceGraphic when it is created, not looked up again later.
     */
    private RfxQrReaderView.FaceIdListener mListner;

    FaceTrackerFactory(GraphicOverlay graphicOverlay, RfxQrReaderView.FaceIdListener listner) {
        mGraphicOverlay = graphicOverlay;
        mListner = listner;
    }

    /**
     * Only trackers created after this call get the new listener. Faces already being tracked keep
     * the old one.
     */
    public void addListner(RfxQrReaderView.FaceIdListener listner) {
        mListner = listner;
    }

    @Override
    public Tracker<Face> create(Face face) {
        // One graphic and tracker per detected face, both sharing the same overlay.
        FaceGraphic graphic = new FaceGraphic(mGraphicOverlay, mListner);
        return new GraphicTracker<>(mGraphicOverlay, graphic);
    }

}
