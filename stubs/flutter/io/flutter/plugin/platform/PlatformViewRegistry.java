// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.plugin.platform.PlatformViewRegistry: keeps the registered factories.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }
}
