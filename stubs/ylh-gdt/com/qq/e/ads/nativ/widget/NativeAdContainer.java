// Stand-in for the YLH (Tencent GDT) ad SDK, com.qq.e, which is not served: only the members the app calls; it loads no ad.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) { super(context); }

    public NativeAdContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
