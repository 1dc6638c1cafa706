/*
 * Logs share-related statistics events through StatisticsBase, passing each key and value as
 * alternating arguments. CHANNEL_EVENTS maps channel codes 0 to 5 to two event names: index 0 for
 * a share and index 1 for an invite, with channel 5 using the link name in both slots.
 * logShareSuccess also posts the shared URL to the server through Net and ignores both the
 * response and any error.
 */
package app.share3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;

import x4.ShareResponse;

public class ShareStats {

    /**
     * Keys are channel codes, and each value is indexed by the shareType that logShareClick
     * receives. The table is filled once in the static block below.
     */
    public static SparseArray<String[]> CHANNEL_EVENTS = new SparseArray<>();

    static {
        CHANNEL_EVENTS.put(0, new String[]{"SHARE_CHANNEL_QQ_CLICK", "INVITE_CHANNEL_QQ_CLICK"});
        CHANNEL_EVENTS.put(1, new String[]{"SHARE_CHANNEL_QZONE_CLICK", "INVITE_CHANNEL_QZONE_CLICK"});
        CHANNEL_EVENTS.put(2, new String[]{"SHARE_CHANNEL_WEIXIN_MSG_CLK", "INVITE_CHANNEL_WEIXIN_MSG_CLK"});
        CHANNEL_EVENTS.put(3, new String[]{"SHARE_CHANNEL_WEIXIN_TL_CLK", "INVITE_CHANNEL_WEIXIN_TL_CLK"});
        CHANNEL_EVENTS.put(4, new String[]{"SHARE_CHANNEL_WEIBO_CLICK", "INVITE_CHANNEL_WEIBO_CLICK"});
        CHANNEL_EVENTS.put(5, new String[]{"SHARE_CHANNEL_LINK_CLICK", "SHARE_CHANNEL_LINK_CLICK"});
    }

    /**
     * Callers must pass a channel from 0 to 5 and a shareType of 0 or 1. An unknown channel makes
     * get return null and throws NullPointerException, and any other index throws
     * ArrayIndexOutOfBoundsException. Example: channel 2 with shareType 1 logs
     * INVITE_CHANNEL_WEIXIN_MSG_CLK.
     */
    public static void logShareClick(int channel, int shareType, String shareUrl, String imageUrl, String shareOrigin, String pageName) {
        StatisticsBase.logEvent(CHANNEL_EVENTS.get(channel)[shareType], "shareUrl", shareUrl, "imageUrl", imageUrl, "share_origin", shareOrigin, "share_pageName", pageName);
    }

    public static void logShareDialogShow(String shareUrl, String imageUrl, String shareOrigin, String pageName) {
        StatisticsBase.logEvent("SHARE_DIALOG_SHOW", "shareUrl", shareUrl, "imageUrl", imageUrl, "share_origin", shareOrigin, "share_pageName", pageName);
    }

    public static void logAtShareClick(String type, String source) {
        StatisticsBase.logEvent("AT_SHARE_CLICK", "type", type, "source", source);
    }

    /**
     * The event name is shared with the Qzone variant below; the channel name appears as both key
     * and value, and isShareSuccess is "0".
     */
    public static void logQqShareError(String pageName) {
        StatisticsBase.logEvent("SHARE_ERROR", "QQ", "QQ", "isShareSuccess", "0", "share_pageName", pageName);
    }

    public static void logQzoneShareError(String pageName) {
        StatisticsBase.logEvent("SHARE_ERROR", "QZONE", "QZONE", "isShareSuccess", "0", "share_pageName", pageName);
    }

    /**
     * Always uses the share name at index 0 plus a suffix, so channel 3 logs
     * SHARE_CHANNEL_WEIXIN_TL_CLK_SHARE_SUCCESS. Unlike logShareClick, an unknown channel is
     * skipped without an exception.
     */
    public static void logShareSuccess(Activity activity, int channel, String shareUrl, String imageUrl, String shareOrigin, String pageName) {
        String[] events = CHANNEL_EVENTS.get(channel);
        if (events != null && events.length >= 1) {
            StatisticsBase.logEvent(events[0] + "_SHARE_SUCCESS", "shareUrl", shareUrl, "imageUrl", imageUrl, "share_origin", shareOrigin, "isShareSuccess", "1", "share_pageName", pageName);
            if (!TextUtils.isEmpty(shareUrl)) {
                // Both listeners are empty, so the request's outcome has no effect on this method.
                Net.post(activity,
                        ShareResponse.ShareRequest.build(shareUrl),
                        new Net.SuccessListener<ShareResponse>() {
                            @Override
                            public void onResponse(ShareResponse response) {
                            }
                        },
                        new Net.ErrorListener() {
                            @Override
                            public void onErrorResponse(NetError error) {
                            }
                        }
                );
            }
        }
    }

}
