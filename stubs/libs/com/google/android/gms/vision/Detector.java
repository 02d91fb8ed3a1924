// Stand-in for Google Mobile Vision's Detector (com.google.android.gms.vision, play-services-vision),
// which is not served here: keeps the processor the detections would go to. Without a camera no
// frame reaches it, so it detects nothing.
package com.google.android.gms.vision;

public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public interface Processor<T> {
    }

    public static class Detections<T> {
    }
}
