/*
 * Network helpers: a connectivity check, and a mapping from network exceptions to an ErrorInfo
 * carrying a localized message and a string code.
 */
package support.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import error.ErrorInfo;

import com.jdpaysdk.author.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo;
        // "connectivity" is the system service name for ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // Returns true only when the manager exists and an active network exists that is both
        // connected and in state CONNECTED. Any missing piece gives false.
        return (connectivityManager == null || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null || !activeNetworkInfo.isConnected() || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) ? false : true;
    }

    public static ErrorInfo buildErrorInfo(Context context, Exception exc) {
        ErrorInfo errorInfo = new ErrorInfo();
        // ConnectException is a SocketException, so it is checked first
        if (exc instanceof ConnectException) {
            errorInfo.setMessage(context.getString(R.string.net_connect_timeout));
            errorInfo.setCode("1001");
        } else if (exc instanceof SocketException) {
            errorInfo.setMessage(context.getString(R.string.net_error));
            errorInfo.setCode("1002");
        } else if (exc instanceof IOException) {
            errorInfo.setMessage(context.getString(R.string.net_fatal_error));
            errorInfo.setCode("1000");
        }
        // For exceptions outside these three classes, the new ErrorInfo is returned without any
        // message or code set here.
        return errorInfo;
    }
}
