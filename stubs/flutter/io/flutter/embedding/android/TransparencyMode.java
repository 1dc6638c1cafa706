// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.embedding.android.TransparencyMode.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
