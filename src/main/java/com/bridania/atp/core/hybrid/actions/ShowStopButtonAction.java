/*
 * Registers the front-end action "showStopButton"; its executeFunction always returns true and
 * adds nothing else.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "showStopButton")
public final class ShowStopButtonAction extends BaseBusinessAction {

    @Override
    public boolean executeFunction() {
        return true;
    }
}
