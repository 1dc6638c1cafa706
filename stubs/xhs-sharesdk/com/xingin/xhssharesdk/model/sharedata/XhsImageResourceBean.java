// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk); the SDK is not served.
// Xiaohongshu counts as not installed and no note is shared.
package com.xingin.xhssharesdk.model.sharedata;

public class XhsImageResourceBean {
    private final String url;

    private XhsImageResourceBean(String url) {
        this.url = url;
    }

    public XhsImageResourceBean(java.io.File file) {
        this(file.getPath());
    }

    public static XhsImageResourceBean fromUrl(String url) {
        return new XhsImageResourceBean(url);
    }
}
