/*
 * Receives WeChat payment results. The WeChat OpenSDK parses the incoming intent and calls onReq
 * or onResp. Pay responses go to PayManager and close the activity.
 */
package com.syronix.pay.demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.PayManager;

import app.payutil.AppLog;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app id is passed when this handle is created.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent before the SDK parses it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        AppLog.log("\u5fae\u4fe1\u652f\u4ed8\u7ed3\u679c\u56de\u8c03");
        // Only pay-type responses are forwarded and finish the activity; any other response type
        // is logged and the activity stays open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayManager.getInstance().handleWeixinResult(baseResp);
            finish();
        }
    }
}
