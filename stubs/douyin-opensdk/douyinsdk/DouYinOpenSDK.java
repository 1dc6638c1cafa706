// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, with the relocated douyinapi /
// douyinsdk entry points); the SDK is not served. Douyin counts as not installed and nothing is shared.
package douyinsdk;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;

import douyinapi.DouYinOpenApi;

public class DouYinOpenSDK {
    private DouYinOpenSDK() {
    }

    public static void initialize(DouYinOpenSDKConfig config) {
    }

    public static DouYinOpenApi getDouYinApi(Activity activity) {
        return new DouYinOpenApi();
    }
}
