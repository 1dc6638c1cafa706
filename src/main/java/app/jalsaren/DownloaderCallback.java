package app.jalsaren;

/**
 * Whether a download for a hybrid page succeeded.
 */
public interface DownloaderCallback {
    void onResult(boolean success);
}
