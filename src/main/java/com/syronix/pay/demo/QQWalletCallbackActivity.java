/*
 * Receives QQ wallet payment results. The QQ open-pay API reads the intent that launched or reused
 * this activity and calls back onOpenResponse. That callback hands the response to PayManager and
 * then closes the activity.
 */
package com.syronix.pay.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import app.pay.PayManager;
import com.baidu.homework.share.ShareConfig;

import app.payutil.AppLog;

public class QQWalletCallbackActivity extends Activity implements IOpenApiListener {
    public IOpenApi mOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is built with the QQ app id from ShareConfig; onNewIntent reuses this instance,
        // so onCreate must set it first.
        mOpenApi = OpenApiFactory.getInstance(this, ShareConfig.getInstance().getQqAppId());
        mOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest delivery when the existing activity
        // is reused.
        setIntent(intent);
        mOpenApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        AppLog.log("qq\u652f\u4ed8\u7ed3\u679c\u56de\u8c03");
        PayManager.getInstance().handleQqResult(baseResponse);
        finish();
    }
}
