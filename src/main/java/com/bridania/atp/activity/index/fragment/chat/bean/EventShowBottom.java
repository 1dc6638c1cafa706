/*
 * An immutable holder of one boolean flag, fixed in the constructor and read back through getShow.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventShowBottom {
    private final boolean show;
    public EventShowBottom(boolean show) {
        this.show = show;
    }

    public final boolean getShow() {
        return show;
    }
}
