package com.syronix.hybrid.plugin;

import org.json.JSONObject;

/**
 * Hands a result back to the page that asked for it.
 */
public interface IReturnCallback {
    void call(JSONObject result);
}
