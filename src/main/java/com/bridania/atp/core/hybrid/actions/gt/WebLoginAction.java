/*
 * Registers the inherited ReLogin behavior under the front-end action name "login", unchanged.
 */
package com.bridania.atp.core.hybrid.actions.gt;

import com.bridania.atp.core.hybrid.actions.ReLogin;
import com.dradenor.annotation.FeAction;

@FeAction(name = "login")
public final class WebLoginAction extends ReLogin {
}
