// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, with the relocated douyinapi /
// douyinsdk entry points); the SDK is not served. Douyin counts as not installed and nothing is shared.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class MixObject {
    public ArrayList<String> mMediaPaths;
    public boolean isImageAlbum;
}
