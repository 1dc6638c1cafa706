/*
 * A marker type with no fields; its class alone carries the signal.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventUpdateFreeCount {
}
