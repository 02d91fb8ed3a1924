// Stand-in for Google Mobile Vision's MultiDetector (play-services-vision, not served here): hands
// every frame to each of its detectors, which report to their own processors.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class MultiDetector extends Detector<Object> {

    private final List<Detector<?>> detectors = new ArrayList<>();

    private MultiDetector() {
    }

    @Override
    public SparseArray<Object> detect(Frame frame) {
        return new SparseArray<>();
    }

    @Override
    public void receiveFrame(Frame frame) {
        for (Detector<?> detector : detectors) {
            detector.receiveFrame(frame);
        }
    }

    @Override
    public void release() {
        for (Detector<?> detector : detectors) {
            detector.release();
        }
    }

    public static class Builder {
        private final MultiDetector multiDetector = new MultiDetector();

        public Builder add(Detector<?> detector) {
            multiDetector.detectors.add(detector);
            return this;
        }

        public MultiDetector build() {
            return multiDetector;
        }
    }
}
