/*
 * Adapts the m0_2 player to IVideoPlayer. The constructor builds the player, setVideoPath gives it
 * a source, and a volatile PlaybackState is updated as control calls and player callbacks arrive.
 * setVideoPath registers this object four times as a callback target and adds a PlayerInfoListener
 * for info codes. Callbacks become co_2 events, which postEvent wraps in an EventRunnable and
 * hands to h_2.a; the weakly held listener is read only when that runnable runs. If building the
 * player fails, player stays null: the methods that use it skip their call, and the getters return
 * 0 or false.
 */
package com.component.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.sdk.b0_2;
import com.baidu.cyberplayer.sdk.c0_2;
import com.baidu.cyberplayer.sdk.m0_2;
import com.baidu.cyberplayer.sdk.n0_2;
import com.baidu.cyberplayer.sdk.t_2;
import com.baidu.cyberplayer.sdk.u_2;
import com.baidu.cyberplayer.sdk.v_2;
import com.baidu.mobads.container.util.co_2;
import com.component.player.IVideoPlayer;
import com.component.player.PlayerEventListener;
import com.component.player.PlayerStatus.PlaybackState;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CyberVideoPlayer implements
        t_2, u_2, v_2, c0_2
        , IVideoPlayer {

    /**
     * Held weakly so the player does not keep the listener alive. Events that run after the
     * listener has been collected are dropped in EventRunnable.
     */
    private WeakReference<PlayerEventListener> listener;
    private m0_2 player;
    private String sourceUrl;
    private Context context;
    private View videoView;
    /**
     * Written both by control calls and by player callbacks, so it is volatile. It stays null
     * until the first state change.
     */
    public volatile PlaybackState state;
    /**
     * Limits the event for info code 904 to one per source. setVideoPath and reset clear it.
     */
    private boolean errorReported = false;
    /**
     * One-shot flag: disableCache affects only the next setVideoPath, which then sets it back to
     * true.
     */
    private boolean cacheEnabled = true;

    public CyberVideoPlayer(Context context) {
        this.context = context;
        initPlayer();
    }

    /**
     * Static accessors let EventRunnable and PlayerInfoListener reach the private members of a
     * given instance.
     */
    public static void forwardEvent(CyberVideoPlayer target, co_2 event) {
        target.postEvent(event);
    }

    public static WeakReference<PlayerEventListener> getListenerRef(CyberVideoPlayer target) {
        return target.listener;
    }

    public static boolean isErrorReported(CyberVideoPlayer target) {
        return target.errorReported;
    }

    /**
     * Returns the same value it stored, so callers can use the call inline.
     */
    public static boolean setErrorReported(CyberVideoPlayer target, boolean reported) {
        target.errorReported = reported;
        return reported;
    }

    @Override
    public PlaybackState getState() {
        return state;
    }

    @Override
    public String getPlayerName() {
        return "cyber_player";
    }

    @Override
    public void onBufferingUpdate(int i) {

    }

    /*播放器初始化*/
    private void initPlayer() {
        // Passes the main Looper to the player builder. Any Throwable is only logged, which leaves
        // player null for the life of this object.
        try {
            player = m0_2.R(new n0_2.a_2(context)
                    .e(1)
                    .c(true)
                    .b(Looper.getMainLooper())
                    .d());
        } catch (Throwable e) {
            com.baidu.mobads.container.l.g_2.f(e.getMessage());
        }
    }

    /*cyber暂停播放*/
    @Override
    public void pause() {
        if (player != null) {
            player.H0();
            // The state changes only when a player exists; with no player, the state stays as it
            // was.
            state = PlaybackState.PAUSED;
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.j1();
            state = PlaybackState.END;
        }
    }

    /*将播放器状态恢复为初始状态*/
    @Override
    public void reset() {
        // Makes no player call. It only clears local state, so the 904 event can fire again.
        state = PlaybackState.IDLE;
        this.errorReported = false;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.a0();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.c0();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.i0();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.h0();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.q0();
        }
        return false;
    }

    public void disableCache() {
        this.cacheEnabled = false;
    }

    @Override
    public void setVideoPath(String path) {
        try {
            // An empty path or a missing player leaves sourceUrl, the state and the flags
            // unchanged.
            if (!TextUtils.isEmpty(path) && player != null) {
                this.sourceUrl = path;
                state = PlaybackState.INITIALIZED;

                Uri uri = Uri.parse(this.sourceUrl);

                this.errorReported = false;
                player.L0();

                Map<String, String> mps = new HashMap<String, String>();
                // Example: after disableCache(), this call sends "false" and the following call
                // sends "true" again.
                String cache = String.valueOf(cacheEnabled);
                if (!cacheEnabled) {
                    // reset for next usage
                    cacheEnabled = true;
                }
                mps.put("enable_filecache", cache);
                player.R0(uri, null, mps);
                player.I0();
                // Listeners are registered after the source is set and I0 is called. Each new
                // source gets a fresh PlayerInfoListener.
                player.X0(this);
                player.Z0(this);
                player.V0(this);
                player.W0(this);
                player.Y0(new PlayerInfoListener(this));
            }
        } catch (Throwable e) {
            com.baidu.mobads.container.l.g_2.f(e.getMessage());
        }
    }

    @Override
    public void setEventListener(PlayerEventListener listener) {
        this.listener = new WeakReference<PlayerEventListener>(listener);
    }

    @Override
    public void setVolume(float v) {
        if (player != null) {
            player.h1(v, v);
        }
    }

    @Override
    public void onPrepared() {
        state = PlaybackState.PREPARED;
        // Event codes: 258 means prepared, 257 means error and carries the what/extra text, and
        // 256 means completion.
        postEvent(new co_2("player", 258));
        b0_2.a(this);
    }

    @Override
    public boolean onError(int i, int i1, Object o) {
        state = PlaybackState.ERROR;
        // Example: what 1 and extra -10 give the text "what: 1, extra: -10".
        String msg = "what: " + i + ", extra: " + i1;
        postEvent(new co_2("player", 257, msg));
        return false;
    }

    @Override
    public void onCompletion() {
        state = PlaybackState.PLAYBACKCOMPLETED;
        postEvent(new co_2("player", 256));
    }


    /*CyberPlayer专用触发方法*/
    @Override
    public void onPrepared(boolean preAdLoaded) {
        // Unlike onPrepared(), this overload sets the state but posts no event.
        state = PlaybackState.PREPARED;
        b0_2.b(this, preAdLoaded);
    }

    @Override
    public void start(Object obj) {
        try {
            if (player != null) {
                player.i1();
                // The state becomes STARTED only if i1() returned without throwing.
                state = PlaybackState.STARTED;
            }
        } catch (Throwable e) {
            com.baidu.mobads.container.l.g_2.f(e.getMessage());
        }
    }

    /*视频播放画面初始化*/
    @Override
    public void attachView(Object obj) {
        if (player != null) {
            View videoView = player.g0();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Default, set the black background color.
            videoView.setBackgroundColor(0xFF000000);
            // The view is kept even when obj is not a ViewGroup, so setBackgroundColor can still
            // reach it.
            this.videoView = videoView;
            if (obj instanceof ViewGroup) {
                ((ViewGroup) obj).addView(videoView, layoutParams);
            }
        }
    }

    @Override
    public void seekTo(long timeMs) {
        if (player != null) {
            player.N0(timeMs);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.e1(speed);
        }
    }

    /**
     * Set background color of video view.
     */
    public void setBackgroundColor(int color) {
        if (videoView != null) {
            videoView.setBackgroundColor(color);
        }
    }

    /**
     * Do snapshot on current video frame.
     *
     * @param listener receives the captured frame
     */
    public void takeSnapshot(final SnapshotListener listener) {
        if (player != null) {
            player.m1(new PlayerSnapshotCallback(this, listener));
        }
    }

    private void postEvent(final co_2 event) {
        // If no listener was ever set, nothing is queued. A listener that was set but later
        // collected is checked only when EventRunnable runs.
        if (listener != null) {
            com.baidu.mobads.container.util.h_2.a(new EventRunnable(this, event));
        }
    }

    /**
     * Callback to take a snapshot on current video frame.
     */
    public interface SnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

}
