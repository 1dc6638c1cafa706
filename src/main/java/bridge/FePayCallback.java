package bridge;

/**
 * Tells the page how its payment ended: status is the pay result code (0 paid), result its text.
 */
public interface FePayCallback {
    void fePayCallback(int status, String result);
}
