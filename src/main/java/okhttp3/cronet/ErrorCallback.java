/*
 * Callback receiving thrown errors, and log messages paired with stack-trace lines.
 */
package okhttp3.cronet;

public interface ErrorCallback {
     void onError(Throwable throwable);

     void onLog(String message,String [] stackTrace);
}
