/*
 * Registers the front-end action "isShowHomeTab"; its executeFunction always returns true and adds
 * nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "isShowHomeTab")
public final class ShowHomeTabAction extends BaseBusinessAction {

    @Override
    public boolean executeFunction() {
        return true;
    }
}
