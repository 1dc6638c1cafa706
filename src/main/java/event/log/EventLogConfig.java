package event.log;

import eventsink.EventSink;

/** The RLog configuration an IRLogInit provider gives. */
public class EventLogConfig extends EventConfig {
    public EventLogConfig(EventSink sink, EventSink instantSink) {
        super(sink, instantSink);
    }
}
