/*
 * Registers the showInput front-end action. Its executeFunction always returns true and holds no
 * other logic.
 */
package com.bridania.atp.core.hybrid.actions;

import com.dradenor.annotation.FeAction;

/**
 * fe控制原生是否显示输入框的action
 */
@FeAction(name = "showInput")
public final class ControlInput extends BaseBusinessAction {

    @Override
    public boolean executeFunction() {
        return true;
    }
}
