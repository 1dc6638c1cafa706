package app.share;

import com.baidu.homework.share.ShareUtils;

import app.service.ServiceProvider;

public class ShareLauncher {
    /**
     * Resolved once when the class loads. If this is null, shareDirectly does nothing.
     */
    public static ShareUtils shareUtils = ServiceProvider.getService(ShareUtils.class);

    public static void shareDirectly(ShareUtils.ShareParams params) {
        if (shareUtils != null) {
            shareUtils.directShare(params);
        }
    }
}
