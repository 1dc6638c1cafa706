/*
 * Shows share-related toasts. Each overload resolves a string resource or takes text and passes it
 * to showToastTextWithFlag, which shows it through DialogHelper only when the context is non-null
 * and ShareConfig reports it is not initialized.
 */
package app.share3;

import android.content.Context;

import com.baidu.homework.share.ShareConfig;
import app.net.config.AppContextHolder;
import dialog.DialogHelper;

public class ShareToast {
    public static void showToastRes(Context context, int stringId) {
        showToastResWithFlag(context, stringId, false);
    }

    public static void showToastResWithFlag(Context context, int stringId, boolean showLogo) {
        if (context != null) {
            showToastTextWithFlag(context, context.getResources().getString(stringId), showLogo);
        }
    }

    public static void showToastText(Context context, String text) {
        showToastTextWithFlag(context, text, false);
    }

    /**
     * The context only gates the call, since DialogHelper.showToast receives just the text.
     */
    public static void showToastTextWithFlag(Context context, String text, boolean showLogo) {
        if (context != null && !ShareConfig.getInstance().isInitialized()) {
            DialogHelper.showToast(text);
        }
    }

    public static void showShareToast(String text) {
        showToastText(AppContextHolder.getContext(), text);
    }

}
