/*
 * Maps a download controller to a download item; the one method returns null for every input.
 */
package app.download;

import com.byazt.zc.DownloadController;
import com.byazt.zc.DownloadItem;

public final class DownloadBridge {
    public static DownloadItem resolveController(DownloadController controller) {
        return null;
    }
}
