/*
 * Resolves ShareUtils once through ServiceFactory at class load; shareDirectly does nothing when
 * no service was found.
 */
package app.share;

import com.baidu.homework.share.ShareUtils;

import com.dradenor.router.ServiceFactory;

public class ShareLauncher {
    public static ShareUtils shareUtils = ServiceFactory.getService(ShareUtils.class);

    public static void shareDirectly(ShareUtils.ShareParams params) {
        if (shareUtils != null) {
            shareUtils.directShare(params);
        }
    }
}
