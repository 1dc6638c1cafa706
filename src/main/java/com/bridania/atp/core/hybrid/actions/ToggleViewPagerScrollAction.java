/*
 * Registers the front-end action "toggleViewPagerScroll"; its executeFunction always returns true
 * and adds nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "toggleViewPagerScroll")
public final class ToggleViewPagerScrollAction extends BaseBusinessAction {

    @Override
    public boolean executeFunction() {
        return true;
    }
}
