// Stand-in for the Baidu mobads SDK, com.baidu.mobads.sdk.api, which is not served: only the members the app calls; it loads no ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class XNativeView extends RelativeLayout {
    public XNativeView(Context context) { super(context); }

    public XNativeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeItem(NativeResponse response) { }
    public void setNativeVideoListener(INativeVideoListener listener) { }
    public void setVideoMute(boolean mute) { }
    public void setShowProgress(boolean show) { }
    public void setUseDownloadFrame(boolean use) { }
    public void render() { }
    public void stop() { }
}
