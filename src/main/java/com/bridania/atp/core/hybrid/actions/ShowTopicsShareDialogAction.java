/*
 * Handles "showShareDialog" by opening a TopicsShareUI on the host FragmentActivity, seeded with
 * the page's share count. When the user picks an option, the picked type goes back to the page as
 * {"type": type} through the callback. Without an activity, no dialog is shown and the callback is
 * never called.
 */
package com.bridania.atp.core.hybrid.actions;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.TopicsShareUI;
import com.dradenor.annotation.FeAction;

import kotlin.Unit;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "showShareDialog")
public final class ShowTopicsShareDialogAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject data, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(context, data, callback);
        // optInt gives 0 for a missing or non-numeric shareNum, the same as a null payload.
        int count = data != null ? data.optInt("shareNum") : 0;
        FragmentActivity activity = getMActivity();
        if (activity != null) {
            TopicsShareUI topicsShareUI = new TopicsShareUI(activity);
            topicsShareUI.setCount(count);
            topicsShareUI.setSelectCallback(type -> {
                try {
                    if (callback != null) {
                        JSONObject json = new JSONObject();
                        json.put("type", type);
                        callback.call(json);
                    }
                } catch (Throwable e) {
                    // The lambda's Kotlin function type cannot declare the checked JSONException
                    // from put. rethrow therefore throws it unchecked, and the throw keyword here
                    // only satisfies the compiler, because rethrow never returns.
                    throw rethrow(e);
                }
                return Unit.INSTANCE;
            });
            topicsShareUI.show();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
