package app.audio.listener;

/**
 * Listener for audio focus and mute state changes.
 */
public interface AudioFocusListener {

    /**
     * Called when audio focus changes.
     *
     * @param hasFocus True if audio focus is granted
     */
    void onFocusChanged(boolean hasFocus);

    /**
     * Called when audio mute state changes.
     *
     * @param isMuted True if audio is muted
     */
    void onMuteChanged(boolean isMuted);
}
