/*
 * Callback that hands over a status integer, a message and a data string together in one call.
 */
package com.bridania.atp.core.user.login;

public interface LoginResultListener {
    /**
     * 登录结果回调
     */
    void loginResult(int loginStatus, String loginMsg, String loginData);
}
