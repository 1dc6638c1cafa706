/*
 * Loads a URL into a HybridWebView and skips the call when the view is null. The INSTANCE
 * singleton holds no state.
 */
package app.search2;

import androidx.annotation.Nullable;

import com.baidu.homework.common.ui.widget.HybridWebView;

public final class WebViewHelper {
    public static final WebViewHelper INSTANCE = new WebViewHelper();


    public static final void loadUrlSafely(@Nullable HybridWebView view, String url) {
        if (view != null) {
            view.loadUrl(url);
        }

    }

}
