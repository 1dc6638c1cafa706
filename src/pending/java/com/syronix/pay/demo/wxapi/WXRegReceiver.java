/*
 * On each broadcast received, builds a fresh WeChat API handle and registers the app under the
 * WeChat app id from ShareConfig. Nothing is kept between calls.
 */
package com.syronix.pay.demo.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.baidu.homework.share.ShareConfig;

public class WXRegReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxApi;
        // Created without an app id; registerApp below supplies it.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(ShareConfig.getInstance().getWxAppId());
    }
}
