/*
 * Abstracts scheduling a Runnable to run after a delay in milliseconds.
 */
package okhttp3.cronet;

public interface DelayedExecutor {

   void postDelayed(Runnable runnable, long delayMillis);
}
