package eventsink;

/** Where serialized RLog events are written. */
public interface EventSink {
    void write(String eventData);
}
