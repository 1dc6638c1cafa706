/*
 * Registers the front-end action "showHandWriteView"; its executeFunction always returns true and
 * adds nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "showHandWriteView")
public final class ShowHandWriteView extends BaseBusinessAction {
    @Override
    public boolean executeFunction() {
        return true;
    }
}
