/*
 * Registers the changeMathInputState front-end action. Its executeFunction always returns true and
 * adds no other behavior.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "changeMathInputState")
public final class ChangeMathInputState extends BaseBusinessAction {

    @Override
    public boolean executeFunction() {
        return true;
    }
}
