/*
 * Exercises the camera and the screens a picture leads to under Robolectric. Each test opens the
 * camera the way the app does, through a deep link or a helper, then takes a picture through the
 * PictureCamera shadow or picks one from the PhotoLibrary provider. It follows the started intents
 * through the crop, search, translate or mistake-book screens and checks the backend's recorded
 * requests or the views shown. setUp starts a local backend, points the app at it and sets up the
 * back camera, and the other camera tests also use backCamera and jpeg. waitUntil and idle advance
 * the main looper so posted work and backend answers get through.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import com.bridania.atp.activity.CustomAlbumActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Region;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bridania.atp.activity.camera.CameraCoreActivity;
import com.bridania.atp.activity.crop.PhotoCropActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.search.fuse.CorrectSearchActivity;
import com.bridania.atp.activity.search.translate.TranslateSearchActivity;
import com.bridania.atp.activity.search.translate.TranslateWordActivity;
import com.bridania.atp.activity.search.whole.PicManySearchActivity;
import com.bridania.atp.activity.search.wrongbook.WrongBookDetailActivity;
import com.bridania.atp.activity.search.wrongbook.WrongBookLoadingActivity;
import com.bridania.atp.core.perference.SearchPreference;
import com.bridania.atp.views.ExpandableTextView;
import com.homework.searchai.ui.draw.CropBubble;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.deeplink.UriRouter;
import app.flutter.FlutterChannelManager;
import app.flutter.NavigationHelper;
import app.network2.ApiConfig;
import app.speech.VoiceTest;
import app.ui.blur.CameraHelper;
import backend.LocalBackend;
import kotlin.Unit;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.lib.LibPreference;

/** The camera: opened the way the app opens it, a picture taken through the camera view, and the result screen it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraSearchTest.PictureCamera.class)
public class CameraSearchTest {

    /** The host's camera, handing the picture callback a real JPEG (Robolectric's own hands it no bytes). */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Calls the shutter callback when one is given, then hands the JPEG callback the bytes of
         * jpeg() with a null camera; the raw callback is never called, and all of this runs
         * synchronously inside takePicture.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            jpeg.onPictureTaken(jpeg(), null);
        }
    }

    /** The device's photo library (the media store) holding one picture, as the album reads it. */
    public static class PhotoLibrary extends ContentProvider {
        /**
         * Must be set before the provider is queried; query and openFile both read this one file.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Answers every query with a single row for the picture, whatever the URI, selection
            // or order.
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                // Fills each requested column by name: _id 1, _data the file path, _size its
                // length, mime_type JPEG and _display_name its name; any other column gets 0L.
                row[i] = column.equals("_id") ? "1" : column.equals("_data") ? picture.getPath()
                        : column.equals("_size") ? picture.length() : column.equals("mime_type") ? "image/jpeg"
                        : column.equals("_display_name") ? picture.getName() : 0L;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is written: insert returns null, and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Started fresh in setUp; its received list holds the request paths the screens hit.
     */
    private LocalBackend backend;

    static byte[] jpeg() {
        // A 400×600 all-white bitmap compressed as JPEG at quality 90, giving real, decodable
        // bytes for the camera, album and mistake-book flows.
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        // The camera info is in place before any test builds a camera screen.
        backCamera();
    }

    /** The device's back camera, with the app allowed to use it. */
    static void backCamera() {
        // Grants CAMERA to the application so the screens' permission checks pass without a
        // prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Orientation 90 tells the app the sensor is turned a quarter; nv21With in BarcodeScanTest
        // builds its frames for the same turn.
        back.orientation = 90;
        // Registered at index 0, replacing whatever info an earlier setup put there.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void homeworkCheckPictureIsSearchedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Routes the question-camera deep link; home starts the camera, and waitForNext returns
        // that intent.
        UriRouter.INSTANCE.route(Uri.parse("app://host/camera/question"));
        Intent cameraIntent = StartApp.waitForNext(app, home);
        assertNotNull("the camera opens", cameraIntent);
        assertEquals(CameraCoreActivity.class.getName(), cameraIntent.getComponent().getClassName());

        FragmentActivity camera = Robolectric.buildActivity(CameraCoreActivity.class, cameraIntent).setup().get();
        // One idle lets the camera screen start its preview before the shutter is pressed.
        idle();
        // The shutter: the camera view takes the picture, the homework-check mode crops it itself.
        camera.findViewById(R.id.survey).performClick();
        // In homework-check mode the picture goes straight to the correction search, with no crop
        // screen in between.
        Intent searchIntent = StartApp.waitForNext(app, camera);
        assertNotNull("a picture leads to the search", searchIntent);
        assertEquals(CorrectSearchActivity.class.getName(), searchIntent.getComponent().getClassName());

        Activity search = Robolectric.buildActivity(CorrectSearchActivity.class, searchIntent).setup().get();
        View answerView = search.findViewById(R.id.layout_content);
        // Waits up to about 5 s for the answer area to appear before checking the recorded
        // requests.
        waitUntil(() -> answerView.getVisibility() == View.VISIBLE);
        assertTrue("the picture is posted to the backend: " + backend.received,
                backend.received.stream().anyMatch(path -> path.endsWith("/quickai/chat/correction")));
        // The stand-in's answer holds no corrected question: the page shows its no-result view with the chat.
        assertEquals("the result is shown", View.VISIBLE, answerView.getVisibility());
        // The fragment container holding the chat shows alongside the answer area.
        assertEquals(View.VISIBLE, search.findViewById(R.id.fragment_container).getVisibility());
    }

    @Test
    public void singleQuestionPictureIsCroppedForTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The whole-page mode with its switcher on single question, as the camera keeps the choice.
        PreferenceUtils.setBoolean(SearchPreference.IS_SINGLE, true);
        // The preference is set before home and the camera are built, so the camera starts with
        // the switcher on single question.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Opens the camera in whole-page mode through the helper instead of a deep link.
        CameraHelper.INSTANCE.openCameraWithMode(home, CameraHelper.MODE_WHOLE);
        FragmentActivity camera = Robolectric.buildActivity(CameraCoreActivity.class, StartApp.waitForNext(app, home))
                .setup().get();
        idle();
        camera.findViewById(R.id.survey).performClick();
        Intent cropIntent = StartApp.waitForNext(app, camera);
        assertNotNull("a picture leads to the crop screen", cropIntent);
        assertEquals(PhotoCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get();
        idle();
        // Confirming finishes the crop screen at once, and its result is handed to the camera by
        // hand, since Robolectric doesn't pass results between screens on its own.
        crop.findViewById(R.id.photo_crop_confirm).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(camera).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Intent searchIntent = StartApp.waitForNext(app, camera);
        assertNotNull("the cropped picture leads to the search", searchIntent);
        assertEquals(PicManySearchActivity.class.getName(), searchIntent.getComponent().getClassName());

        // The cropped picture reaches the search screen through a static field, which must already
        // be set before that screen is built.
        assertNotNull("the cropped picture goes with it", PicManySearchActivity.pendingImageData);

        Robolectric.buildActivity(PicManySearchActivity.class, searchIntent).setup();
        // received.contains needs the exact path, unlike the endsWith checks used elsewhere.
        waitUntil(() -> backend.received.contains("/quickai/chat/wholeSearch"));
        assertTrue("the search screen posts the picture: " + backend.received,
                backend.received.contains("/quickai/chat/wholeSearch"));
    }

    @Test
    public void translatePictureIsPostedToTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        // The recording channel replaces the app's Flutter method channel before the camera opens,
        // so the picture sent to the chat is caught as a method name with its arguments.
        ChatScreensTest.RecordingChannel chat = new ChatScreensTest.RecordingChannel();
        FlutterChannelManager.INSTANCE.setMethodChannel(chat);
        FragmentActivity camera = translateCamera(app, home);
        camera.findViewById(R.id.survey).performClick();
        Intent cropIntent = StartApp.waitForNext(app, camera);
        assertEquals(PhotoCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get();
        idle();
        crop.findViewById(R.id.photo_crop_confirm).performClick();
        shadowOf(camera).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // In translate mode the camera goes back to home instead of opening a search screen.
        Intent back = StartApp.waitForNext(app, camera);
        assertEquals("the camera goes back to the chat", IndexActivity.class.getName(), back.getComponent().getClassName());
        // methods and arguments are parallel lists, so a method's index also finds its arguments.
        int at = chat.methods.indexOf("cameraPhotograph");
        assertTrue("the picture reaches the chat: " + chat.methods, at >= 0);
        // The result is a JSON string carrying the picture as a JPEG data URL together with errNo
        // 0.
        String js = (String) ((Map<?, ?>) chat.arguments.get(at)).get("result");
        assertTrue(js, js.contains("data:image/jpg;base64,") && js.contains("\"errNo\":0"));
    }

    @Test
    public void mistakeBookPictureOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The intent the camera's picture task opens for the mistake book.
        Intent loadingIntent = WrongBookLoadingActivity.createIntent(home, jpeg(), "{\"from\":\"test\"}");
        // The loading screen is built straight from its createIntent with the picture bytes and a
        // JSON string, without going through the camera.
        Activity loading = Robolectric.buildActivity(WrongBookLoadingActivity.class, loadingIntent).setup().get();
        // The test expects the loading screen to post the picture, open the detail and finish.
        Intent detailIntent = StartApp.waitForNext(app, loading);
        assertTrue("the picture is posted: " + backend.received, backend.received.contains("/quickai/mistake/search"));
        assertNotNull("the answer opens the detail", detailIntent);
        assertEquals(WrongBookDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        Activity detail = Robolectric.buildActivity(WrongBookDetailActivity.class, detailIntent).setup().get();
        // The idle lets the detail screen put the picture into its main image.
        idle();
        assertNotNull("the detail shows the picture", ((ImageView) detail.findViewById(R.id.main_img)).getDrawable());
    }

    @Test
    public void translateResultShowsItsPictureAndLeadsToWordPicking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A translate result in the chat: the page's callCameraTranslateResult opens it through the navigation helper.
        NavigationHelper.instance.openTranslateSearch(home, 7L, 8L, backend.baseUrl() + "/img/org.jpg",
                backend.baseUrl() + "/img/result.jpg", "oid7", 1, 1);
        // NavigationHelper starts the translate screen from home, and its intent is picked up like
        // the others.
        Intent translateIntent = StartApp.waitForNext(app, home);
        assertEquals(TranslateSearchActivity.class.getName(), translateIntent.getComponent().getClassName());
        Activity translate = Robolectric.buildActivity(TranslateSearchActivity.class, translateIntent).setup().get();
        // Waits until the layout with the word button is in place before checking that the picture
        // was downloaded.
        waitUntil(() -> translate.findViewById(R.id.word_translate) != null);
        assertTrue("the picture is downloaded: " + backend.received, backend.received.contains("/img/org.jpg"));
        assertNotNull("the result shows its switcher", translate.findViewById(R.id.word_translate));
        assertEquals(View.VISIBLE, translate.findViewById(R.id.switcherContainer).getVisibility());
        // Its chat input finds its tip in the screen's layout: a short press shows the too-short tip.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The record button is inside the ChatInputFragment, which is found by its tag among the
        // chat fragment's child fragments; RECORD_AUDIO is granted just before the press.
        View record = ((TranslateSearchActivity) translate).chatFragment.getChildFragmentManager()
                .findFragmentByTag("ChatInputFragment").getView().findViewById(R.id.audioRecord);
        VoiceTest.shortPress(record);
        // The too-short tip is layout3 inside the screen's own audio_tip view, not inside the
        // input fragment.
        assertEquals(View.VISIBLE, translate.findViewById(R.id.audio_tip).findViewById(R.id.layout3).getVisibility());

        translate.findViewById(R.id.word_translate).performClick();
        Intent wordIntent = StartApp.waitForNext(app, translate);
        assertEquals(TranslateWordActivity.class.getName(), wordIntent.getComponent().getClassName());
        Activity word = Robolectric.buildActivity(TranslateWordActivity.class, wordIntent).setup().get();
        View error = word.findViewById(R.id.group_error_result);
        // The word screen posts the picture for its words; with no words in the answer, the error
        // group is expected to become visible.
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertTrue("the picture is posted for its words: " + backend.received,
                backend.received.contains("/quickai/translate/selection"));
        // The stand-in's answer holds no words: the screen says so.
        assertEquals(View.VISIBLE, error.getVisibility());
        // A toast goes with the error view.
        assertNotNull("with its toast", ShadowToast.getLatestToast());
    }

    @Test
    public void galleryPictureGoesToTheCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The picture file is written before the provider is registered under the media store's
        // authority, so every album query lists it.
        PhotoLibrary.picture = new File(app.getCacheDir(), "album.jpg");
        Files.write(PhotoLibrary.picture.toPath(), jpeg());
        Robolectric.setupContentProvider(PhotoLibrary.class, MediaStore.AUTHORITY);
        // Storage read and write permissions let the album query the library.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FragmentActivity camera = translateCamera(app, home);
        // The gallery button starts the album from the camera.
        camera.findViewById(R.id.galleryButton).performClick();
        Intent albumIntent = StartApp.waitForNext(app, camera);
        assertEquals(CustomAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(CustomAlbumActivity.class, albumIntent).setup().get();
        RecyclerView list = album.findViewById(R.id.album_list);
        // The wait ends once the album has set an adapter on its list.
        waitUntil(() -> list.getAdapter() != null);
        // The album's grid, laid out on a phone-sized screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // RecyclerView creates its item views only during layout, so the list is measured and laid
        // out at 480×800 first; clicking the first item's image picks the one picture.
        list.getChildAt(0).findViewById(R.id.img_iv).performClick();
        // The album finishes with the picked picture as its result.
        waitUntil(() -> album.isFinishing());
        shadowOf(camera).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // In translate mode a picked picture goes to the crop screen, just as a taken one does.
        Intent cropIntent = StartApp.waitForNext(app, camera);
        assertNotNull("the picked picture goes to the crop screen", cropIntent);
        assertEquals(PhotoCropActivity.class.getName(), cropIntent.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropBubbleOutlinesItsRectangle() {
        // A bubble over the rectangle from (0, 0) to (100, 60), with 0 as its first argument.
        CropBubble bubble = new CropBubble(0, new float[] {0, 0, 100, 60});
        Region outline = new Region();
        // setPath turns the bubble's outline into a region clipped to the same rectangle; native
        // graphics mode computes the region for real.
        outline.setPath(bubble.getPath(), new Region(0, 0, 100, 60));
        // The middle of the left edge lies inside a rectangle, outside a crossed outline.
        assertTrue(outline.contains(5, 30));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void definitionTextIsCollapsedByItsOwnLines() {
        // A plain activity hosts the view at a fixed width of 400 px, so line breaking has a width
        // to work with.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableTextView definition = new ExpandableTextView(screen);
        screen.setContentView(definition, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set before the view's first layout.
        definition.setCollapsedText("short", () -> Unit.INSTANCE);
        // The idle runs the view's first layout before the text is read.
        idle();
        // A one-line text stays whole, with the link text appended after it.
        assertEquals("short查看完整释义>", definition.getText().toString());
        // A text of two lines in its place keeps both, followed by the link.
        String text = String.join(" ", Collections.nCopies(15, "word"));
        // 15 copies of word joined by spaces make 74 characters, which the test expects to take
        // two lines at this width; all of it is kept, and the link follows.
        definition.setCollapsedText(text, () -> Unit.INSTANCE);
        idle();
        assertEquals(text + "查看完整释义>", definition.getText().toString());
    }

    /** The translate camera, opened from home by the app's deep link, its preview running. */
    private static FragmentActivity translateCamera(Application app, Activity home) throws InterruptedException {
        // Routes the translate-camera deep link; home starts the camera, and its intent is built
        // into a started screen.
        UriRouter.INSTANCE.route(Uri.parse("app://host/camera/translate"));
        FragmentActivity camera = Robolectric.buildActivity(CameraCoreActivity.class, StartApp.waitForNext(app, home))
                .setup().get();
        // The idle lets the preview start before the caller presses anything.
        idle();
        return camera;
    }

    /** Runs the main looper (and waits for the backend's answers) until the condition holds, up to about 5 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition first, so one that already holds costs no waiting; up to 100 rounds
        // of 500 ms looper time and 50 ms real sleep, about 5 s of real time. On a timeout it
        // returns silently, and callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs everything posted within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
