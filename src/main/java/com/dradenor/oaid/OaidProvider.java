package com.dradenor.oaid;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public interface OaidProvider {

    /**
     * 权限流程前置流程通知回调
     *
     * @param activity 用于显示 对话框使用
     * @param title    弹框标题
     * @param content  主题内容
     */
    void preRequestPermission(Activity activity, String title, String content);

    /**
     * The callback must be non-null; the fallback provider invokes it synchronously.
     */
    void request(Context context, @NonNull OaidCallack callack);

    void setClient(OaidRequestClient oaidRequestClient);

}
