/*
 * Drives a web page's avatar, nickname and photo-viewer actions end to end under Robolectric. Each
 * test opens the page against a local backend, sends an action through the page bridge and walks
 * the screens that action starts: camera, album, crop, preview, viewer or dialog. It then checks
 * the JSON the page gets back or the requests the backend recorded. setUp must run before every
 * test, since it starts the backend and points the app's online host at it. The helpers follow one
 * pattern: flush the main looper, find the next started screen of a given type, build it from its
 * intent, act on it, then hand its result back to the page with the intent that started it.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.activity.CustomAlbumActivity;
import com.bridania.atp.activity.ViewPhotoActivity;
import com.bridania.atp.activity.camera.head.CameraHeadActivity;
import com.bridania.atp.activity.camera.head.UserHeadCropActivity;
import com.bridania.atp.activity.imagepicker.ImagePreviewActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.index.fragment.TabUserFragment;
import com.bridania.atp.activity.web.WebActivity;
import com.dradenor.lib.LibPreference;
import com.syronix.common.web.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network2.ApiConfig;
import app.session.UserSession;
import backend.LocalBackend;

/** The avatar and nickname changes a page asks for, and the photo viewer it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraSearchTest.PictureCamera.class)
public class AvatarTest {

    /**
     * The Robolectric application, used to build intents, grant permissions and write pictures
     * into its cache directory.
     */
    private Application app;
    /**
     * A fresh local backend for each test; its received list and bodies record the requests the
     * screens made.
     */
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        // The app's online host points at this backend before any screen is built, so the requests
        // the tests trigger land here.
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        // The HTTPS preference is turned off before the first screen is built.
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        app = RuntimeEnvironment.getApplication();
    }

    private WebActivity openPage() {
        // Builds and fully starts (create, start, resume) the web screen on the backend's
        // /page/mine page; the backend must already be running from setUp.
        return Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, backend.baseUrl() + "/page/mine")).setup().get();
    }

    /** The page's call through window.HybridNative. */
    private static void call(WebActivity page, String action, String params) {
        PageBridge.call(page.getWebView(), action, params);
        // An always-true condition makes until run exactly one 200 ms looper step and return,
        // which flushes the work the call posted to the main thread.
        until(() -> true);
    }

    /** The last reply the page got. */
    private static JSONObject reply(WebActivity page) throws Exception {
        return reply(page.getWebView());
    }

    private static JSONObject reply(WebView view) throws Exception {
        String js = PageBridge.lastJs(view);
        // Fails with the script itself as the message when the last script isn't a window.cb
        // reply.
        assertTrue(js, js.contains("window.cb("));
        // The reply has the form window.cb(<json>); the substring skips the 10 characters of
        // "window.cb(" and drops the final character, leaving the JSON object.
        return new JSONObject(js.substring(js.indexOf("window.cb(") + 10, js.length() - 1));
    }

    /** Runs the main looper (the backend answers on other threads) until the condition holds, up to 10 s. */
    private static boolean until(BooleanSupplier condition) {
        // Each round advances the looper's clock by 200 ms, then sleeps 50 ms of real time so
        // backend threads can answer; 200 rounds give about 10 s of real waiting.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A timeout returns false rather than failing, so each caller decides whether to assert.
        return false;
    }

    /** The screen the page opened for a result. */
    private Intent opened(Activity page, Class<? extends Activity> type) {
        Intent next;
        do {
            // Pops started intents in order and skips those for other screens; the skipped ones
            // are consumed and can't be looked up again.
            next = shadowOf(page).getNextStartedActivity();
            // Running out of intents fails here, before getComponent would be reached on null.
            assertNotNull(type.getSimpleName() + " opens", next);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The screen's result goes back to the page. */
    private static void returnResult(Activity page, Intent intent, Activity screen) {
        // Hands back the screen's own result code and data, keyed by the intent that started it,
        // so the page can match them to its pending request.
        shadowOf(page).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        until(() -> true);
    }

    /** The crop screen confirms its frame; its upload's answer goes back to the page. */
    private JSONObject confirmCrop(WebActivity page) throws Exception {
        return confirmCrop(page, page.getWebView());
    }

    private JSONObject confirmCrop(Activity page, WebView view) throws Exception {
        Intent cropIntent = opened(page, UserHeadCropActivity.class);
        // The crop screen is built from the intent the page started, and one looper step lets it
        // settle before confirm is pressed.
        Activity crop = Robolectric.buildActivity(UserHeadCropActivity.class, cropIntent).setup().get();
        until(() -> true);
        crop.findViewById(R.id.tv_confirm).performClick();
        // Confirming starts the upload; the assertion expects the screen to finish once the upload
        // has answered, waiting up to about 10 s.
        assertTrue("the crop screen closes after the upload", until(crop::isFinishing));
        returnResult(page, cropIntent, crop);
        // The reply is read only after the crop result has reached the page.
        return reply(view);
    }

    /** A picture in the album, as the album screen hands it back. */
    private Intent albumPick() throws Exception {
        // A real JPEG in the cache directory, passed as a file URI string under imageUri, the
        // extra this test puts the album's pick in.
        File picture = new File(app.getCacheDir(), "album.jpg");
        Files.write(picture.toPath(), CameraSearchTest.jpeg());
        return new Intent().putExtra("imageUri", Uri.fromFile(picture).toString());
    }

    @Test
    public void cameraAvatarIsCroppedUploadedAndAnswered() throws Exception {
        // The camera screen gets the permission and a front-facing camera at index 0 before it is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        WebActivity page = openPage();
        // The gender and pageFrom parameters go into the bridge call as JSON, as the page would
        // send them.
        call(page, "user_head_change_camera", "{\"gender\":1,\"pageFrom\":0}");
        Intent cameraIntent = opened(page, CameraHeadActivity.class);
        Activity camera = Robolectric.buildActivity(CameraHeadActivity.class, cameraIntent).setup().get();
        until(() -> true);
        // The shutter click reaches the PictureCamera shadow, which returns a JPEG at once, so the
        // camera screen is already finishing when checked.
        camera.findViewById(R.id.iv_shutter).performClick();
        assertTrue(camera.isFinishing());
        returnResult(page, cameraIntent, camera);

        // A successful answer has errNo 0, a url under the backend's /avatar/ path, and both an
        // avatar upload and a user-info update recorded.
        JSONObject answer = confirmCrop(page);
        assertEquals(0, answer.getInt("errNo"));
        String url = answer.getJSONObject("data").getString("url");
        assertTrue(url, url.startsWith(backend.baseUrl() + "/avatar/"));
        assertTrue(backend.received.toString(), backend.received.stream().anyMatch(p -> p.endsWith("/quickai/app/avatar/upload")));
        assertTrue(backend.received.stream().anyMatch(p -> p.endsWith("/quickai/app/userinfo/update")));
    }

    @Test
    public void albumAvatarIsCroppedAndUploaded() throws Exception {
        WebActivity page = openPage();
        call(page, "user_head_change_gallery", "{\"pageFrom\":0}");
        Intent albumIntent = opened(page, CustomAlbumActivity.class);
        // The album screen isn't built; its RESULT_OK and picked picture go straight to the page.
        shadowOf(page).receiveResult(albumIntent, Activity.RESULT_OK, albumPick());
        until(() -> true);

        JSONObject answer = confirmCrop(page);
        assertEquals(0, answer.getInt("errNo"));
        // The pageFrom of 0 from the call comes back in the answer's data.
        assertEquals(0, answer.getJSONObject("data").getInt("pageFrom"));
        assertFalse(answer.getJSONObject("data").getString("avatar").isEmpty());
    }

    /** Home hands the user tab's album and crop results on to the tab's page, as a web window does. */
    @Test
    public void userTabsAlbumAvatarIsCroppedAndAnswered() throws Exception {
        // Clicking home's second tab text shows the user tab, whose fragment is tagged f2; the
        // wait polls until that fragment exists.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(R.id.secondText).performClick();
        until(() -> home.getSupportFragmentManager().findFragmentByTag("f2") != null);
        WebView user = ((TabUserFragment) home.getSupportFragmentManager().findFragmentByTag("f2")).getWebView();
        // The bridge call goes to the tab's web view, while screens are started from home and
        // results are delivered to home.
        PageBridge.call(user, "user_head_change_gallery", "{\"pageFrom\":0}");
        until(() -> true);
        shadowOf(home).receiveResult(opened(home, CustomAlbumActivity.class), Activity.RESULT_OK, albumPick());
        until(() -> true);

        // Home is the screen that started the crop, and the tab's view is where the reply lands.
        JSONObject answer = confirmCrop(home, user);
        assertEquals(0, answer.getInt("errNo"));
        assertFalse(answer.getJSONObject("data").getString("avatar").isEmpty());
    }

    @Test
    public void uploadErrorAnswerReachesThePage() throws Exception {
        WebActivity page = openPage();
        call(page, "user_head_change_gallery", "{\"pageFrom\":0}");
        shadowOf(page).receiveResult(opened(page, CustomAlbumActivity.class), Activity.RESULT_OK, albumPick());
        until(() -> true);
        // The request count so far limits the final check to requests made after the error
        // parameter was set.
        int before = backend.received.size();
        // A common request parameter is set for the crop upload; the test expects the page to get
        // errNo 10004 and an empty url.
        Net.setCommonParams("stubErrNo", "10004");
        try {
            JSONObject answer = confirmCrop(page);
            assertEquals(10004, answer.getInt("errNo"));
            assertEquals("", answer.getJSONObject("data").getString("url"));
        } finally {
            // Runs in finally, so the parameter is set back even when an assertion above fails.
            Net.setCommonParams("stubErrNo", null);
        }
        // After a failed upload no user-info update request follows.
        assertFalse(backend.received.subList(before, backend.received.size()).stream()
                .anyMatch(p -> p.endsWith("/quickai/app/userinfo/update")));
    }

    /**
     * pageFrom 2 sends the picked picture to a preview screen instead of the crop; native graphics
     * mode gives real bitmap pixels for the picture and its base64 encoding.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumChatBackgroundIsPreviewedAndAnswered() throws Exception {
        WebActivity page = openPage();
        call(page, "user_head_change_gallery", "{\"pageFrom\":2}");
        shadowOf(page).receiveResult(opened(page, CustomAlbumActivity.class), Activity.RESULT_OK, albumPick());
        until(() -> true);
        Intent previewIntent = opened(page, ImagePreviewActivity.class);
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.tv_confirm).performClick();
        // Confirming the preview finishes the screen with the picture, which reaches the page as a
        // JPEG data URL.
        assertTrue("the preview closes with the picture", until(preview::isFinishing));
        returnResult(page, previewIntent, preview);
        JSONObject answer = reply(page);
        assertEquals(0, answer.getInt("errNo"));
        assertTrue(answer.getJSONObject("data").getString("base64").startsWith("data:image/jpg;base64,"));
    }

    @Test
    public void nicknameIsSentToTheBackend() throws Exception {
        // The user session is set up against the application before the page is built.
        UserSession.INSTANCE.init(app);
        WebActivity page = openPage();
        call(page, "user_nickname_change", "{}");
        // The bridge call shows a dialog; the latest dialog is the nickname one, holding the edit
        // field and confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Ming");
        dialog.findViewById(R.id.dia_confirm).performClick();
        // The test expects the dialog to stay up until the user info is refreshed, so the wait
        // ends when it hides.
        assertTrue("the dialog closes once the user info is refreshed", until(() -> !dialog.isShowing()));
        // Each entry in bodies pairs a path with a request body; the update's body must carry the
        // typed nickname as a form field.
        assertTrue(backend.bodies.stream().anyMatch(b -> b[0].endsWith("/quickai/app/userinfo/update") && b[1].contains("nickname=Ming")));
    }

    @Test
    public void largeImagesOpenInThePhotoViewer() throws Exception {
        WebActivity page = openPage();
        // selectIndex 1 picks the second of the two image URLs.
        call(page, "core_viewLargeImageArrays", "{\"imageUrls\":[\"" + backend.baseUrl() + "/a.jpg\",\"" + backend.baseUrl() + "/b.jpg\"],\"selectIndex\":1}");
        Intent viewerIntent = opened(page, ViewPhotoActivity.class);
        Activity viewer = Robolectric.buildActivity(ViewPhotoActivity.class, viewerIntent).setup().get();
        // The viewer counts from one: index 1 shows as 2, and the caption shows the total of two
        // as /2.
        assertEquals("2", ((TextView) viewer.findViewById(R.id.page_index_text)).getText().toString());
        assertEquals("/2", ((TextView) viewer.findViewById(R.id.caption_text)).getText().toString());
        viewer.findViewById(R.id.back_image).performClick();
        assertTrue(viewer.isFinishing());
        returnResult(page, viewerIntent, viewer);
        // Closing the viewer still answers the page, with errNo 0.
        assertEquals(0, reply(page).getInt("errNo"));
    }
}
