/*
 * Robolectric tests of QRScannerView that use Robolectric's shadow camera. After CAMERA is granted
 * the activity opens the camera. One test paints a generated QR code into the luminance plane of a
 * preview frame and pushes it through the preview callback, expecting the decoded text back as the
 * activity result. The other tests cover a missing permission, which is requested and leaves
 * camera null, and a camera whose open() throws, which cancels the activity.
 */
package py.martinsalcedo.pefeqreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class QRScannerViewTest {
    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    private QRScannerView startWithCamera() {
        // The permission is granted before the activity is built, so it is already present when
        // setup() runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(QRScannerView.class).setup().get();
    }

    @Test
    public void frameWithQrCodeEndsWithItsText() throws Exception {
        QRScannerView scanner = startWithCamera();
        // The frame is sized from the opened camera's own preview size, so it matches what the
        // scanner reads.
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(DocumentInfoTest.QR, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width*height luminance bytes plus half as many chroma bytes; for
        // example 640x480 gives 307200 + 153600 = 460800 bytes, and the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become 0 and light ones 255, written row by row at index y*width+x.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ShadowCamera camera = shadowOf(scanner.camera);
        // A frame of all zero bytes holds no code, so the scanner has to stay open.
        camera.invokePreviewCallback(new byte[frame.length]);
        assertTrue(!scanner.isFinishing());
        camera.invokePreviewCallback(frame);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(DocumentInfoTest.QR, shadowOf(scanner).getResultIntent().getStringExtra("QRCode"));
    }

    @Test
    public void cameraPermissionIsAskedWhenNotGranted() {
        QRScannerView scanner = Robolectric.buildActivity(QRScannerView.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(scanner).getLastRequestedPermission().requestedPermissions);
        assertEquals(null, scanner.camera);
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraThatCannotOpenCancels() {
        // With BusyCamera, opening the camera throws during setup, and the activity ends with
        // RESULT_CANCELED.
        QRScannerView scanner = startWithCamera();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }
}
