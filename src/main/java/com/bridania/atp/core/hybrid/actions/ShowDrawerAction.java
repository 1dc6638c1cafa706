/*
 * Registers the front-end action "toggleDrawer"; its executeFunction always returns true and adds
 * nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "toggleDrawer")
public final class ShowDrawerAction extends BaseBusinessAction {
    @Override
    public boolean executeFunction() {
        return true;
    }
}
