/*
 * Declares the one configure step, which applies options from a hybrid info object to an activity
 * and its CacheHybridWebView.
 */
package web.hybrid;

import android.app.Activity;

import com.syronix.common.web.WebSettingsWrapper;
import com.syronix.widget.CacheHybridWebView;

import pl.HybridInfo;

public interface HybridPageConfigurator<T extends WebSettingsWrapper, N extends HybridInfo> {
    void configure(Activity mActivity, CacheHybridWebView hybridWebView, N hybridInfo);
}
