/*
 * Scans QR codes from the live camera preview. onResume opens the camera and registers this
 * activity as the frame callback, and onPause undoes that. Each frame's luminance is decoded until
 * one succeeds, and that success ends the activity with the text. If the camera fails to open, the
 * activity ends with RESULT_CANCELED instead.
 */
package com.melrirex.dimension.dimension.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Shows the camera preview and decodes each preview frame as a QR code; the first code found is
 * returned as the String extra "qr_scan_result" with RESULT_OK.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {
    /**
     * Callers read the decoded text under this key from the result Intent.
     */
    public static final String EXTRA_RESULT = "qr_scan_result";

    private SurfaceView mSurfaceView;
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(this);
        setContentView(mSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opened in onResume rather than onCreate so the camera is held only while the screen
            // is in front; onPause releases it.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A busy or missing camera (RuntimeException) or a failed preview surface
            // (IOException) returns to the caller with no result rather than leaving a black
            // screen.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The callback is cleared before stopping and releasing, so no frame arrives for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Nulling the field lets a pause that follows a failed open skip the release.
            mCamera = null;
        }
    }

    /**
     * The frame is NV21: its first width * height bytes are the luminance plane that zxing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read per frame because the byte array carries no dimensions; a 640 by 480
        // preview gives a 307200-byte luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Crops nothing (left and top 0, full width and height) and does not mirror the image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // HybridBinarizer turns the grey levels into black and white before QRCodeReader looks
            // for a code.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT, result.getText());
            setResult(RESULT_OK, intent);
            // The first decoded code wins; the result is set before finish so the caller receives
            // it.
            finish();
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        }
    }
}
