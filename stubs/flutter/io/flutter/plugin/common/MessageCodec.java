// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.plugin.common.MessageCodec.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
