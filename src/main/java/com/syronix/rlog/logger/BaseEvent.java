package com.syronix.rlog.logger;

/** An RLog event, serialized as JSON with its fields. */
public abstract class BaseEvent {
    /** True for an event sent at once rather than with the next batch. */
    public boolean sendImmediately() {
        return false;
    }
}
