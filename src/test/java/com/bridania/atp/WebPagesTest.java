/*
 * Exercises hybrid pages hosted in WebActivity against LocalBackend. Most tests open a help page
 * and inject a call through PageBridge as though the page had called its native bridge. They then
 * idle the main looper and read the answer from the last javascript: URL loaded into the web view,
 * which reply parses into the JSON passed to window.cb. Actions that answer later are polled by
 * laterReply, and actions that need the host's bridges first run startInit, which gives privacy
 * consent so the app's init installs them. Other tests cover the deep link route through splash
 * and guide, a home-tab page, the debug page and its rows, the Wi-Fi address lookup and the
 * collection of a destroyed page.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.activity.InputTransparentActivity;
import com.bridania.atp.activity.SplashActivity;
import com.bridania.atp.activity.index.FindFragment;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.debug.DebugNewActivity;
import com.bridania.atp.activity.search.translate.TranslateSearchActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.core.perference.DebugSharePreference;
import com.bridania.atp.utils.IpAddressUtils;
import com.bridania.atp.utils.StatusBarUtils;
import com.bridania.atp.utils.PersonalRecommendationUtils;
import com.dradenor.camera.activity.SystemCameraSDKActivity;
import com.dradenor.lib.LibPreference;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

import java.time.Duration;
import java.util.Collections;

import app.config.server.AppPreferences;
import app.network2.ApiConfig;
import app.socket.WebSocketManager;
import app.session.UserSession;
import backend.LocalBackend;
import debug.RandomCuidConfig;

/** Hybrid web pages: a deep link opens a page in WebActivity; the page's calls reach its web actions and the host's bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Application app;
    /**
     * Rebuilt in each setup from the current host, since tests may change that host.
     */
    private String pageUrl;

    @Before
    public void backend() throws Exception {
        // The host must be set first because pageUrl below is derived from it.
        ApiConfig.Environment2.ONLINE.host = LocalBackend.start().baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        app = RuntimeEnvironment.getApplication();
        // Tests append query strings or a fragment to this URL, for example pageUrl + "#faq".
        pageUrl = ApiConfig.Environment2.ONLINE.host + "/page/help";
    }

    private static void idle() {
        // Advances the paused main looper by two seconds and runs every task due in that time;
        // actions that post their reply to the main thread are answered only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private WebActivity openPage() {
        // setup() runs create, start and resume, so the page's first load has already happened
        // when this returns.
        return Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, pageUrl)).setup().get();
    }

    /** The page's call through window.HybridNative; returns the reply the page got (the last javascript: URL), or null. */
    private static String call(WebActivity page, String action, String params) {
        // A reply is recognised by change: the last loaded URL is read before and after the call.
        // An action that loads nothing, or loads the same script as the one before, therefore
        // yields null.
        String before = lastJs(page);
        PageBridge.call(page.getWebView(), action, params);
        idle();
        String last = lastJs(page);
        return last != null && last.startsWith("javascript:") && !last.equals(before) ? last : null;
    }

    private static JSONObject reply(String js) throws Exception {
        // 10 is the length of "window.cb(" and the last character is dropped as the closing
        // parenthesis, so javascript:window.cb({"errNo":0}) yields the object {"errNo":0}.
        return new JSONObject(js.substring(js.indexOf("window.cb(") + 10, js.length() - 1));
    }

    @Test
    public void deepLinkOpensPageInWebActivity() throws Exception {
        // The page URL is carried encoded in the link's url query parameter; BROWSABLE and the
        // package limit resolution to this app's browsable activities.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://chat.example/web?url=" + Uri.encode(pageUrl)));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        // The link is launched into the splash that the manifest resolved it to.
        Activity screen = StartApp.launch(SplashActivity.class, link);
        if (screen.findViewById(R.id.btn_next) != null) { // asked once per run: the answer stays in memory
            screen.findViewById(R.id.btn_next).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.third_text_view).performClick();
        }
        // Splash, the first run's guide, then home, which routes the link's url.
        for (int i = 0; i < 4 && !(screen instanceof WebActivity); i++) {
            // Each pass takes the intent the current screen started and builds that activity with
            // it. At most four hops are allowed, after which the cast to WebActivity fails if the
            // page was not reached.
            Intent next = StartApp.waitForNext(app, screen);
            assertNotNull("after " + screen.getClass().getSimpleName(), next);
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // A screen showing nextButton is taken as the guide and is tapped twice to leave it,
            // as in the start path test.
            if (screen.findViewById(R.id.nextButton) != null) {
                screen.findViewById(R.id.nextButton).performClick();
                screen.findViewById(R.id.nextButton).performClick();
            }
        }
        WebActivity page = (WebActivity) screen;
        // For a freshly opened page the last loaded URL is the page itself, possibly with added
        // query parameters, hence the prefix check.
        String loaded = PageBridge.lastJs(page.getWebView());
        assertTrue(loaded, loaded.startsWith(pageUrl));
    }

    @Test
    public void pageWithAFragmentGetsTheTokenBeforeTheFragment() {
        WebActivity page = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, pageUrl + "#faq")).setup().get();
        String loaded = lastJs(page);
        // The token goes into the query before the fragment: pageUrl#faq loads as
        // pageUrl?token=…#faq, because text placed after the # would belong to the fragment.
        assertTrue(loaded, loaded.startsWith(pageUrl + "?token=") && loaded.endsWith("#faq"));
    }

    @Test
    public void pageWithANonNumericFlagInItsUrlOpens() {
        String url = pageUrl + "?enableZoom=true";
        // The flag's value is not a number, yet the page must still load with its URL intact as a
        // prefix.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, url)).setup().get();
        assertTrue(lastJs(page).startsWith(url));
    }

    @Test
    public void toastActionShowsTextAndReplies() throws Exception {
        WebActivity page = openPage();
        String js = call(page, "core_toast", "{\"text\":\"saved\"}");
        // The toast uses a custom view, so its text is read from R.id.message rather than from the
        // toast itself.
        android.widget.TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("saved", text.getText().toString());
        // An errNo of 0 means success in these replies; a refused argument answers 5, as other
        // tests show.
        assertEquals(0, reply(js).getInt("errNo"));
    }

    @Test
    public void storeActionKeepsValueAndRefusesBadOne() throws Exception {
        WebActivity page = openPage();
        // The setting is enabled first so that the action's effect shows as a change to false.
        PersonalRecommendationUtils.setPersonalRecommendationEnabled(true);
        JSONObject ok = reply(call(page, "switchPersonalStatus", "{\"status\":0}"));
        assertFalse(PersonalRecommendationUtils.isPersonalRecommendationEnabled());
        assertEquals(0, ok.getInt("errNo"));
        assertEquals(0, ok.getJSONObject("data").getInt("status"));
        // A status of 2 is refused with errNo 5.
        JSONObject bad = reply(call(page, "switchPersonalStatus", "{\"status\":2}"));
        assertEquals(5, bad.getInt("errNo"));
    }

    @Test
    public void routerActionOpensPageAndExitClosesIt() {
        WebActivity page = openPage();
        // A web URL passed to handleRouter opens another WebActivity; exit then finishes the page
        // that made the call.
        call(page, "handleRouter", "{\"uri\":\"" + pageUrl + "?next=1\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        call(page, "exit", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void commentActionOpensInputWindowForThePage() {
        WebActivity page = openPage();
        call(page, "openCommentKeyBoard", "{\"commentId\":\"c1\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InputTransparentActivity.class.getName(), next.getComponent().getClassName());
        // The input window learns which web view to answer through the webviewId extra, the view's
        // hashCode as a string.
        assertEquals(String.valueOf(page.getWebView().hashCode()), next.getStringExtra("webviewId"));
        // Building the input activity from that intent checks that it starts with those extras.
        Robolectric.buildActivity(InputTransparentActivity.class, next).setup();
    }

    @Test
    public void decryptActionAnswersTextAndRefusesEmptyOne() throws Exception {
        WebActivity page = openPage();
        // The given text comes back unchanged as data.data, and a params object without data is
        // refused with errNo 5.
        JSONObject ok = reply(call(page, "core_decryptSearchContent", "{\"data\":\"x=2\"}"));
        assertEquals(0, ok.getInt("errNo"));
        assertEquals("x=2", ok.getJSONObject("data").getString("data"));
        assertEquals(5, reply(call(page, "core_decryptSearchContent", "{}")).getInt("errNo"));
    }

    @Test
    public void deviceInfoActionAnswersNetworkState() throws Exception {
        WebActivity page = openPage();
        JSONObject answer = reply(call(page, "core_getNetworkState", "{}"));
        assertEquals(0, answer.getInt("errNo"));
        int online = AppPreferences.INSTANCE.getHadGuideState().getValue() ? 1 : 0;
        assertEquals(online, answer.getJSONObject("data").getInt("online"));
    }

    @Test
    public void socketMessageReachesARegisteredPageOnTheMainThread() throws Exception {
        WebActivity page = openPage();
        call(page, "registerWebsocket", "{}");
        // The socket callback is invoked from the test thread rather than the main thread.
        new WebSocketManager.LcsCallbackListener().onSignalDataCallback(0, "hello");
        Thread.sleep(300); // a worker thread would have loaded it into the page by now
        // Before the looper is idled the message must not have reached the page, which shows that
        // delivery goes through the main thread.
        assertFalse(lastJs(page), lastJs(page).contains("onReceiveWebsocket"));
        idle();
        assertTrue(lastJs(page), lastJs(page).contains("onReceiveWebsocket") && lastJs(page).contains("hello"));
    }

    @Test
    public void hostForwardedActionIsAnsweredByWebActivity() throws Exception {
        // The OCR text reaches the page through an intent extra, and readOcrContent answers it as
        // data.
        Intent intent = WebActivity.createIntent(app, pageUrl).putExtra("INTENT_OCR_CONTENT_STRING", "x+1=2");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        JSONObject answer = reply(call(page, "readOcrContent", "{}"));
        assertEquals("x+1=2", answer.getString("data"));
    }

    @Test
    public void statusBarActionAnswersItsHeight() throws Exception {
        JSONObject answer = reply(call(openPage(), "core_getStatusBar", "{}"));
        assertEquals(0, answer.getInt("errNo"));
        // The height is compared in the dp units that StatusBarUtils reports.
        assertEquals(StatusBarUtils.INSTANCE.getStatusBarHeightDp(), answer.getJSONObject("data").getInt("height"));
    }

    @Test
    public void uploadActionOpensGalleryAndReportsCancel() throws Exception {
        // The permission is granted first so the upload opens the gallery picker directly.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WebActivity page = openPage();
        call(page, "imageUpload", "{\"type\":2}");
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The cancelled result is fed back to the page; once the looper is idled, the page's last
        // reply must carry a nonzero errNo.
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(lastJs(page), reply(lastJs(page)).getInt("errNo") != 0);
    }

    @Test
    public void audioActionReportsPlayerStateToPage() {
        WebActivity page = openPage();
        // With audioType OGG, the state reported to the page through audioPlayerState contains
        // Error.
        call(page, "startAudioPlayer", "{\"audioType\":\"OGG\"}");
        String js = lastJs(page);
        assertTrue(js, js.contains("audioPlayerState") && js.contains("Error"));
    }

    @Test
    public void cameraTranslateActionOpensTranslateScreen() {
        call(openPage(), "callCameraTranslateResult", "{\"chatId\":7,\"orgImg\":\"a.jpg\",\"translateType\":1}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TranslateSearchActivity.class.getName(), next.getComponent().getClassName());
        // A call that carries a chatId opens the translate screen with isHistory set to true.
        assertTrue(next.getBooleanExtra("isHistory", false));
    }

    @Test
    public void openWindowFromAHomeTabsPageOpensItInWebActivity() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(R.id.thirdText).performClick(); // the find tab
        idle();
        // After the tab click, the find tab's fragment is found under the tag "f1".
        FindFragment find = (FindFragment) home.getSupportFragmentManager().findFragmentByTag("f1");
        // Earlier starts, such as the home screen's own, are cleared so the intent read next is
        // the one the page's call caused.
        shadowOf(app).clearNextStartedActivities();
        PageBridge.call(find.getWebView(), "core_openWindowWithAnim", "{\"pageUrl\":\"" + pageUrl + "?next=1\"}");
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into a WebActivity to check that it loads the requested URL.
        assertTrue(lastJs(Robolectric.buildActivity(WebActivity.class, next).setup().get()).startsWith(pageUrl + "?next=1"));
    }

    @Test
    public void streamRequestAnswersItsLoadTime() throws Exception {
        WebActivity page = openPage();
        // The time is taken before the call, so the loadTimes reported must lie between zero and
        // the elapsed wall time.
        long start = System.currentTimeMillis();
        PageBridge.call(page.getWebView(), "core_httpStreamRequest", "{\"requestId\":\"r1\",\"headers\":{},\"url\":\""
                + ApiConfig.Environment2.ONLINE.host + "/quickai/chat/stream\"}");
        // The stream answers later than the call, so its reply is polled for.
        long loadTimes = laterReply(page).getLong("loadTimes");
        assertTrue(String.valueOf(loadTimes), loadTimes >= 0 && loadTimes <= System.currentTimeMillis() - start);
    }

    @Test
    public void streamRequestWithANumericConfigValueIsAnswered() throws Exception {
        WebActivity page = openPage();
        // config.timeout is a JSON number, and the reply's errCode must still be 0.
        PageBridge.call(page.getWebView(), "core_httpStreamRequest", "{\"requestId\":\"r2\",\"headers\":{},\"config\":{\"timeout\":30},\"url\":\""
                + ApiConfig.Environment2.ONLINE.host + "/quickai/chat/stream\"}");
        assertEquals(0, laterReply(page).getInt("errCode"));
    }

    /** The user's consent starts the app's init, which hands the host's bridges to the hybrid layer. */
    private void startInit() throws InterruptedException {
        // Consent is given only while the splash still shows its button, because the answer stays
        // in memory for the rest of the run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (splash.findViewById(R.id.btn_next) != null) {
            splash.findViewById(R.id.btn_next).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.third_text_view).performClick();
        }
        // This runs up to 50 rounds of 100 ms of looper time plus a 20 ms real sleep, so that both
        // background work and main-thread posts progress. If the login handler never appears, the
        // method returns anyway and the test's own asserts fail.
        for (int i = 0; i < 50 && HybridWebViewSdk.getLoginHandler() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Starts made by the splash are cleared so that tests read only the intents their pages
        // cause.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Waits for the page's reply to an action that answers later. */
    private static JSONObject laterReply(WebActivity page) throws Exception {
        // The loop polls for up to about 10 seconds of looper time until a window.cb( script is
        // loaded; if none arrives, reply fails on whatever script was loaded last.
        for (int i = 0; i < 100 && !lastJs(page).contains("window.cb("); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return reply(lastJs(page));
    }

    @Test
    public void fetchImageBridgeTakesGalleryPictureAndUploadsIt() throws Exception {
        startInit();
        WebActivity page = openPage();
        call(page, "core_fetchImg", "{\"sourceType\":2}");
        // core_fetchImg starts the camera SDK activity, which in turn starts a gallery pick.
        Intent camera = shadowOf(page).getNextStartedActivity();
        Activity sdk = Robolectric.buildActivity(SystemCameraSDKActivity.class, camera).setup().get();
        Intent pick = shadowOf(sdk).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("pic", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // A three-byte temp file is returned as the picked picture. The SDK activity's own result
        // is then passed on to the page, following the same chain of activity results.
        shadowOf(sdk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(page).receiveResult(camera, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        JSONObject answer = laterReply(page);
        assertTrue(answer.getBoolean("success"));
        // received records the request paths that the backend served.
        assertTrue(LocalBackend.start().received.contains("/quickai/tools/imageUpload"));
    }

    @Test
    public void downloadBridgeFetchesTheUrlAndAnswersThePage() throws Exception {
        startInit();
        WebActivity page = openPage();
        call(page, "core_downloadFile", "{\"url\":\"" + ApiConfig.Environment2.ONLINE.host + "/files/a.png\"}");
        assertTrue(laterReply(page).has("success")); // saved or not: the stand-ins decide
        assertTrue(LocalBackend.start().received.contains("/files/a.png"));
    }

    @Test
    public void logBridgesPrintPageEventAndLogEachCall() throws Exception {
        startInit();
        call(openPage(), "core_log", "{\"pid\":\"p1\",\"logid\":\"e1\",\"args\":[\"a\",\"b\"]}");
        // core_log writes pid, logid and args under the tag "Arlo", for example "pid = p1 event =
        // e1 [a, b]". The hybrid SDK logger also records every call by its name.
        assertTrue(ShadowLog.getLogsForTag("Arlo").stream().anyMatch(l -> l.msg.equals("pid = p1 event = e1 [a, b]")));
        assertTrue(ShadowLog.getLogsForTag("HYBRID_SDK_LOGGER").stream().anyMatch(l -> l.msg.contains("call core_log")));
    }

    @Test
    public void fileInputChoosesPhotoThroughTheWebDelegate() throws Exception {
        startInit();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity page = openPage();
        // A one-element array lets the lambda store the chosen URIs.
        Uri[][] chosen = {null};
        showFileChooser(page, "image/*", uris -> chosen[0] = uris);
        // The chooser shows a dialog, and its photo row is found by its exact text and tapped.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择照片").performClick();
        idle();
        Intent gallery = shadowOf(page).getNextStartedActivity();
        // A photo choice goes through the camera SDK activity, not straight to a gallery intent.
        assertEquals(SystemCameraSDKActivity.class.getName(), gallery.getComponent().getClassName());
        Uri photo = Uri.parse("file:///photo.jpg");
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // The result's URI reaches the ValueCallback that the web view handed to the chooser.
        assertEquals(photo, chosen[0][0]);
    }

    @Test
    public void fileInputOfAnyTypeOffersPhotoAndFile() throws Exception {
        startInit();
        showFileChooser(openPage(), "*/*", uris -> { });
        android.view.View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(list, "选择照片"));
        assertNotNull(findText(list, "选择文件"));
    }

    /** The page's file input of one accept type, as the web view hands it to the app. */
    private void showFileChooser(WebActivity page, String acceptType, android.webkit.ValueCallback<Uri[]> chosen) {
        // Only the mode and the accept types carry values; the other parameters are null or false.
        WebChromeClient.FileChooserParams input = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{acceptType}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // The chrome client installed on the system web view is called just as the web view would
        // call it for a file input.
        shadowOf(page.getWebView().getSystemWebView()).getWebChromeClient()
                .onShowFileChooser(page.getWebView().getSystemWebView(), chosen, input);
        idle();
    }

    private static android.view.View findText(android.view.View view, String text) {
        // This is a depth-first search that returns the first TextView whose whole text equals the
        // given string, or null when none matches.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String lastJs(WebActivity page) {
        return PageBridge.lastJs(page.getWebView());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void staticResourceActionAnswersAPictureThatDecodes() throws Exception {
        // NATIVE graphics mode makes BitmapFactory really decode the file. The answered uri is an
        // /android_asset/ path, and the rest of that path is opened from the APK's assets and must
        // be 64 pixels wide.
        JSONObject answer = reply(call(openPage(), "getStaticResource", "{\"name\":\"partner_setting_kk_webp\"}"));
        assertEquals(0, answer.getInt("errNo"));
        Uri uri = Uri.parse(answer.getJSONObject("data").getString("uri"));
        try (java.io.InputStream in = app.getAssets().open(uri.getPath().substring("/android_asset/".length()))) {
            android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeStream(in);
            assertEquals(64, picture.getWidth());
        }
    }

    @Test
    public void screenshotActionAnswersThePagePicture() throws Exception {
        WebActivity page = openPage();
        String image = reply(call(page, "core_dx_getScreenshotImage", "{}")).getString("image");
        assertTrue(image, image.startsWith("data:image/jpg;base64,"));
        // Everything up to the comma of the data URL is dropped before Base64 decoding, and the
        // decoded JPEG must be as wide as the web view.
        byte[] jpg = android.util.Base64.decode(image.substring(image.indexOf(',') + 1), android.util.Base64.DEFAULT);
        assertEquals(page.getWebView().getWidth(), android.graphics.BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getWidth());
    }

    private static void tapRow(DebugNewActivity debug, String title) {
        // The row index comes from a linear search of items by name; a title with no matching row
        // runs past the end of the list and throws.
        int row = 0;
        while (!debug.items.get(row).name.equals(title)) {
            row++;
        }
        // The row is scrolled into view first so that its view holder exists to be clicked.
        debug.recyclerView.scrollToPosition(row);
        idle();
        debug.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    @Test
    public void debugPageRangeCheckReadsTheAddressOfTheWifiLinkOnly() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        // The active network is given the Wi-Fi transport and a link on interface wlan9, which no
        // real interface on the machine has, so no address is found.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, wifi);
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("wlan9");
        shadowOf(connectivity).setLinkProperties(network, link);
        assertNull("not the address of another interface", IpAddressUtils.INSTANCE.getLocalIpv4Address(app));
        // For each interface that is up, is not a loopback and has an IPv4 address, the link is
        // pointed at that interface and its address is expected back. The break leaves only the
        // inner loop, so later interfaces are checked too, and a machine with no such interface
        // checks nothing here.
        for (NetworkInterface other : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(other.getInetAddresses())) {
                if (other.isUp() && !other.isLoopback() && address instanceof Inet4Address) {
                    link.setInterfaceName(other.getName());
                    assertEquals(address.getHostAddress(), IpAddressUtils.INSTANCE.getLocalIpv4Address(app));
                    break;
                }
            }
        }
    }

    @Test
    public void aClosedPageIsLeftToTheCollector() throws Exception {
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, pageUrl)).setup();
        // The weak reference does not keep the page reachable, so it clears once the page is
        // collected.
        WeakReference<WebActivity> closed = new WeakReference<>(page.get());
        // The update check, made once a process, is answered first: the stand-in offers a newer version.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
            Thread.sleep(30);
        }
        // The page is taken through pause, stop and destroy, as when it is closed.
        page.pause().stop().destroy();
        // Its dialog closes with the page, and Robolectric's record of it is let go.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Resetting clears Robolectric's static record of the dialogs shown, which would otherwise
        // keep the dialog and, through it, the activity reachable.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        // Dropping the controller, which also holds the activity.
        page = null;
        // Garbage collection is requested repeatedly, because System.gc() is only a request.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull("the closed page is collected", closed.get());
    }

    @Test
    public void debugPageStaysShutOutsideTheRangesAndItsRowsWork() throws Exception {
        // IpAddressUtils' ranges are blank: no local address is in them, so the page opens nothing.
        call(openPage(), "core_openDebugPage", "{}");
        assertNull(shadowOf(app).getNextStartedActivity());
        DebugNewActivity debug = Robolectric.buildActivity(DebugNewActivity.class).setup().get();
        // The adapter shows every entry of items.
        assertEquals(debug.items.size(), debug.recyclerView.getAdapter().getItemCount());
        android.widget.TextView first = debug.recyclerView.getChildAt(0).findViewById(android.R.id.title);
        assertEquals("环境设置", first.getText().toString());
        // The manual host becomes the host the app reaches.
        String host = "http://localhost:" + Uri.parse(ApiConfig.Environment2.ONLINE.host).getPort();
        tapRow(debug, "手动输入测试环境");
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) input.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_content_message)).setText(host);
        input.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_button2).performClick();
        assertEquals(host, ApiConfig.getBaseUrl());
        tapRow(debug, "是否开启Web调试");
        // A single tap must leave web debugging switched on.
        assertTrue(PreferenceUtils.getBoolean(DebugSharePreference.WEB_DEBUG));
        // Signed out, the random cuid switches on with a new cuid and says so in a titled dialog.
        tapRow(debug, "随机cuid");
        assertTrue(RandomCuidConfig.INSTANCE.getRandomCuid());
        assertFalse(RandomCuidConfig.INSTANCE.getFakeRandomCuid().isEmpty());
        assertEquals("提示", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_title)).getText().toString());
        // A second tap switches the random cuid off again.
        tapRow(debug, "随机cuid");
        assertFalse(RandomCuidConfig.INSTANCE.getRandomCuid());
        UserSession.INSTANCE.init(app); // as the start does once consent is given
        UserSession.INSTANCE.loginWithUss("uss_13800006666");
        // Once signed in, a third tap is refused with a toast, and the setting stays off.
        tapRow(debug, "随机cuid");
        assertEquals("请先退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(RandomCuidConfig.INSTANCE.getRandomCuid());
    }

    @Test
    public void actionMissingItsArgumentIsStillAnswered() {
        // Even without its argument, the action answers the page.
        assertNotNull(call(openPage(), "saveBase64Image", "{}"));
    }

    @Test
    public void unknownActionIsNotAnswered() {
        WebActivity page = openPage();
        // An unknown action gets no reply; the page is not finished and no screen is started.
        assertNull(call(page, "noSuchAction", "{}"));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
