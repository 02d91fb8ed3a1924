package com.valmeza.android.reflexisui.qrscanner;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

/**
 * Tracker for one detected item: shows its graphic on the overlay while the item is seen, updates
 * it with each detection, and takes it off when the item is missing or gone.
 */
class GraphicTracker<T> extends Tracker<T> {

    private final GraphicOverlay mOverlay;
    private final TrackedGraphic<T> mGraphic;

    GraphicTracker(GraphicOverlay overlay, TrackedGraphic<T> graphic) {
        mOverlay = overlay;
        mGraphic = graphic;
    }

    @Override
    public void onUpdate(Detector.Detections<T> detectionResults, T item) {
        mOverlay.add(mGraphic);
        mGraphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<T> detectionResults) {
        mOverlay.remove(mGraphic);
    }

    @Override
    public void onDone() {
        mOverlay.remove(mGraphic);
    }
}
