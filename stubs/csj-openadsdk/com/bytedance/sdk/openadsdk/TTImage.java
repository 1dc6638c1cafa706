// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which is not served: only the members the app calls; it loads no ad.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    public boolean isValid() { return false; }
    public String getImageUrl() { return null; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
