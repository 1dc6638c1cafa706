// Stand-in for Huawei AppGallery Connect's core (com.huawei.agconnect); the SDK can't be had.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    public static void initialize(Context context) {
    }
}
