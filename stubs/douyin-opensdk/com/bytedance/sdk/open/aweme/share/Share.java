// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, with the relocated douyinapi /
// douyinsdk entry points); the SDK is not served. Douyin counts as not installed and nothing is shared.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;

import java.util.ArrayList;

public final class Share {
    private Share() {
    }

    /** Field names as the (obfuscated) SDK gives them. */
    public static class Request {
        /** hashtag list */
        public ArrayList<String> c;
        /** media content */
        public MediaContent d;
        /** state */
        public String i;
        /** share params (title, page url) */
        public ShareParam j;
        /** whether callerLocalEntry is used explicitly */
        public boolean k;
        public String callerLocalEntry;
    }
}
