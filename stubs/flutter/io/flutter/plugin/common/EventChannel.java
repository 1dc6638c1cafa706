// Stand-in for the Flutter embedding's io.flutter.plugin.common.EventChannel (the Flutter engine is
// not available). Called members only; a test plays Dart's listening with listenFromDart.
package io.flutter.plugin.common;

public class EventChannel {

    /** Where a stream handler sends events to the Dart side. */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    /** Told when the Dart side starts or stops listening. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }

    /** What the engine does when Dart listens on this channel: hands it to the stream handler set. */
    public void listenFromDart(Object arguments, EventSink events) {
        handler.onListen(arguments, events);
    }
}
