package app.jalsaren;

import android.app.Activity;

import com.syronix.action.core.CoreShareWebAction;

/**
 * The host's share for hybrid pages.
 */
public interface ShareAction {
    void share(Activity activity, CoreShareWebAction.CommonShareBean commonShareBean, ShareReturnCallback returnCallback);
}
