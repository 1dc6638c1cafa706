/*
 * Receives WeChat's reply after a share and forwards the outcome to the listener that
 * WXShareHelper.createWxApi stored in a static field. Each intent, from onCreate or onNewIntent,
 * goes through the SDK to onResp, which skips login replies, maps share codes to listener calls
 * and finishes the activity; onDestroy then clears the listener.
 */
package com.baidu.homework.share.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.share.ShareConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAPIEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Read once at class load, so ShareConfig must already hold the app id when this class is
     * first used.
     */
    private static String APP_ID = ShareConfig.getInstance().getWxAppId();

    private IWXAPI api;
    /**
     * Static so a helper can set it without an instance; only the last setter's listener is
     * called, and it is cleared on destroy.
     */
    private static ShareResultListener sWXEntryListener;

    public static void setWXShareUtil(ShareResultListener listener) {
        sWXEntryListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sWXEntryListener = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest reply before the SDK handles it.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests from WeChat are ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Exceptions are only printed, and finish runs afterwards in every case.
        try {
            if (resp instanceof SendAuth.Resp) {
                //授权回调不在此处理
            } else {
                //分享回调
                onWxShareResp(resp.errCode, resp.errStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * ERR_OK calls onSuccess, ERR_USER_CANCEL passes -3 and any other code -4; nothing happens
     * when no listener is set.
     */
    public void onWxShareResp(int errCode, String errStr) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (sWXEntryListener != null) {
                    sWXEntryListener.onSuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (sWXEntryListener != null) {
                    sWXEntryListener.onError(-3);
                }
                break;
            default:
                if (sWXEntryListener != null) {
                    sWXEntryListener.onError(-4);
                }
                break;
        }
    }

    /**
     * 微信分享结果回调
     */
    public interface ShareResultListener {

        /**
         *  分享错误回调
         */
        void onError(int errCode);

        /**
         * 分享成功回调
         */
        void onSuccess();
    }
}
