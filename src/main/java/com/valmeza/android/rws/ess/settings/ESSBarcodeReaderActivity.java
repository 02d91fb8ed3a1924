/*
 * Scans a QR code with the camera and registers the text it decodes as the server URL. The scanner
 * view fills the whole screen, and the camera runs only from onResume to onPause. handleResult
 * either resumes scanning or passes the trimmed text to RegistrationFragment.register, which
 * finishes this activity.
 */
package com.valmeza.android.rws.ess.settings;

import android.os.Bundle;

import com.google.zxing.Result;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.core.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Reads the server URL from a QR code with the camera and registers it as RegistrationFragment's
 * Save does.
 */
public class ESSBarcodeReaderActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decode has a receiver.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released before the superclass pause.
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void handleResult(Result result) {
        String url = result == null ? null : result.getText();
        if (StringUtils.isEmpty(url)) {
            // An empty or missing text resumes the preview, so scanning continues instead of
            // stopping.
            scannerView.resumeCameraPreview(this);
        } else {
            RegistrationFragment.register(this, url.trim());
        }
    }
}
