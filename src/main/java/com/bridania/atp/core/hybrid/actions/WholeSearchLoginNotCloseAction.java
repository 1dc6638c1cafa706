/*
 * Registers the front-end action "wholeSearchLoginNotClose"; its executeFunction always returns
 * true and adds nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "wholeSearchLoginNotClose")
public final class WholeSearchLoginNotCloseAction extends BaseBusinessAction {

    @Override
    public boolean executeFunction() {
        return true;
    }
}
