package event.log;

import eventsink.EventSink;

/** Where a dispatcher's events go: the sink for batched events and the one for events sent at once. */
public class EventConfig {
    public final EventSink sink;
    public final EventSink instantSink;

    public EventConfig(EventSink sink, EventSink instantSink) {
        this.sink = sink;
        this.instantSink = instantSink;
    }
}
