// Stand-in for Google Mobile Vision's CameraSource (play-services-vision, not served here). There
// is no camera device here: start() keeps the preview surface and reports the requested preview
// size, and no frame is ever delivered to the detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.util.Size;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private Size previewSize = new Size(1024, 768);
    private SurfaceHolder surfaceHolder;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        this.surfaceHolder = surfaceHolder;
        return this;
    }

    public void stop() {
        surfaceHolder = null;
    }

    public void release() {
        stop();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.previewSize = new Size(width, height);
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
