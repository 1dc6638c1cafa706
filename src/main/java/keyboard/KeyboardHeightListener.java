package keyboard;

/**
 * Told when the soft keyboard's height changes (0 when it closes).
 */
public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
