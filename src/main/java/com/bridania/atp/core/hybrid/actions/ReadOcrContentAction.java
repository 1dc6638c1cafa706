/*
 * Maps the front-end action "readOcrContent" to BaseBusinessAction and overrides only
 * executeFunction, which returns true.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

@FeAction(name = "readOcrContent")
public final class ReadOcrContentAction extends BaseBusinessAction {
    @Override
    public boolean executeFunction() {
        return true;
    }
}
