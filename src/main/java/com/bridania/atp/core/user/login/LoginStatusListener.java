/*
 * Callback taking the same status, message and data triple as the login result callback.
 */
package com.bridania.atp.core.user.login;

public  interface LoginStatusListener {
    void onStatusChanged(int loginStatus, String loginMsg, String loginData);
}
