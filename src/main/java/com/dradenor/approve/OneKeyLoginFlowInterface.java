package com.dradenor.approve;

import android.content.Context;

import com.baidu.sapi2.social.config.Sex;

/**
 * 一键登录功能所需接口列表
 */

public interface OneKeyLoginFlowInterface {

    /**
     * 0 marks success. OneKeyLoginFlowAdapter returns this same value from getOperatorType and
     * checkNetWork.
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 设置是否输出debug信息
     *
     * @param isDebug
     */
    void setDebug(boolean isDebug);

    /**
     * 初始化sdk
     *
     * @param context
     * @param appKey
     * @param requestCallback
     */
    void initSDKManager(Context context, String appKey, JiguangRequestCallback requestCallback);

    /**
     * 获取运营商类型
     * @return
     */
    int getOperatorType(Context context);

    /**
     * Reports whether a SIM card is present. OneKeyLoginFlowAdapter always answers true.
     */
    boolean haveSimCard(Context context);

    /**
     * 判断网络环境
     * @param context
     * @return
     */
    int checkNetWork(Context context);

    /**
     * The result comes back only through the callback, since the method returns nothing.
     */
    void getJToken(JiguangCallback callback);

    /**
     * Takes the URL for the pre-check. OneKeyLoginFlowAdapter discards it.
     */
    void setPreCheckUrl(String url);

    /**
     * OneKeyLoginFlowAdapter holds no such cache, so its version does nothing.
     */
    void clearGetPhoneInfoCache(Context context);
    /**
     * 获取预登录结果
     * @param context Activity的系统Context
     * @param callback 返回预登录结果
     */
    void preGetPhoneInfo(Context context, JiguangCallback callback);

    /**
     * 登录流程，
     *
     * @param context  Activity的系统Context
     * @param callback 登录结果回调
     * @param mobile
     */
    void loginAuth(Context context, JiguangCallback callback, String mobile);

    /**
     * 预登录
     * @param callback 返回预登录结果
     */
    void preGetToken(JiguangCallback callback);

    /**
     * 设置预登录接口的超时时间
     * @param timeout 超时时间
     */
    void setTimeOutForPreLogin(final int timeout);


    /**
     * 第三方登录绑定
     * @param context
     * @param openid
     * @param accessToken
     * @param env
     * @param sex
     * @param callback
     */
    void thirdAccountRegister(final Context context, String openid,
            String accessToken, String env, Sex sex, final JiguangBindCallback callback);

    /**
     * 用户手机号绑定
     * @param context
     * @param callback
     */
    void userBindOneKeyPhone(final Context context, final JiguangBindCallback callback);

}
