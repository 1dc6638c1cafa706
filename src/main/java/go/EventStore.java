package go;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zyb.okhttp3.cronet.succ.NetSucPerfEvent;

/**
 * Per-host success counts waiting to be reported, kept for the life of the process.
 */
public class EventStore {

    public interface QueryCallback {
        void onResult(List<NetSucPerfEvent> events);
    }

    private final Map<String, NetSucPerfEvent> events = new HashMap<>();

    /** Adds the event to its host's counts and returns those counts. */
    public synchronized NetSucPerfEvent record(NetSucPerfEvent event) {
        NetSucPerfEvent stored = events.get(event.getHost());
        if (stored == null) {
            stored = new NetSucPerfEvent(event.getHost(), 0, 0, event.getRecordVersion(), event.getInsertTime());
            events.put(event.getHost(), stored);
        }
        stored.add(event);
        return stored;
    }

    /** Drops the counts of the event's host. */
    public synchronized void remove(NetSucPerfEvent event) {
        events.remove(event.getHost());
    }

    /**
     * Takes out the hosts that have minTotal results or whose counting began windowSeconds ago or
     * more, and hands them to the callback.
     */
    public void queryReportable(long windowSeconds, int minTotal, QueryCallback callback) {
        List<NetSucPerfEvent> result = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        synchronized (this) {
            Iterator<NetSucPerfEvent> iterator = events.values().iterator();
            while (iterator.hasNext()) {
                NetSucPerfEvent event = iterator.next();
                if (event.getTotal() >= minTotal || now - event.getInsertTime() >= windowSeconds) {
                    result.add(event);
                    iterator.remove();
                }
            }
        }
        callback.onResult(result);
    }
}
