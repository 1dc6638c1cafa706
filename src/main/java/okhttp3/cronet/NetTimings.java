/*
 * Default timing source in which every duration, timestamp and byte-count getter returns 0 and
 * isSocketReused returns false. CronetTimings overrides these getters to read real request
 * metrics, so callers can hold a NetTimings whether or not metrics exist.
 */
package okhttp3.cronet;

public class NetTimings {
    public long getTotalTime() {
        return 0;
    }

    public long getRequestEndTime() {
        return 0;
    }

    public long getRequestStartTime() {
        return 0;
    }

    public long getConnectTime() {
        return 0;
    }

    public long getDnsTime() {
        return 0;
    }

    public long getResponseDelay() {
        return 0;
    }

    public long getSentByteCount() {
        return 0;
    }

    public long getReceivedByteCount() {
        return 0;
    }

    public long getSendingTime() {
        return 0;
    }

    public boolean isSocketReused() {
        return false;
    }

    public long getSslTime() {
        return 0;
    }

    public long getWaitTime() {
        return 0;
    }
}
