/*
 * Callback that receives each event together with the EventDispatcher that sent it.
 */
package okhttp3.cronet;

public interface EventListener {
    void onEvent(EventDispatcher dispatcher, Object event);
}
