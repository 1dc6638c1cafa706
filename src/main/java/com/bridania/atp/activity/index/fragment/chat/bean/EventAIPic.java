package com.bridania.atp.activity.index.fragment.chat.bean;

/**
 * Immutable event object carrying a single boolean flag, read back through getShow.
 */
public final class EventAIPic {
    private final boolean show;

    public EventAIPic(boolean show) {
        this.show = show;
    }

    public final boolean getShow() {
        return this.show;
    }
}
