// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.plugin.common.StandardMessageCodec.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
