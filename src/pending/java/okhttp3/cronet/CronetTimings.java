/*
 * Adapts a finished request's metrics to NetTimings by turning nullable timestamps and counters
 * into durations and counts. Each duration is the difference between the getTime values of two
 * timestamps, and it falls back to 0 when either timestamp is null. The end timestamp and the
 * total time are also derived from each other when one of them is missing.
 */
package okhttp3.cronet;

import com.dradenor.org.chromium.net.RequestFinishedInfo;

public class CronetTimings extends NetTimings {
    /**
     * Must not be null, because every getter dereferences it without a check.
     */
    public final RequestFinishedInfo.Metrics metrics;

    public CronetTimings(RequestFinishedInfo.Metrics metrics) {
        this.metrics = metrics;
    }

    @Override
    public long getTotalTime() {
        long total = 0;
        if (metrics.getTotalTimeMs() != null) {
            total = metrics.getTotalTimeMs();
        }
        // Falls back to end minus start when the total is absent or not positive. For example,
        // start 1000, end 1350 and a null total give 350.
        if (total <= 0 && metrics.getRequestEnd() != null && metrics.getRequestStart() != null) {
            total = metrics.getRequestEnd().getTime() - metrics.getRequestStart().getTime();
        }
        return total;
    }

    @Override
    public long getRequestEndTime() {
        long end = 0;
        if (metrics.getRequestEnd() != null) {
            end = metrics.getRequestEnd().getTime();
        }
        // Rebuilt from start plus total when the end timestamp is absent or not positive. For
        // example, start 1000 and total 350 give 1350.
        if (end <= 0 && metrics.getRequestStart() != null && metrics.getTotalTimeMs() != null) {
            end = metrics.getRequestStart().getTime() + metrics.getTotalTimeMs();
        }
        return end;
    }

    @Override
    public long getRequestStartTime() {
        long start = 0;
        if (metrics.getRequestStart() != null) {
            start = metrics.getRequestStart().getTime();
        }
        return start;
    }

    @Override
    public long getConnectTime() {
        if (metrics.getConnectEnd() != null && metrics.getConnectStart() != null) {
            return metrics.getConnectEnd().getTime() - metrics.getConnectStart().getTime();
        }
        return 0;
    }

    @Override
    public long getDnsTime() {
        if (metrics.getDnsEnd() != null && metrics.getDnsStart() != null) {
            return metrics.getDnsEnd().getTime() - metrics.getDnsStart().getTime();
        }
        return 0;
    }

    @Override
    public long getResponseDelay() {
        // Measured from the response start timestamp to the request end, which is the time spent
        // after the response began.
        if (metrics.getRequestEnd() != null && metrics.getResponseStart() != null) {
            return metrics.getRequestEnd().getTime() - metrics.getResponseStart().getTime();
        }
        return 0;
    }

    @Override
    public long getSentByteCount() {
        // A null counter is reported as 0 and cannot be told apart from a real zero.
        if (metrics.getSentByteCount() != null) {
            return metrics.getSentByteCount();
        }
        return 0;
    }


    @Override
    public long getReceivedByteCount() {
        if (metrics.getReceivedByteCount() != null) {
            return metrics.getReceivedByteCount();
        }
        return 0;
    }

    @Override
    public long getSendingTime() {
        if (metrics.getSendingEnd() != null && metrics.getSendingStart() != null) {
            return metrics.getSendingEnd().getTime() - metrics.getSendingStart().getTime();
        }
        return 0;
    }

    @Override
    public boolean isSocketReused() {
        return metrics.getSocketReused();
    }

    @Override
    public long getSslTime() {
        if (metrics.getSslEnd() != null && metrics.getSslStart() != null) {
            return metrics.getSslEnd().getTime() - metrics.getSslStart().getTime();
        }
        return 0;
    }

    @Override
    public long getWaitTime() {
        // Gap between the end of sending and the start of the response. For example, a sending end
        // of 1100 and a response start of 1250 give 150.
        if (metrics.getResponseStart() != null && metrics.getSendingEnd() != null) {
            return metrics.getResponseStart().getTime() - metrics.getSendingEnd().getTime();
        }
        return 0;
    }
}
