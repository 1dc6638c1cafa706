/*
 * An immutable holder of one int status, fixed at construction; there is no range check, so any
 * int passes through.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventChangeRemoveStatus {
    private final int status;
    public EventChangeRemoveStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }
}
