// Stand-in for Google Mobile Vision's CameraSource (play-services-vision, not served here). It does
// what the library does with the device: start() opens the camera facing the asked way
// (android.hardware.Camera), shows its preview on the surface and hands every preview frame (NV21,
// at the requested preview size) to the detector; stop() and release() give the camera back.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressWarnings("deprecation")
public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private Size previewSize = new Size(1024, 768);
    private Camera camera;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (camera != null) {
            return this;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && cameraId < 0; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                cameraId = id;
            }
        }
        if (cameraId < 0) {
            throw new IOException("No camera faces " + (facing == CAMERA_FACING_FRONT ? "front" : "back"));
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // The size is set exactly as asked, where the library picks the nearest size the camera
        // supports; an unsupported size makes setParameters throw here.
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        camera.setPreviewDisplay(surfaceHolder);
        // Every frame is detected on the preview callback's thread, unlike the library, which
        // detects on its own thread and drops frames while busy.
        camera.setPreviewCallback((data, previewCamera) -> detector.receiveFrame(new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), previewSize.getWidth(), previewSize.getHeight(), ImageFormat.NV21)
                .build()));
        camera.startPreview();
        return this;
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        detector.release();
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

        /**
         * The argument is ignored, as is the one of setRequestedFps, unlike the library.
         */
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
