/*
 * Forwards quick-login errors to a listener and writes debug logs in which a non-null token
 * appears only as asterisks.
 */
package app.quicklogin;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.listener.QuickLoginListener;

public final class QuickLoginCallbacks {
    public static void notifyMobileError(QuickLoginListener listener, String token, int code, String message) {
        // Only token and message reach the listener; the code argument is not passed on.
        listener.onGetMobileNumberError(token, message);
    }

    public static void logMobileToken(QuickLoginListener listener, String token, String message) {
        // The token's value is never written; the log shows "null" or "***" beside the message.
        Logger.d("token\uff1a" + (token == null ? "null" : "***") + " msg:" + message);
    }

    public static void notifyTokenError(QuickLoginListener listener, String token, int code, String message) {
        // Same forwarding as notifyMobileError, but to onGetTokenError.
        listener.onGetTokenError(token, message);
    }

    public static void logTokenResponse(QuickLoginListener listener, String token, String message) {
        Logger.d("token\uff1a" + (token == null ? "null" : "***") + " msg:" + message);
    }
}
