/*
 * A small audio button that plays a sound from a URL, showing a spinner while the file downloads
 * and a frame animation while it plays. playURL looks in the temporary directory for a file named
 * after the URL; if none exists, downLoadAndCache fetches and renames it, and both paths end in
 * playFile. playFile resets the player, requests focus and prepares asynchronously. The prepared
 * listener starts the animation and playback, and the completion listener abandons focus and ends
 * the animation. A player created here is released on detach, while one passed through
 * setMediaPlayer is left to its owner.
 */
package com.bridania.atp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.R;

import java.io.File;
import java.io.IOException;

/**
 * 语音回听播放器
 */

public class PronounceView extends FrameLayout {

    /**
     * Static, so every instance shares one animation. A new playback in any view stops the
     * animation another view started.
     */
    static AnimationDrawable frameAnim;
    ProgressBar mProgress;
    ImageView mIcon;
    MediaPlayer mediaPlayer;
    /**
     * True only when playURL created the player. setMediaPlayer clears it, and
     * onDetachedFromWindow releases only an owned player.
     */
    private boolean playerCreateFromMe;
    private Drawable play_animation;

    private AudioFocusHelper audioFocusHelper;

    public PronounceView(Context context) {
        super(context);
        init(context);
    }

    public PronounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Translate_PronounceView);
        defaultDrawable = typedArray.getDrawable(R.styleable.Translate_PronounceView_translate_default_drawable_src);
        play_animation = typedArray.getDrawable(R.styleable.Translate_PronounceView_translate_play_animation_drawable_src);
        typedArray.recycle();
        init(context);
    }

    private Drawable defaultDrawable;

    /**
     * Copies each child's current layout params into new FrameLayout params with the given size,
     * so the icon and progress bar stay the same size.
     */
    public void setPiIconLayoutParams(int width, int height) {
        if (mIcon != null && mProgress != null) {
            FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(mIcon.getLayoutParams());
            ip.width = width;
            ip.height = height;
            mIcon.setLayoutParams(ip);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mProgress.getLayoutParams());
            lp.width = width;
            lp.height = height;
            mProgress.setLayoutParams(lp);
        }
    }

    /**
     * 异步下载并播放
     */
    private void downLoadAndCache(final String url) {
        // Swaps the icon for the spinner; both listeners swap them back whether the download
        // succeeds or fails.
        mProgress.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.GONE);
        // 加载完之后播放
        Net.download(getContext(), url, new Net.SuccessListener<File>() {
            @Override
            public void onResponse(File file) {
                mProgress.setVisibility(View.GONE);
                mIcon.setVisibility(View.VISIBLE);
                if (file != null) {
                    String fileName = ImageUrlUtil.getFileName(url);
                    // Moving the file to the same name that playURL checks lets the next call for
                    // this URL play from the cache without downloading.
                    File rename = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), fileName);
                    file.renameTo(rename);
                    try {
                        playFile(rename);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                mProgress.setVisibility(View.GONE);
                mIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    private void init(Context context) {
        inflate(context, R.layout.pronounce_view, this);
        mIcon = (ImageView) findViewById(R.id.pi_icon);
        // defaultDrawable is set only by the attribute constructor, before init runs, so the plain
        // constructor leaves the icon background untouched.
        if (defaultDrawable != null) {
            mIcon.setBackground(defaultDrawable);
        }

        mProgress = (ProgressBar) findViewById(R.id.pi_progress);
        audioFocusHelper = new AudioFocusHelper(context);
    }

    public void setNotEnable() {
        mIcon.setBackgroundResource(R.drawable.pronounce_view_not_enable);
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setEnabled(false);
        mProgress.setVisibility(View.GONE);
        setEnabled(false);
    }

    /**
     * 把安卓官方的方法封装了一下
     */
    private void stopPlay() {
        try {
            // A player that is not playing is not stopped, and any state error is caught so
            // playFile can still go on to reset.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player was created here, release it.
        if (playerCreateFromMe) {
            if (mediaPlayer != null) {
                try {
                    audioFocusHelper.abandonFocus();
                    mediaPlayer.release();
                    // Clearing the field lets a later playURL create and own a fresh player.
                    mediaPlayer = null;
                } catch (Exception e) {
                }
            }
        }
    }

    private void checkAndStrengthStopAnim() {
        if (frameAnim != null && frameAnim.isRunning()) {
            frameAnim.stop();
            // Leaves the stopped animation showing frame index 2 instead of whichever frame it
            // stopped on.
            frameAnim.selectDrawable(2);
        }
    }

    /**
     * 语音播放动画
     */
    public void startAnim(AnimationDrawable frameAnim) {
        if (frameAnim != null && !frameAnim.isRunning()) {
            frameAnim.start();
        }
    }

    /**
     * Acts on the shared static animation, not on one passed in; the icon background is reset only
     * if that animation was running.
     */
    public void endAnim(ImageView mIcon) {
        if (frameAnim != null && frameAnim.isRunning()) {
            frameAnim.stop();
            if (defaultDrawable != null){
                mIcon.setBackground(defaultDrawable);
            }else {
                mIcon.setBackgroundResource(R.drawable.atp_pronounce_view_play04);
            }
        }
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        this.playerCreateFromMe = false;
    }

    public void loadingView() {
        mProgress.setVisibility(VISIBLE);
        mIcon.setVisibility(GONE);
    }

    public void startView() {
        mProgress.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
    }


    public void playFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        // Without a player nothing plays. playURL creates one first, while other callers must
        // supply it through setMediaPlayer.
        if (mediaPlayer != null) {
            stopPlay();
            checkAndStrengthStopAnim();
            try {
                // Returns the player to its idle state, so a new data source can be set even after
                // an earlier playback.
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //request audio focus
            audioFocusHelper.requestFocus();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (play_animation != null){
                        // The same drawable object is reused for every playback in this view.
                        frameAnim = (AnimationDrawable) play_animation;
                    }else {
                        frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.atp_pronounce_view_play);
                    }
                    mIcon.setBackground(frameAnim);
                    startAnim(frameAnim);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //抛弃焦点
                            audioFocusHelper.abandonFocus();
                            // Only the completion path restores the icon. Playback cut short by a
                            // new playFile is stopped through checkAndStrengthStopAnim instead.
                            endAnim(mIcon);
                        }
                    });
                }

            });
        }
    }


    /**
     * 播放缓存文件，没有缓存时异步下载并播放
     */
    public void playURL(final String url) {
        if (ImageUrlUtil.isEmpty(url)) {
            return;
        }
        try {
            if (mediaPlayer == null) {
                // Marks ownership so that onDetachedFromWindow releases this player.
                playerCreateFromMe = true;
                mediaPlayer = new MediaPlayer();
            }
            final String fileName = ImageUrlUtil.getFileName(url);
            File f = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), fileName);
            // Example: for a URL not yet fetched, the file is missing, so the download starts and
            // playFile runs later from its callback. A second call finds the renamed file and
            // plays at once.
            if (!f.exists()) {
                downLoadAndCache(url);
                return;
            }
            playFile(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
