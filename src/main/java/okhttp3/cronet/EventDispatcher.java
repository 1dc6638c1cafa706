/*
 * Fans an event object out to every registered listener, in registration order, passing itself as
 * the source.
 */
package okhttp3.cronet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot and a listener added during dispatch
     * misses the current event.
     */
    public final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(Object event) {
        for (EventListener listener : listeners) {
            listener.onEvent(this, event);
        }
    }
}
