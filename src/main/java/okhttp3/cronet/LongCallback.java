/*
 * Single-method callback that delivers one long time value to its receiver.
 */
package okhttp3.cronet;

public  interface LongCallback {
   void  onTime(long time);
}
