package com.dradenor.approve;

import android.content.Context;

import com.baidu.sapi2.social.config.Sex;

/**
 * 适配器
 */
public class OneKeyLoginFlowAdapter implements OneKeyLoginFlowInterface {

    /**
     * 设置是否输出debug信息
     *
     * @param isDebug
     */
    @Override
    public void setDebug(boolean isDebug) {
    }

    /**
     * 初始化sdk
     *
     * @param context
     * @param appKey
     * @param requestCallback
     */
    @Override
    public void initSDKManager(Context context, String appKey, JiguangRequestCallback requestCallback) {

    }

    /**
     * 获取运营商类型
     * @return
     */
    @Override
    public int getOperatorType(Context context) {
        // Fixed 0 for every context. Override to report a real operator type.
        return 0;

    }
    /**
     *
     * 判断目前是否有SIM卡
     * @param context Activity的系统Context
     * @return 此处始终返回true
     */
    @Override
    public boolean haveSimCard(Context context){
        // Callers that check for a SIM card before continuing always pass this check with this
        // adapter.
        return true;
    }

    /**
     * 判断网络环境
     * @param context
     * @return
     */
    @Override
    public int checkNetWork(Context context) {
        // Fixed 0 for every context. This is the same value as CODE_SUCCESS.
        return 0;

    }

    /**
     * As with the other callback methods here, the body is empty and the callback is never
     * invoked, so a caller waiting on a token never gets a reply.
     */
    @Override
    public void getJToken(JiguangCallback callback){

    }

    /**
     * The URL is ignored and nothing is stored.
     */
    @Override
    public void setPreCheckUrl(String url){

    }

    /**
     * This adapter keeps no phone info, so there is nothing to clear.
     */
    @Override
    public void clearGetPhoneInfoCache(Context context){

    }
    /**
     * 获取预登录结果
     * @param context Activity的系统Context
     * @param callback 返回预登录结果
     */
    @Override
    public void preGetPhoneInfo(Context context, JiguangCallback callback){

    }

    /**
     * 登录流程，
     *
     * @param context  Activity的系统Context
     * @param callback 登录结果回调
     * @param mobile
     */
    @Override
    public void loginAuth(Context context,JiguangCallback callback, String mobile) {

    }

    /**
     * 预登录
     * @param callback 返回预登录结果
     */
    @Override
    public void preGetToken(JiguangCallback callback){

    }

    /**
     * 设置预登录接口的超时时间
     * @param timeout 超时时间
     */
    @Override
    public void setTimeOutForPreLogin(final int timeout){

    }

    /**
     * 第三方登录绑定
     * @param context
     * @param openid
     * @param accessToken
     * @param env
     * @param gender
     * @param callback
     */
    @Override
    public void thirdAccountRegister(final Context context, String openid,
            String accessToken, String env,
            Sex gender, final JiguangBindCallback callback){

    }

    /**
     * 用户手机号绑定
     * @param context
     * @param callback
     */
    @Override
    public void userBindOneKeyPhone(final Context context, final JiguangBindCallback callback){}

}
