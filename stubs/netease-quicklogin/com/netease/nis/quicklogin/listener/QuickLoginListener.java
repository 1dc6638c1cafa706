// Stand-in for the NetEase quick-login SDK's listener base (see QuickLogin).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginListener {
    public void onGetMobileNumberSuccess(String token, String mobileNumber) {
    }

    public void onGetMobileNumberError(String token, String errorMsg) {
    }

    public void onGetTokenSuccess(String token, String accessCode) {
    }

    public void onGetTokenError(String token, int errorCode, String errorInfo) {
    }
}
