/*
 * Immutable event carrying one message text; the constructor throws on a null text through
 * Kotlin's parameter null check.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import kotlin.jvm.internal.Intrinsics;

public final class EventAIPicSendMessage {
    private final String text;

    public EventAIPicSendMessage(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
