package com.syronix.rlog.logger;

/** An app error of a stage, with its error type; sent at once. */
public class AppErrorEvent extends CommonBaseEvent {
    protected final int errorType;

    public AppErrorEvent(String eventName, int errorType) {
        super(eventName);
        this.errorType = errorType;
    }

    @Override
    public boolean sendImmediately() {
        return true;
    }
}
