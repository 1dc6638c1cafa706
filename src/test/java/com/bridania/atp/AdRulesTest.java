package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alrato.hc.HcHalfFlowExpressAdapter;
import com.bridania.atp.activity.GuideActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.config.AdShield;
import ad.cache.ApiSplashCacheManager;
import ad.config.AdType;
import ad.event.AdSlot2;
import app.AppContext;
import app.compliance.ComplianceManager;
import app.compliance.ConsentState;
import app.network2.ApiConfig;
import backend.HostRewrite;
import backend.LocalBackend;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.utils.PermissionRequester;
import com.dradenor.lib.LibPreference;
import com.homework.alrato.flow.FastFlowExpressSpot;
import com.homework.alrato.model.AdPos;
import com.homework.alrato.model.AdStrategyModel;
import com.homework.alrato.model.BiddingModel;
import com.homework.alrato.model.CodePos;
import com.homework.alrato.util.SmartDropHelper;
import com.homework.fastad.cache.ApiSpCache;
import com.homework.fastad.model.local.AdFreeInfoModel;
import com.homework.fastad.strategy.StrategyManager;
import reward.adfree.AdFreeDialogManager;

/**
 * The ad SDK's rules: the compliance check at start, the ad-free popup of a feed slot, and the
 * dispatch (waterfall layers, bidding winner), smart drop cooling, the ad-free window and the API
 * splash disk cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /** The ad server for these tests: each path answers the data a test put for it, {} otherwise. */
    private static final Map<String, String> AD_SERVER = new ConcurrentHashMap<>();
    private static HttpServer adServer;

    private LocalBackend backend;

    @Before
    public void appStarted() throws Exception {
        backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        if (adServer == null) {
            adServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            adServer.createContext("/", exchange -> {
                String data = AD_SERVER.getOrDefault(exchange.getRequestURI().getPath(), "{}");
                byte[] body = ("{\"errNo\":0,\"errstr\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            adServer.start();
        }
        // The ad server's domain goes to the test's ad server, the compliance service to the backend.
        HostRewrite.to("adx.nettwo.example", adServer.getAddress().getPort());
        HostRewrite.to("service.example", backend.port());
        AD_SERVER.clear();
        HcHalfFlowExpressAdapter.FILLS.clear();
        HcHalfFlowExpressAdapter.LOADED.clear();
        HcHalfFlowExpressAdapter.SHOWN.clear();
        // A new process starts with the compliance state unknown (the object outlives the test's app).
        java.lang.reflect.Field state = ComplianceManager.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, ConsentState.UNINITIALIZED);
        // A returning user: consent was given, so the app starts its init as App.onCreate does. After an
        // earlier test in this JVM the kept preferences still hold the consent, so App.onCreate has
        // started it already; a second start would send a second compliance request.
        if (PermissionRequester.INSTANCE.needsPrivacyAgreement()) {
            PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
            AppContext.getInstance().startInitIfAllowed();
        }
    }

    @Test
    public void complianceIsCheckedAtStartAndRetriedAfterAFailure() throws Exception {
        waitForCompliance(ConsentState.COMPLIANT);
        assertTrue(backend.received.toString(), backend.received.contains("/hegui/api/filter"));
        // On a later start the service can't be reached: the app counts as not compliant ...
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        HostRewrite.to("service.example", closedPort);
        // A later start is a new process: no answer to a request of an earlier start is still on its way.
        Net.getRequestQueue().cancelAll(request -> true);
        ComplianceManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        waitForCompliance(ConsentState.NON_COMPLIANT);
        // ... and asks again 10 s later.
        HostRewrite.to("service.example", backend.port());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForCompliance(ConsentState.COMPLIANT);
    }

    @Test
    public void adFreePopupOpensWhenThePageComesBackAfterAFeedAdClick() throws Exception {
        AdStrategyModel strategy = new AdStrategyModel();
        strategy.adFreeCopy = new AdStrategyModel.AdFreeCopy();
        strategy.adFreeCopy.adFreeSlotConfig = Collections.singletonMap("flowAdEntrance2", "reward_9");
        StrategyManager.getInstance().update(strategy);
        AdPos pos = adPos("flow_1", codePos("c1", 1, 100, 1));
        pos.adFreeConfig = new AdPos.AdFreeConfig();
        pos.adFreeConfig.adFreePopupEnabled = 1;
        pos.adFreeConfig.adFreePopupDuration = 1800;
        HcHalfFlowExpressAdapter.FILLS.add("c1");
        List<String> offered = new ArrayList<>();
        AdFreeDialogManager.setHandler((type, posId, scene, adPos, activity, listener) -> offered.add(posId));

        ActivityController<GuideActivity> page = Robolectric.buildActivity(GuideActivity.class).setup();
        HcHalfFlowExpressAdapter ad = loadAndShow(new FastFlowExpressSpot(page.get(), null), pos);
        assertNotNull("the feed ad is shown", ad);
        ad.handleClick(new AdSlot2(0, true, true, null));
        // The click opened the ad's page; the user comes back (the device is up for more than 1 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.pause().resume();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull("ad-free popup", popup);
        assertEquals("获取 30分钟 纯净无广告",
                ((TextView) popup.findViewById(R.id.id_reward_sub_title)).getText().toString());
        popup.findViewById(R.id.id_confirm_button).performClick();
        assertEquals(Collections.singletonList("reward_9"), offered);
    }

    @Test
    public void waterfallLoadsLayerByLayerAndTheLayersBestPriceWins() throws Exception {
        // Layer 1 comes back empty; only then layer 2 loads, best price first, and its best wins.
        AdPos pos = adPos("flow_2", codePos("a", 1, 900, 1), codePos("c", 2, 100, 1), codePos("b", 2, 500, 1));
        HcHalfFlowExpressAdapter.FILLS.addAll(Arrays.asList("b", "c"));
        ActivityController<GuideActivity> page = Robolectric.buildActivity(GuideActivity.class).setup();
        HcHalfFlowExpressAdapter shown = loadAndShow(new FastFlowExpressSpot(page.get(), null), pos);
        assertEquals(Arrays.asList("a", "b", "c"), HcHalfFlowExpressAdapter.LOADED);
        assertEquals("b", shown.codePos.codePosId);
    }

    @Test
    public void biddingWinnerIsTheHighestPriceLoaded() throws Exception {
        AdPos pos = adPos("flow_3", codePos("x", 1, 0, 2), codePos("y", 1, 0, 2));
        BiddingModel bids = new BiddingModel();
        bids.codePosList = Arrays.asList(codePos("x", 1, 400, 2), codePos("y", 1, 600, 2));
        AD_SERVER.put("/adxserver/ad/bidding", new Gson().toJson(bids));
        HcHalfFlowExpressAdapter.FILLS.addAll(Arrays.asList("x", "y"));
        ActivityController<GuideActivity> page = Robolectric.buildActivity(GuideActivity.class).setup();
        HcHalfFlowExpressAdapter shown = loadAndShow(new FastFlowExpressSpot(page.get(), null), pos);
        assertEquals("y", shown.codePos.codePosId);
    }

    @Test
    public void smartDropCoolsAFeedCodePositionThatKeepsComingBackEmpty() {
        AdStrategyModel strategy = new AdStrategyModel();
        strategy.config = new AdStrategyModel.StrategyConfig();
        AdStrategyModel.DynamicCoolConfig cool = new AdStrategyModel.DynamicCoolConfig();
        cool.enable = 1;
        cool.emptyThres = 2;
        cool.observeCnt = 2;
        cool.recoverCnt = 1;
        cool.minRate = 0;
        cool.decStep = 100;
        strategy.config.dynamicCoolConfig = cool;
        SmartDropHelper.INSTANCE.updateStrategy(strategy);
        int flow = AdType.FLOW.getAdType();
        // Two empty answers start cooling; the pass rate only drops after a cooling window.
        SmartDropHelper.onMaterialResult(flow, "c1", 0, false);
        SmartDropHelper.onMaterialResult(flow, "c1", 0, false);
        assertEquals(0, SmartDropHelper.getStrategyByAdType(AdType.FLOW, "c1"));
        SmartDropHelper.onMaterialResult(flow, "c1", 0, false);
        SmartDropHelper.onMaterialResult(flow, "c1", 0, false);
        assertEquals("filtered after an empty window", 1, SmartDropHelper.getStrategyByAdType(AdType.FLOW, "c1"));
        assertEquals("only feed ads cool", 0, SmartDropHelper.getStrategyByAdType(AdType.SPLASH, "c1"));
        SmartDropHelper.onMaterialResult(flow, "c1", 0, true);
        assertEquals("a fill recovers", 0, SmartDropHelper.getStrategyByAdType(AdType.FLOW, "c1"));
    }

    @Test
    public void adFreeWindowHoldsUntilItsEndOnTheDayItWasGranted() {
        AdFreeDialogManager.startAdFree(1800, () -> "");
        assertTrue(AdShield.isAdFree());
        AdFreeInfoModel info = AdFreeDialogManager.getAdFreeInfo();
        long now = System.currentTimeMillis();
        assertTrue(info.getAdFreeOverTime() > now && info.getAdFreeOverTime() <= now + 1800_000);
        info.setAdFreeOverTime(now - 1);
        assertFalse("the window ended", AdShield.isAdFree());
        info.setAdFreeOverTime(now + 1800_000);
        info.setAdFreeDate("2000-01-01");
        assertFalse("granted another day", AdShield.isAdFree());
    }

    @Test
    public void apiSplashCacheSavedToDiskIsReadBackWithItsPrice() throws Exception {
        CodePos kept = codePos("c1", 1, 70, 1);
        kept.adMaterial = "{}";
        ApiSplashCacheManager.INSTANCE.saveCache(null, null, adPos("1001", kept), kept);
        ApiSpCache read = null;
        for (int i = 0; i < 100 && read == null; i++) {
            Thread.sleep(30);
            ApiSplashCacheManager.INSTANCE.loadFromDisk();
            read = ApiSplashCacheManager.INSTANCE.getCacheModel().getApiSplashSpCachePriorityQueue().peek();
        }
        assertNotNull("the saved splash comes back from disk", read);
        assertEquals(70, read.getPrice());
    }

    private static void waitForCompliance(ConsentState state) throws InterruptedException {
        for (int i = 0; i < 300 && ComplianceManager.INSTANCE.getState() != state; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(state, ComplianceManager.INSTANCE.getState());
    }

    /** Loads the ad position the ad server answers on slot and shows its winner; null without one. */
    private static HcHalfFlowExpressAdapter loadAndShow(FastFlowExpressSpot slot, AdPos pos) throws Exception {
        AD_SERVER.put("/adxserver/ad/getadpos", new Gson().toJson(pos));
        slot.loadAd(pos.adId);
        for (int i = 0; i < 100 && HcHalfFlowExpressAdapter.SHOWN.isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            slot.showAd();
        }
        return HcHalfFlowExpressAdapter.SHOWN.isEmpty() ? null : HcHalfFlowExpressAdapter.SHOWN.get(0);
    }

    private static AdPos adPos(String adId, CodePos... codePosList) {
        AdPos pos = new AdPos();
        pos.adId = adId;
        pos.codePosList = new ArrayList<>(Arrays.asList(codePosList));
        return pos;
    }

    /** A code position of network "hc" rendered by the app (render type 2); action 1 waterfall, 2 bidding. */
    private static CodePos codePos(String id, int priority, int price, int action) {
        CodePos codePos = new CodePos();
        codePos.codePosId = id;
        codePos.adnId = "hc";
        codePos.renderType = 2;
        codePos.priority = priority;
        codePos.price = price;
        codePos.action = action;
        return codePos;
    }
}
