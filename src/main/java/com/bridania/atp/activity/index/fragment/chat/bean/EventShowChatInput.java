/*
 * Carries a single boolean flag fixed at construction; the class has no setter, so an instance
 * never changes.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventShowChatInput {
    private final boolean show;

    public final boolean getShow() {
        return this.show;
    }

    public EventShowChatInput(boolean show) {
        this.show = show;
    }
}
