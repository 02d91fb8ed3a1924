// Stand-in for Google Mobile Vision's MultiDetector (play-services-vision, not served here): holds
// the detectors every frame would be handed to.
package com.google.android.gms.vision;

import java.util.ArrayList;
import java.util.List;

public class MultiDetector extends Detector<Object> {

    private final List<Detector<?>> detectors = new ArrayList<>();

    private MultiDetector() {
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
