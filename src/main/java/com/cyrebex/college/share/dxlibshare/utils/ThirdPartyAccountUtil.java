/*
 * Supplies a Tencent SDK instance for QQ sharing, built from the app id and file provider
 * authority held by ShareInitManager, and returns it only when QQ is installed.
 */
package com.cyrebex.college.share.dxlibshare.utils;

import android.content.Context;

import com.tencent.tauth.Tencent;
import com.cyrebex.college.share.dxlibshare.ShareInitManager;

public class ThirdPartyAccountUtil {
    /**
     * Returns null when QQ is missing, showing a toast first if needToast is true, and also when
     * anything throws; a null needToast fails on unboxing and likewise ends in null.
     */
    public static Tencent getTencent(Context context, Boolean needToast) {
        try {
            Context appContext = context.getApplicationContext();
            Tencent tencent = Tencent.createInstance(ShareInitManager.INSTANCE.getQqAppId(), appContext, ShareInitManager.INSTANCE.getFileProviderAuth());
            Tencent.setIsPermissionGranted(true);
            if (tencent != null) {
                if (tencent.isQQInstalled(appContext)) {
                    return tencent;
                }
                if (needToast) {
                    ToastUtil.showToast(appContext, "你没有安装QQ哦");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
