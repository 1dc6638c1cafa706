/*
 * Declares a single callback that receives an integer status code.
 */
package okhttp3.cronet;

public interface StatusListener {
    public void onCode(int code);
}
