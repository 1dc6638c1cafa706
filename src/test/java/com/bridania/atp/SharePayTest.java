/*
 * Drives a WebActivity page through PageBridge calls as its script would, then checks what the
 * host does for share panels, direct and bridge shares, login and pay. Before each test, openPage
 * points the online host at a local backend and gets past the consent screen. It then waits until
 * the share module reports an app id and opens the page. call feeds one action and its JSON to the
 * page's web view and runs the main looper, so each assertion sees the dialogs, toasts and started
 * activities that followed. pay also reads the page's callback script into payResult and payText.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.activity.SplashActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.index.fragment.TabUserFragment;
import com.bridania.atp.activity.login.PhoneGetCaptchaUI;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.views.dialog.LogoActivityDialog;
import com.cyrebex.college.share.dxlibshare.ShareDialog;
import com.cyrebex.college.share.dxlibshare.ShareInitManager;
import com.dradenor.lib.LibPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import app.network2.ApiConfig;
import app.pay.PayCommon;
import app.session.UserSession;
import backend.LocalBackend;

/** Share from a web page's share panel and share bridge, pay and login as web pages call them through the host's bridges: the SDK stand-ins make no payment. */
@RunWith(RobolectricTestRunner.class)
public class SharePayTest {

    /**
     * Two channels in list order: qq carries title, text and a URL with a query, while wechat has
     * no shareText. Tests click child 0 or 1 of the channel row to pick one.
     */
    private static final String PANEL = "{\"title\":\"Share\",\"channelList\":["
            + "{\"shareChannelKey\":\"qq\",\"shareTitle\":\"Quiz\",\"shareText\":\"Try it\","
            + "\"shareUrl\":\"https://quiz.example/p?id=7\",\"shareContentType\":\"web\"},"
            + "{\"shareChannelKey\":\"wechat\",\"shareTitle\":\"Quiz\",\"shareUrl\":\"https://quiz.example/p\","
            + "\"shareContentType\":\"web\"}]}";

    private Application app;
    private WebActivity page;
    /**
     * One-element arrays that pay overwrites on each call with the reply's status and result text;
     * -1 and null are the values before any reply is read.
     */
    private final int[] payResult = {-1};
    private final String[] payText = {null};

    @Before
    public void openPage() throws Exception {
        // Every host lookup through ONLINE now lands on the local backend, and the next line turns
        // HTTPS off so requests to it go over plain http.
        ApiConfig.Environment2.ONLINE.host = LocalBackend.start().baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        app = RuntimeEnvironment.getApplication();
        // The user's consent starts the app's init (share and pay modules among it).
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (splash.findViewById(R.id.btn_next) != null) { // asked once per run: the answer stays in memory
            splash.findViewById(R.id.btn_next).performClick();
            // The consent click opens a further dialog, which is answered through its
            // third_text_view before init is awaited.
            ShadowDialog.getLatestDialog().findViewById(R.id.third_text_view).performClick();
        }
        // Polls up to 50 rounds, at most 5 s of looper time and 1 s of real sleep, until the share
        // module's app id is non-empty. If it never arrives, the loop ends without failing.
        for (int i = 0; i < 50 && ShareInitManager.INSTANCE.getWxAppId().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Drops the activities that the splash and init started, so getNextStartedActivity in the
        // tests sees only what the page causes.
        shadowOf(app).clearNextStartedActivities();
        page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(app, ApiConfig.Environment2.ONLINE.host + "/page/share")).setup().get();
    }

    /** The page's call through window.HybridNative. */
    private void call(String action, String params) {
        // Two seconds of looper time let posted work, dialogs and activity starts settle before
        // the caller asserts.
        PageBridge.call(page.getWebView(), action, params);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The page's share action opens the panel; returns the panel's channel row. */
    private ViewGroup openPanel(String panelJson) {
        call("core_dx_showSharePanel", panelJson);
        Dialog panel = ShadowDialog.getLatestDialog();
        // Fails here if the action opened some other dialog or none.
        assertTrue(panel instanceof ShareDialog);
        return panel.findViewById(R.id.share_box_layout);
    }

    /** A page's pay request (core_fePay, through the app's pay bridge); the page hears the result. */
    private void pay(int channel, String order) throws Exception {
        // paySource is always 1; the channel and the order string come from the test.
        call("core_fePay", new JSONObject().put("payInfo", order).put("payChannel", channel).put("paySource", 1).toString());
        String js = null;
        // Polls the web view's last evaluated script, up to 50 rounds, until it contains
        // window.cb(. If it never does, js is null or lacks the call, and the parsing below throws
        // and fails the test.
        for (int i = 0; i < 50 && (js == null || !js.contains("window.cb(")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            js = PageBridge.lastJs(page.getWebView());
        }
        // indexOf plus 10 skips the ten characters of window.cb(, and length minus 1 drops the
        // closing parenthesis, leaving only the JSON argument. optString gives an empty string
        // when result is absent.
        JSONObject reply = new JSONObject(js.substring(js.indexOf("window.cb(") + 10, js.length() - 1));
        payResult[0] = reply.getInt("status");
        payText[0] = reply.optString("result");
    }

    /**
     * Registers a package under the qq channel's package name in the shadow package manager, so
     * the host sees that app as installed. Tests that skip this call see it missing.
     */
    private void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    @Test
    public void panelChannelHandsPageContentToQq() {
        installQq();
        ViewGroup channels = openPanel(PANEL);
        // Both PANEL channels become children of the row, in list order.
        assertEquals(2, channels.getChildCount());
        channels.getChildAt(0).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("Quiz", share.getStringExtra("title"));
        assertEquals("Try it", share.getStringExtra("summary"));
        // startsWith rather than equals, because the host appends its own parameters after an & to
        // the page's URL.
        assertTrue(share.getStringExtra("targetUrl").startsWith("https://quiz.example/p?id=7&"));
    }

    @Test
    public void imageChannelSharesThePagesPicture() throws Exception {
        installQq();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 x 4 PNG, Base64 encoded without line breaks, becomes the single entry of the page's
        // image list.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        openPanel(new JSONObject().put("channelList", new JSONArray().put(new JSONObject().put("shareChannelKey", "qq")
                .put("shareContentType", "img").put("shareImgList", new JSONArray().put(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)))))
                .toString()).getChildAt(0).performClick();
        String image = shadowOf(app).getNextStartedActivity().getStringExtra("imageLocalUrl");
        // The share intent names a local file path, and the file must have content.
        assertTrue(image != null && new File(image).length() > 0);
    }

    @Test
    public void channelWhoseDataComesFromAPageOpensItAndSharesWhatItSends() {
        installQq();
        // A channel with only generateShareDataUrl first opens LogoActivityDialog; the share
        // itself starts only after core_dx_shareDataReady arrives.
        openPanel("{\"channelList\":[{\"shareChannelKey\":\"qq\",\"generateShareDataUrl\":\"https://quiz.example/make\"}]}")
                .getChildAt(0).performClick();
        Intent maker = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivityDialog.class.getName(), maker.getComponent().getClassName());
        // The ready call goes through the first page's web view, and its title Made, not any panel
        // value, must reach the share intent.
        call("core_dx_shareDataReady", "{\"shareChannelKey\":\"qq\",\"shareTitle\":\"Made\","
                + "\"shareUrl\":\"https://quiz.example/r\",\"shareContentType\":\"web\"}");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("Made", share.getStringExtra("title"));
    }

    @Test
    public void userTabsPageOpensThePanelToo() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(R.id.secondText).performClick(); // the user tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // ViewPager2's adapter tags each fragment f plus its item id, and the user tab is item 2.
        TabUserFragment user = (TabUserFragment) home.getSupportFragmentManager().findFragmentByTag("f2");
        PageBridge.call(user.getWebView(), "core_dx_showSharePanel", PANEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void channelWithoutItsAppOnlyTellsTheUser() {
        // No app is installed for the second channel, so it only shows the expected toast and
        // starts no activity.
        openPanel(PANEL).getChildAt(1).performClick();
        assertEquals("你还没有安装微信哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void directShareAndTheShareBridgeGoToQqWithoutPanel() {
        // Both calls run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        call("directShare", "{\"share_type\":0,\"share_title\":\"Quiz\",\"share_text\":\"Try it\","
                + "\"share_url\":\"https://quiz.example/p?id=7\"}");
        call("core_share", "{\"shareTitle\":\"Quiz\",\"shareContent\":\"Try it\","
                + "\"shareUrl\":\"https://quiz.example/p?id=7\",\"typeArr\":[0]}");
        // Two intents are queued in call order, one per action, and both carry the same content
        // and the same appended sharePath=2.
        for (int i = 0; i < 2; i++) {
            Intent share = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mobileqq", share.getPackage());
            assertEquals("Quiz", share.getStringExtra("title"));
            assertEquals("Try it", share.getStringExtra("summary"));
            assertEquals("https://quiz.example/p?id=7&sharePath=2", share.getStringExtra("targetUrl"));
        }
    }

    /** The page's login calls go through the host's login bridge (its refreshes store user info, so it lives here, apart from the home screen's tests). */
    @Test
    public void loginBridgeAsksForLoginThenTakesTheLoginThePageReports() throws Exception {
        // With no session, the login action starts PhoneGetCaptchaUI.
        call("core_login", "{}");
        assertEquals(PhoneGetCaptchaUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The page reports status 1 with a zybuss value, and the session counts as logged in
        // before the user info arrives.
        call("core_loginStatusChange", "{\"status\":1,\"zybuss\":\"u7\"}");
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        // This login's user info comes back from the backend on its own time; the page hears it first.
        for (int i = 0; i < 50 && !UserSession.INSTANCE.getUname().equals("useru7"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(app).clearNextStartedActivities(); // a first start's guide may follow the consent
        call("core_login", "{}");
        // Once logged in, core_login answers the page's callback with status 1 at once instead of
        // opening the login screen.
        assertEquals("javascript:if(window&&window.cb)window.cb({\"status\":1})", PageBridge.lastJs(page.getWebView()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Status 0 logs the session out.
        call("core_loginStatusChange", "{\"status\":0}");
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void alipayAnswersUnpaidAndTheCallerHearsCancel() throws Exception {
        // Pay init must already have run during the consent in openPage.
        assertTrue(PayCommon.isInitialized());
        pay(1, "order_id=7&total=100");
        // Status 2 with this result text is what the page hears when the channel 1 payment ends
        // unpaid.
        assertEquals(2, payResult[0]);
        assertEquals("取消支付", payText[0]);
    }

    @Test
    public void wechatPayWithoutWechatFailsAtOnce() throws Exception {
        pay(2, "{\"appid\":\"wx1\",\"prepayid\":\"p7\"}");
        // Channel 2 answers 8 at once, since no app for it is installed.
        assertEquals(8, payResult[0]);
    }

    @Test
    public void unknownPayChannelIsRefused() throws Exception {
        pay(99, "order_id=7");
        // Channel 99 has no handler and gets status 4.
        assertEquals(4, payResult[0]);
    }
}
