/*
 * An immutable holder of one int position, set in the constructor; there is no bounds check, so
 * negative values pass through.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventPageChange {
    private final int position;

    public final int getPosition() {
        return this.position;
    }

    public EventPageChange(int position) {
        this.position = position;
    }
}
