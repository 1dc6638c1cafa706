package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.common.net.model.v1.UregisterUserTokenBind;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.voice.api.IVoiceEngineService;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.common.net.model.v1.GetNewestVersionInfo;
import com.bridania.atp.core.perference.CommonPreference;
import com.dradenor.doraemon.tracker.dot.HeartBeatDot;
import com.dradenor.host.HostSwitchManager;
import com.dradenor.host.HostSwitchPreference;
import com.dradenor.nlog.core.LongLogDiscardInterceptor;
import com.dradenor.doraemon.tracker.dot.TickerProvider;
import com.dradenor.lib.LibPreference;
import com.dradenor.permission.impl.PermissionCheckServiceImpl;
import com.dradenor.router.ServiceFactory;
import com.dradenor.voice.impl.VoiceEngineServiceImpl;
import com.dradenor.oaid.OaidProvider;
import com.dradenor.oaid.impl.OaidProviderRouteImpl;
import com.syronix.baseutil.AntispamServiceImpl;
import com.syronix.baseutil.api.IAntispamService;
import com.syronix.rlog.api.IRLogService;
import com.syronix.rlog.logger.RLogInitImpl;
import com.syronix.rlog.logger.RLogServiceImpl;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.AppContext;
import app.jalsaren.JalsaRenService;
import app.network2.ApiConfig;
import app.tracking2.NLogger;
import backend.HostRewrite;
import backend.LocalBackend;
import dialogqueue.DialogPriorityItem;
import dialogqueue.DialogPriorityQueue;
import executor.ExecutorFactory;
import router.FallbackRouteService;
import trackingimpl.NLoggerImpl;

/**
 * Infrastructure: the service locator, the tracker's dots reaching the backend stand-in, push's token
 * upload and alias, the update action, the heartbeat's count, the dialog queue's order, the host rules
 * and the log length limit (with its rlog event). By name: the dialog queue runs
 * before home (launchDot...) queues its own dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InfraTest {

    @Test
    public void dialogQueueShowsByRankOneAtATime() {
        List<String> shown = new ArrayList<>();
        List<DialogPriorityItem> items = new ArrayList<>();
        for (String name : new String[]{"c3", "a1", "refused0", "b2"}) {
            DialogPriorityItem item = new DialogPriorityItem(name.charAt(name.length() - 1) - '0', name, it -> {
                shown.add(it.getName());
                return !it.getName().startsWith("refused");
            });
            items.add(item);
            DialogPriorityQueue.INSTANCE.enqueue(new WeakReference<>(item));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The lowest rank first; one that refuses is skipped.
        assertEquals(List.of("refused0", "a1"), shown);
        items.get(1).onDismissed();
        assertEquals(List.of("refused0", "a1", "b2"), shown);
        items.get(3).onDismissed();
        assertEquals(List.of("refused0", "a1", "b2", "c3"), shown);
    }

    @Test
    public void locatorHandsEachRegisteredService() {
        assertTrue(ServiceFactory.getService(IVoiceEngineService.class) instanceof VoiceEngineServiceImpl);
        assertTrue(ServiceFactory.getService(IPermissionCheckService.class) instanceof PermissionCheckServiceImpl);
        assertTrue(ServiceFactory.getService(IRLogService.class) instanceof RLogServiceImpl);
        assertTrue(ServiceFactory.getService(JalsaRenService.class) instanceof FallbackRouteService);
        assertTrue(ServiceFactory.getService(NLogger.class) instanceof NLoggerImpl);
        // One implementation per service.
        assertTrue(ServiceFactory.getService(NLogger.class) == ServiceFactory.getService(NLogger.class));
        assertTrue(ServiceFactory.getService(IAntispamService.class) instanceof AntispamServiceImpl);
        assertTrue(ServiceFactory.getService(OaidProvider.class) instanceof OaidProviderRouteImpl);
    }

    @Test
    public void launchDotAndHeartbeatReachBackend() throws Exception {
        // The tracker's report host is outside; this machine's clients send it to the stand-in.
        LocalBackend backend = startWithBackend("nlog.trackhost.example");
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The home page is the app's main page: its launch dot goes out.
        NetTest.waitUntil(() -> sent(backend, "$STARTAPP$") != null);
        assertEquals("/nlogtj/app_test", sent(backend, "$STARTAPP$")[0]);
        // Home also asks for the newest version.
        assertTrue(backend.received.contains(GetNewestVersionInfo.Input.URL));
        // Half a minute in the foreground: the online heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        NetTest.waitUntil(() -> sent(backend, "app_time_duration") != null);
        assertTrue(sent(backend, "app_time_duration")[1].contains("\"totalDuration\":\"30\""));
    }

    @Test
    public void pushTokenUploadAndAliasBindFromTheStart() throws Exception {
        // The token upload goes to the message service's host, here the backend stand-in.
        LocalBackend backend = startWithBackend("msg.studyapp.example");
        // The push service's id for this install is uploaded as the device's push token ...
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("techain_push", 0);
        String[] bind = new String[1];
        NetTest.waitUntil(() -> (bind[0] = backend.bodies.stream().filter(r -> r[0].endsWith(UregisterUserTokenBind.Input.URL))
                .map(r -> r[1]).findFirst().orElse(null)) != null);
        assertTrue(backend.received.toString(), bind[0] != null && bind[0].contains("pushToken=" + push.getString("uid", null)));
        // ... and the install's alias is "<push app id>_<cuid>".
        assertTrue(push.getString("alias", "").endsWith("_" + AppContext.getAdid()));
    }

    /** A returning user's start (consent given, App's init runs its tasks) on the backend stand-in, which also answers for the outside host. */
    private static LocalBackend startWithBackend(String outsideHost) throws Exception {
        LocalBackend backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        HostRewrite.to(outsideHost, backend.port());
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
        AppContext.getInstance().startInitIfAllowed();
        return backend;
    }

    /** The path and body of the first line named so that the backend received. */
    private static String[] sent(LocalBackend backend, String name) {
        for (String[] request : backend.bodies) {
            if (request[1].contains("\"name\":\"" + name + "\"")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void updateActionFindsNewerVersionDownloadsAndOffersInstall() throws Exception {
        LocalBackend backend = LocalBackend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        PageBridge.call(helpPage(backend).getWebView(), "checkUpdate", "{}");
        View[] bar = new View[1];
        NetTest.waitUntil(() -> (bar[0] = shownView(R.id.progress_bar)) != null);
        // The update dialog: its progress bar starts the download; the downloaded apk goes to the installer.
        bar[0].performClick();
        Intent[] install = new Intent[1];
        NetTest.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(install[0].getType()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(backend.received.stream().anyMatch(path -> path.startsWith("/download/app-")));
    }

    @Test
    public void updateActionAtTheNewestVersionSaysSoInATitledDialog() throws Exception {
        LocalBackend backend = LocalBackend.start();
        com.google.gson.JsonObject newest = new com.google.gson.JsonObject();
        newest.addProperty("vc", AppContext.getVersionCode());
        backend.answers.put(GetNewestVersionInfo.Input.URL, newest);
        try {
            PageBridge.call(helpPage(backend).getWebView(), "checkUpdate", "{}");
            View[] title = new View[1];
            NetTest.waitUntil(() -> (title[0] = shownView(R.id.dia_title)) != null);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_check_version_newest),
                    ((android.widget.TextView) title[0]).getText().toString());
        } finally {
            backend.answers.remove(GetNewestVersionInfo.Input.URL);
        }
    }

    /** A page served by the backend stand-in, with the app's host pointed at it. */
    private static WebActivity helpPage(LocalBackend backend) {
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        return Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), backend.baseUrl() + "/page/help")).setup().get();
    }

    /** A view of a dialog now showing, found by id; null while none has it. */
    private static View shownView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void hostRulesKeptFromTheConfigRewriteByTheFirstMatchingPathPrefix() {
        // The rules as the host config answer leaves them stored for the next start.
        PreferenceUtils.setString(HostSwitchPreference.KEY_MULTI_HOSTS,
                "[{\"domain\":\"one.example\",\"patterns\":[\"/quickai\"]},"
                        + "{\"domain\":\"two.example\",\"patterns\":[\"/quickai/app\"]}]");
        assertEquals("https://one.example/quickai/app/chat",
                HostSwitchManager.doRewriteUrl("https://main.studyapp.example/quickai/app/chat"));
        // Only the host is rewritten, not a query value that names the same host.
        assertEquals("https://one.example/quickai/app/chat?from=https%3A%2F%2Fmain.studyapp.example%2Fhome",
                HostSwitchManager.doRewriteUrl("https://main.studyapp.example/quickai/app/chat?from=https%3A%2F%2Fmain.studyapp.example%2Fhome"));
        assertEquals("https://main.studyapp.example/other",
                HostSwitchManager.doRewriteUrl("https://main.studyapp.example/other"));
        assertEquals("https://" + HostSwitchManager.getConfigHost() + "/pluto/app/reqctrl",
                HostSwitchManager.doRewriteUrl("https://main.studyapp.example/pluto/app/reqctrl"));
    }

    @Test
    public void logLinesOfTheLimitOrLongerAreDiscardedAndGoToRLog() throws Exception {
        LocalBackend backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        LongLogDiscardInterceptor discard = new LongLogDiscardInterceptor(64);
        Map<String, Object> line = Collections.singletonMap("name", "dot");
        assertFalse(discard.handle("main", "", line, "", line, repeat('x', 64 * 1024 - 1)));
        assertTrue(discard.handle("main", "", line, "", line, repeat('x', 64 * 1024)));
        // The discarded line goes to the rlog server as an event of its own.
        BooleanSupplier sent = () -> backend.bodies.stream().anyMatch(r -> r[0].equals(RLogInitImpl.REPORT_PATH)
                && r[1].contains("\"eventName\":\"NLogTooLong\"") && r[1].contains("\"ext1\":\"dot\""));
        NetTest.waitUntil(sent);
        assertTrue(sent.getAsBoolean());
    }

    private static String repeat(char c, int count) {
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void heartbeatCountsHalfMinutesUpToTwentyMinutesADay() {
        List<long[]> reports = new ArrayList<>();
        long[] elapsed = {0};
        long[] day = {1_700_000_000_000L};
        TickerProvider ticker = new TickerProvider() {
            @Override
            public long curElapseTime() {
                return elapsed[0];
            }

            @Override
            public long curSysTime() {
                return day[0] + elapsed[0];
            }
        };
        HeartBeatDot dot = new HeartBeatDot((f, s, t) -> reports.add(new long[]{f, s, t}), ExecutorFactory.getMain(), ticker);
        dot.onEnterForeground();
        elapsed[0] = 65_000;
        dot.run();
        assertEquals(1, reports.size());
        assertEquals(60, reports.get(0)[2]);
        elapsed[0] = 60 * 60_000;
        dot.run();
        elapsed[0] += 30_000;
        dot.run();
        assertEquals(2, reports.size());
        // The next day counts again.
        dot.onEnterBackground();
        day[0] += 24 * 3600_000L;
        dot.onEnterForeground();
        elapsed[0] += 30_000;
        dot.run();
        assertEquals(3, reports.size());
        assertEquals(30, reports.get(2)[2]);
    }
}
