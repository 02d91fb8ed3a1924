/*
 * Drives the QR reader view end to end under Robolectric: a front camera is registered, the reader
 * is placed in a live activity, its preview surface is reported as created, and a synthetic NV21
 * frame carrying a QR code is pushed through the camera's preview callback. The listener must
 * receive the decoded text. The test then checks that the reader's popup shows the given message.
 */
package com.valmeza.android.reflexisui.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valmeza.android.reflexisui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class RfxQrReaderViewTest {

    /** A preview frame (NV21) of the front camera looking at a QR code holding the text. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 is a full-size luma plane followed by chroma at half size, so 1600 x 1024 gives
        // 2,457,600 bytes. Filling every byte with 0xFF gives the code a light background.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // Only luma bytes are written: the 400 x 400 code covers rows 300 to 699 and
                // columns 600 to 999, inside 1024 x 1600. Dark modules become 0.
                frame[(y + 300) * width + x + 600] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }

    @Test
    public void readerOpensTheFrontCameraAndHandsBackTheQrCodeItSees() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing in the shadow, so the camera source can find a
        // front camera to open.
        ShadowCamera.addCameraInfo(0, front);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RfxQrReaderView reader = new RfxQrReaderView(activity);
        List<String> codes = new ArrayList<>();
        reader.addQrCodeListener(codes::add);
        activity.setContentView(reader);
        shadowOf(Looper.getMainLooper()).idle();

        // the device creates the preview surface, the camera starts and shows the code
        SurfaceView surface = (SurfaceView) reader.getCameraSourcePreview().getChildAt(0);
        // Calls each callback registered on the fake holder by hand, as the device would once its
        // surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Reads the camera source's private camera field by reflection, so the shadow can be given
        // a preview frame.
        Field cameraField = CameraSource.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(reader.getCameraSource());
        shadowOf(camera).invokePreviewCallback(frameShowing("STORE-0012", 1600, 1024));

        // Throws if the listener got nothing, which fails the test.
        assertEquals("STORE-0012", codes.get(0));
        reader.showQRPopup(true, "Welcome, Ann");
        assertEquals("Welcome, Ann", ((TextView) reader.findViewById(R.id.tvEventMessage)).getText().toString());
    }
}
