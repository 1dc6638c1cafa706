// Stand-in for the YLH (Tencent GDT) ad SDK, com.qq.e, which is not served: only the members the app calls; it loads no ad.
package com.qq.e.comm.managers;

import java.util.Map;

public final class GDTAdSdk {
    public interface GDTAdManger {
        default String getBuyerId(Map<String, Object> params) { return null; }
    }

    private static final GDTAdManger MANAGER = new GDTAdManger() { };

    public static GDTAdManger getGDTAdManger() { return MANAGER; }
}
