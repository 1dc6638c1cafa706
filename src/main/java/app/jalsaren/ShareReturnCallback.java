package app.jalsaren;

/**
 * Tells the hybrid page how its share ended and on which channel.
 */
public interface ShareReturnCallback {
    void shareCallback(boolean success, int type);
}
