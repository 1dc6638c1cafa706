// Stand-in for Huawei HMS network framework (com.huawei.hms.framework.common) ContextCompat: the called member only.
package com.huawei.hms.framework.common;

import android.content.Context;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static Object getSystemService(Context context, String name) {
        return context == null ? null : context.getSystemService(name);
    }
}
