// Stand-in for the YLH (Tencent GDT) ad SDK, com.qq.e, which is not served: only the members the app calls; it loads no ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.IBidding;
import java.util.List;
import android.view.View;

public interface NativeUnifiedADData extends IBidding {
    int getECPM();
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);
    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
    void setNativeAdEventListener(NativeADEventListener listener);
    void destroy();
}
