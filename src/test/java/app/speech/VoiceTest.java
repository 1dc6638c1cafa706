package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.voice.api.IVoiceEngineService;
import com.baidu.homework.voice.api.IVoiceRecordService;
import com.bridania.atp.R;
import com.bridania.atp.activity.ChatActivity;
import com.bridania.atp.activity.partner.topics.TopicsUIActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.index.fragment.chat.ChatFragment;
import com.bridania.atp.activity.index.fragment.chat.input.AudioTipView;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.syronix.router.SPUtils;
import com.dradenor.router.ServiceFactory;
import com.dradenor.voice.impl.VoiceEngineServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppContext;
import com.bridania.atp.core.perference.CommonPreference;
import app.flutter.FlutterChannelManager;
import app.network2.ApiConfig;
import app.voice.SentenceSplitter;
import backend.HostRewrite;
import backend.LocalBackend;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.lib.LibPreference;
import io.flutter.plugin.common.MethodChannel;
import speechserver.SpeechServer;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.PlayController;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluateCallback;
import engine.EvaluateEngine;

/** Voice: hold-to-talk in the home chat recognised by the speech stand-in (with its recording, too-short and cancel tips, and refused presses), the older recogniser's connection, an evaluation round through the engine service, the reading player's seek, the sentence splitter. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    /**
     * A fresh server is made per test and closed in tearDown; one test closes it early to make the
     * speech service unreachable.
     */
    private SpeechServer speech;

    @Before
    public void setUp() throws Exception {
        ApiConfig.Environment2.ONLINE.host = LocalBackend.start().baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        // A start after the privacy consent was given: App's init runs its startup tasks.
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
        AppContext.getInstance().startInitIfAllowed();
        // The port handed to HostRewrite is read back through getPort() rather than taken from the
        // 0 given here.
        speech = new SpeechServer(0);
        // The voice hosts are reached through the client's host rewrite, here to the speech stand-in.
        HostRewrite.to("voice.example", speech.getPort());
        // The microphone: a 440 Hz tone.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter persists across reads, so the sine wave continues without a phase
            // jump between buffers.
            private int sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping size / 16 ms paces delivery near real time at 16000 samples per
                    // second: 16 samples take 1 ms, so a 1600-sample read blocks for 100 ms.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupt reports zero samples read instead of propagating the exception.
                    return 0;
                }
                for (int i = offset; i < offset + size; i++, sample++) {
                    // Amplitude 8000 stays well inside the short range, and sample / 16000.0 is
                    // the time in seconds, so one 440 Hz cycle spans about 36.4 samples.
                    data[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        speech.close();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs the tasks due in that span without
        // sleeping, so background threads need real waiting as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Home's chat input in voice mode, its page's Dart side allowing recording and taking the messages sent to it. */
    private View homeRecordButton(List<Object> sent) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so the first press already finds
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The device is online.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capability is attached to whichever network is active, so a connectivity check sees
        // an internet connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle(2000);
        // The channel is set after the activity has started and idled, so it is the one in place
        // when the button is pressed.
        FlutterChannelManager.INSTANCE.setMethodChannel(new MethodChannel(null, "chat") {
            @Override
            public void invokeMethod(String method, Object arguments, Result callback) {
                // A canRecord true answer to onNaStartRecording stands in for the Dart side's
                // consent; the arguments of every other method count as sent messages.
                if (method.equals("onNaStartRecording")) {
                    callback.success(Map.of("canRecord", true));
                } else {
                    sent.add(arguments);
                }
            }
        });
        // The input lives in a child fragment of the ChatFragment tab and is looked up by tag; if
        // there is no such tab, the helper fails the test.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragment) {
                return fragment.getChildFragmentManager().findFragmentByTag("ChatInputFragment").getView().findViewById(R.id.audioRecord);
            }
        }
        throw new AssertionError("no chat tab");
    }

    /** Holds the button for about three seconds, runs whileHeld, then lets go. */
    private static void holdToTalk(View record, Runnable whileHeld) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // The touch at (5, 5) lands inside the button, and the same down time is reused for the up
        // event so both events form one gesture.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Thirty rounds of 100 ms of looper time plus 100 ms of real sleep give the UI 3 s of
        // clock time and the recorder thread, paced by the microphone stub, about 3 s of wall
        // time.
        for (int i = 0; i < 30; i++) {
            idle(100);
            Thread.sleep(100);
        }
        whileHeld.run();
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, each round moving 100 ms of looper time and sleeping 50 ms, so
        // it gives up after about 5 s of real time without failing; the caller's assertion reports
        // the timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(50);
        }
    }

    @Test
    public void holdToTalkInHomeChatSendsTheRecognisedText() throws Exception {
        // The factory must return the real engine implementation, so the round runs through the
        // app's own code.
        assertTrue(ServiceFactory.getService(IVoiceEngineService.class) instanceof VoiceEngineServiceImpl);
        assertNotNull(ServiceFactory.getService(IVoiceRecordService.class));
        List<Object> sent = new CopyOnWriteArrayList<>();
        View record = homeRecordButton(sent);
        holdToTalk(record, () -> {
            // Home's recording tip counts the seconds above the slide-to-cancel area.
            AudioTipView tip = record.getRootView().findViewById(R.id.audioTipView);
            assertEquals(View.VISIBLE, tip.getVisibility());
            // The pattern accepts 0:01 through 0:09, which covers a check made about three seconds
            // into the hold.
            assertTrue(((TextView) tip.findViewById(R.id.text3)).getText().toString().matches("0:0[1-9]"));
            assertEquals(View.VISIBLE, record.getRootView().findViewById(R.id.audio_cancel_button).getVisibility());
        });
        // Recognition finishes off the main thread, so the test waits until the channel has
        // received a message.
        waitFor(() -> !sent.isEmpty());
        SpeechServer.Session session = speech.getSessions().get(0);
        assertTrue(session.path.contains("/asr/"));
        // An ended session holding more than 32000 bytes shows that the recording was uploaded and
        // closed, not just opened.
        assertTrue("the recorded audio went up", session.ended && session.audio.size() > 32000);
        assertTrue(String.valueOf(sent), sent.get(0).toString().startsWith("{text=heard "));
    }

    @Test
    public void aShortPressShowsTheTooShortTipAndSendsNothing() throws Exception {
        List<Object> sent = new CopyOnWriteArrayList<>();
        View record = homeRecordButton(sent);
        shortPress(record);
        AudioTipView tip = record.getRootView().findViewById(R.id.audioTipView);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // layout3 is the too-short part of the tip.
        assertEquals(View.VISIBLE, tip.findViewById(R.id.layout3).getVisibility());
        idle(2000);
        // After 2000 ms of looper time, the tip must have hidden itself.
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(sent.isEmpty());
        // No session means the short press never reached the recogniser.
        assertTrue(speech.getSessions().isEmpty());
    }

    /** The chat window and the topic chat hold their inputs' tips too: a short press shows the too-short tip there. */
    @Test
    public void aShortPressInTheOtherChatScreensShowsTheirTooShortTip() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.Companion.createIntent(app, ApiConfig.getBaseUrl() + "/page/chat")).setup().get();
        idle(2000);
        shortPress(chat.getSupportFragmentManager().findFragmentByTag("ChatInputFragment").getView().findViewById(R.id.audioRecord));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audioTipView).findViewById(R.id.layout3).getVisibility());

        TopicsUIActivity topics = Robolectric.buildActivity(TopicsUIActivity.class,
                new Intent(app, TopicsUIActivity.class).putExtra("url", ApiConfig.getBaseUrl() + "/page/topic")).setup().get();
        idle(2000);
        shortPress(topics.getSupportFragmentManager().findFragmentByTag("CommonChatInputFragment").getView().findViewById(R.id.audioRecord));
        // The topic screen uses its own tip id and a CommonChatInputFragment tag, unlike the chat
        // window.
        assertEquals(View.VISIBLE, topics.findViewById(R.id.audio_tip).findViewById(R.id.layout3).getVisibility());
    }

    /** Presses the record button for 200 ms, too short for a recording. */
    public static void shortPress(View record) {
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Only 200 ms of looper time passes and there is no real sleep, so the recorder thread
        // gets almost no wall time.
        idle(200);
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void slidingOffTheButtonCancelsAndSendsNothing() throws Exception {
        List<Object> sent = new CopyOnWriteArrayList<>();
        View record = homeRecordButton(sent);
        holdToTalk(record, () -> {
            long now = SystemClock.uptimeMillis();
            // A move to y = -500 takes the still-held finger far above the button.
            record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, -500, 0));
            // The tip turns to "release to cancel".
            AudioTipView tip = record.getRootView().findViewById(R.id.audioTipView);
            assertEquals("\u677e\u5f00\u624b\u6307\uff0c\u53d6\u6d88\u53d1\u9001", ((TextView) tip.findViewById(R.id.text13)).getText().toString());
        });
        // About 2 s of looper time and 1 s of real time give any late result the chance to appear
        // as a sent message before the test asserts that none did.
        for (int i = 0; i < 20; i++) {
            idle(100);
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(sent), sent.isEmpty());
    }

    /** A press refused for want of the microphone permission (refused before: the app offers its settings) starts no recording while the finger stays down. */
    @Test
    public void aRefusedPressStartsNoRecording() {
        View record = homeRecordButton(new CopyOnWriteArrayList<>());
        // The permission is revoked after the activity is built, so the screen starts normally and
        // only the press meets the missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        SPUtils.INSTANCE.setBoolean("permission_request_" + Manifest.permission.RECORD_AUDIO, false);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One second passes with the finger still down and no UP event, and the tip must still be
        // hidden.
        idle(1000);
        assertEquals(View.GONE, record.getRootView().findViewById(R.id.audioTipView).getVisibility());
    }

    /** A first press without the microphone permission asks the system for it. */
    @Test
    public void aFirstPressWithoutThePermissionAsksForIt() throws Exception {
        View record = homeRecordButton(new CopyOnWriteArrayList<>());
        // Unlike the refused-press test, no request flag is written here, so the press meets the
        // permission without an earlier refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // AndPermission starts its request activity from its own thread.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent that the peek only looked at.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), asked.getComponent().getClassName());
    }

    /** After a cancelled press, a tap that slides off the button is a press too short to record, not a cancelled recording. */
    @Test
    public void aTapSlidingOffAfterACancelledPressIsTooShort() {
        View record = homeRecordButton(new CopyOnWriteArrayList<>());
        long down = SystemClock.uptimeMillis();
        // The sequence is DOWN, CANCEL, then a second DOWN, MOVE and UP, all with the same event
        // time, so the second gesture has no held time; the DOWN events are at (5, 5) and the rest
        // at (5, -500).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            record.dispatchTouchEvent(MotionEvent.obtain(down, down, action, 5, action == MotionEvent.ACTION_DOWN ? 5 : -500, 0));
        }
        // The too-short tip, not the cancel tip, must show, so the earlier CANCEL must not leave
        // the button in a recording state.
        assertEquals(View.VISIBLE, record.getRootView().findViewById(R.id.audioTipView).findViewById(R.id.layout3).getVisibility());
    }

    /** The older recogniser (voice_type other than 1) sends the voice and the ids to the speech service over TLS. */
    @Test
    public void theOlderRecogniserConnectsOverTls() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HostRewrite.to("speech.example", speech.getPort());
        EvaluateVoiceEngine engine = new EvaluateVoiceEngine();
        engine.start();
        // Waiting for a rewritten speech.example request shows that the engine tried to connect
        // before it is released.
        waitFor(() -> HostRewrite.REWRITTEN.stream().anyMatch(url -> url.contains("//speech.example/")));
        engine.release();
        assertTrue(String.valueOf(HostRewrite.REWRITTEN), HostRewrite.REWRITTEN.stream().anyMatch(url -> url.startsWith("https://speech.example/")));
    }

    /** A seek dragged while the track loads is applied once: playback then runs on from there. */
    @Test
    public void aSeekDraggedWhileTheTrackLoadsPlaysOnFromThere() {
        // Every media source reports a 600000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));
        // Each seek on a created player takes 50 ms to complete, so a seek can still be pending
        // while loading goes on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(50));
        PlayController controller = new PlayController(RuntimeEnvironment.getApplication());
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        // A 1000 px wide bar puts x = 100 near a tenth of its range, but the exact progress is
        // read back from the bar rather than computed.
        bar.layout(0, 0, 1000, 40);
        controller.setSeekBar(bar);
        controller.playUrl("https://voice.example/reading.mp3");
        // The finger goes down on the bar while the track loads and lets go once it is ready.
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // The 200 ms hold spans the 100 ms preparation, so the finger lifts after the track is
        // ready.
        idle(200);
        bar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 20, 0));
        int picked = controller.progressToDuration(bar.getProgress());
        idle(2000);
        int at = controller.updateProcess();
        // After 2000 ms more, the position must be more than 1000 ms past the pick; a pick of
        // 60000 ms needs more than 61000 ms.
        assertTrue(at + " ms, picked " + picked, at > picked + 1000);
    }

    @Test
    public void speechServiceDownShowsTheVoiceErrorAndSendsNothing() throws Exception {
        speech.close();
        List<Object> sent = new CopyOnWriteArrayList<>();
        holdToTalk(homeRecordButton(sent), () -> { });
        // The error toast appears asynchronously, so the test polls for it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_voice_process_exception),
                ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void evaluationRoundThroughTheEngineServiceGetsAScore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<EvaluateResponse> results = new CopyOnWriteArrayList<>();
        EvaluateRequestConfig config = new EvaluateRequestConfig(RuntimeEnvironment.getApplication());
        config.setFrom("ai-question");
        config.setScoreType(2);
        config.setRefText("good morning");
        config.setRealTimeMode(true);
        // With the recorder as the source, the audio comes from the shadow AudioRecord's sine
        // wave.
        config.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER;
        config.evaluateCallback = new EvaluateCallback() {
            @Override public void onReady() { }
            @Override public void onReconnect() { }
            @Override public void onError(int errCode, String errMsg) { }
            @Override public void onEnd() { }
            @Override public void onResult(EvaluateResponse response) { results.add(response); }
            @Override public void onResultV2(String result) { }
            @Override public void onRecordStart(boolean success) { }
            @Override public void onRecordData(int dataType, byte[] data) { }
            @Override public void onRecordStop() { }
            @Override public void onRecordVolume(int volume) { }
            @Override public void onRecordError(int errCode, String errMsg) { }
        };
        // The engine is created through the service rather than constructed directly, so the
        // service's wiring is part of the round.
        EvaluateEngine engine = ServiceFactory.getService(IVoiceEngineService.class).createEvaluateEngine(config);
        engine.start();
        // This gives 1.5 s of recording in both looper time and real time before stop.
        for (int i = 0; i < 15; i++) {
            idle(100);
            Thread.sleep(100);
        }
        engine.stop();
        // Results can arrive before the final one, so the test polls until one has isFinal set.
        waitFor(() -> results.stream().anyMatch(r -> r.result.isFinal));
        SpeechServer.Session session = speech.getSessions().get(0);
        assertTrue(session.path.contains("/gop"));
        assertTrue(session.params.toString().contains("good morning"));
        EvaluateResponse last = results.get(results.size() - 1);
        assertTrue(last.result.isFinal);
        // resultOrigin holds JSON embedded as a string, so the quotes around score appear escaped;
        // the check requires a score of 100.
        assertTrue(last.resultOrigin, last.resultOrigin.contains("\\\"score\\\":100"));
        // The recorder also wrote the round to its file through the MP3 encoder.
        assertTrue(config.recordConfig.getRecordFile().length() > 0);
    }

    @Test
    public void sentenceSplitterCutsAtASentenceEndOrAfterSilence() {
        List<String> sentences = new CopyOnWriteArrayList<>();
        SentenceSplitter splitter = new SentenceSplitter(sentences::add);
        splitter.addText("how");
        // Each addText carries the whole text so far, not just the new piece.
        splitter.addText("howare");
        // A sentence end is held for max(800 ms, (average + longest gap between texts) / 2); the texts came at once.
        splitter.addText("howare\uff1f");
        // All three texts arrived at once, so the average and longest gaps are both 0, and
        // max(800, 0) = 800; at 799 ms nothing may have been emitted yet.
        idle(799);
        assertTrue(sentences.isEmpty());
        idle(1);
        assertEquals(List.of("howare\uff1f"), sentences);

        // No new text for 1.5 s ends with an empty sentence.
        splitter.reset();
        splitter.addText("well");
        idle(1500);
        // reset leaves the collected list alone, and "well" itself is never emitted; only the
        // empty entry is added.
        assertEquals(List.of("howare\uff1f", ""), sentences);
    }
}
