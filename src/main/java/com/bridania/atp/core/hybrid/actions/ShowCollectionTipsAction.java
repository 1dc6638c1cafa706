/*
 * Runs the base business handling for the front-end action "bookCollection", then asks
 * CollectionTipHelper to show its collection tip once. The payload and callback are only handed to
 * the base class.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.utils.CollectionTipHelper;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "bookCollection")
public final class ShowCollectionTipsAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject info, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(context, info, callback);
        CollectionTipHelper.INSTANCE.showCollectionTipOnce();
    }
}
