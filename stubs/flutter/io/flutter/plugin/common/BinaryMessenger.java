// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.plugin.common.BinaryMessenger. No Dart side answers.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
