/*
 * A marker type with no fields; an instance means something only through its class.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventClearInputContent {
}
