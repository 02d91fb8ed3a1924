/*
 * Runs a camera screen that scans QR codes and returns the decoded text to the calling activity in
 * the CREDENTIALS extra with RESULT_OK. A manual key dialog is the fallback, and it returns its
 * entered text the same way. onCreate wires the views and configures the scanner only when a
 * back-facing camera exists; otherwise it opens the dialog at once. onStart and onResume start the
 * camera through startQrScanner, which first asks for camera permission on Android 6.0 and later.
 * onRequestPermissionsResult then starts scanning or falls back to the dialog. onPause turns off
 * the torch and stops the camera, and the isFlashOn and isCameraStarted flags carry that state
 * between these callbacks.
 */
package com.valmeza.android.account.managers.qrcodeproject.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmeza.android.account.AppResourceIds;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.qrcodeproject.fragments.FAQFragment;
import com.valmeza.android.account.managers.qrcodeproject.fragments.ManualProductKeyDialogFragment;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * An activity that implements View.OnClickListener and the scanner view's result handler to handle the QR scanning result.
 */

public class QRCodeScannerActivity extends AppCompatActivity implements View.OnClickListener, ZXingScannerView.ResultHandler {
    final String TAG = QRCodeScannerActivity.class.getSimpleName();
    ZXingScannerView qrCodeScanner;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * out the camera request.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 11;
    private boolean fromClearData;
    ImageView btnFlash;
    ImageButton qrScannerButton;
    TextView scanCodeText, instructionText;
    Button manualProductKeyBtn, ib_setting;
    /**
     * Tracks whether the torch is lit. Both the flash icon and the scanner button toggle it, and
     * turnOffFlash does nothing unless it is true.
     */
    private boolean isFlashOn;
    /**
     * Set once startCamera has been called and cleared in onPause, so onResume does not start the
     * camera a second time right after onStart did.
     */
    private boolean isCameraStarted;
    ManualProductKeyDialogFragment manualProductKeyDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AccountUtils().initNightModeDefaults(this);
        setContentView(AppResourceIds.Layout2.activity_qrcode_scanner);

        scanCodeText = findViewById(AppResourceIds.Id.scanCodeText);
        instructionText = findViewById(AppResourceIds.Id.instructionText);
        qrCodeScanner = findViewById(AppResourceIds.Id.qrCodeScanner);
        manualProductKeyBtn = findViewById(AppResourceIds.Id.manualProductKeyBtn);
        ib_setting = findViewById(AppResourceIds.Id.ib_setting);
        findViewById(AppResourceIds.Id.faqBtn).setOnClickListener(this);
        if (instructionText != null)
            instructionText.setText(ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.QR_SCANNING_INSTRUCTION));
        if (scanCodeText != null)
            scanCodeText.setText(ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.SCAN_CODE));
        if (manualProductKeyBtn != null)
            manualProductKeyBtn.setText(ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.MANUALLY_ENTER_PRODUCT_KEY));
        // The settings button is shown only when the stored preference P10010 is true. INVISIBLE,
        // rather than GONE, keeps its space in the layout.
        if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010")) {
            ib_setting.setVisibility(View.VISIBLE);
            ib_setting.setOnClickListener(this);
        } else
            ib_setting.setVisibility(View.INVISIBLE);
        if (fromClearData) {
            ib_setting.setVisibility(View.INVISIBLE);
        }
        manualProductKeyBtn.setOnClickListener(this);
        qrScannerButton = findViewById(AppResourceIds.Id.qrScannerButton);
        if (null != qrScannerButton)
            qrScannerButton.setOnClickListener(this);

        btnFlash = findViewById(AppResourceIds.Id.btn_flash);
        btnFlash.setOnClickListener(this);
        // On devices without a camera flash the flash icon is GONE, so its click never reaches
        // turnOnFlash there.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            btnFlash.setVisibility(View.VISIBLE);
        } else {
            btnFlash.setVisibility(View.GONE);
        }
        // Without a back camera the scanner is never configured and the user goes straight to
        // manual entry. startQrScanner repeats the hasCamera check, so the camera is never started
        // in that case.
        if (hasCamera()) {
            LibLogger.INSTANCE.d(TAG, "hasCamera");
            setScannerProperties();
        } else {
            LibLogger.INSTANCE.d(TAG, "no Camera");
            openProductKeyDialog();
        }


    }

    /**
     * Limits decoding to QR codes only, so other barcode types in view are not reported. It also
     * turns on autofocus and sets the overlay colours.
     */
    private void setScannerProperties() {
        LibLogger.INSTANCE.d(TAG, "setScannerProperties");
        final ArrayList<BarcodeFormat> formats = new ArrayList<>(0);
        formats.add(BarcodeFormat.QR_CODE);
        qrCodeScanner.setFormats(formats);
        qrCodeScanner.setAutoFocus(true);
        qrCodeScanner.setLaserColor(AppResourceIds.Color2.account_red);
        qrCodeScanner.setMaskColor(AppResourceIds.Color2.account_colorAccent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LibLogger.INSTANCE.d(TAG, "onStart");
        startQrScanner();
    }

    /**
     * onStart already tries to start the camera. This covers coming back from a pause or from the
     * permission prompt, and it only acts once permission is granted, so it never prompts from
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isCameraStarted && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startQrScanner();
    }

    /**
     * After requesting permission it returns without starting the camera. The camera is started
     * later, from onRequestPermissionsResult or onResume, once permission is granted. Below
     * Android 6.0 permission is granted at install time, so the runtime check is skipped.
     */
    private void startQrScanner() {
        LibLogger.INSTANCE.d(TAG, "startQrScanner");
        if (hasCamera()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LibLogger.INSTANCE.d(TAG, "Requesting Perm");
                int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            MY_CAMERA_REQUEST_CODE);
                    return;
                }
            }
            // A freshly started camera has the torch off, so the flag is reset to match before
            // startCamera.
            isFlashOn = false;
            qrCodeScanner.startCamera();
            isCameraStarted = true;
            // Registering this activity as the handler routes each decoded QR code to
            // handleResult.
            qrCodeScanner.setResultHandler(this);
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        LibLogger.INSTANCE.d(TAG, "handleResult");
        if (null != rawResult) {
            LibLogger.INSTANCE.d(TAG, "result accessed");
            Intent resultData = new Intent();
            resultData.putExtra("CREDENTIALS", rawResult.getText());
            setResultAndFinish(Activity.RESULT_OK, resultData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LibLogger.INSTANCE.d(TAG, "onPause");
        turnOffFlash();
        qrCodeScanner.stopCamera();
        isCameraStarted = false;
    }

    private void setResultAndFinish(int resultCode, Intent resultData) {

        LibLogger.INSTANCE.d(TAG, "setResultAndFinish");
        setResult(resultCode, resultData);
        finish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == AppResourceIds.Id.btn_flash) {
            if (!isFlashOn) {
                turnOnFlash();
            } else {
                turnOffFlash();
            }

        } else if (v.getId() == AppResourceIds.Id.manualProductKeyBtn) {
            openProductKeyDialog();
        } else if (v.getId() == AppResourceIds.Id.qrScannerButton) {
            if (!isFlashOn) {
                turnOnFlash();
            } else {
                turnOffFlash();
            }
        } else if (v.getId() == AppResourceIds.Id.ib_setting) {
            Intent intent = new Intent();
            setResult(16, intent);
            finish();
        } else if (v.getId() == AppResourceIds.Id.faqBtn) {
            FAQFragment FAQFragment;
            FAQFragment = new FAQFragment();
            // Running pending transactions first makes a FAQ fragment that was just committed
            // visible to findFragmentByTag. Without it, two quick taps could add the panel twice.
            getSupportFragmentManager().executePendingTransactions();
            if (getSupportFragmentManager().findFragmentByTag("FAQFragment") == null)
                getSupportFragmentManager().beginTransaction()
                        .add(AppResourceIds.Id.container, FAQFragment, "FAQFragment").addToBackStack(null).commit();
        }
    }

    private void turnOnFlash() {
        LibLogger.INSTANCE.d(TAG, "turnOnFlash");
        // Any exception from the icon change or from setFlash is logged and not rethrown;
        // isFlashOn was already set to true before these calls.
        try {
            isFlashOn = true;
            btnFlash.setImageDrawable(ContextCompat.getDrawable(this, AppResourceIds.Drawable2.ic_flash_on));
            qrCodeScanner.setFlash(true);
        } catch (Exception e) {
            LibLogger.INSTANCE.e("QRcodeSacnnerActivity", e.getMessage());
        }
    }

    private void turnOffFlash() {
        LibLogger.INSTANCE.d(TAG, "turnOffFlash");
        // Does nothing when the flag says the torch is off. The flag is cleared only after
        // setFlash(false) returns, so if that call throws, the flag stays true.
        if (isFlashOn) {
            try {
                btnFlash.setImageDrawable(ContextCompat.getDrawable(this, AppResourceIds.Drawable2.ic_flash_off));
                qrCodeScanner.setFlash(false);
                isFlashOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        LibLogger.INSTANCE.d(TAG, "onRequestPermissionsResult");
        // An empty grantResults array, which Android delivers when the request is cancelled, is
        // ignored entirely.
        if (grantResults.length > 0) {
            // cases fall through on purpose
            switch (requestCode) {
                case 1:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.CAMERA_PERMISSION), Toast.LENGTH_SHORT).show();
                    } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    } else {
                        closeProductKeyDialog();
                    }
                case 2:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    } else {
                        closeProductKeyDialog();
                    }
                case MY_CAMERA_REQUEST_CODE:
                    // A denial falls back to manual entry. A grant starts the camera and dismisses
                    // any dialog that was opened earlier.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.CAMERA_PERMISSION), Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    } else {
                        startQrScanner();
                        closeProductKeyDialog();
                    }
                    break;
            }
        }
    }

    /**
     * Returns true only when a back-facing camera exists, so a device with only a front camera
     * counts as having none. Any exception from the camera query is logged and treated as no
     * camera.
     */
    private boolean hasCamera() {
        try {
            Camera.CameraInfo myCameraInfo = new Camera.CameraInfo();
            int numOfCAms = Camera.getNumberOfCameras();
            for (int i = 0; i < numOfCAms; i++) {
                Camera.getCameraInfo(i, myCameraInfo);
                if (myCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            }
            LibLogger.INSTANCE.d(TAG, "hasCamera false");
            return false;
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
            return false;
        }
    }

    private void openProductKeyDialog() {
        LibLogger.INSTANCE.d(TAG, "openProductKeyDialog");
        try {
            // Turns off the torch first so it does not stay lit behind the dialog. Any exception
            // while building or showing the dialog is logged and swallowed.
            turnOffFlash();
            // Each call dismisses the previous dialog and creates a new one. The field keeps only
            // the latest one, and that is the one closeProductKeyDialog dismisses.
            closeProductKeyDialog();
            manualProductKeyDialogFragment = ManualProductKeyDialogFragment.newInstance();
            manualProductKeyDialogFragment.setListner(new ManualProductKeyDialogFragment.onApplyClickListener() {
                @Override
                public void onApplyClick(String producKey) {
                    // An empty key is ignored, and the dialog stays open.
                    if (!TextUtils.isEmpty(producKey)) {
                        Intent resultData = new Intent();
                        resultData.putExtra("CREDENTIALS", producKey);
                        // finish only schedules destruction, so the dismiss on the next line still
                        // runs after the result is set.
                        setResultAndFinish(Activity.RESULT_OK, resultData);
                        closeProductKeyDialog();
                    }
                }
            });
            manualProductKeyDialogFragment.show(getSupportFragmentManager(), "TAG");
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
    }


    /**
     * Does nothing before any dialog has been created. The field is never cleared, so a later call
     * dismisses the same fragment again.
     */
    private void closeProductKeyDialog() {
        LibLogger.INSTANCE.d(TAG, "closeProductKeyDialog");
        if (manualProductKeyDialogFragment != null) {
            manualProductKeyDialogFragment.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        FAQFragment FAQFRAGMENT = (FAQFragment) getSupportFragmentManager().findFragmentByTag("FAQFragment");
        LibLogger.INSTANCE.d(TAG, "onBackPressed");
        if (FAQFRAGMENT != null && FAQFRAGMENT.isVisible()) {
            getSupportFragmentManager().popBackStack();
        } else {
            UrlUtils urlUtils = new UrlUtils(this);
            if (urlUtils.isEnvironmentExist(256)) {
                finish();
            } else {

                Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.SCAN_MANDATE_MESSAGE), Toast.LENGTH_LONG).show();
            }
        }
    }
}
