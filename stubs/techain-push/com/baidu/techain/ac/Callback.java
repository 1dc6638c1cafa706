// Stand-in for the push SDK's (com.baidu.techain) result callback; the SDK can't be had.
package com.baidu.techain.ac;

public class Callback {
    public Object onEnd(Object... objects) {
        return null;
    }

    public Object onError(Object... objects) {
        return null;
    }
}
