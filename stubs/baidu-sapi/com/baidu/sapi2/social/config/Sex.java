// Stand-in for the passport SDK's gender enum (com.baidu.sapi2), which cannot be had.
package com.baidu.sapi2.social.config;

public enum Sex {
    UNKNOWN, MALE, FEMALE
}
