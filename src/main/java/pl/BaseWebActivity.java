package pl;

import android.text.TextUtils;

/**
 * Page info of a hybrid container: the HybridInfo plus the container's own flags, read from the
 * input URL by {@link #parseInputUrlParams()}.
 */
public class BaseWebActivity extends HybridInfo {

    /** 1: the page draws under the status bar. */
    public int mStabarFull;
    public boolean isShowTitleBar = true;
    public boolean mEnableSwapBack = true;

    /**
     * Fills the fields from inputUrl; the page is loaded from inputUrl unless a sourceUrl is given.
     */
    public void parseInputUrlParams() {
        if (TextUtils.isEmpty(sourceUrl)) {
            sourceUrl = inputUrl;
        }
    }
}
