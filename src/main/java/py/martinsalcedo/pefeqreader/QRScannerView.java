/*
 * Scans a QR code with the legacy camera API: onResume opens the camera once permission is held,
 * and otherwise requests it. The camera and the preview surface can become ready in either order,
 * so openCamera and surfaceCreated each start the preview when the other is already done. Frames
 * are decoded until one succeeds. onPause releases the camera, so every resume opens it again.
 */
package py.martinsalcedo.pefeqreader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Shows the camera preview and decodes its frames until one holds a QR code, then returns its text
 * in the extra "QRCode". Ends with RESULT_CANCELED when the camera can't be used.
 */
public class QRScannerView extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public static final int CAMERA_REQUEST = 1;

    public SurfaceView preview;
    public Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finish() after a refusal or a failed open can still be followed by a resume; returning
        // here stops the activity from asking or opening again while it closes.
        if (isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // A grant is picked up by the onResume that follows the permission dialog, so
            // onRequestPermissionsResult only handles a refusal or an empty, interrupted result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared first so that no frame reaches onPreviewFrame for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // open() returns null when there is no back-facing camera and throws when the camera
            // is busy; both cases cancel.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            cancel();
            return;
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // A surface that already exists had its surfaceCreated callback before the camera opened,
        // so the preview is started here instead.
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
            surfaceCreated(preview.getHolder());
        }
    }

    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (camera == null || isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Reads a luminance plane of the preview size from the frame's first byte, which is
            // the Y plane of the default NV21 format, cropped to the whole frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("QRCode", text));
            finish();
        } catch (ReaderException notFound) {
            // No QR code in this frame: wait for the next one.
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                cancel();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
