/*
 * Hosts a live camera preview that feeds every frame to a face detector and a barcode detector at
 * once, with an optional sweeping scanner line and a fading result popup on top. Everything is
 * built in init, which runs in each constructor: it reads the XML attributes, inflates the layout,
 * builds the animation, wires both detectors to tracker factories, wraps them in one MultiDetector
 * and starts the CameraSource. Listeners can be set later because the factories hand the current
 * listener to each tracker graphic they create.
 */
package com.valmeza.android.reflexisui.qrscanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiDetector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.valmeza.android.reflexisui.R;

import java.io.IOException;

/**
 * Compound view that owns the camera source, the detectors and the overlay UI for QR and face
 * scanning.
 */
public class RfxQrReaderView extends RelativeLayout {

    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;

    private TextView tvScanMessage, tvEventMessage;
    public ImageView ivQRBracket;
    private ImageView ivEvent;
    private LinearLayout llEventPopup;

    private Context context;

    private static final int RC_HANDLE_GMS = 9001;

    private View scannerLine;
    private TranslateAnimation animation;
    private SurfaceView surfaceView;

    /**
     * Combines the face and barcode detectors so a single camera stream serves both.
     */
    private MultiDetector multiDetector;
    /**
     * Kept as fields so listener setters can reach the factories after init has already built the
     * pipeline.
     */
    private BarcodeTrackerFactory barcodeFactory;
    private FaceTrackerFactory faceFactory;

    //////////////////////Client configuration//////////////////////
    private int cameraFacing = CameraFacing.FRONT.facing;
    /**
     * Length of one sweep, top to bottom or bottom to top, since the animation reverses on each
     * repeat.
     */
    private int lineAnimationDurationInMillis = 2000;
    /**
     * Only the XML attribute sets this, so the scanner line stays hidden unless the layout enables
     * it.
     */
    private boolean isLineAnimationEnabled = false;
    private int popupDelayInMillis = 3000;
    private int popUpFadeInDurationInMillis = 300;
    private int popUpFadeOutDurationInMillis = 1000;
    private float popUpAlpha = 0.9f;
    private String scanMessage;
    private FaceIdListener faceIdListener;
    private QrCodeListener qrCodeListener;
    private CameraSource mCameraSource;

    public RfxQrReaderView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public RfxQrReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public RfxQrReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public FaceIdListener getFaceIdListener() {
        return faceIdListener;
    }

    /**
     * The factory passes its listener to each graphic only when that graphic is created, so
     * barcodes or faces already being tracked keep the listener that was current then.
     */
    public void setFaceIdListener(FaceIdListener faceIdListener) {
        this.faceIdListener = faceIdListener;
        faceFactory.addListner(faceIdListener);
    }

    public CameraSource getCameraSource() {
        return mCameraSource;
    }

    public CameraSourcePreview getCameraSourcePreview() {
        return mPreview;
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes missing from the XML keep the field defaults set above, and an error while
        // reading them leaves whatever values were already assigned.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.rfxQRStyleable, 0, 0);
        try {
            // Any value other than the back camera constant, such as an unexpected integer, falls
            // back to the front camera.
            if (ta.hasValue(R.styleable.rfxQRStyleable_cameraFacing)) {
                int facing = ta.getInt(R.styleable.rfxQRStyleable_cameraFacing, CameraFacing.FRONT.facing);
                if (facing == CameraFacing.BACK.facing) {
                    cameraFacing = CameraFacing.BACK.facing;
                } else {
                    cameraFacing = CameraFacing.FRONT.facing;
                }
            }
            lineAnimationDurationInMillis = ta.getInt(R.styleable.rfxQRStyleable_lineAnimationDurationInMillis, lineAnimationDurationInMillis);
            isLineAnimationEnabled = ta.getBoolean(R.styleable.rfxQRStyleable_isLineAnimationEnabled, isLineAnimationEnabled);
            popupDelayInMillis = ta.getInt(R.styleable.rfxQRStyleable_popupDelayInMillis, popupDelayInMillis);
            popUpFadeInDurationInMillis = ta.getInt(R.styleable.rfxQRStyleable_popUpFadeInDurationInMillis, popUpFadeInDurationInMillis);
            popUpFadeOutDurationInMillis = ta.getInt(R.styleable.rfxQRStyleable_popUpFadeOutDurationInMillis, popUpFadeOutDurationInMillis);
            popUpAlpha = ta.getFloat(R.styleable.rfxQRStyleable_popUpAlpha, popUpAlpha);
            scanMessage = ta.getString(R.styleable.rfxQRStyleable_scanText);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            ta.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.rfx_qr_reader_view, this);
        surfaceView = findViewById(R.id.surfaceView);
        ivQRBracket = findViewById(R.id.ivQRBracket);
        scannerLine = findViewById(R.id.scannerLine);
        llEventPopup = findViewById(R.id.llEventPopup);
        ivEvent = findViewById(R.id.ivEvent);
        tvEventMessage = findViewById(R.id.tvEventMessage);
        tvScanMessage = findViewById(R.id.tvScanMessage);
        mPreview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.faceOverlay);
        // scanMessage is null when the attribute is absent, which leaves the text view empty.
        tvScanMessage.setText(scanMessage);
        //start scanner line frame animation
        animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        // X stays at 0 while Y moves from 0 to the full parent height; with REVERSE and INFINITE,
        // at the default 2000 ms the line goes down in 2 s and back up in 2 s, over and over.
        animation.setDuration(lineAnimationDurationInMillis);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        startAnimation();
        FaceDetector detector = new FaceDetector.Builder(context).build();
        // Both listener fields are still null here because init runs inside the constructor; the
        // setters below supply them later.
        faceFactory = new FaceTrackerFactory(mGraphicOverlay, faceIdListener);
        detector.setProcessor(
                new MultiProcessor.Builder<>(faceFactory).build());
        barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, qrCodeListener);
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());
        multiDetector = new MultiDetector.Builder()
                .add(detector)
                .add(barcodeDetector)
                .build();
        // Preview size and frame rate are requests; CameraSource picks the closest supported
        // camera mode.
        mCameraSource = new CameraSource.Builder(context, multiDetector)
                .setFacing(cameraFacing)
                .setRequestedPreviewSize(1600, 1024)
                .setAutoFocusEnabled(true)
                .setRequestedFps(15.0f)
                .build();
        // Starts the camera right away, so creating this view opens the camera and needs the
        // camera permission already granted.
        startCameraSource();
    }

    public void startCameraSource() {
        // check that the device has play services available.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context);

        // After a failed start the source is released and nulled, so any later call does nothing
        // until a new source exists.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e("RfxQrReaderView", "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height is measured against the same
        // constraint as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @UiThread
    public void showQRPopup(boolean resultStatus, @NonNull String message) {
        if (resultStatus)
            ivEvent.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_success));
        else
            ivEvent.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_error));
        tvEventMessage.setText(message);
        // The fade-in and the delayed fade-out are timed from the same call: with defaults the
        // popup reaches 0.9 alpha after 300 ms, stays until 3000 ms, then fades to 0 over 1000 ms.
        llEventPopup.animate().alpha(popUpAlpha).setDuration(popUpFadeInDurationInMillis);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                llEventPopup.animate().alpha(0f).setDuration(popUpFadeOutDurationInMillis);
            }
        }, popupDelayInMillis);
    }

    @Nullable
    public QrCodeListener getQrCodeListener() {
        return qrCodeListener;
    }

    /**
     * Same timing rule as the face listener: only graphics created after this call receive the new
     * listener.
     */
    public void addQrCodeListener(@NonNull QrCodeListener qrCodeListener) {
        this.qrCodeListener = qrCodeListener;
        barcodeFactory.addListner(qrCodeListener);
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Only the stored value changes; the CameraSource built in init keeps the facing it was
     * created with.
     */
    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing.facing;
    }

    public int getLineAnimationDurationInMillis() {
        return lineAnimationDurationInMillis;
    }

    public void setLineAnimationDurationInMillis(int lineAnimationDurationInMillis) {
        try {
            this.lineAnimationDurationInMillis = lineAnimationDurationInMillis;
            // Updates the duration on the existing animation object; a line that is already
            // running may not pick it up until it is restarted.
            if (animation != null) {
                animation.setDuration(lineAnimationDurationInMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAnimation() {
        try {
            // Does nothing while the animation flag is off, which is the default.
            if (isLineAnimationEnabled && scannerLine != null) {
                scannerLine.startAnimation(animation);
                scannerLine.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    public void stopAnimation() {
        try {
            // Work is posted to the main looper, which lets a detector thread call this; the 100
            // ms delay pushes the hide after any view work already queued.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scannerLine != null) {
                        scannerLine.clearAnimation();
                        scannerLine.setVisibility(INVISIBLE);
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the android.hardware.Camera facing constants passed to CameraSource.Builder.
     */
    public enum CameraFacing {
        BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
        FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

        private CameraFacing(int facing) {

            this.facing = facing;
        }

        private int facing;
    }

    /**
     * Interface containing callback to be called whenever face is detected
     */
    public interface FaceIdListener {
        /**
         * Runs off the UI thread, so implementations must post any view changes to the main
         * thread.
         */
        @WorkerThread
        void onFaceDetected(@Nullable Face face);
    }

    /**
     * Receives the display value of a detected barcode; it can arrive again with the same value
     * for each frame in which the code stays tracked.
     */
    public interface QrCodeListener {
        @WorkerThread
        void onQrCodeDetected(@Nullable String qrCode);
    }
}
