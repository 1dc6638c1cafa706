package com.baidu.homework.common.net.model.v1.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A request model's input. Subclasses set the reply class, path, service id and method, give their
 * form params in getParams() and their full url (host from NetConfigManager.encryptString(__pid),
 * path and query) in toString().
 */
public class InputBase {
    /** Class the reply's data is parsed into. */
    public Class<?> __aClass;
    /** Path on the service host. */
    public String __url;
    /** Service id, mapped to a host by NetConfigManager.encryptString. */
    public String __pid;
    /** Request.Method: 0 GET, 1 POST. Only used when __forceMethod is set; else POST. */
    public int __method;
    public boolean __forceMethod;
    /** Keep the parsed reply (Net.Entity) and hand it back on the next call first. */
    public boolean __needCache;
    /** A JSON body to post instead of form params. */
    public String __jsonBody;
    /** Extra headers for this request. */
    public Map<String, String> extHeaders;

    private final InputConfigHelper configHelper = new InputConfigHelper();

    public Map<String, Object> getParams() {
        return new HashMap<>();
    }

    public String getJsonBody() {
        return __jsonBody;
    }

    public boolean isPostJson() {
        return getJsonBody() != null;
    }

    public InputConfigHelper getConfigHelper() {
        return configHelper;
    }
}
