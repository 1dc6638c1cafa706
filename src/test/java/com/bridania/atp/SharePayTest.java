package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.activity.SplashActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.core.hybrid.FePayAction;
import com.cyrebex.college.share.dxlibshare.ShareDialog;
import com.cyrebex.college.share.dxlibshare.ShareInitManager;
import com.dradenor.lib.LibPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.network2.ApiConfig;
import app.pay.PayCommon;
import backend.LocalBackend;
import bridge.FePayRequest;

/** Share from a web page's share panel, and pay as web pages call it: the SDK stand-ins make no payment. */
@RunWith(RobolectricTestRunner.class)
public class SharePayTest {

    private static final String PANEL = "{\"title\":\"Share\",\"channelList\":["
            + "{\"shareChannelKey\":\"qq\",\"shareTitle\":\"Quiz\",\"shareText\":\"Try it\","
            + "\"shareUrl\":\"https://quiz.example/p?id=7\",\"shareContentType\":\"web\"},"
            + "{\"shareChannelKey\":\"wechat\",\"shareTitle\":\"Quiz\",\"shareUrl\":\"https://quiz.example/p\","
            + "\"shareContentType\":\"web\"}]}";

    private Application app;
    private WebActivity page;
    private final int[] payResult = {-1};
    private final String[] payText = {null};

    @Before
    public void openPage() throws Exception {
        ApiConfig.Environment2.ONLINE.host = LocalBackend.start().baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        app = RuntimeEnvironment.getApplication();
        // The user's consent starts the app's init (share and pay modules among it).
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (splash.findViewById(R.id.btn_next) != null) { // asked once per run: the answer stays in memory
            splash.findViewById(R.id.btn_next).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.third_text_view).performClick();
        }
        for (int i = 0; i < 50 && ShareInitManager.INSTANCE.getWxAppId().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(app).clearNextStartedActivities();
        page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(app, ApiConfig.Environment2.ONLINE.host + "/page/share")).setup().get();
    }

    /** The page's share action opens the panel; returns the panel's channel row. */
    private ViewGroup openPanel() {
        android.webkit.WebView system = page.getWebView().getSystemWebView();
        HybridWebView.JsInterface bridge =
                (HybridWebView.JsInterface) shadowOf(system).getJavascriptInterface(HybridWebView.JS_INTERFACE_NAME);
        bridge.call("core_dx_showSharePanel", PANEL, "cb");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareDialog);
        return panel.findViewById(R.id.share_box_layout);
    }

    /** A page's pay request through the app's pay bridge; the page hears the result. */
    private void pay(int channel, String order) throws InterruptedException {
        new FePayAction().startFePay(page, new FePayRequest(order, channel, 1), (status, result) -> {
            payResult[0] = status;
            payText[0] = result;
        });
        for (int i = 0; i < 50 && payResult[0] < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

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
        ViewGroup channels = openPanel();
        assertEquals(2, channels.getChildCount());
        channels.getChildAt(0).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("Quiz", share.getStringExtra("title"));
        assertEquals("Try it", share.getStringExtra("summary"));
        assertTrue(share.getStringExtra("targetUrl").startsWith("https://quiz.example/p?id=7&"));
    }

    @Test
    public void channelWithoutItsAppOnlyTellsTheUser() {
        openPanel().getChildAt(1).performClick();
        assertEquals("你还没有安装微信哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void directShareFromPageGoesToQqWithoutPanel() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HybridWebView.JsInterface bridge = (HybridWebView.JsInterface) shadowOf(page.getWebView().getSystemWebView())
                .getJavascriptInterface(HybridWebView.JS_INTERFACE_NAME);
        bridge.call("directShare", "{\"share_type\":0,\"share_title\":\"Quiz\",\"share_text\":\"Try it\","
                + "\"share_url\":\"https://quiz.example/p?id=7\"}", "cb");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("Quiz", share.getStringExtra("title"));
        assertEquals("Try it", share.getStringExtra("summary"));
        assertEquals("https://quiz.example/p?id=7&sharePath=2", share.getStringExtra("targetUrl"));
    }

    @Test
    public void alipayAnswersUnpaidAndTheCallerHearsCancel() throws Exception {
        assertTrue(PayCommon.isInitialized());
        pay(1, "order_id=7&total=100");
        assertEquals(2, payResult[0]);
        assertEquals("取消支付", payText[0]);
    }

    @Test
    public void wechatPayWithoutWechatFailsAtOnce() throws Exception {
        pay(2, "{\"appid\":\"wx1\",\"prepayid\":\"p7\"}");
        assertEquals(8, payResult[0]);
    }

    @Test
    public void unknownPayChannelIsRefused() throws Exception {
        pay(99, "order_id=7");
        assertEquals(4, payResult[0]);
    }
}
