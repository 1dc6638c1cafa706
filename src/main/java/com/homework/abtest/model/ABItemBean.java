package com.homework.abtest.model;

import java.io.Serializable;

/**
 * One experiment value from the launch config: its key and the value given to this device.
 */
public class ABItemBean implements Serializable {
    public String key = "";
    public String value = "";

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
