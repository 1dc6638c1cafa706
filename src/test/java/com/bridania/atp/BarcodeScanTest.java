package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bridania.atp.activity.camera.CameraCoreActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Arrays;

import app.ui.blur.CameraHelper;
import pl.HybridInfo;

/** The camera's ISBN scan mode: a barcode made here, shown to the camera, decodes to its text and opens the book list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BarcodeScanTest.PreviewCamera.class)
public class BarcodeScanTest {

    /** The host's camera, kept so the test can hand its preview callback a frame. */
    @Implements(Camera.class)
    public static class PreviewCamera extends ShadowCamera {
        static PreviewCamera last;
        @RealObject Camera real;

        @Implementation
        @Override
        protected void setPreviewCallback(Camera.PreviewCallback callback) {
            super.setPreviewCallback(callback);
            last = this;
        }
    }

    @Before
    public void setUp() {
        CameraSearchTest.backCamera();
    }

    @Test
    public void isbnBarcodeInThePreviewOpensTheBookList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        CameraHelper.INSTANCE.openCameraWithMode(home, CameraHelper.MODE_SCAN_CODE);
        Intent cameraIntent = StartApp.waitForNext(app, home);
        assertEquals(CameraCoreActivity.class.getName(), cameraIntent.getComponent().getClassName());
        FragmentActivity camera = Robolectric.buildActivity(CameraCoreActivity.class, cameraIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        String isbn = "9787020002207";
        Camera.Size size = PreviewCamera.last.real.getParameters().getPreviewSize();
        PreviewCamera.last.invokePreviewCallback(nv21WithBarcode(isbn, size.width, size.height));
        Intent next = StartApp.waitForNext(app, camera);
        assertNotNull("the decoded code opens a page", next);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        HybridInfo page = null;
        for (String key : next.getExtras().keySet()) {
            if (next.getExtras().get(key) instanceof HybridInfo) {
                page = (HybridInfo) next.getExtras().get(key);
            }
        }
        assertTrue("the book list asks for the scanned code: " + page.inputUrl, page.inputUrl.contains("code=" + isbn + "&"));
        assertTrue(camera.isFinishing());
    }

    /**
     * An NV21 landscape frame whose picture, turned upright (90 degrees clockwise, as the camera
     * is held), shows the EAN-13 barcode of the text across its middle.
     */
    private static byte[] nv21WithBarcode(String text, int width, int height) {
        BitMatrix code = new EAN13Writer().encode(text, BarcodeFormat.EAN_13, height * 3 / 4, width / 2);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (height - code.getWidth()) / 2;
        int top = (width - code.getHeight()) / 2;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Upright pixel (x, y) = (height - 1 - row, col).
                int x = height - 1 - row - left;
                int y = col - top;
                boolean black = x >= 0 && y >= 0 && x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                frame[width * row + col] = black ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
