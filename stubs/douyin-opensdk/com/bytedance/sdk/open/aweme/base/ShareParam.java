// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, with the relocated douyinapi /
// douyinsdk entry points); the SDK is not served. Douyin counts as not installed and nothing is shared.
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {
    public String shareDailyH5Path;
    public TitleObject titleObject;
}
