// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.embedding.engine.systemchannels.NavigationChannel.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute;

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }
}
