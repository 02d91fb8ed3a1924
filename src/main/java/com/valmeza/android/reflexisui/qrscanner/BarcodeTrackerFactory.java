package com.valmeza.android.reflexisui.qrscanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new barcode.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each barcode.
 */
class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay mGraphicOverlay;
    /**
     * Handed to each graphic when it is created, not looked up again later.
     */
    private RfxQrReaderView.QrCodeListener mListner;
    BarcodeTrackerFactory(GraphicOverlay graphicOverlay, RfxQrReaderView.QrCodeListener listner) {
        mGraphicOverlay = graphicOverlay;
        mListner = listner;
    }

    /**
     * Only trackers created after this call get the new listener. Barcodes already being tracked
     * keep the old one, which may be null.
     */
    public void addListner(RfxQrReaderView.QrCodeListener listner) {
        mListner = listner;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // One graphic per tracked barcode. Each graphic advances the shared colour rotation.
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay, mListner);
        return new GraphicTracker<>(mGraphicOverlay, graphic);
    }
}
