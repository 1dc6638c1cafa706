/*
 * On every broadcast it receives, creates a WeChat API handle and registers the app under the
 * WeChat app id from ShareConfig.
 */
package com.syronix.pay.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.baidu.homework.share.ShareConfig;

public class WXRegReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(ShareConfig.getInstance().getWxAppId());
    }
}
