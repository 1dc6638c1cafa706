/*
 * Exercises the network layer against a local backend. It covers Net.post with success and error
 * listeners, an error code chosen by a request header, cancellation by context, blocking postSync,
 * and FlutterStreamHandler's line streaming and its cancel by request id. @Before points the
 * online host at the backend over HTTP. The listeners write into the shared result array, and
 * tests poll it with waitUntil while the main looper runs. Other tests in the package also use
 * waitUntil.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.common.net.model.v1.GetNewestVersionInfo;
import com.dradenor.lib.LibPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.flutter.FlutterStreamHandler;
import app.network2.ApiConfig;
import backend.LocalBackend;
import io.flutter.plugin.common.EventChannel;

/** The network stack against the backend stand-in: Net's posts and the app's stream requests. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private LocalBackend backend;
    private Application app;
    /**
     * Slot 0 receives the parsed model from the success listener or from postSync, and slot 1
     * receives the NetError. JUnit makes a new instance for each test, so every test starts with
     * both slots null.
     */
    private final Object[] result = new Object[2];

    @Before
    public void pointAtBackend() throws Exception {
        backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        // HTTPS is turned off so that requests go to the backend's plain http base URL.
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        app = RuntimeEnvironment.getApplication();
    }

    private Net.SuccessListener<GetNewestVersionInfo> success() {
        return new Net.SuccessListener<GetNewestVersionInfo>() {
            @Override
            public void onResponse(GetNewestVersionInfo response) {
                result[0] = response;
            }
        };
    }

    private Net.ErrorListener error() {
        return new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                result[1] = netError;
            }
        };
    }

    @Test
    public void postDeliversParsedModel() throws Exception {
        Net.post(app, GetNewestVersionInfo.Input.buildInput(), success(), error());
        // The wait ends on either slot, so an error stops it early and assertNull(result[1])
        // reports the error instead of running into a timeout.
        waitUntil(() -> result[0] != null || result[1] != null);
        assertNull(result[1]);
        assertTrue(result[0] instanceof GetNewestVersionInfo);
        assertTrue(backend.received.contains(GetNewestVersionInfo.Input.URL));
    }

    @Test
    public void errorAnswerReachesErrorListenerWithItsCode() throws Exception {
        GetNewestVersionInfo.Input input = GetNewestVersionInfo.Input.buildInput();
        // This header makes the backend answer with errNo 8, which the assertion below expects to
        // arrive as ErrorCode.USER_BEEN_BANNED.
        input.extHeaders = Collections.singletonMap("X-Stub-ErrNo", "8");
        Net.post(app, input, success(), error());
        waitUntil(() -> result[0] != null || result[1] != null);
        assertNull(result[0]);
        assertSame(ErrorCode.USER_BEEN_BANNED, ((NetError) result[1]).getErrorCode());
    }

    @Test
    public void closedScreenGetsNoAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Net.post(activity, GetNewestVersionInfo.Input.buildInput(), success(), error());
        // Everything tied to this activity is cancelled before an answer can come back, and then
        // the activity finishes. The wait that follows has a condition that never holds, so it
        // runs all 40 rounds (about 2 s) to give a late answer time to arrive; both slots must
        // still be null afterwards.
        Net.cancelByContextRef(activity);
        activity.finish();
        waitUntil(() -> false, 40);
        assertNull(result[0]);
        assertNull(result[1]);
    }

    @Test
    public void postSyncReturnsModelOffMainThread() throws Exception {
        // postSync blocks, so it runs on its own thread. The test waits for that thread to end
        // rather than for a result, because a null return could not be told apart from a call
        // still pending.
        Thread worker = new Thread(() -> result[0] = Net.postSync(GetNewestVersionInfo.Input.buildInput(), GetNewestVersionInfo.class));
        worker.start();
        waitUntil(() -> !worker.isAlive());
        assertTrue(result[0] instanceof GetNewestVersionInfo);
    }

    @Test
    public void streamDeliversLinesInOrderAndEnds() throws Exception {
        RecordingSink sink = new RecordingSink();
        new FlutterStreamHandler(new Handler(Looper.getMainLooper())).onListen(streamArgs("s1", 3), sink);
        waitUntil(() -> sink.ended || sink.error != null);
        assertNull(sink.error);
        // With stubLines 3, the sink gets three data lines with index 0, 1 and 2 in that order,
        // then a fourth event, "[DONE]", before endOfStream.
        assertEquals(4, sink.events.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(sink.events.get(i).contains("\"index\":" + i));
        }
        assertEquals("[DONE]", sink.events.get(3));
    }

    @Test
    public void streamStopsWhenCancelledById() throws Exception {
        RecordingSink sink = new RecordingSink();
        FlutterStreamHandler handler = new FlutterStreamHandler(new Handler(Looper.getMainLooper()));
        // 200 lines is enough for the stream to still be running when the first event arrives and
        // the cancel for "s2" is sent.
        handler.onListen(streamArgs("s2", 200), sink);
        waitUntil(() -> !sink.events.isEmpty());
        handler.onCancel(Collections.singletonMap("requestId", "s2"));
        waitUntil(() -> false, 40);
        // The count is taken only after about 2 s of settling for events already in flight. It
        // must then stay unchanged for another second, stay below 200, and no endOfStream may
        // follow.
        int count = sink.events.size();
        waitUntil(() -> false, 20);
        assertEquals(count, sink.events.size());
        assertTrue(count < 200);
        assertFalse(sink.ended);
    }

    private static Map<String, Object> streamArgs(String requestId, int lines) {
        Map<String, Object> params = new HashMap<>();
        // The backend reads stubLines to decide how many lines to stream. requestId is the key
        // that onCancel is later given to stop this stream.
        params.put("stubLines", lines);
        Map<String, Object> args = new HashMap<>();
        args.put("url", "/quickai/chat/stream");
        args.put("type", "post");
        args.put("requestId", requestId);
        args.put("params", params);
        return args;
    }

    /** The Flutter side of a stream: each event's data, its end, or its error code. */
    private static class RecordingSink implements EventChannel.EventSink {
        /**
         * Events may come from a thread other than the test's, so the list is synchronized and the
         * flags that waitUntil polls are volatile.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        volatile boolean ended;
        volatile String error;

        @Override
        public void success(Object event) {
            // Each event is cast to a map and only its "data" value is kept, so the terminating
            // "[DONE]" is recorded as a plain string.
            events.add(String.valueOf(((Map<?, ?>) event).get("data")));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error = errorCode;
        }

        @Override
        public void endOfStream() {
            ended = true;
        }
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 200);
    }

    /** Runs the main looper and waits for answers from other threads until the condition holds (rounds of ~50 ms). */
    static void waitUntil(BooleanSupplier condition, int rounds) throws InterruptedException {
        // Each round runs the main looper for 100 ms of virtual time, then sleeps 50 ms of real
        // time so network threads can progress. With the default 200 rounds, that is about 10 s of
        // real time at most. The method returns quietly on timeout, and callers make their
        // assertions afterwards.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
