package com.baidu.homework.common.net.model.v1.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-request settings of an input: free values such as "timeout", whether the url is sent as is
 * (a regular request: no common params, no sign), and which errNo values to check in a raw reply.
 */
public class InputConfigHelper {
    private final Map<String, String> values = new HashMap<>();
    private boolean regularRequest;
    private boolean checkResponseErr;
    private List<Integer> errorToCheck;

    public String getValue(String key) {
        return values.get(key);
    }

    public InputConfigHelper setValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    public boolean isRegularRequest() {
        return regularRequest;
    }

    public InputConfigHelper setRegularRequest(boolean regularRequest) {
        this.regularRequest = regularRequest;
        return this;
    }

    public boolean checkResponseErr() {
        return checkResponseErr;
    }

    /** errNo values to fail on; null means any non-zero errNo. */
    public InputConfigHelper setCheckResponseErr(boolean check, List<Integer> errorToCheck) {
        this.checkResponseErr = check;
        this.errorToCheck = errorToCheck;
        return this;
    }

    public List<Integer> getErrorToCheck() {
        return errorToCheck;
    }
}
