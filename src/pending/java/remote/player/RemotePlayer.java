/*
 * Exposes a playback engine across a process boundary as an IRemotePlayer.Stub binder object.
 * Nearly every mutating call becomes a Message code that a RequestHandler runs in posting order on
 * a pooled RequestThread. setUp() must come first: it borrows the thread, builds the handler, sets
 * ready and posts code 12 so the engine is created on that thread. Until then postCommand and
 * postRequest return false and drop the request. Getters read the player field directly on the
 * caller's thread and fall back to 0, -1, false or null while no player exists. release(), code 2
 * and finalize all lead to releasePlayer or tearDown, which return the thread to the pool and
 * clear ready.
 */
package remote.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;

import com.baidu.cyberplayer.sdk.AbstractDuMediaRemotePlayerService;
import com.baidu.cyberplayer.sdk.c1_2;
import com.baidu.cyberplayer.sdk.c_2;
import com.baidu.cyberplayer.sdk.d1_2;
import com.baidu.cyberplayer.sdk.f1_2;
import com.baidu.cyberplayer.sdk.f2_2;
import com.baidu.cyberplayer.sdk.s_2;
import com.baidu.cyberplayer.sdk.t0_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import thread.RequestThread;
import thread.RequestThreadPool;

/**
 * 将一些远程播放器接口标记在这里，没有用的函数返回null和false
 */
public class RemotePlayer extends IRemotePlayer.Stub {
    /**
     * Used as the prefix of logTag and passed to f2_2.d when the player is created.
     */
    public String dataSource;
    /**
     * Source of the replacement handle values in setOptionString and setOptions; when null, those
     * handle options are dropped.
     */
    public AbstractDuMediaRemotePlayerService service;
    /**
     * Assigned by createPlayer and cleared by releasePlayer, both on the request thread, while the
     * getters read it from binder threads; null before code 12 runs and after release.
     */
    public c1_2 player;
    public RequestThread requestThread;
    public RequestHandler requestHandler;

    public AdLoadStrategy callback;
    public Surface surface;
    /**
     * Guards surface between setSurface and release, which may run on different binder threads.
     */
    public final Object surfaceLock = new Object();
    /**
     * Carried to createPlayer in arg1 of code 12; the value 4 makes setUp refuse, and getMode
     * falls back to it until a player exists.
     */
    public int decodeMode;
    public String logTag = "[RemotePlayer2]";

    /**
     * True only between a successful setUp and the first tearDown. It is volatile so isReady can
     * read it without the lock, while postCommand, postRequest and tearDown check it under the
     * instance lock.
     */
    public volatile boolean ready = false;

    /**
     * Runs each queued request on the request thread's looper, so calls into the player are
     * serialized in the order they were posted.
     */
    public static class RequestHandler extends Handler {
        public String tag = "";
        /**
         * Weak, so a queued message does not keep the RemotePlayer reachable; once it is
         * collected, incoming messages are ignored.
         */
        public final WeakReference<RemotePlayer> owner;

        public RequestHandler(RemotePlayer rplayer, Looper looper, String tip) {
            super(looper);
            tag = tip;
            owner = new WeakReference<>(rplayer);
        }

        @Override
        public void handleMessage(Message msg) {
            RemotePlayer rplayer = owner.get();
            if (rplayer != null) {
                c1_2 mplayer = rplayer.getPlayer();
                // every request except set-up needs an existing player
                if (mplayer == null && msg.what != 12) {
                    c_2.e(tag, "RemotePlayer2 handle message error,  msg.what:" + msg.what);
                    return;
                }
                switch (msg.what) {
                    case 12: {
                        // arg1 holds the decode mode posted by setUp, so the player is built on
                        // this thread.
                        rplayer.createPlayer(msg.arg1);
                    }
                    break;
                    case 6:
                        mplayer.t();
                        break;
                    case 1:
                        mplayer.e0();
                        break;
                    case 2: {
                        // Releases the player, then tears down, which also removes any messages
                        // still queued behind this one.
                        rplayer.releasePlayer();
                    }
                    break;
                    case 3:
                        mplayer.w();
                        break;
                    case 10:
                        mplayer.u();
                        break;
                    case 7:
                        mplayer.c0();
                        break;
                    case 30: {
                        mplayer.d0();
                    }
                    break;
                    case 11: {
                        // The position arrives boxed in obj and the seek mode in arg1, as packed
                        // by seekTo; anything but a Long is only logged.
                        if (msg.obj == null || !(msg.obj instanceof Long)) {
                            c_2.e(tag, "REQ_SEEK_TO: msg is Invalid Parameters:" + msg.obj);
                            break;
                        }
                        mplayer.x((Long) msg.obj, msg.arg1);
                    }
                    break;
                    case 14: {
                        mplayer.Z((Surface) msg.obj);
                    }
                    break;
                    case 16: {
                        // Booleans travel in arg1 as 1 or 0; any other value counts as false.
                        mplayer.H(msg.arg1 == (1));
                    }
                    break;
                    case 20: {
                        mplayer.s(msg.arg1 == (1));
                    }
                    break;
                    case 21: {
                        if (msg.obj != null && msg.obj instanceof String) {
                            // A missing or non-String key is forwarded as null rather than
                            // dropped.
                            mplayer.a((String) msg.obj, msg.arg1 == 1);
                        } else {
                            mplayer.a(null, msg.arg1 == 1);
                        }
                    }
                    break;
                    case 22:
                        if (msg.obj == null || !(msg.obj instanceof Bundle)) {
                            c_2.e(tag, "REQ_SET_VOLUME: msg is Invalid Parameters:" + msg.obj);
                            break;
                        }
                        Bundle bundle = (Bundle) msg.obj;

                        // Keys match those written by setVolume; a missing key reads as 0.0f
                        // through Bundle.getFloat.
                        float left = bundle.getFloat("left");
                        float right = bundle.getFloat("right");

                        mplayer.a0(left, right);
                        break;
                    case 24:
                        if (msg.obj == null || !(msg.obj instanceof ArrayList)) {
                            c_2.e(tag, "REQ_SET_DATA_SOURCE_CONTENT_URI: msg is Invalid Parameters:" + msg.obj);
                            break;
                        }
                        // List built by setRemoteDataSource: index 0 is the Uri and index 1 the
                        // header map.
                        ArrayList usl = (ArrayList) msg.obj;
                        Uri uri = (Uri) usl.get(0);
                        Map uheader = (Map) usl.get(1);
                        mplayer.C(t0_2.b(), uri, uheader);
                        break;
                    case 27:
                        if (msg.obj == null || !(msg.obj instanceof String)) {
                            c_2.e(tag, "REQ_SET_CLARITY_INFO: msg is Invalid Parameters:" + msg.obj);
                            break;
                        }
                        mplayer.B((String) msg.obj);
                        break;
                    case 28: {
                        mplayer.g0(msg.arg1, msg.arg2);
                    }
                    break;
                    case 29:
                        c_2.f(tag, "REQ_SWITCH_MEDIASOURCE id: " + msg.arg1 + ", mode:" + msg.arg2);
                        // arg2 is used as an ordinal into s_2.values(); a negative value or one
                        // not below the array length falls back to MEDIASOURCE_SWITCH_ABR_MODE.
                        // For example, with three constants, arg2 = 3 keeps the default, while
                        // arg2 = 1 picks values()[1].
                        s_2 smode = s_2.MEDIASOURCE_SWITCH_ABR_MODE;
                        s_2[] vsmodes = s_2.values();
                        if (msg.arg2 >= 0 && msg.arg2 < vsmodes.length) {
                            smode = vsmodes[msg.arg2];
                        }
                        mplayer.f0(msg.arg1, smode);
                        break;
                    case 31:
                        // obj is the value of t0_2.b() captured by attachContext, and arg1 is its
                        // id.
                        mplayer.b0((Context) msg.obj, msg.arg1);
                        break;
                    case 32:
                        mplayer.W(msg.arg1 == 1);
                        break;
                    case 33:
                        if (msg.obj instanceof Float) {
                            mplayer.X((Float) msg.obj);
                        } else {
                            c_2.e(tag, "REQ_SET_SPEED: msg is Invalid Parameters:" + msg.obj);
                        }
                        break;
                    case 34: {
                        if (msg.obj instanceof Map) {
                            mplayer.V((Map<String, String>) msg.obj);
                        } else {
                            c_2.e(tag, "REQ_SET_OPTIONS_MAP: msg is Invalid Parameters:" + msg.obj);
                        }
                    }
                    break;
                    case 36: {
                        if (msg.obj instanceof ArrayList) {
                            ArrayList usc = (ArrayList) msg.obj;
                            // Index 0 holds the Long autoboxed by argsToList in sendCommand and is
                            // unboxed here; index 1 is the content string.
                            long value = (long) usc.get(0);
                            String content = (String) usc.get(1);
                            mplayer.y(msg.arg1, msg.arg2, value, content);
                        } else {
                            c_2.e(tag, "REQ_SEND_COMMAND: msg obj is Invalid Parameters:" + msg.obj);
                        }
                    }
                    break;
                    case 37:
                        mplayer.F(msg.arg1 == 1);
                        break;
                    case 38:
                        // arg1 is the count given to setRetryCount.
                        mplayer.k(msg.arg1, null);
                        break;
                    case 17: {
                        if (msg.obj instanceof ArrayList) {
                            ArrayList oss = (ArrayList) msg.obj;
                            // Index 0 is the option name and index 1 its value, as built by
                            // setOptionString.
                            mplayer.U((String) oss.get(0), (String) oss.get(1));
                        } else {
                            c_2.e(tag, "REQ_SET_OPTION_STRING: msg is Invalid Parameters:" + msg.obj);
                        }
                    }
                    break;
                    case 39: {
                        c_2.f(tag, "set filter " + ((String) msg.obj) + ", enable:" + msg.arg1);
                        mplayer.G((String) msg.obj, msg.arg1 == 1);
                    }
                    break;
                    case 40: {
                        String domain = "";
                        String authorization = "";
                        // Anything but a list leaves the header unset; the empty defaults are
                        // never passed on.
                        if (msg.obj != null && msg.obj instanceof ArrayList) {
                            ArrayList dauths = (ArrayList) msg.obj;
                            domain = (String) dauths.get(0);
                            authorization = (String) dauths.get(1);
                            mplayer.h0(domain, authorization);
                        }
                    }
                    break;
                    case 41: {
                        if (msg.obj instanceof ArrayList) {
                            ArrayList oes = (ArrayList) msg.obj;
                            // arg1 is the option type, and the list holds the key and then the
                            // value from setOptionEntry.
                            mplayer.Y(msg.arg1, (String) oes.get(0), (String) oes.get(1));
                        } else {
                            break;
                        }
                    }
                    break;
                    case 42:
                        mplayer.z((String) msg.obj);
                        c_2.a(tag, "handleMessage done:REQ_SET_AUDIO_EFFECT");
                        break;
                    case 44:
                        mplayer.A((String) msg.obj);
                        c_2.a(tag, "handleMessage done:REQ_SET_AUDIO_EFFECT");
                        break;
                    case 43:
                        mplayer.i0((String) msg.obj);
                        break;
                    // Codes with no case here are only logged.
                    default:
                        c_2.e(tag, "Unknown message type " + msg.what);
                        break;
                }
            }
        }
    }

    /**
     * Only stores configuration; no thread or player exists until setUp. A null callback leaves
     * callbackHolder null, and that null is passed as is to f2_2.d.
     */
    public RemotePlayer(AdLoadStrategy callback, int mode, String dataSource,
                   AbstractDuMediaRemotePlayerService service) {
        this.dataSource = dataSource;
        this.logTag = this.dataSource + "[RemotePlayer2]";
        this.decodeMode = mode;
        this.service = service;
        this.callback = callback;
        if (callback != null) {
            callbackHolder = new CallbackHolder(callback);
        }
        c_2.a(logTag, "RemotePlayer2(), mode: " + mode + ", service: " + service);
    }

    /**
     * Queues a bare code behind the earlier requests. It returns false without queuing before a
     * successful setUp and after tearDown. It is synchronized like tearDown, so the ready check
     * and the send see one consistent state.
     */
    public final synchronized boolean postCommand(int command) {
        if (!ready || requestHandler == null) {
            return false;
        }
        requestHandler.sendEmptyMessage(command);
        return true;
    }

    /**
     * Same gate as postCommand; obtainMessage packs the code, two ints and an object, which
     * RequestHandler unpacks case by case.
     */
    public final synchronized boolean postRequest(int command, int arg1, int arg2, Object obj) {
        if (!ready || requestHandler == null) {
            return false;
        }
        Message request = requestHandler.obtainMessage(command, arg1, arg2, obj);
        requestHandler.sendMessage(request);
        return true;
    }

    /**
     * Primitives arrive autoboxed; for example, sendCommand(1, 2, 5L, "x") yields the list [Long
     * 5, "x"].
     */
    public final ArrayList<Object> argsToList(final Object... args) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object arg : args) {
            list.add(arg);
        }
        return list;
    }

    public final boolean isReady() {
        return requestThread != null && requestHandler != null && ready;
    }

    /**
     * Reached only through code 12 on the request thread; it overwrites any earlier player
     * reference.
     */
    public final c1_2 createPlayer(int mode) {
        player = f2_2.d(dataSource, mode, null, 0, null, callbackHolder);
        c_2.a(logTag, "createPlayer, mPlayer: " + player);
        return player;
    }

    public final c1_2 getPlayer() {
        return player;
    }

    /**
     * Calls v() on the player before dropping the reference and then tears down; with a null
     * player only tearDown runs.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.v();
            player = null;
        }
        tearDown();
    }

    /**
     * Does nothing once ready is false, so repeated calls are harmless. It clears pending
     * messages, returns the thread to the pool and drops the reference. requestHandler itself is
     * kept, but postCommand and postRequest refuse to use it while ready is false.
     */
    public final synchronized void tearDown() {
        if (ready) {
            if (requestHandler != null) {
                requestHandler.removeCallbacksAndMessages(null);
            }
            RequestThreadPool.getInstance().recycle(requestThread);
            requestThread = null;
            ready = false;
        }
    }

    public CallbackHolder callbackHolder;

    /**
     * Given to the player as its c1_2.a_2 listener; clearCallback lets release detach the strategy
     * while the player may still hold this holder.
     */
    public class CallbackHolder implements c1_2.a_2 {
        public AdLoadStrategy callback;

        public CallbackHolder(AdLoadStrategy cb) {
            this.callback = cb;
        }

        public void clearCallback() {
            callback = null;
        }
    }

    /**
     * Must precede every other request, and decode mode 4 is refused up front. If the pool yields
     * no thread, or a thread without a looper, ready stays false and false is returned.
     */
    public boolean setUp() {
        if (this.decodeMode == 4) {
            c_2.e(logTag, "setUp fail, MediaPlayer not support sub-proc, DecodeMode: " + this.decodeMode);
            return false;
        }

        requestThread = RequestThreadPool.getInstance().obtain();
        if (requestThread != null && requestThread.getLooper() != null) {
            requestHandler = new RequestHandler(this, requestThread.getLooper(), logTag);
            c_2.f(logTag, "create player in sub thread, use request handler. thread:" + Thread.currentThread().getName() + " request thread:" + requestThread.getName() + " mRequestHandler:" + requestHandler);
            ready = true;
        }
        if (!isReady()) {
            c_2.e(logTag, "RemotePlayer2.setUp error, mRequestHandler is null!");
            tearDown();
            return false;
        }

        c_2.a(logTag, "send REQ_SET_UP, looper: " + requestHandler.getLooper());
        f2_2.z();
        // the player itself is created on the request thread
        postRequest(12, decodeMode, 0, null);

        return true;
    }

    @Override
    public int getMode() {
        if (player != null) {
            return player.h();
        }
        return decodeMode;
    }

    @Override
    public void stopPlayback() {
        // Posts code 10, which the handler forwards to the player's u().
        postCommand(10);
    }

    @Override
    public void pause() {
        // Code 7 is forwarded to the player's c0().
        postCommand(7);
    }

    @Override
    public void start() {
        // Code 1 is forwarded to the player's e0().
        postCommand(1);
    }

    @Override
    public void prepare() {
        // Code 6 is forwarded to the player's t(); like every post, it is dropped before setUp.
        postCommand(6);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        if (ready && requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
        }

        // The handler's weak owner is already cleared here, so a posted code 2 would be dropped:
        // release is posted as a task that holds this player. If the post is refused, tearDown()
        // is called directly. It does nothing when ready is already false.
        boolean postOK = ready && requestHandler != null && requestHandler.post(this::releasePlayer);
        if (!postOK) {
            tearDown();
        }
    }

    @Override
    public void reset() {
        // Code 30 is forwarded to the player's d0().
        postCommand(30);
    }

    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.o();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.n();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.q();
        }
        return false;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.c();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        // Only a d1_2 player reports a duration; any other player type gives 0, the same as no
        // player.
        if (player != null && player instanceof d1_2) {
            return ((d1_2) player).o0();
        }
        return 0;
    }

    @Override
    public long getPlayableDuration() {
        // Gives -1 rather than 0 when there is no player.
        if (player != null) {
            return player.j();
        }
        return -1;
    }

    @Override
    public void release() {
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
        }

        postCommand(2);

        f1_2.D();

        if (callbackHolder != null) {
            callbackHolder.clearCallback();
        }

        // the surface handed over by the client is released here
        if (surface != null) {
            synchronized (surfaceLock) {
                // Rechecked under the lock because setSurface may have replaced the surface
                // meanwhile; an invalid surface is left in the field.
                if (surface != null && surface.isValid()) {
                    c_2.f("remotePlayer", "release mSurface");
                    surface.release();
                    surface = null;
                }
            }
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            if (requestHandler != null) {
                requestHandler.removeCallbacksAndMessages(null);
            }
        } else {
            if (requestHandler != null) {
                requestHandler.removeMessages(10);
                requestHandler.removeMessages(11);
                requestHandler.removeMessages(24);
            }
        }
        postCommand(3);
    }

    @Override
    public boolean isPrepared() {
        if (player != null) {
            return player.p();
        }
        return false;
    }

    /**
     * get the downloaded data size
     */
    @Override
    public long getBufferedLength() {
        // 0 while no player exists.
        if (player != null) {
            return player.l();
        }
        return 0;
    }

    @Override
    public long getDownloadSpeed() {
        if (player != null) {
            return player.i();
        }
        return 0;
    }

    @Override
    public void setListener(RemotePlayerListener listener) {

    }

    /**
     * get the playInfo
     *
     * @return playinfo
     */
    @Override
    public String getPlayerInfo() throws RemoteException {
        // null while no player exists.
        if (player != null) {
            return player.g();
        }
        return null;
    }

    @Override
    public void setMute(boolean mute) {
        // The flag travels in arg1 as 1 or 0 and reaches the player's F().
        postRequest(37, mute ? 1 : 0, 0, null);
    }

    @Override
    public void removeListener(RemotePlayerListener listener) {

    }

    @Override
    public String getPlayUrl() {
        if (player != null) {
            return player.m();
        }
        return null;
    }

    @Override
    public void setAudioEffect(String audioEffect) {
        // Code 42 passes the string unchecked to the player's z().
        postRequest(42, 0, 0, audioEffect);
    }

    @Override
    public void removeAudioEffect(String audioEffect) {
        // Code 44 passes the string unchecked to the player's A().
        postRequest(44, 0, 0, audioEffect);
    }

    @Override
    public void sendCommand(int commmand, int subClass, long value, String content) {
        // command goes in arg1, subClass in arg2, and value and content in a list that code 36
        // unpacks.
        postRequest(36, commmand, subClass, argsToList(value, content));
    }

    @Override
    public void setRemoteDataSource(com.baidu.cyberplayer.sdk.remote.a_2 dataSource) {
        // Posts the source's Uri and header map, then queues command 1003 with subclass 24322 and
        // the JSON body {"is_remote_play":1}, which runs after the source request.
        postRequest(24, -1, -1, argsToList(dataSource.b(), dataSource.c()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_remote_play", 1);
            sendCommand(1003, 24322, 0, jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * 设置清晰度
     *
     * @param clarityInfo
     * @throws RemoteException
     */
    @Override
    public void setClarity(String clarityInfo) throws RemoteException {
        // A null value is dropped here, and the handler also rejects any non-String object.
        if (clarityInfo != null) {
            postRequest(27, 0, 0, clarityInfo);
        }
    }

    @Override
    public void setBufferingEnabled(boolean buffering) {
        // 1 or 0 in arg1, read back by code 16.
        postRequest(16, buffering ? 1 : 0, 0, null);
    }

    @Override
    public void setBufferSize(int delayPercent, int resumePercent) {
        // Both percentages are passed through unchecked in arg1 and arg2.
        postRequest(28, delayPercent, resumePercent, null);
    }

    @Override
    public void setLooping(boolean looping) {
        postRequest(20, looping ? 1 : 0, 0, null);
    }

    @Override
    public void seekTo(long msec, int mode) {
        // msec autoboxes to Long, which code 11 requires; the mode travels in arg1.
        postRequest(11, mode, 0, msec);
    }

    @Override
    public void setRetryCount(int count) {
        postRequest(38, count, 0, null);
    }

    @Override
    public boolean setFilter(String filter, boolean enable) {
        // Returns true even when the request is refused because setUp has not succeeded.
        postRequest(39, enable ? 1 : 0, 0, filter);
        return true;
    }

    @Override
    public boolean setDataSourceHeader(String key, String value) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(key);
        list.add(value);
        // Returns true whether or not the post is accepted; code 40 reads the key at index 0 and
        // the value at index 1.
        postRequest(40, 0, 0, list);
        return true;
    }

    @Override
    public void setOptionEntry(int type, String key, String value) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(key);
        list.add(value);
        postRequest(41, type, 0, list);
    }

    @Override
	public void setOptionEnabled(String key, boolean enable) {
        // The key goes in obj and the flag in arg1; code 21 forwards a null key as well.
        postRequest(21, enable ? 1 : 0, 0, key);
    }

    @Override
    public void setDataSourceUrl(String path) {
        // Code 43 is forwarded to the player's i0().
        postRequest(43, 0, 0, path);
    }

    @Override
    public void setSurface(Surface surface) {
        // The new surface is queued for the player first and then kept for release(). A different
        // previous surface is released at once, while passing the same surface again keeps it.
        postRequest(14, 0, 0, surface);

        synchronized (surfaceLock) {
            if (this.surface != null && this.surface != surface)
                this.surface.release();
            this.surface = surface;
        }
    }

    @Override
    public void attachContext(int id) {
        // Captures t0_2.b() on the binder thread and hands it to code 31 along with the id.
        postRequest(31, id, 0, t0_2.b());
    }

    @Override
    public void setScreenOn(boolean on) {
        // 1 or 0 in arg1, read back by code 32.
        postRequest(32, on ? 1 : 0, 0, null);
    }

    @Override
    public void switchMediaSource(int type, int level) {
        // level becomes arg2, which code 29 maps to an s_2 constant.
        postRequest(29, type, level, null);
    }

    @Override
    public void setSpeed(float speed) {
        // Boxed as Float to pass the instanceof check in code 33.
        postRequest(33, 0, 0, (Float) speed);
    }

    @Override
    public void setVolume(float left, float right) {
        // The keys must match those read by code 22.
        Bundle bundle = new Bundle();
        bundle.putFloat("left", left);
        bundle.putFloat("right", right);
        postRequest(22, 0, 0, bundle);
    }

    /**
     * The net handle options are replaced by the handles of this process's service.
     */
    @Override
    public void setOptionString(String name, String value) {
        // Empty or null names are ignored. For the two handle names, the client's value only acts
        // as a switch: when it is non-empty and a service exists, the service's own handle is sent
        // as a string; otherwise nothing is posted.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (name.equals("pcdn-nethandle")) {
            if (!TextUtils.isEmpty(value) && service != null) {
                postRequest(17, 0, 0, argsToList("pcdn-nethandle", String.valueOf(service.b())));
            }
        } else if (name.equals("kernel-net-nethandle")) {
            if (!TextUtils.isEmpty(value) && service != null) {
                postRequest(17, 0, 0, argsToList("kernel-net-nethandle", String.valueOf(service.a())));
            }
        } else {
            postRequest(17, 0, 0, argsToList(name, value));
        }
    }

    @Override
    public void setOptions(final Map options) throws RemoteException {
        // A null map posts nothing, and an empty one posts an empty map.
        if (options == null) {
            return;
        }
        Map<String, String> nmap = new HashMap<String, String>();

        // Applies the same handle substitution as setOptionString: a handle entry with an empty
        // value or no service is left out, and other entries are copied unchanged.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) options.entrySet()) {
            if (entry.getKey().equals("pcdn-nethandle")) {
                if (!TextUtils.isEmpty(entry.getValue()) && service != null) {
                    nmap.put("pcdn-nethandle", String.valueOf(service.b()));
                }
                continue;
            }
            if (entry.getKey().equals("kernel-net-nethandle")) {
                if (!TextUtils.isEmpty(entry.getValue()) && service != null) {
                    nmap.put("kernel-net-nethandle", String.valueOf(service.a()));
                }
                continue;
            }
            nmap.put((String) entry.getKey(), (String) entry.getValue());
        }

        postRequest(34, 0, 0, nmap);
    }

}
