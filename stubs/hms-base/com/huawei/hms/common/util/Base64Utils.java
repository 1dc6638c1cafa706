// Stand-in for Huawei HMS Base (com.huawei.hms:base) Base64Utils: the called member only, decoding standard Base64.
package com.huawei.hms.common.util;

import android.util.Base64;

public final class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
