// Stand-in for Google Mobile Vision's Barcode (play-services-vision, not served here): a detected
// barcode's value and corner points.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {

    public String displayValue;
    public Point[] cornerPoints = new Point[0];

    public Rect getBoundingBox() {
        Rect box = new Rect();
        for (int i = 0; i < cornerPoints.length; i++) {
            if (i == 0) {
                box.set(cornerPoints[i].x, cornerPoints[i].y, cornerPoints[i].x, cornerPoints[i].y);
            } else {
                box.union(cornerPoints[i].x, cornerPoints[i].y);
            }
        }
        return box;
    }
}
