package app.ui.callback;

import app.lifecycle.AlraToLogger;

/**
 * Adds an enabled check to the AlraToLogger contract.
 */
public interface ToggleConfig extends AlraToLogger {
    boolean isEnabled();
}
