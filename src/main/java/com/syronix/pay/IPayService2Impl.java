/*
 * Registers an ARouter service at "/pay/payService2" for IPayService2 whose init does nothing.
 */
package com.syronix.pay;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.pay.api.IPayService2;

@Route(path = "/pay/payService2")
public class IPayService2Impl implements IPayService2 {
    @Override
    public void init(Context context) {
    }
}
