/*
 * Wraps one MediaPlayer to play a local path or network URL, drive an optional SeekBar on a 0–1000
 * scale, and remember per-URI positions so a clip can continue where it stopped. playUrl resets
 * the player and prepares it asynchronously. onPrepared then either seeks to a saved or dragged
 * position, and the seek's completion calls resume, or it resumes directly. While playing, a
 * Handler loop calls updateProcess at mProcessUpdateInterVal. The Handler binds to the looper of
 * the thread that builds the controller, and the flags it shares with the callbacks are
 * unsynchronized.
 */
package com.dradenor.voice.v1.evaluate;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.baidu.homework.common.utils.ImageUrlUtil;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlayController {
    private static final int UPDATE_PROGRESS = 1;
    /**
     * Seek bar scale: progress p means p/1000 of the duration, so 500 on a 60000 ms clip is 30000
     * ms.
     */
    private static final int MAX_PROGRESS = 1000;
    private static final int DEF_PROCESS_UPDATE_INTERVAL = 500;

    private Context mContext;
    /**
     * Created lazily in beforePrepare; null until the first playUrl.
     */
    MediaPlayer mPlayer;
    SeekBar mSeekBar;
    OnPlayStatusChangeListener mListener;
    String mPlayUri;
    /**
     * Set only by onPrepared; cleared by playUrl, stop and onError. The playOrStart fast path and
     * progressToDuration depend on it.
     */
    boolean mPrepared;
    int mCurrentBufferPercentage;
    boolean mPaused;
    /**
     * Duration captured at prepare time. updateProcess and onCompletion compare against it.
     */
    int mDuration;
    boolean mDragging;
    Map<String, Integer> mPlayPositions = new HashMap<>();
    int mProcessUpdateInterVal = DEF_PROCESS_UPDATE_INTERVAL;
    /**
     * Seek bar progress the user dragged to before preparation finished, or -1 for none.
     * onPrepared or resume uses it up.
     */
    int mDesireProgress = -1;

    public PlayController(Context context) {
        this.mContext = context;
    }



    public interface OnPlayStatusChangeListener {
        void onProgressChange(int total, int current);
    }

    public void setPlayStatusChangeListener(OnPlayStatusChangeListener listener) {
        this.mListener = listener;
    }

    public void pause() {
        mDesireProgress = -1;
        mHandler.removeMessages(UPDATE_PROGRESS);
        if (!TextUtils.isEmpty(mPlayUri)) {
            // Saving the position under the URI lets onPrepared seek back to it the next time the
            // same URI is loaded.
            mPlayPositions.put(mPlayUri, mPlayer.getCurrentPosition());
        }
        mPaused = true;
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * Applies any pending dragged target before starting. Removing first keeps at most one
     * UPDATE_PROGRESS message queued.
     */
    public void resume() {
        if (mPlayer != null) {
            if (mDesireProgress >= 0) {
                mPlayer.seekTo(progressToDuration(mDesireProgress));
                mDesireProgress = -1;
            }
            mPlayer.start();
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    public void stop() {
        mDesireProgress = -1;
        mHandler.removeMessages(UPDATE_PROGRESS);
        mPaused = true;
        try {
            if (!TextUtils.isEmpty(mPlayUri)) {
                // Zeroing the saved position makes the next load of this URI start from the
                // beginning.
                mPlayPositions.put(mPlayUri, 0);
            }
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // 停止后需重新 prepare 才能再次播放
            mPrepared = false;
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public void release() {
        mHandler.removeMessages(UPDATE_PROGRESS);
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                ExceptionReporter.report(e);
            }
            mPlayer.release();
        }
        // 上报尚未播完的网络音频及其播放位置
        if (mPlayPositions != null) {
            Set<String> keys = mPlayPositions.keySet();
            if (keys != null) {
                for (String key : keys) {
                    // Only network URLs are reported, each with its last saved position in ms.
                    if (ImageUrlUtil.isNetUrl(key)) {
                        StatistUtils.onNlogStatEvent("RECITE_STOP_PLAY_URL",
                                "url", key,
                                "position", String.valueOf(mPlayPositions.get(key)));
                    }
                }
            }
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * MediaPlayer accepts a data source only in the idle state, which reset returns it to; the
     * player is created and wired just once, but reset on every load.
     */
    private void beforePrepare() {
        mCurrentBufferPercentage = 0;
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mPlayer.setOnPreparedListener(mOnPreparedListener);
            mPlayer.setScreenOnWhilePlaying(false);
            mPlayer.setOnErrorListener(mOnErrorListener);
            mPlayer.setOnCompletionListener(mOnCompletionListener);
            mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        }
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        mPlayer.reset();
    }

    public void playOrStart(String uri) {
        if (mPaused && mPrepared && TextUtils.equals(uri, mPlayUri)) {
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
            mPlayer.start();
        } else {
            playUrl(uri);
        }
    }

    public void playUrl(String uri) {
        if (!ImageUrlUtil.isNetUrl(uri)) {
            File file = new File(uri);
            if (!file.exists()) {
                return;
            }
            uri = "file://" + uri;
        }
        try {
            mPlayUri = uri;
            mPaused = false;
            mPrepared = false;
            beforePrepare();
            Uri playUri = Uri.parse(uri);
            // 不缓存
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Cache-Control", "no-cache");
            mPlayer.setDataSource(mContext, playUri, headerMap);
            mDesireProgress = -1;
            // Playback does not start here; mOnPreparedListener continues once preparation
            // finishes.
            mPlayer.prepareAsync();
        } catch (IOException ex) {
            ExceptionReporter.report(ex);
        } catch (IllegalStateException ex) {
            ExceptionReporter.report(ex);
            mPlayer.reset();
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
            mPlayer.reset();
        }
    }

    public void setSeekBar(SeekBar seekBar) {
        if (seekBar != null) {
            seekBar.setMax(MAX_PROGRESS);
            seekBar.setOnSeekBarChangeListener(mSeekListener);
        }
        mSeekBar = seekBar;
    }

    public void setProcessUpdateInterval(int interval) {
        // Negative values clamp to 0, which makes the loop repost with no delay.
        this.mProcessUpdateInterVal = Math.max(interval, 0);
    }

    public int updateProcess() {
        // Returns 0 and leaves the UI alone while dragging or when not playing or prepared.
        if (mPlayer == null || mDragging || !mPlayer.isPlaying() || !mPrepared) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // A duration that differs from the one captured at prepare is treated as a changed source,
        // so the player is reset and the URI's saved position dropped.
        if (duration != mDuration) {
            mPlayer.reset();
            clearPosition(mPlayUri);
        } else if (position < duration && duration < 12 * 3600 * 1000) {
            if (mSeekBar != null) {
                if (duration > 0) {
                    // The product is computed in long so it cannot overflow: 30000 ms of 60000 ms
                    // gives 1000*30000/60000 = 500.
                    mSeekBar.setProgress((int)((long) MAX_PROGRESS * position / duration));
                }
                // The buffer percent (0–100) times 10 fits the 0–1000 scale, so 45% becomes 450.
                mSeekBar.setSecondaryProgress(10 * mCurrentBufferPercentage);
            }
            if (mListener != null) {
                mListener.onProgressChange(duration, position);
            }
        }
        return position;
    }

    public void clearPosition(String uri) {
        if (!ImageUrlUtil.isNetUrl(uri) && uri != null && !uri.startsWith("file://")) {
            uri = "file://" + uri;
        }
        mPlayPositions.remove(uri);
        if (TextUtils.equals(uri, mPlayUri)) {
            // Blanking mPlayUri disables pause's position save and the playOrStart fast path for
            // this URI.
            mPlayUri = "";
        }
    }

    public int progressToDuration(int progress) {
        if (!mPrepared) {
            return 0;
        }
        // For example, progress 250 on an 80000 ms clip gives 80000*250/1000 = 20000 ms.
        return (int)((long) mPlayer.getDuration() * progress / (long) MAX_PROGRESS);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    updateProcess();
                    if (!mDragging && mPlayer != null && mPlayer.isPlaying()) {
                        // The loop reposts only while playing and not dragging, so it stops on its
                        // own after pause, stop or completion.
                        sendMessageDelayed(obtainMessage(UPDATE_PROGRESS), mProcessUpdateInterVal);
                    }
                    break;
            }
        }
    };



    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Halts the loop so periodic updates do not move the bar under the user's finger.
            mHandler.removeMessages(UPDATE_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Once prepared, a user drag seeks at once; before that, the target waits in
            // mDesireProgress. Programmatic changes clear any pending target.
            if (fromuser && mPlayer != null) {
                if (mPrepared) {
                    mPlayer.seekTo(progressToDuration(progress));
                } else {
                    mDesireProgress = progress;
                }
            } else {
                mDesireProgress = -1;
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            updateProcess();
            // Restarts the loop; if nothing is playing, the first tick does nothing and the loop
            // does not repost.
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            mPrepared = true;
            mDuration = mp.getDuration();
            // If playback was paused before preparation finished, the player stays prepared but
            // idle.
            if (!mPaused) {
                // For a remembered URI, the player seeks to the dragged target or the saved
                // position, and onSeekComplete then starts playback; otherwise it starts at once.
                if (mPlayPositions.containsKey(mPlayUri)) {
                    int position =
                            (mDesireProgress >= 0) ? progressToDuration(mDesireProgress) :
                                    mPlayPositions.get(mPlayUri);
                    mPlayer.seekTo(position);

                    mHandler.removeMessages(UPDATE_PROGRESS);
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                } else {
                    resume();
                }
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

        public boolean onError(MediaPlayer mp, int what, int extra) {
            mPrepared = false;
            // Returning false makes MediaPlayer call the completion listener next.
            return false;
        }

    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        public void onSeekComplete(MediaPlayer mp) {
            // Every seek ends by starting playback, so dragging while paused also resumes.
            resume();
        }

    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mHandler.removeMessages(UPDATE_PROGRESS);
            // Dropping the saved position makes the next play start from 0.
            clearPosition(mPlayUri);
            // The last periodic tick stops short of the end, since it requires position <
            // duration. So the bar is forced to full and the duration is reported as both total
            // and current, but only if the duration still matches the prepared one.
            if (mp.getDuration() == mDuration) {
                if (mSeekBar != null) {
                    mSeekBar.setProgress(MAX_PROGRESS);
                }
                if (mListener != null && mPlayer != null) {
                    int dur = mPlayer.getDuration();
                    mListener.onProgressChange(dur, dur);
                }
            }
        }
    };
}
