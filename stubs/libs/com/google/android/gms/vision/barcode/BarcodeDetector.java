// Stand-in for Google Mobile Vision's BarcodeDetector (play-services-vision, not served here): reads
// the barcodes in a frame's grey image with ZXing (served), one item per value found.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;

/**
 * Decodes with ZXing's multi-format reader over the frame's greyscale bytes, unlike Mobile Vision,
 * which runs its own detector; each result is keyed by its text's hash code, so barcodes with
 * equal values keep one entry.
 */
public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        ByteBuffer buffer = frame.getGrayscaleImageData();
        byte[] grey = new byte[width * height];
        buffer.duplicate().get(grey);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false)));
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image)) {
                Barcode barcode = new Barcode();
                barcode.displayValue = result.getText();
                ResultPoint[] points = result.getResultPoints();
                barcode.cornerPoints = new Point[points.length];
                for (int i = 0; i < points.length; i++) {
                    barcode.cornerPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
                }
                barcodes.put(barcode.displayValue.hashCode(), barcode);
            }
        } catch (NotFoundException e) {
            // no barcode in this frame
        }
        return barcodes;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
