/*
 * Routes errors. A Chromium NetworkException only prints its stack trace, while any other
 * throwable goes to the ErrorCallback from NetLogger, if one is set.
 */
package okhttp3.cronet;

import com.dradenor.org.chromium.net.NetworkException;

public class ErrorReporter {
    public static void reportError(Throwable throwable) {
        if (throwable instanceof NetworkException) {
            throwable.printStackTrace();
        } else {
            ErrorCallback callback  = NetLogger.getErrorCallback();
            if(callback!=null){
                callback.onError(throwable);
            }
        }
    }
}
