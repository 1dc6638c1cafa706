package com.syronix.rlog.logger;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradenor.nlog.core.Uploader;

import app.network2.ApiConfig;
import event.log.EventLogConfig;
import event.log.InternalMap;
import eventsink.EventSink;

/**
 * The app's RLog setup: logging is on, and each event is posted as JSON to the app's host, at
 * REPORT_PATH, both batched and instant ones.
 */
public class RLogInitImpl implements IRLogInit {
    /** No file names the log server's address; this path on the app's host is ours. */
    public static final String REPORT_PATH = "/rlog/report";

    private final EventSink sink = eventData -> new Uploader().uploadLogIgnoreResult(ApiConfig.getBaseUrl() + REPORT_PATH, eventData);

    @Override
    public void init(Context context) {
    }

    @NonNull
    @Override
    public EventLogConfig getConfig() {
        return new EventLogConfig(sink, sink);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @NonNull
    @Override
    public InternalMap getDelegate() {
        return new InternalMap();
    }
}
