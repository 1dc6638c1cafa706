/*
 * Drives the app's ad SDK under Robolectric against a LocalBackend HTTP server: the SDK start on
 * consent, the cold splash asking for its slot and moving on to IndexActivity, ad event posting
 * with a database fallback when the log server is down, the resume splash after time in the
 * background, and the splash rendering a network feed ad with a template. Tests that need the SDK
 * running call consentGiven first; splashWithCsjAd also puts answers for two ad endpoints and
 * hands the SDK a proxied feed ad. Waits sleep and idle the main looper in turns, since answers
 * arrive from other threads.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bridania.atp.activity.GuideActivity;
import com.bridania.atp.activity.SplashActivity;
import com.bridania.atp.activity.ad.splash.ResumeSplashActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.common.config.AdBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import ad.config.DebugConfig;
import ad.splash.SplashAdConfig;
import app.AppContext;
import app.config.server.AppPreferences;
import app.network2.ApiConfig;
import app.network2.AtpNetworkConfig;
import backend.LocalBackend;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.JsonParser;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;
import com.dradenor.lib.LibPreference;
import com.homework.alrato.dao.ReportDatabase;
import com.homework.alrato.util.AdReporter;
import app.report.ReportLogDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The in-house ad SDK: started with the app, the splash slots (cold and resume), and its event log. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private LocalBackend backend;

    @Before
    public void adSlotsConfigured() throws Exception {
        backend = LocalBackend.start();
        // Clearing the answers makes every test start with no canned responses, so only what
        // splashWithCsjAd puts is served.
        backend.answers.clear();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        // The ad server ("alrato") is asked on the app's host, the stand-in, instead of its own domain.
        AtpNetworkConfig.serviceDomains.remove("alrato");
        // The guide was seen on an earlier run; the init config gave both splash slots.
        AppPreferences.INSTANCE.setHadGuide(true);
        // The last argument is what the resume-splash tests turn on: 0 here lets a return from the
        // background open the resume splash, while the 600000 stored in
        // noResumeSplashBeforeTheInterval keeps it shut.
        SplashAdConfig.INSTANCE.saveSplashAds(Arrays.asList(
                new AdBean("slot_1", "1001", 4000, 0), new AdBean("slot_2", "1002", 4000, 0)));
    }

    /** A returning user: consent was given before, so the app starts its init as App.onCreate does. */
    private static void consentGiven() {
        // The flag is stored before startInitIfAllowed so that the call finds consent already
        // given.
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
        AppContext.getInstance().startInitIfAllowed();
    }

    @Test
    public void sdkStartsOnceTheUserConsents() throws Exception {
        // With no consent stored the splash shows its privacy flow; the two clicks below walk
        // through it to agreement.
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.third_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After agreeing, DebugConfig holds the application as its context and the common params
        // carry sdkInit as 1.
        assertSame(splash.getApplication(), DebugConfig.getContext());
        assertEquals(1, DebugConfig.getCommonParams().get("sdkInit"));
    }

    @Test
    public void splashAsksForItsSlotAndGoesHomeWithoutAnAd() throws Exception {
        consentGiven();
        // Cleared after consentGiven so the check below sees only requests made by this splash.
        backend.received.clear();
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
        Intent next = StartApp.waitForNext(splash.get().getApplication(), splash.get());
        assertTrue(backend.received.toString(), backend.received.contains("/adxserver/ad/getadpos"));
        assertNotNull("splash goes on without an ad", next);
        // No answer was put for getadpos, so the splash has no ad and its next activity is
        // IndexActivity.
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adEventsArePostedToTheAdLog() throws Exception {
        consentGiven();
        backend.received.clear();
        AdReporter.report("csj", "no token");
        // The post goes out off the main thread, so this polls up to 100 times, 50 ms apart, for
        // the log path to reach the backend.
        for (int i = 0; i < 100 && !backend.received.contains("/adxlog/log/hit"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(backend.received.toString(), backend.received.contains("/adxlog/log/hit"));
    }

    @Test
    public void adEventIsKeptForRetryWhenTheLogServerIsUnreachable() throws Exception {
        consentGiven();
        ReportLogDao dao = ReportDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).reportDao();
        // The device has room for the table; the log server can't be reached.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 100, 100);
        // With the backend stopped the post to the log server fails, which is what should leave
        // the event in the report table.
        LocalBackend.stop();
        AdReporter.report("csj", "no token");
        int stored = 0;
        for (int i = 0; i < 100 && stored == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // runBlocking lets Java call the suspending countLogs, passing its continuation as
            // done; the loop ends once a row is counted.
            stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> dao.countLogs(done));
        }
        assertTrue("stored for a later retry", stored > 0);
    }

    @Test
    public void resumeSplashOpensAfterTheIntervalInBackground() throws Exception {
        consentGiven();
        // The count is a static shared by all tests, so it is reset to 0 for the background and
        // foreground steps below to start from a known base.
        AppContext.startedActivityCount = 0;
        ActivityController<GuideActivity> page = Robolectric.buildActivity(GuideActivity.class).setup();
        // Pause and stop send the app to the background; the short sleep lets some time pass
        // before restart brings it back, which with interval 0 is enough to open the resume
        // splash.
        page.pause().stop();
        Thread.sleep(5);
        page.restart().start().resume();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull("resume splash opened", next);
        assertEquals(ResumeSplashActivity.class.getName(), next.getComponent().getClassName());
        // With no ad for slot_2 the resume splash closes itself.
        backend.received.clear();
        // Built with the started intent so the resume splash gets what the page passed to it.
        Activity resume = Robolectric.buildActivity(ResumeSplashActivity.class, next).setup().get();
        // Each round advances the main looper's clock by 100 ms and sleeps 50 ms for the request
        // thread, up to 100 rounds.
        for (int i = 0; i < 100 && !resume.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(backend.received.contains("/adxserver/ad/getadpos"));
        assertTrue("resume splash closes without an ad", resume.isFinishing());
    }

    @Test
    public void noResumeSplashBeforeTheInterval() throws Exception {
        consentGiven();
        // Only slot_2 is stored, with an interval of 600000, far longer than the instant gap
        // between stop and restart here.
        SplashAdConfig.INSTANCE.saveSplashAds(Arrays.asList(new AdBean("slot_2", "1002", 4000, 600000)));
        AppContext.startedActivityCount = 0;
        ActivityController<GuideActivity> page = Robolectric.buildActivity(GuideActivity.class).setup();
        page.pause().stop();
        page.restart().start().resume();
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    /** A feed ad as the CSJ network would deliver it: a title; it reports its show once its view is registered. */
    private static TTFeedAd csjFeedAd() {
        // A dynamic proxy implements TTFeedAd without the network's own classes; equals and
        // hashCode go by identity so the ad can serve as a key.
        return (TTFeedAd) Proxy.newProxyInstance(TTFeedAd.class.getClassLoader(), new Class<?>[]{TTFeedAd.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "getTitle": return "Reading app";
                        case "registerViewForInteraction":
                            // The listener is the last argument; onAdShow is posted, not called,
                            // so the show is reported after registration returns.
                            TTNativeAd.AdInteractionListener listener = (TTNativeAd.AdInteractionListener) args[args.length - 1];
                            new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow((TTNativeAd) proxy));
                            return null;
                        default: break;
                    }
                    // Any other method answers by return type, because a proxy that returns null
                    // for a primitive return type throws a NullPointerException on unboxing.
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 0;
                    if (type == double.class) return 0d;
                    if (type == boolean.class) return false;
                    return null;
                });
    }

    /**
     * The ad server lists one CSJ code position for slot_1 and renders the CSJ material with the
     * template as a full-screen image splash of 10 s; the CSJ network has one ad; the app starts.
     */
    private ActivityController<SplashActivity> splashWithCsjAd(String templateId) throws Exception {
        consentGiven();
        // A 2 by 2 PNG in the cache directory; its file URI becomes the material's image url in
        // the render answer.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "splash_ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One code position, render type 2, action 1, priority 1 and price 100, so the dispatch
        // has a single choice.
        backend.answers.put("/adxserver/ad/getadpos", JsonParser.parseString(
                "{\"adId\":\"1001\",\"codePosList\":[{\"codePosId\":\"887001\",\"adnId\":\"csj\","
                        + "\"renderType\":2,\"action\":1,\"priority\":1,\"price\":100}]}"));
        // The render answer names the template and gives a show duration of 10000 with the image
        // as the only file.
        backend.answers.put("/adxserver/ad/sdkadrender", JsonParser.parseString(
                "{\"adTplId\":\"" + templateId + "\",\"adMaterial\":{\"showDuration\":10000,\"fileList\":"
                        + "[{\"fileType\":1,\"url\":\"" + image.toURI() + "\"}]}}"));
        // Handed in before the activity starts, so the ad is there when the splash's load asks the
        // network for one.
        TTAdSdk.handInFeedAd(csjFeedAd());
        return Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
    }

    /** The skip control of the splash template, once the template is on the screen. */
    private static TextView skipShown(Activity splash) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper 100 ms and sleeping 50 ms; null if the skip
        // view never appears, which the callers turn into a failure or, for an unusable template,
        // expect.
        TextView skip = null;
        for (int i = 0; i < 100 && skip == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            skip = splash.findViewById(R.id.id_skip_layout);
        }
        return skip;
    }

    @Test
    public void splashShowsTheNetworkAdCountsDownAndSkips() throws Exception {
        ActivityController<SplashActivity> splash = splashWithCsjAd("10003");
        TextView skip = skipShown(splash.get());
        assertNotNull("the splash template is shown", skip);
        assertTrue(backend.received.contains("/adxserver/ad/sdkadrender"));
        // Stripping every non-digit leaves the seconds left in the label.
        int left = Integer.parseInt(skip.getText().toString().replaceAll("\\D", ""));
        // A 10000 ms show gives at most 10, and more than 1 leaves room for a one-second tick to
        // be checked.
        assertTrue(skip.getText().toString(), left > 1 && left <= 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advancing the clock 1 s lowers the count by one, and the label keeps its text, number
        // and s.
        assertEquals("跳过" + (left - 1) + "s", skip.getText().toString());
        // While the countdown runs, the splash has started nothing.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        skip.performClick();
        Intent next = StartApp.waitForNext(splash.get().getApplication(), splash.get());
        assertNotNull("the skip goes on", next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWhenTheAdTimeIsOver() throws Exception {
        ActivityController<SplashActivity> splash = splashWithCsjAd("10003");
        assertNotNull("the splash template is shown", skipShown(splash.get()));
        // No click here: the next activity only comes once the 10 s countdown has run out.
        Intent next = StartApp.waitForNext(splash.get().getApplication(), splash.get());
        assertNotNull("the countdown's end goes on", next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWhenTheTemplateCannotRenderTheAd() throws Exception {
        // 20000 is a template id the app has no template for, as the assertion below states; the
        // render is still requested, but no skip view appears and the splash moves on.
        ActivityController<SplashActivity> splash = splashWithCsjAd("20000");
        Intent next = StartApp.waitForNext(splash.get().getApplication(), splash.get());
        assertTrue(backend.received.contains("/adxserver/ad/sdkadrender"));
        assertNull("no template for an unknown template id", splash.get().findViewById(R.id.id_skip_layout));
        assertNotNull("the splash goes on", next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
