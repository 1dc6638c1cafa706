/*
 * Wraps a platform WebSettings object and forwards its setters and getters to it, checking the
 * wrapped settings for null first. With null settings, setters do nothing and getters fall back to
 * an empty string or false. Changing the user agent through setUserAgentString also notifies the
 * registered UserAgentListener. Writing to the settings field directly skips that notification.
 * The package's LayoutAlgorithm enum is turned into the platform enum by constant name.
 */
package com.syronix.common.web;

import android.content.Context;
import android.webkit.WebSettings;

public class WebSettingsWrapper {

    /**
     * May be null; every instance method checks it before use. Being public, it also gives callers
     * the settings this class does not wrap.
     */
    public final WebSettings settings;

    /**
     * 监听userAgent的变化.
     */
    public UserAgentListener userAgentListener;

    public WebSettingsWrapper(WebSettings settings) {
        this.settings = settings;
    }

    /**
     * Static and independent of any instance, so it works even when there are no settings.
     */
    public static String getDefaultUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Returns an empty string, not null, when there are no settings.
     */
    public String getUserAgentString() {
        if (settings != null) {
            return settings.getUserAgentString();
        }
        return "";
    }

    public void setUserAgentListener(UserAgentListener listener) {
        this.userAgentListener = listener;
    }

    public void setSupportZoom(boolean support) {
        if (settings != null) {
            settings.setSupportZoom(support);
        }
    }

    public void setBuiltInZoomControls(boolean enabled) {
        if (settings != null) {
            settings.setBuiltInZoomControls(enabled);
        }
    }

    public void setDisplayZoomControls(boolean enabled) {
        if (settings != null) {
            settings.setDisplayZoomControls(enabled);
        }
    }

    public void setLoadWithOverviewMode(boolean overview) {
        if (settings != null) {
            settings.setLoadWithOverviewMode(overview);
        }
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        if (settings != null) {
            settings.setLoadsImagesAutomatically(flag);
        }
    }

    /**
     * Reports false when there are no settings, the same answer as images being off.
     */
    public boolean getLoadsImages() {
        if (settings != null) {
            return settings.getLoadsImagesAutomatically();
        }
        return false;
    }

    public void setBlockNetworkImage(boolean flag) {
        if (settings != null) {
            settings.setBlockNetworkImage(flag);
        }
    }

    public void setDefaultTextEncodingName(String encoding) {
        if (settings != null) {
            settings.setDefaultTextEncodingName(encoding);
        }
    }

    /**
     * Maps by constant name, e.g. TEXT_AUTOSIZING becomes
     * WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING. A null algorithm fails at name(), and a name
     * with no platform match makes valueOf throw.
     */
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        if (settings != null) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
        }
    }

    public void setUseWideViewPort(boolean use) {
        if (settings != null) {
            settings.setUseWideViewPort(use);
        }
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        if (settings != null) {
            settings.setAllowUniversalAccessFromFileURLs(flag);
        }
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        if (settings != null) {
            settings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    @Deprecated
    public void setSaveFormData(boolean save) {
        if (settings != null) {
            settings.setSaveFormData(save);
        }
    }

    @Deprecated
    public void setSavePassword(boolean save) {
        if (settings != null) {
            settings.setSavePassword(save);
        }
    }

    /**
     * The listener is told only when settings exist, so with null settings neither the value nor
     * the notification changes.
     */
    public void setUserAgentString(String ua) {
        if (settings != null) {
            settings.setUserAgentString(ua);
            notifyUserAgentChanged(ua);
        }
    }

    public String getUserAgent() {
        if (settings != null) {
            return settings.getUserAgentString();
        }
        return "";
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (settings != null) {
            settings.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    public void setDomStorageEnabled(boolean enabled) {
        if (settings != null) {
            settings.setDomStorageEnabled(enabled);
        }
    }

    public void setDatabaseEnabled(boolean enabled) {
        if (settings != null) {
            settings.setDatabaseEnabled(enabled);
        }
    }

    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (settings != null) {
            settings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    /**
     * textZoom is a percentage: 100 keeps normal size and 150 enlarges text by half.
     */
    public synchronized void setTextZoom(int textZoom) {
        if (settings != null) {
            settings.setTextZoom(textZoom);
        }
    }

    public void setAllowFileAccess(boolean allow) {
        if (settings != null) {
            settings.setAllowFileAccess(allow);
        }
    }


    public void setJavaScriptEnabled(boolean flag) {
        if (settings != null) {
            settings.setJavaScriptEnabled(flag);
        }
    }

    /**
     * mode takes the platform's WebSettings mixed content constants and is passed on unchecked.
     */
    public void setMixedContentMode(int mode) {
        if (settings != null) {
            settings.setMixedContentMode(mode);
        }
    }

    /**
     * Does nothing when no listener is set; otherwise passes the new string on exactly as given.
     */
    public final void notifyUserAgentChanged(String newUa) {
        if (userAgentListener != null) {
            userAgentListener.onUserAgentChanged(newUa);
        }
    }

    /**
     * Constant names must match WebSettings.LayoutAlgorithm, because setLayoutAlgorithm converts
     * by name.
     */
    public enum LayoutAlgorithm {
        NORMAL,
        /**
         * @deprecated This algorithm is now obsolete.
         */
        @Deprecated
        SINGLE_COLUMN,
        /**
         * @deprecated This algorithm is now obsolete.
         */
        @Deprecated
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }
}
