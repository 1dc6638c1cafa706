/*
 * Robolectric tests that build the home activity, drive its chat children and check what native
 * code sends to Dart by swapping the app's Flutter method channel for a recording one. Dart's side
 * is played by calling into the app's channels directly. Before every test, setUp starts the local
 * backend, points the online host at it, turns the HTTPS preference off and gives the active
 * network the internet capability. A test that records must call recordingChannel after home is
 * set up, because home creates the engine and its channels. After each test the app's channel is
 * put back and every window is removed. Asynchronous work is awaited with idle, NetTest.waitUntil
 * or bounded sleep loops.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.WindowManagerGlobal;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.index.fragment.chat.ChatInputFragment;
import com.bridania.atp.activity.index.fragment.chat.bean.EventCallPhone;
import com.bridania.atp.activity.index.fragment.chat.bean.EventOnPushMsg;
import com.bridania.atp.activity.login.PhoneGetCaptchaUI;
import com.bridania.atp.activity.math.MathUI;
import com.bridania.atp.activity.partner.PartnerListUI;
import com.bridania.atp.activity.web.TransparentListFragment;
import com.bridania.atp.activity.web.TransparentWebActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syronix.widget.CacheHybridWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;
import app.deeplink.UriRouter;
import events.EventDispatcher;
import app.flutter.FlutterChannelManager;
import app.session.UserSession;
import app.network2.ApiConfig;
import backend.LocalBackend;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.common.config.AppConfigManager;
import com.bridania.atp.common.config.AppInitConfigBean;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.core.perference.IndexPreference;
import com.dradenor.lib.LibPreference;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.page.activity.BaseCacheHybridActivity;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import org.json.JSONObject;
import pl.HybridInfo;

/** Chat: the chat tab's input bar (typed text goes to the Flutter chat through its method channel, the voice call asks for login first, its tools open their page or route), the partner list and math screens opened where the app opens them, the blur chat window opened by its page action, Dart's side of the channels (HTTP calls, the audio player) and the long connection without its native library. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /** The method channel with Dart's side played by the test: it records what the app invokes. */
    static class RecordingChannel extends MethodChannel {
        /**
         * Parallel lists: the entry at index i of arguments belongs to the call at index i of
         * methods, so a test finds a call with indexOf or lastIndexOf and reads its argument at
         * that same index.
         */
        final List<String> methods = new ArrayList<>();
        final List<Object> arguments = new ArrayList<>();

        RecordingChannel() {
            // The null messenger is never reached by invokeMethod, because the override below does
            // not call super.
            super(null, "test");
        }

        @Override
        public void invokeMethod(String method, Object args, Result callback) {
            // The Result callback is never answered, so app code waiting on Dart's reply gets
            // nothing back during a recording test.
            methods.add(method);
            arguments.add(args);
        }
    }

    /** The channel the app made, put back after a test that records on a RecordingChannel. */
    private MethodChannel appChannel;

    private RecordingChannel recordingChannel() {
        // Saves whatever the manager holds at this moment, so this must run after home is built;
        // calls made before it go to the app's own channel and are not recorded.
        appChannel = FlutterChannelManager.INSTANCE.getMethodChannel();
        RecordingChannel channel = new RecordingChannel();
        FlutterChannelManager.INSTANCE.setMethodChannel(channel);
        return channel;
    }

    @After
    public void restoreChannel() {
        // JUnit makes a new instance for each test method, so appChannel is null unless this test
        // called recordingChannel, and then nothing is put back.
        if (appChannel != null) {
            FlutterChannelManager.INSTANCE.setMethodChannel(appChannel);
        }
    }

    /** The test's windows (home and its keyboard popup) are closed, so none is laid out while the next test is set up. */
    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // Passing true removes the root immediately instead of posting the removal, so the
            // window is gone before the next test's setUp runs.
            windows.removeView(windows.getRootView(name), true);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every request the app makes under the ONLINE environment now goes to the local backend,
        // whose received paths and bodies the tests read.
        ApiConfig.Environment2.ONLINE.host = LocalBackend.start().baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        // The host's network has internet: the input sends only while the app sees it online.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to whatever network the shadow reports as active, which is
        // the network the input checks before sending.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private static void idle() {
        // Runs the main looper tasks that are due within two seconds of simulated time, delayed
        // posts included; work on other threads is not advanced, which is why network waits also
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A child of the chat tab's fragment, by its tag. */
    private static Fragment chatChild(IndexActivity home, String tag) {
        // Looks under each top-level fragment of home and returns the first child with the tag, or
        // null if no tab holds one, which the callers then assert or dereference.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            Fragment child = tab.getChildFragmentManager().findFragmentByTag(tag);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void typedTextIsSentToTheChat() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        ChatInputFragment input = (ChatInputFragment) chatChild(home, "ChatInputFragment");
        assertNotNull("the chat tab shows its input bar", input);
        // Recording starts only now, so calls the app made while home was being set up are not in
        // the lists.
        RecordingChannel channel = recordingChannel();

        EditText text = input.getView().findViewById(R.id.inputText);
        text.setText("what is 2+2");
        input.getView().findViewById(R.id.sendIcon).performClick();
        idle();
        // lastIndexOf takes the latest sendMessage if there are several, and its argument is read
        // as a map with the typed text under "text".
        int at = channel.methods.lastIndexOf("sendMessage");
        assertTrue("the text goes to the chat: " + channel.methods, at >= 0);
        assertEquals("what is 2+2", ((Map<?, ?>) channel.arguments.get(at)).get("text"));
    }

    @Test
    public void chatWithTextLongerThanTheWordLimitIsCutAndTheCaretEndsIt() {
        // AppConfigManager is a singleton that outlives the test, so the current config is saved
        // here and put back at the end.
        AppInitConfigBean config = AppConfigManager.INSTANCE.getInitConfigLiveData().getValue();
        // askWordCnt 5 caps the input at five characters: the routed text decodes to "what is 2+2"
        // (%20 is a space, %2B is a plus) and is cut to "what ", so the caret sits at 5.
        AppConfigManager.INSTANCE.updateConfig("{\"askWordCnt\":5}");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        UriRouter.INSTANCE.route(Uri.parse("app://host/chatWithText?text=what%20is%202%2B2"));
        idle();
        EditText text = chatChild(home, "ChatInputFragment").getView().findViewById(R.id.inputText);
        assertEquals("what ", text.getText().toString());
        assertEquals("the caret ends the text", 5, text.getSelectionStart());
        assertTrue("the input takes the focus", text.hasFocus());
        // Puts back the saved config so that later tests do not see the five-character limit.
        AppConfigManager.INSTANCE.getInitConfigLiveData().setValue(config);
    }

    @Test
    public void aPushReachesDartAndNotAgainWhenHomeOpensAgain() {
        Robolectric.buildActivity(IndexActivity.class).setup();
        idle();
        RecordingChannel channel = recordingChannel();
        // Posted sticky, so a subscriber that registers after this post still receives the event.
        EventDispatcher.getDefault().postSticky(new EventOnPushMsg(Uri.parse("app://host/chat?from=push")));
        idle();
        // The count after the first delivery; the assertion below expects the second home to add
        // no further pushUri calls.
        int sent = Collections.frequency(channel.methods, "pushUri");
        assertTrue("the push reaches Dart: " + channel.methods, sent > 0);
        // A later home, as after the activity is recreated, does not get the same push again.
        Robolectric.buildActivity(IndexActivity.class).setup();
        idle();
        assertEquals(channel.methods.toString(), sent, Collections.frequency(channel.methods, "pushUri"));
    }

    @Test
    public void dartEditCallOpensTheEditOverlayWhichSendsTheEditedQuestion() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        Map<String, Object> args = new HashMap<>();
        args.put("content", "what is 2+2");
        // The call arrives as if Dart had invoked editMessage on the app's channel, with the
        // question under "content".
        dartCall("editMessage", args);
        idle();
        Fragment edit = chatChild(home, "ChatInputEditFragment");
        assertTrue("the edit overlay shows", edit.isAdded() && !edit.isHidden());
        EditText text = edit.getView().findViewById(R.id.inputText);
        assertEquals("what is 2+2", text.getText().toString());
        RecordingChannel channel = recordingChannel();

        // Two spaces count as blank; in the edit overlay micIcon is the control that sends, and
        // nothing may reach Dart for this entry.
        text.setText("  ");
        edit.getView().findViewById(R.id.micIcon).performClick();
        idle();
        assertFalse("a blank entry is not sent: " + channel.methods, channel.methods.contains("sendMessage"));
        text.setText("what is 3+3");
        edit.getView().findViewById(R.id.micIcon).performClick();
        idle();
        Map<?, ?> sent = (Map<?, ?>) channel.arguments.get(channel.methods.indexOf("sendMessage"));
        assertEquals("what is 3+3", sent.get("text"));
        // The edited question is sent with messageType "4", as a string rather than a number.
        assertEquals("4", sent.get("messageType"));
        assertTrue("the overlay closes", edit.isHidden());
    }

    @Test
    public void deleteBarRemoveGoesToDart() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        RecordingChannel channel = recordingChannel();
        chatChild(home, "ChatRemoveActionFragment").getView().findViewById(R.id.removeIcon).performClick();
        idle();
        int at = channel.methods.indexOf("removeAction");
        assertTrue("the remove goes to Dart: " + channel.methods, at >= 0);
        // The removeAction argument carries its content as text, which must mention handleBottom.
        assertTrue(((Map<?, ?>) channel.arguments.get(at)).get("content").toString().contains("handleBottom"));
    }

    @Test
    public void toolsOfTheInitConfigShowUnderTheInputAndOpenTheirPageOrRoute() throws Exception {
        // A start after the privacy consent: its config task asks the backend for the init config, which lists two tools.
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
        // With consent already stored, the init tasks run now, and the config task fetches the
        // tools from the local backend.
        AppContext.getInstance().startInitIfAllowed();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        RecyclerView tools = chatChild(home, "ChatInputFragment").getView().findViewById(R.id.shortcutList);
        // The tools arrive asynchronously from the backend, so the test polls until the list has
        // laid out both rows.
        NetTest.waitUntil(() -> tools.getChildCount() == 2);
        assertEquals("tool 1", ((TextView) tools.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Only what a tap starts is looked at.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        tools.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The web page gets its address through the HybridInfo extra, and its inputUrl must point
        // at the tool page.
        assertTrue(((HybridInfo) page.getExtras().get(BaseCacheHybridActivity.INPUT_HYBRID_INFO)).inputUrl.contains("/page/tool?"));
        // A tap within a second of the last one is dropped.
        Thread.sleep(1000);
        tools.getChildAt(1).performClick();
        Intent math = shadowOf(home).getNextStartedActivity();
        assertEquals(MathUI.class.getName(), math.getComponent().getClassName());
        // The second tool opens the math screen, and its url extra carries grade=5 from the
        // config.
        assertTrue(math.getStringExtra("url").contains("grade=5"));
    }

    @Test
    public void voiceCallAsksLoginWhenTheRegionRequiresIt() {
        // Stored as the cached init config before home is built, so home reads a region that
        // requires login.
        PreferenceUtils.setString(IndexPreference.key_APP_INIT_CONFIG, "{\"regionLoginRequirement\":1}");
        // The microphone permission is granted here, so a permission request is not what the call
        // meets.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The session as the start sets it up once consent is given (CoreInitTask): no one signed in.
        UserSession.INSTANCE.init(RuntimeEnvironment.getApplication());
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        // The returned channel is not kept: it only stops the call's messages from going to the
        // real Dart side.
        recordingChannel();
        EventBus.getDefault().post(new EventCallPhone());
        idle();
        List<String> started = new ArrayList<>();
        // Collects every started activity, because login need not be the first one started.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue("login opens: " + started, started.contains(PhoneGetCaptchaUI.class.getName()));
    }

    @Test
    public void partnerListOpensFromHomeAndAsksTheBackend() throws Exception {
        LocalBackend backend = LocalBackend.start();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        // Tapping this container on home is how the partner list opens.
        home.findViewById(R.id.linearContainer).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the partner list opens", next);
        assertEquals(PartnerListUI.class.getName(), next.getComponent().getClassName());
        PartnerListUI list = Robolectric.buildActivity(PartnerListUI.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.listOne);
        // Polls at most 100 times, each time two simulated seconds plus 50 real milliseconds,
        // until the backend's rows are bound.
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            idle();
            Thread.sleep(50);
        }
        // backend.received holds the request paths the local backend saw.
        assertTrue("the list is asked for: " + backend.received, backend.received.contains("/quickai/app/partner/list"));
        assertEquals("each row shows its partner's name", "partner 1",
                ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void switchingPartnerDropsTheVoiceChosenForTheEarlierOne() throws Exception {
        LocalBackend backend = LocalBackend.start();
        // Built without an intent, unlike the test above, so the list loads straight from the
        // backend.
        PartnerListUI list = Robolectric.buildActivity(PartnerListUI.class).setup().get();
        RecyclerView partners = list.findViewById(R.id.listOne);
        for (int i = 0; i < 100 && partners.getChildCount() == 0; i++) {
            idle();
            Thread.sleep(50);
        }
        RecyclerView voices = list.findViewById(R.id.listThree);
        BaseQuickAdapter<?, ?> partnerRows = (BaseQuickAdapter<?, ?>) partners.getAdapter();
        BaseQuickAdapter<?, ?> voiceRows = (BaseQuickAdapter<?, ?>) voices.getAdapter();
        // Partner 1 shows first. Its voice is tapped, then partner 2, as the lists' own item listeners take the taps.
        voiceRows.getOnItemClickListener().onItemClick(voiceRows, voices, 0);
        partnerRows.getOnItemClickListener().onItemClick(partnerRows, partners.getChildAt(1), 1);
        idle();
        // Tapping nameOne is what sends the bind request.
        list.findViewById(R.id.nameOne).performClick();
        String bind = null;
        for (int i = 0; i < 100 && bind == null; i++) {
            idle();
            Thread.sleep(50);
            for (String[] body : backend.bodies) {
                // Each body is an array whose first entry is the path; the next two are joined
                // with "&" so that one string can be searched for the bind fields.
                if (body[0].endsWith("/partner/bind")) bind = body[1] + "&" + body[2];
            }
        }
        assertNotNull("the bind is sent", bind);
        assertTrue(bind, bind.contains("partnerTemplateId=2"));
        // model1 is the voice chosen for partner 1; it must not travel with partner 2's template
        // id 2.
        assertFalse("partner 1's voice is not sent with partner 2: " + bind, bind.contains("model1"));
    }

    @Test
    public void mathDeepLinkOpensTheMathScreenWithItsInput() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        UriRouter.INSTANCE.route(Uri.parse("app://host/math?grade=3"));
        // The route starts MathUI from home, and its url extra carries the grade from the link.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the math screen opens", next);
        assertEquals(MathUI.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("grade=3"));
        MathUI math = Robolectric.buildActivity(MathUI.class, next).setup().get();
        idle();
        // Both the math content and its own input bar must be added under these tags.
        assertNotNull(math.getSupportFragmentManager().findFragmentByTag("MathFragment"));
        assertNotNull(math.getSupportFragmentManager().findFragmentByTag("MathChatInputFragment"));
    }

    /** Dart's HTTP call on the app's method channel, as the Dart side makes it; returns what Dart is answered. */
    private static Map<?, ?> dartRequest(Map<String, Object> args) throws Exception {
        // Home creates the Flutter engine and its channels.
        Robolectric.buildActivity(IndexActivity.class).setup();
        // dartCall returns at once, and the one-element array is filled in when the app answers.
        Object[] answer = dartCall("request", args);
        NetTest.waitUntil(() -> answer[0] != null);
        // When the app answers with an error, the slot holds the error code string, and this cast
        // throws instead of returning a map.
        return (Map<?, ?>) answer[0];
    }

    /** Dart's call of a method on the app's method channel; the answer lands in the array. */
    private static Object[] dartCall(String method, Map<String, Object> args) {
        // One-element array so the anonymous Result can write into it: success stores the result,
        // error stores its code, and notImplemented stores that word, so any non-null slot means
        // an answer came.
        Object[] answer = new Object[1];
        FlutterChannelManager.INSTANCE.getMethodChannel().callFromDart(new MethodCall(method, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer;
    }

    @Test
    public void dartHttpCallReachesTheBackendAndItsReplyComesBack() throws Exception {
        LocalBackend backend = LocalBackend.start();
        Map<String, Object> args = new HashMap<>();
        args.put("method", "POST");
        args.put("path", "/quickai/flutter/ask");
        // The body goes as a JSON string, and the backend echoes its fields back under
        // data.params.
        args.put("data", "{\"question\":\"2+2\"}");
        Map<?, ?> answer = dartRequest(args);
        assertTrue(backend.received.contains("/quickai/flutter/ask"));
        // errCode 0 means success; the reply body comes back as a JSON string under "data".
        assertEquals(0, answer.get("errCode"));
        JSONObject reply = new JSONObject((String) answer.get("data"));
        assertEquals("2+2", reply.getJSONObject("data").getJSONObject("params").getString("question"));
    }

    @Test
    public void dartHttpCallWithAntispamFailsOnTheAntispamError() throws Exception {
        Map<String, Object> query = new HashMap<>();
        query.put("antispam", "1");
        // With antispam set, the test expects the app to report the stubbed error number 6 as
        // errCode and to return no data.
        query.put("stubErrNo", "6");
        Map<?, ?> answer = dartAskWithQuery(query);
        assertEquals(6, answer.get("errCode"));
        assertNull(answer.get("data"));
    }

    @Test
    public void dartHttpCallWithQueryParametersButNoAntispamIsAnswered() throws Exception {
        Map<String, Object> query = new HashMap<>();
        // Without antispam, the query reaches the backend and grade comes back echoed as the
        // string "3".
        query.put("grade", "3");
        Map<?, ?> answer = dartAskWithQuery(query);
        assertEquals(0, answer.get("errCode"));
        JSONObject reply = new JSONObject((String) answer.get("data"));
        assertEquals("3", reply.getJSONObject("data").getJSONObject("params").getString("grade"));
    }

    /** Dart's GET of the ask endpoint with these query parameters. */
    private static Map<?, ?> dartAskWithQuery(Map<String, Object> query) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("method", "GET");
        args.put("path", "/quickai/flutter/ask");
        args.put("queryParameters", query);
        return dartRequest(args);
    }

    /** A page's call through its web view's bridge (window.HybridNative), as WebPagesTest makes it. */
    private static void bridgeCall(CacheHybridWebView view, String action, String params) {
        // The bridge call runs first, and idle then lets the page's response on the main looper
        // complete.
        PageBridge.call(view, action, params);
        idle();
    }

    @Test
    public void blurWindowOpensFromItsWebActionAndSendsTypedTextToItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The page is served by the local backend that setUp pointed the host at.
        String pageUrl = ApiConfig.Environment2.ONLINE.host + "/page/chat";
        WebActivity page = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, pageUrl)).setup().get();
        // show true with a url asks for the blur window; list=1 marks the url its list should
        // load.
        bridgeCall(page.getWebView(), "openBlurTransparentWindow", "{\"show\":true,\"url\":\"" + pageUrl + "?list=1\"}");
        // Read from the application's shadow rather than the page's, since that is where this test
        // looks for the window's start.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentWebActivity.class.getName(), next.getComponent().getClassName());
        TransparentWebActivity window = Robolectric.buildActivity(TransparentWebActivity.class, next).setup().get();
        idle();
        Fragment web = window.getSupportFragmentManager().findFragmentByTag("TransparentWebFragment");
        // The list and the input are children of the transparent web fragment, not of the
        // activity.
        TransparentListFragment list = (TransparentListFragment) web.getChildFragmentManager().findFragmentByTag("TransparentListFragment");
        Fragment input = web.getChildFragmentManager().findFragmentByTag("BlurTransparentChatInputFragment");
        // lastJs returns the last script the list's web view ran, which must carry the url's
        // list=1.
        assertTrue(PageBridge.lastJs(list.getWebView()).contains("list=1"));
        // The list page tells it has rendered; then typed text goes to it.
        bridgeCall(list.getWebView(), "renderFinish", "{}");
        ((EditText) input.getView().findViewById(R.id.inputText)).setText("hello there");
        // In this input bar voiceIcon is the control that sends the typed text.
        input.getView().findViewById(R.id.voiceIcon).performClick();
        idle();
        String js = PageBridge.lastJs(list.getWebView());
        assertTrue(js, js.contains("nativeSendMessage") && js.contains("hello there"));
    }

    @Test
    public void dartListeningOnTheAudioChannelStartsAPlayerThatReportsItsState() throws Exception {
        // Home creates the Flutter engine and its channels.
        Robolectric.buildActivity(IndexActivity.class).setup();
        List<Object> events = new ArrayList<>();
        Map<String, Object> args = new HashMap<>();
        // PcmStream is the audio type the player is asked to start with.
        args.put("audioType", "PcmStream");
        // Stands in for Dart subscribing to the audio event channel: events and error codes land
        // in one list, and end of stream is ignored.
        FlutterChannelManager.INSTANCE.getAudioStreamChannel().listenFromDart(args, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add(errorCode);
            }

            @Override
            public void endOfStream() {
            }
        });
        NetTest.waitUntil(() -> !events.isEmpty());
        // The first event the player reports is a map whose action is "Playing".
        assertEquals("Playing", ((Map<?, ?>) events.get(0)).get("action"));
    }

    @Test
    public void homeSurvivesTheMissingLongConnectionLibrary() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The app's init config names a long connection (published as the start's config task does); home connects to it.
        PreferenceUtils.setString(IndexPreference.key_APP_INIT_CONFIG, "{\"lcsConf\":{\"uid\":7,\"config\":{}}}");
        // Republishes the cached config, as the start's config task would, so home acts on
        // lcsConf.
        AppConfigManager.INSTANCE.publishCachedConfig();
        idle();
        // The native library is not loaded in this environment, so connect runs without it.
        assertFalse("the native library is not there", LcsNativeAPI.loaded);
        // The test takes the rust_socket file in home's files directory as proof that connect was
        // reached.
        assertTrue("connect went through", new File(home.getFilesDir(), "rust_socket").exists());
        // Home must still be running after the connect without the library.
        assertFalse(home.isFinishing());
    }
}
