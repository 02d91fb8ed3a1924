package com.valmeza.android.rws.ess.pass;

/**
 * Barcode symbologies a pass can show, with the ZXing writer format for each.
 */
public enum BarcodeFormat {
    QR_CODE(com.google.zxing.BarcodeFormat.QR_CODE);

    private final com.google.zxing.BarcodeFormat zxingFormat;

    BarcodeFormat(com.google.zxing.BarcodeFormat zxingFormat) {
        this.zxingFormat = zxingFormat;
    }

    public com.google.zxing.BarcodeFormat getZxingFormat() {
        return zxingFormat;
    }
}
