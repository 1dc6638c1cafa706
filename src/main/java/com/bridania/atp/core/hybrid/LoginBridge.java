/*
 * Adapts the hybrid layer's login requests to the app's user session. It opens the login dialog or
 * flow, reports the outcome back, and applies login state changes pushed from web pages. Success
 * of the dialog is reported by replaying an activity result on the hosting page, not through a
 * callback.
 */
package com.bridania.atp.core.hybrid;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.session.UserSession;
import bridge.ExportCallback;
import bridge.HybridLoginHandler;

import com.bridania.atp.activity.login.LoginDialog;
import com.syronix.page.activity.BaseCacheHybridActivity;

import org.json.JSONObject;

public class LoginBridge implements HybridLoginHandler {
    @Override
    public void showLoginDialog(Activity activity, String loginSource, int reqCode) {
        if (activity != null) {
            UserSession.INSTANCE.showLoginDialog(activity, loginSource, new LoginDialog.LoginCallback() {
                @Override
                public void onResult(boolean success) {
                    // On success the host gets RESULT_OK with the original request code, so the
                    // activity must be a BaseCacheHybridActivity for the cast. Failure and
                    // dismissal report nothing.
                    if (success) {
                        ((BaseCacheHybridActivity) activity).onActivityResult(reqCode, Activity.RESULT_OK, null);
                    }
                }

                @Override
                public void onDismiss() {

                }
            }, reqCode, false);
        }
    }

    @Override
    public void login(Activity activity, ExportCallback loginResult) {
        if (activity != null) {
            UserSession.INSTANCE.login(
                    activity,
                    "",
                    new LoginDialog.LoginCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // Maps the outcome to 1 for success and 0 for failure.
                            loginResult.exportCallback( success ? 1 : 0 );
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }
            );
        }
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.INSTANCE.isLoggedIn();
    }

    @Override
    public boolean handleLoginChange(Activity activity, boolean success, @Nullable JSONObject json) {
        if (success) {
            try {
                // A null json throws here and is caught below, so the session stays unchanged. An
                // empty or missing session string is also skipped.
                String userSession = json.optString( "zybuss" );
                if (!TextUtils.isEmpty( userSession )) {
                    UserSession.INSTANCE.loginWithUss( userSession );
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else {
            UserSession.INSTANCE.logout(null);
        }
        return true;
    }
}
