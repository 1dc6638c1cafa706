/*
 * Wraps AudioManager to request and abandon focus on the music stream, and relays focus changes to
 * a callback. The system calls onAudioFocusChange, which posts a task to a main-looper handler.
 * That task runs notifyFocusChange, which forwards only loss events, and only while the weakly
 * held callback is still reachable.
 */
package com.bridania.atp.views;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Requests and abandons focus for the music stream. Focus losses are forwarded on the main thread
 * to an optional callback.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Held weakly, so the helper does not keep the callback alive. The one-argument constructor
     * wraps null, so notifyFocusChange returns before reaching the switch.
     */
    public WeakReference<AudioFocusCallback> listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public AudioManager audioManager;

    public AudioFocusHelper(@NonNull Context context) {
        this(context, null);
    }

    public AudioFocusHelper(@NonNull Context context, AudioFocusCallback listener) {
        this.listener = new WeakReference<>(listener);
        // Only the system service obtained from the application context is kept; the passed
        // context itself is not stored.
        Context application = context.getApplicationContext();
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus() {
        if (audioManager == null){
            return;
        }
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Only loss and transient loss reach the callback. Gain events are dropped.
     */
    public final void notifyFocusChange(int focusChange) {
        AudioFocusCallback listener = this.listener.get();
        if (listener == null) {
            return;
        }

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.onAudioInterrupted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Posting moves delivery to the main looper, so the callback runs on the UI thread
        // whichever thread reported the change.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyFocusChange(focusChange);
            }
        });
    }

    public interface AudioFocusCallback {
        void onAudioInterrupted();
    }
}
