/*
 * Builds a named statistics event from key/value parameters and hands it to logging callbacks
 * taken from NetLogger. The global disabled flag can stop any event from being sent. The per-event
 * sample rate decides only whether the local error callback sees an event, while the remote log
 * callback gets it on every send.
 */
package okhttp3.cronet;

import java.util.ArrayList;
import java.util.List;

public class StatEvent {

    /**
     * When true, send returns at once for every StatEvent, so neither callback is invoked.
     */
    public static boolean disabled;
    public final String eventName;
    public int sampleRate = 1; // 0-100
    /**
     * Flat list of alternating entries: each key sits at an even index and its value at the
     * following odd index.
     */
    public final List<String> params = new ArrayList<>();

    public StatEvent(String eventName) {
        this.eventName = eventName;
    }

    public static StatEvent createAll(String eventName) {
        return new StatEvent(eventName).setSampleRate(100);
    }

    public static StatEvent createRare(String eventName) {
        return new StatEvent(eventName).setSampleRate(1);
    }

    public final void dispatchLocal(String eventName, String[] params) {
        ErrorCallback errorCallback = NetLogger.getErrorCallback();
        if (errorCallback != null) {
            errorCallback.onLog(eventName, params);
        }
    }

    public final void dispatchRemote(String eventName, String[] params, List<String> paramList) {
        LogCallback callback = NetLogger.getLogCallback();
        if (callback != null) {
            callback.log(eventName, params == null ? paramList.toArray(new String[]{}) : params);
        }
    }

    /**
     * For a rate of 30, Math.random()*100 falls in [0,100), so about 30% of calls return true.
     * Rates 0 and 100 give exact answers without a random draw.
     */
    public final boolean shouldSample(int sampleRate) {
        if (sampleRate == 0) return false;
        if (sampleRate == 100) return true;
        return Math.random() * 100 < sampleRate;
    }

    /**
     * 设置采样率
     *
     * @param sampleRate 0-100
     */
    public StatEvent setSampleRate(int sampleRate) {
        // Values outside 1..100, including 0, are ignored and the previous rate is kept.
        if (sampleRate > 0 && sampleRate <= 100) {
            this.sampleRate = sampleRate;
        }
        return this;
    }

    public StatEvent addParam(String key, String value) {
        if (key == null || key.length() == 0) return this;
        if (value == null) return this;
        putParam(key, value);
        return this;
    }

    public final void putParam(String key, String value) {
        // With [host, a], putParam(host, b) gives [host, b], while putParam(total, 5) then appends
        // to give [host, b, total, 5].
        for (int i = 0; i < params.size(); i += 2) {
            if (key.equals(params.get(i))) {
                params.set(i + 1, value);
                return;
            }
        }
        params.add(key);
        params.add(value);
    }

    public void send() {
        if (disabled) return;
        String[] args = null;
        if (shouldSample(sampleRate)) {
            // args stays null when this send is not sampled, so dispatchRemote converts the params
            // list itself.
            args = params.toArray(new String[]{});
            dispatchLocal(eventName, args);
        }
        dispatchRemote(eventName, args, params);
    }

}
