/*
 * Single-method callback receiving a log message with stack-trace lines as strings.
 */
package okhttp3.cronet;

public interface LogCallback {
    void log(String message,String[] stackTrace);
}
