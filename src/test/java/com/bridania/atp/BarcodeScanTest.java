/*
 * Tests the camera's scan mode by building codes with ZXing, packing each into an NV21 preview
 * frame and handing it to the preview callback kept by the PreviewCamera shadow, then checking
 * which screen opens. scanCamera must run before showToCamera, because PreviewCamera.last is
 * filled only when a screen sets its preview callback. Book codes are expected to open the web
 * screen with the code in its page URL and close the camera, while other codes only raise a toast.
 * A typed code is checked the same way through the input screen.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bridania.atp.activity.ScanCodeInputActivity;
import com.bridania.atp.activity.camera.CameraCoreActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.deeplink.UriRouter;
import pl.HybridInfo;

/** The camera's ISBN scan mode: a barcode made here, shown to the camera, decodes to its text and opens the book list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BarcodeScanTest.PreviewCamera.class)
public class BarcodeScanTest {

    /** The host's camera, kept so the test can hand its preview callback a frame. */
    @Implements(Camera.class)
    public static class PreviewCamera extends ShadowCamera {
        /**
         * Static so the static helpers can reach it; each setPreviewCallback call replaces it, so
         * it holds the camera that set a callback most recently.
         */
        static PreviewCamera last;
        /**
         * The shadowed Camera itself, used to read the preview size the screen configured.
         */
        @RealObject Camera real;

        @Implementation
        @Override
        protected void setPreviewCallback(Camera.PreviewCallback callback) {
            // The parent keeps the callback, which invokePreviewCallback later calls with a frame.
            super.setPreviewCallback(callback);
            last = this;
        }
    }

    @Before
    public void setUp() {
        // Reuses the back-camera setup, whose 90-degree orientation matches the turn nv21With
        // builds its frames for.
        CameraSearchTest.backCamera();
    }

    /** The scan camera, opened by the app's scan deep link, with its preview running. */
    private static FragmentActivity scanCamera(Application app) throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The scan deep link is routed while home is up, and the camera intent is picked up from
        // home.
        UriRouter.INSTANCE.route(Uri.parse("app://host/camera/scanCode"));
        Intent cameraIntent = StartApp.waitForNext(app, home);
        assertEquals(CameraCoreActivity.class.getName(), cameraIntent.getComponent().getClassName());
        FragmentActivity camera = Robolectric.buildActivity(CameraCoreActivity.class, cameraIntent).setup().get();
        // Half a second of looper time lets the screen open the camera and set its preview
        // callback before a frame is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return camera;
    }

    /** Hands the camera's preview callback a frame showing the code. */
    private static void showToCamera(BitMatrix code) {
        // The frame takes its size from the camera's preview parameters, so it matches what the
        // callback expects.
        Camera.Size size = PreviewCamera.last.real.getParameters().getPreviewSize();
        PreviewCamera.last.invokePreviewCallback(nv21With(code, size.width, size.height));
    }

    private static void assertOpensBookList(Intent next, String code) {
        assertNotNull("the code opens a page", next);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        HybridInfo page = null;
        // Takes the HybridInfo among the extras whatever its key; if there are several, the last
        // one seen wins.
        for (String key : next.getExtras().keySet()) {
            if (next.getExtras().get(key) instanceof HybridInfo) {
                page = (HybridInfo) next.getExtras().get(key);
            }
        }
        // The code must be followed by & in the URL, so a longer code that merely starts with it
        // doesn't pass.
        assertTrue("the book list asks for the code: " + page.inputUrl, page.inputUrl.contains("code=" + code + "&"));
    }

    @Test
    public void isbnBarcodeInThePreviewOpensTheBookList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity camera = scanCamera(app);
        String isbn = "9787020002207";
        Camera.Size size = PreviewCamera.last.real.getParameters().getPreviewSize();
        // The upright picture is the frame turned, so its width is the frame's height: for a
        // 640×480 preview the barcode is 360 wide and 320 high.
        showToCamera(new EAN13Writer().encode(isbn, BarcodeFormat.EAN_13, size.height * 3 / 4, size.width / 2));
        assertOpensBookList(StartApp.waitForNext(app, camera), isbn);
        // A decoded book code also closes the camera.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void qrCodeInThePreviewDecodesThroughTheScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity camera = scanCamera(app);
        // A square QR code half the frame width on a side: 320 for a 640×480 preview, fitting
        // inside the 480-wide upright picture.
        int side = PreviewCamera.last.real.getParameters().getPreviewSize().width / 2;
        showToCamera(new QRCodeWriter().encode("9787544253994", BarcodeFormat.QR_CODE, side, side));
        assertOpensBookList(StartApp.waitForNext(app, camera), "9787544253994");
    }

    @Test
    public void codeThatIsNoBookOnlyWarns() throws Exception {
        FragmentActivity camera = scanCamera(RuntimeEnvironment.getApplication());
        int side = PreviewCamera.last.real.getParameters().getPreviewSize().width / 2;
        showToCamera(new QRCodeWriter().encode("https://example.com/x", BarcodeFormat.QR_CODE, side, side));
        // Polls up to 40 rounds of 200 ms looper time plus 50 ms real time for the toast, stopping
        // as soon as one appears.
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertNotNull("a code that is no book code is warned about", ShadowToast.getLatestToast());
        // A code that is no book code starts no screen and leaves the camera open.
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void typedCodeOpensTheBookList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity camera = scanCamera(app);
        // The input button starts the code-input screen directly, so its intent is already queued.
        camera.findViewById(R.id.scanInputButton).performClick();
        Intent inputIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ScanCodeInputActivity.class.getName(), inputIntent.getComponent().getClassName());
        Activity input = Robolectric.buildActivity(ScanCodeInputActivity.class, inputIntent).setup().get();
        EditText field = input.findViewById(R.id.et_input);
        field.setText("12345");
        // tv_hint is the view that submits the typed code.
        input.findViewById(R.id.tv_hint).performClick();
        // 12345 opens nothing, and the same input screen then takes a second code.
        assertNull("a code that is no book code opens nothing", shadowOf(input).getNextStartedActivity());
        field.setText("9787020002207");
        input.findViewById(R.id.tv_hint).performClick();
        assertOpensBookList(shadowOf(input).getNextStartedActivity(), "9787020002207");
        assertTrue(input.isFinishing());
    }

    /**
     * An NV21 landscape frame whose picture, turned upright (90 degrees clockwise, as the camera
     * is held), shows the code across its middle.
     */
    private static byte[] nv21With(BitMatrix code, int width, int height) {
        // NV21 is a full-size luma plane followed by interleaved chroma taking half as many bytes
        // again: 640×480 gives 460,800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value; the loop below writes only the luma plane, so the
        // picture has no colour.
        Arrays.fill(frame, (byte) 128);
        // Centres the code across the upright picture, whose width is the frame's height: for 480
        // and a 360-wide code, left is 60.
        int left = (height - code.getWidth()) / 2;
        // Centres it down the upright picture, whose height is the frame's width: for 640 and a
        // 320-high code, top is 160.
        int top = (width - code.getHeight()) / 2;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Upright pixel (x, y) = (height - 1 - row, col).
                int x = height - 1 - row - left;
                // x and y move the upright pixel into the code's own coordinates; with left 60 and
                // top 160, row 120 and column 160 give x 299 and y 0, the code's top row.
                int y = col - top;
                // Pixels outside the code's bounds stay white, leaving a plain margin around the
                // code.
                boolean black = x >= 0 && y >= 0 && x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                // Luma 0 is black and 255 white; the index walks the landscape frame row by row.
                frame[width * row + col] = black ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
