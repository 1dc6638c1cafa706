/*
 * Stand-in for the HTTPDNS SDK's resolve result (com.baidu.bdhttpdns, minified names).
 */
package com.baidu.bdhttpdns;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<String> ips = new ArrayList<>();

    /** IPv4 addresses. */
    public List<String> a() {
        return ips;
    }
}
