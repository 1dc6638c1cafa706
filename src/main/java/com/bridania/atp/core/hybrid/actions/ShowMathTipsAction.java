/*
 * Registers the front-end action "showMathTips"; its executeFunction always returns true and adds
 * nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "showMathTips")
public final class ShowMathTipsAction extends BaseBusinessAction {
    @Override
    public boolean executeFunction() {
        return true;
    }
}
