/*
 * Static helpers post third-party registration, token login and phone-binding requests with
 * Net.post, then turn each asynchronous success or error into an object passed to the caller's
 * callback. Results arrive only through the callback; when it is null, responses are dropped.
 * tokenLogin also reports elapsed time and an outcome code to the behavior-tracking service when
 * that service is available.
 */
package com.dradenor.approve;


import com.baidu.homework.common.utils.ConfigValueUtils;
import android.content.Context;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Onepassbind;
import com.baidu.homework.common.net.model.v1.Onepasslogin;
import com.baidu.homework.common.net.model.v1.Onepassoauthregister;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.uba.api.IUBAService;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.api.ApiCore;
import com.dradenor.api.config.YongsterStatusPreference;
import com.dradenor.router.ServiceFactory;

/**
 * 网络访问帮助类
 */

public class NetworkHelper {

    /**
     * 第三方账号注册
     */
    public static void thirdAccountRegister(final Context context, String openid, String token,
            String env, String unionId, String gender, Sex genderSex,
            final JiguangBindCallback callback) {
        // The buildInput argument order (openid, token, unionId, gender, genderSex, env) differs
        // from this method's parameter order, so keep the two aligned when editing.
        Net.post(context, Onepassoauthregister.Input.buildInput(openid,token,unionId,gender,genderSex,env), new Net.SuccessListener<Onepassoauthregister>() {
            @Override
            public void onResponse(Onepassoauthregister response) {
                if (callback != null) {
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    // Callers tell outcomes apart by success, because errorCode and errorInfo are
                    // never set on this path.
                    status.success = true;
                    status.zybuss = response.zybuss;
                    status.passwordExist = response.passwordExist;
                    status.isRegistered = response.isRegistered;
                    callback.bindResult(status);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    status.success = false;
                    // The error code can be null; then success is still false but errorCode and
                    // errorInfo keep their defaults.
                    if (error.getErrorCode() != null) {
                        status.errorCode = error.getErrorCode().getErrorNo();
                        status.errorInfo = error.getErrorCode().getErrorInfo();
                    }
                    callback.bindResult(status);
                }

            }
        });
    }

    /**
     * 验证获取到的token
     * @param context
     * @param operator
     * @param token
     * @param appId
     * @param callback
     * @param source
     */
    public static void tokenLogin(final Context context, String operator
            , String token, String appId, final JiguangCallback callback
            , final String source) {
        // The KEY_YONGSTER_STATUS value is read when the call is made, so a later set() affects
        // only later logins.
        Onepasslogin.Input passLoginInput = Onepasslogin.Input.buildInput("",
                operator, token, source, "yidun", appId,ConfigValueUtils.getValue(YongsterStatusPreference.KEY_YONGSTER_STATUS));
        // Captured before posting so both listeners can record round-trip time; for example, a
        // start of 1000 and a response at 1350 record "350".
        final long startTime = System.currentTimeMillis();
        Net.post(context, passLoginInput, new Net.SuccessListener<Onepasslogin>() {
            @Override
            public void onResponse(Onepasslogin response) {
                long endTime = System.currentTimeMillis();

                // The tracking service may be missing; metrics are skipped then, but the callback
                // still runs.
                IUBAService ubaService = ServiceFactory.getService(IUBAService.class);
                if (ubaService != null) {
                    ubaService.recordBehavior("onekey_login_apm", 6, String.valueOf(endTime-startTime));
                    // A success records outcome "1" under event 7, which distinguishes it from the
                    // "0" or error-code text recorded on failure.
                    ubaService.recordBehavior("onekey_login_apm", 7, String.valueOf(1));
                }

                if (callback != null) {
                    // Only isNewUser == 1 counts as a new user; 0 or any other value maps to
                    // false.
                    callback.loginResult(new VerifyResult(response.zybuss, response.isNewUser == 1));
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                long endTime = System.currentTimeMillis();

                IUBAService ubaService = ServiceFactory.getService(IUBAService.class);
                error.toString();
                error.printStackTrace();
                if (ubaService != null) {
                    ubaService.recordBehavior("onekey_login_apm", 6, String.valueOf(endTime-startTime));
                    if (error.getErrorCode() != null) {
                        // The error code's toString text is recorded as the outcome; without an
                        // error code, "0" is recorded instead.
                        ubaService.recordBehavior("onekey_login_apm", 7, error.getErrorCode().toString());
                    } else {
                        ubaService.recordBehavior("onekey_login_apm", 7, String.valueOf(0));
                    }
                }

                if (callback != null) {
                    // A null VerifyResult signals failure, so callbacks must null-check before
                    // reading it.
                    callback.loginResult(null);
                }
            }
        });
    }

    /**
     *
     * 完善用户手机号
     * @param context
     * @param uuid
     * @param token
     * @param callback
     */
    public static void userBindPhone(final Context context, final String uuid, String token, final JiguangBindCallback callback){
        // The uuid and token are sent unchanged; the phone number in the response arrives
        // encrypted.
        Net.post(context, Onepassbind.Input.buildInput(uuid,token), new Net.SuccessListener<Onepassbind>() {
            @Override
            public void onResponse(Onepassbind response) {
                if (callback != null) {
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    status.success = true;
                    // The phone number is decrypted through ApiCore before being handed on, so
                    // status.phone holds the decrypted value.
                    status.phone = ApiCore.getInstance().decryptString(response.phone);
                    callback.bindResult(status);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    status.success = false;
                    // Same error mapping as thirdAccountRegister: a null error code leaves
                    // errorCode and errorInfo unset while success stays false.
                    if (error.getErrorCode() != null) {
                        status.errorCode = error.getErrorCode().getErrorNo();
                        status.errorInfo = error.getErrorCode().getErrorInfo();
                    }
                    callback.bindResult(status);
                }
            }
        });
    }
}
