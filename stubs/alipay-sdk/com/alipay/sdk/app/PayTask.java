// Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask): no payment is made; every order
// answers "6001", the user left without paying.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
