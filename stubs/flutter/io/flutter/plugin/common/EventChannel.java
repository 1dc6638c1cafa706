// Stand-in for the Flutter embedding's io.flutter.plugin.common.EventChannel (the Flutter engine is
// not available). Called members only.
package io.flutter.plugin.common;

public class EventChannel {

    /** Where a stream handler sends events to the Dart side. */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
