package com.valmeza.android.reflexisui.qrscanner;

/**
 * Graphic of one tracked item; {@link GraphicTracker} hands it every update of its item.
 */
abstract class TrackedGraphic<T> extends GraphicOverlay.Graphic {

    TrackedGraphic(GraphicOverlay overlay) {
        super(overlay);
    }

    abstract void updateItem(T item);
}
