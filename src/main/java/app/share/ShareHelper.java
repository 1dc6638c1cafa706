/*
 * Turns share SDK events into one result callback. The listener field receives platform events
 * from ShareUtils and maps each platform to an integer share type and a 1/0 result.
 * notifyShareResult logs that pair and forwards it as a boolean to the callback supplied at
 * construction. buildResultJson packs the same pair into a JSON object under the keys result and
 * shareType.
 */
package app.share;

import android.util.Log;

import com.baidu.homework.share.ShareUtils;

import org.json.JSONObject;

public class ShareHelper {
    /**
     * May be null; notifyShareResult checks it before each call.
     */
    public ShareCallback callback;

    public ShareHelper(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareUtils.ShareCallback listener = new ShareUtils.ShareCallback() {
        @Override
        public void onStart(ShareUtils.SharePlatform platform) {
            reportFailure(platform);
        }

        @Override
        public void onFinish(ShareUtils.SharePlatform platform) {
            // Type codes are QQ_FRIEND 0, QQ_CIRCLE 1, WEIXIN_FRIEND 2, WEIXIN_CIRCLE 3, WEIBO 4;
            // other platforms send nothing, and finishing reports result 0.
            switch (platform) {
                case QQ_FRIEND:
                    notifyShareResult(0, 0);
                    break;
                case QQ_CIRCLE:
                    notifyShareResult(1, 0);
                    break;
                case WEIXIN_FRIEND:
                    notifyShareResult(2, 0);
                    break;
                case WEIXIN_CIRCLE:
                    notifyShareResult(3, 0);
                    break;
                case WEIBO:
                    notifyShareResult(4, 0);
                    break;
            }
        }

        @Override
        public void onSuccess(ShareUtils.SharePlatform platform) {//分享成功的回调
            // Same type codes as onFinish, but with result 1, which becomes true at the callback.
            switch (platform) {
                case QQ_FRIEND:
                    notifyShareResult(0, 1);
                    break;
                case QQ_CIRCLE:
                    notifyShareResult(1, 1);
                    break;
                case WEIXIN_FRIEND:
                    notifyShareResult(2, 1);
                    break;
                case WEIXIN_CIRCLE:
                    notifyShareResult(3, 1);
                    break;
                case WEIBO:
                    notifyShareResult(4, 1);
                    break;
            }
        }

        @Override
        public void onShareCancelClick() {//分享面板上点击取消回调

        }

        @Override
        public void onError(ShareUtils.SharePlatform platform, int code, String message) {//异常
            // Errors report result 0 with the same type codes; the error code and message are not
            // forwarded.
            switch (platform) {
                case QQ_FRIEND:
                    notifyShareResult(0, 0);
                    break;
                case QQ_CIRCLE:
                    notifyShareResult(1, 0);
                    break;
                case WEIXIN_FRIEND:
                    notifyShareResult(2, 0);
                    break;
                case WEIXIN_CIRCLE:
                    notifyShareResult(3, 0);
                    break;
                case WEIBO:
                    notifyShareResult(4, 0);
                    break;
            }
        }
    };

    public void reportFailure(ShareUtils.SharePlatform platform) {

    }

    /**
     * Only result 1 maps to true, so notifyShareResult(2, 1) calls onResult(true, 2) and any other
     * result gives false.
     */
    public void notifyShareResult(int type, int result) {
        Log.e("logger===", String.format("result = %d, type = %d", result, type));
        if (callback != null)
            callback.onResult(result == 1, type);
    }

    /**
     * Exceptions from put are caught, so an object is always returned, possibly without every key.
     */
    public static JSONObject buildResultJson(boolean result, int type) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", result ? 1 : 0);
            object.put("shareType", type);
            Log.e("logger", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public interface ShareCallback {
        void onResult(boolean result, int type);
    }
}
