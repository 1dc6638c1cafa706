/*
 * Maps the front-end action "setInputHint" to BaseBusinessAction and overrides only
 * executeFunction, which returns true.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "setInputHint")
public final class SetInputHintAction extends BaseBusinessAction {
    @Override
    public boolean executeFunction() {
        return true;
    }
}
