// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay.data.base.BaseApi).
package com.tencent.mobileqq.openpay.data.base;

public class BaseApi {
    public String appId;
}
