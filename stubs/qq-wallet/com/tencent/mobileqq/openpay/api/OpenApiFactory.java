// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay.api.OpenApiFactory): mobile QQ is
// never installed, so no payment starts and no response comes.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }

            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean execApi(BaseApi api) {
                return false;
            }
        };
    }
}
