package app.jalsaren;

import android.app.Activity;
import android.content.Context;

/**
 * The host's downloads for hybrid pages: a media item, or a file by url.
 */
public interface Downloader {
    void downloadMedia(Activity activity, String mediaUrl, DownloaderCallback callback);

    void downloadFile(Context context, int type, String fileName, String url, String storagePath,
                      DownloaderCallback callback);
}
