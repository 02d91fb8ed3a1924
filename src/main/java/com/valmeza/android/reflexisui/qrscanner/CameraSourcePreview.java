/*
 * A start request and the creation of the surface can arrive in either order, so each one sets its
 * flag and calls startIfReady. startIfReady starts the source only when a request is pending, the
 * surface exists and a source is set. It then clears the request, so each start call starts the
 * source at most once. onLayout also calls startIfReady after sizing the surface.
 */
package com.valmeza.android.reflexisui.qrscanner;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the camera preview on a surface. The camera source is started once both a start was asked
 * for and the surface exists; the overlay then gets the preview size and camera facing.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    /**
     * Throws the IOException from CameraSource.start if the surface already exists. Otherwise the
     * start is deferred to surfaceCreated, where a failure is only logged.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        mCameraSource = cameraSource;
        mOverlay = overlay;
        mStartRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable && mCameraSource != null) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                int width = mCameraSource.getPreviewSize().getWidth();
                int height = mCameraSource.getPreviewSize().getHeight();
                // For example, a 1280x720 preview gives min 720 and max 1280, so in portrait the
                // overlay gets width 720 and height 1280.
                int min = Math.min(width, height);
                int max = Math.max(width, height);
                // In portrait the preview is turned, so its short side runs across the view.
                if (isPortraitMode()) {
                    mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                } else {
                    mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                }
            }
            // Reached only after a successful start. If start throws, the request stays pending
            // and the next surfaceCreated or layout tries again.
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // A recreated surface starts nothing unless start is called again, because the request
            // was cleared after the first start.
            mSurfaceAvailable = false;
        }
    }

    /**
     * Lays the preview out with the camera's aspect ratio, as wide as this view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The view uses a 320x240 aspect until a source with a known preview size is set.
        int previewWidth = 320;
        int previewHeight = 240;
        if (mCameraSource != null && mCameraSource.getPreviewSize() != null) {
            previewWidth = mCameraSource.getPreviewSize().getWidth();
            previewHeight = mCameraSource.getPreviewSize().getHeight();
        }
        if (isPortraitMode()) {
            int swap = previewWidth;
            previewWidth = previewHeight;
            previewHeight = swap;
        }
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;
        int childWidth = layoutWidth;
        // The preview is fitted to the width first, then to the height if it comes out too tall.
        // For example, a 1080x1500 view with a portrait 720x1280 preview gives 1080/720*1280 =
        // 1920 > 1500, so the height becomes 1500 and the width 1500/1280*720 = 843.
        int childHeight = (int) ((float) layoutWidth / previewWidth * previewHeight);
        if (childHeight > layoutHeight) {
            childHeight = layoutHeight;
            childWidth = (int) ((float) layoutHeight / previewHeight * previewWidth);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is placed at the top-left corner with the fitted size, and any leftover
            // space stays empty.
            child.layout(0, 0, childWidth, childHeight);
        }
        try {
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
