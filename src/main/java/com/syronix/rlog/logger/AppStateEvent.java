package com.syronix.rlog.logger;

/** An app state of a stage. */
public class AppStateEvent extends CommonBaseEvent {
    public AppStateEvent(String eventName) {
        super(eventName);
    }
}
