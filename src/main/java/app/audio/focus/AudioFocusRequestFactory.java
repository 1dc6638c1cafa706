package app.audio.focus;

import android.media.AudioFocusRequest;

/**
 * Factory for AudioFocusRequest (SDK >= O).
 */
public final class AudioFocusRequestFactory {

    /**
     * Creates an AudioFocusRequest builder.
     *
     * @param focusGain Audio focus gain type (e.g., AUDIOFOCUS_GAIN)
     * @return AudioFocusRequest.Builder instance
     */
    public static AudioFocusRequest.Builder createBuilder(int focusGain) {
        // The builder is returned unbuilt, so callers can set attributes and a listener before
        // build().
        return new AudioFocusRequest.Builder(focusGain);
    }
}
