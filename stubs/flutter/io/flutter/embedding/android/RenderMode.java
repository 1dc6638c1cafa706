// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.embedding.android.RenderMode.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
