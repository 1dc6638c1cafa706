/*
 * Service-provider contract for event-log setup: a non-null EventLogConfig, an enabled flag and a
 * non-null InternalMap delegate.
 */
package com.syronix.rlog.logger;

import androidx.annotation.NonNull;

import com.dradenor.router.IServiceProvider;

import event.log.EventLogConfig;
import event.log.InternalMap;

public interface IRLogInit extends IServiceProvider {
    @NonNull
    EventLogConfig getConfig();

    boolean isEnabled();

    @NonNull
    InternalMap getDelegate();
}
