/*
 * Loads a HybridInfo into the web view, and a non-empty sourceUrl wins. A host-less value is first
 * built into a full URL by ApiConfig, and common parameters are appended when the URL is trusted.
 * The result is written back to info, then posted when postFunction is 1 and loaded otherwise.
 * Without a URL, inputHtml is loaded as HTML against the API base URL; with neither, nothing
 * happens.
 */
package app.web;

import android.net.Uri;
import android.text.TextUtils;

import com.syronix.widget.CacheHybridWebView;

import app.network2.ApiConfig;
import pl.HybridInfo;
import webclient.WebClient;

/**
 * url加载类
 */
public class UrlLoadAction implements WebClient {

    @Override
    public void load(HybridInfo info, CacheHybridWebView mWebView) {
        // 判断是否是加载一个url
        if (!TextUtils.isEmpty(info.sourceUrl)) {
            Uri uri = Uri.parse(info.sourceUrl);
            if (uri.getHost() == null) {
                info.sourceUrl = ApiConfig.buildUrl(info.sourceUrl);

            }
            // 设置参数
            String urlParam = UrlUtils.appendParamsIfTrusted(info.sourceUrl);
            info.sourceUrl = urlParam;
            // 根据调用方法使用loadUrl()还是postUrl()
            if (info.postFunction == 1) {
                mWebView.postUrl(info.sourceUrl, info.postParam.getBytes());
            } else {
                mWebView.loadUrl(info.sourceUrl);
            }
        } else if (!TextUtils.isEmpty(info.inputHtml)) {
            // 判断是否加载一份html数据
            mWebView.loadDataWithBaseURL(ApiConfig.getBaseUrl(), info.inputHtml, "text/html", "utf-8", "");
        }

    }

}
