/*
 * Registers the front-end action "updateCorrectSessionId"; its executeFunction always returns true
 * and adds nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "updateCorrectSessionId")
public final class UpdateCorrectSessionIdAction extends BaseBusinessAction {

    @Override
    public boolean executeFunction() {
        return true;
    }
}
