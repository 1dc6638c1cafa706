package com.syronix.pay.api;

import android.content.Context;

/**
 * Pay service looked up by route "/pay/payService2".
 */
public interface IPayService2 {
    void init(Context context);
}
