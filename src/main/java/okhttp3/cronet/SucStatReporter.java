/*
 * Tracks per-host request success results in an EventStore and reports the aggregated counts as
 * CrSucStat events. recordResult is the entry point. The first result since the class loaded goes
 * through reportFirst, which starts an upload loop that repeats every reportIntervalSec seconds.
 * Later results are recorded and reported as soon as their aggregate reaches minTotal. The loop
 * ends while the reporter is paused and notes this in pendingSchedule so that resume can restart
 * it, and results are reported only when a network is connected.
 */
package okhttp3.cronet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradenor.infra.commoncore.InitApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import zyb.okhttp3.cronet.succ.NetSucPerfEvent;

import go.EventStore;
import go.StoreProvider;

public class SucStatReporter {
    public int minTotal = 50;  // 最小上报次数
    public long windowSeconds = 1800;   // 时间窗口，半个小时
    public final long reportIntervalSec = 300; // 上报间隔
    /**
     * Lazily created singleton; the volatile field and the double check in getInstance let later
     * callers skip the lock.
     */
    public static volatile SucStatReporter instance;
    public EventStore store;
    /**
     * Cleared by pause and set by resume; a scheduled upload run goes ahead only while this is
     * true.
     */
    public volatile boolean active = false;
    public volatile boolean pendingSchedule = false;

    public SucStatReporter() {
    }

    /**
     * Static and read-and-cleared under the class lock, so only one result across all instances
     * takes the reportFirst path.
     */
    public static boolean firstReport = true;
    public boolean enabled = false;

    public static SucStatReporter getInstance() {
        if (instance == null) {
            synchronized (SucStatReporter.class) {
                if (instance == null) {
                    instance = new SucStatReporter();
                }
            }
        }
        return instance;
    }

    public final void scheduleUpload() {
        final SucStatReporter reporter = this;
        CronetFactory.getExecutors().getScheduler().schedule(() -> {
            // While paused, the loop ends here instead of rescheduling, and pendingSchedule tells
            // resume to start exactly one new loop.
            if (!active) {
                pendingSchedule = true;
                return;
            }
            if (isNetworkConnected(InitApplication.getApplication())) {
                getStore().queryReportable(windowSeconds, minTotal, reporter::reportAll);
            }
            // Reschedules even when offline, so the check repeats every interval while the
            // reporter is active.
            scheduleUpload();
        }, reportIntervalSec, TimeUnit.SECONDS);
    }

    public void recordResult(String url, boolean errorType) {
        if (!enabled) return;
        final NetSucPerfEvent event =
                NetSucPerfEvent.create(KeyBuilder.build(url).first, errorType);
        boolean first;
        synchronized (SucStatReporter.class) {
            first = firstReport;
            firstReport = false;
        }
        if (first) {
            reportFirst(event);
            return;
        }
        recordEvent(event);
    }

    public final void reportFirst(NetSucPerfEvent event) {
        scheduleUpload();
        getStore().record(event);
        final SucStatReporter reporter = this;
        // The first result also queries the store right away with the window and threshold,
        // instead of waiting a full interval for the first scheduled run.
        getStore().queryReportable(windowSeconds, minTotal, reporter::reportAll);
    }

    public final void recordEvent(NetSucPerfEvent event) {
        NetSucPerfEvent result = getStore().record(event);
        if (result != null) {
            // With minTotal 50, an aggregate of 49 stays in the store, and the 50th result
            // triggers a report if online. When offline, nothing is removed.
            if (result.getTotal() >= minTotal) { //判断是否需要上报
                if (isNetworkConnected(InitApplication.getApplication())) {
                    reportEvent(result);
                    getStore().remove(event);
                }
            }
        }
    }

    public final void reportEvent(NetSucPerfEvent result) {
        if (result == null || !enabled) return;
        // createAll sets the sample rate to 100, so each report also reaches the local callback
        // unless StatEvent.disabled is set. addParam drops any null field.
        StatEvent event = StatEvent.createAll("CrSucStat");
        event.addParam("host", result.getHost());
        event.addParam("total", String.valueOf(result.getTotal()));
        event.addParam("suc", String.valueOf(result.getSuc()));
        event.addParam("crvc", result.getRecordVersion());
        event.addParam("crt", String.valueOf(result.getInsertTime()));
        event.send();
    }

    public final void reportAll(List<NetSucPerfEvent> listList) {
        for (NetSucPerfEvent event : listList) {
            reportEvent(event);
        }
    }

    public final EventStore getStore() {
        // Fetched from StoreProvider on first use and cached for later calls.
        if (store == null)
            this.store = StoreProvider.get();
        return store;
    }


    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
        // Restarts the loop only if a scheduled run found the reporter paused, so calling resume
        // again does not start a second loop.
        if (pendingSchedule) {
            scheduleUpload();
            pendingSchedule = false;
        }
    }

    /**
     * 需要有网络权限
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, a missing service or no active network. Any exception
        // is logged and also gives false.
        try {
            if (context != null) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        return mNetworkInfo.isConnected();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logError(e.getMessage());
        }
        return false;
    }
}
