// Stand-in for the Flutter embedding (the Flutter engine is not available): io.flutter.plugin.platform.PlatformView.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
