// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.plugin.platform.PlatformViewsController.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
