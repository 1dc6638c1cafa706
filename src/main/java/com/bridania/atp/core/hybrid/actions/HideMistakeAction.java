/*
 * Maps the front-end action "hideNaMistakeWidget" to BaseBusinessAction and overrides only
 * executeFunction, which returns true.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "hideNaMistakeWidget")
public final class HideMistakeAction extends BaseBusinessAction {
    @Override
    public boolean executeFunction() {
        return true;
    }
}
