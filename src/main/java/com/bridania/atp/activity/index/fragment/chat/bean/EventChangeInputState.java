/*
 * An immutable holder of one int state, set in the constructor and read back unchanged; any int is
 * accepted.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

/**
 * 调整聊天输入框的状态
 */
@Keep
public final class EventChangeInputState {
    private final int state;
    public EventChangeInputState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }
}
